/*
 * First screen: the constructor loads all images and the logo, builds the menu (which builds the
 * game), then starts a Timer that repaints once a second. Each paint advances frame. Frames 0 to 3
 * show the logo over a progress bar, and frame 4 cancels the timer and hands over to the menu,
 * roughly four seconds in.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

    public StartMidlet midlet;
    private MenuCanvas menu;
    private Image logo;
    private Timer timer;
    private int frame;
    private int splashFrames;
    private boolean sizeValid;

    public SplashCanvas(StartMidlet startMidlet) {
        frame = 0;
        splashFrames = 4;
        sizeValid = false;
        midlet = startMidlet;
        setFullScreenMode(true);
        // Images load before the menu is built, so they are ready when the menu first shows.
        new ImageAssets();

        try {
            logo = Image.createImage("/logo.png");
        } catch(IOException ioexception) {
            ioexception.printStackTrace();
        }
        menu = new MenuCanvas(this);
        if(timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 100L, 1000L);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        if(frame >= 0 && frame < splashFrames) {
            g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            if(timer != null) {
                timer.cancel();
                timer = null;
            }
            menu.showMenu();
        }

        // loading progress bar
        int width = getWidth() - 40;
        // Example: width 240 gives a 200-pixel bar of 50-pixel segments, filled 100 pixels at
        // frame 2.
        int segmentWidth = width / splashFrames;
        g.setColor(0x3090c7);
        g.drawRect(20, getHeight() - 20, width, 15);
        g.setColor(0xcc9900);
        g.fillRect(21, getHeight() - 19, segmentWidth * frame, 14);
        frame++;
    }

    protected final void sizeChanged(int width, int height) {
        sizeValid = false;
    }

    public final void keyPressed(int keyCode) {
    }

}
