/*
 * Builds and parses header or footer text made of left, center and right sections, each a Contents
 * buffer of literal text mixed with ampersand codes for fields and formatting. Subclasses supply
 * the Contents objects through createContents, copyContents and parseText, and the constructors
 * call these to fill the three sections. toString joins the non-empty sections behind their &L, &C
 * and &R markers, and the String constructor reverses that by splitting on the same markers.
 */
package unnamed;

import jxl.common.Logger;

public abstract class HeaderFooter {
    private static final String SHEET_NAME = "&A";
    private static final String FILE_NAME = "&F";
    private static final String TIME = "&T";
    private static final String DATE = "&D";
    private static final String PAGE_COUNT = "&N";
    private static final String PAGE_NUMBER = "&P";
    private static final String RIGHT = "&R";
    private static final String CENTER = "&C";
    private static final String LEFT = "&L";
    private static final String SHADOW = "&H";
    private static final String OUTLINE = "&O";
    private static final String SUBSCRIPT = "&Y";
    private static final String SUPERSCRIPT = "&X";
    private static final String DOUBLE_UNDERLINE = "&E";
    private static final String STRIKETHROUGH = "&S";
    private static final String ITALIC = "&I";
    private static final String UNDERLINE = "&U";
    private static final String BOLD = "&B";
    private static Logger logger = Logger.getLogger(HeaderFooter.class);
    /**
     * Each section is non-null once a constructor finishes; an empty section is left out of
     * toString.
     */
    private Contents left;
    private Contents right;
    private Contents center;

    /**
     * Accumulates one section's text; the buffer is null after clear() and is recreated by the
     * next append.
     */
    public static class Contents {
        private StringBuffer buffer = new StringBuffer();

        public Contents() {
        }

        private void appendText(String s) {
            if (this.buffer == null) {
                this.buffer = new StringBuffer();
            }
            this.buffer.append(s);
        }

        private void appendChar(char c) {
            if (this.buffer == null) {
                this.buffer = new StringBuffer();
            }
            this.buffer.append(c);
        }

        public void underline() {
            appendText(HeaderFooter.UNDERLINE);
        }

        public void superscript() {
            appendText(HeaderFooter.SUPERSCRIPT);
        }

        public void subscript() {
            appendText(HeaderFooter.SUBSCRIPT);
        }

        public void strikethrough() {
            appendText(HeaderFooter.STRIKETHROUGH);
        }

        public void shadow() {
            appendText(HeaderFooter.SHADOW);
        }

        public void outline() {
            appendText(HeaderFooter.OUTLINE);
        }

        public void italic() {
            appendText(HeaderFooter.ITALIC);
        }

        public void doubleUnderline() {
            appendText(HeaderFooter.DOUBLE_UNDERLINE);
        }

        public void bold() {
            appendText(HeaderFooter.BOLD);
        }

        /**
         * Accepts 1 to 99 points only and appends nothing otherwise; the size is written as two
         * digits, so 8 becomes &08 and 12 becomes &12.
         */
        public boolean setFontSize(int pointsize) {
            if (pointsize < 1 || pointsize > 99) {
                return false;
            }
            String s = pointsize < 10 ? "0" + pointsize : Integer.toString(pointsize);
            appendChar('&');
            appendText(s);
            return true;
        }

        /**
         * Writes the name between an ampersand-quote prefix and a closing quote, so Body becomes
         * &"Body".
         */
        public void setFontName(String fontName) {
            appendText("&\"");
            appendText(fontName);
            appendChar('\"');
        }

        /**
         * Returns an empty string rather than null when the buffer was cleared.
         */
        public String getText() {
            if (this.buffer != null) {
                return this.buffer.toString();
            }
            return "";
        }

        /**
         * A cleared buffer and a zero-length one both count as empty.
         */
        public boolean isEmpty() {
            return this.buffer == null || this.buffer.length() == 0;
        }

        /**
         * Drops the buffer instead of truncating it; the next write recreates it.
         */
        public void clear() {
            this.buffer = null;
        }

        public void fileName() {
            appendText(HeaderFooter.FILE_NAME);
        }

        public void sheetName() {
            appendText(HeaderFooter.SHEET_NAME);
        }

        public void pageCount() {
            appendText(HeaderFooter.PAGE_COUNT);
        }

        public void time() {
            appendText(HeaderFooter.TIME);
        }

        public void pageNumber() {
            appendText(HeaderFooter.PAGE_NUMBER);
        }

