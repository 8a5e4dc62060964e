/*
 * Rides the game from the main menu and checks each mode's rules: the Challenge finish and rank,
 * the Escape Run countdown and checkpoints, and Endless crashes with their saved statistics. The
 * tests also cover the game-over screen, pause, coins, obstacles, lanes and level unlocks. ride
 * walks the menus to a running ride. play reads the private statePlay field by reflection.
 * rideToTheEnd steps frames until that field is null, then checks the game-over screen. Some tests
 * also set the ride's fields directly to reach a case quickly.
 */
package ingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.GameHarness;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import component.gameData;

public class RideTest extends GameHarness {

	/** From the main menu to a running ride: mode 0 Challenge, 1 Escape Run, 2 Endless. */
	void ride(int mode, int level) {
		press(Canvas.FIRE);
		press(Canvas.RIGHT, mode);
		// For modes 0 and 1 this opens the levels and the FIRE below picks one; for mode 2 it goes
		// straight to loading.
		press(Canvas.FIRE);
		for (int i = 0; i < level; i++) {
			press(Canvas.RIGHT);
			frames(10);
		}
		if (mode < 2) {
			press(Canvas.FIRE);
		}
		// 21 frames fill the loading bar before FIRE can go on.
		frames(21);
		press(Canvas.FIRE);
	}

	CIngameStatePlay play() throws Exception {
		// The field is null once the ride has ended.
		Field field = CIngameManager.class.getDeclaredField("statePlay");
		field.setAccessible(true);
		return (CIngameStatePlay) field.get(CIngameManager.getInstance());
	}

	/** Rides straight to the ride's end and the ad's close, and returns the game-over screen's text. */
	String rideToTheEnd() throws Exception {
		return rideToTheEnd(null);
	}

	/** The same, steering clear of the obstacles when given the ride. */
	String rideToTheEnd(CIngameStatePlay steered) throws Exception {
		for (int i = 0; play() != null; i++) {
			// Caps a ride at 5000 frames, so a ride that never ends fails instead of hanging.
			assertTrue("the ride ends", i < 5000);
			if (steered != null) {
				steerClear(steered);
			}
			frames(1);
		}
		// The frame on which the ride ends shows no score yet; the next frame shows the filled
		// screen.
		assertFalse("the game-over screen waits for the ad", text().contains("Score: "));
		frames(1);
		return text();
	}

	@Test
	public void challengeRunsToTheFinishAndRanksAgainstTheRivals() throws Exception {
		start();
		synchronized (canvas) {
			ride(0, 0);
			String end = rideToTheEnd();
			// Level 0 straight ahead wins and raises gameData 20 from 0 to 1; level 5 loses the
			// lead and leaves it at 5.
			assertTrue(end, end.contains("LEVEL COMPLETE\n") && end.contains("Rank: 1\n"));
			assertEquals(1, gameData.getData(20));
			press(RSK);
			gameData.saveData(20, 5);
			ride(0, 5);
			end = rideToTheEnd();
			assertTrue(end, end.startsWith("GAME OVER\n") && !end.contains("Rank: 1\n") && end.contains("Rank: "));
			assertEquals(5, gameData.getData(20));
		}
	}

	/** Holds the steering key toward a track with no obstacle in the next 60 units, as a player would. */
	void steerClear(CIngameStatePlay play) {
		// If every track is blocked, the target stays 99 and the right key is held while play.x is
		// below it.
		float target = 99;
		for (int i = 0; i < CIngameStatePlay.TRACKS.length; i++) {
			float track = CIngameStatePlay.TRACKS[i];
			boolean blocked = false;
			for (int j = 0; j < play.items.size(); j++) {
				GameObject item = (GameObject) play.items.elementAt(j);
				// Negating z gives the distance ahead on the same scale as play.ride.
				float at = -item.getZ();
				// Coins never block; an obstacle blocks a track only within the next 60 units and
				// less than HIT from its x.
				blocked |= item.getRenderingNode() != play.coinNode && at > play.ride && at < play.ride + 60
						&& Math.abs(item.getX() - track) < CIngameStatePlay.HIT;
			}
			// Picks the free track nearest to the jet ski.
			if (!blocked && Math.abs(track - play.x) < Math.abs(target - play.x)) {
				target = track;
			}
		}
		// Both keys are set each call, so the held key is released once play.x reaches the target.
		key(Canvas.LEFT, target < play.x);
		key(Canvas.RIGHT, target > play.x);
	}

