/*
 * Checks that a second save replaces the first, that loading restores it, and that a game built
 * from loaded stats notices the saved trainers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SaveManagerTest {

	@Test
	public void progressIsSavedAndLoadedAgainAndSavedTrainersAreNoticed() throws Exception {
		MobilePet midlet = Phone.start();
		SaveManager saveManager = new SaveManager();
		GameSession saved = new GameSession();
		saved.playerStats.money = 7;
		// Calling run does the start-up work on this thread, and the money of 7 going to 0 shows
		// the session was prepared with nothing loaded over it.
		new AsyncStarter(saved, saveManager).run();
		assertEquals("nothing saved yet: the prepared values stay", 0, saved.playerStats.money);
		saveManager.save(saved);

		// a second save replaces the first
		saved.playerStats.addMoney(40);
		saved.playerStats.addTraining(10);
		saved.playerStats.items.put("trainers", new Integer(2));
		saveManager.save(saved);

		GameSession loaded = new GameSession();
		new AsyncStarter(loaded, saveManager).run();
		assertEquals(40, loaded.playerStats.money);
		assertEquals(10, loaded.playerStats.training);
		assertEquals(2, loaded.playerStats.getCount("trainers"));
		assertEquals(0, loaded.playerStats.getCount("hat"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The console is swapped for a buffer to catch what the game's constructor prints, and the
		// finally block restores it even if construction throws.
		System.setOut(new PrintStream(out, true));
		try {
			new WashingLineGameCanvas(midlet, loaded.playerStats, new GameContext(), 240, 320);
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString().indexOf("Nice pumps!") >= 0);
	}

}
