/*
 * Gives local names to jxl BIFF Type constants, one for each record kind; the private constructor
 * leaves the class as a holder of constants only.
 */
package unnamed;

import jxl.biff.Type;

/**
 * BIFF record types of the records written here.
 */
public final class RecordType {
    public static final Type BOOLEAN_RECORD = Type.BOOLERR;
    public static final Type BYTE_BLOCK = Type.INDEX;
    public static final Type PROTECT = Type.PROTECT;
    // FlagRecord is jxl's UsesElfsRecord (a 2-byte flag, 1 on construction)
    public static final Type FLAG = Type.USESELFS;
    public static final Type INTEGER_LIST = Type.HORIZONTALPAGEBREAKS;
    public static final Type FORMATTED_CELL = Type.COLINFO;

    private RecordType() {
    }
}
