package unnamed;

public class FlagBox extends RecordBase {
    private static Log logger = Log.forClass(FlagBox.class);

    private boolean enabled;

    /**
     * Enabled only when the first two data bytes decode to 1.
     */
    public FlagBox(RawRecord s) {
        super(s);
        byte[] buff = s.getData();
        enabled = IntBytes.getInt(buff[0], buff[1]) == 1;
    }


    public boolean isEnabled() {
        return enabled;
    }
}
