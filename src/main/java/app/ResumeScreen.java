/*
 * Lays out the twelve levels as a 3 by 4 grid, centred in the space above the soft-key image. The
 * cell size comes from the unlock icon. Each cell is drawn open or locked from
 * RecordStorage.unlockedLevels. A tap is mapped back to a cell by integer division. A tap on an
 * open cell sets the static GameCanvas.level, loads the saved score into the game, starts the
 * level and makes the game current.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level chooser for a saved game: the twelve levels in a grid, unlocked ones with their number.
 * Tapping an unlocked level plays it with the saved score; Back returns to the menu.
 */
public final class ResumeScreen extends Canvas {

    private MenuCanvas menu;
    private final int columns = 3;
    private final int gridRows = 4;

    public ResumeScreen(MenuCanvas menuCanvas) {
        menu = menuCanvas;
        setFullScreenMode(true);
    }

    /**
     * Level 1 is always open.
     */
    private boolean isUnlocked(int levelIndex) {
        // levelIndex is zero-based, so index 0 is level 1.
        return levelIndex == 0 || RecordStorage.unlockedLevels[levelIndex];
    }

    private int cellWidth() {
        return ImageAssets.unlockIcon.getWidth() + 16;
    }

    private int cellHeight() {
        return ImageAssets.unlockIcon.getHeight() + 12;
    }

    private int gridX() {
        // For example, a 40 px icon gives 56 px cells, and on a 240 px screen the grid starts at
        // (240 - 168) / 2 = 36.
        return (getWidth() - cellWidth() * columns) / 2;
    }

    private int gridY() {
        // Centred vertically in the height left above the Back bar.
        return (getHeight() - ImageAssets.lskrskImage.getHeight() - cellHeight() * gridRows) / 2;
    }

    protected final void paint(Graphics g) {
        InfoScreen.drawBackground(g, getWidth(), getHeight());
        g.setFont(Fonts.large);
        for(int i = 0; i < columns * gridRows; i++) {
            int x = gridX() + cellWidth() * (i % columns) + cellWidth() / 2;
            int y = gridY() + cellHeight() * (i / columns) + cellHeight() / 2;
            Image icon = isUnlocked(i) ? ImageAssets.unlockIcon : ImageAssets.lockIcon;
            g.drawImage(icon, x, y, Graphics.HCENTER | Graphics.VCENTER);
            if(isUnlocked(i)) {
                g.setColor(0xffffff);
                g.drawString(String.valueOf(i + 1), x, y - Fonts.large.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            }
        }
        InfoScreen.drawBack(g, getWidth(), getHeight());
    }

    protected final void pointerReleased(int x, int y) {
        if(InfoScreen.isBack(x, y, getWidth(), getHeight())) {
            menu.showMenu();
            return;
        }
        // Drops taps left of or above the grid; without this check, integer division would
        // truncate a small negative offset to column or row 0.
        if(x < gridX() || y < gridY()) {
            return;
        }
        int column = (x - gridX()) / cellWidth();
        int row = (y - gridY()) / cellHeight();
        // Taps right of or below the grid fail the bounds checks. The level is the index plus one,
        // so row 1, column 0 plays level 4.
        if(column < columns && row < gridRows && isUnlocked(row * columns + column)) {
            GameCanvas.level = row * columns + column + 1;
            menu.game.score = RecordStorage.savedScore;
            menu.game.startLevel();
            menu.splash.midlet.show(menu.game);
        }
    }
}
