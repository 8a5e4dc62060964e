/*
 * Stand-in for the M3G API (JSR-184), which no package serves: a plain version of the members the
 * game calls. Nothing is drawn.
 */
package javax.microedition.m3g;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Loads a PNG as an Image2D, or an M3G file (uncompressed sections) as its root objects: those no
 * other object refers to. Of the M3G object types, World, Group, Mesh, Appearance and Texture2D
 * are read with their user IDs and references; the others are skipped by their length and stand
 * as null where they are referred to.
 */
public class Loader {
	private static final byte[] M3G_ID = { (byte) 0xAB, 0x4A, 0x53, 0x52, 0x31, 0x38, 0x34, (byte) 0xBB, 0x0D, 0x0A, 0x1A, 0x0A };

	private byte[] data;
	private int pos;
	/** By object index; index 0 is null and 1 the header. */
	private Vector objects = new Vector();

	private Loader(byte[] data) {
		this.data = data;
	}

	public static Object3D[] load(String name) throws IOException {
		InputStream in = Loader.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no resource " + name);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		byte[] data = bytes.toByteArray();
		if (data.length > 4 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
			return new Object3D[] { new Image2D(Image2D.RGBA, Image.createImage(data, 0, data.length)) };
		}
		return new Loader(data).readM3G();
	}

	private Object3D[] readM3G() throws IOException {
		for (int i = 0; i < M3G_ID.length; i++) {
			if (i >= data.length || data[i] != M3G_ID[i]) {
				throw new IOException("not an M3G file");
			}
		}
		pos = M3G_ID.length;
		objects.addElement(null);
		try {
			while (pos < data.length) {
				int sectionStart = pos;
				if (readByte() != 0) {
					throw new IOException("compressed M3G sections are not read");
				}
				int sectionEnd = sectionStart + readInt();
				readInt();
				while (pos < sectionEnd - 4) {
					int type = readByte();
					int length = readInt();
					int objectEnd = pos + length;
					objects.addElement(readObject(type));
					pos = objectEnd;
				}
				pos = sectionEnd;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IOException("truncated M3G file");
		}
		Vector roots = new Vector();
		for (int i = 0; i < objects.size(); i++) {
			Object3D candidate = (Object3D) objects.elementAt(i);
			boolean referred = candidate == null;
			for (int j = 0; j < objects.size() && !referred; j++) {
				Object3D other = (Object3D) objects.elementAt(j);
				referred = other != null && other.references.contains(candidate);
			}
			if (!referred) {
				roots.addElement(candidate);
			}
		}
		Object3D[] result = new Object3D[roots.size()];
		roots.copyInto(result);
		return result;
	}

	private Object3D readObject(int type) throws IOException {
		Object3D object;
		switch (type) {
		case 3:
			object = new Appearance();
			break;
		case 9:
			object = new Group();
			break;
		case 14:
			object = new Mesh();
			break;
		case 17:
			object = new Texture2D();
			break;
		case 22:
			object = new World();
			break;
		default:
			return null;
		}
		object.userID = readInt();
		skip(readInt() * 4);
		for (int n = readInt(); n > 0; n--) {
			readInt();
			skip(readInt());
		}
		if (object instanceof Node || object instanceof Texture2D) {
			// Transformable: component transform, then general transform.
			if (readByte() != 0) {
				pos += 40;
			}
			if (readByte() != 0) {
				pos += 64;
			}
		}
		if (object instanceof Node) {
			// Rendering and picking flags, alpha factor, scope.
			pos += 7;
			if (readByte() != 0) {
				pos += 10;
			}
		}
		switch (type) {
		case 3:
			pos += 17;
			readReferences(object, readInt());
			break;
		case 9:
		case 22:
			readReferences(object, readInt());
			break;
		case 14:
			readInt();
			for (int n = readInt(); n > 0; n--) {
				readInt();
				readReferences(object, 1);
			}
			break;
		case 17:
			readReferences(object, 1);
			break;
		}
		return object;
	}

	private void readReferences(Object3D object, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			int index = readInt();
			if (index >= objects.size()) {
				throw new IOException("reference to an object not yet read");
			}
			object.references.addElement(objects.elementAt(index));
		}
	}

	/** A skip of a length read from the file: pos += readInt() would add to pos as it was before the read. */
	private void skip(int length) {
		pos += length;
	}

	private int readByte() {
		return data[pos++] & 0xff;
	}

	/** Little-endian, as every M3G number. */
	private int readInt() {
		return readByte() | (readByte() << 8) | (readByte() << 16) | (readByte() << 24);
	}
}
