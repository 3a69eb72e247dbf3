package app;

/**
 * Sends the level and the score to the score board (the Score-URL attribute) on a thread of its
 * own, then returns to the main menu.
 */
final class HighScoreStore implements Runnable {

    private GameCanvas game;
    private int score;

    HighScoreStore(GameCanvas gameCanvas) {
        game = gameCanvas;
    }

    public final void saveScore(int score) {
        this.score = score;
        // Each call starts a new thread, so the network wait never blocks the screen. The score is
        // held in a field until run reads it.
        new Thread(this).start();
    }

    public final void run() {
        try {
            String url = game.menu.splash.midlet.getAppProperty("Score-URL");
            // The level sent is GameCanvas.level at the moment run executes.
            System.out.println("score sent, answer: " + PauseScreen.fetch(url + "?level=" + GameCanvas.level + "&score=" + score));
        } catch(Exception exception) {
            System.out.println("score not sent " + exception);
        }
        // Reached whether or not the send worked.
        game.menu.showMenu();
    }
}
