/*
 * Carries an Image, null until setImage; the constructor keeps neither key nor type.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageHolder {
    private Image image;

    public ImageHolder(String key, int type) {
    }

    public final void setImage(Image img) {
        this.image = img;
    }

    public final Image getImage() {
        return this.image;
    }
}
