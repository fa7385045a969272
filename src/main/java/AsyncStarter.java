/** Prepares the game and loads it on a background thread. */
public final class AsyncStarter
		implements Runnable {
	private GameSession game = null;
	private SaveManager loader = null;
	
	/** Constructor.
	 * @param game
	 * @param loader
	 */
	public AsyncStarter(GameSession game, SaveManager loader) {
		this.game = game; 
		this.loader = loader;
	}
	
	/** Start.
	 * Create a new thread to start the process.
	 */
	public final void start() {
		/** ok so create a new thread */
		Thread thread = new Thread(this);
		// start returns at once. Preparation and then loading run in order on the new thread, so
		// the caller cannot assume the game is loaded.
		thread.start();
	}

	/** Run
	 * The threads main method.
	 * Prepares the game, then hands it to the loader.
	 *  */
	public final void run() {
		/** prepare the game */
		game.prepare();
		/** so load the game data */
		loader.load(game);
	}

}
