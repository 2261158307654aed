/*
 * Keeps one static menu shared by the whole program: an entry array, the current and parent screen
 * ids, the selected row and the top visible row. setScreen switches screens, has MenuData.build
 * fill the entries, then moves the selection off any unusable row. drawList renders the list and
 * recomputes visibleRows, which the paging and scrolling code reads, so paging has no effect
 * before the first draw. Navigation keeps scrollOffset so the selection stays in view, and confirm
 * and back hand off to MenuData for actions and cancels.
 */
import javax.microedition.lcdui.Image;

public final class MenuList {

	// ---------------------------------------------------------------------------
	//  Menu List - Menu logic
	// ---------------------------------------------------------------------------

	public static final boolean reset() {
		// The static initializer only allocates the array, so reset must run before any draw or
		// move, or the entries are still null.
		for (int i = 0; i < entries.length; i++) {
			entries[i] = new MenuEntry();
		}
		entryCount = 0;
		bannerImage = null;
		screenId = 0;
		parentScreen = -1;
		selectedIndex = 0;
		scrollOffset = 0;
		modeId = 0;
		visibleRows = 0;
		keyBuffer = 0;
		return true;
	}

	/**
	 * The result is Screen.textBuffer itself, so it must be used before anything else reuses that
	 * buffer.
	 */
	public static final StringBuffer centerText(String text) {
		Screen.textBuffer.setLength(0);
		// An odd-length text that fits gives 15 characters. A 5-char text gives (15 - 7) / 2 =
		// 4 fill chars per side, so 4 + 7 + 4 = 15. Null gives a pad of 6 around 3 fill chars.
		// Text over 13 chars makes padLen negative, so no padding is added.
		int padLen = (15 - (((text != null) ? text.length() : 0) + 2)) / 2;
		int i = 0;
		while (i < padLen) {
			Screen.textBuffer.append('\u0080');
			i++;
		}
		if (text != null) {
			Screen.textBuffer.append(' ').append(text).append(' ');
		} else {
			// With no text, three fill characters take the place of the spaced text.
			Screen.textBuffer.append('\u0080').append('\u0080').append('\u0080');
		}
		for (i = 0; i < padLen; i++) {
			Screen.textBuffer.append('\u0080');
		}
		return Screen.textBuffer;
	}

	public static final boolean handleKeyCode(int digit) {
		// digits are collected until they form one of the known codes
		keyBuffer *= 10;
		keyBuffer += digit;
		if (keyBuffer == 3366) {
			keyBuffer = 0;
			// On screen 20 or above the code closes the menu and turns debug off; on screen 1 it
			// turns debug on; elsewhere it is still consumed and returns true.
			if (screenId >= 20) {
				setScreen(0);
				Screen.setDebug(false);
			} else if (screenId == 1) {
				Screen.setDebug(true);
			}
			return true;
		}
		if (keyBuffer == 43629) {
			keyBuffer = 0;
			Messages.show(Texts.cheatStatsText());
			Game.player.setHp(999);
			Game.player.setMp(999);
			return true;
		}
		if (keyBuffer == 4332) {
			keyBuffer = 0;
			Messages.show(Texts.cheatItemsText());
			// Any earlier flag bits are discarded: 1921 | 12 | 64 leaves Game.flags at 1997.
			Game.flags = 1921;
			Game.flags |= 12;
			Game.flags |= 64;
			int col = 0;
			while (col < 5) {
				Game.setItem(3, col, 99, false);
				col++;
			}
			return true;
		}
		if (keyBuffer == 3666) {
			keyBuffer = 0;
			// The selection is reset first because setScreen keeps selectedIndex unless it is out
			// of range or unusable.
			selectedIndex = 0;
			scrollOffset = 0;
			setScreen(36);
			return true;
		}
		return false;
	}

	public static final void selectNext() {
		moveSelection(1);
	}

	public static final void selectPrevious() {
		moveSelection(-1);
	}

	/**
	 * Steps one row at a time, at most visibleRows times. moveSelection wraps, so landing below
	 * the start means it passed the end; the step is undone and paging stops at the bottom.
	 */
	public static final void pageDown() {
		int origin = selectedIndex;
		int row = 0;
		while (row < visibleRows && (selectedIndex != (entryCount - 1))) {
			moveSelection(1);
			if (selectedIndex < origin) {
				moveSelection(-1);
				break;
			}
			row++;
		}
	}

	/**
	 * Mirror of pageDown: landing at or above the start means the selection wrapped to the end, so
	 * the step is undone.
	 */
	public static final void pageUp() {
		int origin = selectedIndex;
		int row = 0;
		while (row < visibleRows && (selectedIndex != 0)) {
			moveSelection(-1);
			if (selectedIndex >= origin) {
				moveSelection(1);
				break;
			}
			row++;
		}
	}

