package component;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved ints, all in record 1 of one record store, four bytes a key. A key never saved reads
 * 0. Keys: 1 total distance, 2 rides, 3 coins, 4 sound (0 on), 5 extra jet skis owned, 9 best
 * score, 10 most coins in a ride, 11 longest ride, 12 lifetime distance, 15 last jet ski, 20 and
 * 21 highest unlocked level in Challenge and Escape Run.
 */
public class gameData {
	private static final String STORE_NAME = "gameData";
	private static final int KEYS = 22;

	public static int getData(int key) {
		return load()[key];
	}

	public static void saveData(int key, int value) {
		int[] values = load();
		values[key] = value;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < KEYS; i++) {
				out.writeInt(values[i]);
			}
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(record, 0, record.length);
			} else {
				store.setRecord(1, record, 0, record.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	private static int[] load() {
		int[] values = new int[KEYS];
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0; i < KEYS; i++) {
					values[i] = in.readInt();
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
		return values;
	}
}
