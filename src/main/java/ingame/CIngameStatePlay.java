package ingame;

import component.CUtility;
import component.customFont;
import component.gameData;

import constants.CPortingValues;

import game.CCanvas;
import game.CMainGameManager;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Node;

/**
 * The ride: the jet ski runs along -z down a water lane, x from -LANE to LANE, and the player
 * steers it between three tracks of coins and obstacles. Speeds and times are per frame.
 * Challenge (mode 0) races three rivals to a finish line, Escape Run (mode 1) races a countdown
 * through checkpoints, Endless (mode 2) runs until a crash.
 */
public class CIngameStatePlay {
	static final float LANE = 8;
	static final float[] TRACKS = { -6, 0, 6 };
	/** How near in x an item is hit; every place in the lane is this near one track. */
	static final float HIT = 4;
	static final float TOP_SPEED = 2;
	static final float ACCELERATION = 0.05f;
	static final float STEER_SPEED = 1;
	static final int COIN_SPACING = 30;
	static final int OBSTACLE_SPACING = 90;
	/** How far ahead of the jet ski the course is laid. */
	static final int AHEAD = 300;
	static final int FINISH = 1000;
	static final int FINISH_PER_LEVEL = 250;
	static final int CHECKPOINT_SPACING = 400;
	static final int START_TIME = 300;
	static final int CHECKPOINT_TIME = 200;

	private static final String MODEL = "/m3g/jetski_animation09.m3g";

	private M3GManager manager;
	private GameObject player;
	private GameObject[] rivals = new GameObject[0];
	Node coinNode;
	private Node obstacleNode;
	/** Coins and obstacles ahead, nearest first; a coin taken is destroyed. */
	Vector items = new Vector();
	private Random random;
	private float nextCoin = COIN_SPACING;
	private float nextObstacle = OBSTACLE_SPACING;

	private int mode;
	private int level;
	float x;
	/** The distance ridden. */
	float ride;
	float speed;
	private int steer;
	int coins;
	boolean paused;
	float[] rivalRide = new float[3];
	private int finish;
	int checkpoints;
	int passed;
	int time;

	private customFont smallFont;
	private customFont titleFont;
	private Image hudImage;
	private Image resumeKeyImage;
	private Image pauseKeyImage;

	public void load(int step, int bike) {
		switch (step) {
		case 0:
			mode = CIngameManager.getInstance().getMode();
			level = CIngameManager.getInstance().getLevel();
			finish = FINISH + FINISH_PER_LEVEL * level;
			checkpoints = 3 + level;
			time = START_TIME;
			manager = new M3GManager();
			manager.loadCamera();
			break;
		case 1:
			Node node = manager.to_Load(MODEL, 0);
			if (bike > 0) {
				manager.changeTexture(CStateBikeSelection.TEXTURE_FILES[bike], 14, 16, node);
			}
			player = new GameObject(node);
			break;
		case 2:
			if (mode == 0) {
				rivals = new GameObject[rivalRide.length];
				for (int i = 0; i < rivals.length; i++) {
					rivals[i] = new GameObject(manager.to_Load(MODEL, 0));
				}
			}
			break;
		case 3:
			coinNode = manager.to_Load("/m3g/coin.m3g", 0);
			obstacleNode = manager.to_Load("/m3g/obstacle.m3g", 0);
			break;
		case 4:
			random = new Random(level);
			layCourse();
			break;
		case 5:
			smallFont = new customFont(0);
			titleFont = new customFont(5);
			try {
				hudImage = Image.createImage("/hud_panel.png");
				resumeKeyImage = Image.createImage("/softkey_next.png");
				pauseKeyImage = Image.createImage("/softkey_back.png");
			} catch (IOException e) {
			}
			break;
		}
	}

	/**
	 * Lays coins and obstacles up to AHEAD past the jet ski, nearest first, so the same level
	 * draws the same tracks from its Random whatever the ride.
	 */
	private void layCourse() {
		while (Math.min(nextCoin, nextObstacle) < ride + AHEAD) {
			boolean coin = nextCoin <= nextObstacle;
			float at = coin ? nextCoin : nextObstacle;
			GameObject item = new GameObject(coin ? coinNode : obstacleNode);
			item.setTrans(TRACKS[random.nextInt(TRACKS.length)], 0, -at);
			items.addElement(item);
			if (coin) {
				nextCoin += COIN_SPACING;
			} else {
				// Endless obstacles come closer together as the ride goes on.
				nextObstacle += mode == 2 ? Math.max(COIN_SPACING, OBSTACLE_SPACING - at / 50) : OBSTACLE_SPACING;
			}
		}
	}

