/*
 * Sets the game's number of ball types from the level: 3 for levels 1 and 2, 4 for 3 to 8, 5 for 9
 * and 10, and 6 for 11 and 12. Any other level leaves ballTypes as it was, and nothing else on the
 * game is changed.
 */
package app;

public final class LevelLoader {

    private GameCanvas game;

    public LevelLoader(GameCanvas game) {
        this.game = game;
    }

    protected final void loadLevel(int level) {
        if(level == 1) {
            game.ballTypes = 3;
        } else if(level == 2) {
            game.ballTypes = 3;
        } else if(level == 3) {
            game.ballTypes = 4;
        } else if(level == 4) {
            game.ballTypes = 4;
        } else if(level == 5) {
            game.ballTypes = 4;
        } else if(level == 6) {
            game.ballTypes = 4;
        } else if(level == 7) {
            game.ballTypes = 4;
        } else if(level == 8) {
            game.ballTypes = 4;
        } else if(level == 9) {
            game.ballTypes = 5;
        } else if(level == 10) {
            game.ballTypes = 5;
        } else if(level == 11) {
            game.ballTypes = 6;
        } else if(level == 12) {
            game.ballTypes = 6;
        }
        System.out.println("LEVEL loaded " + level);
    }
}
