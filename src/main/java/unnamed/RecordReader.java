package unnamed;

public class RecordReader extends SheetRecord {
  private boolean enabled;

  public RecordReader(SheetContext sheet) {
    super(sheet);
    byte[] data = getRecordData().getData();
    // Enabled when the first two bytes, combined, are nonzero.
    enabled = ByteUtil.combine(data[0], data[1]) != 0;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
