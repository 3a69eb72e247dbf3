/*
 * Plays whole game situations through the emulated screen: popping groups, the eraser on lone
 * balls, clearing a level, game over, the in-game options menu and finishing the last level. Each
 * test sets the board to a 7 by 8 pattern of colour digits, taps cells, and waits for the
 * animations through settle. It then checks the score, the board, the game's flags and the stored
 * records. The score URL points at port 1 on localhost.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameJobsTest extends GameHarness {

    /**
     * Two colours alternate, so no two balls side by side or stacked match; only the eraser can
     * remove a ball here.
     */
    static final String[] NO_PAIRS = { "01010101", "10101010", "01010101", "10101010", "01010101", "10101010", "01010101" };
    /**
     * One colour everywhere, so a single tap clears all 56 balls.
     */
    static final String[] ONE_COLOUR = { "22222222", "22222222", "22222222", "22222222", "22222222", "22222222", "22222222" };

    @BeforeClass
    public static void startGame() throws Exception {
        start("http://localhost:1/scores");
    }

    @Test
    public void groupPopsScoresLetsBallsFallAndClosesColumns() throws Exception {
        // Column 6 ends in a pair of 2s in its last two rows, and column 1 is all 2s.
        newGame(new String[] { "02010101", "12101010", "02010101", "12101010", "02010101", "12101020", "02010121" });
        game.score = 0;
        tapCell(6, 6);
        settle();
        assertEquals(40, game.score);
        tapCell(3, 1);
        settle();
        // The seven 2s of column 1 add 7 * 40 to the 40 from the pair.
        assertEquals(40 + 7 * 40, game.score);
        // The five balls above the pair fell two rows in column 6. Column 0 moved right to fill
        // the emptied column 1, which leaves column 0 empty.
        assertEquals(".00101.1/.11010.0/.0010101/.1101010/.0010101/.1101010/.0010101", board());
    }

    @Test
    public void loneBallCostsAnEraserAndNeedsOne() throws Exception {
        // The pair of 2s in the last row is still a move, so using up the eraser must not end the
        // game.
        newGame(new String[] { "01010101", "10101010", "01010101", "10101010", "01010101", "10101010", "01010122" });
        game.eraserCount = 1;
        tapCell(0, 0);
        settle();
        assertEquals(0, game.eraserCount);
        assertEquals('.', board().charAt(0));
        // With no eraser left, tapping another lone ball leaves it in place.
        tapCell(0, 2);
        settle();
        assertEquals(".1010101", board().substring(0, 8));
        assertFalse(game.gameOver);
    }

    @Test
    public void clearedBoardPlayNextSavesProgressAndMainMenuAsksToShare() throws Exception {
        newGame(ONE_COLOUR);
        game.score = 0;
        game.eraserCount = 2;
        tapCell(0, 0);
        settle();
        assertTrue(game.levelCleared);
        tap(LEFT_BUTTON);
        assertEquals(2, GameCanvas.level);
        assertEquals(3, game.eraserCount);
        assertTrue(game.score > 5600 + 200);
        // load re-reads the record store, which shows that Play Next saved the flag, level 2's
        // unlock and the score.
        menu.storage.load();
        assertTrue(RecordStorage.savedFlag);
        assertTrue(RecordStorage.unlockedLevels[1]);
        assertEquals(game.score, RecordStorage.savedScore);

        setBoard(ONE_COLOUR);
        tapCell(0, 0);
        settle();
        // The first Right press asks to share: the game stays current with the level raised to 3.
        // The second Right declines and reaches the menu.
        tap(RIGHT_BUTTON);
        assertEquals(3, GameCanvas.level);
        assertSame(game, current());
        tap(RIGHT_BUTTON);
        assertTrue(waitFor(MenuCanvas.class));
    }

    @Test
    public void clearedBoardMainMenuWithFewPointsGoesToMenu() throws Exception {
        // Only a pair is left, so clearing it earns few points, and Main Menu goes to the menu
        // without asking to share.
        newGame(new String[] { "........", "........", "........", "........", "........", "........", "11......" });
        game.score = 0;
        game.eraserCount = 0;
        tapCell(6, 0);
        settle();
        assertTrue(game.levelCleared);
        tap(RIGHT_BUTTON);
        assertTrue(waitFor(MenuCanvas.class));
    }

    @Test
    public void gameOverPlayAgainRestoresSavedScoreAndMainMenuLeaves() throws Exception {
        // Stores a saved game with score 777, which Play Again must restore along with 3 erasers.
        menu.storage.save(true, 2, 3, new boolean[12], 777, "Bubble Poppers");
        newGame(NO_PAIRS);
        game.eraserCount = 1;
        // The checkerboard plus one eraser: erasing one ball leaves no move, so the game ends.
        tapCell(0, 0);
        settle();
        assertTrue(game.gameOver);
        tap(LEFT_BUTTON);
        assertFalse(game.gameOver);
        assertEquals(777, game.score);
        assertEquals(3, game.eraserCount);

        setBoard(NO_PAIRS);
        game.eraserCount = 1;
        tapCell(0, 0);
        settle();
        tap(RIGHT_BUTTON);
        assertTrue(waitFor(MenuCanvas.class));
        // Leaving from game over resets the score to 0.
        assertEquals(0, game.score);
    }

    @Test
    public void optionsMenuResumesTogglesStoredSoundAndQuits() throws Exception {
        newGame(NO_PAIRS);
        tap(RIGHT_BUTTON);
        assertTrue(game.showingMenu);
        // Options item 1 toggles the sound, and the new setting must appear as byte 0 in record 1
        // of the sound store.
        tapGameMenuItem(1);
        assertFalse(game.showingMenu);
        assertFalse(SoundController.soundOn);
        RecordStore sound = RecordStore.openRecordStore("vmsSound", false);
        assertEquals(0, sound.getRecord(1)[0]);
        sound.closeRecordStore();
        tap(RIGHT_BUTTON);
        tapGameMenuItem(1);
        assertTrue(SoundController.soundOn);
        tap(RIGHT_BUTTON);
        tapGameMenuItem(0);
        assertFalse(game.showingMenu);
        assertSame(game, current());
        tap(RIGHT_BUTTON);
        // At level 1, Quit goes straight to the menu without asking to share.
        tapGameMenuItem(2);
        assertTrue(waitFor(MenuCanvas.class));
    }

    @Test
    public void levelTwelveClearedCompletesTheGame() throws Exception {
        newGame(ONE_COLOUR);
        // Clearing level 12: Play Next wraps to level 1 with score 0, while Main Menu keeps level
        // 12, clears the cleared flag and stays until a second Right.
        GameCanvas.level = 12;
        tapCell(0, 0);
        settle();
        assertTrue(game.levelCleared);
        tap(LEFT_BUTTON);
        assertEquals(1, GameCanvas.level);
        assertEquals(0, game.score);

        GameCanvas.level = 12;
        setBoard(ONE_COLOUR);
        tapCell(0, 0);
        settle();
        tap(RIGHT_BUTTON);
        assertEquals(12, GameCanvas.level);
        assertFalse(game.levelCleared);
        assertSame(game, current());
        tap(RIGHT_BUTTON);
        assertTrue(waitFor(MenuCanvas.class));
    }
}
