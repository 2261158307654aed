/**
 * Fills the shared MenuList rows for each screen id and decides what choosing a row does. build
 * clears the row count and scroll, sets mode and parent through begin, adds a centred title row
 * when one is given, then appends rows with add. targetOf maps a main-menu row to the screen it
 * opens, and runAction handles the shop. The shop (39) and its confirmation (12) pass the chosen
 * item slot through MenuList.pendingId, which cancel resets to -1.
 */
public final class MenuData {

	// ---------------------------------------------------------------------------
	//  Menu Data - the entries of each menu screen
	// ---------------------------------------------------------------------------

	public static final void build(int screen) {
		MenuList.entryCount = 0;
		MenuList.scrollOffset = 0;
		// Only the main menu and help screen show the banner.
		MenuList.bannerImage = (screen == 1 || screen == 17) ? MenuList.infoImage : null;
		if (screen == 1) {
			begin(0, 0, null);
			add("Status", null, 8, 49);
			// Without flag bit 64 the shop row gets 12, which is the locked bit 4 added to the
			// centred bit 8.
			add("Shop", null, ((Game.flags & 64) != 0) ? 8 : 12, 39);
			add("Help", null, 8, 17);
		} else if (screen == 49 || screen == 39) {
			begin(1, 1, (screen == 49) ? "Status" : "Shop");
			for (int slot = 0; slot < 5; slot++) {
				// Status shows the count carried in kind 3. Shop shows the price and sets flag 32
				// so that choosing the row runs runAction. Rows 1 to 5 hold slots 0 to 4.
				add(ITEMS[slot], String.valueOf((screen == 49) ? Game.items[3][slot] : PRICES[slot]), (screen == 49) ? 0 : 32, 0);
			}
		} else if (screen == 12) {
			// The title names the slot remembered by the shop, so pendingId must be set before
			// this screen is built.
			begin(5, 39, ITEMS[MenuList.pendingId]);
			add("Yes", null, 40, 0);
			add("No", null, 40, 0);
		} else if (screen == 17) {
			begin(4, 1, "Help");
			textBuffer.setLength(0);
			textBuffer.append(HELP);
			MenuList.loadItems(1, textBuffer);
			// the selection follows the scroll position here, from the first line of text
			MenuList.selectedIndex = 1;
		} else if (screen == 36) {
			begin(9, 1, null);
			add("Flags", String.valueOf(Game.flags), 0, 0);
			add("Money", String.valueOf(Game.money), 0, 0);
			add("HP", String.valueOf(Game.player.hp), 0, 0);
			add("MP", String.valueOf(Game.player.mp), 0, 0);
		}
	}

	public static final int targetOf(int screen, int index) {
		// only the main menu opens other screens
		return (screen == 1) ? MenuList.entries[index].id : -1;
	}

	public static final void runAction(int screen, int index) {
		if (screen == 39) {
			// the title is row 0, so the item slot is one less
			MenuList.pendingId = index - 1;
			MenuList.setScreen(12);
		} else if (screen == 12) {
			int slot = MenuList.pendingId;
			// Only Yes, row 1 after the title, buys, and only with enough money. With 100 money,
			// buying a Potion at 10 leaves 90 and one more Potion.
			if (index == 1 && Game.money >= PRICES[slot]) {
				Game.money -= PRICES[slot];
				Game.setItem(3, slot, 1, true);
			}
			cancel();
			MenuList.setScreen(39);
		}
	}

	public static final void cancel() {
		MenuList.pendingId = -1;
	}

	private static final void begin(int mode, int parent, String title) {
		MenuList.modeId = mode;
		MenuList.parentScreen = parent;
		if (title != null) {
			add(MenuList.centerText(title), null, 1, 0);
		}
	}

	private static final void add(Object label, String value, int flags, int id) {
		MenuList.entries[MenuList.entryCount++].set(label, value, flags, id, null);
	}

	public static StringBuffer textBuffer = new StringBuffer();

	private static final String[] ITEMS = { "Potion", "Ether", "Tonic", "Antidote", "Revive" };

	private static final int[] PRICES = { 10, 20, 30, 40, 50 };

	private static final String HELP = "Up and Down move the cursor one row, Left and Right one page.|"
			+ "Fire chooses the entry under the cursor.|"
			+ "The right soft key goes back to the screen before; on the main menu it closes the menu.|"
			+ "While the game runs, Fire or the left soft key opens the menu again.|"
			+ "Status shows hit points, magic points, the items you carry and your money.|"
			+ "Shop sells items once it is open: choose an item, then Yes to buy it or No to keep your money.|"
			+ "On long pages like this one, the bar at the right shows where you are.";
}
