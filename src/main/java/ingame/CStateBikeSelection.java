/*
 * Shows the unlocked jet skis as a row of spinning 3D models and lets the player pick one. The
 * constructor loads the images and one model per bike, retextures them, and places the bikes 45
 * units apart along x, with the stored choice in the centre and nearer the camera. A key press
 * changes selectedBike at once and sets a direction flag. update then slides every bike 3 units a
 * frame for 15 frames, and further steps are refused until the slide ends. paint draws the 2D
 * menu, then the 3D viewport through render, then the arrows; confirming stores the choice and
 * leaves the state.
 */
package ingame;

import component.CUtility;
import component.gameData;

import constants.Constant3D;

import game.CCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Node;

public class CStateBikeSelection {
	/**
	 * Supplies the Graphics3D, camera and background that render uses, and loads and retextures
	 * the bike models.
	 */
	private M3GManager manager;

	/**
	 * nodes[i] and gameObjects[i] belong to the same bike; the wrapper holds that bike's position
	 * and spin matrix.
	 */
	private Node[] nodes;
	private GameObject[] gameObjects;
	private Image bgImage;
	private Image panelImage;
	private Image titleImage;
	private Image headerImage;
	private Image softKeyNextImage;
	private Image leftArrowImage;
	private Image rightArrowImage;
	/**
	 * One texture a jet ski; the store and the ride use the same list.
	 */
	public static final String[] TEXTURE_FILES = { "/m3g/jetsky_texture_01.png", "/m3g/jetsky_new_texture_05.png",
			"/m3g/jetsky_new_texture_03.png", "/m3g/jetsky_new_texture_02.png", "/m3g/jetsky_new_texture_04.png" };
	private String[] textureFiles;

	/**
	 * Slide state: at most one flag is set at a time, and moveFrame counts the 15 frames of a
	 * slide, returning to 0 once both flags are false.
	 */
	private boolean movingLeft = false;
	private boolean movingRight = false;
	private int moveFrame = 0;

	/**
	 * Stored slot 5 plus one is the number of bikes shown; slot 15 holds the last confirmed choice
	 * and is written back on confirm.
	 */
	private int bikeCount = gameData.getData(5) + 1;
	private int selectedBike = gameData.getData(15);

	public CStateBikeSelection() {
		// Order matters: the arrays must exist before loadResources fills them, and layoutBikes
		// needs the loaded nodes, wrappers and panel image.
		nodes = new Node[bikeCount];
		gameObjects = new GameObject[bikeCount];

		manager = new M3GManager();
		loadResources();
		layoutBikes();
	}

	private void layoutBikes() {
		int selectionH = panelImage.getHeight();

		// the first bike keeps the texture of the loaded model
		for (int i = 0; i < bikeCount; i++) {
			if (i != 0) {
				// User IDs 14 and 16 pick the texture and appearance inside the model that receive
				// the new image; see M3GManager.changeTexture.
				manager.changeTexture(textureFiles[i], 14, 16, nodes[i]);
			}
		}

		// Each wrapper starts at the identity, so these translations set absolute positions: bike
		// i sits at x = 45 * (i - selectedBike), the selected one at z -30 and the rest at z -40.
		// For selectedBike 2 with five bikes, x runs -90, -45, 0, 45, 90. A selectedBike outside
		// 0..4 leaves every bike at the origin.
		switch (selectedBike) {
		case 0:
			gameObjects[0].translate(0, -5, -30);
			// The guards keep indices below bikeCount; no index above 4 is placed.
			if (bikeCount > 1) {
				gameObjects[1].translate(45, -5, -40);
			}
			if (bikeCount > 2) {
				gameObjects[2].translate(90, -5, -40);
			}
			if (bikeCount > 3) {
				gameObjects[3].translate(135, -5, -40);
			}
			if (bikeCount > 4) {
				gameObjects[4].translate(180, -5, -40);
			}
			break;

		case 1:

			gameObjects[0].translate(-45, -5, -40);

			if (bikeCount > 1) {
				gameObjects[1].translate(0, -5, -30);
			}
			if (bikeCount > 2) {
				gameObjects[2].translate(45, -5, -40);
			}
			if (bikeCount > 3) {
				gameObjects[3].translate(90, -5, -40);
			}
			if (bikeCount > 4) {
				gameObjects[4].translate(135, -5, -40);
			}
			break;
		case 2:
			gameObjects[0].translate(-90, -5, -40);
			if (bikeCount > 1) {
				gameObjects[1].translate(-45, -5, -40);
			}
			if (bikeCount > 2) {
				gameObjects[2].translate(0, -5, -30);
			}
			if (bikeCount > 3) {
				gameObjects[3].translate(45, -5, -40);
			}
			if (bikeCount > 4) {
				gameObjects[4].translate(90, -5, -40);
			}
			break;
		case 3:
			gameObjects[0].translate(-135, -5, -40);
			if (bikeCount > 1) {
				gameObjects[1].translate(-90, -5, -40);
			}
			if (bikeCount > 2) {
				gameObjects[2].translate(-45, -5, -40);
			}
			if (bikeCount > 3) {
				gameObjects[3].translate(0, -5, -30);
			}
			if (bikeCount > 4) {
				gameObjects[4].translate(45, -5, -40);
			}
			break;
		case 4:
			gameObjects[0].translate(-180, -5, -40);
			if (bikeCount > 1) {
				gameObjects[1].translate(-135, -5, -40);
			}
			if (bikeCount > 2) {
				gameObjects[2].translate(-90, -5, -40);
			}
			if (bikeCount > 3) {
				gameObjects[3].translate(-45, -5, -40);
			}
			if (bikeCount > 4) {
				gameObjects[4].translate(0, -5, -30);
			}
			break;
		}
	}

