/**
 * Returns fixed strings: the messages for two digit codes and the money label.
 */
public final class Texts {

	// ---------------------------------------------------------------------------
	//  Texts - the menu's messages and labels
	// ---------------------------------------------------------------------------

	public static final String cheatStatsText() {
		return "HP and MP restored";
	}

	public static final String cheatItemsText() {
		return "All items added";
	}

	public static final String counterLabel() {
		return "Money: ";
	}
}
