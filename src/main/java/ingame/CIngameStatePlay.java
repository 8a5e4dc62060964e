package ingame;

import javax.microedition.lcdui.Graphics;

public class CIngameStatePlay {
	public void load(int step, int bike) {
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

	public void gameInterrupted(boolean interrupted) {
	}
}
