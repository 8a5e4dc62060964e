/*
 * Stand-in for the M3G API (JSR-184), which no package serves: a plain version of the members the
 * game calls. Nothing is drawn.
 */
package javax.microedition.m3g;

import java.util.Vector;

public abstract class Object3D {
	int userID;
	/** The objects this one refers to (a group's children, a mesh's appearances, and so on). */
	Vector references = new Vector();

	public int animate(int time) {
		// No animation tracks are loaded, so there is nothing to apply.
		return 0;
	}

	/**
	 * This object, or the first one with the user ID among those it refers to, depth first.
	 */
	public Object3D find(int userID) {
		if (this.userID == userID) {
			return this;
		}
		for (int i = 0; i < references.size(); i++) {
			Object3D ref = (Object3D) references.elementAt(i);
			Object3D found = ref == null ? null : ref.find(userID);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
