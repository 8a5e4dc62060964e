package component;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * MIDI tracks, one player each. A player that cannot be made (no sound device) stays null, and
 * every call on it does nothing, so the game goes on silent.
 */
public class CSoundPlayer {
	private Player[] players = new Player[0];

	public void Load(String[] paths) {
		players = new Player[paths.length];
		for (int i = 0; i < paths.length; i++) {
			try {
				players[i] = Manager.createPlayer(getClass().getResourceAsStream(paths[i]), "audio/midi");
				players[i].realize();
			} catch (Exception e) {
				players[i] = null;
			}
		}
	}

	/**
	 * Does nothing when the track is already playing.
	 */
	public void Play(int i, boolean loop) {
		if (i < players.length && players[i] != null && players[i].getState() != Player.STARTED) {
			try {
				players[i].setLoopCount(loop ? -1 : 1);
				players[i].start();
			} catch (Exception e) {
			}
		}
	}

	public void Stop(int i) {
		if (i < players.length && players[i] != null) {
			try {
				players[i].stop();
			} catch (Exception e) {
			}
		}
	}

	public void UnloadAll() {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				players[i].close();
			}
		}
		players = new Player[0];
	}
}