	public void update() {
		if (paused) {
			return;
		}
		float before = ride;
		speed = Math.min(TOP_SPEED, speed + ACCELERATION);
		ride += speed;
		x = Math.max(-LANE, Math.min(LANE, x + steer * STEER_SPEED));
		player.setTrans(x, 0, -ride);
		manager.camera.setTrans(x, 12, 25 - ride);
		layCourse();
		while (!items.isEmpty() && -((GameObject) items.firstElement()).getZ() < ride - 20) {
			items.removeElementAt(0);
		}
		for (int i = 0; i < items.size(); i++) {
			GameObject item = (GameObject) items.elementAt(i);
			float at = -item.getZ();
			if (item.isDestroyed() || at <= before || at > ride || Math.abs(item.getX() - x) >= HIT) {
				continue;
			}
			if (item.getRenderingNode() == coinNode) {
				coins++;
				item.setState((byte) 2);
			} else if (mode == 0) {
				// A crash in the race stops the jet ski, which then speeds up again.
				speed = 0;
			} else {
				endRide(false, 0);
				return;
			}
		}
		if (mode == 0) {
			if (ride >= finish) {
				int rank = 1;
				for (int i = 0; i < rivalRide.length; i++) {
					if (rivalRide[i] >= finish) {
						rank++;
					}
				}
				endRide(rank == 1, rank);
				return;
			}
			for (int i = 0; i < rivals.length; i++) {
				rivalRide[i] += 1.1f + 0.1f * (i + level);
				rivals[i].setTrans(TRACKS[i], 0, -rivalRide[i]);
			}
		} else if (mode == 1) {
			while (passed < checkpoints && ride >= (passed + 1) * CHECKPOINT_SPACING) {
				passed++;
				time += CHECKPOINT_TIME;
			}
			if (passed == checkpoints || --time <= 0) {
				endRide(passed == checkpoints, 0);
			}
		}
	}

	/**
	 * Hands the results to CIngameManager. A completed level unlocks the next one when it is the
	 * highest unlocked and not the last.
	 */
	private void endRide(boolean complete, int rank) {
		CIngameManager manager = CIngameManager.getInstance();
		int distance = (int) ride;
		int score = distance + 10 * coins;
		if (mode == 0) {
			manager.setPlayerRank(score, rank, 0);
		} else if (mode == 1) {
			manager.setCheckPointData("/map_" + level + ".png", "Checkpoint " + passed + "/" + checkpoints, 0);
		}
		manager.setRidingData(score, distance, coins);
		if (complete) {
			int key = 20 + mode;
			if (level == gameData.getData(key) && level < CPortingValues.iMaxLevels - 1) {
				gameData.saveData(key, level + 1);
			}
			manager.switchToStates(6);
		} else {
			manager.switchToStates(1);
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x1060a0);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		Graphics3D graphics3d = manager.graphics3d;
		graphics3d.bindTarget(g);
		graphics3d.setViewport(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		graphics3d.clear(manager.background);
		for (int i = 0; i < items.size(); i++) {
			GameObject item = (GameObject) items.elementAt(i);
			if (!item.isDestroyed()) {
				item.renderNode(graphics3d);
			}
		}
		for (int i = 0; i < rivals.length; i++) {
			rivals[i].renderNode(graphics3d);
		}
		player.renderNode(graphics3d);
		graphics3d.releaseTarget();

		int line = smallFont.getHeight();
		int right = CCanvas.iScreenW - 4;
		g.drawImage(hudImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		smallFont.drawString("Score: " + ((int) ride + 10 * coins), 4, 2, g, Graphics.TOP | Graphics.LEFT);
		smallFont.drawString("Coins: " + coins, right, 2, g, Graphics.TOP | Graphics.RIGHT);
		smallFont.drawString("Distance: " + (int) ride, 4, 2 + line, g, Graphics.TOP | Graphics.LEFT);
		if (mode == 0) {
			smallFont.drawString("Finish: " + finish, right, 2 + line, g, Graphics.TOP | Graphics.RIGHT);
		} else if (mode == 1) {
			smallFont.drawString("Time: " + (time + 19) / 20, right, 2 + line, g, Graphics.TOP | Graphics.RIGHT);
			smallFont.drawString("Checkpoint " + passed + "/" + checkpoints, right, 2 + line * 2, g, Graphics.TOP | Graphics.RIGHT);
		}
		if (paused) {
			titleFont.drawString("PAUSED", CCanvas.iScreenW >> 1, CCanvas.iScreenH >> 1, g, Graphics.VCENTER | Graphics.HCENTER);
			CUtility.paintSoftKeys(g, resumeKeyImage, pauseKeyImage);
		} else {
			CUtility.paintSoftKeys(g, null, pauseKeyImage);
		}
	}

	/**
	 * Left and right steer while held; the right soft key pauses. While paused, OK or the left soft
	 * key resumes and the right soft key leaves for the main menu.
	 */
	public void handleInput(int key, boolean pressed) {
		if (paused) {
			if (pressed && (key == 205 || key == 211)) {
				paused = false;
			} else if (pressed && key == 212) {
				CMainGameManager.getInstance().switchToStates(1);
			}
			return;
		}
		if (key == 204 || key == 206) {
			int direction = key == 204 ? -1 : 1;
			if (pressed) {
				steer = direction;
			} else if (steer == direction) {
				steer = 0;
			}
		} else if (pressed && key == 212) {
			gameInterrupted(true);
		}
	}

	/**
	 * A touch on the left or right half steers until it is lifted; lifted on a soft key, it acts
	 * as that key.
	 */
	public void handleTouchInput(int x, int y, int event) {
		if (event == 0 && !paused) {
			steer = x < CCanvas.iScreenW >> 1 ? -1 : 1;
		} else if (event == 2) {
			steer = 0;
			if (CUtility.isLSKPressed(x, y)) {
				handleInput(211, true);
			} else if (CUtility.isRSKPressed(x, y)) {
				handleInput(212, true);
			}
		}
	}

	public void gameInterrupted(boolean interrupted) {
		if (interrupted) {
			paused = true;
			steer = 0;
		}
	}

	public void unload() {
		if (manager != null) {
			manager.unload();
		}
		manager = null;
		player = null;
		rivals = null;
		items = null;
		coinNode = null;
		obstacleNode = null;
		hudImage = null;
		resumeKeyImage = null;
		pauseKeyImage = null;
	}
}
