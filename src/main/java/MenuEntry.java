public final class MenuEntry {

	// ---------------------------------------------------------------------------
	//  Menu Entry - one row of a menu list
	// ---------------------------------------------------------------------------

	public final void set(Object label, String value, int flags, int id, String description) {
		// The label's text is copied, as callers reuse one buffer.
		this.label = label.toString();
		// A null value or description becomes an empty string, so drawing never meets null.
		this.value = (value != null) ? value : "";
		this.flags = flags;
		this.id = id;
		this.description = (description != null) ? description : "";
	}

	public final void appendDescription(StringBuffer out) {
		out.append(description);
	}

	public String label = "";

	public String value = "";

	public String description = "";

	// 1 = skipped by the selection, 4 = locked, 8 = centred, 32 = runs an action
	public int flags;

	/**
	 * On the main menu this is the screen the row opens.
	 */
	public int id;
}
