/*
 * Drives WrappedTextBox on the running app. It reads the private visibleText by reflection to
 * check how text is cut to the width and shifted by scrolling. It also checks that a label moves
 * the box down by one label line, and it checks the white fill and the focus ring drawn outside
 * the box.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class WrappedTextBoxTest {
    private WrappedTextBox box;

    @Before
    public void start() throws Exception {
        App.start();
        this.box = new WrappedTextBox(App.host);
    }

    private String visible() throws Exception {
        // visibleText is private, so it is read by reflection, and renaming that field breaks
        // these tests.
        Field f = WrappedTextBox.class.getDeclaredField("visibleText");
        f.setAccessible(true);
        return (String) f.get(this.box);
    }

    // a width that fits the first n chars of t and no more
    private static int widthFor(String t, int n) {
        // Widths are summed in font 3 on top of a base of 5, which the assertions expect the box
        // to need besides its text.
        int w = 5;
        for (int i = 0; i < n; i++) w += FontUtil.charWidth(t.charAt(i), 3);
        return w;
    }

    @Test
    public void setTextKeepsWhatFitsAndScrollBackShowsOneMore() throws Exception {
        String t = "abcdefghij";
        this.box.setText(t);
        // Setting the size after the text recomputes what fits: four chars, 'abcd'.
        this.box.setSize(widthFor(t, 4), 20);
        assertEquals("abcd", visible());
        // At offset 0, scrollBack leaves the offset at 0.
        this.box.scrollBack();
        assertEquals(0, this.box.offset);
        assertEquals("abcd", visible());
        this.box.setOffset(2, false);
        // From offset 2, scrollBack steps back one to offset 1, so the shown text starts with
        // 'bc'.
        this.box.scrollBack();
        assertEquals(1, this.box.offset);
        assertTrue(visible().startsWith("bc"));
        this.box.setOffset(5, false);
        // Shorter new text is shown in full even though the offset was 5 before.
        this.box.setText("ab");
        assertEquals("ab", visible());
    }

    @Test
    public void labelPushesTheBoxDown() {
        // The label takes one font-3 line plus 1 pixel above the box.
        int labelOffset = FontUtil.getHeight(3) + 1;
        this.box.setPosition(10, 20);
        // Without a label, the box sits at the given y.
        assertEquals(20, this.box.box.getY());
        this.box.label = "L";
        this.box.setPosition(10, 20);
        // moveBy shifts by (5, 6), so with the label the box lands at y 26 plus the label offset.
        this.box.moveBy(5, 6);
        assertEquals(15, this.box.box.getX());
        assertEquals(26 + labelOffset, this.box.box.getY());
        this.box.setSize(30, 10);
        // contains tests the box rectangle below the label: (16, 27) is outside, and the same
        // point one label offset lower is inside.
        assertFalse(this.box.contains(16, 27));
        assertTrue(this.box.contains(16, 27 + labelOffset));
        // applyBounds keeps the box below the label with its height of 10.
        this.box.applyBounds();
        assertFalse(this.box.contains(16, 27));
        assertEquals(10, this.box.box.getHeight());
    }

    @Test
    public void drawPaintsTheBoxAndItsFocusRing() {
        Image img = Image.createImage(60, 60);
        // A black background makes painted and unpainted pixels differ.
        img.getGraphics().setColor(0);
        img.getGraphics().fillRect(0, 0, 60, 60);
        this.box.setPosition(10, 10);
        this.box.setSize(30, 20);
        this.box.draw(img.getGraphics(), false);
        // The inside of the box is filled white.
        assertEquals(0xffffff, App.pixel(img, 30, 25));
        // Unfocused, nothing is drawn at x 9, just left of the box.
        assertEquals(0, App.pixel(img, 9, 20));
        this.box.draw(img.getGraphics(), true);
        // Focused, a ring two pixels wide is drawn at x 8 and 9 in Theme.focusColor, while x 7
        // stays black.
        assertEquals(Theme.focusColor, App.pixel(img, 9, 20));
        assertEquals(Theme.focusColor, App.pixel(img, 8, 20));
        assertEquals(0, App.pixel(img, 7, 20));
    }
}
