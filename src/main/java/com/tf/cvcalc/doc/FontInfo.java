package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.CellFormat;

import java.awt.Font;
import java.awt.image.BufferedImage;

/**
 * The font of a cell format.
 */
public class FontInfo {
	private static final String[] FAMILIES = {Font.SANS_SERIF, Font.SERIF, Font.MONOSPACED};
	private final CellFormat format;

	public FontInfo(CellFormat format) {
		this.format = format;
	}

	public boolean isBold() {
		return format.bold;
	}

	public boolean isItalic() {
		return format.italic;
	}

	public int getUnderline() {
		return format.underline;
	}

	public int getSize() {
		return format.fontSize;
	}

	/** The font at the given zoom percentage. */
	public Font toFont(float zoom) {
		int style = (format.bold ? Font.BOLD : 0) | (format.italic ? Font.ITALIC : 0);
		return new Font(FAMILIES[Math.floorMod(format.fontFamily, FAMILIES.length)], style,
				Math.round(format.fontSize * 1.3f * zoom / 100));
	}

	/** The width of the text in pixels at 100%. */
	public int textWidth(String text) {
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		return image.createGraphics().getFontMetrics(toFont(100)).stringWidth(text);
	}
}
