/*
 * Checks jxl-style BIFF records against their exact little-endian bytes. Write-side records are
 * built and their getData output is compared byte by byte. Read-side records are made by framing a
 * code, a length and data bytes and passing them through jxl's own reader, so the decoders get
 * what a real file would give them. Header and footer text is checked by parsing it and writing
 * its section codes back. The CSV test writes a workbook to memory, reads it back and exports it
 * with and without hidden sheets and columns. The record and bytes helpers feed every test, and
 * the tests share no state.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import jxl.CellType;
import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.biff.Fonts;
import jxl.biff.FormattingRecords;
import jxl.biff.Type;
import jxl.read.biff.Record;
import jxl.read.biff.SheetImpl;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;

public class JxlRecordsTest {

    /** A read-side record with the given code and data, as jxl's reader makes it. */
    private static Record record(int code, int... data) throws Exception {
        // Frames four header bytes before the data: the code and then the data length, each as an
        // unsigned short. For example, record(0x1B8, 1, 2, 3) gives B8 01 03 00 01 02 03, as the
        // getBytes check below shows.
        byte[] b = new byte[data.length + 4];
        ByteUtil.putUnsignedShort(code, b, 0);
        ByteUtil.putUnsignedShort(data.length, b, 2);
        for (int i = 0; i < data.length; i++) b[i + 4] = (byte) data[i];
        // next is found with getDeclaredMethod and made accessible, which lets the test call it
        // from outside jxl's package; it parses the framed bytes into one Record.
        Method next = jxl.read.biff.File.class.getDeclaredMethod("next");
        next.setAccessible(true);
        return (Record) next.invoke(new jxl.read.biff.File(b));
    }

    /**
     * Narrows each int to a byte, so values above 127, such as 0xFF or 0xC0, can be written
     * without casts.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    /**
     * Gives BooleanCell a copyTo that keeps the value, so the test can create cells directly.
     */
    private static class Cell extends BooleanCell {
        Cell(int c, int r, boolean b) { super(c, r, b); }
        @Override public WritableCell copyTo(int c, int r) { return new Cell(c, r, getValue()); }
    }

    @Test
    public void recordEncoding() throws Exception {
        // getData starts with the row and then the column, both little-endian, so cell (1, 2)
        // gives 2 0 1 0. Bytes 4-5 are skipped here, and byte 6 holds the value: 1 for true and 0
        // for false.
        byte[] t = new Cell(1, 2, true).getData();
        assertArrayEquals(bytes(2, 0, 1, 0, 1, 0), new byte[] {t[0], t[1], t[2], t[3], t[6], t[7]});
        byte[] f = new Cell(1, 2, false).getData();
        assertArrayEquals(bytes(0, 0), Arrays.copyOfRange(f, 6, 8));
        assertEquals("true", new Cell(1, 2, true).getContents());
        assertEquals(CellType.BOOLEAN, new Cell(1, 2, false).getType());

        // Offsets are stored relative to the first argument: 140, 150 and 160 minus 100 give 40,
        // 50 and 60. Each is a four-byte int that follows eight zero bytes and the 5 given second.
        ByteBlockRecord index = new ByteBlockRecord(100, 5, 2);
        index.writeRowOffset(140);
        index.writeRowEntry(150);
        index.writeRowEntry(160);
        assertArrayEquals(bytes(0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 40, 0, 0, 0, 50, 0, 0, 0, 60, 0, 0, 0),
            index.getData());

        // The flag is a two-byte value, 1 for true and 0 for false, and FlagRecord with no
        // argument writes 1.
        assertArrayEquals(bytes(1, 0), new ProtectRecord(true).getData());
        assertArrayEquals(bytes(0, 0), new ProtectRecord(false).getData());
        assertArrayEquals(bytes(1, 0), new FlagRecord().getData());

        // initialize gives the format index 15, which the column record writes at bytes 6-7.
        WritableCellFormat fmt = new WritableCellFormat();
        fmt.initialize(15, new FormattingRecords(new Fonts()), new Fonts());
        FormattedCell col = new FormattedCell(3, 5, fmt);
        col.setRefCount(2);
        col.setLocked(true);
        // The reference count 2 lands in byte 9, and setting in-use adds 0x10 there: 2 | 0x10 =
        // 0x12.
        assertArrayEquals(bytes(3, 0, 3, 0, 5, 0, 15, 0, 7, 2, 0, 0), col.getData());
        col.setInUse(true);
        assertArrayEquals(bytes(7, 0x12), Arrays.copyOfRange(col.getData(), 8, 10));
        // a count past 3 bits neither sets the in-use bit nor changes with encoding
        col.setInUse(false);
        // Unmasked, 16 would equal the in-use bit 0x10. Masked to three bits it becomes 16 & 7 =
        // 0, so byte 9 stays 0 while getRefCount still returns the stored 16.
        col.setRefCount(16);
        assertArrayEquals(bytes(7, 0), Arrays.copyOfRange(col.getData(), 8, 10));
        assertEquals(16, col.getRefCount());

        // The list starts with its count as a short, followed by one six-byte entry per value,
        // with the value in the entry's first two bytes.
        assertArrayEquals(bytes(2, 0, 3, 0, 0, 0, 0xFF, 0, 10, 0, 0, 0, 0xFF, 0),
            new IntegerListRecord(new int[] {3, 10}).getData());

        RawDataRecord raw = new RawDataRecord(record(0x1B8, 1, 2, 3));
        // The copy constructor copies the data array instead of sharing it. getBytes puts the
        // four-byte header back: the code 0x1B8 as B8 01, then the length 3.
        RawDataRecord copy = new RawDataRecord(raw);
        assertArrayEquals(raw.getData(), copy.getData());
        assertNotSame(raw.getData(), copy.getData());
        assertArrayEquals(bytes(0xB8, 1, 3, 0, 1, 2, 3), copy.getBytes());
    }

    @Test
    public void recordDecoding() throws Exception {
        // The error code is taken from byte 6, so neither the leading zeros nor the 1 after it
        // change it; getContents is "ERROR " followed by the code.
        ErrorRecord error = new ErrorRecord(record(0x205, 0, 0, 0, 0, 0, 0, 7, 1), null, null);
        assertEquals(7, error.getErrorCode());
        assertEquals("ERROR 7", error.getContents());

        // Bytes 1 0 read as enabled and 0 1 as not, so a set high byte alone does not enable the
        // flag; RecordReader reads its 0x2B record the same way.
        assertTrue(new FlagBox(record(0x12, 1, 0)).isEnabled());
        assertFalse(new FlagBox(record(0x12, 0, 1)).isEnabled());
        assertTrue(new RecordReader(record(0x2B, 1, 0)).isEnabled());
        assertFalse(new RecordReader(record(0x2B, 0, 0)).isEnabled());

        // Bytes 2-5 are skipped, byte 6 holds the name length and the characters start at byte 8.
        // A 1 in byte 0, as in the record below, makes the record invalid with a null name.
        NamedBlock name = new NamedBlock(record(0x23, 0, 0, 9, 9, 9, 9, 3, 0, 'a', 'b', 'c'),
            new WorkbookSettings());
        assertTrue(name.isValid());
        assertEquals("abc", name.getName());
        NamedBlock bad = new NamedBlock(record(0x23, 1, 0, 9, 9, 9, 9, 3, 0, 'a', 'b', 'c'),
            new WorkbookSettings());
        assertFalse(bad.isValid());
        assertNull(bad.getName());
        // A length of 200 is -56 as a signed byte, so getting 200 characters back shows that the
        // length byte is read as unsigned.
        int[] longName = new int[8 + 200];
        longName[6] = 200;
        Arrays.fill(longName, 8, longName.length, 'a');
        assertEquals(200, new NamedBlock(record(0x23, longName), new WorkbookSettings()).getName().length());

        byte[] d = new byte[8];
        // Doubles are stored as little-endian IEEE 754. -2.5 is 0xC004000000000000, so the low six
        // bytes are 0 and the last two are 04 C0; likewise F0 3F and F8 3F in the top bytes give
        // 1.0 and 1.5.
        DoubleByteCodec.writeDouble(-2.5, d, 0);
        assertArrayEquals(bytes(0, 0, 0, 0, 0, 0, 4, 0xC0), d);
        assertEquals(-2.5, DoubleByteCodec.readDouble(d, 0), 0);
        assertEquals(1.0, DoubleByteCodec.readDouble(bytes(0, 0, 0, 0, 0, 0, 0xF0, 0x3F), 0), 0);
        ScaledTarget margin = new ScaledTarget(Type.LEFTMARGIN, record(0x26, 0, 0, 0, 0, 0, 0, 0xF8, 0x3F)) { };
        assertEquals(1.5, margin.getRatio(), 0);
    }

    private static class Hf extends HeaderFooter {
        Hf(String s) { super(s); }
        @Override public Contents parseText(String s) { return new Contents(s); }
        @Override public Contents copyContents(Contents c) { return new Contents(c); }
        @Override public Contents createContents() { return new Contents(); }
    }

    @Test
    public void headerFooterText() {
        // Each &L, &C or &R starts a section that runs to the next code. toString writes the
        // sections back in left, center, right order, whatever order they came in, and text with
        // no code goes to the center.
        Hf hf = new Hf("&Lab&Ccd&Ref");
        assertEquals("ab", hf.getLeft().getText());
        assertEquals("cd", hf.getCenter().getText());
        assertEquals("ef", hf.getRight().getText());
        assertEquals("&Ly&Rx", new Hf("&Rx&Ly").toString());
        Hf plain = new Hf("plain");
        assertEquals("&Cplain", plain.toString());
        // A size of 7 is accepted and 100 is refused. An accepted size is added after the text as
        // two digits (&07), and a font name as &"Arial".
        assertTrue(plain.getCenter().setFontSize(7));
        assertFalse(plain.getCenter().setFontSize(100));
        plain.getCenter().setFontName("Arial");
        assertEquals("plain&07&\"Arial\"", plain.getCenter().getText());
    }

    @Test
    public void csvExport() throws Exception {
        // The workbook is written to memory and read back, so the export sees the records that a
        // saved file would hold.
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        WritableWorkbook out = Workbook.createWorkbook(xls);
        WritableSheet s1 = out.createSheet("S1", 0);
        s1.addCell(new Label(0, 0, "a"));
        s1.addCell(new Label(1, 0, "b"));
        s1.addCell(new Label(0, 1, "\u00e9"));
        CellView hidden = new CellView();
        hidden.setHidden(true);
        s1.setColumnView(1, hidden);
        s1.setColumnView(3, 20);
        WritableSheet s2 = out.createSheet("S2", 1);
        s2.addCell(new Label(0, 0, "x"));
        s2.getSettings().setHidden(true);
        out.write();
        out.close();
        Workbook wb = Workbook.getWorkbook(new ByteArrayInputStream(xls.toByteArray()));
        String n = System.lineSeparator();
        // a column-info record read back keeps its width (20 characters = 5120) in bytes 4-5
        FormattedCell column = new FormattedCell(((SheetImpl) wb.getSheet(0)).getColumnInfo(3), 3);
        // Bytes 0-3 hold the first and last column, both 3; 5120 is 0x1400, written low byte first
        // as 00 14.
        assertArrayEquals(bytes(3, 0, 3, 0, 0, 0x14), Arrays.copyOfRange(column.getData(), 0, 6));

        ByteArrayOutputStream all = new ByteArrayOutputStream();
        // With false, hidden sheets and columns are written too. Each sheet starts with a line of
        // its name between asterisks, and the cells of a row are joined by commas. Although latin1
        // is named, the é decodes as UTF-8, so that name is not used as the byte encoding.
        new StreamWriter(wb, all, "latin1", false);
        assertEquals("*** S1 ****" + n + "a,b" + n + "\u00e9" + n + "*** S2 ****" + n + "x" + n,
            new String(all.toByteArray(), StandardCharsets.UTF_8));

        ByteArrayOutputStream visible = new ByteArrayOutputStream();
        // With true, the hidden sheet S2 is left out and the hidden column 1 is written empty, so
        // the first row ends in a comma. Column 3 has a width but no cell, so it adds nothing.
        new StreamWriter(wb, visible, "UTF8", true);
        assertEquals("*** S1 ****" + n + "a," + n + "\u00e9" + n,
            new String(visible.toByteArray(), StandardCharsets.UTF_8));
    }
}
