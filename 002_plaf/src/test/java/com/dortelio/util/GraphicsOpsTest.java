/*
 * Checks the colour helpers on values chosen to hit clamping, rounding and the brightness
 * threshold from both sides.
 */
package com.dortelio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

public class GraphicsOpsTest {

	@Test
	public void ratioColourIsRoundedAndKeptWithinRange() {
		// 200 * 1.5 is clamped to 255, 1 * 1.5 rounds to 2, alpha 255 * 0.5 rounds to 128
		assertEquals(new Color(255, 150, 2, 128),
				GraphicsOps.getRatioCol(new Color(200, 100, 1, 255), 1.5f, 0.5f));
		// 0.5 × 255 = 127.5 rounds up to 128 under Math.round; a zero channel stays 0.
		assertEquals(new Color(50, 0, 128, 255),
				GraphicsOps.getRatioCol(new Color(100, 0, 255, 255), 0.5f, 1));
	}

	@Test
	public void darkAndLightFollowPerceivedBrightness() {
		// Blue weighs about 29 and yellow about 226.
		assertTrue(GraphicsOps.isDarkCol(Color.BLUE));
		assertTrue(GraphicsOps.isLightCol(Color.YELLOW));
		// Grey 127 weighs about 127, just under the 127.5 threshold; grey 128 weighs about 128,
		// just over.
		assertTrue(GraphicsOps.isDarkCol(new Color(127, 127, 127)));
		assertFalse(GraphicsOps.isDarkCol(new Color(128, 128, 128)));
		assertFalse(GraphicsOps.isLightCol(Color.BLACK));
	}
}
