/*
 * Runs the game against a small HTTP server on localhost. The server records each query, keeps
 * entries in a shared list sorted by score, and answers every request with the whole list as
 * scores XML. Tests fill the list directly, or by quitting a game past level 1 and answering the
 * share question. They then open Top Scores and compare StatusParser's lists with the server's
 * list. One test stops the server and restarts it on the same port.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** Serves the score board from a small server of its own on localhost. */
public class ScoreBoardTest extends GameHarness {

    /**
     * Created on port 0 at first, so the system picks a free port.
     */
    static HttpServer server;
    static final Vector queries = new Vector();
    /**
     * Pairs of level and score, highest score first. The list is shared by all tests in the class
     * and never cleared, so checks compare against its current size.
     */
    static final Vector scores = new Vector();

    @BeforeClass
    public static void startGame() throws Exception {
        serve(0);
        start("http://localhost:" + server.getAddress().getPort() + "/scores");
    }

    static void serve(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Requests without a query are board fetches; a query such as level=4&score=2345
                // is a score send and stores the pair 4 and 2345.
                String query = exchange.getRequestURI().getQuery();
                if(query != null) {
                    queries.addElement(query);
                    // Each replaceAll keeps only the digits that follow level= or score=.
                    store(Integer.parseInt(query.replaceAll(".*level=(\\d+).*", "$1")), Integer.parseInt(query.replaceAll(".*score=(\\d+).*", "$1")));
                }
                StringBuffer body = new StringBuffer("<scores>");
                for(int i = 0; i < scores.size(); i++) {
                    int[] entry = (int[]) scores.elementAt(i);
                    // status carries the rank, starting at 1.
                    body.append("<entry><status>" + (i + 1) + "</status><level>" + entry[0] + "</level><score>" + entry[1] + "</score></entry>");
                }
                byte[] bytes = body.append("</scores>").toString().getBytes("UTF-8");
                // The length is counted in bytes after UTF-8 encoding, which matches how the game
                // decodes the body.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    static void store(int level, int score) {
        int i = 0;
        // Walks past entries with an equal or higher score, so ties keep their insertion order.
        // Storing 1200 and then 1500 gives 1500 first.
        while(i < scores.size() && ((int[]) scores.elementAt(i))[1] >= score) {
            i++;
        }
        scores.insertElementAt(new int[] { level, score }, i);
    }

    static PauseScreen openTopScores() throws InterruptedException {
        toMenu();
        tapMenuItem(1);
        PauseScreen board = (PauseScreen) current();
        // Polls for up to about 5 s, until the status is neither empty nor the loading message.
        for(int i = 0; i < 100 && (board.status.length() == 0 || board.status.startsWith("Loading")); i++) {
            Thread.sleep(50);
        }
        return board;
    }

    static void quitPastLevelOne(int level, int score) throws InterruptedException {
        newGame(GameJobsTest.NO_PAIRS);
        GameCanvas.level = level;
        game.score = score;
        tap(RIGHT_BUTTON);
        // Quitting past level 1 asks to share instead of leaving, so the game stays current.
        tapGameMenuItem(2);
        assertSame(game, current());
    }

    @Test
    public void topScoresListsHighestFirstAndSelectsATappedRow() throws Exception {
        store(3, 1200);
        store(2, 1500);
        PauseScreen board = openTopScores();
        assertEquals(scores.size() + " scores", board.status);
        for(int i = 0; i < scores.size(); i++) {
            int[] entry = (int[]) scores.elementAt(i);
            assertEquals(String.valueOf(i + 1), StatusParser.statusList.elementAt(i));
            assertEquals(String.valueOf(entry[0]), StatusParser.levelList.elementAt(i));
            assertEquals(String.valueOf(entry[1]), StatusParser.scoreList.elementAt(i));
        }
        assertTrue(StatusParser.scoreList.indexOf("1500") < StatusParser.scoreList.indexOf("1200"));
        // The tap's y lies 2 px into the second entry row, so the selected index becomes 1.
        tap(120, 30 + Fonts.small.getHeight() + 4 + 2);
        assertEquals(1, board.selectedIndex);
        tap(RIGHT_BUTTON);
        assertSame(menu, current());
    }

    @Test
    public void serverDownSaysTheFetchFailedAndBackWorks() throws Exception {
        int port = server.getAddress().getPort();
        // With the server stopped, the connection fails and the screen reports a failed fetch.
        server.stop(0);
        try {
            PauseScreen board = openTopScores();
            assertTrue(board.status, board.status.startsWith("Fetch failed"));
            assertEquals(0, StatusParser.scoreList.size());
            tap(RIGHT_BUTTON);
            assertSame(menu, current());
        } finally {
            // Restarts on the same port because the game's Score-URL was fixed when the game
            // started.
            serve(port);
        }
    }

    @Test
    public void shareScoreYesSendsLevelAndScoreAndTheBoardListsIt() throws Exception {
        quitPastLevelOne(4, 2345);
        // Left answers yes, which sends the level and score.
        tap(LEFT_BUTTON);
        assertTrue(waitFor(MenuCanvas.class));
        assertTrue(queries.contains("level=4&score=2345"));
        assertTrue(openTopScores().status.endsWith("scores"));
        assertTrue(StatusParser.scoreList.contains("2345"));
    }

    @Test
    public void shareScoreNoSendsNothing() throws Exception {
        int sent = queries.size();
        quitPastLevelOne(2, 600);
        tap(RIGHT_BUTTON);
        assertTrue(waitFor(MenuCanvas.class));
        // A short wait gives any send thread time to reach the server before the queries are
        // counted.
        Thread.sleep(300);
        assertEquals(sent, queries.size());
    }
}
