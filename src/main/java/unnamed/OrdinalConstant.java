/*
 * Numbers four shared constants from a static counter in field order, so CODE_A gets ordinal 0,
 * CODE_D gets 3, and getCounter then returns 4.
 */
package unnamed;

public class OrdinalConstant extends OrdinalBase {
    /**
     * Sits above the constants so it is zero while they are built. Placed after them, its
     * initializer would reset it to zero.
     */
    private static int counter = 0;

    public static OrdinalConstant CODE_A = new OrdinalConstant();
    public static OrdinalConstant CODE_B = new OrdinalConstant();
    public static OrdinalConstant CODE_C = new OrdinalConstant();
    public static OrdinalConstant CODE_D = new OrdinalConstant();


    private OrdinalConstant() {
        super(counter++);
    }

    public static int getCounter() {
        return counter;
    }
}
