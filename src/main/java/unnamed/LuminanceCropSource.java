/*
 * Exposes a rectangular crop of a row-major 8-bit luminance buffer to ZXing, sharing the caller's
 * array instead of copying it. The constructor checks that the crop fits and can mirror each crop
 * row in place, which changes the caller's buffer. getRow and getMatrix copy bytes out using
 * offset arithmetic, and crop makes a new view over the same array. The thumbnail methods sample
 * every second pixel into opaque grey ARGB values.
 */
package unnamed;

import com.google.zxing.LuminanceSource;

public final class LuminanceCropSource extends LuminanceSource {
    private static final int SAMPLE_FACTOR = 2;
    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public LuminanceCropSource(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverseHoriz) {
        super(width, height);
        // The crop must end inside the buffer: with left 10 and width 100, dataWidth must be at
        // least 110.
        if (left + width <= dataWidth && top + height <= dataHeight) {
            this.data = data;
            this.dataWidth = dataWidth;
            this.dataHeight = dataHeight;
            this.left = left;
            this.top = top;
            if (reverseHoriz) {
                reverseHorizontal(width, height);
            }

        } else {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
    }

    // Mirrors each row of the crop area in place.
    private void reverseHorizontal(int width, int height) {
        byte[] yuv = this.data;
        // This is the index of the crop's top-left pixel; consecutive rows are dataWidth bytes
        // apart.
        int rowStart = this.top * this.dataWidth + this.left;
        for (int y = 0; y < height; ++y) {
            int middle = rowStart + width / 2;
            // For width 5 this swaps offsets 0 and 4, then 1 and 3, and leaves the middle pixel in
            // place.
            for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; ++x1, --x2) {
                byte temp = yuv[x1];
                yuv[x1] = yuv[x2];
                yuv[x2] = temp;
            }
            rowStart += this.dataWidth;
        }
    }

    public int[] getThumbnailPixels() {
        int width = getWidth() / SAMPLE_FACTOR;
        int height = getHeight() / SAMPLE_FACTOR;
        int[] pixels = new int[width * height];
        byte[] yuv = this.data;
        int inputOffset = this.top * this.dataWidth + this.left;

        for (int y = 0; y < height; ++y) {
            int outputOffset = y * width;

            for (int x = 0; x < width; ++x) {
                // Reads every second column; the row step below skips every second row, so a
                // 640x480 crop gives a 320x240 thumbnail.
                int grey = yuv[inputOffset + x * SAMPLE_FACTOR] & 255;
                // 65793 is 0x010101, which copies grey into red, green and blue; grey 128 becomes
                // 0xFF808080.
                pixels[outputOffset + x] = 0xFF000000 | grey * 65793;
            }

            inputOffset += this.dataWidth * SAMPLE_FACTOR;
        }

        return pixels;
    }

    public int getThumbnailWidth() {
        return getWidth() / SAMPLE_FACTOR;
    }

    public int getThumbnailHeight() {
        return getHeight() / SAMPLE_FACTOR;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y >= 0 && y < getHeight()) {
            int width = getWidth();
            // The caller's row array is reused when it is large enough; otherwise a new one is
            // allocated.
            if (row == null || row.length < width) {
                row = new byte[width];
            }

            System.arraycopy(this.data, (y + this.top) * this.dataWidth + this.left, row, 0, width);
            return row;
        } else {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // A full-size view returns the backing array itself, so writes by the caller reach this
        // source.
        if (width == this.dataWidth && height == this.dataHeight) {
            return this.data;
        } else {
            int area = width * height;
            byte[] matrix = new byte[area];
            int inputOffset = this.top * this.dataWidth + this.left;
            // When the crop spans full rows its bytes are contiguous, so a single copy covers the
            // whole area.
            if (width == this.dataWidth) {
                System.arraycopy(this.data, inputOffset, matrix, 0, area);
                return matrix;
            } else {
                for (int y = 0; y < height; ++y) {
                    System.arraycopy(this.data, inputOffset, matrix, y * width, width);
                    inputOffset += this.dataWidth;
                }

                return matrix;
            }
        }
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        // Offsets are relative to this view, so they are added to its own left and top; the new
        // source shares data and does not mirror it again.
        return new LuminanceCropSource(this.data, this.dataWidth, this.dataHeight, this.left + left, this.top + top, width, height, false);
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }


}
