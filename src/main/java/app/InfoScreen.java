package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the About or Help text on the menu's background. A '>' in the text starts a new line;
 * lines longer than the screen are wrapped. Dragging scrolls the text; Back returns to the menu.
 */
public final class InfoScreen extends Canvas {

    private MenuCanvas menu;
    private String[] lines = new String[0];
    private int dragY;

    public InfoScreen(MenuCanvas menuCanvas) {
        menu = menuCanvas;
        setFullScreenMode(true);
    }

    public final void setText(String text) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        // Each '>' ends a line. "a>b>" gives "a", "b" and an empty last line. Text with no '>'
        // gives a single line.
        while((end = text.indexOf('>', start)) >= 0) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        parts.addElement(text.substring(start));
        lines = new String[parts.size()];
        parts.copyInto(lines);
    }

    protected final void paint(Graphics g) {
        drawBackground(g, getWidth(), getHeight());
        g.setFont(Fonts.small);
        g.setColor(0xffffff);
        // offsetY is zero or negative, so scrolling only moves the text up. It is static and
        // setText does not reset it, so the scroll position carries over between visits and
        // between About and Help.
        int y = 5 + TextOffset.offsetY;
        for(int i = 0; i < lines.length; i++) {
            // Wrapping is redone on every paint, with a 5 px margin on each side.
            Vector wrapped = wrap(lines[i], getWidth() - 10);
            for(int j = 0; j < wrapped.size(); j++) {
                g.drawString((String) wrapped.elementAt(j), 5 + TextOffset.offsetX, y, Graphics.TOP | Graphics.LEFT);
                y += Fonts.small.getHeight();
            }
        }
        drawBack(g, getWidth(), getHeight());
    }

    /**
     * Breaks a line at its last space that fits the width, or mid-word where no space does.
     */
    static Vector wrap(String line, int width) {
        Vector rows = new Vector();
        // Each pass takes one row off the front of the line until the rest fits.
        while(Fonts.small.stringWidth(line) > width) {
            int cut = line.length() - 1;
            // cut shrinks from one character short of the whole line until the prefix fits, but
            // never below 1.
            while(cut > 1 && Fonts.small.stringWidth(line.substring(0, cut)) > width) {
                cut--;
            }
            int space = line.lastIndexOf(' ', cut);
            // A space is used only if text comes before it, so leading spaces never make an empty
            // row.
            if(space > 0 && line.substring(0, space).trim().length() > 0) {
                cut = space;
            }
            rows.addElement(line.substring(0, cut));
            // The trim drops the space at the break, so the next row does not start with it.
            line = line.substring(cut).trim();
        }
        rows.addElement(line);
        return rows;
    }

    /**
     * The menu's background, as MenuCanvas draws it.
     */
    static void drawBackground(Graphics g, int width, int height) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, width, height);
        g.drawImage(ImageAssets.background, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * The Back soft-key button at the bottom right, drawn as GameCanvas draws its buttons.
     */
    static void drawBack(Graphics g, int width, int height) {
        g.setColor(0xffffff);
        g.setFont(Fonts.button);
        g.drawImage(ImageAssets.lskrskImage, width, height, Graphics.BOTTOM | Graphics.RIGHT);
        // The label is centred vertically on the key image.
        g.drawString("Back", width / 2 + ImageAssets.lskrskImage.getWidth() / 2 - Fonts.button.stringWidth("Back") / 2, height - ImageAssets.lskrskImage.getHeight() / 2 - Fonts.button.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
    }

    static boolean isBack(int x, int y, int width, int height) {
        // Strict bounds: a press on the screen's edge or exactly at its middle is not Back.
        return x > width / 2 && x < width && y < height && y > height - ImageAssets.lskrskImage.getHeight();
    }

    protected final void pointerPressed(int x, int y) {
        // The start point is kept so that a drag moves the text by the difference, not to the
        // pointer's position.
        dragY = y;
    }

    /**
     * The text moves with the pointer, but never below its first line's place.
     */
    protected final void pointerDragged(int x, int y) {
        // Clamped at 0, with no lower bound. From -50, a 30 px drag down gives -20. From 0, a drag
        // down stays at 0.
        TextOffset.offsetY = Math.min(0, TextOffset.offsetY + y - dragY);
        dragY = y;
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        if(isBack(x, y, getWidth(), getHeight())) {
            // Acts on release, not on press.
            menu.showMenu();
        }
    }
}
