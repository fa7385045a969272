import java.lang.reflect.Field;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/** The tests' phone: MobilePet in MicroEmulator without a window, once per test JVM. */
final class Phone {
	/**
	 * Static so that every test in the JVM shares one emulator and one MIDlet.
	 */
	static MobilePet midlet = null;

	/** Start the MIDlet as the README's command does, on a 240x320 screen. */
	static MobilePet start() {
		if (midlet == null) {
			// The system class loader loads MobilePet with the tests' classes, which the cast
			// below needs; the device is 240x320.
			Headless.main(new String[] {"--usesystemclassloader",
					"--resizableDevice", "240", "320", "MobilePet"});
			midlet = (MobilePet) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	/** Press a key, as the keypad does. */
	static void press(int keyCode) {
		// The key code goes to the current displayable as a keypad press would.
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
	}

	/** Press a soft key of a screen, which runs the command it shows. */
	static void pressSoftKey(String name) {
		// A name that matches no button does nothing, without failing.
		Enumeration buttons = DeviceFactory.getDevice().getSoftButtons().elements();
		while (buttons.hasMoreElements()) {
			SoftButton button = (SoftButton) buttons.nextElement();
			if (button.getName().equals(name)) {
				// The button runs whatever command it shows on the current screen.
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(
						button.getCommand(), Display.getDisplay(midlet).getCurrent());
			}
		}
	}

	/** Wait until a displayable of the given type is current. */
	static Displayable waitFor(Class type) throws InterruptedException {
		// Polls 100 times at 50 ms, about 5 seconds, before failing.
		for (int i = 0; i < 100; ++i) {
			Displayable current = Display.getDisplay(midlet).getCurrent();
			if (type.isInstance(current)) {
				return current;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(type.getName() + " never became current");
	}

	/** Read a private field of the game. */
	static Object get(Object o, String name) throws Exception {
		// getDeclaredField finds only fields of the object's own class, not inherited ones.
		Field field = o.getClass().getDeclaredField(name);
		// Private fields need setAccessible before they can be read.
		field.setAccessible(true);
		return field.get(o);
	}

	/** Set a private field of the game. */
	static void set(Object o, String name, Object value) throws Exception {
		Field field = o.getClass().getDeclaredField(name);
		field.setAccessible(true);
		// Primitive fields take their wrapper, such as an Integer for an int, and the type must
		// match.
		field.set(o, value);
	}

}
