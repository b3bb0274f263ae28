/*
 * An immutable pair: a work spec id and its int system id, both set once by the constructor.
 */
package unnamed;

/**
 * A work spec's system id: the SystemIdInfo row (work_spec_id, system_id) that SystemIdInfoDao
 * reads and writes.
 */
public class SystemIdInfo {

    @NonNull
    public final String workSpecId;

    public final int systemId;

    public SystemIdInfo(@NonNull String workSpecId, int systemId) {
        this.workSpecId = workSpecId;
        this.systemId = systemId;
    }
}
