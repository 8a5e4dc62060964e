/*
 * Shows either the options menu or one text screen, help or about, and forwards paint and input to
 * whichever is set. switchToStates clears the current screen before building the next, so only one
 * exists at a time; only the options menu gets unload, update or interruption calls.
 */
package mainmenu;

import javax.microedition.lcdui.Graphics;

/**
 * Option screens: 10 the options menu, 11 help, 12 about.
 */
public class COptionManager {
	private static final String HELP_TEXT = "Left and right steer the jet ski, or touch the left or right half of the screen. "
			+ "Ride over coins and keep clear of the obstacles. The right soft key pauses. "
			+ "CHALLENGE: beat the three rivals to the finish line. "
			+ "ESCAPE RUN: reach each checkpoint before the time runs out. "
			+ "ENDLESS: ride as far as you can; one crash ends the ride.";
	private static final String ABOUT_TEXT = "A jet-ski race on open water, in 3D. Version 1.0";

	private static COptionManager instance;
	private COptionMenu optionMenu;
	private CTextScreen textScreen;

	public COptionManager() {
		instance = this;
		switchToStates(10);
	}

	public static COptionManager getInstance() {
		return instance;
	}

	public void switchToStates(int newState) {
		unload();
		if (newState == 10) {
			optionMenu = new COptionMenu();
		} else if (newState == 11) {
			textScreen = new CTextScreen("HELP", HELP_TEXT);
		} else {
			textScreen = new CTextScreen("ABOUT", ABOUT_TEXT);
		}
	}

	public void unload() {
		if (optionMenu != null) {
			optionMenu.unLoadImages();
		}
		optionMenu = null;
		// textScreen is dropped without any unload call.
		textScreen = null;
	}

	public void update() {
		if (optionMenu != null) {
			optionMenu.update();
		}
	}

	public void paint(Graphics g) {
		if (optionMenu != null) {
			optionMenu.paint(g);
		} else {
			// Falls to textScreen whenever optionMenu is null; switchToStates always leaves
			// exactly one of them set.
			textScreen.paint(g);
		}
	}

	public void handleInput(int key, boolean pressed) {
		if (optionMenu != null) {
			optionMenu.handleInput(key, pressed);
		} else {
			textScreen.handleInput(key, pressed);
		}
	}

	public void handleTouchInput(int x, int y, int event) {
		if (optionMenu != null) {
			optionMenu.handleTouchInput(x, y, event);
		} else {
			textScreen.handleTouchInput(x, y, event);
		}
	}

	public void gameInterrupted(boolean interrupted) {
		if (optionMenu != null) {
			optionMenu.gameInterrupted(interrupted);
		}
	}
}
