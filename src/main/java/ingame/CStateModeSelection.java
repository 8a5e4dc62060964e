/*
 * Runs the game-mode menu: it loads the menu images and music, lays the modes out in a row, and
 * highlights the one at selectedMode. Keys step through the modes with wrap-around; a touch on a
 * mode selects it, and a release on the selected mode confirms it. Confirming stops the music,
 * records the mode with CIngameManager, and picks the next ingame state from the mode and the
 * stored bike count; the back soft key returns to main-game state 1. The music follows the stored
 * sound setting through construction, interruptions and unLoadImages.
 */
package ingame;

import component.CSoundPlayer;
import component.CUtility;
import component.gameData;

import constants.CPortingValues;

import game.CCanvas;
import game.CMainGameManager;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CStateModeSelection {
	/**
	 * This is static but the constructor resets it to 0, so each new menu opens on the first mode.
	 */
	private static int selectedMode = 0;

	private Image bgImage;
	private Image panelImage;
	private Image titleImage;
	private Image modeTitleImage;
	private Image[] modeImages = null;
	private Image[] modeLabelImages = null;
	private Image softKeyBackImage;
	private Image softKeyNextImage;
	private Image titleMainImage;
	private Image headerImage;
	private Image infoBoxImage;
	private Image arrowImage;
	private Image highlighterImage;
	private boolean touchHeld = false;
	private boolean keyHeld = false;

	private CSoundPlayer soundPlayer;
	private int animTick = 0;
	private int[] modeXPositions;
	/**
	 * Read once from slot 4; the music is started, stopped on confirm and resumed only when this
	 * is 0.
	 */
	private int soundSetting;
	private int[] modeYPositions;

	private int centerX;
	private int modeSpacing;

	/**
	 * Track list for soundPlayer; index 0 is the tune this class plays and stops.
	 */
	private final static String[] menuMusic = new String[] {
			"/sound/menu.mid"

	};

	public CStateModeSelection() {
		selectedMode = 0;
		soundPlayer = new CSoundPlayer();
		soundSetting = gameData.getData(4);
		// loadResources must run first, because layoutModes reads the mode image sizes.
		loadResources();
		layoutModes();

		if (soundSetting == 0 && soundPlayer != null) {
			soundPlayer.Play(0, true);
		}
	}

	private void layoutModes() {
		// Modes are placed a third of the screen width apart.
		centerX = CCanvas.iScreenW >> 1;
		modeSpacing = CCanvas.iScreenW / 3;

		// Calculate vertical positions
		modeYPositions = new int[CPortingValues.iTotalModes];
		for (int i = 0; i < CPortingValues.iTotalModes; i++) {
			modeYPositions[i] = CCanvas.iScreenH - modeImages[i].getHeight() >> 1;
		}
		// Horizontal positions; the last mode is placed left of the centre

		modeXPositions = new int[CPortingValues.iTotalModes];
		for (int i = 0; i < CPortingValues.iTotalModes; i++) {
			// Mode i goes i spacings right of centre, except the last, which goes one spacing
			// left. With three modes on a 240-wide screen the x centres are 120, 200 and 40, so
			// from left to right the order is 2, 0, 1.
			if (i == CPortingValues.iTotalModes - 1) {
				modeXPositions[i] = centerX - modeSpacing;
			} else {
				modeXPositions[i] = centerX + (modeSpacing * i);
			}

		}

	}

	private void loadResources() {
		try {
			bgImage = Image.createImage("/menu_bg.png");
			panelImage = Image.createImage("/menu_panel.png");
			titleImage = Image.createImage("/menu_title.png");
			highlighterImage = Image.createImage("/highlighter.png");
			modeTitleImage = Image.createImage("/mode_title.png");
			titleMainImage = Image.createImage("/menu_Titlemain.png");
			headerImage = Image.createImage("/header_menu.png");
			infoBoxImage = Image.createImage("/menu_infobox.png");
			arrowImage = Image.createImage("/menu_arrow.png");

			modeImages = new Image[CPortingValues.iTotalModes];
			modeLabelImages = new Image[CPortingValues.iTotalModes];

			// Both lists hold three entries, so iTotalModes must not exceed three.
			String[] modeFiles = { "/mode_01.png", "/mode_02.png", "/mode_03.png" };
			String[] modeLabels = { "/txt_challenge.png", "/txt_escaperun.png", "/txt_endless.png" };

			for (int i = 0; i < CPortingValues.iTotalModes; i++) {
				modeImages[i] = Image.createImage(modeFiles[i]);
				modeLabelImages[i] = Image.createImage(modeLabels[i]);
			}

			softKeyBackImage = Image.createImage("/softkey_back.png");
			softKeyNextImage = Image.createImage("/softkey_next.png");

			if (soundPlayer != null) {
				soundPlayer.Load(menuMusic);
			}

		} catch (IOException ex) {
		}
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		g.drawImage(bgImage, CCanvas.iScreenW - bgImage.getWidth() >> 1, CCanvas.iScreenH - bgImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);

		g.drawImage(titleMainImage, CCanvas.iScreenW - titleMainImage.getWidth(),
				(CCanvas.iScreenH >> 1) - panelImage.getHeight() + (titleMainImage.getHeight() >> 3), Graphics.HCENTER | Graphics.TOP);

		g.drawImage(panelImage, CCanvas.iScreenW - panelImage.getWidth() >> 1, (CCanvas.iScreenH >> 1) - panelImage.getWidth() / 5
				+ (titleImage.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);

		g.drawImage(titleImage, CCanvas.iScreenW, (CCanvas.iScreenH >> 1) - (panelImage.getHeight() >> 1) - (titleImage.getHeight() >> 2) - 1, Graphics.RIGHT
				| Graphics.TOP);

		g.drawImage(modeTitleImage, CCanvas.iScreenW - modeTitleImage.getWidth(), (titleMainImage.getHeight()) + (modeTitleImage.getHeight() / 3) - (titleImage.getHeight() >> 2) - 1, Graphics.LEFT
				| Graphics.TOP);

		// Draw modes
		for (int i = 0; i < CPortingValues.iTotalModes; i++) {
			// Each mode image is centred on its x position, a fifth of its height below the middle
			// of the screen.
			g.drawImage(modeImages[i], modeXPositions[i], (CCanvas.iScreenH >> 1) + (modeImages[i].getHeight() / 5), Graphics.VCENTER | Graphics.HCENTER);
		}
		

		
		// The highlighter, info box and label all follow the x position of selectedMode.
		g.drawImage(highlighterImage, modeXPositions[selectedMode], (CCanvas.iScreenH >> 1) - (CCanvas.iScreenH / 12) - 1, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(infoBoxImage, modeXPositions[selectedMode], (CCanvas.iScreenH >> 1) + (panelImage.getHeight() >> 1) - (infoBoxImage.getHeight() >> 1),
				Graphics.TOP | Graphics.HCENTER);

		g.drawImage(modeLabelImages[selectedMode], modeXPositions[selectedMode], (CCanvas.iScreenH >> 1) + (panelImage.getHeight() >> 1) - (headerImage.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);

		CUtility.paintSoftKeys(g, softKeyNextImage, softKeyBackImage);
	}

	public void update() {
	}

	public void handleInput(int keyType, boolean pressed) {
		if (pressed) {
			switch (keyType) {
			case 204:
				// Adding n - 1 instead of subtracting 1 keeps the value non-negative before the %:
				// with three modes, 0 becomes (0 + 2) % 3 = 2.
				selectedMode = (selectedMode + (CPortingValues.iTotalModes - 1)) % CPortingValues.iTotalModes;
				break;

			case 206:
				// Wraps from the last mode back to 0.
				selectedMode = (selectedMode + 1) % CPortingValues.iTotalModes;
				break;

			case 212:
				// The back key leaves for main-game state 1 without stopping the music here.
				CMainGameManager.getInstance().switchToStates(1);
				break;

			case 205:
			case 211:

				// Stops the music before leaving, using the same soundSetting check that started
				// it.
				if (soundSetting == 0 && soundPlayer != null) {
					soundPlayer.Stop(0);
				}

				CIngameManager.getInstance().setMode(selectedMode);

				// Mode 2 enters state 2 only when slot 5 is above zero; CStateBikeSelection adds
				// one to that slot for its bike count. Otherwise mode 2 goes straight to state 0,
				// and the other modes go to state 5.
				if (selectedMode == 2) {
					if (gameData.getData(5) > 0) {
						CIngameManager.getInstance().switchToStates(2);
					} else {
						CIngameManager.getInstance().switchToStates(0);
					}
				} else {
					CIngameManager.getInstance().switchToStates(5);
				}

				break;
			}
		}
	}

	public void handleTouchInput(int x, int y, int event) {
		// Event 0 selects whichever mode's box contains the point; each box is centred on the
		// mode's x position and the middle of the screen.
		if (event == 0) {
			for (int i = 0; i < CPortingValues.iTotalModes; i++) {
				if (CUtility.isPointInRect(x, y, modeXPositions[i] - (modeImages[i].getWidth() >> 1), (CCanvas.iScreenH >> 1)
						- (modeImages[i].getHeight() >> 1), modeImages[i].getWidth(), modeImages[i].getHeight())) {
					selectedMode = i;
				}
			}
		}

		if (event == 2) {
			if (CUtility.isRSKPressed(x, y)) {
				handleInput(212, true);
				return;
			}
			// A release confirms only inside the selected mode's box, sized from mode 0's image,
			// so a press and release on one mode picks it and then confirms it.
			if (CUtility.isPointInRect(x, y, modeXPositions[selectedMode] - (modeImages[0].getWidth() >> 1), (CCanvas.iScreenH >> 1)
					- (modeImages[0].getHeight() >> 1), modeImages[0].getWidth(), modeImages[0].getHeight())) {
				handleInput(211, true);
			}

		}

	}

	/**
	 * Stops the music when interrupted and calls Play again afterwards, both only when the sound
	 * setting is 0.
	 */
	public void gameInterrupted(boolean interrupted) {
		if (interrupted) {
			if (soundSetting == 0) {
				soundPlayer.Stop(0);

			}
		} else {
			if (soundSetting == 0) {
				soundPlayer.Play(0, true);

			}

		}
	}

	/**
	 * Stops and unloads the music whatever the sound setting, then drops the image references;
	 * paint must not be called afterwards.
	 */
	public void unLoadImages() {
		bgImage = null;
		softKeyBackImage = null;
		softKeyNextImage = null;

		if (soundPlayer != null) {
			soundPlayer.Stop(0);
			soundPlayer.UnloadAll();
			soundPlayer = null;
		}

		panelImage = null;
		titleImage = null;
		modeTitleImage = null;

		for (int i = 0; i < CPortingValues.iTotalModes; i++) {
			modeImages[i] = null;
			modeLabelImages[i] = null;
		}
		modeImages = null;
		modeLabelImages = null;

	}

}
