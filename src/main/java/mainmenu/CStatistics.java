/*
 * Draws a scrollable statistics screen of personal bests and lifetime totals inside a framed box.
 * The constructor loads the images, then computeLayout turns their sizes and the CCanvas screen
 * size into positions, touch areas and a clip rectangle. update copies six values from gameData
 * once, and paint draws the frame and text shifted by scrollOffset. paint also records firstLineY
 * and lastLineY, which the key and touch handlers compare with the clip bounds, so scrolling only
 * works correctly after at least one paint. The back key or right softkey switches
 * CMainMenuManager to state 4.
 */
package mainmenu;

import component.CUtility;
import component.customFont;
import component.gameData;

import game.CCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CStatistics {
	private Image menuBackground;
	private Image panelTop;
	private Image panelBottom;
	private Image panelMiddle;
	private Image menuTitle;
	private Image headerStatistics;
	private Image boxTop;
	private Image boxBottom;
	private Image boxMiddle;
	private Image arrowBlue;
	private Image arrowDown;
	private Image buttonNextBack;
	private Image buttonNextBackMirrored;
	private Image softkeyBack;
	private Image softkeyNext;
	private int contentBottom;
	private int contentTop;
	private int middlePanelEnd;
	private int upTouchX;
	private int upTouchY;
	private int upTouchWidth;
	private int upTouchHeight;
	private int downTouchX;
	private int downTouchY;
	private int downTouchWidth;
	private int downTouchHeight;
	private int themeBoxX;
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
	/**
	 * Both are set by paint to the current y of the first heading and the last value row, and they
	 * bound scrolling in both input handlers.
	 */
	private int firstLineY;
	private int lastLineY;
	/**
	 * Field loop counters shared across paint calls; barX must be reset after its loop or the next
	 * paint would skip the panel bars.
	 */
	private int tileX = 0;
	private int barX = 0;
	private int tileY;
	private int textX;
	/**
	 * Pixels moved per key press or tap; scrollOffset is added to every text y, so positive values
	 * move text down.
	 */
	private int scrollStep;
	private int scrollOffset;
	private int bestScore;
	private int longestDistance;
	private int mostCoinsCollected;
	private int totalGamesPlayed;
	private int totalDistance;
	private int totalCoinsCollected;
	/**
	 * True only until the first update call, so the stats are read once per instance.
	 */
	private boolean needsDataLoad = true;
	private customFont smallFont = new customFont(0);
	private customFont titleFont = new customFont(5);

	public CStatistics() {
		// If any load throws, that image and every one after it stay null, and computeLayout then
		// dereferences them.
		try {
			menuBackground = Image.createImage("/menu_bg.png");
			panelTop = Image.createImage("/panel_top.png");
			panelBottom = Image.createImage("/panel_bottom.png");
			panelMiddle = Image.createImage("/panel_middel.png");
			menuTitle = Image.createImage("/menu_title.png");
			headerStatistics = Image.createImage("/header_statistics.png");
			buttonNextBack = Image.createImage("/button_nextback.png");
			// A horizontally mirrored copy of the same button art, drawn anchored at the bottom
			// right.
			buttonNextBackMirrored = Image.createImage(buttonNextBack, 0, 0, buttonNextBack.getWidth(),
					buttonNextBack.getHeight(), Sprite.TRANS_MIRROR);
			softkeyBack = Image.createImage("/softkey_back.png");
			softkeyNext = Image.createImage("/softkey_next.png");
			boxTop = Image.createImage("/theme_boxtop.png");
			boxBottom = Image.createImage("/theme_boxbottom.png");
			boxMiddle = Image.createImage("/theme_boxmiddel.png");
			arrowBlue = Image.createImage("/arrow_blue.png");
			arrowDown = Image.createImage("/arrow_down.png");
		} catch (IOException e) {
		}
		computeLayout();
	}


	private void computeLayout() {
		contentBottom = CCanvas.iScreenH - buttonNextBack.getHeight() - panelMiddle.getHeight() * 3;
		contentTop = boxTop.getHeight() + (panelTop.getHeight() << 2);
		middlePanelEnd = CCanvas.iScreenH - buttonNextBack.getHeight() - (panelBottom.getHeight() << 1);
		upTouchX = 0;
		upTouchY = 0;
		upTouchWidth = CCanvas.iScreenW;
		upTouchHeight = panelTop.getHeight() * 3 + arrowBlue.getHeight();
		downTouchX = 0;
		downTouchY = CCanvas.iScreenH - (panelBottom.getHeight() << 1) - buttonNextBack.getHeight();
		downTouchWidth = CCanvas.iScreenW;
		downTouchHeight = panelBottom.getHeight() << 1;
		textX = (CCanvas.iScreenW >> 1) - (boxMiddle.getWidth() >> 1);
		// The box's left edge shifted right by one middle-panel width; clipWidth removes that
		// width from both sides, so the clip sits inset inside the box frame.
		themeBoxX = (CCanvas.iScreenW >> 1) - (boxTop.getWidth() >> 1) + panelMiddle.getWidth();
		clipX = themeBoxX;
		// Same value as contentTop, so the clip starts where the middle box tiles start.
		clipY = (panelTop.getHeight() << 2) + boxTop.getHeight();
		clipWidth = boxTop.getWidth() - (panelMiddle.getWidth() << 1);
		// clip height covers whole middle box tiles from the content top down to the content bottom
		int q = contentTop;
		int middleTotal = 0;
		while (q < contentBottom) {
			middleTotal += boxMiddle.getHeight();
			q += boxMiddle.getHeight();

		}
		clipHeight = middleTotal;
		scrollOffset = 0;
		scrollStep = 6;
	}

	public void paint(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		// Subtraction binds tighter than >>, so this is (screen - image) / 2, which centres the
		// background.
		graphics.drawImage(menuBackground, CCanvas.iScreenW - menuBackground.getWidth() >> 1,
				CCanvas.iScreenH - menuBackground.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
		// Fills the area from three top-panel heights down to middlePanelEnd with middle-panel
		// tiles.
		for (tileY = panelTop.getHeight() * 3; tileY < middlePanelEnd; tileY += panelMiddle.getHeight()) {
			for (tileX = 0; tileX < CCanvas.iScreenW; tileX += panelMiddle.getWidth()) {
				graphics.drawImage(panelMiddle, tileX, tileY, Graphics.TOP | Graphics.LEFT);
			}
		}
		while (barX < CCanvas.iScreenW) {
			// Each pass draws one column of the two top bars (at 3.5 and 3 panel heights) and the
			// bottom bar.
			graphics.drawImage(panelTop, barX, (panelTop.getHeight() << 2) - (panelTop.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(panelTop, barX, panelTop.getHeight() * 3, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(panelBottom, barX, CCanvas.iScreenH - buttonNextBack.getHeight() - panelBottom.getHeight(),
					Graphics.BOTTOM | Graphics.LEFT);
			barX += panelTop.getWidth();
		}
		barX = 0;
		graphics.drawImage(menuTitle, CCanvas.iScreenW, panelTop.getHeight() * 3 - menuTitle.getHeight() + 1, Graphics.TOP | Graphics.RIGHT);
		graphics.drawImage(headerStatistics, CCanvas.iScreenW,
				panelTop.getHeight() * 3 - (menuTitle.getHeight() + headerStatistics.getHeight() >> 1), Graphics.TOP | Graphics.RIGHT);
		graphics.drawImage(buttonNextBackMirrored, CCanvas.iScreenW, CCanvas.iScreenH, Graphics.BOTTOM | Graphics.RIGHT);
		graphics.drawImage(softkeyBack, CCanvas.iScreenW - (softkeyNext.getWidth() >> 1),
				CCanvas.iScreenH - softkeyNext.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		int lineY;
		// The loop leaves lineY at the first tile position at or past contentBottom; the next draw
		// adds a tile half a tile above that to close the gap before the bottom cap.
		for (lineY = contentTop; lineY < contentBottom; lineY += boxMiddle.getHeight()) {
			graphics.drawImage(boxMiddle, CCanvas.iScreenW >> 1, lineY, Graphics.TOP | Graphics.HCENTER);
		}
		graphics.drawImage(boxMiddle, CCanvas.iScreenW >> 1, lineY - (boxMiddle.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		graphics.drawImage(boxTop, CCanvas.iScreenW >> 1, panelTop.getHeight() << 2, Graphics.TOP | Graphics.HCENTER);
		graphics.drawImage(boxBottom, CCanvas.iScreenW >> 1,
				CCanvas.iScreenH - buttonNextBack.getHeight() - (panelBottom.getHeight() << 1), Graphics.BOTTOM | Graphics.HCENTER);
		graphics.drawImage(arrowBlue, CCanvas.iScreenW >> 1, (panelTop.getHeight() << 2) - 2, Graphics.BOTTOM | Graphics.HCENTER);
		graphics.drawImage(arrowDown, CCanvas.iScreenW >> 1,
				(CCanvas.iScreenH - buttonNextBack.getHeight()) + 2 - (panelBottom.getHeight() << 1), Graphics.TOP | Graphics.HCENTER);
		// Text outside the box interior is cut off by this clip, which is what makes scrolled
		// lines disappear at the edges.
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		// Text x is screen centre minus one eleventh of the width; for a 240-wide screen that is
		// 120 - 21 = 99.
		titleFont.drawFullScreenText("PERSONAL BESTS", (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + boxTop.getHeight() + scrollOffset, textX, graphics, 0);
		firstLineY = (panelTop.getHeight() << 2) + boxTop.getHeight() + scrollOffset;
		// Lines are spaced in multiples of the small font height from four top-panel heights: rows
		// 3 to 8 for bests, 11 for the second heading, 13 to 18 for totals.
		smallFont.drawFullScreenText("Best Score", (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + smallFont.getHeight() * 3 + scrollOffset, textX, graphics, 0);
		smallFont.drawFullScreenText(Integer.toString(bestScore), (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + (smallFont.getHeight() << 2) + scrollOffset, textX, graphics, 0);
		smallFont.drawFullScreenText("Longest Distance", (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + smallFont.getHeight() * 5 + scrollOffset, textX, graphics, 0);
		smallFont.drawFullScreenText(Integer.toString(longestDistance), (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + smallFont.getHeight() * 6 + scrollOffset, textX, graphics, 0);
		smallFont.drawFullScreenText("Most Coins Collected", (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + smallFont.getHeight() * 7 + scrollOffset, textX, graphics, 0);
		smallFont.drawFullScreenText(Integer.toString(mostCoinsCollected),
				(CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + (smallFont.getHeight() << 3) + scrollOffset, textX, graphics, 0);
		titleFont.drawFullScreenText("LIFE TIME", (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + (smallFont.getHeight() * 11) + scrollOffset, textX, graphics, 0);
		smallFont.drawFullScreenText("Total Games Played", (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + smallFont.getHeight() * 13 + scrollOffset, textX, graphics, 0);
		smallFont.drawFullScreenText(Integer.toString(totalGamesPlayed), (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + (smallFont.getHeight() * 14) + scrollOffset, textX, graphics, 0);
		smallFont.drawFullScreenText("Total Distance", (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + (smallFont.getHeight() * 15) + scrollOffset, textX, graphics, 0);
		smallFont.drawFullScreenText(Integer.toString(totalDistance), (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + (smallFont.getHeight() << 4) + scrollOffset, textX, graphics, 0);
		smallFont.drawFullScreenText("Total Coins Collected", (CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + (smallFont.getHeight() * 17) + scrollOffset, textX, graphics, 0);
		smallFont.drawFullScreenText(Integer.toString(totalCoinsCollected),
				(CCanvas.iScreenW >> 1) - (CCanvas.iScreenW / 11),
				(panelTop.getHeight() << 2) + (smallFont.getHeight() * 18) + scrollOffset, textX, graphics, 0);
		// Matches the y of the final value row, so the down-scroll limit tracks the bottom of the
		// content.
		lastLineY = (panelTop.getHeight() << 2) + (smallFont.getHeight() * 18) + scrollOffset;
	}

	public void update() {
		if (needsDataLoad) {
			// gameData indices are read as they stand; update must run before paint shows real
			// values, otherwise the fields show 0.
			bestScore = gameData.getData(9);
			longestDistance = gameData.getData(11);
			mostCoinsCollected = gameData.getData(10);
			totalGamesPlayed = gameData.getData(2);
			totalDistance = gameData.getData(12);
			totalCoinsCollected = gameData.getData(3);
			needsDataLoad = false;
		}
	}

	public void handleInput(int keyCode, boolean pressed) {
		if (pressed) {
			switch (keyCode) {
			// Key 212 leaves the screen, 202 scrolls the text down and 208 scrolls it up; only
			// presses are acted on.
			case 212:
				CMainMenuManager.getInstance().switchToStates(4);
				return;
			case 202:
				// firstLineY equals clipY plus scrollOffset, so this only moves while the offset
				// is negative; since the offset starts at 0 and moves in steps of 6, it never
				// rises above 0.
				if (firstLineY < clipY) {
					scrollOffset += scrollStep;
				}
				return;
			case 208:
				// Scrolls up only while the last value row is still lower than two font heights
				// above the clip bottom.
				if (lastLineY > clipY + clipHeight - (smallFont.getHeight() << 1)) {
					scrollOffset -= scrollStep;
				}
				return;
			default:
				return;
			}
		}
	}

	public void handleTouchInput(int x, int y, int event) {
		// Only event 2 is handled. The two scroll areas are tested independently of each other.
		if (event == 2) {
			// Uses the positions stored by the most recent paint; a tap handled here can also
			// reach the softkey test below in the same event.
			if (firstLineY < clipY && CUtility.isPointInRect(x, y, 0, 0, upTouchWidth, upTouchHeight)) {
				scrollOffset += scrollStep;
			}
			if (lastLineY > clipY + clipHeight - (smallFont.getHeight() << 1)
					&& CUtility.isPointInRect(x, y, 0, downTouchY, downTouchWidth, downTouchHeight)) {
				scrollOffset -= scrollStep;
			}
			if (CUtility.isRSKPressed(x, y)) {
				CMainMenuManager.getInstance().switchToStates(4);
			}
		}
	}

	/**
	 * Drops every image and font reference; after this, paint and the scroll handlers dereference
	 * null fields, so it belongs after the screen's last use.
	 */
	public void unLoadImages() {
		menuBackground = null;
		panelTop = null;
		panelBottom = null;
		panelMiddle = null;
		menuTitle = null;
		headerStatistics = null;
		buttonNextBack = null;
		buttonNextBackMirrored = null;
		softkeyBack = null;
		softkeyNext = null;
		boxTop = null;
		boxBottom = null;
		boxMiddle = null;
		arrowBlue = null;
		arrowDown = null;
		smallFont = null;
		titleFont = null;
	}
}
