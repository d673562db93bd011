/*
 * Builds the main window's menu bar and a system tray icon with a popup menu, running the setup on
 * the event thread after the frame view is constructed. The tray fields and the app reference are
 * static, so static helpers such as updateTitle and setFrameVisible can reach them; init must have
 * run before those helpers are called, because trayPopulate uses the popup and items that init
 * creates. The tray popup is rebuilt on each mouse press and each visibility change, so Restore
 * appears only when the window needs restoring. Menu actions save options and exit, show the about
 * box, or toggle the settings panel and store that choice in the options.
 */
package com.dortelio.mediashuffle;

import com.dortelio.plaf.JDortelioMenuBar;
import com.dortelio.util.Lang;

import java.awt.AWTException;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's main frame.
 */
public class AppFrameView extends FrameView implements ActionListener
{

	/**
	 * Static so that the static updateTitle can reach the frame; set by the constructor, so the
	 * latest instance is the one used.
	 */
	static SingleFrameApplication app;
	JCheckBoxMenuItem toggleSettingsDisplay;

	public AppFrameView(SingleFrameApplication app)
	{
		super(app);
		AppFrameView.app = app;


		// init is queued on the event dispatch thread; until it runs, trayPopup and the other tray
		// items are null, and trayPopulate or setFrameVisible would throw.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				init();
			}
		});
	}

	/**
	 * Keeps only the last path segment after turning backslashes into slashes, so "C:\media\films"
	 * gives "films" in front of the title suffix.
	 */
	public static void updateTitle(String folderLoc)
	{
		String f = folderLoc.replaceAll("\\\\", "/");
		int ind = f.lastIndexOf("/");
		if (ind > -1) f = f.substring(ind + 1);
		app.getMainFrame().setTitle(f + " - " + "Northwind Media Shuffle");
	}
	static SystemTray systemTray;
	static PopupMenu trayPopup;
	static MenuItem trayExit;
	/**
	 * Unlike the other items, this one is created when the class loads and is reused across popup
	 * rebuilds; init's tray setup gives it its listener and bold font.
	 */
	static MenuItem trayRestore = new MenuItem(Lang.get("Restore"));
	static MenuItem trayAbout;
	static TrayIcon trayIcon;
	/**
	 * The tray icon's action event only shows the frame; it does not reset the extended state or
	 * rebuild the popup the way setFrameVisible does.
	 */
	ActionListener trayActionListener = new ActionListener()
	{

		public void actionPerformed(ActionEvent e)
		{
			MediaShuffle.getApplication().getMainFrame().setVisible(true);
		}
	};
	MouseListener trayMouseListener = new MouseListener()
	{

		public void mouseClicked(MouseEvent e)
		{
			// A left click toggles the window: hiding it triggers the one-time balloon, and
			// showing it restores normal state and brings it to front.
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				setFrameVisible(!MediaShuffle.getApplication().getMainFrame().isVisible());
			}
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
			// Rebuilt on press so that the popup about to open matches the frame's current state.
			trayPopulate();
		}

		public void mouseReleased(MouseEvent e)
		{
		}
	};
	/**
	 * Makes the balloon appear at most once per run; the flag is set after the first hide and
	 * never cleared.
	 */
	static boolean trayNotified = false;

	private static void trayNotify()
	{
		if (!trayNotified)
		{
			trayIcon.displayMessage(MediaShuffle.appName, Lang.get("Click here to restore the window"), TrayIcon.MessageType.NONE);
		}
		trayNotified = true;
	}

	/**
	 * Passing false hides the window and leaves the tray icon as the way back; passing true also
	 * clears a minimized or maximized state through Frame.NORMAL.
	 */
	public static void setFrameVisible(boolean vis)
	{
		MediaShuffle.getApplication().getMainFrame().setVisible(vis);
		if (vis)
		{
			MediaShuffle.getApplication().getMainFrame().setExtendedState(Frame.NORMAL);
			MediaShuffle.getApplication().getMainFrame().toFront();
			MediaShuffle.getApplication().getMainFrame().requestFocus();
		} else
		{
			trayNotify();
		}
		trayPopulate();
	}

	private static void trayPopulate()
	{
		trayPopup.removeAll();
		JFrame frame = MediaShuffle.getApplication().getMainFrame();
		// Restore is listed only when there is a frame to restore: none yet, hidden, or not in
		// NORMAL state, such as minimized.
		if (frame == null || !frame.isVisible() || frame.getExtendedState() != Frame.NORMAL) trayPopup.add(trayRestore);
		trayPopup.add(trayAbout);
		trayPopup.addSeparator();
		trayPopup.add(trayExit);
	}

	public void actionPerformed(ActionEvent e)
	{
		// One listener serves all three tray items, which are told apart by the identity of the
		// event source.
		if (e.getSource() == trayExit)
		{
			MediaShuffle.shutDown();
		} else if (e.getSource() == trayAbout)
		{
			MediaShuffle.gui.showAboutBox();
		} else if (e.getSource() == trayRestore)
		{
			setFrameVisible(true);
		}
	}

	private void init()
	{
		Image appIcon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("resources/AppIcon16.png"));

		// Create popup menu components
		trayPopup = new PopupMenu();
		trayExit = new MenuItem(Lang.get("Exit"));
		trayExit.addActionListener(this);
		trayAbout = new MenuItem(Lang.get("About"));
		trayAbout.addActionListener(this);
		// The popup is filled before the TrayIcon is built because it is passed to the TrayIcon
		// constructor.
		trayPopulate();

		try
		{
			systemTray = SystemTray.getSystemTray();
			// Create tray icon
			trayIcon = new TrayIcon(appIcon, MediaShuffle.appName, trayPopup);
			trayIcon.setImageAutoSize(false);
			trayIcon.addActionListener(trayActionListener);
			trayIcon.addMouseListener(trayMouseListener);
			trayRestore.addActionListener(this);
			trayRestore.setFont(new Font("Arial", Font.BOLD, 12));

			// Add icon tray
			systemTray.add(trayIcon);
		} catch (AWTException | UnsupportedOperationException e)
		{
			// When the tray can't be used, the failure is printed and setup goes on with the
			// window icon, title and menus.
			System.err.println("TrayIcon could not be added:" + e.getMessage());
		}




        app.getMainFrame().setIconImage(appIcon);

		// Trims to the last slash-separated segment; updateTitle trims again, which leaves a name
		// that is already short unchanged.
		String name = MediaShuffle.gui.getFolderLocation();
		int ind = name.lastIndexOf("/");
		if (ind > -1) name = name.substring(ind + 1);
		updateTitle(name);

		JMenuBar menuBar = new JDortelioMenuBar();
		JMenu fileMenu = new JMenu(Lang.get("File"));
		JMenuItem exitMenuItem = new JMenuItem();
		exitMenuItem.setAction(new AbstractAction(Lang.get("Exit"))
		{
			public void actionPerformed(ActionEvent e)
			{
				// Options are saved before the process ends; the tray's Exit item goes through
				// MediaShuffle.shutDown instead.
				MediaShuffle.saveOpts();
				System.exit(0);
			}
		});
		JMenuItem donateMenuItem = new JMenuItem();
		donateMenuItem.setAction(new AbstractAction(Lang.get("Donate..."))
		{
			public void actionPerformed(ActionEvent e)
			{
				AppGUI.handleDonate();
			}
		});
		fileMenu.add(donateMenuItem);
		fileMenu.add(new JSeparator());
		fileMenu.add(exitMenuItem);


		JMenu helpMenu = new JMenu(Lang.get("Help"));
		JMenuItem aboutMenuItem = new JMenuItem();
		aboutMenuItem.setAction(new AbstractAction(Lang.get("About"))
		{
			public void actionPerformed(ActionEvent e)
			{
				AboutBox aboutSplash = new AboutBox(app.getMainFrame());
				aboutSplash.setLocationRelativeTo(app.getMainFrame());
				aboutSplash.setVisible(true);
			}
		});

		toggleSettingsDisplay = new JCheckBoxMenuItem();
		toggleSettingsDisplay.setAction(new AbstractAction(Lang.get("App settings"))
		{
			public void actionPerformed(ActionEvent e)
			{
				MediaShuffle.gui.settingsDisplay(toggleSettingsDisplay.isSelected());
				// Stores the new state under the same key that is read below, so the choice is
				// restored on the next start.
				MediaShuffle.opts.booleans.put("View app settings", toggleSettingsDisplay.isSelected());
			}
		});
		// Defaults to shown; applying it right away makes the settings panel match the restored
		// check state.
		toggleSettingsDisplay.setSelected(MediaShuffle.getBooleanOption("View app settings", true));
		MediaShuffle.gui.settingsDisplay(toggleSettingsDisplay.isSelected());

		helpMenu.add(aboutMenuItem);


		JMenu viewMenu = new JMenu(Lang.get("View"));
		viewMenu.add(toggleSettingsDisplay);

		menuBar.add(fileMenu);
		menuBar.add(viewMenu);
		menuBar.add(helpMenu);
		menuBar.setBorder(null);
		setComponent(MediaShuffle.gui);
		setMenuBar(menuBar);
	}
}
