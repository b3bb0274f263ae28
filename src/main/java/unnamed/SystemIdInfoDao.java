package unnamed;

import java.util.List;

/**
 * The DAO for system id infos.
 */
@ju
public interface SystemIdInfoDao {

    @dg2("SELECT * FROM SystemIdInfo WHERE work_spec_id=:workSpecId")
    @d02
    g93 getSystemIdInfo(@zy1 String workSpecId);

    /**
     * Strategy 1 is Room's REPLACE, so an existing row is overwritten.
     */
    @androidx.room.Wwwwwwwwwwwwwwwwwwww(onConflict = 1)
    void insert(@zy1 g93 systemIdInfo);

    /**
     * DISTINCT returns each id once, even when several rows share it.
     */
    @dg2("SELECT DISTINCT work_spec_id FROM SystemIdInfo")
    @zy1
    List<String> getWorkSpecIds();

    @dg2("DELETE FROM SystemIdInfo where work_spec_id=:workSpecId")
    void deleteByWorkSpecId(@zy1 String workSpecId);
}