	@Test
	public void escapeRunRacesTheCountdownThroughItsCheckpoints() throws Exception {
		start();
		synchronized (canvas) {
			ride(1, 0);
			CIngameStatePlay play = play();
			// The last reading before the checkpoint is kept, so the jump can be compared against
			// it.
			int time = value(text(), "Time: ");
			while (play.passed == 0) {
				time = value(text(), "Time: ");
				steerClear(play);
				frames(1);
			}
			assertTrue("the checkpoint lengthens the countdown", value(text(), "Time: ") > time + 5);
			String end = rideToTheEnd(play);
			assertTrue(end, end.startsWith("LEVEL COMPLETE\n") && end.contains("Checkpoint 3/3\n"));
			// Finishing Escape Run level 0 raises gameData 21 from 0 to 1.
			assertEquals(1, gameData.getData(21));
			press(RSK);
			ride(1, 0);
			end = rideToTheEnd();
			assertTrue("a crash ends the ride: " + end, end.startsWith("GAME OVER\n") && end.contains("Checkpoint "));
			// FIRE on the game-over screen rides the same mode and level again.
			press(Canvas.FIRE);
			frames(21);
			press(Canvas.FIRE);
			// One unit of time left makes the countdown run out before any checkpoint.
			play().time = 1;
			end = rideToTheEnd();
			assertTrue("the time runs out: " + end, end.startsWith("GAME OVER\n") && end.contains("Checkpoint 0/3\n"));
			assertEquals(1, gameData.getData(21));
		}
	}

	int value(String text, String label) {
		// Reads the number after the label up to the line's end: "Score: 350\n" gives 350.
		int at = text.indexOf(label) + label.length();
		return Integer.parseInt(text.substring(at, text.indexOf('\n', at)));
	}

	@Test
	public void endlessEndsOnACrashAndRecordsTheRide() throws Exception {
		start();
		synchronized (canvas) {
			ride(2, 0);
			String end = rideToTheEnd();
			int score = value(end, "Score: ");
			int distance = value(end, "Distance: ");
			int coins = value(end, "Coins: ");
			// Example: distance 300 and 5 coins give 300 + 10 * 5 = 350.
			assertEquals(distance + 10 * coins, score);
			assertTrue(distance > 0);
			// After this first ride, each total (gameData 2, 3, 12) equals the ride's own value,
			// and so does each best.
			int[][] saved = { { 2, 1 }, { 3, coins }, { 9, score }, { 10, coins }, { 11, distance }, { 12, distance } };
			for (int[] pair : saved) {
				assertEquals("gameData " + pair[0], pair[1], gameData.getData(pair[0]));
			}
			press(RSK);
			// RSK leaves the game-over screen for the main menu, and LEFT moves to entry 3, the
			// statistics.
			press(Canvas.LEFT);
			press(Canvas.FIRE);
			frames(1);
			assertTrue(text().contains("Best Score\n" + score + "\nLongest Distance\n" + distance + "\nMost Coins Collected\n" + coins + "\n"));
			assertTrue(text.contains("Total Games Played\n1\nTotal Distance\n" + distance + "\nTotal Coins Collected\n" + coins + "\n"));
		}
	}

	@Test
	public void gameOverScreenRidesAgainOrGoesToTheMenu() throws Exception {
		start();
		synchronized (canvas) {
			ride(1, 0);
			String end = rideToTheEnd();
			assertTrue(end, end.contains("Score: ") && end.contains("Distance: ") && end.contains("Coins: ") && end.contains("NEW HIGH SCORE"));
			press(Canvas.FIRE);
			frames(21);
			press(Canvas.FIRE);
			assertTrue("the same mode and level", text().contains("Checkpoint 0/3\n"));
			String again = rideToTheEnd();
			// Two straight rides of the same level give the same text, so only the high score line
			// differs.
			assertEquals("the same ride again is no new high score", end.replace("NEW HIGH SCORE\n", ""), again);
			press(RSK);
			assertTrue(onMainMenu());
		}
	}

	@Test
	public void pauseStopsTheRideUntilResumedOrLeft() throws Exception {
		start();
		synchronized (canvas) {
			ride(2, 0);
			frames(5);
			CIngameStatePlay play = play();
			press(RSK);
			assertTrue(text().contains("PAUSED"));
			float ride = play.ride;
			frames(10);
			// A paused ride does not move forward.
			assertEquals(ride, play.ride, 0);
			press(Canvas.FIRE);
			frames(1);
			assertTrue(play.ride > ride);
			// Hiding and showing the game brings the pause back, and LSK then leaves the pause.
			interrupt(true);
			interrupt(false);
			assertTrue(text().contains("PAUSED"));
			press(LSK);
			assertFalse(text().contains("PAUSED"));
			press(RSK);
			press(RSK);
			assertTrue(onMainMenu());
		}
	}

