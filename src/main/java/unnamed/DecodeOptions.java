/*
 * Holds command-line options that JCommander parses into public fields, and turns the
 * decoding-related ones into a ZXing hint map through buildDecodeHints. The fields have to be
 * filled by a parse before that call. The hint map reads only possibleFormats, productsOnly,
 * tryHarder and pureBarcode; the caller reads the other flags directly.
 */
package unnamed;

import com.beust.jcommander.Parameter;
import com.beust.jcommander.validators.PositiveInteger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class DecodeOptions
{
    /**
     * Collects the positional arguments; because the field is required, parsing fails unless at
     * least one URI is given.
     */
    @Parameter(description = "(URIs to decode)", required = true, variableArity = true)
    public List<String> uris;

    /**
     * Marked as help, so JCommander skips the required check on uris when only --help is passed.
     */
    @Parameter(description = "Prints this help message", help = true, names = {"--help"})
    public boolean showHelp;

    /**
     * Each value is converted to a BarcodeFormat constant by its enum name.
     */
    @Parameter(description = "Formats to decode, where format is any value in BarcodeFormat", names = {"--possible_formats"}, variableArity = true)
    public List<BarcodeFormat> possibleFormats;

    /**
     * Exactly four integers are taken for the crop region, each checked by PositiveInteger.
     */
    @Parameter(arity = 4, description = " Only examine cropped region of input image(s)", names = {"--crop"}, validateWith = PositiveInteger.class)
    public List<Integer> cropRegion;

    @Parameter(description = "Descend into subdirectories", names = {"--recursive"})
    public boolean recursive;

    @Parameter(description = "Only output one line per file, omitting the contents", names = {"--brief"})
    public boolean brief;

    @Parameter(description = "Scans image for multiple barcodes", names = {"--multi"})
    public boolean multi;

    @Parameter(description = "Compare black point algorithms with dump as input.mono.png", names = {"--dump_black_point"})
    public boolean dumpBlackPoint;

    @Parameter(description = "Write the decoded contents to input.txt", names = {"--dump_results"})
    public boolean dumpResults;

    @Parameter(description = "Only decode the UPC and EAN families of barcodes", names = {"--products_only"})
    public boolean productsOnly;

    @Parameter(description = "Input image is a pure monochrome barcode image, not a photo", names = {"--pure_barcode"})
    public boolean pureBarcode;

    @Parameter(description = "Use the TRY_HARDER hint, default is normal mode", names = {"--try_harder"})
    public boolean tryHarder;

    public Map<DecodeHintType, ?> buildDecodeHints() {
        // Uses a raw local so the default list can replace it; if the user gave formats
        // explicitly, productsOnly has no effect.
        List possibleFormats = this.possibleFormats;
        // Null and empty are treated alike and both fall back to the built-in format set.
        if(possibleFormats == null || possibleFormats.isEmpty()) {
            possibleFormats = new ArrayList();
            possibleFormats.addAll(Arrays.asList(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
            // With --products_only the list keeps the 6 product formats; otherwise 10 more are
            // appended, giving 16.
            if(!this.productsOnly) {
                possibleFormats.addAll(Arrays.asList(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.CODABAR, BarcodeFormat.MAXICODE));
            }
        }

        // POSSIBLE_FORMATS is always put; the two boolean hints are added only when their flags
        // are set.
        EnumMap hints = new EnumMap(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possibleFormats);
        if(this.tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }

        if(this.pureBarcode) {
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        }

        // Callers get a read-only view, so a put on the result throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(hints);
    }
}
