import java.util.Vector;

/** String helpers the phone's API lacks. */
public final class StringUtils {

	/** Split text into the pieces between delimiters.
	 * @param delimiter
	 * @param text
	 * @return the pieces, empty ones included
	 */
	public static String[] split(String delimiter, String text) {
		Vector pieces = new Vector();
		int start = 0;
		int end = text.indexOf(delimiter);
		while (end >= 0) {
			// Empty pieces are kept: split("\n", "a\n\nb") gives {"a", "", "b"}.
			pieces.addElement(text.substring(start, end));
			start = end + delimiter.length();
			end = text.indexOf(delimiter, start);
		}
		// The last piece is always added, so there is one more piece than delimiters, and "" gives
		// {""}.
		pieces.addElement(text.substring(start));
		String result[] = new String[pieces.size()];
		pieces.copyInto(result);
		return result;
	}

}
