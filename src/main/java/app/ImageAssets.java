/*
 * Loads every image the game draws from the jar into static fields, so other classes read them as
 * ImageAssets fields without holding an instance. SplashCanvas constructs it at start-up, before
 * the menu is built. All loads share one try block in a fixed order. The first load that throws
 * ends loading there, leaving that field and every later one as it was, and arrays partly filled.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageAssets {

    protected static Image background;
    protected static Image gameBackground;
    protected static Image transition;
    /**
     * Ten frames: slot i-1 holds /animation/i.png, so the files are numbered 1 to 10 while the
     * array runs 0 to 9.
     */
    protected static Image[] animationFrames;
    protected static Image eraser;
    protected static Image menuBar;
    protected static Image menuBarTop;

    protected static Image stageFailed;
    protected static Image levelCleared;
    protected static Image gameComplete;

    protected static Image shareScore;

    /**
     * Six entries each, indexed 0 to 5 by the same number as the file name; LevelLoader never sets
     * more than six ball types.
     */
    protected static Image[] ballImages;
    protected static Image[] ballDecreasingImages;

    protected static Image lockIcon;
    protected static Image unlockIcon;

    /**
     * Six entries whose order is the order of the main menu; MenuCanvas picks its action by this
     * index.
     */
    protected static Image[] mainMenuImages;
    protected static Image[] gameMenuImages;
    /**
     * Same as gameMenuImages except slot 1, which holds 3.png instead of 1.png.
     */
    protected static Image[] gameMenuAltImages;
    protected static Image[] scoreMenuImages;
    public static Image lskrskImage;


    /**
     * Each construction reloads and reassigns every field.
     */
    protected ImageAssets() {
        try {
            mainMenuImages = new Image[6];
            for(int i = 0; i < mainMenuImages.length; i++) {
                mainMenuImages[i] = Image.createImage("/mainMenu/" + i + ".png");
            }
            gameMenuImages = new Image[3];
            gameMenuAltImages = new Image[3];
            gameMenuImages[0] = Image.createImage("/gameMenu/0.png");
            gameMenuImages[1] = Image.createImage("/gameMenu/1.png");
            gameMenuImages[2] = Image.createImage("/gameMenu/2.png");
            gameMenuAltImages[0] = Image.createImage("/gameMenu/0.png");
            gameMenuAltImages[1] = Image.createImage("/gameMenu/3.png");
            gameMenuAltImages[2] = Image.createImage("/gameMenu/2.png");
            scoreMenuImages = new Image[4];
            for(int i = 0; i < scoreMenuImages.length; i++) {
                scoreMenuImages[i] = Image.createImage("/scoreMenu/" + i + ".png");
            }
            menuBarTop = Image.createImage("/menubar1.png");
            menuBar = Image.createImage("/menubar.png");
            background = Image.createImage("/background.png");
            gameBackground = Image.createImage("/gbg.png");
            eraser = Image.createImage("/eraser.png");
            lskrskImage = Image.createImage("/lskrsk.png");

            transition = Image.createImage("/trans.png");

            stageFailed = Image.createImage("/stagefailed.png");
            levelCleared = Image.createImage("/levelcleared.png");
            gameComplete = Image.createImage("/gamecomplete.png");

            shareScore = Image.createImage("/sharescore.png");
            System.out.println("11");
            lockIcon = Image.createImage("/lock.png");
            unlockIcon = Image.createImage("/unlock.png");

            ballImages = new Image[6];
            ballDecreasingImages = new Image[6];
            int i;

            System.out.println("22");

            for(i = 0; i < 6; i++) {
                System.out.println("iii : " + i);
                ballImages[i] = Image.createImage("/balls/" + i + ".png");
                ballDecreasingImages[i] = Image.createImage("/ballsDecreasing/" + i + ".png");
            }

            animationFrames = new Image[10];

            for(i = 1; i <= 10; i++) {
                animationFrames[i - 1] = Image.createImage("/animation/" + i + ".png");
            }

        } catch(IOException ioexception) {
            ioexception.printStackTrace();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