	public static final boolean activateSelected() {
		keyBuffer = 0;
		// Entries with flag 4 cannot be activated; drawList overstrikes their labels. Both paths
		// return false.
		if ((entries[selectedIndex].flags & 4) != 0) {
			return false;
		}
		int target;
		// A negative target means none, and a target equal to the current screen is ignored so the
		// screen is not rebuilt.
		if (((target = MenuData.targetOf(screenId, selectedIndex)) >= 0) && (target != screenId)) {
			setScreen(target);
		}
		return false;
	}

	public static final void confirmSelection() {
		// Confirm does nothing in modes 4, 6, 8 and 9.
		if (modeId == 9 || modeId == 4 || modeId == 8 || modeId == 6) {
			return;
		}
		keyBuffer = 0;
		// Flag 32 runs an action through MenuData; otherwise the entry navigates to its target
		// screen.
		if ((entries[selectedIndex].flags & 32) == 0) {
			activateSelected();
		} else {
			MenuData.runAction(screenId, selectedIndex);
		}
	}

	public static final void goBack() {
		// A parent of -1, as set by reset, marks a root screen where back does nothing. Screens 22
		// and 12 call MenuData.cancel before leaving.
		if (parentScreen != -1) {
			if ((screenId == 22) || (screenId == 12)) {
				MenuData.cancel();
			}
			setScreen(parentScreen);
		}
	}

	private static final void moveSelection(int step) {
		// These modes scroll instead of selecting. scrollOffset stays within 0 to entryCount -
		// visibleRows, and the selection always equals the top row; with 20 entries and 8 rows it
		// stops at 12.
		if (modeId == 4 || modeId == 6 || modeId == 9) {
			if ((step < 0) && (scrollOffset > 0)) {
				scrollOffset += step;
			} else if ((step > 0) && (scrollOffset < (entryCount - visibleRows))) {
				scrollOffset += step;
			}
			selectedIndex = scrollOffset;
			return;
		}
		// skip empty and disabled entries, wrapping around at both ends
		do {
			selectedIndex += step;
			// After a wrap the inner loop has no bounds check, so at least one entry must have a
			// non-empty label and flag 1 clear.
			if (selectedIndex >= entryCount || selectedIndex < 0) {
				if (selectedIndex < 0) {
					selectedIndex = entryCount - 1;
				} else {
					selectedIndex = 0;
				}
				while ((entries[selectedIndex].label.length() == 0) || ((entries[selectedIndex].flags & 1) != 0)) {
					selectedIndex += step;
				}
				break;
			}
		} while ((entries[selectedIndex].label.length() == 0) || ((entries[selectedIndex].flags & 1) != 0));

		// Keeps the selection inside the window. With 5 rows, offset 0 and a wrap up to 19, the
		// offset becomes 19 - 5 + 1 = 15; wrapping down to 0 from offset 15 sets it back to 0.
		if (visibleRows != 0 && step < 0) {
			if ((selectedIndex - visibleRows) + 1 > scrollOffset) {
				scrollOffset = (selectedIndex - visibleRows) + 1;
			} else if (selectedIndex < scrollOffset) {
				scrollOffset = selectedIndex;
			}
		} else if (visibleRows != 0) {
			if (selectedIndex > ((scrollOffset + visibleRows) - 1)) {
				scrollOffset = (selectedIndex - visibleRows) + 1;
			} else if (scrollOffset > selectedIndex) {
				scrollOffset = selectedIndex;
			}
		}
	}

	public static final void setScreen(int screen) {
		keyBuffer = 0;
		// The info image is loaded once, on first entry to screen 1, 17 or 60, and kept.
		if ((screen == 1 || screen == 17 || screen == 60) && infoImage == null) {
			infoImage = App.loadImage(2);
		}
		// Entering screens 1 to 12 from screen 0 or above 14 begins menu mode; leaving 1 to 12 for
		// 0 or above 14 clears all but the bottom 14 px and ends it. Screens 13 and 14 change
		// neither.
		if ((screen != 0) && (screen < 14) && ((screenId == 0) || (screenId > 14))) {
			if (screen < 13) {
				Screen.beginMenu();
			}
		} else if (((screen > 14) || (screen == 0)) && (screenId != 0) && (screenId < 14) && (screenId < 13)) {
			Screen.setColor(-16777216);
			Screen.fillRect(-Screen.viewport[0], -Screen.viewport[1], Screen.screenRect[2], Screen.screenRect[3] - 14);
			Screen.endMenu();
		}
		screenId = screen;
		if (screenId != 0) {
			MenuData.build(screenId);
			// selectedIndex carries over from the previous screen. Past the new end it steps back
			// with wrapping; on an unusable row it steps forward.
			if (selectedIndex >= entryCount) {
				moveSelection(-1);
			} else if ((entries[selectedIndex].label.length() == 0) || ((entries[selectedIndex].flags & 1) != 0)) {
				moveSelection(1);
			}
			Screen.setState(2);
		} else {
			Screen.setColor(-16777216);
			Screen.fillRect(-Screen.viewport[0], -Screen.viewport[1], Screen.screenRect[2], Screen.screenRect[3]);
			entryCount = 0;
			Messages.buffer.setLength(0);
			if (Screen.state == 2) {
				Screen.setState(3);
				Game.resume();
			}
		}
	}

