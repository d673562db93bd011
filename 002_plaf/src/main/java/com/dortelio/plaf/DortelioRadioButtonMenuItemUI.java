/*
 * A Swing delegate for radio button menu items that draws its own 10x10 check icon in place of the
 * one passed in. Four shared static icons are built when the class loads. Each createUI call
 * rebuilds them, so they pick up the current look-and-feel colors. paintMenuItem picks one icon by
 * enabled and selected state and hands it to the basic painter with antialiasing on.
 */
package com.dortelio.plaf;

import com.dortelio.util.GraphicsOps;
import com.dortelio.util.Lang;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

public class DortelioRadioButtonMenuItemUI extends BasicRadioButtonMenuItemUI {

	/**
	 * These icons are shared by every instance, and createUI reassigns them, so menu items already
	 * showing pick up the new icons when they next paint.
	 */
	static Icon chkIcon = getCheckIcon(false, true);
	static Icon chkSelIcon = getCheckIcon(true, true);
	static Icon chkDisabled = getCheckIcon(false, false);
	static Icon chkSelDisabled = getCheckIcon(true, false);
	
	// create UI class method
	public static BasicRadioButtonMenuItemUI createUI(JComponent c) {
		c.setOpaque(false);
    	c.setFont(Lang.getInternationalizedFont(DortelioLookAndFeel.menuItemFont));
    	c.setForeground(DortelioLookAndFeel.popupMenuForegroundCol);
    	c.setBorder(DortelioLookAndFeel.menuItemBorder);
    	
    	// re-create the icons with the current colors
    	chkIcon = getCheckIcon(false, true);
    	chkSelIcon = getCheckIcon(true, true);
    	chkDisabled = getCheckIcon(false, false);
    	chkSelDisabled = getCheckIcon(true, false);
		return new DortelioRadioButtonMenuItemUI();
	}
	
	protected void paintMenuItem(Graphics g, JComponent c,
            Icon checkIcon, Icon arrowIcon,
            Color background, Color foreground,
            int defaultTextIconGap) {
		
		// The default is selected and enabled. For example, enabled and unselected gives chkIcon,
		// and disabled and selected gives chkSelDisabled. The casts require c to be a
		// JRadioButtonMenuItem.
		Icon chk = chkSelIcon; 
		if (!c.isEnabled()) {
			if (((JRadioButtonMenuItem)c).isSelected())
				chk = chkSelDisabled;
			else
				chk = chkDisabled;
		} else {
			if (!((JRadioButtonMenuItem)c).isSelected())
				chk = chkIcon;
		}
		
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The checkIcon parameter is ignored and the chosen chk is passed in its place.
		super.paintMenuItem(g2, c, chk, arrowIcon, background, foreground, defaultTextIconGap);
		
	}
	
	public static Icon getCheckIcon(boolean sel, boolean enabled) {
		BufferedImage bi = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		Graphics g = bi.createGraphics();
		
		// outline
		if (!enabled) g.setColor(DortelioLookAndFeel.buttonBorderDisabledCol);
		else {
			if (DortelioLookAndFeel.translucentMenus) g.setColor(DortelioLookAndFeel.foregroundCol);
			else g.setColor(Color.BLACK);
		}
		// A 9x9 oval spans pixels 0 to 9, so the outline fills the whole 10x10 image.
		g.drawOval(0, 0, 9, 9);
		
		if (!DortelioLookAndFeel.translucentMenus) {
			if (sel) g.drawOval(2, 2, 5, 5);
		} else {
			g.setColor(GraphicsOps.getRatioCol(g.getColor(), 1, 0.5f));
			g.drawLine(3, 1, 6, 1);
			g.drawLine(3, 8, 6, 8);
			g.drawLine(1, 3, 1, 6);
			g.drawLine(8, 3, 8, 6);
			// g.getColor() here already holds the 0.5-ratio colour, so the 0.13 ratio applies to
			// that result rather than to the outline colour.
			g.setColor(GraphicsOps.getRatioCol(g.getColor(), 1, 0.13f));
			g.drawLine(2, 2, 2, 2);
			g.drawLine(7, 2, 7, 2);
			g.drawLine(2, 7, 2, 7);
			g.drawLine(7, 7, 7, 7);
		}
		
		if (sel) {
			// dot
			if (!enabled) g.setColor(DortelioLookAndFeel.buttonBorderDisabledCol);
			else g.setColor(DortelioLookAndFeel.selectionBackgroundCol);
			// This 2x2 centre fills pixels 4 to 5. The lines below ring it, then tint its four
			// diagonal corners.
			g.fillRect(4, 4, 2, 2);
			
			g.setColor(GraphicsOps.getRatioCol(g.getColor(), 1, 0.8f));
			g.drawLine(4, 3, 5, 3);
			g.drawLine(4, 6, 5, 6);
			g.drawLine(3, 4, 3, 5);
			g.drawLine(6, 4, 6, 5);
			
			g.setColor(GraphicsOps.getRatioCol(g.getColor(), 1, 0.2f));
			g.drawLine(3, 3, 3, 3);
			g.drawLine(6, 3, 6, 3);
			g.drawLine(3, 6, 3, 6);
			g.drawLine(6, 6, 6, 6);
		}
		
		g.dispose();
		return new ImageIcon(bi);
	}
	
}
