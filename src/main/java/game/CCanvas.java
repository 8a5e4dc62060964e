package game;

import ads.FullScreenAd;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas and frame loop: about 20 frames a second, each an update of the game
 * manager and then a paint. Keys and pointer events reach the manager as the game's codes: 202
 * up, 208 down, 204 left, 206 right, 205 fire, 211 left soft key, 212 right soft key; touch events
 * 0 pressed, 1 dragged, 2 released. Input, update and paint hold the canvas lock, so a screen is
 * never switched in the middle of another's work.
 */
public class CCanvas extends Canvas implements Runnable, FullScreenAd.Listener {
	public static int iScreenW;
	public static int iScreenH;
	/** Set while a game-over screen waits for the ad to close. */
	public static boolean isShowAdd;
	/** Raised once to have the ad shown. */
	public static boolean isCallShowAdd;

	private static final int FRAME_MS = 50;
	private static CCanvas current;

	private final MIDlet midlet;
	private volatile boolean running = true;

	public CCanvas(MIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		iScreenW = getWidth();
		iScreenH = getHeight();
		current = this;
		new CMainGameManager();
		new Thread(this).start();
	}

	public static void exitGame() {
		current.running = false;
		current.midlet.notifyDestroyed();
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			frame();
			repaint();
			serviceRepaints();
			long wait = FRAME_MS - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 0 ? wait : 1);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * One frame's update. A game-over screen raises isCallShowAdd; the ad is shown, and its close
	 * lets the screen appear.
	 */
	synchronized void frame() {
		CMainGameManager.getInstance().update();
		if (isCallShowAdd) {
			isCallShowAdd = false;
			FullScreenAd.show(this);
		}
	}

	public void adClosed() {
		isShowAdd = false;
	}

	protected synchronized void paint(Graphics g) {
		// CStatistics leaves its clip set.
		g.setClip(0, 0, iScreenW, iScreenH);
		CMainGameManager.getInstance().paint(g);
	}

	private int toGameCode(int keyCode) {
		if (keyCode == -6) {
			return 211;
		}
		if (keyCode == -7) {
			return 212;
		}
		switch (getGameAction(keyCode)) {
		case UP:
			return 202;
		case DOWN:
			return 208;
		case LEFT:
			return 204;
		case RIGHT:
			return 206;
		case FIRE:
			return 205;
		}
		return 0;
	}

	protected synchronized void keyPressed(int keyCode) {
		int code = toGameCode(keyCode);
		if (code != 0) {
			CMainGameManager.getInstance().handleInput(code, true);
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		int code = toGameCode(keyCode);
		if (code != 0) {
			CMainGameManager.getInstance().handleInput(code, false);
		}
	}

	protected synchronized void pointerPressed(int x, int y) {
		CMainGameManager.getInstance().handleTouchInput(x, y, 0);
	}

	protected synchronized void pointerDragged(int x, int y) {
		CMainGameManager.getInstance().handleTouchInput(x, y, 1);
	}

	protected synchronized void pointerReleased(int x, int y) {
		CMainGameManager.getInstance().handleTouchInput(x, y, 2);
	}

	protected synchronized void hideNotify() {
		CMainGameManager.getInstance().gameInterrupted(true);
	}

	protected synchronized void showNotify() {
		CMainGameManager.getInstance().gameInterrupted(false);
	}
}
