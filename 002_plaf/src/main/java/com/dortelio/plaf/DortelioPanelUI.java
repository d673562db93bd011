package com.dortelio.plaf;

import com.dortelio.util.GraphicsOps;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Panel UI that paints an opaque panel's background as a vertical gradient from its background
 * colour down to a darker shade of it.
 */
public class DortelioPanelUI extends BasicPanelUI {

	public static void applyBackgroundGradient(JPanel panel) {
		panel.setUI(new DortelioPanelUI());
	}

	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setPaint(new GradientPaint(0, 0, c.getBackground(), 0, c.getHeight(),
					GraphicsOps.getRatioCol(c.getBackground(), 0.8f, 1)));
			g2.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		paint(g, c);
	}
}
