package com.dortelio.util;

import javax.swing.JOptionPane;

public class Dialogs
{

	/**
	 * Shows the message in a modal dialog and returns when it is closed.
	 */
	public static void alert(String message)
	{
		JOptionPane.showMessageDialog(null, message);
	}
}
