package com.tf.cvcalc.doc;

import java.awt.Color;

/**
 * The book's fixed colour palette; cells keep colours as indices into it.
 */
public class Palette {
	private static final Color[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
		Color.YELLOW, Color.MAGENTA, Color.CYAN, new Color(128, 0, 0), new Color(0, 128, 0),
		new Color(0, 0, 128), new Color(128, 128, 0), new Color(128, 0, 128), new Color(0, 128, 128),
		Color.LIGHT_GRAY, Color.GRAY, Color.ORANGE, Color.PINK};

	/** The index of the palette colour nearest to c. */
	public byte getColorIndex(Color c) {
		int best = 0;
		long bestDistance = Long.MAX_VALUE;
		for (int i = 0; i < COLORS.length; i++) {
			long dr = COLORS[i].getRed() - c.getRed();
			long dg = COLORS[i].getGreen() - c.getGreen();
			long db = COLORS[i].getBlue() - c.getBlue();
			long distance = dr * dr + dg * dg + db * db;
			if (distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		return (byte) best;
	}

	public Color getColor(int index) {
		return COLORS[index];
	}
}
