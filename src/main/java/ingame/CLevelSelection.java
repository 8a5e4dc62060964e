/*
 * Shows a sliding row of level buttons, one for each of CPortingValues.iMaxLevels, and lets the
 * player pick one by keys or touch. Left and right keys change selectedLevel at once and start a
 * scroll that update animates a few pixels per frame, while paint draws each button at its current
 * levelX. Levels above the unlocked index read from gameData are drawn locked and can't be chosen.
 * Choosing an open level either opens bike selection or stores the level in CIngameManager and
 * starts play; back returns to mode selection.
 */
package ingame;

import component.CSoundPlayer;
import component.CUtility;
import component.gameData;

import constants.CPortingValues;

import game.CCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CLevelSelection
{
    /**
     * Static and reset to 0 by each constructor. paint indexes levelX and levelImages with it, so
     * it must stay between 0 and iMaxLevels - 1.
     */
    static int selectedLevel;
    private Image background;
    private Image panel;
    private Image title;
    private Image headerLevelSelection;
    private Image buttonImages[] = null;
    private Image mapImages[] = null;
    private Image levelImages[] = null;
    private Image selectionButton;
    private Image softKeyBack;
    private Image softKeyNext;
    private Image titleMain;
    private Image headerMenu;
    private Image infoBox;
    private Image arrow;
    private Image mirroredArrow;
    private Image lockImage;
    private int centerY;
    /**
     * At most one scroll flag is true at a time; while either is set, left and right keys are
     * ignored.
     */
    private boolean scrollingNext;
    private boolean scrollingPrevious;
    private boolean showSelection;
    /**
     * Pixels moved in the current scroll; reset to 0 once it reaches itemSpacing.
     */
    private int scrollOffset;
    /**
     * Current x of each button, drawn as its horizontal centre; update shifts the values in place
     * while scrolling.
     */
    private int levelX[];
    private int soundSetting;
    private int levelY[];
    private int centerX;
    private int itemSpacing;
    /**
     * Highest level index that can be chosen. Indices up to and including it are open, and those
     * above it are drawn with the lock.
     */
    private int unlockedLevels;
    /**
     * Track 0, played looped while the sound setting is 0.
     */
    private static String soundFiles[] = {
    		"/sound/menu.mid"
    };
    private CSoundPlayer soundPlayer;

    /**
     * The unlocked index comes from one gameData slot for mode 0 and another for every other mode,
     * so the mode must be set in CIngameManager before this screen is built. Images load before
     * initLayout because the layout reads button sizes.
     */
    public CLevelSelection()
    {
        selectedLevel = 0;
        scrollOffset = 0;
        scrollingNext = false;
        scrollingPrevious = false;
        showSelection = true;
        soundPlayer = new CSoundPlayer();
        soundSetting = gameData.getData(4);
        if (CIngameManager.getInstance().getMode() == 0)
            unlockedLevels = gameData.getData(20);
        else
            unlockedLevels = gameData.getData(21);
        loadImages();
        initLayout();
        if(soundSetting == 0 && soundPlayer != null)
            soundPlayer.Play(0, true);
    }

    /**
     * Places buttons one itemSpacing apart from the centre and puts the last one a spacing left of
     * centre, so the row wraps. On a 240x320 screen with 40-pixel buttons, levelX[0] = 120 - 20 -
     * 20 = 80, levelX[1] = 140 and the last is 20.
     */
    private void initLayout()
    {
        centerX = CCanvas.iScreenW >> 1;
        itemSpacing = CCanvas.iScreenW >> 2;
        centerY = CCanvas.iScreenH >> 1;
        levelY = new int[CPortingValues.iMaxLevels];
        for(int i = 0; i < CPortingValues.iMaxLevels; i++)
            levelY[i] = CCanvas.iScreenH - buttonImages[i].getHeight() >> 1;

        levelX = new int[CPortingValues.iMaxLevels];
        for(int i = 0; i < CPortingValues.iMaxLevels; i++)
            if(i == CPortingValues.iMaxLevels - 1)
                levelX[i] = (centerX - itemSpacing) - buttonImages[i].getWidth() / 2 - (centerY / 8);
            else
                levelX[i] = centerX + (i * itemSpacing) - buttonImages[i].getWidth() / 2 - (centerY / 8);

    }

    /**
     * An IOException ends loading at the failing image and is swallowed, leaving the later images
     * null.
     */
    private void loadImages()
    {
        try
        {
            background = Image.createImage("/menu_bg.png");
            panel = Image.createImage("/menu_panel.png");
            title = Image.createImage("/menu_title.png");
            headerLevelSelection = Image.createImage("/header_level_selection.png");
            titleMain = Image.createImage("/menu_Titlemain.png");
            headerMenu = Image.createImage("/header_menu.png");
            infoBox = Image.createImage("/menu_infobox.png");
            arrow = Image.createImage("/menu_arrow.png");
            lockImage = Image.createImage("/lock_bigdark.png");
            // The arrow turned half a turn for the left edge.
            mirroredArrow = Image.createImage(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), Sprite.TRANS_ROT180);
            buttonImages = new Image[CPortingValues.iMaxLevels];
            mapImages = new Image[CPortingValues.iMaxLevels];
            levelImages = new Image[CPortingValues.iMaxLevels];
            for(int i = 0; i < CPortingValues.iMaxLevels; i++)
            {
                // Map images use the zero-based index and level labels the one-based number, so
                // index 0 loads /map_0.png and /level_1.png.
                buttonImages[i] = Image.createImage("/button_normal.png");
                mapImages[i] = Image.createImage("/map_" + i + ".png");
                levelImages[i] = Image.createImage("/level_" + (i + 1) + ".png");
            }

            selectionButton = Image.createImage("/button_secect.png");
            softKeyBack = Image.createImage("/softkey_back.png");
            softKeyNext = Image.createImage("/softkey_next.png");
            if(soundPlayer != null)
            {
                soundPlayer.Load(soundFiles);
            }
        }
        catch(IOException e) { }
    }

    /**
     * Draws back to front: background and title art, every button, then the highlight on the
     * selected one, map art over each button and locks on closed levels. After these come the edge
     * arrows, the info box with the selected level's label, and the soft keys.
     */
    public void paint(Graphics g)
    {

        g.setColor(0);
        g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
        // (screen width - image width) >> 1 centres the background, again because subtraction
        // binds before the shift.
        g.drawImage(background, CCanvas.iScreenW - background.getWidth() >> 1, CCanvas.iScreenH - background.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(titleMain, CCanvas.iScreenW - titleMain.getWidth(), (CCanvas.iScreenH >> 1) - panel.getHeight() + (titleMain.getHeight() >> 3), Graphics.TOP | Graphics.HCENTER);
        g.drawImage(panel, CCanvas.iScreenW - panel.getWidth() >> 1, (CCanvas.iScreenH >> 1) - (panel.getWidth() / 5) + (title.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
        g.drawImage(title, CCanvas.iScreenW, ((CCanvas.iScreenH >> 1) - (panel.getHeight() >> 1)) - (title.getHeight() >> 2) - 1, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(headerLevelSelection, CCanvas.iScreenW - headerLevelSelection.getWidth(), titleMain.getHeight() + (headerLevelSelection.getHeight() / 3) - (title.getHeight() >> 2) - 1, Graphics.TOP | Graphics.LEFT);
        // All buttons share one y: an eighth of the highlight's height below mid-screen.
        for(int i = 0; i < CPortingValues.iMaxLevels; i++)
            g.drawImage(buttonImages[i], levelX[i], (CCanvas.iScreenH >> 1) + (selectionButton.getHeight() >> 3), Graphics.VCENTER | Graphics.HCENTER);

        if(showSelection)
            g.drawImage(selectionButton, levelX[selectedLevel], (CCanvas.iScreenH >> 1) + (selectionButton.getHeight() >> 3), Graphics.VCENTER | Graphics.HCENTER);
        for(int i = 0; i < CPortingValues.iMaxLevels; i++)
        {
            g.drawImage(mapImages[i], levelX[i], (CCanvas.iScreenH >> 1) + (selectionButton.getHeight() >> 3), Graphics.VCENTER | Graphics.HCENTER);
            // Strictly greater, so the level at index unlockedLevels is still shown open.
            if(i > unlockedLevels)
                g.drawImage(lockImage, levelX[i], (CCanvas.iScreenH >> 1) + (selectionButton.getHeight() >> 3), Graphics.VCENTER | Graphics.HCENTER);
        }

        g.drawImage(mirroredArrow, 0, CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.LEFT);
        g.drawImage(arrow, CCanvas.iScreenW, CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.RIGHT);
        g.drawImage(infoBox, CCanvas.iScreenW >> 1, ((CCanvas.iScreenH >> 1) + (panel.getHeight() >> 1)) - (infoBox.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
        g.drawImage(levelImages[selectedLevel], CCanvas.iScreenW >> 1, ((CCanvas.iScreenH >> 1) + (panel.getHeight() >> 1)) - (headerMenu.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
        CUtility.paintSoftKeys(g, softKeyNext, softKeyBack);
    }

    /**
     * Advances the running scroll by one frame; CIngameManager.update calls it each frame in state
     * 5.
     */
    public void update()
    {
        if(scrollingNext)
        {
            // At two wrap points, the last index and iMaxLevels - 5, groups of buttons are
            // re-placed before the slide, each one itemSpacing right of the button before it. At
            // the second point, item 0 goes five spacings right of the selected button.
            if(selectedLevel == CPortingValues.iMaxLevels - 1)
                for(int i = 1; i < CPortingValues.iMaxLevels - 3; i++)
                    levelX[i] = levelX[i - 1] + itemSpacing;

            if(selectedLevel == CPortingValues.iMaxLevels - 5)
            {
                levelX[0] = levelX[selectedLevel] + (5 * itemSpacing);
                for(int i = CPortingValues.iMaxLevels - 3; i < CPortingValues.iMaxLevels; i++)
                    levelX[i] = levelX[i - 1] + itemSpacing;

            }
            // All items move 8 pixels per frame, the last frame only what is left, until
            // scrollOffset reaches itemSpacing; a spacing of 60 takes 8 frames and 60 pixels.
            if(scrollOffset < itemSpacing)
            {
                int step = Math.min(8, itemSpacing - scrollOffset);
                for(int i = 0; i < CPortingValues.iMaxLevels; i++)
                    levelX[i] -= step;

                scrollOffset += step;
            } else
            {
                scrollOffset = 0;
                scrollingNext = false;
            }
        }
        if(scrollingPrevious)
        {
            // Each frame, the button left of the selection is pinned one spacing left of it,
            // wrapping from 0 to the last index, so it follows as the row moves right.
            if(selectedLevel == 0)
                levelX[CPortingValues.iMaxLevels - 1] = levelX[selectedLevel] - itemSpacing;
            else
                levelX[selectedLevel - 1] = levelX[selectedLevel] - itemSpacing;
            if(scrollOffset < itemSpacing)
            {
                // Mirror of the forward scroll: the row moves right by up to 8 pixels per frame
                // until it has moved one spacing.
                int step = Math.min(8, itemSpacing - scrollOffset);
                for(int i = 0; i < CPortingValues.iMaxLevels; i++)
                    levelX[i] += step;

                scrollOffset += step;
            } else
            {
                scrollOffset = 0;
                scrollingPrevious = false;
            }
        }
    }

    // Keys: 204 left, 206 right, 205/211 select, 212 back
    public void handleInput(int keyCode, boolean isPressed)
    {
        // Only presses act; releases are ignored.
        if(!isPressed)
            return;
        switch(keyCode)
        {
		default:
		    break;
		case 204:
		    if(!scrollingNext && !scrollingPrevious)
		    {
		        // Adding iMaxLevels - 1 before the modulo steps back without going negative; with
		        // 5 levels, 0 becomes 4.
		        selectedLevel = (selectedLevel + (CPortingValues.iMaxLevels - 1)) % CPortingValues.iMaxLevels;
		        // The new selection slides in from one spacing left of the old one.
		        levelX[selectedLevel] = levelX[(selectedLevel + 1) % CPortingValues.iMaxLevels] - itemSpacing;
		        scrollingNext = false;
		        scrollingPrevious = true;
		    }
		    break;
		case 206:
		    if(!scrollingNext && !scrollingPrevious)
		    {
		        // Right wraps from the last index to 0, and the new selection is placed one
		        // spacing right of the old one before the row slides left.
		        selectedLevel = (selectedLevel + 1) % CPortingValues.iMaxLevels;
		        levelX[selectedLevel] = levelX[(selectedLevel + CPortingValues.iMaxLevels - 1) % CPortingValues.iMaxLevels] + itemSpacing;
		        scrollingNext = true;
		        scrollingPrevious = false;
		    }
		    break;
		case 205:
		case 211:

	        // When gameData slot 5 holds a positive value, an open level leads to bike selection;
	        // that switch unloads this screen, which also stops the music.
	        if(gameData.getData(5) > 0 && (selectedLevel <= unlockedLevels))
	        {
		        CIngameManager.getInstance().switchToStates(2);
		        break;

	        }
	        // Otherwise an open level stops the music, is stored in the manager and starts play; a
	        // locked level does nothing.
	        if(selectedLevel <= unlockedLevels)
	        {
            if(soundSetting == 0 && soundPlayer != null)
                soundPlayer.Stop(0);
	        CIngameManager.getInstance().setLevel(selectedLevel);
            CIngameManager.getInstance().switchToStates(0);
	        }
		    break;
		case 212:
		    CIngameManager.getInstance().switchToStates(4);
		    break;
        }
    }

    // event: 0 touch down, 2 touch up
    public void handleTouchInput(int x, int y, int event)
    {
        // On touch down, any button whose highlight-sized box holds the point becomes selected,
        // with no scroll. The box is centred on the button's levelX and on mid-screen, and if
        // boxes overlap the last match wins.
        if(event == 0)
        {
            for(int i = 0; i < CPortingValues.iMaxLevels; i++)
                if(CUtility.isPointInRect(x, y, levelX[i] - (selectionButton.getWidth() >> 1), (CCanvas.iScreenH >> 1) - (selectionButton.getHeight() >> 1), selectionButton.getWidth(), selectionButton.getHeight()))
                    selectedLevel = i;
 
        }
        // On touch up, the right soft key means back, and a release on the selected button chooses
        // it, so one tap on a button selects it and then confirms it.
        if(event == 2)
            if(CUtility.isRSKPressed(x, y))
                handleInput(212, true);
            else
            if(CUtility.isPointInRect(x, y, levelX[selectedLevel] - (selectionButton.getWidth() >> 1), (CCanvas.iScreenH >> 1) - (selectionButton.getHeight() >> 1), selectionButton.getWidth(), selectionButton.getHeight()))
                handleInput(211, true);
    }

    /**
     * Stops or resumes the menu track on pause and resume, but only when the sound setting is 0.
     */
    public void gameInterrupted(boolean interrupted)
    {
        if(interrupted)
        {
            if(soundSetting == 0)
                soundPlayer.Stop(0);
        } else
        if(soundSetting == 0)
            soundPlayer.Play(0, true);
    }

    /**
     * CIngameManager calls this when leaving state 5 or unloading. It stops and releases the music
     * and drops the image references.
     */
    public void unLoadImages()
    {
        background = null;
        softKeyBack = null;
        softKeyNext = null;
        if(soundPlayer != null)
        {
            soundPlayer.Stop(0);
            soundPlayer.UnloadAll();
            soundPlayer = null;
        }
        panel = null;
        title = null;
        headerLevelSelection = null;
        for(int i = 0; i < CPortingValues.iMaxLevels; i++)
        {
            buttonImages[i] = null;
            levelImages[i] = null;
        }

        buttonImages = null;
        levelImages = null;
        selectionButton = null;
    }
}
