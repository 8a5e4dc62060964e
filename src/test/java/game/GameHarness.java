package game;

import java.awt.Color;
import java.awt.Graphics2D;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts the game headless, as the emulator does, and drives it through its canvas. A test that
 * holds the canvas lock keeps the frame loop still and runs the frames itself.
 */
public abstract class GameHarness {
	protected static final int LSK = -6;
	protected static final int RSK = -7;
	protected static final int HIGHLIGHT = 0xfadc28;
	/** The colour of the exit soft key, which only the main menu shows. */
	protected static final int EXIT_KEY = 0xa02828;
	protected CCanvas canvas;
	protected String text;
	/** Where each string of the last frame was drawn, by its y. */
	protected Map<String, Integer> textY;

	/** Starts the MIDlet; extra emulator arguments (such as "--rms", "file") go first. */
	protected void start(String... emulatorArgs) {
		List<String> args = new ArrayList<String>(Arrays.asList(emulatorArgs));
		args.addAll(Arrays.asList("--resizableDevice", "240", "320", "--appclassloader", "system", "game.CGameMidlet"));
		Headless.main(args.toArray(new String[0]));
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		for (int wait = 0; !(display.getCurrent() instanceof CCanvas); wait++) {
			if (wait == 100) {
				throw new AssertionError("the game canvas was never shown");
			}
			Thread.yield();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		canvas = (CCanvas) display.getCurrent();
	}

	@After
	public void exit() {
		if (gameRunning()) {
			CCanvas.exitGame();
		}
	}

	protected boolean gameRunning() {
		return MIDletBridge.getCurrentMIDlet() instanceof CGameMidlet;
	}

	/** Presses and releases a key given as a game action (Canvas.LEFT...) or a soft key (LSK, RSK). */
	protected void press(int key) {
		key(key, true);
		key(key, false);
	}

	/** Presses (down) or releases a key. */
	protected void key(int key, boolean down) {
		int code = key < 0 ? key : canvas.getKeyCode(key);
		if (down) {
			canvas.keyPressed(code);
		} else {
			canvas.keyReleased(code);
		}
	}

	protected void press(int key, int times) {
		for (int i = 0; i < times; i++) {
			press(key);
		}
	}

	protected void tap(int x, int y) {
		touch(x, y, true);
		touch(x, y, false);
	}

	protected void touch(int x, int y, boolean down) {
		if (down) {
			canvas.pointerPressed(x, y);
		} else {
			canvas.pointerReleased(x, y);
		}
	}

	/** The phone hides the game (a call comes in), or shows it again. */
	protected void interrupt(boolean hidden) {
		if (hidden) {
			canvas.hideNotify();
		} else {
			canvas.showNotify();
		}
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			canvas.frame();
		}
	}

	/** Paints a frame; its text, one drawn string a line, is left in text. */
	protected Image paint() {
		J2SEMutableImage image = new J2SEMutableImage(CCanvas.iScreenW, CCanvas.iScreenH);
		final StringBuffer drawn = new StringBuffer();
		final Map<String, Integer> ys = new HashMap<String, Integer>();
		Graphics2D g2 = (Graphics2D) image.getImage().getGraphics();
		g2.setClip(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		g2.setColor(Color.BLACK);
		g2.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		canvas.paint(new J2SEDisplayGraphics(g2, image) {
			public void drawString(String s, int x, int y, int anchor) {
				drawn.append(s).append('\n');
				ys.put(s, y);
				super.drawString(s, x, y, anchor);
			}
		});
		text = drawn.toString();
		textY = ys;
		return image;
	}

	/** Paints a frame and returns its text. */
	protected String text() {
		paint();
		return text;
	}

	protected int color(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** The index of the entry, among those centred at xs, that the highlight is on; -1 for none. */
	protected int highlighted(Image frame, int[] xs) {
		for (int i = 0; i < xs.length; i++) {
			if (color(frame, xs[i] + 26, 167) == HIGHLIGHT) {
				return i;
			}
		}
		return -1;
	}

	protected boolean onMainMenu() {
		return color(paint(), 230, 310) == EXIT_KEY;
	}

	/** Whether a MIDP player has been started (MicroEmulator counts one started even with no sound device). */
	protected boolean musicPlaying() throws Exception {
		Field players = MIDletBridge.class.getDeclaredField("players");
		players.setAccessible(true);
		boolean playing = false;
		for (Object player : (List<?>) players.get(null)) {
			playing |= ((Player) player).getState() == Player.STARTED;
		}
		return playing;
	}
}
