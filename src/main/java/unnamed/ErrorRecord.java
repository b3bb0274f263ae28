/*
 * Reads an error cell from a spreadsheet record and keeps its stored error code. It reports the
 * cell as the error type, with contents such as "ERROR 7" for code 7.
 */
package unnamed;

import jxl.CellType;
import jxl.ErrorCell;
import jxl.biff.FormattingRecords;
import jxl.read.biff.CellValue;
import jxl.read.biff.Record;
import jxl.read.biff.SheetImpl;

public class ErrorRecord extends CellValue implements ErrorCell {
  private int errorCode;

  public ErrorRecord(
      Record dataHolder, FormattingRecords formattingRecords, SheetImpl sheet) {
    super(dataHolder, formattingRecords, sheet);
    byte[] data = getRecord().getData();
    // The code is the byte at index 6, sign-extended to an int, so data shorter than seven bytes
    // throws here.
    errorCode = data[6];
  }

  @Override
  public CellType getType() {
    return CellType.ERROR;
  }

  @Override
  public String getContents() {
    return "ERROR " + errorCode;
  }

  @Override
  public int getErrorCode() {
    return errorCode;
  }
}
