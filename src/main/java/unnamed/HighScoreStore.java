package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Manages high score storage using RMS (Record Management System).
 *
 * Provides persistent storage for the game's high score across sessions.
 * Uses a single record in the "HighScores" RecordStore.
 */
public class HighScoreStore {
    /** Current high score loaded from storage */
    private static short highScore;

    /** Reference to the RecordStore */
    private static RecordStore store;

    /** Placeholder record for empty store */
    private static byte[] placeholderRecord = new byte[1];

    /** Buffer for reading score data */
    private static byte[] recordData = new byte[1];

    /**
     * Loads the high score from persistent storage.
     *
     * Creates the store if it doesn't exist.
     * Parses the stored byte array into a short score value.
     *
     */
    public static void loadScore() {
        try {
            // This leaves the store open, so callers pair it with closeStore().
            store = RecordStore.openRecordStore("HighScores", true);

            // Initialize empty store if needed
            if (store.getNumRecords() == 0) {
                // This creates record 1 so that setRecord(1, ...) later has a target. recordData
                // keeps its 1-byte buffer, so readShort hits end of stream and highScore keeps its
                // previous value (0 at start).
                store.addRecord(placeholderRecord, 0, 1);
            } else {
                recordData = store.getRecord(1);
            }

            // getRecord returns null for a record that holds no data.
            if (recordData != null) {
                try {
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(recordData);
                    DataInputStream dataStream = new DataInputStream(byteStream);
                    highScore = dataStream.readShort();
                    dataStream.close();
                } catch (IOException ioe) {
                    // Stream error - score remains unchanged
                }
            }
        }

        catch (RecordStoreException rse) {
            // Store access error - score remains unchanged
        }
    }

    /**
     * Closes the RecordStore to flush data to storage.
     *
     * Called after score operations.
     * Sets store to null after closing.
     *
     */
    public static void closeStore() {
        // Does nothing if the store is already closed, so repeated calls do no harm.
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException rse) {
                // Store close error - continue with null store
            }

            store = null;
        }
    }

    /**
     * Saves a new high score if it's higher than current score.
     *
     * Returns 1 if score was beaten and saved, 0 otherwise.
     * Always loads and closes the store first.
     *
     * @param score Score to potentially save
     * @return 1 if new high score, 0 otherwise
     */
    public static int saveScore(int score) {
        loadScore();
        closeStore();

        // A tie does not count as a new high score.
        if (score <= highScore) {
            return 0; // Score not high enough
        }

        try {
            byte[] scoreData;
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                dataStream.writeShort(score);
                scoreData = byteStream.toByteArray();
                dataStream.close();
            } catch (IOException ioe) {
                // Routes a stream failure into the store failure path, so one catch covers both.
                throw new RecordStoreException(); // Force to catch block
            }

            if (store == null) {
                // The store is reopened only to write record 1, then closed again.
                loadScore();
                store.setRecord(1, scoreData, 0, scoreData.length);
                closeStore();
            } else {
                store.setRecord(1, scoreData, 0, scoreData.length);
            }
        } catch (RecordStoreException rse) {
            // Store write error - score not saved
        }

        // This runs even after a failed write. The short cast wraps scores above 32767; for
        // example, 40000 becomes -25536, matching the 16 bits that writeShort stores.
        highScore = (short) score;
        return 1;
    }

    /**
     * Gets the current high score.
     *
     * Always loads the latest score from storage.
     * Closes the store after reading.
     *
     * @return Current high score
     */
    public static short getHighScore() {
        loadScore();
        closeStore();
        return highScore;
    }
}
