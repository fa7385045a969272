import java.util.Hashtable;

/** The player's money, training and owned items. */
public final class PlayerStats {
	/** money */
	public int money = 0;

	/** training */
	public int training = 0;

	/** owned items: name to Integer count */
	public Hashtable items = new Hashtable();

	/** How many of an item the player owns, 0 for one not owned. */
	public int getCount(String name) {
		// name must not be null; Hashtable.get throws NullPointerException for a null key.
		Integer count = (Integer) items.get(name);
		if (count == null) {
			return 0;
		}
		return count.intValue();
	}

	/** Add money. */
	public void addMoney(int amount) {
		// There is no limit; a sum past Integer.MAX_VALUE wraps to a negative number.
		money += amount;
	}

	/** Add training. */
	public void addTraining(int amount) {
		training += amount;
	}

}
