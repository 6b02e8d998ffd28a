/*
 * Builds an ImageRmsCache before showing a Screen, whose constructor reads the cache's free size.
 * Pause and destroy do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// the MIDlet that starts the app
public final class Host extends MIDlet {
    protected void startApp() {
        new ImageRmsCache();
        Display.getDisplay(this).setCurrent(new Screen(this));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
