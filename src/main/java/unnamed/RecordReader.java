/*
 * Reads one flag from a record. It is set when the value ByteUtil builds from the first two data
 * bytes is nonzero.
 */
package unnamed;

import jxl.biff.RecordData;
import jxl.read.biff.Record;

public class RecordReader extends RecordData {
  private boolean enabled;

  public RecordReader(Record record) {
    super(record);
    byte[] data = getRecord().getData();
    enabled = ByteUtil.getUnsignedShort(data[0], data[1]) != 0;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
