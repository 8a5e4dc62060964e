/*
 * Holds one of two screen managers, menus or game, and forwards each frame's update and paint, key
 * and touch input and interruptions to whichever is set. A switch unloads the old manager before
 * building the new one, so only one is ever alive.
 */
package game;

import ingame.CIngameManager;
import mainmenu.CMainMenuManager;

import javax.microedition.lcdui.Graphics;

/**
 * Top of the game: state 1 the menus, state 0 in game. Starts in the menus.
 */
public class CMainGameManager {
	private static CMainGameManager instance;
	private CMainMenuManager menuManager;
	private CIngameManager ingameManager;

	public CMainGameManager() {
		// instance is set before the first switch, so getInstance() already answers while the menu
		// manager is being built.
		instance = this;
		switchToStates(1);
	}

	public static CMainGameManager getInstance() {
		return instance;
	}

	public void switchToStates(int newState) {
		if (menuManager != null) {
			menuManager.unload();
			menuManager = null;
		}
		if (ingameManager != null) {
			ingameManager.unload();
			ingameManager = null;
		}
		// Any state other than 1, not only 0, builds the game manager.
		if (newState == 1) {
			menuManager = new CMainMenuManager();
		} else {
			ingameManager = new CIngameManager();
		}
	}

	public void update() {
		// A null menuManager means the game manager is set, because switchToStates always leaves
		// one of the two.
		if (menuManager != null) {
			menuManager.update();
		} else {
			ingameManager.update();
		}
	}

	public void paint(Graphics g) {
		if (menuManager != null) {
			menuManager.paint(g);
		} else {
			ingameManager.paint(g);
		}
	}

	public void handleInput(int key, boolean pressed) {
		if (menuManager != null) {
			menuManager.handleInput(key, pressed);
		} else {
			ingameManager.handleInput(key, pressed);
		}
	}

	public void handleTouchInput(int x, int y, int event) {
		if (menuManager != null) {
			menuManager.handleTouchInput(x, y, event);
		} else {
			ingameManager.handleTouchInput(x, y, event);
		}
	}

	public void gameInterrupted(boolean interrupted) {
		if (menuManager != null) {
			menuManager.gameInterrupted(interrupted);
		} else {
			ingameManager.gameInterrupted(interrupted);
		}
	}
}
