import javax.microedition.lcdui.Font;

public final class TextWrap {

	// ---------------------------------------------------------------------------
	//  Text Wrap - breaks a text into lines that fit the list
	// ---------------------------------------------------------------------------

	public static final void wrap(StringBuffer text, Font font, StringBuffer out) {
		// Lines are joined with '|'; a '|' in the text stays a line break.
		String s = text.toString();
		// 12 pixels of the list width are left free; a 240-pixel list wraps at 228.
		int width = Screen.menuRect[2] - 12;
		// line marks where the current line starts in out, so text already in out is continued.
		int line = out.length();
		int i = 0;
		while (i < s.length()) {
			int end = i;
			while (end < s.length() && s.charAt(end) != ' ' && s.charAt(end) != '|') {
				end++;
			}
			String word = s.substring(i, end);
			// A word only gets a space or a break after another word on the line, so a word wider
			// than the line is never split.
			if (out.length() > line) {
				if (font.stringWidth(out.toString().substring(line) + ' ' + word) > width) {
					out.append('|');
					line = out.length();
				} else {
					out.append(' ');
				}
			}
			out.append(word);
			if (end < s.length() && s.charAt(end) == '|') {
				out.append('|');
				line = out.length();
			}
			i = end + 1;
		}
	}
}
