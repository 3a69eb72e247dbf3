/*
 * Drives the start menu through the harness: the game is started once with a score URL and every
 * message text the emulator shows is recorded, then each test taps menu items and checks which
 * screen is current. The tests share one running game, so its menu, game canvas and TextOffset
 * state carry over from one test to the next.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Exit ends the MIDlet, so it runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartMenuTest extends GameHarness {

    /**
     * Filled from the emulator's message listener and polled by the site test for the site URL.
     */
    static final Vector messages = new Vector();

    @BeforeClass
    public static void startGame() throws Exception {
        start("http://localhost:1/scores");
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });
    }

    @Test
    public void aboutAndHelpScrollAndReturnToMenuAtTheirTop() throws Exception {
        tapMenuItem(3);
        assertTrue(current() instanceof InfoScreen);
        tap(RIGHT_BUTTON);
        assertSame(menu, current());

        tapMenuItem(4);
        InfoScreen info = (InfoScreen) current();
        // Pressing at y 200 and dragging to y 150 scrolls the text up by 50, giving offset -50.
        info.pointerPressed(120, 200);
        info.pointerDragged(120, 150);
        assertEquals(-50, TextOffset.offsetY);
        // Dragging to 300 would give +100, but the offset stops at 0, the top.
        info.pointerDragged(120, 300);
        assertEquals(0, TextOffset.offsetY);
        info.pointerDragged(120, 240);
        tap(RIGHT_BUTTON);
        assertSame(menu, current());
        // Reopening item 3 after item 4 was scrolled checks that the offset is back at the top.
        tapMenuItem(3);
        assertEquals(0, TextOffset.offsetY);
        tap(RIGHT_BUTTON);
    }

    @Test
    public void menuAfterSplashAndNewGameStartsLevelOne() throws Exception {
        assertTrue(firstShown instanceof SplashCanvas);
        assertSame(menu, current());
        assertEquals(6, ImageAssets.mainMenuImages.length);
        tapMenuItem(0);
        assertSame(game, current());
        assertEquals(1, GameCanvas.level);
        assertEquals(0, game.score);
        assertEquals(7, game.grid.length);
        // The new level's grid is 7 rows of 8 cells, each holding 0, 1 or 2.
        for(int i = 0; i < 7; i++) {
            assertEquals(8, game.grid[i].length);
            for(int j = 0; j < 8; j++) {
                assertTrue(game.grid[i][j] >= 0 && game.grid[i][j] < 3);
            }
        }
        toMenu();
    }

    @Test
    public void siteOpensAndExitEndsTheMidlet() throws Exception {
        tapMenuItem(2);
        // Polls up to 40 times, 50 ms apart, about 2 seconds, because the message can arrive after
        // the tap returns.
        for(int i = 0; i < 40 && messages.toString().indexOf(Fonts.url) < 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(messages.toString().indexOf(Fonts.url) >= 0);
        assertSame(menu, current());
        Object midlet = MIDletBridge.getCurrentMIDlet();
        tapMenuItem(5);
        // Half a second for Exit to take effect before checking that the current MIDlet is no
        // longer the captured one.
        Thread.sleep(500);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
