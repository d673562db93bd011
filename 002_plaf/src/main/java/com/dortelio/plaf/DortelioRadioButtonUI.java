package com.dortelio.plaf;

import com.dortelio.util.Lang;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

/**
* <p>
* A UI delegate for radio buttons derived from the
* MetalRadioButtonUI.
* </p>
* 
*
* @see javax.swing.plaf.metal.MetalLookAndFeel
*/

/*
* Overridden for the following reasons:
* 		Initialize RadioButton media once
* 		Paint the RadioButton images in a 16x16 area
* 		Allows a custom font
* 		Allows a pressed icon to be rendered
*/
public class DortelioRadioButtonUI extends MetalRadioButtonUI {

	// an alternate font different than the control font
	protected Font iFont;

	/**
	 * The label font replaces the component font, and iFont, used to draw the text, is derived
	 * from that result.
	 */
	public DortelioRadioButtonUI(JComponent b) {
		b.setOpaque(false);
		b.setFont(Lang.getInternationalizedFont(DortelioLookAndFeel.labelFont));
		iFont = Lang.getInternationalizedFont(b.getFont());
	}

	// create UI class method
	public static ComponentUI createUI(JComponent b) {
		return new DortelioRadioButtonUI(b);
	}

	/**
	 * Shared by all radio buttons and created once on first use, so later color changes do not
	 * reach them.
	 */
	static Icon selectedIcon = null;
	static Icon unselectedIcon = null;
	static Icon disabledIcon = null;
	static Icon disabledSelectedIcon = null;

	// paint method
	public synchronized void paint(Graphics g, JComponent c) {

		AbstractButton b = (AbstractButton) c;
		Icon bIcon = b.getIcon();
		ButtonModel model = b.getModel();

		Dimension size = c.getSize();

		FontMetrics fm = c.getFontMetrics(c.getFont());

		Rectangle viewRect = new Rectangle(size);
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();

		Insets i = c.getInsets();

		g.setFont(iFont);

		// Shrink the view by the insets; viewRect.x already holds the left inset. E.g. size 100x20
		// with insets top 2, left 3, bottom 2, right 3 gives x 3, y 2, width 100-(3+3)=94 and
		// height 20-(2+2)=16.
		viewRect.x += i.left;
		viewRect.y += i.top;
		viewRect.width -= (i.right + viewRect.x);
		viewRect.height -= (i.bottom + viewRect.y);

		// Without a custom icon the default icon is used for layout, so iconRect fits the drawn
		// images. The returned text may be clipped to fit textRect.
		String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(),
				(bIcon != null ? bIcon : getDefaultIcon()), b
						.getVerticalAlignment(), b.getHorizontalAlignment(), b
						.getVerticalTextPosition(), b
						.getHorizontalTextPosition(), viewRect, iconRect,
				textRect, b.getIconTextGap());

		// fill background
		if (c.isOpaque()) {
			g.setColor(b.getBackground());
			g.fillRect(0, 0, size.width, size.height);
		}

		// Paint the radio button
		if (bIcon == null) {
			// With no custom icon, one of the four shared images is picked. A pressed button uses
			// its pressed icon, or else the selected image. An unselected rollover has no variant
			// of its own.
			if (!model.isEnabled()) {
				if (model.isSelected()) {
					bIcon = getDisabledSelectedIcon();
				} else {
					bIcon = getDisabledIcon();
				}
			} else if (model.isPressed() && model.isArmed()) {
				// fall back to the selected icon without a pressed icon
				bIcon = b.getPressedIcon();
				if (bIcon == null) {
					bIcon = getSelectedIcon();
				}
			} else if (model.isSelected()) {
				if (b.isRolloverEnabled() && model.isRollover()) {
					bIcon = b.getRolloverSelectedIcon();
					if (bIcon == null) {
						bIcon = getSelectedIcon();
					}
				} else {
					bIcon = getSelectedIcon();
				}
			} else {
				bIcon = getUnselectedIcon();
			}
			// Never null here, because every branch above ends in a non-null image.
			bIcon.paintIcon(c, g, iconRect.x, iconRect.y);
		} else {
			// With a custom icon, state icons come from the button. Any state icon left unset
			// falls back to getIcon() below.
			if (!model.isEnabled()) {
				if (model.isSelected()) {
					bIcon = b.getDisabledSelectedIcon();
				} else {
					bIcon = b.getDisabledIcon();
				}
			} else if (model.isPressed() && model.isArmed()) {
				bIcon = b.getPressedIcon();
				if (bIcon == null) {
					// Use selected icon
					bIcon = b.getSelectedIcon();
				}
			} else if (model.isSelected()) {
				if (b.isRolloverEnabled() && model.isRollover()) {
					bIcon = b.getRolloverSelectedIcon();
					if (bIcon == null) {
						bIcon = b.getSelectedIcon();
					}
				} else {
					bIcon = b.getSelectedIcon();
				}
			} else if (b.isRolloverEnabled() && model.isRollover()) {
				bIcon = b.getRolloverIcon();
			}

			if (bIcon == null) {
				bIcon = b.getIcon();
			}

			bIcon.paintIcon(c, g, iconRect.x, iconRect.y);
		}

