package app;

/**
 * Flood-fills the group of same-type balls orthogonally joined to a tapped cell and clears it.
 */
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

    /**
     * Cells equal to 1 belong to the cluster; 999 marks unset cells. Row and column must be within
     * the grid set by initGrid.
     */
    protected final void burstCluster(int ballType, int i1, int j1) {

        for(int i2 = 0; i2 < rows; i2++) {
            for(int j2 = 0; j2 < cols; j2++) {
                visited[i2][j2] = 999;
                cluster[i2][j2] = 999;
            }
        }
        visited[i1][j1] = 1;
        cluster[i1][j1] = 1;

        int k2 = 0;
        searching = true;

        // Each pass grows the cluster by one ring of neighbours; it stops when a pass counts as
        // many additions as the previous one. k1 counts re-marked cells too, so it is a sweep
        // total, not a count of new cells.
        while(searching) {
            int k1 = 0;
            for(int i2 = 0; i2 < rows; i2++) {
                for(int j2 = 0; j2 < cols; j2++) {
                    if(cluster[i2][j2] == 1 && game.grid[i2][j2] == ballType) {
                        try {
                            if(i2 - 1 >= 0 && game.grid[i2 - 1][j2] == ballType && visited[i2 - 1][j2] != 1) {
                                cluster[i2 - 1][j2] = 1;
                                k1++;
                            }
                            if(i2 + 1 <= rows - 1 && game.grid[i2 + 1][j2] == ballType && visited[i2 + 1][j2] != 1) {
                                cluster[i2 + 1][j2] = 1;
                                k1++;
                            }
                            if(j2 - 1 >= 0 && game.grid[i2][j2 - 1] == ballType && visited[i2][j2 - 1] != 1) {
                                cluster[i2][j2 - 1] = 1;
                                k1++;
                            }
                            if(j2 + 1 <= cols - 1 && game.grid[i2][j2 + 1] == ballType && visited[i2][j2 + 1] != 1) {
                                cluster[i2][j2 + 1] = 1;
                                k1++;
                            }
                            cluster[i2][j2] = 1;
                        } catch(Exception exception) {
                        }
                    }
                }

            }
            if(k1 > 0 && k1 > k2) {
                searching = true;
            } else if(k2 == k1) {
                searching = false;
            }
            k2 = k1;

            // a single ball costs an eraser
            if(k1 == 0 && game.eraserCount > 0) {
                game.grid[i1][j1] = -1;
                game.eraserCount--;
                game.selecting = true;
                game.erasing = true;
                System.out.println("ONLY ONEEEEE");
            }
        }

        int l1 = 0;

        for(int i2 = 0; i2 < rows; i2++) {
            for(int j2 = 0; j2 < cols; j2++) {
                // Only clears when the last pass found neighbours, so a lone cell is never scored
                // here.
                if(cluster[i2][j2] == 1 && k2 > 0) {
                    game.grid[i2][j2] = -1;
                    l1++;
                    game.selecting = true;
                }
            }
        }
        if(l1 > 0) {
            game.addScore(l1);
        }

    }
}
