/*
 * Holds a rectangle, a content height and a scroll offset with its upper limit.
 */
package unnamed;

public class Element {
    public int x;
    public int y;
    public int width;
    public int height;
    public int contentHeight;
    public int offset;
    public int maxOffset;

    public Element(Host host) {
    }

    // keeps the offset within 0..maxOffset
    public final void setOffset(int o, boolean redraw) {
        // Min is taken before max, so a negative maxOffset still yields 0: o=3 with maxOffset=-2
        // gives min -2, then max 0.
        this.offset = Math.max(0, Math.min(o, this.maxOffset));
    }
}
