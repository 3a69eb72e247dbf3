/*
 * Runs the in-game screen of a ball-popping puzzle on a MIDP Canvas: a grid of coloured balls,
 * touch input, animations, a clock, and end-of-level and menu overlays. State lives in the int
 * grid, where 0 up to ballTypes - 1 is a ball type, -1 is a cell in the current selection or
 * animation and 99 is an empty cell. A set of boolean mode flags is read by both paint and the
 * pointer handlers. startLevel must run before painting or touching, because it sizes the grid,
 * sets the cell metrics and fills the balls. A pop or erase animation advances one frame per
 * paint; when it ends, dropBalls settles the grid and the end tests set the cleared and game-over
 * flags, which the soft-key handlers in pointerReleased then act on.
 */
package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ButtonPanel;

public final class GameCanvas extends Canvas
{

    /**
     * Owning menu screen; its storage, scrollMenu and showMenu are used for saving, the in-game
     * options list and leaving the game.
     */
    MenuCanvas menu;
    private LevelLoader levelLoader;
    private Random random;
    private Timer timer;
    private HighScoreStore highScores;
    private ClusterFinder ballSelector;
    private SoundPlayer soundPlayer;
    private SoundController soundController;
    /**
     * Number of ball types in play: random balls range from 0 to ballTypes - 1, and ballSprites
     * holds one pop sprite per type. startLevel reads it right after levelLoader.loadLevel.
     */
    protected int ballTypes;
    /**
     * Starts at 3, grows by one each time a level is advanced and is reset to 3 on a retry after
     * game over. Game over is only tested once it reaches zero.
     */
    protected int eraserCount;
    /**
     * Static and 1-based, so it is shared by every GameCanvas. Indexes into levelUnlocked use
     * level - 1, and level 12 is treated as the last level.
     */
    public static int level;
    /**
     * Twelve flags, one per level, indexed by level - 1. They are refilled from RecordStorage at
     * each startLevel and handed to storage on save.
     */
    private boolean levelUnlocked[];
    private int rows;
    private int cols;
    private Sprite ballSprites[];
    private Sprite eraserSprite;
    /**
     * Indexed [row][column] with row 0 at the top; cell (i, j) is drawn at gridX + cellWidth * j,
     * gridY + cellHeight * i.
     */
    protected int grid[][];
    /**
     * Top-left pixel of the grid. gridX is set only in startLevel, while gridY is recomputed in
     * initBalls and on every paint so the grid sits on top of the button panel and soft-key bar.
     */
    private int gridX;
    private int gridY;
    private int cellWidth;
    private int cellHeight;
    private int scoreX;
    private int scoreY;
    /**
     * Row, column and ball type of the last touched cell. selBall picks the image and sprite for
     * the selection and both animations, and it is set to -1 when a pop finishes.
     */
    private int selRow;
    private int selCol;
    private int selBall;
    private int popFrame;
    protected int score;
    /**
     * Set by checkLevelEnd when the grid empties, shown on the summary and added to score when the
     * player moves on.
     */
    private int bonusScore;
    /**
     * popping and erasing each run an animation. A selection that is pending when the pointer is
     * released becomes a pop. levelCleared, gameOver, showingConfirm and showingMenu choose which
     * overlay paint shows.
     */
    private boolean popping;
    protected boolean erasing;
    protected boolean selecting;
    protected boolean showHint;
    protected boolean levelCleared;
    protected boolean showingMenu;
    protected boolean gameOver;
    private boolean showingConfirm;
    private int eraseFrame;
    /**
     * Set by the bottom-row scan in dropBalls to say which half of the grid slides toward the
     * centre; both are cleared after each shift pass.
     */
    private boolean shiftLeft;
    private boolean shiftRight;
    private static boolean sized = false;
    /**
     * Elapsed level time, advanced by tick and zeroed by startLevel; checkLevelEnd turns it into
     * seconds for the bonus.
     */
    private int hours;
    private int minutes;
    private int seconds;
    /**
     * Counts tick calls; every fifth call adds one second and resets it to 0.
     */
    private int tickCount;
    private int adCounter = 0;

    /**
     * Builds the helpers with this canvas as their owner and starts with three erasers and no
     * level unlocked. The grid and ball sprites are only created by startLevel.
     */
    public GameCanvas(MenuCanvas menuCanvas)
    {
        menu = menuCanvas;
        super.setFullScreenMode(true);
        levelLoader = new LevelLoader(this);
        random = new Random();
        soundPlayer = new SoundPlayer(this);
        soundController = new SoundController(this);
        ballSelector = new ClusterFinder(this);
        highScores = new HighScoreStore(this);
        eraserCount = 3;
        levelUnlocked = new boolean[12];
        // The eraser sheet is split into four equal-width frames, so its frame sequence has four
        // entries and an erase lasts four paints.
        eraserSprite = new Sprite(ImageAssets.eraser, ImageAssets.eraser.getWidth() / 4, ImageAssets.eraser.getHeight());


    }

