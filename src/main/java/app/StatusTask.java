/*
 * Runnable that, when run, calls PauseScreen.showStatus with the stored screen and text, so that
 * call can be queued for later.
 */
package app;

final class StatusTask implements Runnable {

    private PauseScreen owner;
    private final String text;

    StatusTask(PauseScreen pauseScreen, String text) {
        owner = pauseScreen;
        this.text = text;
    }

    public final void run() {
        PauseScreen.showStatus(owner, text);
    }
}
