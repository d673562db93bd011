package com.dortelio.util;

import java.awt.Color;

/**
 * Colour arithmetic shared by the look and feel's delegates.
 */
public class GraphicsOps {

	/**
	 * Red, green and blue are multiplied by ratio and alpha by alphaRatio, each rounded and kept
	 * within 0..255.
	 */
	public static Color getRatioCol(Color c, float ratio, float alphaRatio) {
		return new Color(clamp(c.getRed() * ratio), clamp(c.getGreen() * ratio),
				clamp(c.getBlue() * ratio), clamp(c.getAlpha() * alphaRatio));
	}

	private static int clamp(float v) {
		return Math.max(0, Math.min(255, Math.round(v)));
	}

	/**
	 * True when the perceived brightness (ITU-R BT.601 weights) is below the middle of 0..255.
	 */
	public static boolean isDarkCol(Color c) {
		return 0.299f * c.getRed() + 0.587f * c.getGreen() + 0.114f * c.getBlue() < 127.5f;
	}

	public static boolean isLightCol(Color c) {
		return !isDarkCol(c);
	}
}