    /**
     * Resets the screen for the current level: reloads saved data, rebuilds the grid geometry,
     * sprites and balls, clears every mode flag and restarts the clock. Score and eraserCount keep
     * whatever the caller set, which is how advancing carries them over and a retry restores them
     * beforehand.
     */
    protected final void startLevel()
    {
        // Storage is loaded before the copy below reads RecordStorage.unlockedLevels.
        menu.storage.load();
        soundController.update();

        // RecordStorage.unlockedLevels must not be longer than 12 entries, or the copy runs past the
        // end of levelUnlocked.
        for (int i = 0; i < RecordStorage.unlockedLevels.length; i++)
        {
            levelUnlocked[i] = RecordStorage.unlockedLevels[i];
        }


        // Marks the level being played as unlocked even if storage did not; level must be 1 to 12,
        // or this index is out of range.
        levelUnlocked[GameCanvas.level - 1] = true;
        scoreX = 3;
        scoreY = 5;

        // Fixed grid of 7 rows by 8 columns. Cell spacing follows the size of the first ball image
        // for every type.
        rows = 7;
        cols = 8;
        System.out.println("HAHAHA");
        cellWidth = ImageAssets.ballImages[0].getWidth();
        cellHeight = ImageAssets.ballImages[0].getHeight();
        eraseFrame = 0;
        // Centres the grid horizontally: a 240 px wide canvas with 25 px cells gives (240 - 8 *
        // 25) / 2 = 20.
        gridX = (getWidth() - cellWidth * cols) / 2;
        ballSelector.initGrid(rows, cols);
        // Level data is loaded before ballSprites is sized, because the sprite loop and initBalls
        // both read ballTypes.
        levelLoader.loadLevel(level);
        popping = false;
        selecting = false;
        showHint = false;
        levelCleared = false;
        gameOver = false;
        showingMenu = false;
        showingConfirm = false;
        if (SoundController.soundOn)
        {

            soundPlayer.load();
        }
        // One pop sprite per ball type, each sheet split into four frames to match the popFrame
        // limit in animatePop.
        ballSprites = new Sprite[ballTypes];
        for (int i = 0; i < ballTypes; i++)
        {
            ballSprites[i] = new Sprite(ImageAssets.ballDecreasingImages[i], ImageAssets.ballDecreasingImages[i].getWidth() / 4, ImageAssets.ballDecreasingImages[i].getHeight());
        }

        initBalls(rows);
        seconds = 0;
        minutes = 0;
        hours = 0;
        startTimer();

    }

    /**
     * Sets rows, recomputes gridY and refills the whole grid with random ball types; the parameter
     * i is reused as the row counter once rows holds its value. Any exception is printed and
     * swallowed. The array is allocated before filling, so any cells not reached keep 0, which is
     * ball type 0.
     */
    private void initBalls(int i)
    {
        try
        {
            rows = i;
            // Puts the grid's bottom edge on top of the button panel and soft-key bar: a 320 px
            // canvas with 25 px cells and 7 rows starts the grid at 320 - 175 minus those two
            // heights.
            gridY = (getHeight() - cellHeight * rows) - (ButtonPanel.bottomHeight() + ImageAssets.lskrskImage.getHeight());
            grid = new int[i][cols];
            System.out.println("ball init");
            for (i = 0; i < rows; i++)
            {
                for (int j = 0; j < cols; j++)
                {
                    grid[i][j] = random.nextInt(ballTypes);
                    System.out.print(" " + grid[i][j]);
                }

                System.out.println();
            }

        }
        catch (Exception e)
        {
            System.out.println("in initBall " + e);
        }
    }

    /**
     * Scores a burst of amt balls at a per-ball rate that rises with size: 1-4 balls earn 20 each,
     * 5-7 earn 40, 8-10 earn 60, 11-15 earn 80 and more than 15 earn 100. For example, 4 balls
     * give 80, 5 give 200 and 16 give 1600. Zero or a negative amount adds nothing.
     */
    protected final void addScore(int amt)
    {
        if (amt > 0 && amt <= 4)
        {
            score += amt * 20;
        }
        else
        {
            if ((amt > 4) && (amt <= 7))
            {
                score += amt * 40;
            }
            else
            {
                if ((amt > 7) && (amt <= 10))
                {
                    score += amt * 60;
                }
                else
                {
                    if ((amt > 10) && (amt <= 15))
                    {
                        score += amt * 80;
                    }
                    else
                    {
                        if (amt > 15)
                        {
                            score += amt * 100;
                        }
                    }
                }
            }
        }
    }

