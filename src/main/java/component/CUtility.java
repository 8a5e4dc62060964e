package component;

import game.CCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Hit tests and the drawing that every screen shares. The soft keys sit in the bottom corners, a
 * quarter of the width wide and an eighth of the height high.
 */
public class CUtility {

	public static boolean isPointInRect(int px, int py, int x, int y, int w, int h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static void paintSoftKeys(Graphics g, Image left, Image right) {
		if (left != null) {
			g.drawImage(left, 0, CCanvas.iScreenH, Graphics.BOTTOM | Graphics.LEFT);
		}
		if (right != null) {
			g.drawImage(right, CCanvas.iScreenW, CCanvas.iScreenH, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	public static boolean isLSKPressed(int x, int y) {
		return isPointInRect(x, y, 0, CCanvas.iScreenH - (CCanvas.iScreenH >> 3), CCanvas.iScreenW >> 2, CCanvas.iScreenH >> 3);
	}

	public static boolean isRSKPressed(int x, int y) {
		return isPointInRect(x, y, CCanvas.iScreenW - (CCanvas.iScreenW >> 2), CCanvas.iScreenH - (CCanvas.iScreenH >> 3),
				CCanvas.iScreenW >> 2, CCanvas.iScreenH >> 3);
	}

	/**
	 * progress runs from 0 to 21; the bar is three quarters of the screen wide, above the bottom.
	 */
	public static void paintLoadingBar(Graphics g, int progress) {
		int w = (CCanvas.iScreenW * 3) >> 2;
		int x = (CCanvas.iScreenW - w) >> 1;
		int y = CCanvas.iScreenH - (CCanvas.iScreenH >> 3);
		g.setColor(0xffffff);
		g.drawRect(x, y, w, 8);
		g.fillRect(x, y, w * Math.min(progress, 21) / 21, 8);
	}
}
