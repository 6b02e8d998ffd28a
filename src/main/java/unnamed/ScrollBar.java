/*
 * A component that either fills its area with one color or only records its position and size,
 * depending on the constructor. Only the color constructor sets showing, which lets place set the
 * extent and paint fill the area; the other two may set active instead and take their sizes from
 * font metrics cached in static fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public final class ScrollBar extends Component {
    /**
     * lineHeight and spaceWidth stay 0 until initSizes measures them, and the cleaning routine
     * sets them back to 0 so they are measured again.
     */
    private static int lineHeight;
    private static int spaceWidth;
    private static int defaultColor;
    private boolean active;
    private boolean showing;

    static {
        MultiME.classLoaded("gh");
        defaultColor = 0xcacaca;
    }

    public ScrollBar(Screen parent) {
        super(parent);
        initSizes();
        // Zero width and two thirds of a line tall; a 20 px line gives 13 px.
        this.area.setSize(0, (2 * lineHeight) / 3);
        active = true;
    }

    public ScrollBar(Screen parent, int width, int height, boolean scaled) {
        super(parent);
        initSizes();
        if (!scaled) {
            this.area.setSize(width, height);
        } else {
            // Width counts spaces and height is a percent of a line. For example, a height of 150
            // with a 20 px line gives 30 px.
            this.area.setSize(width * spaceWidth, height * lineHeight / 100);
        }
        if (height > 0)
            active = true;
    }

    public ScrollBar(Screen parent, int width, int height, int color) {
        super(parent);
        this.area.setSize(width, height);
        if (color == -1) {
            color = defaultColor;
        }
        super.color = color;
        showing = true;
    }

    private static void initSizes() {
        if (lineHeight == 0)
            lineHeight = FontUtil.getHeight(2);
        if (spaceWidth == 0)
            spaceWidth = FontUtil.charWidth(' ', 2);
    }

    /**
     * True only for a ScrollBar built active; any other component, or null, gives false.
     */
    public static boolean isActive(Component component) {
        boolean is = false;
        if (component instanceof ScrollBar) {
            if (((ScrollBar) component).active)
                is = true;
        }
        return is;
    }

    public final void place(int x, int y, int maxExtent) {
        this.area.setPosition(x, y);
        if (!showing) {
            return;
        }
        int chh = this.area.getWidth();
        // The extent is the width, capped at maxExtent.
        chh = Math.min(chh, maxExtent);
        // For example, a width of 40 with maxExtent 30 sets an extent of 30.
        this.area.extent = chh;
    }

    public final void paint(Graphics pen) {
        if (!showing) {
            return;
        }
        super.area.fill(pen, color);
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("gh");
        defaultColor = 0xcacaca;
    }

    public static void staticSuperCleaningRoutine() {
        lineHeight = 0;
        spaceWidth = 0;
        defaultColor = 0;
    }

}
