package unnamed;

public class NamedBlock extends RecordBase {
    private static Log logger = Log.forClass(NamedBlock.class);

    private boolean valid;
    private String name;

    /**
     * The name is read only when the first two bytes decode to 0. buff[6] is its length, and
     * buff[7] selects Unicode decoding.
     */
    public NamedBlock(RawRecord s, ReaderSettings options) {
        super(s);
        byte[] buff = getRecord().getData();
        if (IntBytes.getInt(buff[0], buff[1]) == 0) valid = true;
        if (!valid) return;
        int len = buff[6];
        boolean unicode = buff[7] != 0;
        if (unicode) {
            name = TextDecoding.readUnicodeString(buff, len, 8);
        } else {
            name = TextDecoding.readString(buff, len, 8, options);
        }
    }

    public boolean isValid() {
        return valid;
    }


    public String getName() {
        return name;
    }
}
