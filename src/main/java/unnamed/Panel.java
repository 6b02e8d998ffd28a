/*
 * Stores a rectangle's position and size, tests points against it, and paints it filled, as a
 * two-tone frame or as an outline. setBounds is setPosition followed by setSize. Each drawing
 * method leaves the Graphics color set to the last color it used.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// a rectangle on the screen
public final class Panel {
    private int x;
    private int y;
    private int width;
    private int height;
    public int extent;

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setBounds(int x, int y, int width, int height) {
        setPosition(x, y);
        setSize(width, height);
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final boolean contains(int px, int py) {
        // Bounds are half-open: with x=0 and width=10, px 9 is inside and px 10 is outside, and a
        // zero width contains nothing.
        return px >= this.x && py >= this.y && px < this.x + this.width && py < this.y + this.height;
    }

    public final void fill(Graphics pen, int color) {
        pen.setColor(color);
        pen.fillRect(this.x, this.y, this.width, this.height);
    }

    // light edge at top and left, dark at bottom and right
    public static void drawFrame(Graphics pen, Panel p, int light, int dark) {
        // The last pixel column and row are x+width-1 and y+height-1, so a 10-wide panel at x 0
        // ends at column 9.
        int right = p.x + p.width - 1;
        int bottom = p.y + p.height - 1;
        pen.setColor(light);
        pen.drawLine(p.x, p.y, right, p.y);
        pen.drawLine(p.x, p.y, p.x, bottom);
        pen.setColor(dark);
        pen.drawLine(p.x, bottom, right, bottom);
        pen.drawLine(right, p.y, right, bottom);
    }

    // outlines a w by h rectangle
    public static void drawRect(Graphics pen, int x, int y, int w, int h, int color) {
        pen.setColor(color);
        // Graphics.drawRect covers w+1 by h+1 pixels, so passing w-1 and h-1 keeps the outline
        // exactly w by h.
        pen.drawRect(x, y, w - 1, h - 1);
    }
}