    private void drawBalls(Graphics g)
    {
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < cols; j++)
            {
                // -1 marks a cell in the current selection or animation, and 99 marks an empty
                // cell. Both are drawn elsewhere or not at all, so they must not be used as an
                // index into ImageAssets.ballImages. 999 is skipped as well.
                if (grid[i][j] == -1 || grid[i][j] == 99 || grid[i][j] == 999)
                {
                    continue;
                }
                g.drawImage(ImageAssets.ballImages[grid[i][j]], gridX + cellWidth * j, gridY + cellHeight * i, Graphics.TOP | Graphics.LEFT);
            }

        }

    }

    /**
     * Redraws the selected cells as plain balls of ballType, but only while showHint is set.
     * Otherwise those cells stay blank, because drawBalls skips -1.
     */
    private void drawSelection(Graphics g, int ballType)
    {
        for (int j = 0; j < rows; j++)
        {
            for (int k = 0; k < cols; k++)
            {
                if (grid[j][k] != -1)
                {
                    continue;
                }
                if (showHint)
                {
                    g.drawImage(ImageAssets.ballImages[ballType], gridX + cellWidth * k, gridY + cellHeight * j, Graphics.TOP | Graphics.LEFT);
                }
            }

        }

    }

    /**
     * Paints the current eraser frame over every -1 cell, on top of its ball image, and advances
     * eraseFrame once per call. After the last frame the erase ends and the grid is settled. Game
     * over is tested only when no erasers are left, since a player who still has erasers can still
     * clear a cell; then the cleared state is checked.
     */
    private void animateErase(Graphics g, int ballType)
    {
        for (int j = 0; j < rows; j++)
        {
            for (int k = 0; k < cols; k++)
            {
                if (grid[j][k] != -1 || !erasing)
                {
                    continue;
                }

                g.drawImage(ImageAssets.ballImages[ballType], gridX + cellWidth * k, gridY + cellHeight * j, Graphics.TOP | Graphics.LEFT);
                eraserSprite.setRefPixelPosition(gridX + cellWidth * k, gridY + cellHeight * j);
                eraserSprite.setFrame(eraseFrame);
                eraserSprite.paint(g);



            }


        }



        eraseFrame++;
        // The sheet has four frames, so the fourth call ends the animation and rewinds eraseFrame
        // for the next erase.
        if (eraseFrame > eraserSprite.getFrameSequenceLength() - 1)
        {
            eraseFrame = 0;
            erasing = false;
            dropBalls();
            if (eraserCount <= 0)
            {
                gameOver = noMovesLeft();
            }
            checkLevelEnd();

        }
    }

    /**
     * Follows the same flow as animateErase, but uses the pop sprite of ballType. popFrame runs
     * from 0 to 3 over four paint calls, so the pace follows how often the canvas is repainted. On
     * the fourth call selBall is cleared to -1 and the grid settles.
     */
    private void animatePop(Graphics g, int ballType)
    {
        for (int j = 0; j < rows; j++)
        {
            for (int k = 0; k < cols; k++)
            {
                if (grid[j][k] != -1)
                {
                    continue;
                }
                ballSprites[ballType].setRefPixelPosition(gridX + cellWidth * k, gridY + cellHeight * j);
                ballSprites[ballType].setFrame(popFrame);
                ballSprites[ballType].paint(g);
            }

        }

        popFrame++;
        if (popFrame >= 4)
        {
            popFrame = 0;
            selBall = -1;
            popping = false;
            // dropBalls must run first: noMovesLeft and checkLevelEnd treat only 99 as empty, and
            // the popped cells are still -1 at this point.
            dropBalls();
            if (eraserCount <= 0)
            {
                gameOver = noMovesLeft();
            }
            checkLevelEnd();
        }
    }

    /**
     * Settles the grid after a pop or erase in three steps. First, holes (-1) rise as the cells
     * above them sink. Next, any leftover holes become empty cells (99). Last, while a bottom-row
     * cell is empty, balls slide toward the centre. It runs inside the paint call that ended the
     * animation, then prints the grid and returns.
     */
    private void dropBalls()
    {
        // let balls fall into popped (-1) cells below them
        while (true)
        {
            // This first pass only checks whether any non-hole sits directly above a hole, and it
            // stops at the first one found.
            boolean dropped = false;
            for (int i = rows - 2; i >= 0 && !dropped; i--)
            {
                for (int j = 0; j < cols; j++)
                {
                    // Any value other than -1 counts, including 99, so an empty cell above a hole
                    // also moves down and the hole keeps rising.
                    if (grid[i][j] != -1 && grid[i + 1][j] == -1)
                    {
                        dropped = true;
                        break;
                    }
                }
            }

            if (!dropped)
            {
                break;
            }

            // Moves at most one cell per row, because the break leaves only the column loop, and
            // works upward from the second-to-last row. Since lower rows go first, a column of 2
            // over 3 over a hole becomes hole, 2, 3 in one pass. The outer loop repeats until the
            // check finds nothing.
            for (int i = rows - 2; i >= 0; i--)
            {
                for (int j = 0; j < cols; j++)
                {
                    if (grid[i][j] != -1 && grid[i + 1][j] == -1)
                    {
                        grid[i + 1][j] = grid[i][j];
                        grid[i][j] = -1;
                        break;
                    }
                }
                // repaint only queues a paint request, so intermediate states are not drawn while
                // this loop runs.
                repaint();
            }
        }
        // remaining holes become empty cells (99)
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < cols; j++)
            {
                if (grid[i][j] == -1)
                {
                    grid[i][j] = 99;
                }
            }

        }

        // close empty columns by moving both halves toward the centre
        while (true)
        {
            // Scans only the bottom row. A left-half column (index below cols / 2) triggers a left
            // shift when it holds a ball and its right neighbour is empty; a right-half column
            // (index above cols / 2) triggers a right shift when its left neighbour is empty.
            // Column cols / 2 never triggers, so with 8 columns indexes 0-3 look right and 5-7
            // look left.
            boolean scrollcheck = false;
            for (int i = 0; i < cols; i++)
            {
                label1:
                {
                    if (i < cols / 2)
                    {
                        if (grid[rows - 1][i] == 99 || grid[rows - 1][i + 1] != -1 && grid[rows - 1][i + 1] != 99)
                        {
                            break label1;
                        }
                        System.out.println("isleftsrink" + cols / 2);
                        shiftLeft = true;
                    }
                    else if (i > cols / 2)
                    {
                        if (grid[rows - 1][i] == 99 || grid[rows - 1][i - 1] != -1 && grid[rows - 1][i - 1] != 99)
                        {
                            break label1;
                        }
                        System.out.println("isrightsrink");
                        shiftRight = true;
                    }
                    else
                    {
                        break label1;
                    }
                    scrollcheck = true;
                    // This plain break leaves the for loop, so only the first trigger found is
                    // acted on and at most one shift flag is set per scan.
                    break;
                }
            }

            if (scrollcheck)
            {
                System.out.println("asasas");
                // Works bottom-up, one row at a time. The left shift walks from column cols / 2
                // down to 0, moving each ball one step right into an empty neighbour. The right
                // shift mirrors this from cols / 2 up to cols - 1. In both, a ball lands in a
                // column already visited, so it moves at most once per row. The outer loop then
                // rescans.
                for (int i = rows - 1; i >= 0; i--)
                {
                    if (shiftLeft)
                    {
                        for (int j = cols / 2; j >= 0; j--)
                        {
                            if (grid[i][j] != 99 && (grid[i][j + 1] == -1 || grid[i][j + 1] == 99))
                            {
                                grid[i][j + 1] = grid[i][j];
                                grid[i][j] = 99;
                            }
                        }

                    }
                    if (shiftRight)
                    {
                        for (int j = cols / 2; j < cols; j++)
                        {
                            if (grid[i][j] != 99 && (grid[i][j - 1] == -1 || grid[i][j - 1] == 99))
                            {
                                grid[i][j - 1] = grid[i][j];
                                grid[i][j] = 99;
                            }
                        }

                    }
                    repaint();
                }

                shiftLeft = false;
                shiftRight = false;
            }
            else
            {
                // With no trigger left, dump the grid to the console, showing empty cells as
                // blanks, and finish.
                for (int i = 0; i < rows; i++)
                {
                    for (int j = 0; j < cols; j++)
                    {
                        if (grid[i][j] != 99)
                        {
                            System.out.print(" " + grid[i][j]);
                        }
                        else
                        {
                            System.out.print("  ");
                        }
                    }

                    System.out.println();
                }

                System.out.println("==========================================");
                return;
            }
        }
    }

    /**
     * Redraws the whole screen on each call: background, HUD, grid and any running animation, then
     * at most one overlay, chosen in the order level cleared, game over, confirm prompt, in-game
     * menu, plain play. Each overlay waits until no pop or erase is running. Because the
     * animations advance their state from here, every repaint also moves them forward.
     */
    protected final void paint(Graphics g)
    {


        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        // gridY follows the current canvas height on every paint, while gridX stays at its
        // startLevel value.
        gridY = (getHeight() - cellHeight * rows) - (ButtonPanel.bottomHeight() + ImageAssets.lskrskImage.getHeight());

        g.drawImage(ImageAssets.gameBackground, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(255, 255, 255);
        if (!levelCleared)
        {
            // The second HUD row is offset by one Fonts.large line. The text uses the graphics'
            // current font, which drawButtons leaves at Fonts.large.
            g.drawString("Score: " + score, scoreX, scoreY, Graphics.TOP | Graphics.LEFT);
            g.drawString("Eraser: " + eraserCount, getWidth(), scoreY, Graphics.TOP | Graphics.RIGHT);
            g.drawString(formatTime(), getWidth(), scoreY + Fonts.large.getHeight(), Graphics.TOP | Graphics.RIGHT);
            g.drawString("Level: " + level, scoreX, scoreY + Fonts.large.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        if (!levelCleared && !showingConfirm)
        {
            drawBalls(g);
        }
        if (!showingConfirm)
        {
            // Only one grid animation is drawn per paint: erasing wins over popping, and a
            // selection is drawn only when neither runs.
            if (erasing)
            {
                animateErase(g, selBall);
            }
            else if (popping)
            {
                animatePop(g, selBall);
            }
            else
            {
                if (selecting)
                {
                    drawSelection(g, selBall);
                }

            }

        }

        if (levelCleared && !erasing && !popping)
        {
            // After level 12 the game-complete image replaces the summary, with Play Again on the
            // left key and Main Menu on the right.
            if (levelCleared && level == 12)
            {
                g.drawImage(ImageAssets.gameComplete, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                drawButtons(g, "Play Again", "Main Menu");
            }
            else
            {
                {
                    String finaltext = "Score: " + score;

                    String compscore = "Bonus Score: " + bonusScore;
                    String finaltime = "Time taken: " + formatTime();

                    // Shows eraserCount + 1, the number the player starts the next level with,
                    // because advancing adds one eraser.
                    String extraeraser = "Total Eraser: " + (eraserCount + 1);

                    Image imgbar = ImageAssets.levelCleared;
                    Font fntSmall = Fonts.small;
                    Font fntLarge = Fonts.large;

                    int borderWidth = getWidth();
                    // The box is the banner height plus five small-font lines, centred vertically.
                    // The four text lines sit one to four small-font lines below the banner and
                    // are centred by their large-font width.
                    int borderHeight = imgbar.getHeight() + (fntSmall.getHeight() * 5);
                    int borderX = 0;
                    int borderY = (getHeight() / 2) - borderHeight / 2;
                    g.setColor(0xF58E40);
                    g.fillRoundRect(borderX, borderY, borderWidth, borderHeight, 20, 20);
                    g.setColor(0xCC3333);
                    g.drawRoundRect(borderX, borderY, borderWidth, borderHeight, 20, 20);
                    g.setColor(255, 255, 255);
                    g.setFont(Fonts.large);
                    g.drawString(extraeraser, getWidth() / 2 - fntLarge.stringWidth(extraeraser) / 2, borderY + imgbar.getHeight() + (4 * fntSmall.getHeight()), Graphics.TOP | Graphics.LEFT);
                    g.drawString(finaltime, getWidth() / 2 - fntLarge.stringWidth(finaltime) / 2, borderY + imgbar.getHeight() + (3 * fntSmall.getHeight()), Graphics.TOP | Graphics.LEFT);
                    g.drawString(compscore, getWidth() / 2 - fntLarge.stringWidth(compscore) / 2, borderY + imgbar.getHeight() + (2 * fntSmall.getHeight()), Graphics.TOP | Graphics.LEFT);

                    g.drawString(finaltext, getWidth() / 2 - fntLarge.stringWidth(finaltext) / 2, borderY + imgbar.getHeight() + fntSmall.getHeight(), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(imgbar, (getWidth() / 2) - imgbar.getWidth() / 2, borderY + 5, Graphics.TOP | Graphics.LEFT);

                    g.setColor(0xffffff);

                    drawButtons(g, "Play Next", "Main Menu");
                }
            }


        }
        else
        {
            // Game over offers a retry of the same level on the left key and leaving on the right.
            if (gameOver && !erasing && !popping)
            {
                g.drawImage(ImageAssets.stageFailed, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                drawButtons(g, "Play Again", "Main Menu");
            }
            else
            {
                // Score-sharing prompt: the left key saves the high score, and the right key saves
                // progress and returns to the main menu.
                if (showingConfirm && !erasing && !popping)
                {
                    g.drawImage(ImageAssets.shareScore, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                    drawButtons(g, "Yes", "No");
                }
                else
                {
                    // The clip is reset to the whole canvas after the scroll menu draws, so the
                    // panel bars are not cut by any clip it left. drawButtons with empty labels
                    // draws nothing here.
                    if (showingMenu && !erasing && !popping)
                    {
                        g.drawImage(ImageAssets.transition, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                        g.drawImage(ImageAssets.transition, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                        menu.scrollMenu.draw(g);
                        g.setClip(0, 0, getWidth(), getHeight());
                        ButtonPanel.layout(getWidth(), getHeight(), Fonts.small.getHeight(), getHeight() - ImageAssets.lskrskImage.getHeight());
                        ButtonPanel.setColor(0xF58E40);
                        ButtonPanel.drawTop(g);
                        ButtonPanel.drawBottom(g);
                        drawButtons(g, "", "");
                    }
                    else
                    {
                        // In plain play the panel draws its bottom bar if it has one, else its top
                        // bar. Only the right soft key is labelled, with Options, and it opens the
                        // in-game menu.
                        g.setClip(0, 0, getWidth(), getHeight());
                        ButtonPanel.layout(getWidth(), getHeight(), getHeight() - ImageAssets.lskrskImage.getHeight(), getHeight() - ImageAssets.lskrskImage.getHeight());
                        ButtonPanel.setColor(0xF58E40);
                        if (ButtonPanel.hasBottom())
                        {
                            ButtonPanel.drawBottom(g);
                        }
                        else
                        {
                            if (ButtonPanel.hasTop())
                            {
                                ButtonPanel.drawTop(g);
                            }

                        }
                        drawButtons(g, "", "Options");

                    }
                }
            }
        }
    }

    /**
     * Only clears the static sized flag. gridY follows the new height on the next paint, while
     * gridX keeps its old value until a level starts.
     */
    protected final void sizeChanged(int w, int h)
    {
        sized = false;
    }

    /**
     * Returns true when no two side-by-side or stacked cells hold the same ball type; checking
     * only the right and lower neighbour covers every adjacent pair once. Empty cells are skipped,
     * and a 99 neighbour never matches a ball. Holes must already be turned into 99, or two -1
     * cells would count as a move.
     */
    private boolean noMovesLeft()
    {
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < cols; j++)
            {
                if (grid[i][j] == 99)
                {
                    continue;
                }
                if (i + 1 < rows && grid[i + 1][j] == grid[i][j])
                {
                    return false;
                }
                if (j + 1 < cols && grid[i][j + 1] == grid[i][j])
                {
                    return false;
                }
            }

        }

        return true;
    }

    /**
     * The level is cleared only when every cell is 99. The bonus is 100 per remaining eraser plus
     * 240 minus the elapsed seconds: two erasers after 1:30 give 200 + (240 - 90) = 350, and 5:00
     * with no erasers gives -60. Clearing also resets gameOver, so the release handlers treat the
     * screen as a summary.
     */
    private void checkLevelEnd()
    {
        int remainingTally = 0;
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < cols; j++)
            {
                if (grid[i][j] != 99)
                {
                    remainingTally++;
                }
            }

        }

        if (remainingTally == 0)
        {
            int timeTaken = hours * 60 * 60 + minutes * 60 + seconds;
            bonusScore = (eraserCount * 100) + (240 - timeTaken);
            gameOver = false;
            levelCleared = true;

        }
        else
        {
            levelCleared = false;
        }
    }

    /**
     * Adds one second every fifth call and rolls seconds into minutes, and minutes into hours, at
     * 60; for example, 300 calls make one minute.
     */
    protected final void tick(int i)
    {
        tickCount++;
        if (tickCount % 5 == 0)
        {
            seconds++;
            if (seconds == 60)
            {
                minutes++;
                seconds = 0;
            }
            if (minutes == 60)
            {
                hours++;
                minutes = 0;
            }
            tickCount = 0;
        }

    }

    /**
     * Zero-pads each part to two digits, so 1 h 5 min 9 s reads 01:05:09; an hour count of 100 or
     * more prints three digits.
     */
    private String formatTime()
    {
        String h;
        if (hours < 10)
        {
            h = "0" + hours;
        }
        else
        {
            h = String.valueOf(hours);
        }
        String m;
        if (minutes < 10)
        {
            m = "0" + minutes;
        }
        else
        {
            m = String.valueOf(minutes);
        }
        String s;
        if (seconds < 10)
        {
            s = "0" + seconds;
        }
        else
        {
            s = String.valueOf(seconds);
        }
        return h + ":" + m + ":" + s;
    }

    /**
     * A label with one character or less is not drawn. If both labels are that short, the button
     * images are skipped too, which is how the plain game screen hides them. The font is reset to
     * large afterwards because the score text depends on it.
     */
    private void drawButtons(Graphics g, String l, String r)
    {
        if (l.length() <= 1 && r.length() <= 1)
        {
            return;
        }
        g.setColor(0xffffff);
        g.setFont(Fonts.button);
        g.drawImage(ImageAssets.lskrskImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(ImageAssets.lskrskImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        // Labels centre on width / 2 minus or plus half the key image width. On a 240 px canvas
        // with a 100 px image, that puts the left label at 70 and the right label at 170, each
        // centred vertically on the bar.
        if (l.length() > 1)
            g.drawString(l, getWidth() / 2 - ImageAssets.lskrskImage.getWidth() / 2 - g.getFont().stringWidth(l) / 2, getHeight() - ImageAssets.lskrskImage.getHeight() / 2 - Fonts.button.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        if (r.length() > 1)
            g.drawString(r, getWidth() / 2 + ImageAssets.lskrskImage.getWidth() / 2 - g.getFont().stringWidth(r) / 2, getHeight() - ImageAssets.lskrskImage.getHeight() / 2 - Fonts.button.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        g.setFont(Fonts.large);
    }

    /**
     * Writes progress only past level 1, passing the current erasers, unlock flags and score along
     * with a fixed title string.
     */
    private void saveProgress(int curlevel)
    {
        if (curlevel > 1)
        {
            menu.storage.save(true, curlevel, eraserCount, levelUnlocked, score, "Bubble Poppers");
        }
    }

    /**
     * Acts on the in-game menu index: 0 closes the menu, 1 toggles sound and 2 saves and quits. A
     * quit after level 1 with more than 500 points shows the share prompt instead of going
     * straight to the main menu. Any other index only repaints.
     */
    private void handleMenu(int i)
    {
        if (i == 0)
        {
            showingMenu = false;
        }
        else
        {
            if (i == 1)
            {

                try
                {
                    soundController.update();
                    // Sound is released before the setting is turned off, and loaded after it is
                    // turned on. Any failure is printed, and the menu still closes.
                    if (SoundController.soundOn)
                    {
                        soundPlayer.release();
                        soundController.setSoundOn(false);
                    }
                    else
                    {
                        soundController.setSoundOn(true);
                        soundPlayer.load();
                    }
                    soundController.update();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                showingMenu = false;
            }
            else
            {
                if (i == 2)
                {
                    showingMenu = false;
                    saveProgress(level);
                    stopTimer();
                    if (level > 1 && score > 500)
                    {
                        showingConfirm = true;
                        showingMenu = false;
                    }
                    else
                    {
                        menu.showMenu();
                    }
                }
            }
        }
        repaint();
    }

    /**
     * Handles a press in two parts. First it records which panel button, if any, is under the
     * finger, or forwards the touch to the scroll menu in menu mode; the button's action waits for
     * pointerReleased. Then, only while no animation, overlay or menu is active, it finds the
     * touched ball and passes its type and position to ballSelector.burstCluster.
     */
    protected final void pointerPressed(int x, int y)
    {
        if (showingMenu)
        {
            // The top button band sits just below one small-font line at the top, and the bottom
            // band sits directly above the soft-key bar. Touches anywhere else go to the scroll
            // menu.
            if (y > Fonts.small.getHeight() && y < Fonts.small.getHeight() + ButtonPanel.topHeight())
            {
                if (ButtonPanel.hasTop())
                {
                    ButtonPanel.setTopPressed(true);
                    ButtonPanel.setBottomPressed(false);
                }
            }
            else if (y > getHeight() - (ButtonPanel.bottomHeight() + ImageAssets.lskrskImage.getHeight()) && y < getHeight() - ImageAssets.lskrskImage.getHeight())
            {
                if (ButtonPanel.hasBottom())
                {
                    ButtonPanel.setBottomPressed(true);
                    ButtonPanel.setTopPressed(false);
                }
            }
            else
            {
                ButtonPanel.setBottomPressed(false);
                ButtonPanel.setTopPressed(false);

                menu.scrollMenu.setPointer(x, y);

            }
            repaint();
        }
        else
        {
            if (!levelCleared && !showingConfirm)
            {
                // Outside the menu only the bottom band responds: it presses the bottom button, or
                // the top button when the panel has no bottom one.
                if (y > getHeight() - (ButtonPanel.bottomHeight() + ImageAssets.lskrskImage.getHeight()) && y < getHeight() - ImageAssets.lskrskImage.getHeight())
                {
                    if (ButtonPanel.hasBottom())
                    {
                        ButtonPanel.setBottomPressed(true);
                        ButtonPanel.setTopPressed(false);
                    }
                    else if (ButtonPanel.hasTop())
                    {
                        ButtonPanel.setTopPressed(true);
                        ButtonPanel.setBottomPressed(false);

                    }
                }
                else
                {
                    ButtonPanel.setBottomPressed(false);
                    ButtonPanel.setTopPressed(false);
                }
            }

            repaint();

        }

        if (!popping && !erasing && !levelCleared && !gameOver && !showingMenu && !showingConfirm)
        {
            for (int i = 0; i < rows; i++)
            {
                for (int j = 0; j < cols; j++)
                {
                    // Strict bounds mean a touch on a cell edge hits nothing and at most one cell
                    // matches; empty cells are ignored.
                    if (grid[i][j] != 99 && x > gridX + cellWidth * j && x < (gridX + cellWidth * j) + cellWidth && y > gridY + cellHeight * i && y < (gridY + cellHeight * i) + cellHeight)
                    {
                        selRow = i;
                        selCol = j;
                        selBall = grid[selRow][selCol];
                        ballSelector.burstCluster(grid[selRow][selCol], selRow, selCol);
                    }
                }

            }

        }

        repaint();
    }

    /**
     * Completes a touch. A pending selection becomes a pop animation. Then the first matching case
     * wins: a pressed panel button fires, an open menu takes the release as a choice, or the left
     * or right half of the soft-key bar acts on the current overlay. The pop sound comes last.
     */
    protected final void pointerReleased(int x, int y)
    {
        boolean popStarted = false;
        if (selecting && !showingConfirm && !levelCleared)
        {
            selecting = false;
            // showHint stays set after this, so later selections are drawn by drawSelection.
            showHint = true;
            popping = true;
            popStarted = true;
        }


        // A panel button fires only if pointerPressed recorded the press and no level summary is
        // showing.
        if (ButtonPanel.bottomPressed)
        {
            if (!levelCleared)
            {
                ButtonPanel.activateBottom();
                ButtonPanel.setBottomPressed(false);
                ButtonPanel.setTopPressed(false);
            }
        }
        else if (ButtonPanel.topPressed)
        {
            if (!levelCleared)
            {
                ButtonPanel.activateTop();
                ButtonPanel.setBottomPressed(false);
                ButtonPanel.setTopPressed(false);
            }
        }
        else if (showingMenu && (!levelCleared))
        {
            menu.scrollMenu.releasePointer(x, y);
            handleMenu(menu.scrollMenu.selected);
        }
        else if (x > 0 && x < (getWidth() / 2) && y < getHeight() && y > getHeight() - ImageAssets.lskrskImage.getHeight())
        {
            if (levelCleared)
            {
                // After the last level, progress is saved and the run restarts at level 1 with
                // score 0; eraserCount is kept.
                if (level == 12)
                {
                    saveProgress(level);
                    level = 1;
                    score = 0;

                    startLevel();
                }
                else
                {
                    // Advancing carries score plus bonus and one extra eraser into the next level
                    // and unlocks and saves it. startLevel then rebuilds the screen, loading the
                    // level data again itself.
                    level++;
                    eraserCount++;
                    score = score + bonusScore;
                    levelLoader.loadLevel(level);

                    levelCleared = false;
                    levelUnlocked[level - 1] = true;
                    saveProgress(level);

                    startLevel();
                }
            }
            else if (showingConfirm)
            {
                stopTimer();
                highScores.saveScore(score);
            }
            else if (gameOver)
            {
                // A retry restores the score held in storage and three erasers, then replays the
                // same level.
                gameOver = false;
                menu.storage.load();
                score = RecordStorage.savedScore;
                eraserCount = 3;
                startLevel();
            }
            else if (showingMenu)
            {
                handleMenu(menu.scrollMenu.selected);
            }
        }
        else if (x > (getWidth() / 2) && x < getWidth() && y < getHeight() && y > getHeight() - ImageAssets.lskrskImage.getHeight())
        {
            if (levelCleared)
            {
                if (level == 12)
                {
                    saveProgress(level);
                    levelCleared = false;
                    showingConfirm = true;
                }
                else
                {
                    try
                    {
                        // Leaving after a cleared level still saves the advance: the next level,
                        // its extra eraser and the bonus are saved before the prompt or the main
                        // menu. Any exception falls back to the main menu with the clock stopped.
                        level++;
                        eraserCount++;
                        score = score + bonusScore;

                        levelCleared = false;
                        levelUnlocked[level - 1] = true;
                        saveProgress(level);
                        stopTimer();
                        if (level > 1 && score > 500)
                        {
                            showingConfirm = true;
                            levelCleared = false;
                        }
                        else
                        {
                            stopTimer();
                            menu.showMenu();
                        }

                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        stopTimer();
                        menu.showMenu();
                    }
                }
                repaint();
            }
            else if (gameOver)
            {
                // Leaving after game over resets the erasers to three and saves. The score is kept
                // for the share prompt when it applies; otherwise it is zeroed before the main
                // menu.
                gameOver = false;
                eraserCount = 3;
                saveProgress(level);
                stopTimer();
                if (level > 1 && score > 500)
                {
                    showingConfirm = true;
                    repaint();
                }
                else
                {
                    stopTimer();
                    score = 0;
                    menu.showMenu();
                }
            }
            else if (showingConfirm)
            {
                stopTimer();
                saveProgress(level);
                menu.showMenu();
            }
            else if (!showingMenu)
            {
                // Picks one of two menu image sets depending on whether sound is on, then lays the
                // menu out over the full canvas.
                if (SoundController.soundOn)
                {
                    menu.scrollMenu.setup(ImageAssets.gameMenuImages, ImageAssets.menuBarTop, ImageAssets.menuBar, 0, getWidth(), 0, getHeight());
                }
                else
                {
                    menu.scrollMenu.setup(ImageAssets.gameMenuAltImages, ImageAssets.menuBarTop, ImageAssets.menuBar, 0, getWidth(), 0, getHeight());
                }
                showingMenu = true;
                repaint();

            }
            else
            {
                showingMenu = false;
                repaint();
            }
        }
        // The pop sound waits until the release is fully handled, and is skipped when sound is
        // off.
        if (popStarted)
        {
            if (SoundController.soundOn)
            {
                soundPlayer.play(1);
            }
        }
        repaint();
    }

    /**
     * Stops the clock while the canvas is hidden, so elapsed time pauses.
     */
    protected final void hideNotify()
    {
        stopTimer();
        super.hideNotify();
    }

    /**
     * Restarts the clock when the canvas is shown again.
     */
    protected final void showNotify()
    {
        startTimer();
        super.showNotify();
    }

    /**
     * Creates a fresh timer each time because a cancelled java.util.Timer cannot be reused. Its
     * GameTicker first runs after 100 ms and then every 200 ms, and the null check keeps timers
     * from stacking.
     */
    private void startTimer()
    {
        if (timer == null)
        {
            timer = new Timer();
            timer.schedule(new GameTicker(this), 100L, 200L);
        }
    }

    /**
     * Cancels and drops the timer so startTimer can build a new one; calling it when already
     * stopped does nothing, so the release handlers can call it more than once.
     */
    public final void stopTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Requests new ads on every hundredth call (100, 200, ...), since each of those is above 50;
     * every call also repaints.
     */
    public final void refreshAds()
    {
        adCounter++;
        if (adCounter > 50)
        {
            if (adCounter % 100 == 0)
            {
                System.out.println("---In gamecanvas Requesting for updated Ads----");
                ButtonPanel.requestAds();
            }
        }
        repaint();
    }
}
