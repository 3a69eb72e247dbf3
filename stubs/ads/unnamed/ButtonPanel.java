package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the ad SDK's top and bottom banner panel, which is not available here. It lays out
 * and draws a plain banner of a fixed height in the colour set, keeps which banner a press armed,
 * and only logs what the SDK would do when a banner is activated or new ads are asked for.
 */
public final class ButtonPanel {

    public static boolean topPressed = false;
    public static boolean bottomPressed = false;
    private static final int bannerHeight = 20;
    private static int width;
    private static int topY;
    private static int bottomY;
    private static int color;

    public static int topHeight() {
        return bannerHeight;
    }

    public static int bottomHeight() {
        return bannerHeight;
    }

    public static boolean hasTop() {
        return true;
    }

    public static boolean hasBottom() {
        return true;
    }

    public static void setTopPressed(boolean pressed) {
        topPressed = pressed;
    }

    public static void setBottomPressed(boolean pressed) {
        bottomPressed = pressed;
    }

    /**
     * The top banner starts at topY; the bottom banner ends at bottomY.
     */
    public static void layout(int screenWidth, int screenHeight, int top, int bottom) {
        width = screenWidth;
        topY = top;
        bottomY = bottom;
    }

    public static void setColor(int rgb) {
        color = rgb;
    }

    public static void drawTop(Graphics g) {
        drawBanner(g, topY, topPressed);
    }

    public static void drawBottom(Graphics g) {
        drawBanner(g, bottomY - bannerHeight, bottomPressed);
    }

    private static void drawBanner(Graphics g, int y, boolean pressed) {
        g.setColor(color);
        g.fillRect(0, y, width, bannerHeight);
        if(pressed) {
            g.setColor(0xffffff);
            g.drawRect(0, y, width - 1, bannerHeight - 1);
        }
    }

    public static void activateTop() {
        System.out.println("ButtonPanel: the SDK would open the top banner's ad");
    }

    public static void activateBottom() {
        System.out.println("ButtonPanel: the SDK would open the bottom banner's ad");
    }

    public static void requestAds() {
        System.out.println("ButtonPanel: the SDK would request new ads");
    }
}