	private void loadResources() {
		// An IOException ends loading silently and leaves the later fields null.
		try {

			titleImage = Image.createImage("/menu_title.png");
			headerImage = Image.createImage("/header_bikes.png");
			bgImage = Image.createImage("/menu_bg.png");
			panelImage = Image.createImage("/menu_panel.png");

			textureFiles = TEXTURE_FILES;

			softKeyNextImage = Image.createImage("/softkey_next.png");

			// loadCamera sets its own view; the two calls after it override that for this close-up
			// scene, passing 35 and a range of 1 to 100.
			manager.loadCamera();
			float aspect = (float) Constant3D.SCREEN_WIDTH / Constant3D.SCREEN_HEIGHT_ASPECT;
			manager.camera.setCameraView(35f, aspect, 1, 100);
			manager.camera.setTrans(0, 0, 0);

			leftArrowImage = Image.createImage("/left_arrow.png");
			// The right arrow is the left arrow mirrored horizontally, so only one file is loaded.
			rightArrowImage = Image.createImage(leftArrowImage, 0, 0, leftArrowImage.getWidth(), leftArrowImage.getHeight(),
					Sprite.TRANS_MIRROR);
			for (int i = 0; i < bikeCount; i++) {
				// The model is loaded again for each bike so that every bike has its own node tree
				// to move and retexture; child 0 of the file's World is used.
				nodes[i] = manager.to_Load("/m3g/jetski_animation09.m3g", 0);
				gameObjects[i] = new GameObject(nodes[i]);
			}

		} catch (IOException ex) {
		}
	}

	/**
	 * Advances one frame: it moves any slide on by a step and spins every bike by 1 degree about
	 * y.
	 */
	public void update() {
		// movingLeft follows a step to a higher index, so selectedBike is already the new bike and
		// selectedBike - 1 is the old one. Every bike moves 3 units left a frame, 45 over 15
		// frames, which is one spacing. The old bike recedes 1 z unit a frame while the new one
		// approaches.
		if (movingLeft) {
			if (moveFrame < 15) {
				for (int i = 0; i < bikeCount; i++) {
					if (i == selectedBike - 1) {
						gameObjects[i].translate(-3, 0, -1);
					} else if (i == selectedBike) {
						gameObjects[i].translate(-3, 0, 1);
					} else {
						gameObjects[i].translate(-3, 0, 0);
					}
				}
				moveFrame++;
			} else {
				movingLeft = false;
			}
		}
		// This branch mirrors the one above after a step to a lower index; here selectedBike + 1
		// is the old bike.
		if (movingRight) {
			if (moveFrame < 15) {
				for (int i = 0; i < bikeCount; i++) {

					if (i == selectedBike) {
						gameObjects[i].translate(3, 0, 1);
					} else if (i == selectedBike + 1) {
						gameObjects[i].translate(3, 0, -1);
					} else {
						gameObjects[i].translate(3, 0, 0);
					}
				}
				moveFrame++;
			} else {
				movingRight = false;
			}
		}
		// This runs in the same call that clears a flag, so moveFrame is back at 0 before the next
		// step can be accepted.
		if (!(movingLeft || movingRight)) {
			movingLeft = false;
			movingRight = false;
			moveFrame = 0;
		}

		for (int i = 0; i < bikeCount; i++) {
			// postRotate multiplies on the right, so each bike spins about its own y axis.
			// translate edits the translation entries directly, so the spin never bends the slide
			// path.
			gameObjects[i].postRotate(1, 0, 1, 0);
		}
	}

	/**
	 * Drops references for garbage collection; manager becomes null, so render, paint and update
	 * must not be called afterwards.
	 */
	public void unload() {
		bgImage = null;
		panelImage = null;
		titleImage = null;
		headerImage = null;
		softKeyNextImage = null;
		leftArrowImage = null;
		rightArrowImage = null;
		textureFiles = null;
		for (int i = 0; i < bikeCount; i++) {
			nodes[i] = null;
			gameObjects[i] = null;
		}
		gameObjects = null;
		manager.camera = null;
		manager = null;
	}

