package unnamed;

import jxl.biff.WritableRecordData;

public class FlagRecord extends WritableRecordData
{
  /**
   * Flag set on construction
   */
  private boolean enabled;

  /**
   * The data
   */
  private byte[] data;

  /** 
   *Constructor
   */
  public FlagRecord() 
  {
    super(RecordType.FLAG);
    enabled = true;
    data = new byte[2];

    // Only the first byte is set, so the payload is 1 then 0.
    data[0] = 1;
  }

  /**
   * Returns the data
   *
   * @return The binary representation
   */
  @Override
  public byte[] getData()
  {
    // Every call returns this same array.
    return data;
  }
}
