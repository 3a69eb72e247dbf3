/*
 * Timer task whose each run advances the main menu's tick and asks it to repaint.
 */
package app;

import java.util.TimerTask;

final class MenuTicker extends TimerTask {

    private MenuCanvas menu;

    public MenuTicker(MenuCanvas menuCanvas) {
        menu = menuCanvas;
    }

    public final void run() {
        menu.tick();
        menu.repaint();
    }
}
