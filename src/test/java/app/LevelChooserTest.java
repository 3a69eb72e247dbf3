/*
 * Checks the level chooser for a saved game. The setup clears level 1 and takes Play Next, which
 * unlocks level 2 and stores the score. The tests open the chooser from the first menu item and
 * play level 2 with that stored score. They also confirm that taps on locked levels are ignored
 * and that Back returns to the menu.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelChooserTest extends GameHarness {

    /**
     * The score right after Play Next, which the chooser must load into the game.
     */
    static int savedScore;

    /** Clears level 1 and takes Play Next, which saves progress. */
    @BeforeClass
    public static void clearLevelOne() throws Exception {
        start("http://localhost:1/scores");
        newGame(GameJobsTest.ONE_COLOUR);
        tapCell(0, 0);
        settle();
        tap(LEFT_BUTTON);
        savedScore = game.score;
        toMenu();
    }

    @Test
    public void chooserOpensSavedLevelsAndPlaysOneWithTheSavedScore() throws Exception {
        tapMenuItem(0);
        assertTrue(current() instanceof ResumeScreen);
        assertTrue(RecordStorage.unlockedLevels[1]);
        for(int i = 2; i < 12; i++) {
            assertFalse(RecordStorage.unlockedLevels[i]);
        }
        tapLevel(2);
        assertSame(game, current());
        assertEquals(2, GameCanvas.level);
        assertEquals(savedScore, game.score);
        toMenu();
    }

    @Test
    public void lockedLevelStaysAndBackReturnsToMenu() throws Exception {
        tapMenuItem(0);
        ResumeScreen chooser = (ResumeScreen) current();
        // Levels 3 and 12 are locked, so both taps leave the chooser current.
        tapLevel(3);
        tapLevel(12);
        assertSame(chooser, current());
        tap(RIGHT_BUTTON);
        assertSame(menu, current());
    }
}
