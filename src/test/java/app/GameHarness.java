package app;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Starts the game in MicroEmulator's headless device (240x320, record stores in memory) and taps
 * it as a player would. Coordinates follow the shipped placeholder art.
 */
abstract class GameHarness {

    /**
     * The soft keys on the 240x320 device: left half and right half, near the bottom edge.
     */
    static final int[] LEFT_BUTTON = { 60, 305 };
    static final int[] RIGHT_BUTTON = { 180, 305 };
    static Displayable firstShown;
    static MenuCanvas menu;
    static GameCanvas game;

    static void start(String scoreUrl) throws Exception {
        File jad = File.createTempFile("game", ".jad");
        FileWriter out = new FileWriter(jad);
        // MIDlet-1 names the class the emulator starts. Score-URL is what the game reads through
        // getAppProperty.
        out.write("MIDlet-1: Bubble Poppers, /logo.png, app.StartMidlet\nScore-URL: " + scoreUrl + "\n");
        out.close();
        org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "app.StartMidlet", "--propertiesjad", jad.getPath() });
        // Waits up to 5 s for the first screen. firstShown keeps it before the menu replaces it,
        // and is set only once per JVM.
        for(int i = 0; i < 100 && firstShown == null; i++) {
            Thread.sleep(50);
            firstShown = display().getCurrent();
        }
        // Waits up to 20 s for the menu. If it never comes, the cast below throws.
        for(int i = 0; i < 200 && !(display().getCurrent() instanceof MenuCanvas); i++) {
            Thread.sleep(100);
        }
        menu = (MenuCanvas) display().getCurrent();
        game = menu.game;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Press, let the screen paint (menus pick the item under the pointer while painting), release. */
    static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        Thread.sleep(150);
        display().pointerReleased(x, y);
        Thread.sleep(150);
    }

    static void tap(int[] point) throws InterruptedException {
        tap(point[0], point[1]);
    }

    static void tapMenuItem(int item) throws InterruptedException {
        // Main menu items are 33 px apart, starting at y 64. The in-game menu's items start at y
        // 130.
        tapItem(64 + 33 * item, item);
    }

    static void tapGameMenuItem(int item) throws InterruptedException {
        tapItem(130 + 33 * item, item);
    }

    /** Releases once a paint has picked the item under the pointer. */
    static void tapItem(int y, int item) throws InterruptedException {
        display().pointerPressed(120, y);
        // Waits up to 2 s for the selection, then releases anyway.
        for(int i = 0; i < 100 && menu.scrollMenu.selected != item; i++) {
            Thread.sleep(20);
        }
        display().pointerReleased(120, y);
        Thread.sleep(150);
    }

    /** The level chooser's grid: three columns of 56x52 cells from (36, 41). */
    static void tapLevel(int level) throws InterruptedException {
        // Level 5 is column 1, row 1, so the tap lands at (120, 119). These numbers match
        // ResumeScreen with a 40x40 icon and a 30 px soft-key image.
        tap(36 + 56 * ((level - 1) % 3) + 28, 41 + 52 * ((level - 1) / 3) + 26);
    }

    static void tapCell(int row, int col) throws InterruptedException {
        // Board cells are 28 px, starting at (8, 74). tapCell(6, 6) taps (190, 256).
        tap(8 + 28 * col + 14, 74 + 28 * row + 14);
    }

    static void toMenu() throws InterruptedException {
        menu.showMenu();
        for(int i = 0; i < 50 && current() != menu; i++) {
            Thread.sleep(50);
        }
    }

    /** A new game from the menu, with the board set to rows of the given colours. */
    static void newGame(String[] rows) throws InterruptedException {
        toMenu();
        tapMenuItem(0);
        // With a saved game, New Game opens the level chooser, and level 1 is taken there.
        if(current() instanceof ResumeScreen) {
            tapLevel(1);
        }
        setBoard(rows);
    }

    static void setBoard(String[] rows) {
        for(int i = 0; i < 7; i++) {
            for(int j = 0; j < 8; j++) {
                char c = rows[i].charAt(j);
                // '.' stands for 99, the empty cell. Each row string needs at least 8 characters.
                game.grid[i][j] = c == '.' ? 99 : c - '0';
            }
        }
    }

    static String board() {
        StringBuffer text = new StringBuffer();
        for(int i = 0; i < 7; i++) {
            for(int j = 0; j < 8; j++) {
                text.append(game.grid[i][j] == 99 ? "." : String.valueOf(game.grid[i][j]));
            }
            // Rows are joined by '/', with none after the last.
            text.append(i < 6 ? "/" : "");
        }
        return text.toString();
    }

    /** Waits for the pop and erase animations to end. */
    static void settle() throws InterruptedException {
        // A '-' appears while any cell holds a negative value. Waits up to 5 s for that and for
        // erasing to end, then a fixed 1.2 s.
        for(int i = 0; i < 100 && (game.erasing || board().indexOf('-') >= 0); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(1200);
    }

    /**
     * Returns false instead of throwing, so the caller's assert reports the failure.
     */
    static boolean waitFor(Class screen) throws InterruptedException {
        for(int i = 0; i < 100 && !screen.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        return screen.isInstance(current());
    }
}
