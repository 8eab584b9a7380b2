/*
 * Describes one decoration: text with a font family, size, line and count limits, style flags and
 * a color, plus an image URL string and a frame. Every value is stored as given; nothing checks
 * that the text fits within fontMaxCount or lines.
 */
package com.alnonix.total.photobookmaker.Data.sdcardjson;

public class decorates {
    private String fontFamily;
    /**
     * fontMaxCount, fontSize and lines start at 0 when never set and accept any int.
     */
    private int fontMaxCount;
    private int fontSize;
    private frame frame;
    private String imageUrl;
    /**
     * The three flags default to false; their getters are isBold, isItalic and isShadow, while the
     * setters drop the prefix as setBold, setItalic and setShadow.
     */
    private boolean isBold;
    private boolean isItalic;
    private boolean isShadow;
    private int lines;
    private String text;
    /**
     * textColor is its own type, not backgroundColor, although both hold the same fields.
     */
    private textColor textColor;

    public String getFontFamily() {
        return this.fontFamily;
    }

    public int getFontMaxCount() {
        return this.fontMaxCount;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public frame getFrame() {
        return this.frame;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getLines() {
        return this.lines;
    }

    public String getText() {
        return this.text;
    }

    public textColor getTextColor() {
        return this.textColor;
    }

    public boolean isBold() {
        return this.isBold;
    }

    public boolean isItalic() {
        return this.isItalic;
    }

    public boolean isShadow() {
        return this.isShadow;
    }

    public void setBold(boolean bold) {
        this.isBold = bold;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontMaxCount(int fontMaxCount) {
        this.fontMaxCount = fontMaxCount;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFrame(frame frame) {
        this.frame = frame;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItalic(boolean italic) {
        this.isItalic = italic;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setShadow(boolean shadow) {
        this.isShadow = shadow;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(textColor textcolor) {
        this.textColor = textcolor;
    }
}
