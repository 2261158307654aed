/*
 * Starts the menu. It resets the list state, creates the canvas, loads image 1 as the cursor,
 * shows the canvas, opens main screen 1 and then starts the canvas's repaint loop on its own
 * thread.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class App extends MIDlet {

	// ---------------------------------------------------------------------------
	//  App - the MIDlet that starts the menu and the loop
	// ---------------------------------------------------------------------------

	protected final void startApp() {
		MenuList.reset();
		Screen screen = new Screen();
		Screen.cursorImage = loadImage(1);
		Display.getDisplay(this).setCurrent(screen);
		MenuList.setScreen(1);
		// The thread only repaints; keys reach the canvas separately through keyPressed.
		new Thread(screen).start();
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	public static final Image loadImage(int id) {
		try {
			// An id of 1 reads the resource /1.png.
			return Image.createImage("/" + id + ".png");
		} catch (IOException e) {
			// An unreadable or missing resource gives null rather than an exception, so callers
			// get null for a missing image.
			return null;
		}
	}

	// milliseconds since the loop started
	public static int time;
}
