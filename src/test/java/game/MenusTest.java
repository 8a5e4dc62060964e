/*
 * Tests for the options menu, the sound setting, the help and about pages, the statistics screen
 * and the store, all reached from the main menu. Each test holds the canvas lock, so frames are
 * stepped and painted only when the test calls for it. From the main menu, entries 1, 2 and 3 open
 * the options, the store and the statistics. Within the options menu, entries 1 and 2 open help
 * and about.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import component.gameData;

public class MenusTest extends GameHarness {
	/** The options menu's entries: sound, help, about. */
	static final int[] OPTION_X = { 120, 200, 40 };

	/**
	 * RIGHT moves the highlight on both the main and the options menu, so the same helper opens
	 * entries on either.
	 */
	void openMainMenuEntry(int steps) {
		press(Canvas.RIGHT, steps);
		press(Canvas.FIRE);
	}

	@Test
	public void optionsMenuMovesWithWrapAndGoesBack() {
		start();
		synchronized (canvas) {
			openMainMenuEntry(1);
			// The options menu opens on sound (0); LEFT wraps to about (2), and two RIGHTs go 2 to
			// 0 to 1.
			assertEquals(0, highlighted(paint(), OPTION_X));
			press(Canvas.LEFT);
			assertEquals(2, highlighted(paint(), OPTION_X));
			press(Canvas.RIGHT, 2);
			assertEquals(1, highlighted(paint(), OPTION_X));
			assertFalse(onMainMenu());
			press(RSK);
			assertTrue(onMainMenu());
		}
	}

	@Test
	public void soundToggleIsSavedAndSurvivesARestart() throws Exception {
		start("--rms", "file");
		synchronized (canvas) {
			// Starts from 0, which the assertion at the next music check shows is sound on; each
			// FIRE on the sound entry flips the value.
			gameData.saveData(4, 0);
			openMainMenuEntry(1);
			press(Canvas.FIRE);
			assertEquals(1, gameData.getData(4));
			press(Canvas.FIRE);
			assertEquals(0, gameData.getData(4));
			assertTrue("turning sound on plays the music", musicPlaying());
			press(Canvas.FIRE);
			// The sound entry shows the "off" icon.
			assertEquals(0xc82828, color(paint(), 120, 167));
			press(RSK);
			assertFalse("the main menu's music follows the setting", musicPlaying());
		}
		// A restart with the file record store shows the setting was written to storage; the value
		// is reset to 0 so later runs start with sound on.
		CCanvas.exitGame();
		start("--rms", "file");
		assertEquals(1, gameData.getData(4));
		gameData.saveData(4, 0);
	}

	@Test
	public void helpAndAboutOpenFromOptionsAndGoBack() {
		start();
		synchronized (canvas) {
			openMainMenuEntry(1);
			openMainMenuEntry(1);
			assertTrue(text().contains("HELP"));
			press(RSK);
			assertEquals(0, highlighted(paint(), OPTION_X));
			openMainMenuEntry(2);
			assertTrue(text().contains("ABOUT"));
			// Taps the bottom-right corner, where the back soft key sits.
			tap(230, 310);
			assertEquals(0, highlighted(paint(), OPTION_X));
		}
	}

	@Test
	public void statisticsShowTheSavedValuesAndScrollWithinLimits() {
		start();
		synchronized (canvas) {
			// Pairs of gameData index and value; the assertions below show which index feeds which
			// line, such as 9 for best score and 12 for total distance.
			int[][] saved = { { 9, 700 }, { 11, 500 }, { 10, 15 }, { 2, 4 }, { 12, 2000 }, { 3, 120 } };
			for (int[] pair : saved) {
				gameData.saveData(pair[0], pair[1]);
			}
			openMainMenuEntry(3);
			frames(1);
			assertTrue(text().contains("Best Score\n700\nLongest Distance\n500\nMost Coins Collected\n15\n"));
			assertTrue(text.contains("Total Games Played\n4\nTotal Distance\n2000\nTotal Coins Collected\n120\n"));
			int top = textY.get("Best Score");
			// UP at the top leaves the text where it is.
			press(Canvas.UP);
			assertEquals(top, (int) textY("Best Score"));
			int steps = 0;
			// Each DOWN should lift the text 6 pixels until scrolling stops; the loop ends on the
			// first press that leaves the y unchanged, e.g. top 100 reads 94, 88, then stays put.
			for (int y = top;; y -= 6, steps++) {
				press(Canvas.DOWN);
				if (textY("Best Score") == y) {
					break;
				}
				assertEquals(y - 6, (int) textY.get("Best Score"));
			}
			assertTrue("scrolls some way, then stops", steps > 1 && steps < 30);
			// The limits come from the last frame painted, so each press gets its frame.
			for (int i = 0; i < steps + 3; i++) {
				press(Canvas.UP);
				paint();
			}
			assertEquals(top, (int) textY("Best Score"));
			press(RSK);
			assertTrue(onMainMenu());
		}
	}

	/** Paints a frame and returns where the string was drawn. */
	Integer textY(String s) {
		// Painting first refreshes textY to the current frame.
		paint();
		return textY.get(s);
	}

	@Test
	public void storeSellsTheNextJetSkiForCoins() {
		start();
		synchronized (canvas) {
			// 250 coins cover the first jet ski at 100; the 150 left then fall short of 200, so
			// the left soft key press is refused.
			gameData.saveData(3, 250);
			openMainMenuEntry(2);
			assertTrue(text().contains("Coins: 250\nJet ski 2\nPrice: 100\n"));
			press(Canvas.FIRE);
			assertEquals(1, gameData.getData(5));
			assertEquals(150, gameData.getData(3));
			assertTrue(text().contains("Coins: 150\nJet ski 3\nPrice: 200\nJet ski bought\n"));
			press(LSK);
			assertEquals(1, gameData.getData(5));
			assertEquals(150, gameData.getData(3));
			assertTrue(text().contains("Not enough coins"));
			press(RSK);
			assertTrue(onMainMenu());
			// With coins to spare but all four owned, reopening the store offers nothing and FIRE
			// changes neither value.
			gameData.saveData(3, 1000);
			gameData.saveData(5, 4);
			openMainMenuEntry(2);
			press(Canvas.FIRE);
			assertTrue(text().contains("All jet skis owned"));
			assertEquals(4, gameData.getData(5));
			assertEquals(1000, gameData.getData(3));
		}
	}
}
