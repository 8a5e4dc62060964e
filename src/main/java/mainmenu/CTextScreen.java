/*
 * A screen with a title and a page of text drawn over the centred menu background, used for help
 * and about. The body goes through drawFullScreenText, starting three title heights down. The only
 * input it handles is key 212 or a right soft key tap, which returns through the option manager's
 * state 10.
 */
package mainmenu;

import component.CUtility;
import component.customFont;

import game.CCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A titled page of text, for help and about. The right soft key goes back to the options menu.
 */
public class CTextScreen {
	private String title;
	private String text;
	private Image bgImage;
	private Image backSoftKeyImage;
	private customFont titleFont = new customFont(5);
	private customFont textFont = new customFont(0);

	public CTextScreen(String title, String text) {
		this.title = title;
		this.text = text;
		try {
			bgImage = Image.createImage("/menu_bg.png");
			backSoftKeyImage = Image.createImage("/softkey_back.png");
		} catch (IOException e) {
		}
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		g.drawImage(bgImage, (CCanvas.iScreenW - bgImage.getWidth()) >> 1, (CCanvas.iScreenH - bgImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
		titleFont.drawString(title, CCanvas.iScreenW >> 1, titleFont.getHeight(), g, Graphics.TOP | Graphics.HCENTER);
		// iScreenW >> 4 gives 15 on a 240-pixel-wide screen, used here as the left edge and as the
		// fourth argument.
		textFont.drawFullScreenText(text, CCanvas.iScreenW >> 4, titleFont.getHeight() * 3, CCanvas.iScreenW >> 4, g, Graphics.TOP | Graphics.LEFT);
		CUtility.paintSoftKeys(g, null, backSoftKeyImage);
	}

	public void handleInput(int key, boolean pressed) {
		// Key releases are ignored, so a press leaves the screen exactly once.
		if (pressed && key == 212) {
			COptionManager.getInstance().switchToStates(10);
		}
	}

	public void handleTouchInput(int x, int y, int event) {
		// A tap anywhere outside the right soft key does nothing.
		if (event == 2 && CUtility.isRSKPressed(x, y)) {
			handleInput(212, true);
		}
	}
}
