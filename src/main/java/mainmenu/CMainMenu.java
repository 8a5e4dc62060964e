/*
 * Shows the main menu: a row of buttons with icons, one of them highlighted, the label of the
 * highlighted button in an info box, and an exit dialog that can be drawn over the rest. The
 * constructor reads the music setting from saved slot 4, loads the images and the menu tune,
 * places the buttons, and starts looping the tune when the setting is 0. Key and touch handlers
 * change selectedIndex or showExitDialog, which paint reads every frame, or pass the chosen index
 * to CMainMenuManager. unLoadImages stops the sound and drops the images when the menu is left.
 */
package mainmenu;

import component.CSoundPlayer;
import component.CUtility;
import component.customFont;
import component.gameData;

import constants.CPortingValues;

import game.CCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CMainMenu {

	/**
	 * Static, so one value is shared by every instance; the constructor sets it back to 0 for each
	 * new menu.
	 */
	private static int selectedIndex = 0;
	/**
	 * A value of 0 means the tune plays. It is read once in the constructor and used by every play
	 * and stop decision below.
	 */
	private  int musicSetting;
	/**
	 * While true, paint draws the exit box with yes/no soft keys, and key input only answers the
	 * dialog.
	 */
	private  boolean showExitDialog = false;
	private  Image bgImage;
	private  Image panelImage;
	private  Image titleImage;
	private  Image headerImage;
	private  Image[] iconImages = null;
	private  Image[] buttonNormalImages = null;
	private  Image[] labelImages = null;
	private  Image buttonSelectImage;
	private  Image exitSoftKeyImage;
	private  Image yesSoftKeyImage;
	private  Image noSoftKeyImage;
	private  Image nextSoftKeyImage;
	private  Image titleMainImage;
	private  Image headerMenuImage;
	private  Image infoBoxImage;
	private  Image arrowImage;
	private  int[] itemX;
	private  int[] itemY;
	private  int centerX;
	private  int centerY;
	private  int itemSpacing;
	private  customFont font;
	/**
	 * Index 0 here is the tune that Play(0, ...) and Stop(0) refer to.
	 */
	static private String[] soundPaths = new String[] { "/sound/menu.mid" };
	private  CSoundPlayer soundPlayer;

	public CMainMenu() {
		selectedIndex = 0;
		showExitDialog = false;
		font=new customFont(2);
		soundPlayer=new CSoundPlayer();
		this.musicSetting= gameData.getData(4);
		// Must run before layoutMenu, because the layout reads the widths and heights of the
		// loaded button images.
		loadImages();	
		layoutMenu();
		if (musicSetting == 0&& soundPlayer != null) {
			soundPlayer.Play(0, true);
		}
	}

	/**
	 * Slots 0 to n-2 step right from the center and the last slot steps one place left, so the
	 * on-screen order is last, 0, 1, 2. Example with width 240, height 320, four slots and button
	 * width 60: spacing is 60 and centerY/8 is 20, giving x = 70, 130, 190 and 10 for the last
	 * slot.
	 */
	private void layoutMenu() {
		centerX = CCanvas.iScreenW >> 1;
		itemSpacing = CCanvas.iScreenW >> 2;
		centerY = CCanvas.iScreenH >> 1;
		
		itemY = new int[CPortingValues.iMaxLabelsOnMenu];
		for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++) {
			// Top edge that centres a button vertically; for example, height 320 and a button 60
			// high give 130.
			itemY[i] = (CCanvas.iScreenH-buttonNormalImages[i].getHeight())>>1;
		}
		itemX = new int[CPortingValues.iMaxLabelsOnMenu];
		for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++) {
			if (i == CPortingValues.iMaxLabelsOnMenu-1) {
				// The last slot sits one spacing to the left of centre rather than continuing to
				// the right.
				itemX[i] = centerX -itemSpacing - buttonNormalImages[i].getWidth()/2-centerY/8;
			}else {
				itemX[i] = centerX + i*itemSpacing - buttonNormalImages[i].getWidth()/2-centerY/8;
			}
		}
	}

	/**
	 * Slot i takes its icon and label from index i of the four-entry path arrays, so
	 * iMaxLabelsOnMenu must not exceed four. Any IOException ends loading silently.
	 */
	private void loadImages() {
			try {
				bgImage = Image.createImage("/menu_bg.png");
				panelImage = Image.createImage("/menu_panel.png");
				titleImage = Image.createImage("/menu_title.png");
				headerImage = Image.createImage("/header_menu.png");
				titleMainImage = Image.createImage("/menu_Titlemain.png");
				headerMenuImage = Image.createImage("/header_menu.png");
				infoBoxImage = Image.createImage("/menu_infobox.png");
				arrowImage = Image.createImage("/menu_arrow.png");
				buttonNormalImages = new Image[CPortingValues.iMaxLabelsOnMenu];
				iconImages = new Image[CPortingValues.iMaxLabelsOnMenu];
				labelImages = new Image[CPortingValues.iMaxLabelsOnMenu];
				String[] iconPaths = { "/icon_play.png", "/icon_option.png",
						"/icon_store.png", "/icon_stats.png" };
				String[] labelPaths = { "/txt_play.png", "/txt_options.png",
						"/txt_store.png", "/txt_stats.png" };
				for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++) {
					buttonNormalImages[i] = Image.createImage("/button_normal.png");
					iconImages[i] = Image.createImage(iconPaths[i]);
					labelImages[i] = Image.createImage(labelPaths[i]);
				}
				buttonSelectImage = Image.createImage("/button_secect.png");
				exitSoftKeyImage = Image.createImage("/softkey_exit.png");
				yesSoftKeyImage = Image.createImage("/softkey_yes.png");
				noSoftKeyImage = Image.createImage("/softkey_no.png");
				nextSoftKeyImage = Image.createImage("/softkey_next.png");
				// The constructor creates soundPlayer before calling this method, so the tune is
				// loaded here.
				if (soundPlayer != null) {
					soundPlayer.Load(soundPaths);
				}
			} catch (IOException e) {
			}
		
	}

	
	/**
	 * Draws back to front: background, title and panel art, normal buttons, the highlight, the
	 * icons, then the info box with the highlighted button's label. The soft keys come last.
	 */
	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		
		g.drawImage(bgImage, (CCanvas.iScreenW - bgImage.getWidth()) >> 1,(CCanvas.iScreenH - bgImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
		g.drawImage(titleMainImage, (CCanvas.iScreenW>>1),(CCanvas.iScreenH>> 1) -panelImage.getHeight() + (titleMainImage.getHeight() >> 3), Graphics.TOP | Graphics.HCENTER);
		g.drawImage(panelImage, (CCanvas.iScreenW - panelImage.getWidth()) >> 1,(CCanvas.iScreenH>> 1) -panelImage.getWidth()/5+ (titleImage.getHeight() >> 1),  Graphics.TOP | Graphics.LEFT);
		g.drawImage(titleImage, CCanvas.iScreenW ,(CCanvas.iScreenH>> 1) -(panelImage.getHeight() >> 1) - (titleImage.getHeight() >> 2)-1,  Graphics.TOP | Graphics.RIGHT);
		g.drawImage(headerImage, CCanvas.iScreenW-headerImage.getWidth(),titleMainImage.getHeight()+headerImage.getHeight()/3- (titleImage.getHeight() >> 2)-1, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++) {
			g.drawImage(buttonNormalImages[i], itemX[i],(CCanvas.iScreenH >>1)+(buttonSelectImage.getHeight()>>3),  Graphics.VCENTER | Graphics.HCENTER);
		}
		// Drawn after the normal buttons and before the icons, so the highlight frame sits under
		// the selected icon.
		g.drawImage(buttonSelectImage, itemX[selectedIndex],(CCanvas.iScreenH>> 1)+(buttonSelectImage.getHeight()>>3),  Graphics.VCENTER | Graphics.HCENTER);
		for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++) {
			g.drawImage(iconImages[i], itemX[i],(CCanvas.iScreenH >>1)+(buttonSelectImage.getHeight()>>3),  Graphics.VCENTER | Graphics.HCENTER);
		}
		g.drawImage(infoBoxImage, (CCanvas.iScreenW>>1),(CCanvas.iScreenH>> 1)+(panelImage.getHeight()>>1)-(infoBoxImage.getHeight()>>1), Graphics.TOP| Graphics.HCENTER);
		g.drawImage(labelImages[selectedIndex], (CCanvas.iScreenW>>1),(CCanvas.iScreenH>> 1)+(panelImage.getHeight()>>1)-(headerMenuImage.getHeight()>>1), Graphics.TOP| Graphics.HCENTER);
		if (showExitDialog) {
			g.setColor(0x195067);
			// For a 240x320 screen, the box is at x 7, y 320-128=192, with width 225 and height
			// 80. The text drawn below is centred at y 192+40=232, the middle of the box.
			g.fillRoundRect(CCanvas.iScreenW >> 5, CCanvas.iScreenH - (((CCanvas.iScreenH) << 1) / 5), CCanvas.iScreenW - (CCanvas.iScreenW >> 4), CCanvas.iScreenH >> 2, 25, 25);
			g.setColor(0xffffff);
			g.drawRoundRect(CCanvas.iScreenW >> 5, CCanvas.iScreenH - (((CCanvas.iScreenH) << 1) / 5), CCanvas.iScreenW - (CCanvas.iScreenW >> 4), CCanvas.iScreenH >> 2, 25, 25);
			font.drawString("Exit Game?", CCanvas.iScreenW >> 1, CCanvas.iScreenH- (((CCanvas.iScreenH) << 1) / 5)+(CCanvas.iScreenH >> 3), g, Graphics.VCENTER |Graphics.HCENTER);
			// The soft-key images change with the dialog: yes/no while it is open, next/exit
			// otherwise.
			CUtility.paintSoftKeys(g, yesSoftKeyImage, noSoftKeyImage);
		} else {
			CUtility.paintSoftKeys(g, nextSoftKeyImage, exitSoftKeyImage);
		}
	}
	
	public void update() {
	}
	
	public void handleInput(int gameAction, boolean isKeyPressed) {
	    // With the dialog open, action 211 exits and 212 closes the dialog. Any other key is
	    // consumed with no effect.
	    if (showExitDialog && isKeyPressed) {
	        switch (gameAction) {
	            case 211:
	                CCanvas.exitGame();
	                return;
	            case 212:
	                showExitDialog = false;
	                return;
	        }
	        return;
	    }

	    if (isKeyPressed) {
	        switch (gameAction) {
	            // The tune is stopped before CMainMenuManager is told to switch to the state
	            // numbered by the highlighted slot.
	            case 205:
	            case 211:
	                if((musicSetting==0)&&(soundPlayer != null)){
					    soundPlayer.Stop(0);
			       }
	                CMainMenuManager.getInstance().switchToStates(selectedIndex);
	                break;

	            case 204:
	                // Adding n-1 steps back by one without going negative. With four slots, 0
	                // becomes 3, which the layout places to the left of slot 0.
	                selectedIndex = (selectedIndex + (CPortingValues.iMaxLabelsOnMenu - 1))
	                        % CPortingValues.iMaxLabelsOnMenu;
	                break;

	            case 212:
	                showExitDialog = true;
	                break;

	            case 206:
	                // Steps forward by one and wraps; with four slots, 3 becomes 0.
	                selectedIndex = (selectedIndex + 1)
	                        % CPortingValues.iMaxLabelsOnMenu;
	                break;
	        }
	    }
	}

	/**
	 * Event 0 only moves the highlight to the touched button. Event 2 acts on the soft keys or on a
	 * touch inside the already highlighted button.
	 */
	public void handleTouchInput(int x, int y,int event) {
		if (event == 0) {
	        if (!showExitDialog) {
	            for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++) {
	                // The hit box is the size of the highlight image, centred on the button's x
	                // and on half the screen height.
	                if (CUtility.isPointInRect(x, y, itemX[i]-(buttonSelectImage.getWidth()>>1), (CCanvas.iScreenH>>1)-(buttonSelectImage.getHeight()>>1),
	                		buttonSelectImage.getWidth(), buttonSelectImage.getHeight())) 
	                {
	                selectedIndex = i;
	                }
	            }
	        }
	    }

	   if (event == 2) {
	        // The right soft key opens the dialog, or closes it and restarts the tune when music
	        // is on.
	        if (CUtility.isRSKPressed(x, y)) {
	            if (!showExitDialog) {
	                showExitDialog = true;
	            } else {
	                showExitDialog = false;
	                if((musicSetting==0)&&(soundPlayer != null)){
	        		soundPlayer.Play(0, true);
	        		}
	            }
	        } else if (CUtility.isLSKPressed(x, y) && showExitDialog) {
	            CCanvas.exitGame();
	        } else if (CUtility.isLSKPressed(x, y) && !showExitDialog) {
	            CMainMenuManager.getInstance().switchToStates(selectedIndex);
	        } else if (!showExitDialog && CUtility.isPointInRect(x, y, itemX[selectedIndex]-(buttonSelectImage.getWidth()>>1), (CCanvas.iScreenH>>1)-(buttonSelectImage.getHeight()>>1),
	        		buttonSelectImage.getWidth(), buttonSelectImage.getHeight()))
	        {
	                CMainMenuManager.getInstance().switchToStates(selectedIndex);
	          } 
	    }
	}

	/**
	 * Stops the looping tune when the game is interrupted and starts it again on resume, but only
	 * when the music setting is 0.
	 */
	public void gameInterrupted(boolean interrupted) {

		if (interrupted) {
			if (musicSetting == 0) {
				soundPlayer.Stop(0);
			}
		} else {

			if (musicSetting == 0) {
				soundPlayer.Play(0, true);
			}
		}

	}

	/**
	 * Stops and unloads the tune, then drops the player and the images. paint and gameInterrupted
	 * use fields that are cleared here.
	 */
	public void unLoadImages() {
		bgImage=null;
	    exitSoftKeyImage=null;
	    yesSoftKeyImage=null;
	    noSoftKeyImage=null;
	    nextSoftKeyImage=null;
	    if (soundPlayer != null) {
			soundPlayer.Stop(0);
			soundPlayer.UnloadAll();
			soundPlayer = null;
		}
	   font =null;
		panelImage=null;
		titleImage=null;
		headerImage=null;
		for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++) {
			iconImages[i]=null;
			buttonNormalImages[i]=null;
			labelImages[i]=null;
		}
		buttonNormalImages=null;
		labelImages=null;
		buttonSelectImage=null;
	}

}
