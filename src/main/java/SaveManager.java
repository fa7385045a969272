import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import javax.microedition.rms.RecordStore;

/** Saves and loads the player's progress in the record store. */
public final class SaveManager {
	/** record store name */
	private static final String STORE_NAME = "MobilePet";

	/** Read the saved stats into the session's PlayerStats.
	 * Keeps the prepared values when nothing was saved yet.
	 * @param session
	 */
	public void load(GameSession session) {
		PlayerStats stats = session.playerStats;
		try {
			// With true the store is created when absent, so the first run finds no records.
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			if (store.getNumRecords() > 0) {
				// the first record added to a store has id 1
				DataInputStream in = new DataInputStream(
						new ByteArrayInputStream(store.getRecord(1)));
				// Fields are read in the order save writes them: money, training, item count, then
				// name and count pairs. Change both sides together.
				stats.money = in.readInt();
				stats.training = in.readInt();
				int count = in.readInt();
				for (int i = 0; i < count; ++i) {
					String name = in.readUTF();
					// Loaded items are added to the table; an item of the same name is replaced.
					stats.items.put(name, new Integer(in.readInt()));
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Cannot load the game: " + e);
		}
	}

	/** Write money, training and each item's name and count.
	 * @param session
	 */
	public void save(GameSession session) {
		PlayerStats stats = session.playerStats;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(stats.money);
			out.writeInt(stats.training);
			// The count goes first so that load knows how many pairs follow.
			out.writeInt(stats.items.size());
			Enumeration names = stats.items.keys();
			while (names.hasMoreElements()) {
				String name = (String) names.nextElement();
				out.writeUTF(name);
				out.writeInt(stats.getCount(name));
			}
			// The record is built in full before the store is opened.
			byte data[] = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			// Only record 1 is ever used: the first save adds it, later ones overwrite it.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			}
			else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Cannot save the game: " + e);
		}
	}

}