		// Draw the text
		if (text != null) {
			// Swing stores a View under "html" when the text is HTML, and that View paints the
			// text itself.
			View v = (View) c.getClientProperty("html"); //$NON-NLS-1$
			if (v != null) {
				v.paint(g, textRect);
			} else {
				if (model.isEnabled()) {
					// *** paint the text normally
					g.setColor(b.getForeground());
				} else {
					// *** paint the text disabled
					g.setColor(getDisabledTextColor());
				}
				// drawString takes the baseline, so the ascent is added to the top of textRect.
				g.drawString(text, textRect.x, textRect.y + fm.getAscent());
			}
			if (b.hasFocus() && b.isFocusPainted() && textRect.width > 0
					&& textRect.height > 0) {
				paintFocus(g, textRect, size);
			}
		}
	}
	
	/**
	 * Returns the selected image, created once on first use
	 * @return the selected radio button image as an Icon
	 */
	public static Icon getSelectedIcon() {
		if (selectedIcon != null) return selectedIcon;
		selectedIcon = new ImageIcon(getRadioIcon(true, false));
		return selectedIcon;				
	}
	
	/**
	 * Returns the unselected image, created once on first use
	 * @return the unselected radio button image as an Icon
	 */
	public static Icon getUnselectedIcon() {
		if (unselectedIcon != null) return unselectedIcon;
		unselectedIcon = new ImageIcon(getRadioIcon(false, false));
		return unselectedIcon;				
	}
	
	/**
	 * Returns the unselected (disabled) image, created once on first use
	 * @return the unselected (disabled) radio button image as an Icon
	 */
	public static Icon getDisabledIcon() {
		if (disabledIcon != null) return disabledIcon;
		disabledIcon = new ImageIcon(getRadioIcon(false, true));
		return disabledIcon;				
	}
	
	/**
	 * Returns the selected (disabled) image, created once on first use
	 * @return the selected (disabled) radio button image as an Icon
	 */
	public static Icon getDisabledSelectedIcon() {
		if (disabledSelectedIcon != null) return disabledSelectedIcon;
		disabledSelectedIcon = new ImageIcon(getRadioIcon(true, true));
		return disabledSelectedIcon;				
	}
	
	/**
	 * Draws a radio button image per state using solid colors on a
	 * transparent BufferedImage.
	 * @param selected - true if drawn as selected (false: unselected)
	 * @param disabled - true if drawn as disabled (false: enabled)
	 * @return the radio button image
	 */
	private static Image getRadioIcon(boolean selected, boolean disabled) {
		// 12 x 12 outline inside a 16 x 16 image
		BufferedImage bi = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics g = bi.createGraphics();
		
		// outline
		if (disabled) g.setColor(DortelioLookAndFeel.buttonBorderDisabledCol);
		else g.setColor(DortelioLookAndFeel.foregroundCol);
		g.drawOval(0, 0, 11, 11);
		
		if (selected) {
			// dot
			if (!disabled) g.setColor(DortelioLookAndFeel.selectionBackgroundCol);
			// The 7-pixel dot spans 2..8 and the 12-pixel outline spans 0..11, so both are
			// centered at 5.5. When disabled, the dot keeps the disabled outline color.
			g.fillOval(2, 2, 7, 7);
		}
		
		g.dispose();
		return bi;
	}
	
}
