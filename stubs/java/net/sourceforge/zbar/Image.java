package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's Image: a frame of the given size and its data; the app hands over Y800
 * frames, one grey byte a pixel, which is all the scanner reads.
 */
public class Image {

	final int width;
	final int height;
	byte[] data;

	/**
	 * The format argument is ignored here, unlike ZBar's Image, which keeps it.
	 */
	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
