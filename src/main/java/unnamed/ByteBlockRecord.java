/*
 * Builds a byte record made of a 16-byte header and a run of 4-byte entries, each storing an
 * offset minus the base given at construction. Callers set the header offset and append entries in
 * order; getData then writes startRow and returns the same buffer.
 */
package unnamed;

public class ByteBlockRecord extends jxl.biff.WritableRecordData
{
    private int base;
    private int startRow;
    private int startColumn;
    private int position;
    private byte[] buffer;

    public ByteBlockRecord(int base, int startRow, int startColumn) {
        super(RecordType.BYTE_BLOCK);
        this.base = base;
        this.startRow = startRow;
        this.startColumn = startColumn;
        // 16-byte header followed by one 4-byte entry per block
        this.buffer = new byte[startColumn * 4 + 16];
        this.position = 16;
    }

    public void writeRowOffset(final int offset) {
        ByteUtil.writeInt(offset - this.base, this.buffer, 12);
    }

    public void writeRowEntry(final int offset) {
        // With base 1000, an offset of 1040 is stored as 40, and the next entry goes 4 bytes
        // further on.
        ByteUtil.writeInt(offset - this.base, this.buffer, this.position);
        this.position += 4;
    }

    @Override
    public byte[] getData() {
        ByteUtil.writeInt(this.startRow, this.buffer, 8);
        return this.buffer;
    }
}
