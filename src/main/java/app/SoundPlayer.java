/*
 * Holds one MMAPI Player for a single WAV resource: load creates, realizes and prefetches it once,
 * play stops and starts it, and release frees it. play does nothing until load has built a player,
 * and its argument does not choose the sound.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundPlayer {

    private Player player;

    /**
     * The game passed in is not kept.
     */
    public SoundPlayer(GameCanvas game) {
    }

    public final void play(int i) {
        try {
            if(player == null) {
                return;
            }
            player.stop();
            player.setLoopCount(1);
            player.start();
        } catch(Exception exception) {
            System.out.println("play ex ==> " + exception);
        }
    }

    /**
     * Stops and closes the player so a later load builds a fresh one; load returns early while a
     * player exists.
     */
    public final void release() {
        if(player != null) {
            try {
                player.stop();
                player.deallocate();
                player.close();
                player = null;
                System.gc();
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public final void load() {

        try {

            if(player != null) {
                return;
            }

            player = Manager.createPlayer(getClass().getResourceAsStream("/sound/diamondshit.wav"), "audio/x-wav");

            if(player == null) {
                return;
            }
            player.setLoopCount(1);
            // Realizing and prefetching here acquires the media resources up front, so start in
            // play has less to do.
            player.realize();
            player.prefetch();

        } catch(Exception exception) {
            exception.printStackTrace();
            System.out.println("MediaException in my sound ==>" + exception);
        }
    }

}
