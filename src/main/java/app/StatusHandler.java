/*
 * Gathers element text from the characters callbacks into one buffer, which is emptied at each
 * start tag. At each end tag, the trimmed text is stored in the static list whose flag the start
 * tag raised, and that flag is then lowered. Because the flags live on the shared StatusParser,
 * only status, level and score elements add entries. Wrapping elements such as entry add nothing.
 */
package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the score board's document: the text of each status, level and score element
 * goes into the matching list of StatusParser.
 */
final class StatusHandler extends DefaultHandler {

    private StatusParser parser;
    private StringBuffer text = new StringBuffer();

    StatusHandler(StatusParser statusParser) {
        parser = statusParser;
    }

    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if(qName.equals("status")) {
            StatusParser.setParsingStatus(parser, true);
        } else if(qName.equals("level")) {
            StatusParser.setParsingLevel(parser, true);
        } else if(qName.equals("score")) {
            StatusParser.setParsingScore(parser, true);
        }
    }

    public final void characters(char[] ch, int start, int length) {
        // SAX may split one text node over several calls, so the chunks are appended rather than
        // kept separately.
        text.append(ch, start, length);
    }

    public final void endElement(String uri, String localName, String qName) {
        // When an outer element closes, all three flags are already down, so its text is dropped.
        String value = text.toString().trim();
        if(StatusParser.isParsingStatus(parser)) {
            StatusParser.statusList.addElement(value);
            StatusParser.setParsingStatus(parser, false);
        } else if(StatusParser.isParsingLevel(parser)) {
            StatusParser.levelList.addElement(value);
            StatusParser.setParsingLevel(parser, false);
        } else if(StatusParser.isParsingScore(parser)) {
            StatusParser.scoreList.addElement(value);
            StatusParser.setParsingScore(parser, false);
        }
    }
}
