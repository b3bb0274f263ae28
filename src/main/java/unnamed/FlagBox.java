/*
 * Reads a jxl record's first two data bytes as an unsigned 16-bit value and reports enabled only
 * when that value is exactly 1.
 */
package unnamed;

import jxl.biff.RecordData;
import jxl.common.Logger;
import jxl.read.biff.Record;

public class FlagBox extends RecordData {
    private static Logger logger = Logger.getLogger(FlagBox.class);

    private boolean enabled;

    public FlagBox(Record s) {
        super(s);
        byte[] buff = s.getData();
        enabled = ByteUtil.getUnsignedShort(buff[0], buff[1]) == 1;
    }


    public boolean isEnabled() {
        return enabled;
    }
}
