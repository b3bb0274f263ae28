/*
 * Separator that splits on "-" in AFTER_DASH mode at level 2; it keeps no state, so reset does
 * nothing.
 */
package unnamed;

public class DashSeparatorOptions extends BaseSeparator implements Separator {
    @Override
    public BreakMode getMode() {
        return BreakMode.AFTER_DASH;
    }

    @Override
    public String getSeparator() {
        return "-";
    }

    @Override
    public int getLevel() {
        return 2;
    }

    @Override
    public void reset() { }
}
