package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone's runtime starts: shows the splash screen, which hands over to the menu.
 */
public final class StartMidlet extends MIDlet {

    private SplashCanvas splash;

    protected final void startApp() {
        // startApp runs again when the MIDlet resumes from pause. The existing splash is reused
        // but shown again.
        if(splash == null) {
            splash = new SplashCanvas(this);
        }
        show(splash);
    }

    public final void show(Displayable displayable) {
        Display.getDisplay(this).setCurrent(displayable);
    }

    protected final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        // Public, so other classes can end the MIDlet through it.
        notifyDestroyed();
    }
}
