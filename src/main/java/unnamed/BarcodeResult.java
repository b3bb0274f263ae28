/*
 * Holds one barcode scan's outcome in seven final fields, each set once by the full constructor.
 * The two shorter constructors delegate to it and leave every field null, or set only the Intent.
 * Getters hand back the stored references, so the byte array is shared with the caller, and
 * toString renders a multi-line summary.
 */
package unnamed;

import android.content.Intent;

/**
 * Encapsulates the result of a barcode scan.
 */
public final class BarcodeResult {

	private final String contents;
	private final String format;
	private final byte[] rawBytes;
	private final Integer orientation;
	private final String ecLevel;
	private final String barcodeImage;
	private final Intent originalIntent;

	/**
	 * Empty result: every getter returns null.
	 */
	public BarcodeResult() {
		this(null, null, null, null, null, null, null);
	}

	/**
	 * Only getOriginalIntent can return non-null here, and only when the argument is non-null.
	 */
	public BarcodeResult(Intent originalIntent) {
		this(null, null, null, null, null, null, originalIntent);
	}

	public BarcodeResult(String contents, String formatName, byte[] rawBytes, Integer orientation, String ecLevel, String barcodeImage, Intent originalIntent) {
		this.contents = contents;
		this.format = formatName;
		this.rawBytes = rawBytes;
		this.orientation = orientation;
		this.ecLevel = ecLevel;
		this.barcodeImage = barcodeImage;
		this.originalIntent = originalIntent;
	}

	public String getContents() {
		return contents;
	}

	public String getFormat() {
		return format;
	}

	public byte[] getRawBytes() {
		return rawBytes;
	}

	public Integer getOrientation() {
		return orientation;
	}

	public String getEcLevel() {
		return ecLevel;
	}

	public Intent getOriginalIntent() {
		return originalIntent;
	}

	public String getBarcodeImage() {
		return barcodeImage;
	}

	@Override
	public String toString() {
		byte[] bytes = rawBytes;
		// Only the byte count is printed and a null array counts as 0 bytes, so toString never
		// throws on rawBytes; other null fields print as "null".
		int bytesLength = bytes == null ? 0 : bytes.length;
		return "Format: " + format + '\n' +
				"Contents: " + contents + '\n' +
				"Raw bytes: (" + bytesLength + " bytes)\n" +
				"Orientation: " + orientation + '\n' +
				"EC level: " + ecLevel + '\n' +
				"Barcode image: " + barcodeImage + '\n' +
				"Original intent: " + originalIntent + '\n';
	}
}
