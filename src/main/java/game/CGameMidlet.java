/*
 * Makes the game canvas on the first startApp only and shows it on every call, so a resumed app
 * keeps its game.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the one game canvas.
 */
public class CGameMidlet extends MIDlet {
	private CCanvas canvas;

	protected void startApp() {
		if (canvas == null) {
			canvas = new CCanvas(this);
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
