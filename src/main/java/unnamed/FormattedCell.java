package unnamed;

import jxl.biff.FormattingRecords;
import jxl.biff.IndexMapping;
import jxl.biff.WritableRecordData;
import jxl.biff.XFRecord;
import jxl.read.biff.ColumnInfoRecord;

/**
 * A cell position together with its format and flags, serialized as a
 * 12 byte record
 */
public class FormattedCell extends WritableRecordData
{
  /**
   * The row of this cell
   */
  private int row;
  /**
   * The column of this cell
   */
  private int column;
  /**
   * The format applied to this cell
   */
  private XFRecord format;
  /**
   * The internal XF index
   */
  private int xfIndex;
  /**
   * Indicates whether the cell is locked
   */
  private boolean locked;
  /**
   * Indicates how many times this cell is references
   */
  private int refCount;
  /**
   * Indicates whether the cell is in use
   */
  private boolean inUse;


  /**
   * The encoded bytes of this record
   */
  private byte[] encodedBytes;

  /**
   * Constructor
   *
   * @param r The row
   * @param co The column
   * @param f The cells format
   */
  public FormattedCell(int r, int co, XFRecord f)
  {
    // The XF index is read from the format once here; setFormat later leaves it unchanged and only
    // remapXfIndex alters it.
    super(RecordType.FORMATTED_CELL);

    row = r;
    column = co;

    format = f;

    xfIndex = format.getXFIndex();
    // Cells built from a decoded record also start unlocked, because they never set this flag.
    locked = false;
  }

  /**
   * Accessor for the column
   *
   * @param col the column
   */
  public void setColumn(int col)
  {
    column = col;
  }

  /**
   * Accessor for the reference count
   *
   * @param r the reference count
   */
  public void setRefCount(int r)
  {
    refCount = r;
  }

  /**
   * Accessor to say whether the cell is locked
   *
   * @param l TRUE if the cell is locked, FALSE otherwise
   */
  public void setLocked(boolean l)
  {
    locked = l;
  }

  /**
   * Sets whether this cell is in use
   *
   * @param b TRUE if in use
   */
  public void setInUse(boolean b)
  {
    inUse = b;
  }

  /**
   * Accessor to have the cell's format changed
   *
   * @param f the new format
   */
  public void setFormat(XFRecord f)
  {
    // Only the reference changes; xfIndex keeps its value until remapXfIndex runs.
    format = f;
  }

  /**
   * Resets the XF index to the one the given mapping assigns to it
   *
   * @param xfRecords the XF index mapping
   */
  public void remapXfIndex(IndexMapping xfRecords)
  {
    xfIndex = xfRecords.getNewIndex(xfIndex);
  }
  

  /**
   * Increments the reference count
   */
  public void addRef()
  {
    refCount++;
  }

  /**
   * Increments the row by 1
   */
  public void bumpRow()
  {
    row++;
  }

  public int getXfIndex()
  {
    return xfIndex;
  }

  public int getColumn()
  {
    return column;
  }

  public int getRefCount()
  {
    return refCount;
  }

  /**
   * Accessor for the locked flag
   *
   * @return TRUE if this cell is locked, FALSE otherwise
   */
  public boolean isLocked()
  {
    return locked;
  }

  /**
   * Accessor for the in use flag
   *
   * @return TRUE if this cell is in use, FALSE otherwise
   */
  public boolean isInUse()
  {
    return inUse;
  }

  /**
   * Gets the format for this cell
   */
  public XFRecord getFormat()
  {
    return format;
  }


  /**
   * Decrements the reference count if it is positive, and resets the in use
   * flag once it is zero
   */
  public void release()
  {
    // The count never drops below zero, and a release at zero still clears the in use flag.
    refCount = refCount > 0 ? refCount - 1 : refCount;

    if (refCount == 0)
    {
        inUse = false;
    }
  }

  /**
   * Decrements the row by 1
   */
  public void decrementRow()
  {
    row--;
  }

