/*
 * Extends ByteStore with writing: indexed put and write methods for primitives and byte ranges, an
 * unindexed writeByte and set methods, seek and setLength, and the getCount and isSet queries,
 * leaving layout and byte order to implementations.
 */
package unnamed;

public interface ByteSink extends ByteStore {
    void write(byte[] bytes, int offset, int length);

    void writeLong(int index, long value);

    void writeShort(int index, short value);

    void writeDouble(int index, double value);

    void writeByte(byte value);

    void writeBoolean(int index, boolean value);

    int getCount();

    void putByte(int index, byte value);

    boolean isSet(int index);

    void putFloat(int index, float value);

    void putInt(int index, int value);

    void putBytes(int index, byte[] bytes, int offset, int length);

    @Override
    int getOffset();

    void seek(long position);

    void setLength(int length);

    void setFlag(boolean flag);

    void setShort(short value);

    void setFloat(float value);

    void setDouble(double value);
}
