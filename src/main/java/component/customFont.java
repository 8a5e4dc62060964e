package component;

import game.CCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * White text in a phone font. Types: 0 small, 1 medium, 2 dialog, 4 hint, 5 title.
 */
public class customFont {
	private Font font;

	public customFont(int type) {
		switch (type) {
		case 1:
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			break;
		case 2:
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			break;
		case 4:
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
			break;
		case 5:
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
			break;
		default:
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			break;
		}
	}

	public int getHeight() {
		return font.getHeight();
	}

	/**
	 * lcdui refuses VCENTER for text, so the text is moved up by half its height and drawn from its
	 * top instead.
	 */
	public void drawString(String text, int x, int y, Graphics g, int anchor) {
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= font.getHeight() >> 1;
			anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
		}
		if (anchor == 0) {
			anchor = Graphics.TOP | Graphics.LEFT;
		}
		g.setFont(font);
		g.setColor(0xffffff);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * Word-wraps text to the screen width less margin on each side and draws the lines one below
	 * the other from y.
	 */
	public void drawFullScreenText(String text, int x, int y, int margin, Graphics g, int anchor) {
		int width = CCanvas.iScreenW - (margin << 1);
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && font.stringWidth(joined) > width) {
				lines.addElement(line);
				line = word;
			} else {
				line = joined;
			}
			start = end + 1;
		}
		lines.addElement(line);
		for (int i = 0; i < lines.size(); i++) {
			drawString((String) lines.elementAt(i), x, y + i * font.getHeight(), g, anchor);
		}
	}
}
