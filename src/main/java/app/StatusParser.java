/*
 * Parses an XML string with SAX into three static Vectors that parse recreates on every call. A
 * StatusHandler built around this parser receives the events. The static accessors expose the
 * three private flags that mark which element is being read. A parse that completes clears
 * PauseScreen.busy. One that throws leaves busy as it was and keeps whatever the lists had
 * gathered.
 */
package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class StatusParser {

    private String xml;
    private boolean parsingStatus = false;
    private boolean parsingLevel = false;
    private boolean parsingScore = false;
    public static Vector statusList;
    public static Vector levelList;
    public static Vector scoreList;


    protected StatusParser(PauseScreen pauseScreen) {
    }

    protected final void parse(String data) {
        System.gc();
        // New Vectors replace the old ones, so code still holding lists from an earlier parse
        // keeps the old contents.
        statusList = new Vector();
        levelList = new Vector();
        scoreList = new Vector();
        xml = data;
        parseXml();
    }

    private synchronized void parseXml() {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            statusList.removeAllElements();
            levelList.removeAllElements();
            scoreList.removeAllElements();
            // Flags start false so state from a parse that ended inside an element does not carry
            // over.
            parsingStatus = false;
            parsingLevel = false;
            parsingScore = false;
            StatusHandler handler = new StatusHandler(this);
            // getBytes uses the platform's default charset.
            byte[] bytes = xml.getBytes();
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            InputSource source = new InputSource(stream);
            parser.parse(source, handler);
            PauseScreen.busy = false;
        } catch(Exception e) {
            System.out.println("Exception in characters Stautus parser " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    static void setParsingStatus(StatusParser parser, boolean parsingStatus) {
        parser.parsingStatus = parsingStatus;
    }

    static void setParsingLevel(StatusParser parser, boolean parsingLevel) {
        parser.parsingLevel = parsingLevel;
    }

    static void setParsingScore(StatusParser parser, boolean parsingScore) {
        parser.parsingScore = parsingScore;
    }

    static boolean isParsingStatus(StatusParser parser) {
        return parser.parsingStatus;
    }

    static boolean isParsingLevel(StatusParser parser) {
        return parser.parsingLevel;
    }

    static boolean isParsingScore(StatusParser parser) {
        return parser.parsingScore;
    }
 
}
