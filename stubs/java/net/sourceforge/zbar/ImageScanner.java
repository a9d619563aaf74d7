package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for ZBar's ImageScanner (ZBar's Android build is native and not served): scanImage
 * hands the Y800 frame on to ZXing, which decodes it, and getResults gives the symbols found.
 */
public class ImageScanner {

	private SymbolSet results = new SymbolSet();

	/**
	 * ZXing reads every line of the frame, so the scan densities need no setting here.
	 */
	public void setConfig(int symbology, int config, int value) {
	}

	/**
	 * Returns the number of symbols found in the frame, 0 when there is none.
	 */
	public int scanImage(Image image) {
		results = new SymbolSet();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width,
				image.height, 0, 0, image.width, image.height, false);
		try {
			// At most one symbol here; ZBar reports every symbol it finds.
			results.add(new Symbol(new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(source))).getText()));
		} catch (NotFoundException e) {
			// no barcode in this frame
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
