package app;

/**
 * How far the info text is drawn from its place; dragging the info screen moves offsetY.
 */
final class TextOffset {

    /**
     * Nothing in InfoScreen changes offsetX; it only shifts where the text is drawn.
     */
    public static int offsetX = 0;
    /**
     * InfoScreen keeps this at zero or below.
     */
    public static int offsetY = 0;
}
