/*
 * Timer task that drives the game screen: each run refreshes ads, flips the hint flag and repaints
 * while selecting, advances game time by 5, and repaints on every second run.
 */
package app;

import java.util.TimerTask;

final class GameTicker extends TimerTask {

    private GameCanvas game;
    private static int tickCount = 0;

    public GameTicker(GameCanvas gameCanvas) {
        game = gameCanvas;
    }

    public final void run() {
        try {
            game.refreshAds();

            if(game.selecting) {
                if(game.showHint) {
                    game.showHint = false;
                } else {
                    game.showHint = true;
                }
                game.repaint();
            }

            if(!game.showingMenu && !game.levelCleared && !game.gameOver) {
                // Game time advances only while no menu, cleared-level or game-over screen is up.
                game.tick(5);
            }
            if(++tickCount % 2 == 0) {
                game.repaint();
            }
        } catch(Exception exception) {
            // Catching here keeps an exception from escaping run, which would end the Timer thread
            // and every later tick.
            System.out.println("in run " + exception);
        }
    }
}
