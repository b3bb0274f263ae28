package unnamed;

/**
 * Message carrying west, south, east and north bounds and a level,
 * packed into an 18-byte body.
 */
public class BoundsMessage extends BaseMessage {
    private byte[] rawBytes;
    private double east;
    private double west;
    private double north;
    private double south;

    private int level;

    public double getNorth() {
        return north;
    }

    public double getSouth() {
        return south;
    }

    public double getEast() {
        return east;
    }

    public double getWest() {
        return west;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public byte[] toBytes() {
        // Nine two-byte fields: level, then whole and fraction parts of west, south, east, north.
        rawBytes = new byte[18];

        ByteUtil.putUnsignedShort(level, rawBytes, 0);

        // The cast truncates toward zero; a negative part is stored as a two's-complement short.
        ByteUtil.putUnsignedShort((int) west, rawBytes, 2);

        // The fraction is kept in 1/1024 steps and truncated; west 12.5 gives 12 and 512.
        ByteUtil.putUnsignedShort((int) ((west - (int) west) * 1024), rawBytes,
            4);

        ByteUtil.putUnsignedShort((int) south, rawBytes, 6);

        // South and north fractions use coarser 1/256 steps than west and east.
        ByteUtil.putUnsignedShort((int) ((south - (int) south) * 256), rawBytes,
            8);

        ByteUtil.putUnsignedShort((int) east, rawBytes, 10);

        ByteUtil.putUnsignedShort((int) ((east - (int) east) * 1024), rawBytes,
            12);

        ByteUtil.putUnsignedShort((int) north, rawBytes, 14);

        ByteUtil.putUnsignedShort((int) ((north - (int) north) * 256), rawBytes,
            16);

        return encode(rawBytes);
    }

    /**
     * Decodes the bounds and the level from a received message.
     *
     * @param header
     *            this message's header.
     */
    public BoundsMessage(final MessageHeader header) {
        super(header);
        // A local copy of the body, separate from the rawBytes field.
        byte[] rawBytes = getBody();

        // Offsets and divisors must mirror toBytes; decoding 12 and 512 yields 12.5. Coordinate
        // parts are read back signed, so -12 and -512 yield -12.5.
        level = ByteUtil.getUnsignedShort(rawBytes[0], rawBytes[1]);

        west =
            (short) ByteUtil.getUnsignedShort(rawBytes[2], rawBytes[3])
                + (short) ByteUtil.getUnsignedShort(rawBytes[4], rawBytes[5]) / 1024.0;

        south =
            (short) ByteUtil.getUnsignedShort(rawBytes[6], rawBytes[7])
                + (short) ByteUtil.getUnsignedShort(rawBytes[8], rawBytes[9]) / 256.0;

        east =
            (short) ByteUtil.getUnsignedShort(rawBytes[10], rawBytes[11])
                + (short) ByteUtil.getUnsignedShort(rawBytes[12], rawBytes[13]) / 1024.0;

        north =
            (short) ByteUtil.getUnsignedShort(rawBytes[14], rawBytes[15])
                + (short) ByteUtil.getUnsignedShort(rawBytes[16], rawBytes[17]) / 256.0;
    }

    public BoundsMessage(final double west, final double south, final double east,
        final double north, final int level) {
        super(MessageType.BOUNDS);
        this.west = west;
        this.south = south;
        this.east = east;
        this.north = north;
        this.level = level;
    }
}
