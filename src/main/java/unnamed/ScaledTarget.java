package unnamed;

public abstract class ScaledTarget extends BaseTarget {

    private double ratio;

    public ScaledTarget(Constants constants, ByteSource byteSource) {
        super(constants);
        // The ratio is read once at construction, from offset 0 of the source bytes.
        ratio = DoubleByteCodec.readDouble(byteSource.getBytes(), 0);
    }

    public double getRatio() {
        return ratio;
    }
}
