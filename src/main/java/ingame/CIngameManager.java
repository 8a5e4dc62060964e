/*
 * Runs the in-game screen flow as one state machine. The current state code picks the single
 * screen object that gets update, paint, key and touch calls, and switchToStates unloads the old
 * screen before it builds the new one. The play state loads in steps over repeated update calls
 * while a loading bar is drawn. It then waits on a blinking prompt until OK or a tap hands control
 * to the play screen. setRidingData, setCheckPointData and setPlayerRank keep best and running
 * figures both here and in gameData, and the game-over screen is built from the last run's
 * figures.
 */
package ingame;

import component.CUtility;
import component.customFont;
import component.gameData;

import game.CCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CIngameManager
{

    /**
     * Last constructed manager, returned by getInstance. It is set in the constructor before the
     * first screen is built, so screens such as CLevelSelection can reach it while they construct.
     */
    private static CIngameManager instance;
    /**
     * Holds -1 until the constructor's first switch, so the teardown switch in that call matches
     * no case and unloads nothing.
     */
    private int state;
    /**
     * True while switchToStates tears down and builds screens; key and touch input is dropped
     * meanwhile.
     */
    private boolean switching;
    private CIngameStatePlay statePlay;
    private CGameOverScreen gameOverScreen;
    private CStateBikeSelection bikeSelectionScreen;
    private CStateModeSelection modeSelectionScreen;
    private CLevelSelection levelSelectionScreen;
    /**
     * False only while the play state loads in steps; all input is ignored until it turns true
     * again.
     */
    private boolean loaded;
    /**
     * Next load step passed to CIngameStatePlay.load and drawn by the loading bar; it runs from 0
     * up to 21.
     */
    private int loadProgress;
    private Image loadingImage;
    /**
     * Set once the player dismisses the finished loading screen; until then the play state is
     * neither updated nor painted.
     */
    private boolean skipRequested;
    private customFont hintFont;
    /**
     * Counts 0 to 149 while the prompt waits; paint hides the hint text whenever the count is a
     * multiple of 8.
     */
    private int blinkTimer;
    /**
     * Bests and totals are read from gameData when loading reaches step 19, and the set...Data
     * methods write them back; the last-run fields feed the game-over screen.
     */
    private int bestScore;
    private int lastScore;
    private int totalDistance;
    private int bestDistance;
    private int lastDistance;
    private int lifetimeDistance;
    private int bestCoins;
    private int lastCoins;
    private String checkpointName;
    private String checkpointLabel;
    private int totalCoins;
    private int playerRank;
    private int rideCount;
    /**
     * Static, so the choices outlive any one manager; the constructor resets bike to 0 and mode to
     * -1 and leaves the level as it was.
     */
    private static int selectedBike;
    private static int selectedMode;
    private static int selectedLevel;
    /**
     * One-shot flag, so the ad request is raised once per game over rather than on every update.
     */
    private boolean showAdPending = false;

    // States: 0 playing/loading, 1 and 6 game over, 2 bike selection, 4 mode selection, 5 level selection
    public CIngameManager()
    {
    	
        switching = true;
        state = -1;
        playerRank = -1;
        loadProgress = 0;
        skipRequested = false;
        // Set before switchToStates(4) so the first screen can already call getInstance.
        instance = this;
        selectedBike = 0;
        selectedMode = -1;
        // loaded must be true here, or handleInput and handleTouchInput would drop every key and
        // touch on the menus.
        loaded = true;
        switching = false;
        switchToStates(4);
    }

    public void update()
    {
        // Forwards one frame to the current screen; the null checks let a frame pass if that
        // screen isn't built.
        switch(state)
        {
		default:
		    break;
		case 5:
			if (this.levelSelectionScreen != null) {
				this.levelSelectionScreen.update();
				return;
			}
			break;
		case 0:
            // Each frame runs one load step. load(0) through load(20) are called, and the frame
            // whose increment makes loadProgress 21 marks loading done.
            if(!loaded)
            {
                statePlay.load(loadProgress, getBike());
                loadProgress++;
                // At step 19 the saved stats are read, the last-run figures are cleared and the ad
                // flag is raised. The break skips the done check for that frame, which is harmless
                // since 19 is below 21.
                if(loadProgress == 19)
                {
                    bestScore = gameData.getData(9);
                    totalDistance = gameData.getData(1);
                    bestCoins = gameData.getData(10);
                    bestDistance = gameData.getData(11);
                    totalCoins = gameData.getData(3);
                    rideCount = gameData.getData(2);
                    lifetimeDistance = gameData.getData(12);
                    lastDistance = 0;
                    lastCoins = 0;
                    lastScore = 0;
                    CCanvas.isShowAdd = true;
                    showAdPending = true;
                    break;
                }
                if (loadProgress >= 21) {
					loaded = true;
					break;
				}
            } else
            if(skipRequested && !switching)
            {
                statePlay.update();
            } else
            {
                blinkTimer = (blinkTimer + 1) % 150;
            }
            break;
        case 1:
        case 6:
            // The else belongs to the inner if. While CCanvas.isShowAdd is set, the game-over
            // screen is frozen and isCallShowAdd is raised only once.
            if(gameOverScreen != null)
            if(CCanvas.isShowAdd)
            {
                if(showAdPending)
                {
                    showAdPending = false;
                    CCanvas.isCallShowAdd = true;
                }
            } else
            {
                gameOverScreen.update();
            }
            break;
        case 2:
            if(bikeSelectionScreen != null)
                bikeSelectionScreen.update();
            break;
        case 4:
            if(modeSelectionScreen != null)
                modeSelectionScreen.update();
            break;
        }
    }

    /**
     * Unloads each screen that has been built, whatever the current state, and drops the
     * references.
     */
    public void unload()
    {
        if(gameOverScreen != null)
            gameOverScreen.unload();
        if(statePlay != null)
            statePlay.unload();
        if(bikeSelectionScreen != null)
            bikeSelectionScreen.unload();
        if(modeSelectionScreen != null)
            modeSelectionScreen.unLoadImages();
        if(levelSelectionScreen != null)
            levelSelectionScreen.unLoadImages();
        gameOverScreen = null;
        statePlay = null;
        bikeSelectionScreen = null;
        modeSelectionScreen = null;
        hintFont = null;
    }

    /**
     * Draws only the current screen. Unlike update, these cases make no null check, so the screen
     * for the state must exist.
     */
    public void paint(Graphics g)
    {
        switch(state)
        {
		default:
		    break;
		case 5:
			this.levelSelectionScreen.paint(g);
			break;
		case 0:
            if(loaded && skipRequested)
            {
                statePlay.paint(g);
            } else
            {
                // iScreenW >> 1 halves the width, so the loading image is centred; a
                // 240-pixel-wide screen gives x 120.
                g.drawImage(loadingImage, CCanvas.iScreenW >> 1, CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
                if(!loaded)
                {
                    CUtility.paintLoadingBar(g, loadProgress);
                } else
                if(blinkTimer % 8 != 0)
                {
                    hintFont.drawString("Press OK/Tap to continue...", CCanvas.iScreenW >> 1, CCanvas.iScreenH - (CCanvas.iScreenH >> 4), g, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
            break;
        case 1:
        case 6:
            // Nothing is drawn for game over while the ad flag is up, the same condition under
            // which update freezes the screen.
            if(!CCanvas.isShowAdd)
                gameOverScreen.paint(g);
            break;
        case 2:
            bikeSelectionScreen.paint(g);
            break;
        case 4:
            modeSelectionScreen.paint(g);
            break;
        
        }
    }

    /**
     * Routes a key to the current screen; no screen gets anything while loading or switching.
     */
    public void handleInput(int key, boolean pressed)
    {
        if(!loaded || switching)
            return;
        // statePlay exists only in state 0, so this gate covers the finished loading screen: every
        // key is swallowed there and only 205 lets the player through.
        if(statePlay != null && !skipRequested)
        {
            // OK key leaves the loading screen
            if(key == 205)
            {
                // The loading image and hint font are released here, because paint stops using
                // them once skipRequested is set.
                loadingImage = null;
                hintFont = null;
                skipRequested = true;
                blinkTimer = 0;
            }
            return;
        }
        switch(state)
        {
        case 0:
            if(statePlay != null)
                statePlay.handleInput(key, pressed);
            break;

        case 1:
        case 6:
            if(gameOverScreen != null)
                gameOverScreen.handleInput(key, pressed);
            break;

        case 2:
            if(bikeSelectionScreen != null)
                bikeSelectionScreen.handleInput(key, pressed);
            break;

        case 4:
            if(modeSelectionScreen != null)
                modeSelectionScreen.handleInput(key, pressed);
            break;
        case 5:
            if(this.levelSelectionScreen != null)
            this.levelSelectionScreen.handleInput(key, pressed);
            break;
        }
    }

    /**
     * Same routing as handleInput, for touch events.
     */
    public void handleTouchInput(int x, int y, int event)
    {
        if(!loaded || switching)
            return;
        if(statePlay != null && !skipRequested)
        {
            // The rectangle is the whole screen, so any touch event dismisses the loading screen.
            if(CUtility.isPointInRect(x, y, 0, 0, CCanvas.iScreenW, CCanvas.iScreenH))
            {
                loadingImage = null;
                hintFont = null;
                skipRequested = true;
                blinkTimer = 0;
            }
            return;
        }
        switch(state)
        {
        case 0:
            if(statePlay != null)
                statePlay.handleTouchInput(x, y, event);
            break;

        case 1:
        case 6:
            if(gameOverScreen != null)
                gameOverScreen.handleTouchInput(x, y, event);
            break;

        case 2:
            if(bikeSelectionScreen != null)
                bikeSelectionScreen.handleTouchInput(x, y, event);
            break;

        case 4:
            if(modeSelectionScreen != null)
                modeSelectionScreen.handleTouchInput(x, y, event);
            break;
        case 5:
            if(levelSelectionScreen != null)
            	levelSelectionScreen.handleTouchInput(x, y, event);
            break;
        }
    }

    /**
     * Teardown of the state being left runs before the new screen is built, so the two screens'
     * resources are never held together. state changes only after construction.
     */
    public void switchToStates(int newState)
    {
        switching = true;
        switch(state)
        {
        case 0:
            if(statePlay != null)
            {
                statePlay.unload();
                statePlay = null;
            }
            break;

        case 1:
        case 6:
            if(gameOverScreen != null)
            {
                gameOverScreen.unload();
                gameOverScreen = null;
            }
            break;

        case 2:
            if(bikeSelectionScreen != null)
            {
                bikeSelectionScreen.unload();
                bikeSelectionScreen = null;
            }
            break;

        case 4:
            if(modeSelectionScreen != null)
            {
                modeSelectionScreen.unLoadImages();
                modeSelectionScreen = null;
            }
            break;

        case 5:
            if(levelSelectionScreen != null)
            {
            	levelSelectionScreen.unLoadImages();
                levelSelectionScreen = null;
            }
            break;
        }
        switch(newState)
        {
        case 0:
            // A failure to load the image or font is caught and ignored, and the play state is
            // still created.
            try
            {
                loadingImage = Image.createImage("/loading.png");
                hintFont = new customFont(4);
                blinkTimer = 0;
            }
            catch(Exception exception) { }
            statePlay = new CIngameStatePlay();
            loadProgress = 0;
            // Setting loaded to false restarts the stepwise load in update from step 0, and
            // clearing skipRequested brings the prompt back.
            loaded = false;
            skipRequested = false;
            break;

        case 6:
        case 1:
            // The game-over screen receives the last run's score, distance and coins, the
            // checkpoint strings, its own state code (1 or 6) and the rank. The setters must have
            // run before this switch for these to describe the run.
            gameOverScreen = new CGameOverScreen(lastScore, lastDistance, lastCoins, 0, checkpointName, checkpointLabel, newState, playerRank);
            break;

        case 2:
            bikeSelectionScreen = new CStateBikeSelection();
            break;

        case 4:
            modeSelectionScreen = new CStateModeSelection();
            break;

        case 5:
            levelSelectionScreen = new CLevelSelection();
            break;
        }
        state = newState;
        switching = false;
    }

    /**
     * Records a finished run. Bests rise only on a strict increase. Totals are saved as old value
     * plus this run before the fields are raised, so saved and cached values agree: totalCoins 100
     * with coins 15 saves 115, then totalCoins becomes 115.
     */
    public void setRidingData(int score, int distance, int coins)
    {
        if(bestCoins < coins)
        {
            bestCoins = coins;
            gameData.saveData(10, coins);
        }
        if(bestScore < score)
        {
            bestScore = score;
            gameData.saveData(9, score);
            // A tie with the best score counts as no new high score.
            CGameOverScreen.isNewHighScore = true;
        } else
        {
            CGameOverScreen.isNewHighScore = false;
        }
        if(bestDistance < distance)
        {
            bestDistance = distance;
            gameData.saveData(11, distance);
        }
        // Ride count is saved as rideCount + 1 and then incremented, which keeps slot 2 equal to
        // the field.
        gameData.saveData(2, rideCount + 1);
        gameData.saveData(3, totalCoins + coins);
        gameData.saveData(1, totalDistance + distance);
        gameData.saveData(12, lifetimeDistance + distance);
        totalCoins += coins;
        totalDistance += distance;
        lifetimeDistance += distance;
        lastDistance = distance;
        lastCoins = coins;
        lastScore = score;
        rideCount++;
    }

    /**
     * Stores the checkpoint strings for the game-over screen. It adds the distance to the best and
     * to both running totals in the same save-then-add order as setRidingData, and leaves coins
     * and score untouched.
     */
    public void setCheckPointData(String checkpointFileName, String checkpoint, int distance)
    {
        checkpointLabel = checkpoint;
        checkpointName = checkpointFileName;
        if(bestDistance < distance)
        {
            bestDistance = distance;
            gameData.saveData(11, distance);
        }
        gameData.saveData(1, totalDistance + distance);
        gameData.saveData(12, lifetimeDistance + distance);
        totalDistance += distance;
        lifetimeDistance += distance;
        lastDistance = distance;
    }

    /**
     * Like setCheckPointData, but keeps the rank for the game-over screen and also sets the last
     * score; each call adds its distance to the totals again.
     */
    public void setPlayerRank(int score, int rank, int distance)
    {
        playerRank = rank;
        if(bestDistance < distance)
        {
            bestDistance = distance;
            gameData.saveData(11, distance);
        }
        gameData.saveData(1, totalDistance + distance);
        gameData.saveData(12, lifetimeDistance + distance);
        totalDistance += distance;
        lifetimeDistance += distance;
        lastDistance = distance;
        lastScore = score;
    }

    public void setBike(int bike)
    {
        selectedBike = bike;
    }

    public void setMode(int mode)
    {
        selectedMode = mode;
    }
    public void setLevel(int level)
    {
        selectedLevel = level;
    }

    public int getBike()
    {
        return selectedBike;
    }

    public int getMode()
    {
        return selectedMode;
    }
    public int getLevel()
    {
        return selectedLevel;
    }

    /**
     * Pause and resume reach only the play state; the other screens are not told.
     */
    public void gameInterrupted(boolean interrupted)
    {
        switch(state)
        {
        case 0:
            statePlay.gameInterrupted(interrupted);
            break;

        default:
            break;
        }
    }

    /**
     * Returns null until a manager has been constructed.
     */
    public static CIngameManager getInstance()
    {
        return instance;
    }

}
