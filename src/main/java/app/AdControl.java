package app;

import unnamed.ButtonPanel;

/**
 * The game's side of the ad banners.
 */
public final class AdControl {

    /**
     * The menu is accepted but not kept; hideAds needs nothing from it.
     */
    public AdControl(MenuCanvas menu) {
    }

    /**
     * Disarms both banners before a screen without them is shown, so a press made on the menu
     * does not fire there.
     */
    public final void hideAds() {
        // Both flags are cleared whichever banner was pressed, so neither press carries over.
        ButtonPanel.setTopPressed(false);
        ButtonPanel.setBottomPressed(false);
        System.out.println("ads hidden");
    }
}
