import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/** The pet MIDlet: starts the game and shows the main menu. */
public final class MobilePet
		extends MIDlet
		implements CommandListener, Runnable {
	private GameContext context = null;
	private GameSession session = null;
	private SaveManager saveManager = null;
	private Scene scene = null;

	/** full screen size */
	private int width;
	private int height;

	/** main menu */
	private List menu = null;
	private Command exitCommand = new Command("Exit", Command.EXIT, 1);

	/** the game canvas, once a game was opened */
	private WashingLineGameCanvas gameCanvas = null;

	/** Start: on the first call, create the game and show the menu. */
	protected void startApp() {
		// startApp runs again after a pause; everything is created only on the first call.
		if (context == null) {
			// a full screen canvas tells the screen size
			Canvas screen = new Canvas() {
				protected void paint(Graphics g) {
				}
			};
			// Full screen mode comes first so that the size counts the whole screen, without the
			// title or soft key area.
			screen.setFullScreenMode(true);
			width = screen.getWidth();
			height = screen.getHeight();

			context = new GameContext();
			session = new GameSession();
			saveManager = new SaveManager();
			scene = new Scene(width, height);
			new AsyncStarter(session, saveManager).start();

			menu = new List("Mobile Pet", List.IMPLICIT);
			menu.append("Washing Line", null);
			menu.addCommand(exitCommand);
			menu.setCommandListener(this);
			showMenu();
		}
	}

	/** Pause: nothing to do. */
	protected void pauseApp() {
	}

	/** Destroy: save the game. */
	protected void destroyApp(boolean unconditional) {
		// Every destroy saves, including the one the Exit command makes.
		saveManager.save(session);
	}

	/** Make the main menu current, then purge the game's resources. */
	public void showMenu() {
		Display display = Display.getDisplay(this);
		display.setCurrent(menu);
		// There is nothing to purge when no game was opened or it is already purged.
		if (gameCanvas != null && !gameCanvas.isPurged()) {
			// runs after the menu has become current
			display.callSerially(this);
		}
	}

	/** Purge the game canvas's resources. */
	public void run() {
		// Only scheduled by showMenu, which has checked that gameCanvas is not null.
		gameCanvas.purgeResources();
	}

	/** Menu commands: open the game, or exit. */
	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			// notifyDestroyed does not call destroyApp, so it is called here to save first.
			destroyApp(true);
			notifyDestroyed();
		}
		else if (c == List.SELECT_COMMAND) {
			// Each selection builds a new canvas; the previous one was purged by showMenu.
			gameCanvas = new WashingLineGameCanvas(this,
					session.playerStats, context, width, height);
			// One scene is shared by every game, so the clouds keep their places between games.
			gameCanvas.scene = scene;
			// Resources are loaded before the game starts and before it becomes current.
			gameCanvas.loadResources();
			gameCanvas.start();
			Display.getDisplay(this).setCurrent(gameCanvas);
		}
	}

}
