/*
 * Stand-in for the M3G API (JSR-184), which no package serves: a plain version of the members the
 * game calls. Nothing is drawn.
 */
package javax.microedition.m3g;

/** Its children are its references. */
public class Group extends Node {

	public Node getChild(int index) {
		return (Node) references.elementAt(index);
	}

	public void removeChild(Node child) {
		references.removeElement(child);
	}
}
