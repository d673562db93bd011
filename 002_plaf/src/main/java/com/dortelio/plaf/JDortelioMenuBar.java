package com.dortelio.plaf;

import javax.swing.JMenuBar;

/**
 * A menu bar in the look and feel's menu colour.
 */
public class JDortelioMenuBar extends JMenuBar {

	public JDortelioMenuBar() {
		setBackground(DortelioLookAndFeel.popupMenuBackgroundCol);
	}
}
