/*
 * Wrapping seven words to the width of three gives lines of three, three and one, and keeps the
 * blank line between paragraphs.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameFontTest {

	@Test
	public void wrapBreaksBetweenWordsWithinTheWidthAndKeepsTheBlankLine() {
		Phone.start();
		GameFont font = new GameFont();
		assertEquals("aaa aaa aaa\naaa aaa aaa\naaa\n\naaa",
				font.wrap("aaa aaa aaa aaa aaa aaa aaa\n\naaa", font.stringWidth("aaa aaa aaa")));
	}

}
