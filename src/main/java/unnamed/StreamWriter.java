/*
 * Writes each sheet of a workbook as comma-separated text, all within the constructor, with a
 * header line naming the sheet before its rows; closing the buffered writer at the end also closes
 * the given stream.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class StreamWriter {
	public StreamWriter(Workbook wb, OutputStream out, String enc, boolean visible) throws IOException {
		String useEnc = enc;
		// Any encoding other than UnicodeBig, null included, falls back to UTF8.
		if(useEnc == null || !useEnc.equals("UnicodeBig")) useEnc = "UTF8";
		try {
			OutputStreamWriter ow = new OutputStreamWriter(out, useEnc);
			BufferedWriter bw = new BufferedWriter(ow);
			for(int i=0; i < wb.getNumberOfSheets(); i++) {
				Sheet sec = wb.getSheet(i); 
				if(visible && sec.getSettings().isHidden()) continue;
				bw.write("*** " + sec.getName() + " ****");
				bw.newLine();
				for(int j=0; j < sec.getRows(); j++) {
					Cell[] row = sec.getRow(j);
					if(row.length > 0) {
						// With visible set, a hidden cell keeps its comma but its contents are
						// left out, so columns stay aligned.
						if(!visible || !row[0].isHidden()) bw.write(row[0].getContents());
						for(int k=1; k < row.length; k++) {
							bw.write(',');
							if(!visible || !row[k].isHidden()) bw.write(row[k].getContents());
						}
					}
					// Rows with no cells still yield an empty line, keeping one output line per
					// sheet row.
					bw.newLine();
				}
			}
			bw.flush();
			bw.close();
		}
		catch(UnsupportedEncodingException uee)
		{
			System.err.println(uee.toString());
		}					
	}
}
