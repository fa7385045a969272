/** The game being played. */
public final class GameSession {
	/** the player's stats */
	public PlayerStats playerStats = new PlayerStats();

	/** Set a new game's starting values: no money, no training, no items. */
	public void prepare() {
		playerStats.money = 0;
		playerStats.training = 0;
		// load only adds items, so anything left here would mix with the loaded ones.
		playerStats.items.clear();
	}

}
