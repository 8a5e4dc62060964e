/*
 * Startup and main menu tests. awaitShown runs without the canvas lock, letting the game's own
 * frame loop paint, and it polls the emulator's display image. The other tests hold the lock and
 * paint frames themselves.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class StartTest extends GameHarness {
	/** The main menu's entries, left to right on screen: 3, 0, 1, 2. */
	static final int[] MENU_X = { 76, 136, 196, 16 };

	/** Waits for the frame loop to show the highlight on entry i. */
	void awaitShown(int i) throws InterruptedException {
		// Up to 100 polls 50 ms apart, about five seconds.
		for (int wait = 0; wait < 100; wait++) {
			Image shown = ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
			if (shown != null && highlighted(shown, MENU_X) == i) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the display never showed entry " + i + " highlighted");
	}

	@Test
	public void startShowsTheMainMenuAndPlaysItsMusic() throws Exception {
		start();
		assertTrue(canvas.isShown());
		awaitShown(0);
		// Pressed without the lock, while the frame loop runs.
		press(Canvas.RIGHT);
		awaitShown(1);
		assertTrue("gameData 4 is 0, so the menu music plays", musicPlaying());
	}

	@Test
	public void mainMenuMovesTheHighlightWithWrapAndOpensTheEntry() {
		start();
		synchronized (canvas) {
			assertEquals(0, highlighted(paint(), MENU_X));
			// LEFT wraps entry 0 to 3; two RIGHTs then go 3, 0, 1, and three more 1, 2, 3, 0.
			press(Canvas.LEFT);
			assertEquals(3, highlighted(paint(), MENU_X));
			press(Canvas.RIGHT, 2);
			assertEquals(1, highlighted(paint(), MENU_X));
			press(Canvas.RIGHT, 3);
			assertEquals(0, highlighted(paint(), MENU_X));
			// A press alone, with no release, already moves the highlight.
			touch(MENU_X[2], 160, true);
			assertEquals(2, highlighted(paint(), MENU_X));
			press(Canvas.RIGHT);
			// A tap on an entry opens it; entry 3 is the statistics screen.
			tap(MENU_X[3], 160);
			assertTrue(text().contains("PERSONAL BESTS"));
			press(RSK);
			press(Canvas.FIRE);
			// Play: the mode selection, its first mode's image in the middle.
			assertEquals(0xc85028, color(paint(), 120, 170));
		}
	}

	@Test
	public void exitDialogClosesOrEndsTheGame() {
		start();
		synchronized (canvas) {
			// RSK on the main menu asks to exit; RIGHT leaves the menu highlight where it was, a
			// second RSK closes the dialog, and LSK confirms the exit.
			press(RSK);
			assertTrue(text().contains("Exit Game?"));
			press(Canvas.RIGHT);
			assertEquals(0, highlighted(paint(), MENU_X));
			press(RSK);
			assertFalse(text().contains("Exit Game?"));
			press(RSK);
			press(LSK);
			assertFalse(gameRunning());
		}
	}
}
