package com.dortelio.util;

import java.awt.Desktop;
import java.net.URI;

public class BrowserLaunch
{

	/**
	 * Opens the page with Java's Desktop where it can browse, else with xdg-open. A launch that
	 * fails is shown in a dialog.
	 */
	public static void openURL(String url)
	{
		try
		{
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
			else
				new ProcessBuilder("xdg-open", url).inheritIO().start();
		} catch (Exception e)
		{
			Dialogs.alert(e.getMessage());
		}
	}
}
