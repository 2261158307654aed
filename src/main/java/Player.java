/**
 * Keeps hit points and magic points, starting at 30 and 10; the setters store values as given, and
 * maxMp reads a private limit of 10.
 */
public final class Player {

	// ---------------------------------------------------------------------------
	//  Player - hit points and magic points
	// ---------------------------------------------------------------------------

	public final int maxMp() {
		return mpLimit;
	}

	public final void setHp(int value) {
		hp = value;
	}

	public final void setMp(int value) {
		mp = value;
	}

	public int hp = 30;

	public int maxHp = 30;

	public int mp = 10;

	private int mpLimit = 10;
}
