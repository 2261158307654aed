/*
 * Draws every frame into one off-screen image and copies it to the display. A loop records the
 * elapsed time and asks for a repaint every 50 ms. Keys become MenuList calls according to state.
 * paint draws the open list, the bottom message line and, when enabled, a debug top line with time
 * and free memory, then blits the image. The static helpers share the image's single Graphics, so
 * drawing can happen between paints. beginMenu and endMenu switch the menu area between the frame
 * and the whole screen above the message line.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Screen extends Canvas implements Runnable {

	// ---------------------------------------------------------------------------
	//  Screen - the canvas, its loop and the drawing helpers
	// ---------------------------------------------------------------------------

	public Screen() {
		setFullScreenMode(true);
		int w = getWidth();
		int h = getHeight();
		// everything is drawn off-screen, as setScreen draws outside paint
		image = Image.createImage(w, h);
		graphics = image.getGraphics();
		graphics.setFont(font);
		screenRect = new int[] { 0, 0, w, h };
		// The frame leaves 14-pixel lines at top and bottom; on a 160-pixel-high screen it covers
		// rows 14 to 145, a height of 132.
		frameRect = new int[] { 0, 14, w, h - 28 };
		centerX = w / 2;
		// The menu area starts as everything above the message line.
		endMenu();
	}

	public final void run() {
		long start = System.currentTimeMillis();
		while (true) {
			// Elapsed milliseconds are cut to int, which holds a little under 25 days.
			App.time = (int) (System.currentTimeMillis() - start);
			repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	protected final void paint(Graphics g) {
		if (state == 2) {
			// The list is redrawn only while a menu is open.
			MenuList.drawList();
		}
		int h = screenRect[3];
		// -16777216 has zero low 24 bits, so the bar is black.
		setColor(-16777216);
		fillRect(0, h - 14, screenRect[2], 14);
		drawText(Messages.buffer, 1, h - 13, 0);
		if (debug) {
			setColor(-16777216);
			fillRect(0, 0, screenRect[2], 14);
			textBuffer.setLength(0);
			textBuffer.append(App.time).append(' ').append(Runtime.getRuntime().freeMemory());
			drawText(textBuffer, 1, 1, 0);
		}
		// Everything above lands in the off-screen image; this is the only call that uses the
		// display's Graphics.
		g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected final void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (state == 3) {
			// Raw code -6 is the left soft key named in the help text, and it reopens the main
			// menu like Fire.
			if (action == FIRE || keyCode == -6) {
				MenuList.setScreen(1);
			}
		} else if (state == 2) {
			// digits first, as some digits are also game actions
			if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
				// KEY_NUM0 is the code of '0', so the key '4' passes 4.
				MenuList.handleKeyCode(keyCode - KEY_NUM0);
			} else if (keyCode == -7) {
				// Raw code -7 is the right soft key, which goes back.
				MenuList.goBack();
			} else if (action == UP) {
				MenuList.selectPrevious();
			} else if (action == DOWN) {
				MenuList.selectNext();
			} else if (action == LEFT) {
				MenuList.pageUp();
			} else if (action == RIGHT) {
				MenuList.pageDown();
			} else if (action == FIRE) {
				MenuList.confirmSelection();
			}
		}
	}

	public static final void beginMenu() {
		// the top line above the frame is cleared
		setColor(-16777216);
		fillRect(0, 0, screenRect[2], frameRect[1]);
		// From here viewport and menuRect describe the frame rather than the full screen.
		setArea(frameRect[0], frameRect[1], frameRect[2], frameRect[3]);
	}

	public static final void endMenu() {
		setArea(0, 0, screenRect[2], screenRect[3] - 14);
	}

	private static final void setArea(int x, int y, int w, int h) {
		// The origin is stored negated, so a frame at y 14 gives viewport[1] = -14. The size also
		// goes into menuRect, whose width TextWrap uses to break lines.
		viewport[0] = -x;
		viewport[1] = -y;
		viewport[2] = menuRect[2] = w;
		viewport[3] = menuRect[3] = h;
	}

	public static final void setState(int value) {
		state = value;
		// Opening a menu pauses the game; other states do not clear paused here.
		if (state == 2) {
			Game.paused = true;
		}
	}

	public static final void setDebug(boolean value) {
		debug = value;
	}

	public static final void setColor(int argb) {
		graphics.setColor(argb);
	}

	public static final void fillRect(int x, int y, int w, int h) {
		graphics.fillRect(x, y, w, h);
	}

	public static final void drawLine(int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}

	public static final void drawPanel(int x, int y, int w, int h, boolean filled, boolean bordered) {
		if (filled) {
			setColor(-16764058);
			fillRect(x, y, w, h);
		}
		if (bordered) {
			setColor(-1);
			// drawRect covers w+1 by h+1 pixels, so w-1 and h-1 keep the border inside the filled
			// box.
			graphics.drawRect(x, y, w - 1, h - 1);
		}
	}

	public static final void drawScrollBar(int x, int y, int h, int first, int last, int total, int visible) {
		// a thin track ending at x, its thumb covering first .. last of total
		setColor(-8355712);
		fillRect(x - 3, y, 3, h);
		setColor(-1);
		// The thumb starts at h*first/total and is h*(last-first)/total high. For h 100 and rows
		// 10 to 20 of 50, it starts at y+20 and is 20 high. Multiplying before dividing keeps
		// small ratios from rounding to zero.
		fillRect(x - 3, y + (h * first) / total, 3, (h * (last - first)) / total);
	}

	public static final void drawText(Object text, int x, int y, int anchor) {
		String s = text.toString();
		// Text is always white.
		graphics.setColor(-1);
		draw(null, s, x, y, anchor, font.stringWidth(s), font.getHeight());
	}

	public static final void drawImage(Image img, int x, int y, int anchor) {
		draw(img, null, x, y, anchor, img.getWidth(), img.getHeight());
	}

	private static final void draw(Image img, String text, int x, int y, int anchor, int w, int h) {
		// 8 = right edge at x, 16 = centred on x, 32 = centred on y
		if ((anchor & 8) != 0) {
			x -= w;
		} else if ((anchor & 16) != 0) {
			// For example, a 40-pixel text at x 64 with anchor 16 starts at 44; with anchor 0 the
			// point is used unchanged.
			x -= w / 2;
		}
		if ((anchor & 32) != 0) {
			y -= h / 2;
		}
		if (img != null) {
			graphics.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public static StringBuffer textBuffer = new StringBuffer();

	public static StringBuffer wrapBuffer = new StringBuffer();

	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static int[] screenRect;

	public static int[] frameRect;

	public static int[] viewport = new int[4];

	public static int[] menuRect = new int[4];

	public static int centerX;

	public static int[] bounceOffsets = { 0, 1, 2, 1 };

	public static Image cursorImage;

	public static Image image;

	/**
	 * This field is null until a Screen is constructed, so the static helpers need that
	 * constructor first.
	 */
	private static Graphics graphics;

	// 2 = a menu is open, 3 = the game runs
	public static int state;

	private static boolean debug;
}
