/*
 * Stand-in for the M3G API (JSR-184), which no package serves: a plain version of the members the
 * game calls. Nothing is drawn.
 */
package javax.microedition.m3g;

/** Its textures, by unit, are its references. */
public class Appearance extends Object3D {

	public void setTexture(int index, Texture2D texture) {
		if (references.size() <= index) {
			references.setSize(index + 1);
		}
		references.setElementAt(texture, index);
	}
}
