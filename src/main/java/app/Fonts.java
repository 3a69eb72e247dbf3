/*
 * Holds constants the screens share: three proportional fonts built once when the class loads,
 * plus the site and version strings.
 */
package app;

import javax.microedition.lcdui.Font;

/**
 * The game's fonts, its site and its version.
 */
public final class Fonts {

    public static final String url = "http://www.samplegames.example";
    public static final String version = "2.0.0";
    public static final Font large = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Font small = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Bold small face, used for soft-key labels such as Back.
     */
    public static final Font button = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
}
