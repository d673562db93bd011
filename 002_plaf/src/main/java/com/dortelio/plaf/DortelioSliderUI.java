package com.dortelio.plaf;

import com.dortelio.util.GraphicsOps;
import com.dortelio.util.Lang;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * Slider UI with different but theme dependent thumb
 * graphics
 * 
 */
public class DortelioSliderUI extends MetalSliderUI {

	// Store the thumb images
	static Image thumb;
	/**
	 * Shared by all sliders and rebuilt by every constructor. All sliders therefore draw with the
	 * colors current at the latest construction.
	 */
	static Image thumbVert;

	/**
	 * Also shared; each constructor overwrites it.
	 */
	protected static Font iFont = null;

	public DortelioSliderUI(JSlider slider) {
		thumb = getThumb(false);
		thumbVert = getThumb(true);

		slider.setBackground(UIManager.getColor("Slider.background"));
		if (!DortelioLookAndFeel.translucentMenus)
			slider.setForeground(Color.BLACK);
		else
			slider.setForeground(UIManager.getColor("Slider.foreground"));
		iFont = Lang.getInternationalizedFont(DortelioLookAndFeel.labelFont);
		slider.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		slider.setFont(iFont);
	}

	// create UI class method
	public static ComponentUI createUI(JComponent b) {
		return new DortelioSliderUI((JSlider) b);
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		// Set after super.installUI so that iFont is the last font applied.
		c.setFont(iFont);
	}

