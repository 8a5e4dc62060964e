/*
 * Tests the way from the main menu through mode selection to level selection, jet ski selection
 * and loading. screen, mode, level and selectionLeft read a painted 240x320 frame at fixed pixels,
 * so they depend on that layout and those colours. Every test but the restarts holds the canvas
 * lock, and step runs the frames that a level scroll needs.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ingame.CIngameManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import component.gameData;

public class SelectionTest extends GameHarness {
	/**
	 * Centres of the three mode entries, tested at y 138.
	 */
	static final int[] MODE_X = { 120, 200, 40 };
	static final String HINT = "Press OK/Tap to continue...";

	/** Which screen a frame shows, told by its header or, for loading, its image. */
	String screen() {
		Image frame = paint();
		// The main menu is checked first, by its exit key colour; the other screens are told apart
		// by header colours at fixed points.
		if (onMainMenu()) {
			return "main menu";
		}
		if (color(frame, 230, 65) == 0xf0a000) {
			return "modes";
		}
		if (color(frame, 230, 65) == 0xf07800) {
			return "levels";
		}
		if (color(frame, 230, 81) == 0xf05000) {
			return "jet skis";
		}
		if (color(frame, 120, 160) == 0x006ea0) {
			return "loading";
		}
		return "other";
	}

	int mode() {
		Image frame = paint();
		for (int i = 0; i < MODE_X.length; i++) {
			if (color(frame, MODE_X[i], 138) == HIGHLIGHT) {
				return i;
			}
		}
		return -1;
	}

	/** The level whose label (each in its own colour) the info box shows. */
	int level() {
		// Derives the level from the label's green channel: green 110 gives (110 - 50) / 30 = 2.
		return ((color(paint(), 120, 215) >> 8 & 0xff) - 50) / 30;
	}

	/** The left edge of the highlighted level, 48 while it stands in the middle. */
	int selectionLeft() {
		Image frame = paint();
		// Scans row 167 from the left and returns the first highlight pixel.
		for (int x = 0; x < 240; x++) {
			if (color(frame, x, 167) == HIGHLIGHT) {
				return x;
			}
		}
		return -1;
	}

	/** Steps the level selection and lets its scroll run. */
	void step(int key) {
		press(key);
		// Ten frames let the level strip finish scrolling before the next read.
		frames(10);
	}

	@Test
	public void modeSelectionWrapsAndLeadsOn() {
		start();
		synchronized (canvas) {
			press(Canvas.FIRE);
			assertEquals("modes", screen());
			assertEquals(0, mode());
			// LEFT wraps mode 0 to 2 and RIGHT wraps it back to 0; modes 0 and 1 both lead to the
			// levels.
			press(Canvas.LEFT);
			assertEquals(2, mode());
			press(Canvas.RIGHT);
			assertEquals(0, mode());
			press(Canvas.FIRE);
			assertEquals("levels", screen());
			press(RSK);
			assertEquals("modes", screen());
			press(Canvas.RIGHT);
			press(Canvas.FIRE);
			assertEquals("levels", screen());
			press(RSK);
			press(RSK);
			assertEquals("main menu", screen());
			// With an extra jet ski owned, mode 2 opens the jet ski screen.
			gameData.saveData(5, 1);
			press(Canvas.FIRE);
			press(Canvas.LEFT);
			press(Canvas.FIRE);
			assertEquals("jet skis", screen());
		}
		CCanvas.exitGame();
		// After a restart without the file record store, mode 2 goes straight to loading.
		start();
		synchronized (canvas) {
			press(Canvas.FIRE);
			press(Canvas.LEFT);
			press(Canvas.FIRE);
			assertEquals("loading", screen());
		}
	}

	@Test
	public void levelSelectionRefusesLockedLevels() {
		start();
		synchronized (canvas) {
			// gameData 20 is the highest open Challenge level, here 2; Escape Run (mode 1) reads
			// gameData 21 instead.
			gameData.saveData(20, 2);
			press(Canvas.FIRE);
			press(Canvas.RIGHT);
			press(Canvas.FIRE);
			assertEquals(0, level());
			step(Canvas.RIGHT);
			assertEquals(1, level());
			// One step right moves the highlight to x 48, and one step back keeps it there.
			assertEquals("a step moves one spacing", 48, selectionLeft());
			step(Canvas.LEFT);
			assertEquals("a step back keeps the selection in sight", 48, selectionLeft());
			step(Canvas.RIGHT);
			press(Canvas.FIRE);
			assertEquals("Escape Run reads gameData 21, still 0", "levels", screen());
			press(RSK);
			// Reopening the levels shows mode 0 from level 0, so LEFT wraps to the last level, 5,
			// and four RIGHTs go 5, 0, 1, 2, 3.
			press(Canvas.FIRE);
			step(Canvas.LEFT);
			assertEquals(5, level());
			step(Canvas.RIGHT);
			step(Canvas.RIGHT);
			step(Canvas.RIGHT);
			step(Canvas.RIGHT);
			assertEquals(3, level());
			assertEquals(48, selectionLeft());
			// Level 3 is above the open 2, so FIRE stays on the levels; one step back to 2 starts
			// loading.
			press(Canvas.FIRE);
			assertEquals("levels", screen());
			step(Canvas.LEFT);
			press(Canvas.FIRE);
			assertEquals("loading", screen());
			assertEquals(2, CIngameManager.getInstance().getLevel());
			assertEquals(0, CIngameManager.getInstance().getMode());
		}
	}

	@Test
	public void jetSkiSelectionSlidesWithinTheOwnedAndRemembersTheChoice() {
		start("--rms", "file");
		synchronized (canvas) {
			// Two extra jet skis owned, with choice 0 (gameData 15) saved; edge pixels at x 10 and
			// 230 show whether a neighbour lies left or right.
			gameData.saveData(5, 2);
			gameData.saveData(15, 0);
			press(Canvas.FIRE);
			press(Canvas.LEFT);
			press(Canvas.FIRE);
			assertEquals("jet skis", screen());
			assertEquals("no lower jet ski to the left", 0x1e5a82, color(paint(), 10, 160));
			assertEquals(0xffffff, color(paint(), 230, 160));
			press(Canvas.RIGHT);
			// Refused while the carousel slides.
			press(Canvas.RIGHT);
			frames(16);
			assertEquals(0xffffff, color(paint(), 10, 160));
			assertEquals(0xffffff, color(paint(), 230, 160));
			// From jet ski 1 a step reaches 2, and a further RIGHT has nothing above it.
			press(Canvas.RIGHT);
			frames(16);
			press(Canvas.RIGHT);
			frames(16);
			assertEquals(0xffffff, color(paint(), 10, 160));
			assertEquals("no higher jet ski", 0x10304a, color(paint(), 230, 160));
			press(Canvas.FIRE);
			// Choosing saves the index in gameData 15, and after a restart with the file store the
			// carousel opens on it.
			assertEquals(2, gameData.getData(15));
			assertEquals("loading", screen());
			assertEquals(2, CIngameManager.getInstance().getBike());
		}
		CCanvas.exitGame();
		start("--rms", "file");
		synchronized (canvas) {
			press(Canvas.FIRE);
			press(Canvas.LEFT);
			press(Canvas.FIRE);
			assertEquals(0xffffff, color(paint(), 10, 160));
			assertEquals(0x10304a, color(paint(), 230, 160));
			// Resets the saved values so later runs start with no extras.
			gameData.saveData(5, 0);
			gameData.saveData(15, 0);
		}
	}

	@Test
	public void loadingFillsItsBarThenWaitsForOkOrTap() {
		start();
		synchronized (canvas) {
			press(Canvas.FIRE);
			press(Canvas.LEFT);
			press(Canvas.FIRE);
			frames(10);
			// After 10 frames the bar's white fill reaches x 100 but not 130; after 20 it reaches
			// 200.
			assertEquals(0xffffff, color(paint(), 100, 284));
			assertEquals(0, color(paint(), 130, 284));
			frames(10);
			assertEquals(0xffffff, color(paint(), 200, 284));
			press(Canvas.FIRE);
			frames(2);
			// The hint is shown two frames after FIRE and hidden seven frames later.
			assertTrue(text().contains(HINT));
			frames(7);
			assertFalse("the hint blinks", text().contains(HINT));
			tap(120, 160);
			assertEquals("other", screen());
		}
	}
}
