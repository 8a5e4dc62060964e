/*
 * Shows the options menu as a row of three-style buttons, where slot 0 toggles music and the other
 * slots open further screens through COptionManager. The constructor reads the music setting from
 * saved slot 4, loads the images and the menu tune, places the buttons, and loops the tune when
 * the setting is 0. paint picks the slot 0 icon and label from the current setting on every frame,
 * so a toggle shows on the next repaint. Touch handling replays the key actions, so both input
 * paths share one set of rules.
 */
package mainmenu;

import component.CSoundPlayer;
import component.CUtility;
import component.gameData;

import constants.CPortingValues;

import game.CCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class COptionMenu {

	/**
	 * Static, so one value is shared by every instance; the constructor resets it to 0.
	 */
	private   static int selectedIndex = 0;
	private  int musicSetting;
	private  Image bgImage;
	private  Image panelImage;
	private  Image titleImage;
	private  Image headerImage;
	private  Image[] iconImages = null;
	private  Image[] buttonNormalImages = null;
	private  Image[] labelImages = null;
	private  Image buttonSelectImage;
	private  Image backSoftKeyImage;
	private  Image nextSoftKeyImage;
	private  Image titleMainImage;
	private  Image headerMenuImage;
	private  Image infoBoxImage;
	private  int[] itemX;
	private  int[] itemY;
	private  int centerX;
	private  int itemSpacing;
	private  static final String[] musicPaths  = new String[] { "/sound/menu.mid" };
	/**
	 * loadImages skips index 0 of this array and labelPaths. Both arrays still need at least
	 * iMaxLabelsOnOptionMenu entries.
	 */
	private  static final String[] iconPaths={ "/sound_on.png","/help.png","/about.png" };
	private  static final String[]  labelPaths={ "/txt_soundon.png","/txt_help.png","/txt_about.png" };
	private  CSoundPlayer soundPlayer;
	private  Image soundOffImage;
	private  Image soundOffTextImage;
	private  Image soundOnImage;
	private  Image soundOnTextImage;

	public COptionMenu() {
		selectedIndex = 0;
		soundPlayer=new CSoundPlayer();
		this.musicSetting= gameData.getData(4);
		loadImages();
		layoutMenu();
		if ((musicSetting == 0)&&(soundPlayer != null)) {
			soundPlayer.Play(0, true);
		}

	}

	private void layoutMenu() {
		centerX = CCanvas.iScreenW >> 1;
		// Here itemX is the button centre. For example, width 240 with three slots gives a spacing
		// of 80 and x = 120, 200, then 40 for the last slot.
		itemSpacing = CCanvas.iScreenW / 3;
		itemY = new int[CPortingValues.iMaxLabelsOnOptionMenu];
	
		for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
			itemY[i] =(CCanvas.iScreenH-buttonNormalImages[i].getHeight())>>1;
		}
		itemX = new int[CPortingValues.iMaxLabelsOnOptionMenu];
		for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
			if (i == CPortingValues.iMaxLabelsOnOptionMenu-1) {
				itemX[i] = centerX -itemSpacing ;
			}else {
				itemX[i] = centerX + i*itemSpacing;
			}
		}
	}

	private  void loadImages() {
			try {
				bgImage = Image.createImage("/menu_bg.png");
				panelImage = Image.createImage("/menu_panel.png");
				titleImage = Image.createImage("/menu_title.png");
				headerImage = Image.createImage("/header_options.png");
				titleMainImage = Image.createImage("/menu_Titlemain.png");
				headerMenuImage = Image.createImage("/header_menu.png");
				infoBoxImage = Image.createImage("/menu_infobox.png");
				soundOffImage = Image.createImage("/sound_off.png");
				soundOffTextImage = Image.createImage("/txt_soundoff.png");
				soundOnImage = Image.createImage("/sound_on.png");
				soundOnTextImage = Image.createImage("/txt_soundon.png");
				buttonNormalImages = new Image[CPortingValues.iMaxLabelsOnOptionMenu];
				iconImages = new Image[CPortingValues.iMaxLabelsOnOptionMenu];
				labelImages = new Image[CPortingValues.iMaxLabelsOnOptionMenu];
				for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
					buttonNormalImages[i] = Image.createImage("/button_normal.png");
					// slot 0 is the sound toggle, filled in paint()
					if(i>0){
						iconImages[i] = Image.createImage(iconPaths[i]);
						labelImages[i] = Image.createImage(labelPaths[i]);
					}
				}
				buttonSelectImage = Image.createImage("/button_secect.png");
				backSoftKeyImage = Image.createImage("/softkey_back.png");
				nextSoftKeyImage = Image.createImage("/softkey_next.png");
				if (soundPlayer != null) {
					soundPlayer.Load(musicPaths);
				}
			} catch (IOException e) {
			}
		
	}

	public void paint(Graphics g) {
		
		g.setColor(0x000000);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		g.drawImage(bgImage, (CCanvas.iScreenW - bgImage.getWidth()) >> 1,
				(CCanvas.iScreenH - bgImage.getHeight()) >> 1, Graphics.TOP
						| Graphics.LEFT);
		g.drawImage(panelImage, (CCanvas.iScreenW - panelImage.getWidth()) >> 1,(CCanvas.iScreenH>> 1) -panelImage.getWidth()/5+ (titleImage.getHeight() >> 1),  Graphics.TOP | Graphics.LEFT);
		g.drawImage(titleMainImage, (CCanvas.iScreenW>>1),(CCanvas.iScreenH>> 1) -panelImage.getHeight() + (titleMainImage.getHeight() >> 3), Graphics.TOP | Graphics.HCENTER);
		g.drawImage(titleImage, CCanvas.iScreenW ,(CCanvas.iScreenH>> 1) -(panelImage.getHeight() >> 1) - (titleImage.getHeight() >> 2)-1,  Graphics.TOP | Graphics.RIGHT);
		g.drawImage(headerImage, CCanvas.iScreenW-headerImage.getWidth(),titleMainImage.getHeight()+headerImage.getHeight()/3- (titleImage.getHeight() >> 2)-1, Graphics.TOP | Graphics.LEFT);
	
		// A setting of 1 shows the sound-off icon and text, and any other value shows sound-on.
		if (musicSetting == 1) {
			iconImages[0] = soundOffImage;
			labelImages[0] = soundOffTextImage;
		} else {
			iconImages[0] = soundOnImage;
			labelImages[0] = soundOnTextImage;
		}
		
		for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
			g.drawImage(buttonNormalImages[i], itemX[i],
					(CCanvas.iScreenH >>1 )+(buttonSelectImage.getHeight()>>3),  Graphics.VCENTER | Graphics.HCENTER);
		}
		g.drawImage(buttonSelectImage, itemX[selectedIndex],
				(CCanvas.iScreenH >>1 )+(buttonSelectImage.getHeight()>>3),  Graphics.VCENTER | Graphics.HCENTER);
		
		for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
			g.drawImage(iconImages[i], itemX[i],
					(CCanvas.iScreenH>> 1)+(buttonSelectImage.getHeight()>>3),  Graphics.VCENTER | Graphics.HCENTER);
		}
		g.drawImage(infoBoxImage, (CCanvas.iScreenW>>1),(CCanvas.iScreenH>> 1)+(panelImage.getHeight()>>1)-(infoBoxImage.getHeight()>>1), Graphics.TOP| Graphics.HCENTER);
		g.drawImage(labelImages[selectedIndex], (CCanvas.iScreenW>>1),(CCanvas.iScreenH>> 1)+(panelImage.getHeight()>>1)-(headerMenuImage.getHeight()>>1), Graphics.TOP| Graphics.HCENTER);
		CUtility.paintSoftKeys(g, nextSoftKeyImage, backSoftKeyImage);
	}

	public void update() {
		
	}

	public void handleInput(int gameAction, boolean isKeyPressed) {

		if (isKeyPressed) {
			switch (gameAction) {
			
			// The tune is stopped for every slot. For slot 0 the setting flips between 0 and 1 and
			// is saved to slot 4 before the existing restart check.
			case 205:
			case 211:
				if((musicSetting==0)&&(soundPlayer != null)){
					soundPlayer.Stop(0);
				}
				if(selectedIndex==0){
					if(musicSetting==0){
						musicSetting=1;
					}else{
						musicSetting=0;
					}
					gameData.saveData(4, musicSetting);
					// Turning sound on starts the music again at once.
					if((musicSetting==0)&&(soundPlayer != null)){
						soundPlayer.Play(0, true);
					}
				}else{
				// Other slots map to option states offset by 10; for example, slot 1 gives 11 and
				// slot 2 gives 12.
				COptionManager.getInstance().switchToStates(selectedIndex+10);
				}
				break;
				
			case 204:
				// Steps back by one with wrap-around; with three slots, 0 becomes 2.
				selectedIndex = (selectedIndex + (CPortingValues.iMaxLabelsOnOptionMenu-1))
						% CPortingValues.iMaxLabelsOnOptionMenu;
				break;

			case 212:
				// Returns to the main menu by asking CMainMenuManager for state 4.
				CMainMenuManager.getInstance().switchToStates(4);
				break;
				
			case 206:
				selectedIndex = (selectedIndex + 1)
						% CPortingValues.iMaxLabelsOnOptionMenu;
				break;
				

		}

	  }
	}

	public void handleTouchInput(int x, int y,int event) {

		if (event == 0) {
	            for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
	                if (CUtility.isPointInRect(x, y, itemX[i]-(buttonSelectImage.getWidth()>>1), (CCanvas.iScreenH>>1)-(buttonSelectImage.getHeight()>>1),
	                		buttonSelectImage.getWidth(), buttonSelectImage.getHeight())) 
	                {
	                selectedIndex = i;
	                }
	            }
	        }
	   // The right soft key replays action 212, and a touch inside the highlighted button replays
	   // 211. Touch therefore follows exactly the key rules above.
	   if (event == 2) {

			if (CUtility.isRSKPressed(x, y)) {
				handleInput(212, true);
			}else if (CUtility.isPointInRect(x, y, itemX[selectedIndex]-(buttonSelectImage.getWidth()>>1), (CCanvas.iScreenH>>1)-(buttonSelectImage.getHeight()>>1),
	        		buttonSelectImage.getWidth(), buttonSelectImage.getHeight()))
			{
				handleInput(211, true);
			}

	    }
	}

	/**
	 * Pauses the tune on interruption and resumes it afterwards, only when the setting is 0.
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
	 * Stops and unloads the tune, drops the player, and clears most image references. Only the
	 * slots loaded from disk are nulled here.
	 */
	public void unLoadImages() {
		bgImage=null;
		backSoftKeyImage=null;
	    nextSoftKeyImage=null;
		if (soundPlayer != null) {
			soundPlayer.Stop(0);
			soundPlayer.UnloadAll();
			soundPlayer = null;
		}
		panelImage=null;
		titleImage=null;
		headerImage=null;
	
		for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
			buttonNormalImages[i]=null;
			labelImages[i]=null;
		}
		buttonNormalImages=null;
		labelImages=null;
		buttonSelectImage=null;
	}
}
