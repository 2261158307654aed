/**
 * Holds the bottom line's text in one reused buffer; show replaces its contents and Screen's paint
 * draws it each frame.
 */
public final class Messages {

	// ---------------------------------------------------------------------------
	//  Messages - the text of the bottom line
	// ---------------------------------------------------------------------------

	public static final void show(String text) {
		buffer.setLength(0);
		buffer.append(text);
	}

	public static StringBuffer buffer = new StringBuffer();
}
