/*
 * Reads and writes one string per key in the device record store, opening and closing the store on
 * every call.
 */
package MelnoVio;

import javax.microedition.rms.RecordStore;

/**
 * Values kept across restarts, one RecordStore per key holding one record.
 */
public final class Prefs {

	static String read(final String key) {
		try {
			final RecordStore store = RecordStore.openRecordStore(key, true);
			// No record and any exception both give the empty string, so callers can't tell a
			// missing value from a failed read.
			final String value = store.getNumRecords() == 0 ? "" : new String(store.getRecord(1));
			store.closeRecordStore();
			return value;
		}
		catch (Exception ex) {
			return "";
		}
	}

	static void write(final String key, final String value) {
		try {
			final RecordStore store = RecordStore.openRecordStore(key, true);
			final byte[] data = value.getBytes();
			// The first record added to a new store gets id 1, which is the id that read and
			// setRecord use.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