	/**
	 * Override the method to paint the thumb images
	 */
	public void paintThumb(Graphics g) {
		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			// The image is drawn one pixel down (horizontal) or one pixel right (vertical) of
			// thumbRect.
			g.drawImage(thumb, thumbRect.x, thumbRect.y + 1, slider);
		} else {
			g.drawImage(thumbVert, thumbRect.x + 1, thumbRect.y, slider);
		}
	}

	/**
	 * Draws a pretty slider thumb image per orientation
	 */
	public static Image getThumb(boolean vert) {
		// The horizontal thumb is 11 wide and 15 tall, with its tip at the bottom (y 13..14). The
		// vertical one swaps the sizes, and drawLine swaps the coordinates, which puts the tip on
		// the right.
		int w = 11;
		int h = 15;
		if (vert) {
			w = 15;
			h = 11;
		}
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics g = bi.createGraphics();

		// outer outline
		g.setColor(DortelioLookAndFeel.foregroundCol);
		// top bar
		drawLine(g, 0, 0, 10, 0, vert);
		drawLine(g, 0, 1, 0, 6, vert);
		drawLine(g, 10, 1, 10, 6, vert);
		// peaks
		drawLine(g, 1, 7, 1, 8, vert);
		drawLine(g, 9, 7, 9, 8, vert);
		drawLine(g, 2, 9, 2, 10, vert);
		drawLine(g, 8, 9, 8, 10, vert);
		drawLine(g, 3, 11, 3, 12, vert);
		drawLine(g, 7, 11, 7, 12, vert);
		// pointed tip
		drawLine(g, 4, 13, 5, 14, vert);
		drawLine(g, 6, 13, 6, 13, vert);

		// lighter or darker variant of the outline color
		if (GraphicsOps.isDarkCol(DortelioLookAndFeel.foregroundCol))
			g.setColor(GraphicsOps.getRatioCol(
					DortelioLookAndFeel.foregroundCol, 1.5f, 1));
		else
			g.setColor(GraphicsOps.getRatioCol(
					DortelioLookAndFeel.foregroundCol, 0.5f, 1));
		// top bar
		drawLine(g, 1, 1, 9, 1, vert);
		drawLine(g, 1, 2, 1, 6, vert);
		drawLine(g, 9, 2, 9, 6, vert);
		// gradient lines
		drawLine(g, 2, 7, 2, 8, vert);
		drawLine(g, 8, 7, 8, 8, vert);
		drawLine(g, 3, 9, 3, 10, vert);
		drawLine(g, 7, 9, 7, 10, vert);
		drawLine(g, 4, 11, 4, 12, vert);
		drawLine(g, 6, 11, 6, 12, vert);
		drawLine(g, 5, 13, 5, 12, vert);

		// inner black line
		g.setColor(Color.BLACK);
		// top bar
		drawLine(g, 2, 2, 8, 2, vert);
		drawLine(g, 2, 2, 2, 6, vert);
		drawLine(g, 8, 2, 8, 6, vert);
		// peaks
		drawLine(g, 3, 7, 3, 8, vert);
		drawLine(g, 7, 7, 7, 8, vert);
		drawLine(g, 4, 9, 4, 10, vert);
		drawLine(g, 6, 9, 6, 10, vert);
		drawLine(g, 5, 11, 5, 12, vert);

		// fill colors
		g.setColor(DortelioLookAndFeel.selectionBackgroundCol);
		drawLine(g, 4, 4, 4, 6, vert);
		drawLine(g, 5, 4, 5, 8, vert);
		drawLine(g, 6, 4, 6, 6, vert);
		// top gradients
		g.setColor(GraphicsOps.getRatioCol(
				DortelioLookAndFeel.selectionBackgroundCol, 1.25f, 1));
		drawLine(g, 3, 3, 6, 3, vert);
		drawLine(g, 3, 4, 3, 6, vert);
		drawLine(g, 4, 7, 4, 8, vert);
		g.setColor(GraphicsOps.getRatioCol(
				DortelioLookAndFeel.selectionBackgroundCol, 1.1f, 1));
		drawLine(g, 5, 9, 5, 9, vert);
		g.setColor(GraphicsOps.getRatioCol(
				DortelioLookAndFeel.selectionBackgroundCol, 0.9f, 1));
		drawLine(g, 5, 10, 5, 10, vert);
		drawLine(g, 6, 7, 6, 8, vert);
		drawLine(g, 7, 3, 7, 3, vert);
		// sides
		g.setColor(GraphicsOps.getRatioCol(
				DortelioLookAndFeel.selectionBackgroundCol, 0.75f, 1));
		drawLine(g, 7, 4, 7, 6, vert);

		return bi;
	}

	/**
	 * A substitute for Graphics.drawLine() which swaps the x and y
	 * coordinates for the vertical orientation.
	 */
	private static void drawLine(Graphics g, int x, int y, int x2, int y2,
			boolean vert) {
		// Transposes across the diagonal, so callers write coordinates for the horizontal shape.
		// They must stay within 0..10 in x and 0..14 in y.
		if (vert)
			g.drawLine(y, x, y2, x2);
		else
			g.drawLine(x, y, x2, y2);
	}

	/**
	 * Overridden to paint labels of JSliders placed in a light popup black
	 */
	protected void paintHorizontalLabel(Graphics g, int value, Component label) {
		// The label keeps the black foreground after this call.
		if ((slider.getParent() instanceof JPopupMenu)
				&& GraphicsOps.isLightCol(DortelioLookAndFeel.popupMenuBackgroundCol)) {
			label.setForeground(Color.BLACK);
		}
		super.paintHorizontalLabel(g, value, label);
	}

	/**
	 * Overridden to paint labels of JSliders placed in a light popup black
	 */
	protected void paintVerticalLabel(Graphics g, int value, Component label) {
		if ((slider.getParent() instanceof JPopupMenu)
				&& GraphicsOps.isLightCol(DortelioLookAndFeel.popupMenuBackgroundCol)) {
			label.setForeground(Color.BLACK);
		}
		super.paintVerticalLabel(g, value, label);
	}

	/**
	 * Overriden to use iFont as slider's default font
	 */
	public void paint(Graphics g, JComponent c) {
		// Any font set on the slider is replaced by iFont on every paint.
		g.setFont(iFont);
		c.setFont(iFont);
		super.paint(g, c);
	}

	/**
	 * Paints the track as a middle line with end marks, over a
	 * translucent black shadow offset by one pixel
	 */
	public void paintTrack(Graphics g) {
		// The shadow is drawn first: the track shape at +1,+1 in black at 0.74 alpha. The same
		// shape is then drawn on top in opaque light gray at the original position.
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(1, 1);
		g2.setColor(Color.BLACK);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				0.74f));
		// Integer division, so the rounding has no effect. E.g. height 14 gives off 3 and
		// halfHeight 6: the middle line runs at y+6 and the end marks from y+3 to y+10.
		int off = Math.round(trackRect.height / 4);
		int halfHeight = Math.round(trackRect.height / 2) - 1;
		g2.drawLine(trackRect.x, trackRect.y + halfHeight, trackRect.x + trackRect.width - 1, trackRect.y + halfHeight);
		g2.drawLine(trackRect.x, trackRect.y + off, trackRect.x, trackRect.y + trackRect.height - off - 1);
		g2.drawLine(trackRect.x + trackRect.width - 1, trackRect.y + off, trackRect.x + trackRect.width - 1, trackRect.y + trackRect.height - off - 1);

		// The translation and composite are put back because this Graphics goes on to paint the
		// rest of the slider.
		g2.translate(-1, -1);
		g2.setColor(Color.LIGHT_GRAY);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		g2.drawLine(trackRect.x, trackRect.y + halfHeight, trackRect.x + trackRect.width - 1, trackRect.y + halfHeight);
		g2.drawLine(trackRect.x, trackRect.y + off, trackRect.x, trackRect.y + trackRect.height - off - 1);
		g2.drawLine(trackRect.x + trackRect.width - 1, trackRect.y + off, trackRect.x + trackRect.width - 1, trackRect.y + trackRect.height - off - 1);
	}

}
