/*
 * Serializes an int array as an INTEGER_LIST record: a two-byte count followed by one six-byte
 * entry per value.
 */
package unnamed;

public class IntegerListRecord extends jxl.biff.WritableRecordData {
    private int[] values;

    public IntegerListRecord(int[] values) {
        super(RecordType.INTEGER_LIST);
        this.values = values;
    }

    @Override
    public byte[] getData() {
        // Count first, then six bytes per entry: the value and the constant 255
        byte[] data = new byte[(this.values.length * 6) + 2];
        ByteUtil.putUnsignedShort(this.values.length, data, 0);
        int offset = 2;
        for (int i = 0; i < this.values.length; i++) {
            // Bytes offset+2 and offset+3 stay zero; for {3, 7} the array is 14 bytes, with
            // entries at offsets 2 and 8.
            ByteUtil.putUnsignedShort(this.values[i], data, offset);
            ByteUtil.putUnsignedShort(255, data, offset + 4);
            offset += 6;
        }
        return data;
    }
}
