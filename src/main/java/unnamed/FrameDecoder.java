/*
 * Picks a decoder for the data bits of an RSS-expanded barcode and decodes them. createDecoder
 * tests leading bits of the BitArray to choose one of the nested subclasses. Every one of those
 * subclasses extends ExpandedDecoder, whose decode passes the same bits to ZXing's
 * AbstractExpandedDecoder. That decoder makes its own choice from the bits, so the subclass picked
 * here decides only the type of the returned object.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.expanded.decoders.AbstractExpandedDecoder;

/**
 * Base for decoders built over one BitArray; createDecoder picks the subclass from the leading
 * bits.
 */
public abstract class FrameDecoder {
    private final BitArray bits;
    /**
     * Built once per decoder over the same bits and exposed through getBitHelper.
     */
    private final BitFieldHelper helper;

    public FrameDecoder(BitArray bits) {
        this.bits = bits;
        helper = new BitFieldHelper(bits);
    }

    public abstract String decode() throws NotFoundException, FormatException;

    public final BitArray getBitReader() {
        return bits;
    }

    public final BitFieldHelper getBitHelper() {
        return helper;
    }

    /**
     * Checks run from the shortest field to the longest. If bit 1 is set, the result is
     * AI01AndOtherAIs. Otherwise, if bit 2 is clear, it is PlainDecoder. Otherwise readBits over 4
     * bits from index 1 picks case 4 or 5, then over 5 bits picks 12 or 13, then over 7 bits picks
     * 56 to 63. Any other 7-bit value throws IllegalStateException naming the bits.
     */
    public static FrameDecoder createDecoder(BitArray bits) {
        FrameDecoder decoder;

        int type;
        // Index 0 is never tested here; the checks start at index 1.
        if (bits.get(1)) {
            decoder = new AI01AndOtherAIs(bits);
        }else if(!bits.get(2)){
            decoder = new PlainDecoder(bits);
        }else{
            type = BitFieldHelper.readBits(bits, 1, 4);
            switch(type){
                case 4:
                    decoder = new AI013103Decoder(bits);
                    break;

                case 5:
                    decoder = new AI01320xDecoder(bits);
                    break;

                default:
                    type = BitFieldHelper.readBits(bits, 1, 5);
                    switch(type){
                        case 12:
                            decoder = new AI01392xDecoder(bits);
                            break;

                        case 13:
                            decoder = new AI01393xDecoder(bits);
                            break;

                        default:
                            type = BitFieldHelper.readBits(bits, 1, 7);

                            // Even values pair with prefix "310" and odd values with "320". The
                            // date code rises by 2 for each pair: 56 and 57 give "11", 58 and 59
                            // give "13", 60 and 61 give "15", 62 and 63 give "17".
                            switch(type){
                                case 56:
                                    decoder = new DualRateDecoder(bits, "310", "11");
                                    break;

                                case 57:
                                    decoder = new DualRateDecoder(bits, "320", "11");
                                    break;

                                case 58:
                                    decoder = new DualRateDecoder(bits, "310", "13");
                                    break;

                                case 59:
                                    decoder = new DualRateDecoder(bits, "320", "13");
                                    break;

                                case 60:
                                    decoder = new DualRateDecoder(bits, "310", "15");
                                    break;

                                case 61:
                                    decoder = new DualRateDecoder(bits, "320", "15");
                                    break;

                                case 62:
                                    decoder = new DualRateDecoder(bits, "310", "17");
                                    break;

                                case 63:
                                    decoder = new DualRateDecoder(bits, "320", "17");
                                    break;

                                default:
                                    throw new IllegalStateException("unknown decoder: " + bits);
                            }
                    }
            }
        }

        return decoder;
    }

    /**
     * Hands the decoding on to the served RSS-expanded decoder, which picks the same method from
     * the same leading bits.
     */
    abstract static class ExpandedDecoder extends FrameDecoder {
        ExpandedDecoder(BitArray bits) {
            super(bits);
        }

        @Override
        public String decode() throws NotFoundException, FormatException {
            // NotFoundException and FormatException from the served decoder reach the caller
            // unchanged.
            return AbstractExpandedDecoder.createDecoder(getBitReader()).parseInformation();
        }
    }

    /**
     * Adds nothing to ExpandedDecoder; it exists only as a distinct type for createDecoder to
     * return.
     */
    static final class AI01AndOtherAIs extends ExpandedDecoder {
        AI01AndOtherAIs(BitArray bits) {
            super(bits);
        }
    }

    static final class PlainDecoder extends ExpandedDecoder {
        PlainDecoder(BitArray bits) {
            super(bits);
        }
    }

    static final class AI013103Decoder extends ExpandedDecoder {
        AI013103Decoder(BitArray bits) {
            super(bits);
        }
    }

    static final class AI01320xDecoder extends ExpandedDecoder {
        AI01320xDecoder(BitArray bits) {
            super(bits);
        }
    }

    static final class AI01392xDecoder extends ExpandedDecoder {
        AI01392xDecoder(BitArray bits) {
            super(bits);
        }
    }

    static final class AI01393xDecoder extends ExpandedDecoder {
        AI01393xDecoder(BitArray bits) {
            super(bits);
        }
    }

    static final class DualRateDecoder extends ExpandedDecoder {
        // The served decoder reads the AI prefix and date code again from the same header bits.
        DualRateDecoder(BitArray bits, String aiPrefix, String dateCode) {
            super(bits);
        }
    }
}
