/*
 * Drives the MIDlet through its menu: selecting the one entry opens a 240x320 game canvas with the
 * shared scene, the key that brings back the same menu also purges the game, a second opening
 * builds a new canvas, and the exit soft key ends the MIDlet after writing a single save record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MobilePetTest {

	@Test
	public void menuOpensTheGameF1ComesBackAndExitSavesAndEnds() throws Exception {
		MobilePet midlet = Phone.start();
		List menu = (List) Phone.waitFor(List.class);
		assertEquals(1, menu.size());
		assertEquals("Washing Line", menu.getString(0));

		Phone.press(-5);
		WashingLineGameCanvas game = (WashingLineGameCanvas) Phone.waitFor(WashingLineGameCanvas.class);
		assertFalse(game.isPurged());
		assertEquals(240, Phone.get(game, "width"));
		assertEquals(320, Phone.get(game, "height"));
		assertTrue(game.scene != null);

		Phone.press(-6);
		assertSame(menu, Phone.waitFor(List.class));
		// The purge runs later through callSerially, once the menu is current, so the test waits
		// before checking it.
		Thread.sleep(200);
		assertTrue(game.isPurged());

		Phone.press(-5);
		assertNotSame(game, Phone.waitFor(WashingLineGameCanvas.class));
		Phone.press(-6);
		Phone.waitFor(List.class);

		Phone.pressSoftKey("SOFT1");
		Thread.sleep(200);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		RecordStore store = RecordStore.openRecordStore("MobilePet", false);
		assertEquals(1, store.getNumRecords());
	}

}