  /**
   * Builds the binary data for this record
   *
   * @return The binary data for this record
   */
  @Override
  public byte[] getData()
  {
    // Layout: row at 0 and again at 2, column at 4, XF index at 6, options at 8; bytes 10 and 11
    // stay zero.
    encodedBytes = new byte[12];

    ByteUtil.putUnsignedShort(row, encodedBytes, 0);
    ByteUtil.putUnsignedShort(row, encodedBytes, 2);

    ByteUtil.putUnsignedShort(column, encodedBytes, 4);
    ByteUtil.putUnsignedShort(xfIndex, encodedBytes, 6);
    
    // options: reference count (3 bits) from bit 8, locked in bit 0, in use in bit 12
    int options = (((refCount & 0x07) << 8) | 0x06);
    // Bits 1 and 2 are always set, so a count of 2 with locked gives 0x207.
    if (locked) 
    {
        options |= 0x01;
    }
    if (inUse) 
    {
        options |= 0x1000;
    }


    ByteUtil.putUnsignedShort(options, encodedBytes, 8);

    return encodedBytes;

  }
  
  /**
   * Accessor for the row
   */
  public int getRow()
  {
    return row;
  }
  
  
  /**
   * Compares the position, index, flags and format of the cells
   */
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }
        
    if (!(o instanceof FormattedCell))
    {
      return false;
    }
    
    FormattedCell fr = (FormattedCell) o;
    
    if (row != fr.row ||
        xfIndex != fr.xfIndex ||
        column != fr.column ||
        locked != fr.locked ||
        refCount != fr.refCount ||
        inUse != fr.inUse)
    {
      return false;
    }
    
    // After this check both formats are null or both are non-null.
    if ((format == null && fr.format != null) ||
        (format != null && fr.format == null))
    {
      return false;
    }
    
    return format == null || format.equals(fr.format);
  }
  
  /**
   * Hash code from the row, index, column, locked flag and format
   */
  public int hashCode()
  {
    // refCount and inUse are left out, but equals compares every field hashed here, so equal cells
    // hash equal.
    int val = row + 10823;
    val *= 79;
    val += xfIndex;
    val *= 79;
    val += column;
    val *= 79;
    val += (locked ? 1 : 0);
    
    if (format != null)
    {
      val = val ^ format.hashCode();
    }
    return val;
  }
  
  /**
   * Copy constructor
   * 
   * @param cpy the cell to copy
   */
  public FormattedCell(FormattedCell cpy)
  {
    super(RecordType.FORMATTED_CELL);
    this.row = cpy.row;
    this.column = cpy.column;
    // The format object is shared with the copy, and the encoded bytes are rebuilt on the next
    // encode.
    this.format = cpy.format;
    this.xfIndex = cpy.xfIndex;
    this.locked = cpy.locked;
    this.refCount = cpy.refCount;
    this.inUse = cpy.inUse;
  }
  
  /**
   * Constructor from a decoded record, looking up the format
   * 
   * @param br binary record to decode
   * @param aRow the row
   * @param fr the formatting records holding the format
   */
  public FormattedCell(ColumnInfoRecord br, int aRow, FormattingRecords fr)
  {
    super(RecordType.FORMATTED_CELL);
    
    row = aRow;
    column = br.getWidth();
    xfIndex = br.getXFIndex();
    format = fr.getXFRecord(xfIndex);

    refCount = br.getOutlineLevel();
    inUse = br.getCollapsed();    
  }

  /**
   * Constructor from a decoded record, without a format
   * 
   * @param br binary record to decode
   * @param aRow the row
   */
  public FormattedCell(ColumnInfoRecord br, int aRow)
  {
    // The format stays null, which equals and hashCode allow.
    super(RecordType.FORMATTED_CELL);
    
    row = aRow;
    column = br.getWidth();
    xfIndex = br.getXFIndex();
    refCount = br.getOutlineLevel();
    inUse = br.getCollapsed();
  }

}
