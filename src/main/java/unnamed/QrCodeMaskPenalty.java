/*
 * Scores a QR module matrix under four mask penalties: same-colour runs, same-colour 2x2 blocks,
 * finder-like 1011101 lines with four clear cells beside them, and the dark/light balance. It also
 * gives the cell test for the eight mask patterns. Every method is static and reads only its
 * arguments; the private constructor stops instantiation. Each score multiplies a raw count by one
 * of the weight constants. Only a cell equal to 1 counts as dark in the finder and balance checks.
 */
package unnamed;

import com.google.zxing.qrcode.encoder.ByteMatrix;

public final class QrCodeMaskPenalty {
    /**
     * 惩罚权重
     */
    private static final int PENALTY_WEIGHT_BLOCK = 3;
    private static final int PENALTY_WEIGHT_RUN = 3;
    /**
     * Added once for each 1011101 match in each direction.
     */
    private static final int PENALTY_WEIGHT_FINDER = 40;
    /**
     * Applied twice in calculateDarkRatioPenalty, once before and once after the integer division.
     */
    private static final int PENALTY_WEIGHT_BALANCE = 10;

    private QrCodeMaskPenalty() { }

    /**
     * 判断第 xColumn 列在 [startIncloud, endExclude) 行区间内是否全为 0，区间越界时返回 false
     *
     * @param matrix       二维码矩阵
     * @param xColumn      列
     * @param startIncloud 起始行（包含）
     * @param endExclude   结束行（不包含）
     * @return 是否全为 0
     */
    private static boolean isColumnClear(byte[][] matrix, int xColumn, int startIncloud, int endExclude) {
        // A range that starts before row 0 or ends past the last row counts as not clear. Near the
        // top or bottom edge, a finder match can then only qualify through the side that fits.
        if (startIncloud < 0) {
            return false;
        }
        if (matrix.length < endExclude) {
            return false;
        }
        for (int y = startIncloud; y < endExclude; ++y) {
            if (matrix[y][xColumn] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Row version of isColumnClear, used by the horizontal finder check, with the same
     * out-of-range rule.
     */
    private static boolean isRowClear(byte[] array, int startIncloud, int endExclude) {
        if (startIncloud < 0) {
            return false;
        }
        if (array.length < endExclude) {
            return false;
        }
        for (int i = startIncloud; i < endExclude; ++i) {
            if (array[i] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 对于一个cell的mask的函数.1的时候是饱和，0的时候没有饱和
     *
     * @param maskPattern mask模式，发现情况只有8种
     * @param x           列，可大可小，无关系
     * @param y           行，可大可小，无关系
     * @return 是否不饱和 1的时候是饱和，0的时候没有饱和
     */
    public static boolean isCellUnmasked(int maskPattern, int x, int y) {
        // Returns true where the pattern's formula is zero. For example, pattern 0 at x=1, y=2
        // gives (3 & 1) == 0, which is false, while pattern 2 at x=3 gives true for any y. Values
        // outside 0..7 throw.
        switch (maskPattern) {
            case 0:
                return ((x + y) & 1) == 0;
            case 1:
                return (y & 1) == 0;
            case 2:
                return x % 3 == 0;
            case 3:
                return (x + y) % 3 == 0;
            case 4:
                return (((y / 2) + (x / 3)) & 1) == 0;
            case 5:
                return (x * y) % 3 + ((x * y) & 1) == 0;
            case 6:
                return ((((x * y) & 1) + (x * y) % 3) & 1) == 0;
            case 7:
                return (((x * y) % 3 + ((x + y) & 1)) & 1) == 0;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
    }

    /**
     * 黑白比例的判断
     */
    public static int calculateDarkRatioPenalty(ByteMatrix matrix) {
        int total = 0;
        byte[][] mat = matrix.getArray();
        int widthIncPadding = matrix.getWidth();
        int heightIncPadding = matrix.getHeight();
        for (int y = 0; y < heightIncPadding; ++y) {
            byte[] arr = mat[y];
            for (int x = 0; x < widthIncPadding; ++x) {
                if (arr[x] == 1) {
                    ++total;
                }
            }
        }
        // rest is dark cells minus the other cells. For a 21x21 matrix (441 cells) with 260 dark
        // cells, rest = 520 - 441 = 79. Then 79*10/441 = 1 in integer division, times 10 gives 10.
        // The result is always a multiple of 10.
        int rest = total * 2 - matrix.getHeight() * matrix.getWidth();
        return Math.abs(rest) * PENALTY_WEIGHT_BALANCE / (matrix.getHeight() * matrix.getWidth()) * PENALTY_WEIGHT_BALANCE;
    }

    public static int calculateFinderPatternPenalty(ByteMatrix matrix) {
        int widthIncPadding = matrix.getWidth();
        int heightIncPadding = matrix.getHeight();
        int count = 0;
        byte[][] mat = matrix.getArray();
        for (int y = 0; y < heightIncPadding; ++y) {
            for (int x = 0; x < widthIncPadding; ++x) {
                // Each cell is tested as the start of a horizontal and of a vertical match, so one
                // cell can add up to 80.
                byte[] arr = mat[y];
                //第一种情况.横向排列和纵向排列这样的：1011101
                if (x + 6 < widthIncPadding
                        && arr[x] == 1
                        && arr[x + 1] == 0
                        && arr[x + 2] == 1
                        && arr[x + 3] == 1
                        && arr[x + 4] == 1
                        && arr[x + 5] == 0
                        && arr[x + 6] == 1
                        && (isRowClear(arr, x - 4, x)
                        || isRowClear(arr, x + 7, x + 11))) {
                    ++count;
                }
                // Vertical version of the check above, reading column x from row y downward with
                // isColumnClear for the four cells above or below.
                if (y + 6 < heightIncPadding
                        && mat[y][x] == 1
                        && mat[y + 1][x] == 0
                        && mat[y + 2][x] == 1
                        && mat[y + 3][x] == 1
                        && mat[y + 4][x] == 1
                        && mat[y + 5][x] == 0
                        && mat[y + 6][x] == 1
                        && (isColumnClear(mat, x, y - 4, y)
                        || isColumnClear(mat, x, y + 7, y + 11))) {
                    ++count;
                }
            }
        }
        return count * PENALTY_WEIGHT_FINDER;
    }

    /**
     * 2x2 同色块的惩罚
     */
    public static int calculateBlockPenalty(ByteMatrix matrix) {
        byte[][] mat = matrix.getArray();
        int widthIncPadding = matrix.getWidth();
        int heightIncPadding = matrix.getHeight();
        int count = 0;
        // Overlapping 2x2 windows are all counted. A 3x3 area of one colour holds four windows and
        // scores 4*3 = 12.
        for (int y = 0; y < heightIncPadding - 1; ++y) {
            byte[] arr = mat[y];
            for (int x = 0; x < widthIncPadding - 1; ++x) {
                if (arr[x] == arr[x + 1]
                        && arr[x] == mat[y + 1][x]
                        && arr[x] == mat[y + 1][x + 1]) {
                    ++count;
                }
            }
        }
        return count * PENALTY_WEIGHT_BLOCK;
    }

    private static int calculateRunPenalty(ByteMatrix matrix, boolean horizontal) {
        // lineCount is the number of lines scanned and lineLength is the number of cells per line.
        // The vertical pass reads mat[x][y].
        int lineCount = horizontal ? matrix.getHeight() : matrix.getWidth();
        int lineLength = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] mat = matrix.getArray();
        int total = 0;
        for (int y = 0; y < lineCount; ++y) {
            // -1 is a starting colour that is not 0 or 1, so the first cell always starts a new
            // run with count 1.
            byte alpha = -1;
            int count = 0;
            for (int x = 0; x < lineLength; ++x) {
                byte c = horizontal ? mat[y][x] : mat[x][y];
                if (c == alpha) {
                    ++count;
                } else {
                    // A run is scored when it ends. A run of 7 adds 3 + 7 - 5 = 5; runs shorter
                    // than 5 add nothing.
                    if (count >= 5) {
                        total += PENALTY_WEIGHT_RUN + count - 5;
                    }
                    alpha = c;
                    count = 1;
                }
            }
            // Scores a run that reaches the end of the line, since no colour change follows it to
            // trigger the check above.
            if (count >= 5) {
                total += PENALTY_WEIGHT_RUN + count - 5;
            }
        }
        return total;
    }

    /**
     * 横向与纵向连续同色模块的惩罚之和
     *
     * @param matrix 二维码矩阵
     * @return 惩罚分数
     */
    public static int calculateRunPenalty(ByteMatrix matrix) {
        // Rows are scanned first, then columns. The two passes are independent, so a cell can add
        // to both.
        return calculateRunPenalty(matrix, true) + calculateRunPenalty(matrix, false);
    }
}
