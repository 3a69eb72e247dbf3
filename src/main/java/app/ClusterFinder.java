/*
 * Clears the group of same-type balls joined up, down, left or right to a tapped cell of the
 * game's grid, and scores it. initGrid must run first to size the scratch arrays, which
 * burstCluster resets on each call. burstCluster sweeps the whole grid repeatedly, marking
 * matching neighbours of marked cells. It then writes -1 into each marked cell and passes the
 * count to addScore. A lone ball is instead cleared by spending an eraser.
 */
package app;

public final class ClusterFinder {

    private GameCanvas game;
    private int rows;
    private int cols;
    private int[][] visited;
    private int[][] cluster;
    private boolean searching;

    public ClusterFinder(GameCanvas game) {
        this.game = game;
    }

    protected final void initGrid(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        visited = new int[this.rows][this.cols];
        cluster = new int[this.rows][this.cols];
        System.out.println("loadCheakSameArray DONE.");
        System.out.println("Row " + this.rows + " Col " + this.cols);
    }

    protected final void burstCluster(int ballType, int row, int col) {

        for(int i = 0; i < rows; i++) {
            for(int j = 0; j < cols; j++) {
                visited[i][j] = 999;
                cluster[i][j] = 999;
            }
        }
        // Only the tapped cell has visited 1, so no neighbour check counts a step back into it.
        visited[row][col] = 1;
        cluster[row][col] = 1;

        int lastFound = 0;
        searching = true;

        // Each pass grows the cluster by one ring of neighbours; it stops when a pass counts as
        // many additions as the previous one. found counts re-marked cells too, so it is a sweep
        // total, not a count of new cells.
        while(searching) {
            int found = 0;
            for(int i = 0; i < rows; i++) {
                for(int j = 0; j < cols; j++) {
                    if(cluster[i][j] == 1 && game.grid[i][j] == ballType) {
                        try {
                            if(i - 1 >= 0 && game.grid[i - 1][j] == ballType && visited[i - 1][j] != 1) {
                                cluster[i - 1][j] = 1;
                                found++;
                            }
                            if(i + 1 <= rows - 1 && game.grid[i + 1][j] == ballType && visited[i + 1][j] != 1) {
                                cluster[i + 1][j] = 1;
                                found++;
                            }
                            if(j - 1 >= 0 && game.grid[i][j - 1] == ballType && visited[i][j - 1] != 1) {
                                cluster[i][j - 1] = 1;
                                found++;
                            }
                            if(j + 1 <= cols - 1 && game.grid[i][j + 1] == ballType && visited[i][j + 1] != 1) {
                                cluster[i][j + 1] = 1;
                                found++;
                            }
                            cluster[i][j] = 1;
                        } catch(Exception exception) {
                        }
                    }
                }

            }
            // Example: one matching neighbour to the right is counted once per sweep. Sweep one
            // gives 1 over 0 and continues; sweep two gives 1 again and stops.
            if(found > 0 && found > lastFound) {
                searching = true;
            } else if(lastFound == found) {
                searching = false;
            }
            lastFound = found;

            // a single ball costs an eraser
            if(found == 0 && game.eraserCount > 0) {
                game.grid[row][col] = -1;
                game.eraserCount--;
                game.selecting = true;
                game.erasing = true;
                System.out.println("ONLY ONEEEEE");
            }
        }

        int cleared = 0;

        for(int i = 0; i < rows; i++) {
            for(int j = 0; j < cols; j++) {
                // This guard stops a lone tapped cell, still marked, from scoring; in the example
                // above two cells become -1 and addScore gets 2.
                if(cluster[i][j] == 1 && lastFound > 0) {
                    game.grid[i][j] = -1;
                    cleared++;
                    game.selecting = true;
                }
            }
        }
        if(cleared > 0) {
            game.addScore(cleared);
        }

    }
}
