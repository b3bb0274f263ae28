package unnamed;

import com.google.zxing.common.BitArray;

import java.util.List;

/**
 * Class used for packing bit sequences.
 */
public final class BitPacker {
    private BitPacker() {
    }

    /**
     * Packs the 12-bit codes of the segments into a bit array, most significant bit first.
     * The first segment contributes only its second code.
     * @param deflatedSegments Segments whose codes are packed.
     * @return The packed bits.
     */
    public static BitArray packBits(List<Segment> deflatedSegments) {
        // One code for the first segment and two for each of the others.
        int codeCount = deflatedSegments.size() * 2 - 1;
        // Example: three segments, the last without a second code, give 3 * 2 - 1 - 1 = 4 codes,
        // or 48 bits. The list must not be empty. Only the last segment's missing code is
        // subtracted here.
        if (deflatedSegments.get(deflatedSegments.size() - 1).getSecond() == null) {
            // The last segment may lack its second code.
            codeCount--;
        }
        // Each code takes exactly 12 bits.
        BitArray bits = new BitArray(codeCount * 12);
        // Current bit index to write. This index is incrementing by one to write
        // from MSB to LSB.
        int currentBitIndex = 0;

        // The first segment only writes its second code.
        int firstCode = deflatedSegments.get(0).getSecond().getValue();
        // This loop appends bits by shifting the bit to write with (11 - i)
        // and comparing if bit is set in firstCode.
        for (int i = 11; i >= 0; i--) {
            // If the bit is set then [i] bit of the data is written to current
            // bit of bitstream.
            if (((1 << i) & firstCode) != 0) {
                // The first segment's getSecond() must be non-null, and its first code is never
                // read.
                bits.set(currentBitIndex);
            }
            // Increment the count because bit is written.
            currentBitIndex++;
        }

        // The remaining segments write their first code and, if present, their second.
        for (int segmentIndex = 1; segmentIndex < deflatedSegments.size(); segmentIndex++) {
            // Current segment to write.
            Segment current = deflatedSegments.get(segmentIndex);
            int firstHalf = current.getFirst().getValue();
            // Only the low 12 bits of getValue() are written. For example, 0xABC gives the bits
            // 1010 1011 1100.
            for (int i = 11; i >= 0; i--) {
                if (((1 << i) & firstHalf) != 0) {
                    bits.set(currentBitIndex);
                }
                // The index advances for clear bits too, so every code fills its full 12 places.
                currentBitIndex++;
            }
            if (current.getSecond() != null) {
                // The second half of the segment can be missing.
                int secondHalf = current.getSecond().getValue();
                for (int i = 11; i >= 0; i--) {
                    if (((1 << i) & secondHalf) != 0) {
                        bits.set(currentBitIndex);
                    }
                    currentBitIndex++;
                }
            }
        }
        return bits;
    }
}
