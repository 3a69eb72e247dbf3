package app;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the sound setting in a record store of its own, so the choice survives a restart. Sound is
 * on when nothing is stored.
 */
final class SoundController {

    public static boolean soundOn = true;
    private final String storeName = "vmsSound";

    public SoundController(GameCanvas game) {
    }

    public final void update() {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            // No record means sound on. Otherwise the first byte of record 1 decides: 1 is on,
            // anything else is off. The first record added to a store gets ID 1.
            soundOn = store.getNumRecords() == 0 || store.getRecord(1)[0] == 1;
            store.closeRecordStore();
        } catch(Exception ex) {
            System.out.println("Problem in Read Sound DB=" + ex);
        }
    }

    public final void setSoundOn(boolean on) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            byte[] data = new byte[] { (byte) (on ? 1 : 0) };
            // Overwrites record 1 when one exists, so this store holds at most one record.
            if(store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch(Exception ex) {
            // A failed write is only logged, and the stored setting stays as it was.
            System.out.println("Problem in Write Sound DB=" + ex);
        }
    }
}
