/*
 * Sells the extra jet skis one at a time, in a fixed order, for the game's coins. loadOffer reads
 * the coin count (gameData 3) and the number already bought (gameData 5). It also loads the
 * picture of the next jet ski. paint shows that offer or a sold-out line, and under it the last
 * message. A buy press checks the coins against PRICES[owned] and saves both new values. It then
 * calls loadOffer again, so the fields and the screen come from what was just saved.
 */
package mainmenu;

import component.CUtility;
import component.customFont;
import component.gameData;

import game.CCanvas;

import ingame.CStateBikeSelection;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sells the four extra jet skis in order, for the game's coins (gameData 3). Each one bought adds
 * one to gameData 5, which the bike selection reads.
 */
public class CStore {
	/**
	 * PRICES[owned] is the price of the next jet ski, and the array's length, 4, is how many can
	 * be bought, so owned 4 means sold out; with owned 1 the screen offers "Jet ski 3" for 200.
	 */
	private static final int[] PRICES = { 100, 200, 300, 400 };

	private Image bgImage;
	private Image buySoftKeyImage;
	private Image backSoftKeyImage;
	private Image jetSkiImage;
	private customFont titleFont = new customFont(5);
	private customFont textFont = new customFont(1);
	private int coins;
	private int owned;
	private String message = "";

	public CStore() {
		try {
			bgImage = Image.createImage("/menu_bg.png");
			buySoftKeyImage = Image.createImage("/softkey_next.png");
			backSoftKeyImage = Image.createImage("/softkey_back.png");
		} catch (IOException e) {
		}
		loadOffer();
	}

	private void loadOffer() {
		coins = gameData.getData(3);
		owned = gameData.getData(5);
		// Cleared first so that once all are owned, no picture of the last offer is left behind.
		jetSkiImage = null;
		if (owned < PRICES.length) {
			try {
				// Index owned + 1 skips entry 0 of the selection's texture list; with owned 0 it
				// loads entry 1, which paint labels "Jet ski 2".
				jetSkiImage = Image.createImage(CStateBikeSelection.TEXTURE_FILES[owned + 1]);
			} catch (IOException e) {
			}
		}
	}

	public void paint(Graphics g) {
		int cx = CCanvas.iScreenW >> 1;
		// Row spacing: one text line plus 4 pixels, used to stack the name, picture, price and
		// message around mid-screen.
		int line = textFont.getHeight() + 4;
		g.setColor(0);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		g.drawImage(bgImage, (CCanvas.iScreenW - bgImage.getWidth()) >> 1, (CCanvas.iScreenH - bgImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
		titleFont.drawString("STORE", cx, titleFont.getHeight(), g, Graphics.TOP | Graphics.HCENTER);
		textFont.drawString("Coins: " + coins, cx, titleFont.getHeight() * 3, g, Graphics.TOP | Graphics.HCENTER);
		int y = CCanvas.iScreenH >> 1;
		if (owned < PRICES.length) {
			textFont.drawString("Jet ski " + (owned + 2), cx, y - line, g, Graphics.TOP | Graphics.HCENTER);
			g.drawImage(jetSkiImage, cx, y + (line >> 1), Graphics.VCENTER | Graphics.HCENTER);
			textFont.drawString("Price: " + PRICES[owned], cx, y + line, g, Graphics.TOP | Graphics.HCENTER);
		} else {
			textFont.drawString("All jet skis owned", cx, y, g, Graphics.TOP | Graphics.HCENTER);
		}
		// The message stays until the next buy attempt and starts empty.
		textFont.drawString(message, cx, y + line * 2, g, Graphics.TOP | Graphics.HCENTER);
		// The buy soft key is left out once nothing is for sale.
		CUtility.paintSoftKeys(g, owned < PRICES.length ? buySoftKeyImage : null, backSoftKeyImage);
	}

	public void handleInput(int key, boolean pressed) {
		if (!pressed) {
			return;
		}
		switch (key) {
		// 211 is also what handleTouchInput sends for a left soft key tap.
		case 205:
		case 211:
			// Sold out: the press changes nothing, not even the message.
			if (owned >= PRICES.length) {
				break;
			}
			if (coins < PRICES[owned]) {
				message = "Not enough coins";
			} else {
				// Example: 250 coins and owned 0 save 150 and 1, and loadOffer then offers "Jet
				// ski 3" for 200.
				gameData.saveData(3, coins - PRICES[owned]);
				gameData.saveData(5, owned + 1);
				message = "Jet ski bought";
				loadOffer();
			}
			break;
		case 212:
			CMainMenuManager.getInstance().switchToStates(4);
			break;
		}
	}

	public void handleTouchInput(int x, int y, int event) {
		// Only event 2 is acted on; any other touch event is ignored.
		if (event == 2) {
			if (CUtility.isLSKPressed(x, y)) {
				handleInput(211, true);
			} else if (CUtility.isRSKPressed(x, y)) {
				handleInput(212, true);
			}
		}
	}

	/**
	 * Only loadOffer loads any image again, and it loads just the jet ski picture.
	 */
	public void unLoadImages() {
		bgImage = null;
		buySoftKeyImage = null;
		backSoftKeyImage = null;
		jetSkiImage = null;
	}
}
