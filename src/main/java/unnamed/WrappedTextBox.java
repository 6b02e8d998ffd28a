/*
 * Shows one line of text in a framed white box, with an optional label above it. setText stores
 * the text and wrap keeps only the characters from the current offset that fit the box width less
 * 5 pixels; scrollBack moves that start back one character. Positions and sizes go to the box,
 * lowered by labelOffset when the label is not empty, and the element's own height includes that
 * strip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public final class WrappedTextBox extends Element {
    public Panel box;
    public String label;
    private String text;
    private String visibleText;
    /**
     * Label strip height: one pixel plus the height of font 3.
     */
    private int labelOffset;

    static {
        MultiME.classLoaded("gi");
    }

    public WrappedTextBox(Host host) {
        super(host);
        this.box = new Panel();
        this.text = "";
        this.visibleText = "";
        this.label = "";
        this.labelOffset = 1 + FontUtil.getHeight(3);
    }

    // sets and wraps text
    public final void setText(String t) {
        // t must not be null, since its length is read below; text under 5 characters gives a
        // negative maxOffset.
        this.text = t;
        this.visibleText = this.text;
        maxOffset = this.text.length() - 5;
        // keeps a scrolled offset within the new text
        setOffset(this.offset, false);
        wrap();
    }

    // wraps text
    private void wrap() {
        if (this.text == null) return;
        if (this.text.length() == 0) return;
        this.visibleText = this.text.substring(offset);
        String candidate = this.visibleText;
        int sw = 0;
        int fitCount = -1;
        int len = candidate.length();
        // Sums widths in font 3 until a character passes width - 5; it and the rest are cut. With
        // width 30 and 10 px characters the sums are 10, 20, 30, so the third passes 25 and two
        // characters stay.
        for (int i = 0; i < len; i++) {
            sw += FontUtil.charWidth(candidate.charAt(i), 3);
            if (sw > this.width - 5) {
                fitCount = i;
                break;
            }
            if (i == len - 1) {
                fitCount = len;
            }
        }
        if (fitCount != -1) {
            this.visibleText = this.visibleText.substring(0, fitCount);
        }
    }

    // moves the visible part back by one character
    public final void scrollBack() {
        final int lp = this.offset;
        setOffset(--this.offset, false);
        // setOffset may hold the offset where it was, and then the text is not wrapped again.
        if (this.offset != lp) wrap();
    }

    // sets the position
    public final void setPosition(int bx, int by) {
        this.x = bx;
        this.y = by;
        int correction = this.y;
        // The label is read here, so a label set later moves the box only at the next setPosition
        // or applyBounds.
        if (this.label.length() > 0) {
            correction += this.labelOffset;
        }
        this.box.setPosition(this.x, correction);
    }

    // moves everything by the delta values given
    public final void moveBy(int dx, int dy) {
        this.setPosition(this.x + dx, this.y + dy);
    }

    public final void setSize(int width, int sy) {
        this.box.setSize(width, sy);
        // The box is sized first because updateSize reads its size, and wrap then uses the new
        // width.
        updateSize();
        this.wrap();
    }

    // calculates dimensions
    private void updateSize() {
        this.width = this.box.getWidth();
        if (this.label.length() == 0) {
            this.height = this.box.getHeight();
        } else {
            this.height = this.box.getHeight() + this.labelOffset;
        }
        this.contentHeight = this.height;
    }

    public final int draw(Graphics pen, boolean focus) {
        FontUtil.drawString(pen, this.label, this.x, this.y, 0, 2);
        this.box.fill(pen, 0xffffff);
        Panel.drawFrame(pen, this.box, Theme.frameLight, Theme.frameDark);

        if (focus) {
            // The focus outline is two rectangles, one and two pixels outside the box.
            Panel.drawRect(pen, this.box.getX() - 1, this.box.getY() - 1, 2 + this.box.getWidth(), 2 + this.box.getHeight(), Theme.focusColor);
            Panel.drawRect(pen, this.box.getX() - 2, this.box.getY() - 2, 4 + this.box.getWidth(), 4 + this.box.getHeight(), Theme.focusColor);
        }
        FontUtil.drawString(pen, this.visibleText, this.box.getX() + 3, this.box.getY(), 0, 3);

        return 0;
    }

    // checks if point is in self
    public final boolean contains(int x, int y) {
        return this.box.contains(x, y);
    }

    // applies bounds
    public final void applyBounds() {
        // The box takes the element area below the label strip, as in setPosition.
        int correction = 0;
        if (this.label.length() > 0) {
            correction = this.labelOffset;
        }
        this.box.setBounds(this.x, this.y + correction, this.width, this.height - correction);
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("gi");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
