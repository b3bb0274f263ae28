/*
 * Record base class that reads its ratio once, as a double at byte offset 0 of the record's data.
 */
package unnamed;

import jxl.biff.RecordData;
import jxl.biff.Type;
import jxl.read.biff.Record;

public abstract class ScaledTarget extends RecordData {

    private double ratio;

    public ScaledTarget(Type constants, Record byteSource) {
        super(constants);
        ratio = DoubleByteCodec.readDouble(byteSource.getData(), 0);
    }

    public double getRatio() {
        return ratio;
    }
}
