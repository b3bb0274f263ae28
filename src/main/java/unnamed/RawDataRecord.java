/*
 * Holds a jxl record's raw bytes for writing back, returning them unchanged from getData.
 */
package unnamed;

public class RawDataRecord extends jxl.biff.WritableRecordData {

  private byte[] data;

  public RawDataRecord(jxl.read.biff.Record r)
  {
    super(r);

    data = r.getData();
  }

    @Override
    public byte[] getData()
    {
        return data;
    }

    /**
     * The byte array is copied, not shared, between the two records.
     */
    public RawDataRecord(RawDataRecord copy)
    {
      super(copy.getRecord());
      data = new byte[copy.data.length];
      System.arraycopy(copy.data, 0, data, 0, data.length);
    }
}
