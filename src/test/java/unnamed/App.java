package unnamed;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// starts the app once for all tests, headless, with record stores in memory
final class App {
    // the stores that opening the cache creates
    static final List STORES = Arrays.asList(new String[] {"GALAXYRMS", "GALAXYRMS2", "SKIN", "RMSIMG_KEYS", "SMILE_STATUSES"});
    static Host host;
    static Screen screen;

    static synchronized Screen start() throws InterruptedException {
        if (screen == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.Host"});
            host = (Host) MIDletBridge.getCurrentMIDlet();
            // the display shows the screen on its own thread
            for (int i = 0; i < 100 && screen == null; i++) {
                screen = (Screen) Display.getDisplay(host).getCurrent();
                if (screen == null) Thread.sleep(50);
            }
        }
        return screen;
    }

    static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
