import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** The device settings and shared services of one run. */
public final class GameContext {
	/** debug logging */
	public boolean debug = false;

	/** collect garbage after purging */
	public boolean gcEnabled = true;

	/** touch device soft keys */
	public boolean touch = false;

	/** logo image */
	public Image logoImage = loadImage("/logo.png");

	/** text font */
	public GameFont font = new GameFont();

	/**
	 * One random source serves every game of the run.
	 */
	private Random random = new Random();

	/** Write a message to the output. */
	public void log(String message, boolean newLine) {
		if (newLine) {
			System.out.println(message);
		}
		else {
			System.out.print(message);
		}
	}

	/** Load an image resource.
	 * @param path
	 * @return the image, or null when it cannot be read
	 */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			// Callers get null and must cope without the image.
			System.out.println("Cannot load image " + path);
			return null;
		}
	}

	/** Read a text resource as lines.
	 * @param path
	 * @return the lines, with no empty piece after a final newline
	 */
	public String[] readLines(String path) {
		// The whole resource is gathered before decoding, so no character is cut between reads.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			InputStream in = getClass().getResourceAsStream(path);
			int b = in.read();
			while (b != -1) {
				bytes.write(b);
				b = in.read();
			}
			in.close();
		} catch (IOException e) {
			log("Cannot read " + path, true);
		}
		// Decoded with the platform's default encoding.
		String text = new String(bytes.toByteArray());
		// Only one trailing newline is dropped: "a\nb\n" gives {"a", "b"}, but "a\n\n" gives {"a",
		// ""}.
		if (text.endsWith("\n")) {
			text = text.substring(0, text.length() - 1);
		}
		// An empty resource gives one empty line.
		return StringUtils.split("\n", text);
	}

	/** Play the sound resource "/" + name + ".wav" once. */
	public void playSound(String name) {
		// Any failure is logged, so a sound that will not play never stops the game.
		try {
			Player player = Manager.createPlayer(
					getClass().getResourceAsStream("/" + name + ".wav"), "audio/x-wav");
			player.start();
		} catch (Exception e) {
			log("Cannot play " + name + ": " + e, true);
		}
	}

	/** A random int from 0 to n - 1. */
	public int nextRandom(int n) {
		// n must be positive; nextInt throws IllegalArgumentException otherwise.
		return random.nextInt(n);
	}

	/** Draw a soft key label at the canvas's bottom-right corner. */
	public void drawSoftKey(Graphics g, Canvas canvas, String label) {
		// The label sits 5 px from the right and 3 px above the bottom: on 240x320, a 30 px label
		// with a 14 px font lands at 205, 303.
		font.drawString(g, label,
				canvas.getWidth() - font.stringWidth(label) - 5,
				canvas.getHeight() - font.height - 3);
	}

}
