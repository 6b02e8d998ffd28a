package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public final class ScrollBar extends Component {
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
        // The bar is two thirds of a line tall. For example, a 15 px line gives a 10 px bar.
        this.area.setSize(0, (2 * lineHeight) / 3);
        active = true;
    }

    public ScrollBar(Screen parent, int maxDocs, int spanDocs, boolean spanned) {
        super(parent);
        initSizes();
        if (spanned == false) {
            this.area.setSize(maxDocs, spanDocs);
        } else {
            // Height is spanDocs percent of a line. For example, 150 with a 20 px line gives 30
            // px.
            this.area.setSize(maxDocs * spaceWidth, spanDocs * lineHeight / 100);
        }
        if (spanDocs > 0)
            active = true;
    }

    /**
     * Only this constructor sets showing, so only these bars paint or set an extent in place. A
     * color of -1 selects the default grey.
     */
    public ScrollBar(Screen parent, int base, int range, int color) {
        super(parent);
        this.area.setSize(base, range);
        if (color == -1) {
            color = defaultColor;
        }
        super.color = color;
        showing = true;
    }

    /**
     * A zero value means the size is not measured yet, so each size is computed once and cached.
     */
    private static void initSizes() {
        if (lineHeight == 0)
            lineHeight = FontUtil.getHeight(2);
        if (spaceWidth == 0)
            spaceWidth = FontUtil.charWidth(' ', 2);
    }

    public static boolean isActive(Component costume) {
        boolean is = false;
        if (costume instanceof ScrollBar) {
            if (((ScrollBar) costume).active)
                is = true;
        }
        return is;
    }

    public final void place(int tw, int th, int mh) {
        this.area.setPosition(tw, th);
        if (!showing) {
            return;
        }
        int chh = this.area.getWidth();
        // The extent is the width, capped at mh.
        chh = Math.min(chh, mh);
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