	public void render(Graphics g) {
		manager.graphics3d.bindTarget(g);
		// The viewport is the middle band: x starts at a fifth of the width, and the width loses
		// two fifths; y starts at a third of the height. On a 240x320 screen that gives x 48,
		// width 144, y 106, height 108. handleTouchInput tests the same rectangle.
		manager.graphics3d.setViewport(CCanvas.iScreenW / 5, CCanvas.iScreenH / 3, CCanvas.iScreenW
				- (CCanvas.iScreenW / 5 << 1), CCanvas.iScreenH - (CCanvas.iScreenH / 3 << 1));
		// The manager's background has colour clearing off, so this clear keeps the 2D menu drawn
		// by paint visible behind the bikes.
		manager.graphics3d.clear(manager.background);
		for (int i = 0; i < bikeCount; i++) {
			gameObjects[i].renderNode(manager.graphics3d);
		}
		manager.graphics3d.releaseTarget();
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		// (W - w) >> 1 centres the image, because subtraction binds tighter than the shift.
		g.drawImage(bgImage, CCanvas.iScreenW - bgImage.getWidth() >> 1, CCanvas.iScreenH - bgImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
		g.drawImage(panelImage, CCanvas.iScreenW - panelImage.getWidth() >> 1, CCanvas.iScreenH - panelImage.getHeight() >> 1, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(titleImage, CCanvas.iScreenW, (CCanvas.iScreenH - panelImage.getHeight() >> 1) - titleImage.getHeight() + 1, Graphics.RIGHT
				| Graphics.TOP);
		g.drawImage(headerImage, CCanvas.iScreenW - headerImage.getWidth(), ((CCanvas.iScreenH - panelImage.getHeight() >> 1) - headerImage.getHeight()) + 1,
				Graphics.LEFT | Graphics.VCENTER);

		// The 3D view is drawn after the panel and before the arrows, so it sits between them.
		render(g);

		// The mirrored arrow appears at the left edge only when a lower index exists, and the
		// plain arrow at the right edge only when a higher one does. Centring each arrow half its
		// width from the edge puts it flush with that edge.
		if (selectedBike > 0) {
			g.drawImage(rightArrowImage, rightArrowImage.getWidth() / 2, CCanvas.iScreenH / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		if (selectedBike < bikeCount - 1) {
			g.drawImage(leftArrowImage, CCanvas.iScreenW - (rightArrowImage.getWidth() / 2), CCanvas.iScreenH / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		CUtility.paintSoftKeys(g, softKeyNextImage, null);

	}

	/**
	 * Only presses act. Key 204 steps to the lower index and 206 to the higher one; both leave
	 * the index unchanged at the ends.
	 */
	public void handleInput(int key, boolean pressed) {
		if (pressed) {
				switch (key) {
				case 204:
					// Steps are refused during a slide, so the index and the bikes' positions stay
					// in step. A step to a lower index slides the bikes right.
					if (selectedBike > 0 && !movingLeft && !movingRight) {
						movingRight = true;
						movingLeft = false;
						selectedBike--;
					}
					break;
				case 206:
					if (selectedBike < bikeCount - 1 && !movingRight && !movingLeft) {
						movingLeft = true;
						movingRight = false;
						selectedBike++;
					}
					break;
				case 205:
				case 211:
					// Confirming passes the bike and the previously chosen level, stores the bike
					// in slot 15 for the next visit, and switches to state 0.
					CIngameManager.getInstance().setBike(selectedBike);
					CIngameManager.getInstance().setLevel(CLevelSelection.selectedLevel);
					gameData.saveData(15, selectedBike);
					CIngameManager.getInstance().switchToStates(0);
					break;

				}
		}
	}

	public void handleTouchInput(int x, int y, int event) {
		// Only event 2 is handled. The arrow hit boxes are tested even when an arrow is hidden,
		// and the bounds checks in handleInput then ignore the step.
		if (event == 2) {
			// left arrow area
			if (CUtility.isPointInRect(x, y, 0, (CCanvas.iScreenH - rightArrowImage.getHeight()) / 2, rightArrowImage.getWidth(),
					rightArrowImage.getHeight())) {
				handleInput(204, true);
				return;
			}
			// right arrow area
			if (CUtility.isPointInRect(x, y, CCanvas.iScreenW - rightArrowImage.getWidth(), (CCanvas.iScreenH - rightArrowImage.getHeight()) / 2,
					rightArrowImage.getWidth(), rightArrowImage.getHeight())) {
				handleInput(206, true);
				return;
			}
			// left soft key or the 3D viewport selects the bike
			if (CUtility.isLSKPressed(x, y) || CUtility.isPointInRect(x, y, CCanvas.iScreenW / 5,
					CCanvas.iScreenH / 3, CCanvas.iScreenW - (CCanvas.iScreenW / 5 << 1),
					CCanvas.iScreenH - (CCanvas.iScreenH / 3 << 1))) {
				// setBike is called here and again through handleInput(205).
				CIngameManager.getInstance().setBike(selectedBike);
				handleInput(205, true);
			}
		}
	}
}
