/*
 * Saves and reads game progress as one RMS record in a store whose name carries Fonts.version.
 * save writes the fields with DataOutputStream, and load reads them back in the same order into
 * static fields. MenuCanvas reads savedFlag from them to offer resuming. save and load each open
 * the store themselves and close it when done.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Persists a single settings record: saved flag, level, eraser count, twelve unlock flags, score
 * and the game's name.
 */
public final class RecordStorage {

    private RecordStore store;
    /**
     * A different Fonts.version names a different store, so records saved under another value are
     * not found.
     */
    private final String storeName = "vmsV000" + Fonts.version;
    public static boolean[] unlockedLevels = new boolean[12];
    public static int savedScore;
    public static boolean savedFlag = false;

    public RecordStorage(MenuCanvas menu) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
        } catch(Exception exception) {
            System.out.println(exception);
        }
        // The result is unused; if opening failed, store is null and this returns false.
        hasRecords();
    }

    private boolean hasRecords() {
        try {
            if(store != null && store.getNumRecords() > 0) {
                return true;
            }
        } catch(RecordStoreException recordexception) {
            System.out.println(recordexception);
            recordexception.printStackTrace();
        }
        return false;
    }
    public final void save(boolean isPlaying, int level, int eraserCount, boolean unlockedLevels[], int score, String gameName) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            DataOutputStream outstream = new DataOutputStream(ostream);
            outstream.writeBoolean(true);
            outstream.writeInt(level);
            outstream.writeInt(eraserCount);
            // load reads back exactly twelve flags, so the array passed here must have twelve
            // entries for score and name to line up.
            for (int k = 0; k < unlockedLevels.length; ++k) {
                outstream.writeBoolean(unlockedLevels[k]);
            }
            outstream.writeInt(score);
            // writeUTF throws on a null name, and the catch below then drops the whole save.
            outstream.writeUTF(gameName);
            outstream.flush();
            byte array[] = ostream.toByteArray();

            // Once a record exists it is overwritten in place rather than added to, so the store
            // keeps a single record.
            if (store.getNumRecords() > 0) {
                RecordEnumeration enumerator = store.enumerateRecords(null, null, true);
                int recordId = 1;
                while (enumerator.hasNextElement()) {
                    recordId = enumerator.nextRecordId();
                }
                store.setRecord(recordId, array, 0, array.length);
            } else {
                store.addRecord(array, 0, array.length);
            }
            ostream.reset();

            ostream.close();
            outstream.close();

            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Problen in Write Setting DB=" + ex);
        }

    }

    public final void load() {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // A record is 27 bytes plus the name's UTF bytes (1 + 4 + 4 + 12 + 4 + a 2-byte
            // length). An encoded name over 1473 bytes no longer fits this buffer, and getRecord
            // throws.
            byte[] receivedMessage = new byte[1500];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(receivedMessage);
            DataInputStream getData = new DataInputStream(inputStream);
            // Record IDs are taken as 1 up to the record count; each record read overwrites the
            // statics, so the last one wins.
            for (int i = 1; i <= store.getNumRecords(); ++i) {
                store.getRecord(i, receivedMessage, 0);
                // Field order must mirror save exactly; level and eraser count are read only to
                // skip them.
                RecordStorage.savedFlag = getData.readBoolean();
                getData.readInt();
                getData.readInt();
                for (int j = 0; j < unlockedLevels.length; ++j) {
                    unlockedLevels[j] = getData.readBoolean();
                }
                RecordStorage.savedScore = getData.readInt();
                getData.readUTF();
                // Rewinds the stream to the buffer's start for the next record.
                inputStream.reset();
            }
            inputStream.close();
            getData.close();

            store.closeRecordStore();
        } catch (Exception ex) {
            // On any failure the statics keep their previous values; savedFlag starts false.
            System.out.println("Problen in Read Setting DB=" + ex);
        }
    }

}
