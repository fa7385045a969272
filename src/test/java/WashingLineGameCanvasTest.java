import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WashingLineGameCanvasTest {
	private WashingLineGameCanvas game;
	private PlayerStats stats;

	/** Open the game from the menu and leave its intro with a key. */
	@Before
	public void openGame() throws Exception {
		Phone.start();
		Phone.waitFor(List.class);
		Phone.press(-5);
		game = (WashingLineGameCanvas) Phone.waitFor(WashingLineGameCanvas.class);
		stats = (PlayerStats) Phone.get(game, "playerStats");
		// Any key leaves the intro; 100 ms lets the press be handled.
		Phone.press(Canvas.KEY_NUM5);
		Thread.sleep(100);
		assertEquals(Boolean.FALSE, Phone.get(game, "showingIntro"));
	}

	/** Back to the menu for the next test. */
	@After
	public void leaveGame() throws Exception {
		Phone.press(-6);
		Phone.waitFor(List.class);
	}

	/** Throw at the arm angle with the cat running as given, set at catX plus updates of its
	 *  speed, and wait for a hit. */
	private void throwAt(int angle, boolean catMovingRight, int catX, int updates) throws Exception {
		// Busy-waits for the arm to reach the angle; one it never reaches keeps this waiting.
		while (((Integer) Phone.get(game, "armAngle")).intValue() != angle) {
			Thread.sleep(5);
		}
		int speed = ((Integer) Phone.get(game, "catSpeed")).intValue();
		Phone.set(game, "catMovingRight", Boolean.valueOf(catMovingRight));
		// The cat is moved so that it meets the ball: with a speed of 2, catX 63 and 13 updates
		// give 89.
		Phone.set(game, "catX", new Integer(catX + updates * speed));
		Phone.press(game.getKeyCode(Canvas.FIRE));
		// Waits up to 400 times 5 ms, about 2 seconds, then returns; the caller checks hits.
		for (int i = 0; i < 400 && Phone.get(game, "hits").equals(new Integer(0)); ++i) {
			Thread.sleep(5);
		}
	}

	@Test
	public void aThrowStraightUpHitsTheCatPassingTheMiddle() throws Exception {
		// the cat runs right so that it is 18 updates from the middle
		throwAt(0, true, 107, -17);
		// the hit's sound plays before the cat jumps
		Thread.sleep(200);

		assertEquals(1, Phone.get(game, "hits"));
		assertTrue(((Integer) Phone.get(game, "messageTimer")).intValue() > 0);
		int catX = ((Integer) Phone.get(game, "catX")).intValue();
		assertTrue("the cat jumped off screen: " + catX, catX < 0 || catX > 210);
	}

	@Test
	public void aThrowAtTheSideHitsTheCatsBody() throws Exception {
		// at 40 the ball passes x 78 to 49 at y 157 to 146 over ticks 13 to 22, below catY (129),
		// and the cat runs left beside it
		throwAt(40, false, 63, 13);
		assertEquals(1, Phone.get(game, "hits"));
	}

	@Test
	public void finishingPaysTheHitsOnF1AndLeavingEarlyPaysNothing() throws Exception {
		int money = stats.money;
		int training = stats.training;
		// Hits are set directly; leaving before the game is finished pays nothing.
		Phone.set(game, "hits", new Integer(2));
		Phone.press(-6);
		Phone.waitFor(List.class);
		assertEquals(money, stats.money);

		// Opens a new canvas from the menu; game and stats are read again.
		openGame();
		Phone.set(game, "hits", new Integer(2));
		// A start a minute ago makes the next update finish the game.
		Phone.set(game, "startTime", new Long(System.currentTimeMillis() - 60000));
		Thread.sleep(200);
		assertEquals(Boolean.TRUE, Phone.get(game, "finished"));
		Phone.press(-6);
		Phone.waitFor(List.class);
		// Two hits pay 40 money and 10 training.
		assertEquals(money + 40, stats.money);
		assertEquals(training + 10, stats.training);
	}

	@Test
	public void theIntroPlayAndResultsScreensDraw() throws Exception {
		// Painting into an image runs each screen's paint off the display; the test only needs no
		// exception.
		Image screen = Image.createImage(240, 320);
		Phone.set(game, "showingIntro", Boolean.TRUE);
		game.paint(screen.getGraphics());
		Phone.set(game, "showingIntro", Boolean.FALSE);
		game.paint(screen.getGraphics());
		Phone.set(game, "finished", Boolean.TRUE);
		game.paint(screen.getGraphics());
	}

}
