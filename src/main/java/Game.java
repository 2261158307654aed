public final class Game {

	// ---------------------------------------------------------------------------
	//  Game - the state that the menu shows and changes
	// ---------------------------------------------------------------------------

	public static final void setItem(int kind, int slot, int count, boolean add) {
		// With add false the count replaces the stored one; with add true it is added, so 3 and 1
		// give 4.
		items[kind][slot] = add ? (items[kind][slot] + count) : count;
	}

	public static final void resume() {
		paused = false;
	}

	/**
	 * Player starts with 30 HP and 10 MP.
	 */
	public static Player player = new Player();

	// bit 64 unlocks the shop
	public static int flags;

	public static int money = 100;

	// kind 3 holds the five consumables
	public static int[][] items = new int[4][5];

	// set while a menu is open
	public static boolean paused;
}
