import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The games' text font: the phone's default face, small enough for the game's layout. */
public final class GameFont {
	/**
	 * The line height depends on the device, so layouts must use height and stringWidth, not fixed
	 * numbers.
	 */
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/** line height */
	public int height = font.getHeight();

	/** Width of a string in pixels. */
	public int stringWidth(String s) {
		return font.stringWidth(s);
	}

	/** Draw a string in black, its top-left at x, y. */
	public void drawString(Graphics g, String s, int x, int y) {
		g.setFont(font);
		g.setColor(0x000000);
		g.drawString(s, x, y, Graphics.LEFT | Graphics.TOP);
	}

	/** Wrap text between words so that no line is wider than width.
	 * The line breaks already in the text stay.
	 * @param text
	 * @param width
	 * @return the text with "\n" between its lines
	 */
	public String wrap(String text, int width) {
		StringBuffer result = new StringBuffer();
		String paragraphs[] = StringUtils.split("\n", text);
		for (int i = 0; i < paragraphs.length; ++i) {
			if (i > 0) {
				result.append('\n');
			}
			String words[] = StringUtils.split(" ", paragraphs[i]);
			// split always returns at least one piece, so an empty paragraph becomes an empty
			// line.
			String line = words[0];
			for (int j = 1; j < words.length; ++j) {
				// A single word wider than width is never broken; it gets a line of its own.
				if (stringWidth(line + " " + words[j]) > width) {
					result.append(line).append('\n');
					line = words[j];
				}
				else {
					line = line + " " + words[j];
				}
			}
			result.append(line);
		}
		return result.toString();
	}

}
