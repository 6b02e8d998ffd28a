/*
 * The constructor fills the box once with the cache's free size. Each paint clears to white, sizes
 * the box to one font-3 line plus 2, draws it focused, and then places the bar four pixels under
 * the box's y plus height. The box must therefore be sized before the bar is placed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// shows the free record-store space in a box, with a bar under it
public final class Screen extends Canvas {
    private WrappedTextBox box;
    private ScrollBar bar;

    public Screen(Host host) {
        this.box = new WrappedTextBox(host);
        this.box.label = "Free space";
        this.box.setText("" + ImageRmsCache.getAvailableSize());
        this.bar = new ScrollBar(this, getWidth() - 8, 6, -1);
    }

    protected void paint(Graphics pen) {
        pen.setColor(0xffffff);
        pen.fillRect(0, 0, getWidth(), getHeight());
        this.box.setPosition(4, 4);
        this.box.setSize(getWidth() - 8, FontUtil.getHeight(3) + 2);
        this.box.draw(pen, true);
        this.bar.place(4, this.box.y + this.box.height + 4, getHeight());
        this.bar.paint(pen);
    }
}
