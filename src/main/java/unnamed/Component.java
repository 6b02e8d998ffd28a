/*
 * Pairs a Panel area, made new per instance, with an int color.
 */
package unnamed;

public class Component {
    public Panel area;
    public int color;

    public Component(Screen parent) {
        this.area = new Panel();
    }
}
