/*
 * Main menu screen and the owner of the other screens. Its constructor builds the menu list, info,
 * storage, ad, pause, game and resume objects once, and each action shows one of them through the
 * midlet. Touches fall into three bands: the top and bottom strips press and then activate
 * ButtonPanel buttons. The middle band goes to ScrollMenu, whose selected index picks the action
 * on release. A Timer calls tick once a second to repaint and now and then request new ads.
 * showMenu and showNotify start it; hideNotify or starting play cancels it.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.ButtonPanel;

public final class MenuCanvas extends Canvas {

    public SplashCanvas splash;
    public ScrollMenu scrollMenu;
    private InfoScreen infoScreen;
    public GameCanvas game;
    private ResumeScreen resumeScreen;
    public AdControl adControl;
    private PauseScreen pauseScreen;
    public RecordStorage storage;
    private boolean hasSavedGame;
    private static boolean needsLayout = false;
    private Timer adTimer;
    private int adTicks;

    public MenuCanvas(SplashCanvas splashCanvas) {
        adTicks = 0;
        splash = splashCanvas;
        setFullScreenMode(true);
        scrollMenu = new ScrollMenu();
        infoScreen = new InfoScreen(this);
        storage = new RecordStorage(this);
        adControl = new AdControl(this);
        pauseScreen = new PauseScreen(this);
        game = new GameCanvas(this);
        resumeScreen = new ResumeScreen(this);
    }

    public final void showMenu() {
        scrollMenu.setup(ImageAssets.mainMenuImages, ImageAssets.menuBarTop, ImageAssets.menuBar, 0, getWidth(), 0, getHeight());
        hasSavedGame = false;
        ButtonPanel.setTopPressed(false);
        ButtonPanel.setBottomPressed(false);
        game.stopTimer();
        startTimer();
        splash.midlet.show(this);
    }

    protected final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.drawImage(ImageAssets.background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        scrollMenu.draw(g);
        // ScrollMenu.draw leaves its clip on the item area; resetting it to the whole screen lets
        // the edge buttons draw.
        g.setClip(0, 0, getWidth(), getHeight());
        ButtonPanel.layout(getWidth(), getHeight(), 2, getHeight() - 2);
        ButtonPanel.setColor(0xF58E40);

        ButtonPanel.drawTop(g);
        ButtonPanel.drawBottom(g);
    }

    protected final void sizeChanged(int width, int height) {
        needsLayout = false;
    }

    protected final void pointerPressed(int x, int y) {
        scrollMenu.setPointer(x, y);
        // The top strip is y in (0, topHeight + 2) and the bottom one is y in (height -
        // bottomHeight, height). For example, height 320 with bottomHeight 40 gives y 281 to 319.
        // A press marks only that strip's button, and only if it exists.
        if(y > 0 && y < ButtonPanel.topHeight() + 2) {
            if(ButtonPanel.hasTop()) {
                ButtonPanel.setTopPressed(true);
                ButtonPanel.setBottomPressed(false);
            }
        } else if(y > getHeight() - ButtonPanel.bottomHeight() && y < getHeight()) {
            if(ButtonPanel.hasBottom()) {
                ButtonPanel.setBottomPressed(true);
                ButtonPanel.setTopPressed(false);
            }
        } else {
            ButtonPanel.setBottomPressed(false);
            ButtonPanel.setTopPressed(false);
        }
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        scrollMenu.releasePointer(x, y);
        if(y > 0 && y < ButtonPanel.topHeight() + 2) {
            // A button fires only if the press also landed on it, since a press elsewhere clears
            // its flag.
            if(ButtonPanel.topPressed) {
                ButtonPanel.activateTop();
                ButtonPanel.setTopPressed(false);
            }
        } else if(y > getHeight() - ButtonPanel.bottomHeight() && y < getHeight()) {
            if(ButtonPanel.bottomPressed) {
                ButtonPanel.activateBottom();
                ButtonPanel.setBottomPressed(false);
            }
        } else {
            // selected comes from the last ScrollMenu.draw, so it is the item under the pointer at
            // the paint after the press. It is -1 when there is none, which matches no branch.
            int menuIndex = scrollMenu.selected;
            if(menuIndex == 0) {
                stopTimer();
                // The saved flag decides between the resume screen and a fresh game at level 1
                // with score 0.
                storage.load();
                hasSavedGame = RecordStorage.savedFlag;
                if(!hasSavedGame) {
                    GameCanvas.level = 1;
                    game.score = 0;
                    game.startLevel();
                    splash.midlet.show(game);
                } else {
                    splash.midlet.show(resumeScreen);
                }
            } else if(menuIndex == 1) {
                adControl.hideAds(); 
                game.stopTimer();
                pauseScreen.reset();
                PauseScreen.busy = false;
                pauseScreen.selectedIndex = 0;
                splash.midlet.show(pauseScreen);
            } else if(menuIndex == 2) {
                try {
                    splash.midlet.platformRequest(Fonts.url);
                } catch(Exception exception) {
                    exception.printStackTrace();
                }
                // Moving the pointer off-screen clears the highlight on the next paint.
                scrollMenu.releasePointer(-100, -100);
                repaint();
            } else if(menuIndex == 3) {
                // Offsets are reset so the info text starts from its origin each time it is
                // opened.
                TextOffset.offsetX = 0;
                TextOffset.offsetY = 0;
                
                infoScreen.setText( " >     Bubble Poppers >     Licence Version 2.0.0 >     Powered by Sample Games Co. >      >     Email: info@samplegames.example >     Support: support@samplegames.example >     Sales: sales@samplegames.example >      >     All Rights Reserved >     www.samplegames.example >      >      >      >        ");
                splash.midlet.show(infoScreen);
            } else if(menuIndex == 4) {
               TextOffset.offsetX = 0;
                TextOffset.offsetY = 0;
                infoScreen.setText(" >       The rule to play the game is quite simple, you need to select the bubbles of same color to get burst and shrink the board. Be aware to burst the single bubble as it reduce the Eraser and you have less chance to win. >       >       Controls: >      Tap on the bubble to burst or erase. >       >       >      ");
                splash.midlet.show(infoScreen);
            } else if(menuIndex == 5) {
                splash.midlet.destroyApp(true);
            }
        }
        // Both flags are cleared after every release, so a press that ended outside its strip does
        // not stay pressed.
        ButtonPanel.setBottomPressed(false);
        ButtonPanel.setTopPressed(false);
        repaint();
    }

    protected final void pointerDragged(int x, int y) {
    }

    private void startTimer() {
        // The null check stops a second schedule; the first tick comes after 5 s, then one each
        // second.
        if(adTimer == null) {
            adTimer = new Timer();
            adTimer.schedule(new MenuTicker(this), 5000L, 1000L);
        }
    }

    protected final void hideNotify() {
        stopTimer();
        super.hideNotify();
    }

    protected final void showNotify() {
        startTimer();
        super.showNotify();
    }

    public final void tick() {
        adTicks++;
        // adTicks is never reset, so requests fall on ticks 90, 135, 180 and on, counting across
        // menu visits; tick 45 fails the > 50 test.
        if(adTicks > 50 && adTicks % 45 == 0) {
            System.out.println("---In Mainmenu Requesting for updated Ads----");
            ButtonPanel.requestAds();
        }
        repaint();
    }

    private void stopTimer() {
        if(adTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared for startTimer
            // to build a new one.
            adTimer.cancel();
            adTimer = null;
        }
    }
}
