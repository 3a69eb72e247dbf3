/*
 * Fetches the score board over HTTP on a thread of its own when the screen is shown and no fetch
 * is running. It hands the body to StatusParser, which fills the shared static rank, level and
 * score lists, and then paints those lists as rows. Status messages go back to the UI thread
 * through Display.callSerially with StatusTask. The static busy flag links the two classes: it is
 * set here before the fetch and read after the parse to tell whether the document parsed. Tapping
 * a row selects it, and Back returns to the menu.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Top scores screen: fetches the score board from the Score-URL attribute on a thread of its own,
 * lists rank, level and score per entry and says how the fetch went. Back returns to the menu.
 */
public final class PauseScreen extends Canvas implements Runnable {

    /**
     * Set while a fetch is under way; StatusParser clears it when the document parses.
     */
    public static boolean busy = false;
    /**
     * Index of the highlighted row; a tap changes it only when the tap lands on a row that holds
     * an entry.
     */
    public int selectedIndex = 0;
    private MenuCanvas menu;
    private StatusParser parser;
    /**
     * Line drawn above the Back button; the tests poll it to learn when a fetch has ended.
     */
    String status = "";
    /**
     * Y of the first entry row; the heading row sits one row height above it.
     */
    private final int listTop = 30;

    public PauseScreen(MenuCanvas menuCanvas) {
        menu = menuCanvas;
        parser = new StatusParser(this);
        setFullScreenMode(true);
    }

    /**
     * Replaces the three static lists with new empty ones, so paint draws no rows until a fetch
     * fills them.
     */
    public final void reset() {
        status = "";
        StatusParser.statusList = new Vector();
        StatusParser.levelList = new Vector();
        StatusParser.scoreList = new Vector();
    }

    static void showStatus(PauseScreen owner, String text) {
        owner.status = text;
        owner.repaint();
    }

    /**
     * Runs each time the screen becomes current; the busy check stops a second fetch from starting
     * while one is under way.
     */
    protected final void showNotify() {
        if(!busy) {
            busy = true;
            new Thread(this).start();
        }
        super.showNotify();
    }

    public final void run() {
        Display display = Display.getDisplay(menu.splash.midlet);
        display.callSerially(new StatusTask(this, "Loading scores..."));
        String text;
        try {
            parser.parse(fetch(menu.splash.midlet.getAppProperty("Score-URL")));
            // busy is still set when the parse returned without StatusParser clearing it, so this
            // counts as a failure even though no exception was thrown.
            if(busy) {
                text = "Fetch failed: the score list could not be read";
            } else {
                // For example, three parsed entries give "3 scores".
                text = StatusParser.scoreList.size() + " scores";
            }
        } catch(Exception exception) {
            System.out.println("score fetch " + exception);
            text = "Fetch failed: " + exception.getMessage();
        }
        // Queued after the loading message, so it replaces that message, and the repaint runs on
        // the UI thread.
        display.callSerially(new StatusTask(this, text));
    }

    /**
     * Answers the body of a GET on url; any answer but 200 is a failure.
     */
    static String fetch(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            // A non-200 answer throws, so run shows, for example, "Fetch failed: HTTP 404".
            if(connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int b;
            // Reads one byte at a time to the end of the stream, then decodes the whole body as
            // UTF-8.
            while((b = in.read()) != -1) {
                body.write(b);
            }
            in.close();
            return new String(body.toByteArray(), "UTF-8");
        } finally {
            // Closes the connection on both the error path and the normal path.
            connection.close();
        }
    }

    /**
     * Font height plus 4 px of padding; drawRow draws text 2 px below the row top, which centres
     * it in the row.
     */
    private int rowHeight() {
        return Fonts.small.getHeight() + 4;
    }

    protected final void paint(Graphics g) {
        InfoScreen.drawBackground(g, getWidth(), getHeight());
        g.setFont(Fonts.small);
        g.setColor(0xffffff);
        // The heading row uses the same three columns as the entries: left, centre and right.
        drawRow(g, listTop - rowHeight(), "Rank", "Level", "Score");
        for(int i = 0; i < StatusParser.scoreList.size(); i++) {
            int y = listTop + rowHeight() * i;
            if(i == selectedIndex) {
                g.setColor(0xF58E40);
                g.fillRect(0, y, getWidth(), rowHeight());
            }
            g.setColor(0xffffff);
            drawRow(g, y, (String) StatusParser.statusList.elementAt(i), (String) StatusParser.levelList.elementAt(i), (String) StatusParser.scoreList.elementAt(i));
        }
        g.drawString(status, 5, getHeight() - ImageAssets.lskrskImage.getHeight() - rowHeight(), Graphics.TOP | Graphics.LEFT);
        InfoScreen.drawBack(g, getWidth(), getHeight());
    }

    private void drawRow(Graphics g, int y, String rank, String level, String score) {
        g.drawString(rank, 5, y + 2, Graphics.TOP | Graphics.LEFT);
        g.drawString(level, getWidth() / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
        g.drawString(score, getWidth() - 5, y + 2, Graphics.TOP | Graphics.RIGHT);
    }

    protected final void pointerReleased(int x, int y) {
        if(InfoScreen.isBack(x, y, getWidth(), getHeight())) {
            menu.showMenu();
        } else if(y >= listTop && (y - listTop) / rowHeight() < StatusParser.scoreList.size()) {
            selectedIndex = (y - listTop) / rowHeight();
            repaint();
        }
    }
}
