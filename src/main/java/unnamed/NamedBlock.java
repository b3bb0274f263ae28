/*
 * Reads a name from a jxl record that is accepted only when its first two bytes form unsigned
 * zero: byte 6 gives the name length, byte 7 selects Unicode or settings-based decoding, and the
 * text starts at byte 8.
 */
package unnamed;

import jxl.WorkbookSettings;
import jxl.biff.RecordData;
import jxl.biff.StringHelper;
import jxl.common.Logger;
import jxl.read.biff.Record;

public class NamedBlock extends RecordData {
    private static Logger logger = Logger.getLogger(NamedBlock.class);

    private boolean valid;
    private String name;

    public NamedBlock(Record record, WorkbookSettings options) {
        super(record);
        byte[] buff = getRecord().getData();
        if (ByteUtil.getUnsignedShort(buff[0], buff[1]) == 0) valid = true;
        // Rejected records keep a null name.
        if (!valid) return;
        int len = buff[6] & 0xff;
        boolean unicode = buff[7] != 0;
        if (unicode) {
            name = StringHelper.getUnicodeString(buff, len, 8);
        } else {
            name = StringHelper.getString(buff, len, 8, options);
        }
    }

    public boolean isValid() {
        return valid;
    }


    public String getName() {
        return name;
    }
}
