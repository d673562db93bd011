/*
 * Shows a panel where the user picks a player executable and a root folder, ticks that folder's
 * subfolders, and launches a set of media files in the player. Play calls newSet, which counts the
 * media files under each ticked folder into mediaCts and then picks paths through getRandom,
 * getNextRandomSequential or getNextSequential, depending on the play-mode index. These pickers
 * share the static lastDir, lastIndex and lastMaxIndex and the alreadyQueued map, while
 * listAllFiles rebuilds the static allFilesList on each call. The quoted paths build up in
 * vidsList, and VidThread runs the player command on its own thread. A background Enabler thread
 * keeps the three buttons' enabled state in step with the checkboxes.
 */
package com.dortelio.mediashuffle;

import com.dortelio.plaf.DortelioPanelUI;
import com.dortelio.plaf.JDortelioBorderPanel;
import com.dortelio.util.BrowserLaunch;
import com.dortelio.util.Dialogs;
import com.dortelio.util.Lang;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class AppGUI extends JPanel
{

	/**
	 * Last fallback for the root folder, used when both the text field and the saved options are
	 * empty.
	 */
	public static String defaultSourceMediaFolder = System.getProperty("user.home");
	ArrayList<JCheckBox> checkBoxes;
	/**
	 * Maps each path already taken in the current random set to TRUE; newSet replaces it at the
	 * start of every set.
	 */
	HashMap<String, Boolean> alreadyQueued;
	String defaultMediaPlayer = "C:\\Program Files\\Windows Media Player\\wmplayer.exe";
	/**
	 * Holds the player arguments: each queued file is a space followed by its quoted absolute
	 * path.
	 */
	StringBuffer vidsList;
	JPanel p = new JTransparentPanel();
	JButton launchButton;
	JSpinner launchSpinner;
	JComboBox launchTypeCombo;
	JCheckBox playInLoopCheckBox;
	JButton selectAll;
	JButton clearAll;
	Font labelFont = new Font("Arial", Font.BOLD, 13);
	JPanel browseTexts;
	JTextField mediaPlayerTextField = new JTextField();
	JTextField folderLocationTextField = new JTextField();
	Box foldersList;
	JScrollPane sp;
	/**
	 * Matched by a dot plus suffix, ignoring case; "3gp" and "rm" are in both lists, which does no
	 * harm because a match in either counts.
	 */
	public static String[] videoExt =
	{
		"avi", "mpg", "mpeg", "mov", "wmv", "qt", "3g2", "3gp", "asf", "asx", "flv", "mp4", "rm", "swf", "vob"
	};
	public static String[] audioExt =
	{
		"3gp", "act", "aiff", "aac", "alac", "amr", "atrac", "au", "awb", "dct", "dss", "dvf", "flac", "gsm", "iklax", "ivs", "m4a", "mmf", "mp3", "mpc", "msv", "mxp4", "ogg", "ra", "rm", "ram", "raw", "tta", "vox", "wav", "wma"
	};

	public static boolean isMediaFile(String fname)
	{
		if (isMediaFile(fname, videoExt)) return true;
		if (isMediaFile(fname, audioExt)) return true;
		return false;
	}

	public static boolean isMediaFile(String fname, String[] formats)
	{
		// For example, "Clip.MP4" becomes "clip.mp4", which ends with ".mp4" and matches; a bare
		// name "mp4" with no dot does not.
		for (int i = 0; i < formats.length; i++) if (fname.toLowerCase().endsWith("." + formats[i])) return true;
		return false;
	}

	public String getMediaPlayer()
	{
		// Text in the field wins; an empty field falls back to the saved "Media player" option and
		// then to the built-in path.
		String ret = mediaPlayerTextField.getText();
		if (ret == null || ret.length() == 0) ret = MediaShuffle.getStringOption(
				"Media player", defaultMediaPlayer);
		return ret;
	}

	public String getFolderLocation()
	{
		String ret = folderLocationTextField.getText();
		if (ret == null || ret.length() == 0) ret = MediaShuffle.getStringOption(
				"Source media folder", defaultSourceMediaFolder);
		return ret;
	}

	/**
	 * Index 0 picks at random, 1 picks at random and then sequentially, and 2 picks sequentially,
	 * as in the combo's labels; newSet and the pickers compare against these numbers.
	 */
	public int getPlayMode()
	{
		return launchTypeCombo.getSelectedIndex();
	}

	public int getNumFiles()
	{
		return ((Integer) this.launchSpinner.getValue()).intValue();
	}

	public boolean getLoop()
	{
		return playInLoopCheckBox.isSelected();
	}

	// A JPanel that is not opaque, so the parent's background shows through
	class JTransparentPanel extends JPanel
	{

		public JTransparentPanel()
		{
			setOpaque(false);
		}

		public JTransparentPanel(LayoutManager l)
		{
			super(l);
			setOpaque(false);
		}
	}

	/**
	 * Puts a bold label above the given component; both panels are transparent so the gradient
	 * background shows through.
	 */
	private JPanel labelPanel(JComponent c, String lab)
	{
		JPanel ret = new JTransparentPanel(new BorderLayout());
		JLabel l = new JLabel(lab);
		l.setFont(this.labelFont);
		l.setBorder(BorderFactory.createEmptyBorder(10, 14, 4, 0));
		JPanel n = new JTransparentPanel(new BorderLayout());
		n.add(l, BorderLayout.WEST);
		ret.add(n, BorderLayout.NORTH);
		ret.add(c, BorderLayout.SOUTH);
		return ret;
	}

	private JPanel browseText(String lab, String initVal,
			JTextField textField, int fileSelectionMode)
	{
		JPanel ret = new JTransparentPanel(new BorderLayout());
		ret.setBorder(BorderFactory.createEmptyBorder(0, 13, 2, 12));

		JButton browseButton = new JButton(Lang.get("Browse..."));

		// Read-only, so the path changes only through the Browse button's chooser.
		textField.setEditable(false);
		textField.setText(initVal);
		ret.add(textField, BorderLayout.CENTER);
		ret.add(browseButton, BorderLayout.EAST);

		browseButton.setAction(new BrowseSelectionAction(Lang.get("Browse..."), textField, fileSelectionMode));

		return labelPanel(ret, lab);

	}

	class BrowseSelectionAction extends AbstractAction
	{

		JTextField field;
		int fileSelectionMode;

		public BrowseSelectionAction(String bText, JTextField field, int fileSelectionMode)
		{
			super(bText);
			this.field = field;
			this.fileSelectionMode = fileSelectionMode;

		}

		public void actionPerformed(ActionEvent e)
		{
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(fileSelectionMode);

			String lab = "Select folder";
			// The dialog's button label follows the selection mode, with folders as the default.
			if (fileSelectionMode == fileChooser.FILES_AND_DIRECTORIES)
				lab = "Select file/folder";
			else if (fileSelectionMode == fileChooser.FILES_ONLY)
				lab = "Select file";

			int ret = fileChooser.showDialog(
					MediaShuffle.getApplication().getMainFrame(), Lang.get(lab));
			if (ret == JFileChooser.APPROVE_OPTION)
			{
				File file = fileChooser.getSelectedFile();
				field.setText(file.getAbsolutePath());
				// Rebuilds the checkbox list, ticking every folder again.
				initFoldersList();
				// Called after the field is updated, so getFolderLocation already returns the new
				// path.
				AppFrameView.updateTitle(getFolderLocation());
			}
		}
	}

	public void settingsDisplay(boolean show)
	{
		this.browseTexts.setVisible(show);
	}

	public AppGUI()
	{
		init();
	}

	private void initFoldersList()
	{
		// A new box and list replace the old ones; only direct subfolders of the root get a
		// checkbox.
		foldersList = Box.createVerticalBox();
		checkBoxes = new ArrayList<JCheckBox>();
		//add folders
		File src = new File(getFolderLocation());
		File[] srcFolders = src.listFiles();
		if (srcFolders != null)
			for (int i = 0; i < srcFolders.length; i++)
				if (srcFolders[i].isDirectory())
				{
					JCheckBox newCheck = new JCheckBox(srcFolders[i].getName());
					foldersList.add(newCheck);
					checkBoxes.add(newCheck);
					newCheck.setSelected(true);
				}

		// sp is null only on the first call from init, which then adds it to the layout; later
		// calls swap the viewport so the new list appears in place.
		if (sp == null)
		{
			sp = new JScrollPane(foldersList);
		} else
		{
			sp.setViewportView(foldersList);
		}
	}

	private void init()
	{
		DortelioPanelUI.applyBackgroundGradient(this);
		this.setLayout(new BorderLayout());
		setMaximumSize(new Dimension(400, 400));

		initFoldersList();


		JPanel topNav = new JTransparentPanel(new BorderLayout());


		JPanel buttonsTop = new JTransparentPanel();
		buttonsTop.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonsTop.setBorder(BorderFactory.createEmptyBorder(5, 7, 0, 7));
		JPanel buttons = new JTransparentPanel();
		buttons.setLayout(new FlowLayout(FlowLayout.CENTER));

		browseTexts = new JTransparentPanel(new BorderLayout());
		browseTexts.add(browseText(Lang.get("Media player executable"), getMediaPlayer(), mediaPlayerTextField,
				JFileChooser.FILES_ONLY), BorderLayout.NORTH);
		browseTexts.add(browseText(Lang.get("Root media files folder"), getFolderLocation(),
				folderLocationTextField, JFileChooser.DIRECTORIES_ONLY), BorderLayout.SOUTH);


		topNav.add(browseTexts, BorderLayout.NORTH);
		topNav.add(buttonsTop, BorderLayout.SOUTH);



		selectAll = new JButton(new AbstractAction("Select all")
		{
			public void actionPerformed(ActionEvent e)
			{
				selectChecks(true);
			}
		});
		selectAll.setPreferredSize(new Dimension(100, 18));
		buttonsTop.add(selectAll);
		clearAll = new JButton(new AbstractAction("Clear all")
		{
			public void actionPerformed(ActionEvent e)
			{
				selectChecks(false);
			}
		});
		clearAll.setPreferredSize(new Dimension(100, 18));
		buttonsTop.add(clearAll);



		launchButton = new JButton(new AbstractAction("Play")
		{
			public void actionPerformed(ActionEvent e)
			{
				newSet();
			}
		});

		launchButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(this.getClass().
				getResource("resources/AppIcon16.png"))));

		// Starts at 4 within 1..9999, then the saved "Num files" value replaces it.
		launchSpinner = new JSpinner(new SpinnerNumberModel(4, 1, 9999, 1));
		launchSpinner.setPreferredSize(new Dimension(42, launchSpinner.getFont().getSize() + 13));
		launchSpinner.setValue(new Integer(MediaShuffle.getIntegerOption("Num files", 4)));
		launchTypeCombo = new JComboBox(new String[]
				{
					"randomly",

			"at random, then sequentially", "sequentially"

				});
		// Restores the saved play-mode index, 0 meaning random.
		launchTypeCombo.setSelectedIndex(MediaShuffle.getIntegerOption("Play mode", 0));

		playInLoopCheckBox = new JCheckBox(Lang.get("in loop mode"));
		playInLoopCheckBox.setSelected(
				MediaShuffle.getBooleanOption("Loop", false));

		buttons.add(launchButton);
		buttons.add(launchSpinner);
		buttons.add(new JLabel(Lang.get("files")));
		buttons.add(launchTypeCombo);

		// The loop checkbox is added only for a VLC player path. VidThread passes a loop flag only
		// while that box is on screen.
		if (getMediaPlayer().indexOf("vlc.exe") > -1)
		{
			buttons.add(playInLoopCheckBox);
		}

		foldersList.setOpaque(false);

		JPanel wrap = new JDortelioBorderPanel(new BorderLayout());
		wrap.setOpaque(false);
		wrap.setBorder(BorderFactory.createEmptyBorder(4, 14, 4, 14));
		wrap.add(sp, BorderLayout.CENTER);

		this.add(wrap, BorderLayout.CENTER);
		this.add(topNav, BorderLayout.NORTH);
		this.add(buttons, BorderLayout.SOUTH);

		// The polling thread is started once, after the buttons it updates have been created.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new Enabler().start();
			}
		});

	}

	/**
	 * Polls every 100 ms for as long as the program runs, and sets the buttons on the event
	 * thread. Play is disabled with nothing ticked, Clear all with none ticked, and Select all
	 * with every box ticked.
	 */
	class Enabler extends Thread
	{

		@Override
		public void run()
		{
			while (true)
			{
				// Each pass queues its checks on the event thread because they read and change
				// Swing components.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if (!hasSelected()) launchButton.setEnabled(false);
						else launchButton.setEnabled(true);
						if (numSelected() == 0) clearAll.setEnabled(false);
						else clearAll.setEnabled(true);
						if (numSelected() == checkBoxes.size()) selectAll.setEnabled(false);
						else selectAll.setEnabled(true);
					}
				});
				pause();
			}
		}

		private void pause()
		{
			try
			{
				sleep(100);
			} catch (Exception ex)
			{
				ex.printStackTrace(System.err);
			}
		}
	}

	private void newSet()
	{
		// Example: spinner at 10, random mode, ticked folders holding 6 files in total: num is cut
		// to 6 so the no-repeat draw can finish; the sequential modes keep 10 and wrap within one
		// folder.
		vidsList = new StringBuffer();
		alreadyQueued = new HashMap<String, Boolean>();
		int queuedCt = 0;
		int num = ((Integer) launchSpinner.getValue()).intValue();
		int mediaCt = 0;
		// Counts are cached for the set so getInitial can skip empty or unticked folders without
		// scanning again.
		mediaCts = new int[checkBoxes.size()];
		for (int i = 0; i < checkBoxes.size(); i++)
		{
			mediaCts[i] = numMedia(i);
			mediaCt += mediaCts[i];
		}
		// Also catches the case where nothing is ticked, since unticked boxes count as 0.
		if (mediaCt == 0)
		{
			Dialogs.alert(Lang.get("The ticked folders hold no media files."));
			return;
		}
		// Random picks never repeat a file, so they stop when every file is taken.
		if (launchTypeCombo.getSelectedIndex() == 0) num = Math.min(num, mediaCt);
		// Each Play starts a fresh sequential set, whether or not the last launch succeeded.
		lastIndex = -1;
		lastDir = "";
		// Queues num files: the spinner's count, capped above for random picks.
		while (queuedCt < num)
		{
			queuedCt++;
			String fromName = "";
			// Mode 2 is sequential, 1 is random then sequential, and anything else is random.
			if (launchTypeCombo.getSelectedIndex() == 2)
			{
				fromName = getNextSequential();
			}
			else if (launchTypeCombo.getSelectedIndex() == 1) fromName = getNextRandomSequential();
			else fromName = getRandom();

			File fromFile = new File(fromName);
			System.out.println("");

			try
			{
				// Quoting keeps a path that contains spaces together as one argument.
				vidsList.append(" \"").append(fromFile.getAbsolutePath()).append("\"");
			} catch (Exception ex)
			{
				ex.printStackTrace(System.err);
			}
		}

		// The launch runs off the event thread; it reads vidsList and the loop checkbox from
		// there.
		new VidThread().start();

	}

	/**
	 * Media files under the folder of box i, or 0 when the box isn't ticked.
	 */
	private int numMedia(int i)
	{
		if (!checkBoxes.get(i).isSelected()) return 0;
		// Counts recursively, so files in nested subfolders are included.
		return listAllFiles(getFolderLocation() + "/" + checkBoxes.get(i).getText()).length;
	}

	private int numSelected()
	{
		int ct = 0;
		for (int i = 0; i < checkBoxes.size(); i++)
			if (checkBoxes.get(i).isSelected()) ct++;
		return ct;
	}

	class VidThread extends Thread
	{

		@Override
		public void run()
		{
			try
			{
				String post = "";
				// isShowing is true only if the loop box was added to the panel and the window is
				// on screen; otherwise no loop flag is passed.
				if (playInLoopCheckBox.isShowing())
				{
					if (playInLoopCheckBox.isSelected()) post = " --loop";
					else post = " --no-loop";
				}
				// Example: player C:\p\x.exe with two files gives "C:\p\x.exe" "C:\a.mp3"
				// "C:\b.mp3", plus --loop or --no-loop when the box is showing.
				String cmd = "\"" + getMediaPlayer() + "\"" + vidsList + post;
				System.out.println("cmd: " + cmd);
				Runtime.getRuntime().exec(cmd);
			} catch (Exception e)
			{
				// Launch failures, such as a missing executable, appear in a dialog as well as on
				// stderr.
				Dialogs.alert(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
	}

	private String getFromDir(String srcDir)
	{
		// Lists every media file under the chosen folder recursively, in listing order.
		File[] dirFiles = listAllFiles(getFolderLocation() + "/" + srcDir);

		// For n files, each index 0..n-1 is equally likely.
		int which = (int) (Math.random() * dirFiles.length);

		if (launchTypeCombo.getSelectedIndex() == 2 && lastIndex == -1) which = 0; //start with 0 index when creating new sequential set
		// Records the folder and position so getNextSequential can continue from this file.
		lastDir = srcDir;
		lastIndex = which;
		// Upper bound for the wraparound in getNextSequential.
		lastMaxIndex = dirFiles.length - 1;

		return dirFiles[which].getAbsolutePath();
	}
	private static String lastDir = "";
	private static int lastIndex = -1;
	private static int lastMaxIndex = 0;
	/**
	 * Media files per box, counted once at the start of each set, 0 for an unticked box.
	 */
	private int[] mediaCts;
	static ArrayList<File> allFilesList;

	private String getInitial()
	{
		// Sequential mode takes the first ticked folder that holds media files. Otherwise random
		// indexes are redrawn until such a folder is hit, so newSet first checks that one exists.
		int which = (int) (Math.random() * this.checkBoxes.size());


		if (launchTypeCombo.getSelectedIndex() == 2)
		{
			//select sequentially from checked

			for (which = 0; mediaCts[which] == 0; which++)
			{
			}
		} else
		{
			//pick rand folder from checked
			for (; mediaCts[which] == 0; which = (int) (Math.random() * this.checkBoxes.size()))
			{
			}
		}

		String srcDir = checkBoxes.get(which).getText();
		return getFromDir(srcDir);
	}

	private String getRandom()
	{
		String ret = getInitial();
		// Retries until an unused path comes up. alreadyQueued is reset at the start of each set.
		if (alreadyQueued.get(ret) != null) return getRandom();
		alreadyQueued.put(ret, Boolean.TRUE);
		return ret;
	}

	private String getNextRandomSequential()
	{
		// The first file of a set is a random pick; the rest follow it in order within the same
		// folder.
		if (lastIndex == -1) return getRandom();
		return getNextSequential();
	}

	private String getNextSequential()
	{
		// The first file of a set comes from getInitial, and getFromDir forces index 0 in mode 2.
		if (lastIndex == -1) return getInitial();
		lastIndex++;
		//loop to beginning
		if (lastIndex > lastMaxIndex) lastIndex = 0;
		// The folder is listed again on each call, and lastIndex indexes into this new listing.
		File[] dirFiles = listAllFiles(getFolderLocation() + "/" + lastDir);
		return dirFiles[lastIndex].getAbsolutePath();
	}

	private static File[] listAllFiles(String srcDir)
	{

		// listAll appends into this static list, which is replaced at the start of each call.
		allFilesList = new ArrayList<File>();
		listAll(srcDir);
		File[] ret = new File[allFilesList.size()];
		for (int i = 0; i < ret.length; i++) ret[i] = allFilesList.get(i);
		return ret;
	}

	private static void listAll(String srcDir)
	{
		File[] ret = new File(srcDir).listFiles();
		// Null for a folder that can't be read or is gone: it holds no files then.
		if (ret == null) return;
		for (int i = 0; i < ret.length; i++)
		{
			// Depth first: a subfolder's files are added at the point where that subfolder appears
			// in the listing.
			if (ret[i].isDirectory()) listAll(ret[i].getAbsolutePath());
			else if (isMediaFile(ret[i].getName())) allFilesList.add(ret[i]);
		}
	}

	private boolean hasSelected()
	{
		for (int i = 0; i < this.checkBoxes.size(); i++)
		if (this.checkBoxes.get(i).isSelected()) return true;
		return false;
	}

	private void selectChecks(boolean sel)
	{
		// Only the boxes change here; the Enabler updates the buttons on its next pass, within
		// about 100 ms.
		for (int i = 0; i < this.checkBoxes.size(); i++)
			checkBoxes.get(i).setSelected(sel);
	}

	public static void handleDonate()
	{
		BrowserLaunch.openURL("http://vendor.example/donate");
	}
	AboutBox aboutBox;

	public void showAboutBox()
	{
		// Created once and reused; the tray's About item comes here, while the Help menu's About
		// builds a new box each time.
		if (aboutBox == null)
		{
			JFrame mainFrame = MediaShuffle.getApplication().getMainFrame();
			aboutBox = new AboutBox(mainFrame);
			aboutBox.setLocationRelativeTo(mainFrame);
		}
		MediaShuffle.getApplication().show(aboutBox);
	}
}
