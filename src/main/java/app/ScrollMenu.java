/*
 * Lays out a centred vertical column of menu images, each drawn over a bar image, and tracks the
 * pointer. setup must run before draw. draw both paints and recomputes selected as the item under
 * the last pointer position, so selected changes only when a paint happens.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ButtonPanel;

public final class ScrollMenu {

    private int pointerX;
    private int pointerY;
    public int selected;
    private int top;
    private int bottom;
    private int left;
    private int right;
    private Image highlightImage;
    private Image normalImage;
    private Image[] items;
    private int itemSpacing;

    public ScrollMenu() {
        top = 0;
        bottom = 0;
        itemSpacing = 0;
    }

    public final void setup(Image[] images, Image activeImage, Image inactiveImage, int leftOffset, int width, int topOffset, int height) {
        items = images;
        highlightImage = activeImage;
        normalImage = inactiveImage;
        bottom = height;
        left = 0;
        itemSpacing = highlightImage.getHeight() + 1;
        // Example: bar height 39, top strip 20, screen height 320, six items. That gives spacing
        // 40, top -40 and i = 360 / 2 - 3 * 40 = 60, which is kept. top then becomes 20, so items
        // start at y 20, 60 and on to 220.
        top = 0 - (ButtonPanel.topHeight() << 1);
        int i = ((bottom - top) / 2 - (items.length / 2) * itemSpacing);
        if(i >= top) {
            top = i;
        }
        top -= itemSpacing;
        right = width;
        selected = -1;
        // Starting the pointer off-screen means nothing is selected until a press.
        pointerX = -50;
        pointerY = -50;
    }

    public final void draw(Graphics gfx) {
        gfx.setClip(left, top, right, bottom - top);
        selected = -1;
        for(int itemIndex = 0; itemIndex < items.length; itemIndex++) {
            // Hit test: the pointer must be strictly inside the bar's width, centred between left
            // and right, and strictly between the row's top and the bar's height below it.
            if(pointerX > (left + right) / 2 - highlightImage.getWidth() / 2 && pointerX < (left + right) / 2 - highlightImage.getWidth() / 2 + highlightImage.getWidth() && pointerY > top + itemSpacing * itemIndex && pointerY < top + itemSpacing * itemIndex + highlightImage.getHeight()) {
                selected = itemIndex;
                gfx.drawImage(highlightImage, (left + right) / 2 - highlightImage.getWidth() / 2, top + itemSpacing * itemIndex, Graphics.TOP | Graphics.LEFT);
                gfx.drawImage(items[itemIndex], (left + right) / 2 - highlightImage.getWidth() / 2, top + itemSpacing * itemIndex, Graphics.TOP | Graphics.LEFT);
            } else {
                gfx.drawImage(normalImage, (left + right) / 2 - highlightImage.getWidth() / 2, top + itemSpacing * itemIndex, Graphics.TOP | Graphics.LEFT);
                gfx.drawImage(items[itemIndex], (left + right) / 2 - highlightImage.getWidth() / 2, top + itemSpacing * itemIndex, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public final void setPointer(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
    }

    public final void releasePointer(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
    }
}