	GameObject first(CIngameStatePlay play, boolean coin) {
		// The loop has no end check, so a ride with no item of the wanted kind fails inside
		// elementAt.
		for (int i = 0;; i++) {
			GameObject item = (GameObject) play.items.elementAt(i);
			if ((item.getRenderingNode() == play.coinNode) == coin) {
				return item;
			}
		}
	}

	@Test
	public void aCoinIsCountedOnce() throws Exception {
		start();
		synchronized (canvas) {
			ride(2, 0);
			CIngameStatePlay play = play();
			GameObject coin = first(play, true);
			play.x = coin.getX();
			// Riding 10 units past the coin gives the count time to change twice if it were going
			// to.
			while (play.ride < -coin.getZ() + 10) {
				frames(1);
			}
			assertEquals(1, play.coins);
		}
	}

	@Test
	public void anObstacleCrashes() throws Exception {
		start();
		synchronized (canvas) {
			ride(0, 0);
			CIngameStatePlay play = play();
			GameObject obstacle = first(play, false);
			play.x = obstacle.getX();
			while (play.ride < -obstacle.getZ()) {
				frames(1);
			}
			// In Challenge a crash stops the jet ski and the ride goes on.
			assertEquals("the race goes on from a stop", 0, play.speed, 0);
			frames(1);
			assertTrue(play.speed > 0);
			press(RSK);
			press(RSK);
			ride(2, 0);
			play = play();
			obstacle = first(play, false);
			play.x = obstacle.getX();
			String end = rideToTheEnd();
			assertTrue(end, end.startsWith("GAME OVER\n"));
			// In Endless a crash ends the ride, with the distance within 2 of the obstacle.
			assertEquals(-obstacle.getZ(), value(end, "Distance: "), 2);
		}
	}

	@Test
	public void theLaneHoldsTheJetSki() throws Exception {
		start();
		synchronized (canvas) {
			ride(2, 0);
			CIngameStatePlay play = play();
			key(Canvas.RIGHT, true);
			frames(20);
			// Holding a direction stops the jet ski at LANE; a touch near the left edge steers to
			// -LANE, and the jet ski stays there after the release.
			assertEquals(CIngameStatePlay.LANE, play.x, 0);
			key(Canvas.RIGHT, false);
			touch(10, 160, true);
			frames(20);
			assertEquals(-CIngameStatePlay.LANE, play.x, 0);
			touch(10, 160, false);
			frames(1);
			assertEquals(-CIngameStatePlay.LANE, play.x, 0);
		}
	}

	/** Rides a Challenge level from just before its finish line. */
	String finishChallenge(int level, float rival) throws Exception {
		ride(0, level);
		CIngameStatePlay play = play();
		// Rival 0's ride is set to the given value; with FINISH it is already past the line.
		play.rivalRide[0] = rival;
		// One unit short of this level's finish, e.g. level 3 at FINISH + 3 * FINISH_PER_LEVEL -
		// 1.
		play.ride = CIngameStatePlay.FINISH + CIngameStatePlay.FINISH_PER_LEVEL * level - 1;
		play.speed = CIngameStatePlay.TOP_SPEED;
		String end = rideToTheEnd();
		press(RSK);
		return end;
	}

	@Test
	public void theNextLevelUnlocksOnlyFromTheHighestUnlocked() throws Exception {
		start();
		synchronized (canvas) {
			gameData.saveData(20, 3);
			assertTrue(finishChallenge(1, 0).startsWith("LEVEL COMPLETE\n"));
			// Finishing level 1 below the highest open level 3 unlocks nothing; finishing level 3
			// raises it to 4.
			assertEquals(3, gameData.getData(20));
			assertTrue(finishChallenge(3, 0).startsWith("LEVEL COMPLETE\n"));
			assertEquals(4, gameData.getData(20));
			gameData.saveData(20, 5);
			assertTrue(finishChallenge(5, 0).startsWith("LEVEL COMPLETE\n"));
			assertEquals("no level past the last", 5, gameData.getData(20));
			String end = finishChallenge(0, CIngameStatePlay.FINISH);
			// Losing to the rival ends the ride as GAME OVER in second place and unlocks nothing.
			assertTrue("a rival past the finish: " + end, end.startsWith("GAME OVER\n") && end.contains("Rank: 2\n"));
			assertEquals(5, gameData.getData(20));
		}
	}
}
