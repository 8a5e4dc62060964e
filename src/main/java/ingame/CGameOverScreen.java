package ingame;

import javax.microedition.lcdui.Graphics;

public class CGameOverScreen {
	public static boolean isNewHighScore;

	public CGameOverScreen(int score, int distance, int coins, int bonus, String checkpointName, String checkpointLabel, int state, int rank) {
	}

	public void update() {
	}

	public void paint(Graphics g) {
	}

	public void handleInput(int key, boolean pressed) {
	}

	public void handleTouchInput(int x, int y, int event) {
	}

	public void unload() {
	}
}
