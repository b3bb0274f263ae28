/*
 * Room DAO for SystemIdInfo rows keyed by work spec id; lookups return null when no row matches,
 * and inserts replace conflicting rows.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The DAO for system id infos.
 */
@Dao
public interface SystemIdInfoDao {

    @Query("SELECT * FROM SystemIdInfo WHERE work_spec_id=:workSpecId")
    @Nullable
    SystemIdInfo getSystemIdInfo(@NonNull String workSpecId);

    /**
     * REPLACE overwrites an existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NonNull SystemIdInfo systemIdInfo);

    /**
     * DISTINCT yields each id once even if several rows share it.
     */
    @Query("SELECT DISTINCT work_spec_id FROM SystemIdInfo")
    @NonNull
    List<String> getWorkSpecIds();

    /**
     * Removes every row with that id.
     */
    @Query("DELETE FROM SystemIdInfo where work_spec_id=:workSpecId")
    void deleteByWorkSpecId(@NonNull String workSpecId);
}
