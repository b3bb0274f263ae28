/*
 * Builds a PROTECT record whose two data bytes get 1 written at offset 0 by ByteUtil when protect
 * is set, and stay zero otherwise.
 */
package unnamed;

public class ProtectRecord extends jxl.biff.WritableRecordData {
    private byte[] data;
    private boolean protect;
  
  public ProtectRecord(boolean protect)
  {
    super(RecordType.PROTECT);
    this.protect = protect;
    this.data = new byte[2];
    if (protect) {
      ByteUtil.putUnsignedShort(1, this.data, 0);
    }
  }

  @Override
  public byte[] getData()
  {
    return this.data;
  }
}
