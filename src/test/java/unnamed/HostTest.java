/*
 * Starts the app headless and checks that the cache's stores exist. It also paints the screen into
 * an image and checks the focus color, the white box interior and the grey bar.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HostTest {
    @Test
    public void startOpensTheStoresAndShowsTheScreen() throws Exception {
        Screen screen = App.start();
        assertNotNull(screen);
        List stores = Arrays.asList(RecordStore.listRecordStores());
        assertTrue(stores.containsAll(App.STORES));

        Image img = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(img.getGraphics());
        // The box rectangle starts at Screen's y of 4 plus the label offset, getHeight(3)+1.
        int boxTop = 4 + FontUtil.getHeight(3) + 1;
        // x 3 is just left of the box at x 4, where the focus ring lands because Screen draws the
        // box focused.
        assertEquals(Theme.focusColor, App.pixel(img, 3, boxTop + 5));
        assertEquals(0xffffff, App.pixel(img, screen.getWidth() - 6, boxTop + 2));
        assertEquals(0xcacaca, App.pixel(img, 10, boxTop + FontUtil.getHeight(3) + 2 + 6));
    }
}