	public static final void drawList() {
		Screen.setColor(-16777216);
		Screen.fillRect(-Screen.viewport[0], -Screen.viewport[1], Screen.menuRect[2], Screen.menuRect[3]);
		// The selected entry supplies the description line drawn at the bottom.
		MenuEntry entry = entries[selectedIndex];
		int y = 0;
		int listHeight;
		boolean hasDescription = false;
		// Screens 39 to 47 and their children get a panel, other screens from 20 up a plain fill,
		// and lower screens only the banner. The first two start y one pixel below the viewport
		// top.
		if (((screenId >= 39) && (screenId <= 47)) || ((parentScreen >= 39) && (parentScreen <= 47))) {
			Screen.drawPanel(-Screen.viewport[0], -Screen.viewport[1], Screen.menuRect[2], Screen.menuRect[3], true, (screenId != 49));
			y = 1 - Screen.viewport[1];
		} else if (screenId >= 20) {
			Screen.setColor(0);
			Screen.fillRect(-Screen.viewport[0], -Screen.viewport[1], Screen.menuRect[2], Screen.menuRect[3]);
			y = 1 - Screen.viewport[1];
		} else if (bannerImage != null) {
			Screen.drawImage(bannerImage, Screen.centerX, 30, 48);
		}
		listHeight = Screen.menuRect[3];
		// Screens 49 to 57 reserve a 15 px header showing hp and mp.
		if (screenId >= 49 && screenId <= 57) {
			y += 15;
			Screen.textBuffer.setLength(0);
			Screen.textBuffer.append('\u0085').append(Game.player.hp).append("/").append(Game.player.maxHp).append(" ").append('\u0086').append(Game.player.mp).append("/").append(Game.player.maxMp());
			Screen.drawText(Screen.textBuffer, Screen.centerX, (y - 6) - 3, 48);
			Screen.setColor(-1);
			Screen.drawLine(-Screen.viewport[0], y - 3, Screen.menuRect[2], y - 3);
			y -= 1;
			listHeight -= 15;
		}
		int x;
		// The mode picks the label column. Modes 4, 8, 5 and 7 and the default also overwrite y,
		// dropping any header offset. Mode 5 centres vertically: frame height 120 and 6 entries
		// give y = 14 + 48 / 2 = 38.
		if (modeId == 2) {
			x = 90;
		} else if (modeId == 1) {
			x = 9;
		} else if (modeId == 4 || modeId == 8) {
			x = 1;
			y = (-Screen.viewport[1]) + 2;
		} else if (modeId == 6 || modeId == 9) {
			x = 1;
		} else if (modeId == 5) {
			x = 0;
			y = 14 + ((Screen.frameRect[3] - (entryCount * 12)) / 2);
		} else if (modeId == 7) {
			x = 13;
			y = 70;
		} else {
			x = Screen.menuRect[2] / 2;
			y = 60;
		}

		if (screenId != 15 && screenId != 13 && screenId != 12 && ((entry.description.length() > 0) || ((entry.flags & 128) != 0))) {
			hasDescription = true;
		}

		// The money row and the description row each take 15 px; screens from 20 up without a
		// description lose 2 px.
		boolean showsCounter = (((screenId >= 39) && (screenId <= 47)) || (screenId == 49));
		if (showsCounter) {
			listHeight -= 15;
		}

		if (hasDescription) {
			listHeight -= 15;
		} else if (screenId >= 20) {
			listHeight -= 2;
		}

		// Rows are 12 px high. For listHeight 100, visibleRows is 8 and the leftover (100 - 96) /
		// 2 = 2 px centres the list.
		visibleRows = listHeight / 12;
		y += (listHeight - (visibleRows * 12)) / 2;
		// The scroll bar appears only when entries outnumber the visible rows.
		if (visibleRows > 0 && entryCount > visibleRows) {
			Screen.drawScrollBar(((-Screen.viewport[0]) + Screen.menuRect[2]), y, visibleRows * 12, scrollOffset, scrollOffset + visibleRows, entryCount, visibleRows);
		}

		for (int i = scrollOffset; i < entryCount; i++) {
			MenuEntry rowEntry = entries[i];
			int textX = ((-Screen.viewport[0]) + Screen.menuRect[2]) - 2;

			if (rowEntry.label.length() > 0) {
				int labelX;
				int textWidth;
				if ((rowEntry.flags & 8) != 0) {
					// centred entry
					textWidth = ((rowEntry.label.length() << 16) / 512) * 7 >> 8;
					if (visibleRows != 0 && entryCount > visibleRows) {
						textWidth += 6;
					}

					labelX = Screen.centerX - textWidth;
				} else {
					labelX = x - Screen.viewport[0];
					// The value is drawn near the right edge, 7 px further left when the scroll
					// bar shows.
					if (entries[i].value.length() > 0) {
						if (visibleRows > 0 && entryCount > visibleRows) {
							textX -= 7;

						}
						Screen.drawText(entries[i].value, textX - 2, y, 9);
					}
				}

				if ((modeId != 4) && (modeId != 6) && (modeId != 9) && (i == selectedIndex)) {
					// The cursor cycles through four bounce offsets, one step every 100 units of
					// App.time, and pushes the label 4 px right.
					drawCursor(labelX + Screen.bounceOffsets[(App.time / 100) % 4], y + 6, 40);
					labelX += 4;
				}
				if (entries[i].label.length() > 0) {
					Screen.drawText(entries[i].label, labelX, y, 0);
					// An overlay of as many overstrike characters as the label has is drawn over
					// it.
					if ((entries[i].flags & 4) != 0) {
						Screen.textBuffer.setLength(0);
						for (int j = 0; j < entries[i].label.length(); j++) {
							Screen.textBuffer.append('\u0089');

						}
						Screen.drawText(Screen.textBuffer, labelX, y, 0);
					}
				}
			}
			y += 12;
			// Stops after the last visible row; with visibleRows 0, before any draw, every entry
			// from scrollOffset is drawn.
			if ((visibleRows != 0) && (i == ((scrollOffset + visibleRows) - 1))) {
				break;
			}

		}

		if (showsCounter) {
			// Game.money is drawn centred above the bottom edge.
			TextBuilder.appendText(Texts.counterLabel());
			TextBuilder.appendNumber(Game.money);
			Screen.drawText(TextBuilder.result(), Screen.viewport[2] / 2, ((-Screen.viewport[1]) + Screen.menuRect[3]) - 12 - 3, 18);
		}

		if (hasDescription) {
			int descX = (1 - Screen.viewport[0]);
			int lineY = ((-Screen.viewport[1]) + Screen.menuRect[3]) - 12 - 4;
			Screen.setColor(-1);
			Screen.drawLine(-Screen.viewport[0], lineY + 1, Screen.menuRect[2], lineY + 1);
			MenuData.textBuffer.setLength(0);
			// The description is built in MenuData.textBuffer and drawn below a separator line.
			entry.appendDescription(MenuData.textBuffer);
			Screen.drawText(MenuData.textBuffer, descX, 4 + lineY, 0);
		}
	}