        public void date() {
            appendText(HeaderFooter.DATE);
        }

        public void append(String s) {
            appendText(s);
        }

        public Contents(String s) {
            this.buffer = new StringBuffer(s);
        }

        /**
         * Copies the text into a new buffer, so later appends to either object leave the other
         * unchanged.
         */
        public Contents(Contents contents) {
            this.buffer = new StringBuffer(contents.getText());
        }
    }

    public HeaderFooter() {
        this.left = createContents();
        this.right = createContents();
        this.center = createContents();
    }

    public Contents getLeft() {
        return this.left;
    }

    public Contents getRight() {
        return this.right;
    }

    public Contents getCenter() {
        return this.center;
    }

    /**
     * After clearing, every section reports empty and toString returns an empty string.
     */
    public void clear() {
        this.left.clear();
        this.right.clear();
        this.center.clear();
    }

    /**
     * Sections are emitted in left, center, right order whatever order they were filled in; with
     * left "a", right "b" and an empty center the result is &La&Rb.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (!this.left.isEmpty()) {
            sb.append("&L");
            sb.append(this.left.getText());
        }
        if (!this.center.isEmpty()) {
            sb.append("&C");
            sb.append(this.center.getText());
        }
        if (!this.right.isEmpty()) {
            sb.append("&R");
            sb.append(this.right.getText());
        }
        return sb.toString();
    }

    public HeaderFooter(HeaderFooter copy) {
        this.left = copyContents(copy.left);
        this.right = copyContents(copy.right);
        this.center = copyContents(copy.center);
    }

    /**
     * A null or empty string yields three empty sections; text with no section marker goes wholly
     * into the center section.
     */
    public HeaderFooter(String hf) {
        if (hf == null || hf.length() == 0) {
            this.left = createContents();
            this.right = createContents();
            this.center = createContents();
            return;
        }
        // Only the first occurrence of each marker is found, so a repeated marker is kept as part
        // of whichever section's text contains it.
        int leftloc = hf.indexOf(LEFT);
        int rightloc = hf.indexOf(RIGHT);
        int centreloc = hf.indexOf(CENTER);
        if (leftloc == -1 && rightloc == -1 && centreloc == -1) {
            this.center = parseText(hf);
        } else {
            // Each section runs up to the next section marker that follows it, or to the end
            if (leftloc != -1) {
                // Example for &Lfoo&Cbar&Rbaz: left is 0, center 5, right 10; right does not lie
                // between left and center, so left ends at 5 and gets foo, right runs to the end
                // and gets baz, and center ends at 10 and gets bar.
                int stringend = hf.length();
                if (centreloc > leftloc) {
                    // When right lies between left and center it is the nearest following marker,
                    // so it ends the left text.
                    if (rightloc > leftloc && centreloc > rightloc) {
                        stringend = rightloc;
                    } else {
                        stringend = centreloc;
                    }
                } else if (rightloc > leftloc) {
                    stringend = rightloc;
                }
                // The +2 skips the two-character marker itself.
                this.left = parseText(hf.substring(leftloc + 2, stringend));
            }
            if (rightloc != -1) {
                int stringend = hf.length();
                if (centreloc > rightloc) {
                    if (leftloc > rightloc && centreloc > leftloc) {
                        stringend = leftloc;
                    } else {
                        stringend = centreloc;
                    }
                } else if (leftloc > rightloc) {
                    stringend = leftloc;
                }
                this.right = parseText(hf.substring(rightloc + 2, stringend));
            }
            if (centreloc != -1) {
                int stringend = hf.length();
                if (rightloc > centreloc) {
                    if (leftloc > centreloc && rightloc > leftloc) {
                        stringend = leftloc;
                    } else {
                        stringend = rightloc;
                    }
                } else if (leftloc > centreloc) {
                    stringend = leftloc;
                }
                this.center = parseText(hf.substring(centreloc + 2, stringend));
            }
        }
        // Fills any section that had no marker, or that parseText returned as null, with an empty
        // one.
        if (this.left == null) {
            this.left = createContents();
        }
        if (this.center == null) {
            this.center = createContents();
        }
        if (this.right == null) {
            this.right = createContents();
        }
    }

    /**
     * Turns one section's raw text, without its marker, into Contents.
     */
    public abstract Contents parseText(String str);

    public abstract Contents copyContents(Contents contents);

    public abstract Contents createContents();
}
