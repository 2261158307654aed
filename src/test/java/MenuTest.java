/*
 * Drives the running MIDlet with key presses and checks menu state and the pixels of Screen's
 * off-screen image. start waits for the canvas. onEventThread runs a job through callSerially and
 * rethrows its failure. press sends keys with a pause for a paint, and drawnIn reports any
 * non-black pixel in a rectangle. Each test starts on the main menu with flags cleared, 100 money
 * and debug off; item counts carry over between tests.
 */
import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts App in MicroEmulator's Headless host and gives keys to Screen on the event thread, where
// paint runs too, so that no key races a paint.
public class MenuTest {

	static Display display;
	static Screen screen;

	/**
	 * Screen turns -1 to -5 into actions through getGameAction, and it checks -6 and -7 as raw
	 * codes.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] { "--usesystemclassloader", "App" });
		// Polls up to 100 times at 50 ms each, about 5 seconds, until the MIDlet has set a current
		// displayable.
		for (int i = 0; i < 100 && (display == null || display.getCurrent() == null); i++) {
			Thread.sleep(50);
			display = (MIDletBridge.getCurrentMIDlet() != null) ? Display.getDisplay(MIDletBridge.getCurrentMIDlet()) : null;
		}
		screen = (Screen) display.getCurrent();
	}

	static void onEventThread(Runnable job) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] failure = new Throwable[1];
		// Catching everything releases the latch in every case and hands the error to the test
		// thread.
		display.callSerially(() -> {
			try {
				job.run();
			} catch (Throwable e) {
				failure[0] = e;
			}
			done.countDown();
		});
		// A job that does not finish within 5 seconds fails the test.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	static void press(int... keys) throws Exception {
		for (int key : keys) {
			onEventThread(() -> screen.keyPressed(key));
			Thread.sleep(120); // a paint between keys sets the rows that paging uses
		}
	}

	static void type(String digits) throws Exception {
		for (char digit : digits.toCharArray()) {
			press(digit); // KEY_NUM0 .. KEY_NUM9 are the digits' character codes
		}
	}

	static boolean drawnIn(int x, int y, int w, int h) throws Exception {
		int[] pixels = new int[w * h];
		onEventThread(() -> Screen.image.getRGB(pixels, 0, w, x, y, w, h));
		for (int p : pixels) {
			// Only the colour bits count, so black with any alpha counts as empty.
			if ((p & 0xffffff) != 0) {
				return true;
			}
		}
		return false;
	}

	@Before
	public void mainMenu() throws Exception {
		onEventThread(() -> {
			Game.flags = 0;
			Game.money = 100;
			MenuList.selectedIndex = 0;
			Screen.setDebug(false);
			MenuList.setScreen(1);
		});
		// The pause lets a paint draw the rebuilt main menu before the test looks at it.
		Thread.sleep(120);
	}

	@Test
	public void startsOnMainMenuAndDrawsIt() throws Exception {
		assertEquals(1, MenuList.screenId);
		assertEquals(2, Screen.state);
		assertEquals("Status", MenuList.entries[0].label);
		assertTrue(drawnIn(0, 60, Screen.screenRect[2], 36));
	}

	@Test
	public void arrowsMoveEnterConfirmsAndBackReturns() throws Exception {
		// Row 1 is the shop, locked while flags are 0, so Fire stays on screen 1; Up then Fire
		// opens Status, screen 49.
		press(DOWN);
		assertEquals(1, MenuList.selectedIndex);
		press(FIRE);
		assertEquals("the locked shop refuses", 1, MenuList.screenId);
		press(UP, FIRE);
		assertEquals(49, MenuList.screenId);
		press(SOFT_RIGHT);
		assertEquals(1, MenuList.screenId);
	}

	@Test
	public void softKeyClosesMenuAndFireReopensIt() throws Exception {
		press(SOFT_RIGHT);
		assertEquals(3, Screen.state);
		assertFalse(Game.paused);
		press(FIRE);
		assertEquals(1, MenuList.screenId);
		assertTrue(Game.paused);
	}

	@Test
	public void statusListsItemsWithCounts() throws Exception {
		Game.setItem(3, 2, 7, false);
		press(FIRE);
		assertEquals(49, MenuList.screenId);
		assertEquals("Tonic", MenuList.entries[3].label);
		assertEquals("7", MenuList.entries[3].value);
		assertTrue("HP/MP line", drawnIn(0, 0, Screen.screenRect[2], 12));
	}

	@Test
	public void shopBuysOnYesOnlyWithEnoughMoney() throws Exception {
		Game.flags = 64;
		int potions = Game.items[3][0];
		// Soft right closes the menu, and Fire reopens it with the shop now unlocked. Down and
		// Fire enter the shop, and Fire on its first item, Potion, asks for confirmation.
		press(SOFT_RIGHT, FIRE, DOWN, FIRE, FIRE);
		assertEquals(12, MenuList.screenId);
		press(FIRE);
		assertEquals(39, MenuList.screenId);
		assertEquals(90, Game.money);
		assertEquals(potions + 1, Game.items[3][0]);
		// Fire, Down, Fire picks No, so pendingId is cleared and money stays 90.
		press(FIRE, DOWN, FIRE);
		assertEquals(-1, MenuList.pendingId);
		assertEquals(90, Game.money);
		// Soft right on the confirmation also returns to the shop and clears pendingId.
		press(FIRE, SOFT_RIGHT);
		assertEquals(39, MenuList.screenId);
		assertEquals(-1, MenuList.pendingId);
		Game.money = 5;
		// With 5 money the 10-money Potion cannot be bought, so money and the count stay
		// unchanged.
		press(FIRE, UP, FIRE);
		assertEquals(5, Game.money);
		assertEquals(potions + 1, Game.items[3][0]);
	}

	@Test
	public void helpWrapsAndScrollsByRowAndPage() throws Exception {
		press(DOWN, DOWN, FIRE);
		assertEquals(17, MenuList.screenId);
		// Row 0 is the centred title; each wrapped row after it must fit the menu width.
		for (int i = 1; i < MenuList.entryCount; i++) {
			assertTrue(Screen.font.stringWidth(MenuList.entries[i].label) < Screen.menuRect[2]);
		}
		assertTrue("scroll bar", drawnIn(Screen.menuRect[2] - 3, 20, 3, 20));
		// A page is taken as the menu height over 12; after Right the offset is one page, capped
		// at the last full page.
		int rows = Screen.menuRect[3] / 12;
		press(RIGHT);
		assertEquals(Math.min(rows, MenuList.entryCount - rows), MenuList.scrollOffset);
		press(UP);
		assertEquals(Math.min(rows, MenuList.entryCount - rows) - 1, MenuList.scrollOffset);
		// Fire on a help row stays on screen 17, and Left pages back to offset 0.
		press(FIRE, LEFT);
		assertEquals(17, MenuList.screenId);
		assertEquals(0, MenuList.scrollOffset);
	}

	@Test
	public void digitCodes() throws Exception {
		// Each string is pressed digit by digit into the open menu. The asserts after it fix its
		// effect on the player, items, message, debug line, screen and state.
		type("43629");
		assertEquals(999, Game.player.hp);
		assertEquals(Texts.cheatStatsText(), Messages.buffer.toString());
		type("4332");
		assertEquals(99, Game.items[3][4]);
		assertEquals(Texts.cheatItemsText(), Messages.buffer.toString());
		type("3366");
		assertTrue("debug line", drawnIn(0, 0, Screen.screenRect[2], 13));
		type("3666");
		assertEquals(36, MenuList.screenId);
		assertEquals(String.valueOf(Game.flags), MenuList.entries[0].value);
		assertEquals("999", MenuList.entries[3].value);
		type("3366");
		assertEquals(3, Screen.state);
		// With the menu closed and debug off, no pixel of the whole image may be non-black.
		assertFalse(drawnIn(0, 0, Screen.screenRect[2], Screen.screenRect[3]));
		press(FIRE);
		// Fire reopens the main menu, whose shop row the codes above have unlocked.
		assertEquals("the shop unlocked", 8, MenuList.entries[1].flags);
	}

	@Test
	public void centerTextPadsShortTitles() {
		// The short title gets the same character four times on each side, while the longer title
		// gets only one space on each side.
		assertEquals("\u0080\u0080\u0080\u0080 Ether \u0080\u0080\u0080\u0080", MenuList.centerText("Ether").toString());
		assertEquals(" A long title here ", MenuList.centerText("A long title here").toString());
	}
}
