/*
 * Stand-in for the phone's ad service, which cannot be had here: its full-screen ad closes at once
 * and calls back.
 */
package ads;

public class FullScreenAd {

	public interface Listener {
		void adClosed();
	}

	public static void show(Listener listener) {
		listener.adClosed();
	}
}
