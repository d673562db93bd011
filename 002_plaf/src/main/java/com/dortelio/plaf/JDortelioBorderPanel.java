package com.dortelio.plaf;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A panel that paints a rounded outline in the look and feel's foreground colour halfway into
 * the margin its border leaves around the content.
 */
public class JDortelioBorderPanel extends JPanel {

	public JDortelioBorderPanel(LayoutManager layout) {
		super(layout);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets i = getInsets();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(DortelioLookAndFeel.foregroundCol);
		g2.drawRoundRect(i.left / 2, i.top / 2, getWidth() - 1 - (i.left + i.right) / 2,
				getHeight() - 1 - (i.top + i.bottom) / 2, 10, 10);
		g2.dispose();
	}
}