	/**
	 * itemCount is the first slot to fill; earlier entries stay. The wrapped text is split at each
	 * '|', so "A|B" with itemCount 3 fills slots 3 and 4 and entryCount becomes 5. Nothing checks
	 * the 50-slot limit.
	 */
	public static final void loadItems(int itemCount, StringBuffer text) {
		entryCount = itemCount;
		Screen.wrapBuffer.setLength(0);
		TextWrap.wrap(text, Screen.font, Screen.wrapBuffer);

		// one entry per '|'-separated part
		String s = Screen.wrapBuffer.toString();
		int separator;
		int i = 0;
		while ((separator = s.indexOf('|', i)) >= 0) {
			Screen.textBuffer.setLength(0);
			Screen.textBuffer.append(s.substring(i, separator));
			entries[itemCount++].set(Screen.textBuffer, null, 2, 0, null);
			i = separator + 1;
		}
		Screen.textBuffer.setLength(0);
		Screen.textBuffer.append(s.substring(i));
		entries[itemCount++].set(Screen.textBuffer, null, 2, 0, null);
		entryCount = itemCount;
	}

	public static final void drawCursor(int x, int y, int anchor) {
		Screen.drawImage(Screen.cursorImage, x, y, anchor);
	}

	public static Image frameImage;

	public static Image infoImage;

	public static Image bannerImage;

	public static MenuEntry[] entries;

	public static int entryCount;

	public static int pendingId;

	/**
	 * Zero means no menu is open.
	 */
	public static int screenId;

	public static int parentScreen;

	public static int selectedIndex;

	/**
	 * Index of the top visible entry.
	 */
	public static int scrollOffset;

	public static int modeId;

	/**
	 * Written only by drawList, so it stays 0 until the first draw.
	 */
	private static int visibleRows;

	/**
	 * Digits collected by handleKeyCode.
	 */
	private static int keyBuffer;

	public static int lastValue;

	static {
		entries = new MenuEntry[50];
	}
}
