/*
 * Keeps at most one menu screen alive and forwards paint, key and touch input to the first field
 * that is set, in the order main menu, options, store, statistics. switchToStates unloads the
 * current screen first; state 0 builds nothing here and hands control to CMainGameManager, which
 * then unloads this manager. update skips the store, and interruptions reach only the main menu
 * and the options.
 */
package mainmenu;

import game.CMainGameManager;

import javax.microedition.lcdui.Graphics;

/**
 * Menu screens: 4 main menu, 0 play (hands over to the game), 1 options, 2 store, 3 statistics.
 */
public class CMainMenuManager {
	private static CMainMenuManager instance;
	private CMainMenu mainMenu;
	private COptionManager optionManager;
	private CStore store;
	private CStatistics statistics;

	public CMainMenuManager() {
		// instance is set before the first switch so getInstance() is not null while the main menu
		// is built.
		instance = this;
		switchToStates(4);
	}

	public static CMainMenuManager getInstance() {
		return instance;
	}

	public void switchToStates(int newState) {
		// Unloading first means a switch to the screen already shown rebuilds it; a state outside
		// 0 to 4 leaves no screen, so nothing is drawn or handled.
		unload();
		switch (newState) {
		case 0:
			// By the time this returns, CMainGameManager has called unload() here again; with
			// every field already null that second call does nothing.
			CMainGameManager.getInstance().switchToStates(0);
			break;
		case 1:
			optionManager = new COptionManager();
			break;
		case 2:
			store = new CStore();
			break;
		case 3:
			statistics = new CStatistics();
			break;
		case 4:
			mainMenu = new CMainMenu();
			break;
		}
	}

	/**
	 * Unloads the screen shown, once.
	 */
	public void unload() {
		if (mainMenu != null) {
			mainMenu.unLoadImages();
		}
		if (optionManager != null) {
			optionManager.unload();
		}
		if (store != null) {
			store.unLoadImages();
		}
		if (statistics != null) {
			statistics.unLoadImages();
		}
		mainMenu = null;
		optionManager = null;
		store = null;
		statistics = null;
	}

	public void update() {
		if (mainMenu != null) {
			mainMenu.update();
		} else if (optionManager != null) {
			optionManager.update();
		} else if (statistics != null) {
			statistics.update();
		}
	}

	public void paint(Graphics g) {
		if (mainMenu != null) {
			mainMenu.paint(g);
		} else if (optionManager != null) {
			optionManager.paint(g);
		} else if (store != null) {
			store.paint(g);
		} else if (statistics != null) {
			statistics.paint(g);
		}
	}

	public void handleInput(int key, boolean pressed) {
		if (mainMenu != null) {
			mainMenu.handleInput(key, pressed);
		} else if (optionManager != null) {
			optionManager.handleInput(key, pressed);
		} else if (store != null) {
			store.handleInput(key, pressed);
		} else if (statistics != null) {
			statistics.handleInput(key, pressed);
		}
	}

	public void handleTouchInput(int x, int y, int event) {
		if (mainMenu != null) {
			mainMenu.handleTouchInput(x, y, event);
		} else if (optionManager != null) {
			optionManager.handleTouchInput(x, y, event);
		} else if (store != null) {
			store.handleTouchInput(x, y, event);
		} else if (statistics != null) {
			statistics.handleTouchInput(x, y, event);
		}
	}

	public void gameInterrupted(boolean interrupted) {
		if (mainMenu != null) {
			mainMenu.gameInterrupted(interrupted);
		} else if (optionManager != null) {
			optionManager.gameInterrupted(interrupted);
		}
	}
}
