/**
 * Collects the parts of one text in a shared buffer. result returns the joined string and empties
 * the buffer, so each text must be finished before the next one starts.
 */
public final class TextBuilder {

	// ---------------------------------------------------------------------------
	//  Text Builder - one text put together from parts
	// ---------------------------------------------------------------------------

	public static final void appendText(String text) {
		buffer.append(text);
	}

	public static final void appendNumber(int number) {
		buffer.append(number);
	}

	public static final String result() {
		String text = buffer.toString();
		buffer.setLength(0);
		return text;
	}

	private static StringBuffer buffer = new StringBuffer();
}
