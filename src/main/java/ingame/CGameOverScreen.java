/*
 * Builds a results screen once from a ride's figures: a title chosen by state, then lines for
 * score, distance and coins, and a rank and checkpoint label only when they are given. paint draws
 * them centred over a black fill and a background image, followed by any checkpoint image and the
 * high-score banner. Keys act only on a press; a touch acts only on release over a soft key, by
 * replaying that key's press.
 */
package ingame;

import component.CUtility;
import component.customFont;

import game.CCanvas;
import game.CMainGameManager;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The results of a ride: state 6 is a completed level, state 1 any other end. OK or the left soft
 * key rides again with the same mode, level and jet ski; the right soft key goes to the main menu.
 */
public class CGameOverScreen {
	/** Set or cleared by CIngameManager.setRidingData for each ride. */
	public static boolean isNewHighScore;

	private String title;
	private Vector lines = new Vector();
	private Image bgImage;
	private Image checkpointImage;
	private Image againKeyImage;
	private Image menuKeyImage;
	private customFont titleFont = new customFont(5);
	private customFont textFont = new customFont(1);

	public CGameOverScreen(int score, int distance, int coins, int bonus, String checkpointName, String checkpointLabel, int state, int rank) {
		title = state == 6 ? "LEVEL COMPLETE" : "GAME OVER";
		lines.addElement("Score: " + score);
		lines.addElement("Distance: " + distance);
		lines.addElement("Coins: " + coins);
		// A rank of 0 or less adds no rank line.
		if (rank > 0) {
			lines.addElement("Rank: " + rank);
		}
		if (checkpointLabel != null) {
			lines.addElement(checkpointLabel);
		}
		// One try holds every load, so a failure leaves that image and each one after it null; the
		// checkpoint image is only loaded when a name is given.
		try {
			bgImage = Image.createImage("/menu_bg.png");
			againKeyImage = Image.createImage("/softkey_next.png");
			menuKeyImage = Image.createImage("/softkey_back.png");
			if (checkpointName != null) {
				checkpointImage = Image.createImage(checkpointName);
			}
		} catch (IOException e) {
		}
	}

	public void update() {
	}

	public void paint(Graphics g) {
		int cx = CCanvas.iScreenW >> 1;
		// Lines start three title heights down, below the title drawn at one title height, and
		// each step adds the text height plus 4 pixels; with a 20-pixel title and 16-pixel text
		// the first line sits at y 60 and the second at 80.
		int y = titleFont.getHeight() * 3;
		g.setColor(0);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		g.drawImage(bgImage, (CCanvas.iScreenW - bgImage.getWidth()) >> 1, (CCanvas.iScreenH - bgImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
		titleFont.drawString(title, cx, titleFont.getHeight(), g, Graphics.TOP | Graphics.HCENTER);
		for (int i = 0; i < lines.size(); i++, y += textFont.getHeight() + 4) {
			textFont.drawString((String) lines.elementAt(i), cx, y, g, Graphics.TOP | Graphics.HCENTER);
		}
		if (checkpointImage != null) {
			g.drawImage(checkpointImage, cx, y, Graphics.TOP | Graphics.HCENTER);
			y += checkpointImage.getHeight();
		}
		// The banner sits one title height below the last line, or below the checkpoint image when
		// there is one.
		if (isNewHighScore) {
			titleFont.drawString("NEW HIGH SCORE", cx, y + titleFont.getHeight(), g, Graphics.TOP | Graphics.HCENTER);
		}
		CUtility.paintSoftKeys(g, againKeyImage, menuKeyImage);
	}

	public void handleInput(int key, boolean pressed) {
		if (!pressed) {
			return;
		}
		// OK and the left soft key restart through CIngameManager state 0; the right soft key
		// leaves the game for the menus.
		if (key == 205 || key == 211) {
			CIngameManager.getInstance().switchToStates(0);
		} else if (key == 212) {
			CMainGameManager.getInstance().switchToStates(1);
		}
	}

	public void handleTouchInput(int x, int y, int event) {
		// Only a release (event 2) counts, and a release off both soft keys does nothing.
		if (event == 2) {
			if (CUtility.isLSKPressed(x, y)) {
				handleInput(211, true);
			} else if (CUtility.isRSKPressed(x, y)) {
				handleInput(212, true);
			}
		}
	}

	/**
	 * Drops only the images; the fonts and the text lines stay until the object itself is
	 * discarded.
	 */
	public void unload() {
		bgImage = null;
		checkpointImage = null;
		againKeyImage = null;
		menuKeyImage = null;
	}
}
