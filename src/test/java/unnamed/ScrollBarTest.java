/*
 * Checks ScrollBar on the running screen. It covers how constructor sizes scale with the small
 * font, which bars count as active, that place records an extent only for showing bars, and that
 * paint fills only those bars, grey by default.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class ScrollBarTest {
    private Screen screen;

    @Before
    public void start() throws Exception {
        this.screen = App.start();
    }

    @Test
    public void constructorsSizeTheBar() {
        // Heights are percentages of the small font's line height, and the one-argument bar gets
        // two thirds of a line.
        int line = FontUtil.getHeight(2);
        ScrollBar plain = new ScrollBar(this.screen);
        assertEquals(2 * line / 3, plain.area.getHeight());
        assertTrue(ScrollBar.isActive(plain));
        ScrollBar scaled = new ScrollBar(this.screen, 4, 150, true);
        // With true, the width 4 counts space widths in font 2.
        assertEquals(4 * FontUtil.charWidth(' ', 2), scaled.area.getWidth());
        assertEquals(150 * line / 100, scaled.area.getHeight());
        assertTrue(ScrollBar.isActive(scaled));
        ScrollBar flat = new ScrollBar(this.screen, 4, 0, false);
        // With false, the same 4 is taken as raw pixels.
        assertEquals(4, flat.area.getWidth());
        assertFalse(ScrollBar.isActive(flat));
        // A bar built with false, and a plain Component, both count as inactive.
        assertFalse(ScrollBar.isActive(new Component(this.screen)));
    }

    @Test
    public void placeSetsTheExtentOfShowingBarsOnly() {
        ScrollBar showing = new ScrollBar(this.screen, 40, 6, -1);
        showing.place(3, 4, 30);
        assertEquals(30, showing.area.extent);
        showing.place(3, 4, 50);
        // The extent is the placed length capped at 40, the first size argument, so 30 stays 30
        // and 50 becomes 40.
        assertEquals(40, showing.area.extent);
        ScrollBar hidden = new ScrollBar(this.screen, 40, 6, false);
        hidden.place(3, 4, 30);
        // A hidden bar is still moved, but its extent stays 0.
        assertEquals(4, hidden.area.getY());
        assertEquals(0, hidden.area.extent);
    }

    @Test
    public void paintFillsShowingBarsOnly() {
        Image img = Image.createImage(20, 20);
        ScrollBar grey = new ScrollBar(this.screen, 5, 5, -1);
        grey.place(0, 0, 20);
        grey.paint(img.getGraphics());
        // A color of -1 selects the default grey 0xcacaca.
        assertEquals(0xcacaca, App.pixel(img, 2, 2));
        ScrollBar red = new ScrollBar(this.screen, 5, 5, 0xff0000);
        red.place(10, 0, 20);
        red.paint(img.getGraphics());
        // Any other int is used directly as the fill color.
        assertEquals(0xff0000, App.pixel(img, 12, 2));
        ScrollBar hidden = new ScrollBar(this.screen, 5, 5, false);
        hidden.place(0, 10, 20);
        hidden.paint(img.getGraphics());
        // A new mutable Image starts white, so the hidden bar leaves 0xffffff.
        assertEquals(0xffffff, App.pixel(img, 2, 12));
    }
}
