/*
 * Tests the barcode scanning pieces under Robolectric. These cover the scan request intent and
 * result parsing, decode hints and command-line options, focus mode choice, calendar result
 * parsing, RSS-expanded bit packing and decoder selection, preview sizing with luminance cropping,
 * and QR mask penalties. ScanIntegrator builds the intent that opens CaptureActivity, and
 * parseActivityResult turns the returned extras into a BarcodeResult. The other tests each drive a
 * standalone helper with inputs small enough to work out the expected numbers by hand.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {

    @Test
    public void scanRequestStartsCaptureActivityAndParsesResult() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The builder calls chain, and initiateScan starts CaptureActivity for a result.
        // Robolectric records that start instead of running it.
        new ScanIntegrator(activity).setDesiredFormatNames("QR_CODE", "EAN_13").setPrompt("Scan a code").initiateScan();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(ScanIntegrator.DEFAULT_REQUEST_CODE, started.requestCode);
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.google.zxing.client.android.SCAN", intent.getAction());
        // The desired format names are joined with commas into a single extra.
        assertEquals("QR_CODE,EAN_13", intent.getStringExtra("SCAN_FORMATS"));
        // 0x04080000 is FLAG_ACTIVITY_CLEAR_TOP (0x04000000) combined with 0x00080000, the
        // clear-when-task-reset flag.
        assertEquals(0x04080000, intent.getFlags());
        // The scan screen is registered in the app's manifest.
        ActivityInfo info = activity.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertEquals(CaptureActivity.class.getName(), info.name);
        // The scan screen opens and shows the prompt passed through the intent.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        DecoratedBarcodeView scanner = capture.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner);
        assertEquals("Scan a code", scanner.getStatusView().getText().toString());

        Intent data = new Intent().putExtra("SCAN_RESULT", "abc").putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // The result holds the contents and format extras. Orientation stays null because the
        // intent carries no orientation extra.
        BarcodeResult result = ScanIntegrator.parseActivityResult(ScanIntegrator.DEFAULT_REQUEST_CODE, Activity.RESULT_OK, data);
        assertEquals("abc", result.getContents());
        assertEquals("QR_CODE", result.getFormat());
        assertNull(result.getOrientation());
        assertSame(data, result.getOriginalIntent());
        // A request code other than the integrator's own gives null, so unrelated activity results
        // pass through untouched.
        assertNull(ScanIntegrator.parseActivityResult(123, Activity.RESULT_OK, data));
        // toString prints one labelled line per field. Raw bytes are shown only by their count,
        // and null fields are printed as null.
        assertEquals("Format: QR_CODE\nContents: abc\nRaw bytes: (3 bytes)\nOrientation: 0\nEC level: L\n"
                        + "Barcode image: null\nOriginal intent: null\n",
                new BarcodeResult("abc", "QR_CODE", new byte[3], 0, "L", null, null).toString());
    }

    @Test
    public void decodeHintsAndFocusModes() {
        DecodeOptions options = new DecodeOptions();
        options.tryHarder = true;
        // With only tryHarder set, the hints are TRY_HARDER plus the full list of possible
        // formats.
        Map<DecodeHintType, ?> hints = options.buildDecodeHints();
        assertEquals(2, hints.size());
        assertEquals(Boolean.TRUE, hints.get(DecodeHintType.TRY_HARDER));
        List<?> formats = (List<?>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        assertEquals(16, formats.size());
        assertEquals(BarcodeFormat.MAXICODE, formats.get(15));
        // productsOnly narrows the formats to the six retail product codes, in the order shown.
        options.productsOnly = true;
        assertEquals(Arrays.asList(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED), options.buildDecodeHints().get(DecodeHintType.POSSIBLE_FORMATS));
        DecodeOptions parsed = new DecodeOptions();
        // --crop takes exactly four integers, and any bare argument that follows goes into uris.
        new JCommander(parsed).parse("--crop", "0", "1", "2", "3", "--try_harder", "a.png");
        assertEquals(Arrays.asList(0, 1, 2, 3), parsed.cropRegion);
        assertEquals(Arrays.asList("a.png"), parsed.uris);
        try {
            // A negative crop value is rejected while parsing, as a JCommander ParameterException.
            new JCommander(new DecodeOptions()).parse("--crop", "0", "-1", "2", "3", "a.png");
            throw new AssertionError("negative crop value accepted");
        } catch (ParameterException expected) {
        }

        FocusController focus = new FocusController();
        assertEquals(FocusController.Mode.AUTO, focus.getMode());
        // Tracking switches the mode from AUTO to CONTINUOUS.
        focus.setTrackingEnabled(true);
        assertEquals(FocusController.Mode.CONTINUOUS, focus.getMode());
        // With infinity disabled no mode is chosen and the getter returns null. Turning tracking
        // on again brings back CONTINUOUS.
        focus.setInfinityEnabled(false);
        assertNull(focus.getMode());
        focus.setTrackingEnabled(true);
        assertEquals(FocusController.Mode.CONTINUOUS, focus.getMode());
    }

    @Test
    public void calendarEventParsing() {
        // A date-only start makes the start all-day. The duration P1DT2H adds 26 hours, so the end
        // is 93600000 ms after the start. An end derived from a duration is not all-day.
        CalendarEntry entry = new CalendarEntry("Room 1", "20240101", null, "P1DT2H", "desc", "sum",
                new String[]{"a", "b"}, "uid", 0, 0);
        assertEquals(ParsedResultType.CALENDAR, entry.getSource());
        assertEquals(1704067200000L, entry.getStartMillis());
        assertEquals(1704160800000L, entry.getEndMillis());
        assertTrue(entry.isAllDayStart());
        assertFalse(entry.isAllDayEnd());
        assertEquals("a\nb", entry.getCategoriesText());
        // "1 day" is not a duration the parser accepts, so no end is set: the end millis are -1
        // and the end date is null.
        CalendarEntry open = new CalendarEntry(null, "20240101", null, "1 day", null, null, null, null, 0, 0);
        assertEquals(-1L, open.getEndMillis());
        assertNull(open.getEndDate());
        try {
            // A dashed date does not match the expected compact form and is rejected with
            // IllegalArgumentException.
            new CalendarEntry(null, "2024-01-01", null, null, null, null, null, null, 0, 0);
            throw new AssertionError("bad date accepted");
        } catch (IllegalArgumentException expected) {
        }
        StringBuilder sb = new StringBuilder();
        // appendLines skips empty strings and puts a newline between the kept ones.
        Describable.appendLines(new String[]{"a", "", "b"}, sb);
        assertEquals("a\nb", sb.toString());
    }

    @Test
    public void rssExpandedBitPackingAndDecoderChoice() throws Exception {
        // Each data character takes 12 bits, and segments are packed in list order. 0xABC from the
        // first segment and 0x123 from the second form the 24-bit value 0xABC123.
        List<Segment> segments = Arrays.asList(new Segment(null, new DataCharacter(0xABC, 0)),
                new Segment(new DataCharacter(0x123, 0), null));
        BitArray packed = BitPacker.packBits(segments);
        assertEquals(24, packed.getSize());
        assertEquals(0xABC123, BitFieldHelper.readBits(packed, 0, 24));

        BitArray bits = new BitArray(84);
        // The decoder is chosen from the header bits at the front of the array. Bit 1 set picks
        // AI01AndOtherAIs. Bit 1 clear and bit 2 set picks AI013103Decoder.
        bits.set(1);
        assertTrue(FrameDecoder.createDecoder(bits) instanceof FrameDecoder.AI01AndOtherAIs);
        bits = new BitArray(84);
        bits.set(2);
        assertTrue(FrameDecoder.createDecoder(bits) instanceof FrameDecoder.AI013103Decoder);
        // Bits 1-7 = 0111011: weight AI 320x with date AI 13, decoded by the served RSS-expanded decoder.
        bits = new BitArray(84);
        for (int i : new int[]{2, 3, 4, 6, 7}) {
            bits.set(i);
        }
        // All bits past the header stay clear, which fixes the decoded text asserted below.
        FrameDecoder decoder = FrameDecoder.createDecoder(bits);
        assertTrue(decoder instanceof FrameDecoder.DualRateDecoder);
        assertEquals("(01)90000000000003(3200)000000(13)000100", decoder.decode());
    }

    @Test
    public void previewSizingAndLuminanceCrop() {
        CenterCropScaler scaler = new CenterCropScaler();
        // Covering the 1000x900 preview with an 800x600 frame needs a scale of max(1.25, 1.5) =
        // 1.5, giving 1200x900. Centering that width gives a left edge of (1000 - 1200) / 2 =
        // -100.
        assertEquals(new Rect(-100, 0, 1100, 900), scaler.findFramingRect(new Size(800, 600), new Size(1000, 900)));
        assertEquals(0.4665f, scaler.computeScore(new Size(500, 500), new Size(1000, 1000)), 1e-4f);
        // the size that needs no crop beats the one cropped to half its width
        assertEquals(new Size(1000, 1000), scaler.getBestPreview(
                new ArrayList<>(Arrays.asList(new Size(1000, 500), new Size(1000, 1000))), new Size(1000, 1000)));
        PreviewSizeSelector plain = new PreviewSizeSelector() {
            @Override
            public Rect findFramingRect(Size sizeToDecode, Size actualPreviewSize) {
                return null;
            }
        };
        List<Size> sizes = new ArrayList<>(Arrays.asList(new Size(640, 480), new Size(1280, 720)));
        // With no scoring supplied by a subclass, the base selection returns 640x480 from this
        // list.
        assertEquals(new Size(640, 480), plain.getBestPreview(sizes, new Size(1000, 1000)));

        // The data is a 4x2 luminance image cropped to 2x2 starting at column 1, row 0. Crop row 1
        // is therefore bytes 6 and 7, and the full matrix is 2, 3, 6, 7.
        LuminanceCropSource crop = new LuminanceCropSource(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, 4, 2, 1, 0, 2, 2, false);
        assertArrayEquals(new byte[]{6, 7}, crop.getRow(1, null));
        assertArrayEquals(new byte[]{2, 3, 6, 7}, crop.getMatrix());
        // The 2x2 crop yields a single thumbnail pixel, built from luminance 2 as an opaque grey
        // of 0xFF020202.
        assertArrayEquals(new int[]{0xFF020202}, crop.getThumbnailPixels());
    }

    @Test
    public void qrMaskPenalties() {
        ByteMatrix dark = new ByteMatrix(5, 5);
        dark.clear((byte) 1);
        // In a 5x5 all-dark matrix each of the 5 rows and 5 columns is one run of 5, costing 3
        // each, so 10 × 3 = 30. The 16 2x2 dark blocks cost 3 each, giving 48. Being 100% dark is
        // 50 points from half, which is 10 steps of 5%, times 10 = 100.
        assertEquals(30, QrCodeMaskPenalty.calculateRunPenalty(dark));
        assertEquals(48, QrCodeMaskPenalty.calculateBlockPenalty(dark));
        assertEquals(100, QrCodeMaskPenalty.calculateDarkRatioPenalty(dark));
        assertEquals(0, QrCodeMaskPenalty.calculateFinderPatternPenalty(dark));
        ByteMatrix row = new ByteMatrix(11, 1);
        String cells = "00001011101";
        for (int x = 0; x < cells.length(); x++) {
            row.set(x, 0, cells.charAt(x) - '0');
        }
        // 1011101 preceded by four light cells is one finder-like pattern, costing 40.
        assertEquals(40, QrCodeMaskPenalty.calculateFinderPatternPenalty(row));
        assertTrue(QrCodeMaskPenalty.isCellUnmasked(0, 1, 1));
    }
}
