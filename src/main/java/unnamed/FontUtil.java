/*
 * Maps an int font code to a plain system font, then measures or draws text with it. drawString
 * sets both the font and the color on the Graphics before drawing, so the caller's pen keeps them
 * afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontUtil {
    // font 2 is the small one for labels, any other the medium one
    private static Font get(int font) {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, font == 2 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
    }

    public static int getHeight(int font) {
        return get(font).getHeight();
    }

    public static int charWidth(char c, int font) {
        return get(font).charWidth(c);
    }

    public static void drawString(Graphics pen, String text, int x, int y, int color, int font) {
        pen.setFont(get(font));
        pen.setColor(color);
        // TOP|LEFT puts the text's top-left corner at x, y.
        pen.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
