package com.dortelio.plaf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The Dortelio look and feel: Metal with Dortelio's own radio button, radio-button menu item and
 * slider delegates.
 */
public class DortelioLookAndFeel extends MetalLookAndFeel {

	/**
	 * Theme values read by the delegates when they build their images. They are not final, so a
	 * program may change them before the components are created.
	 */
	public static Color foregroundCol = new Color(64, 72, 84);
	public static Color selectionBackgroundCol = new Color(64, 128, 224);
	public static Color buttonBorderDisabledCol = new Color(160, 160, 160);
	public static Color popupMenuForegroundCol = Color.BLACK;
	public static Color popupMenuBackgroundCol = new Color(232, 236, 242);
	public static Font labelFont = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static Font menuItemFont = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static Border menuItemBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
	public static boolean translucentMenus = false;

	public String getName() {
		return "Dortelio";
	}

	public String getID() {
		return "Dortelio";
	}

	public String getDescription() {
		return "The Dortelio look and feel";
	}

	public boolean isNativeLookAndFeel() {
		return false;
	}

	public boolean isSupportedLookAndFeel() {
		return true;
	}

	// register the Dortelio delegates over Metal's
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
		table.putDefaults(new Object[] {
				"RadioButtonUI", DortelioRadioButtonUI.class.getName(),
				"RadioButtonMenuItemUI", DortelioRadioButtonMenuItemUI.class.getName(),
				"SliderUI", DortelioSliderUI.class.getName() });
	}
}
