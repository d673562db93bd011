/*
 * Drives the running program through its Swing components. start builds a tree of empty files
 * under the test home, writes stored options into the program's options file, captures standard
 * output, then starts the program and waits for its window. The jobs share that one window, panel
 * and captured output, and several restore what they change so later jobs find the state they
 * expect, which is why the run order is fixed by name. Each read or change of a component goes
 * through onEdt or waitFor, and dialogs opened by a click are found among the showing windows and
 * closed before a job goes on.
 */
package com.dortelio.mediashuffle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortelio.plaf.JDortelioMenuBar;
import com.dortelio.util.Files;
import com.dortelio.util.Options;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One test a job, run in order against the program started once, as its main method starts it.
 * user.home is a folder under target (see the pom).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MediaShuffleTest
{

	static File home = new File(System.getProperty("user.home"));
	/**
	 * Media is the root folder in the stored options; rock is the folder that sequential plays
	 * must stay inside; the two player files only need to exist.
	 */
	static File media = new File(home, "Media");
	static File rock = new File(media, "Rock");
	static File vlc = new File(home, "VLC/vlc.exe");
	static File wmplayer = new File(home, "WMP/wmplayer.exe");
	/**
	 * Collects what the program prints once start redirects standard output; play resets it before
	 * each launch and reads the printed command line from it.
	 */
	static ByteArrayOutputStream out = new ByteArrayOutputStream();
	static AppGUI gui;
	static JFrame frame;

	@BeforeClass
	public static void start() throws Exception
	{
		// Each file is created empty. Rock mixes an upper-case extension, a subfolder and two
		// names that job05 shows are not played; Empty has no media file at any depth; Other and
		// Mixed both hold X and Y, so the two roots differ only by path.
		for (String f : new String[] {"Media/Rock/a.mp3", "Media/Rock/b.MP3", "Media/Rock/live/c.wav",
				"Media/Rock/notes.txt", "Media/Rock/clip.mp4x", "Media/Jazz/d.ogg", "Media/Talk/e.wma",
				"Other/X/f.mp3", "Other/Y/g.mp3", "Mixed/X/f.mp3", "Mixed/Y/g.mp3", "Mixed/Empty/sub/notes.txt",
				"VLC/vlc.exe", "WMP/wmplayer.exe"})
		{
			new File(home, f).getParentFile().mkdirs();
			new File(home, f).createNewFile();
		}
		// The state folder must exist before the options file is written into it, or
		// putSerializedObject only prints the failure.
		new File(MediaShuffle.stateDirname).mkdirs();
		Options stored = new Options();
		stored.strings.put("Source media folder", media.getPath());
		stored.strings.put("Media player", vlc.getPath());
		// Five files, mode 2 and loop on are the values job01 reads back from the panel.
		stored.integers.put("Num files", 5);
		stored.integers.put("Play mode", 2);
		stored.booleans.put("Loop", true);
		Files.putSerializedObject(MediaShuffle.optsFilename, stored);
		// Auto-flush sends each println to out at once; it is set before main so startup output is
		// captured too.
		System.setOut(new PrintStream(out, true));

		MediaShuffle.main(new String[0]);
		// The menu bar is the last thing waited for; null keeps waitFor polling until the frame
		// has one.
		frame = waitFor(() -> MediaShuffle.getApplication().getMainFrame().getJMenuBar() != null
				? MediaShuffle.getApplication().getMainFrame() : null);
		gui = MediaShuffle.gui;
	}

	@Test
	public void job01StartShowsTheWindowTrayAndStoredOptions() throws Exception
	{
		assertEquals("Dortelio", UIManager.getLookAndFeel().getName());
		assertEquals("Media - Northwind Media Shuffle", frame.getTitle());
		assertTrue(frame.getJMenuBar() instanceof JDortelioMenuBar);
		assertEquals("File View Help", menu(0).getText() + " " + menu(1).getText() + " " + menu(2).getText());
		// Exactly one tray icon, which job10 takes by index 0.
		assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
		// All three subfolders of Media are listed and ticked after start, in sorted order here
		// because ticked() sorts.
		assertEquals(Arrays.asList("Jazz", "Rock", "Talk"), ticked());
		assertEquals(Arrays.asList(5, 2, true), Arrays.asList(gui.getNumFiles(), gui.getPlayMode(), gui.getLoop()));
		assertEquals(vlc.getPath(), gui.mediaPlayerTextField.getText());
		// The loop box is on screen with the stored player, which job05 relies on for the loop
		// flag.
		assertTrue(gui.playInLoopCheckBox.isShowing());

		// with no system tray the window still starts
		Process noTray = new ProcessBuilder("xvfb-run", "-a", System.getProperty("java.home") + "/bin/java",
				"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), MediaShuffleTest.class.getName())
				.redirectErrorStream(true).start();
		// The "\A" delimiter makes next() return all the output, which ends only when the child
		// exits; errors are merged into the same stream, so a failing child's trace shows in the
		// assertion message.
		String log = new Scanner(noTray.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(log, log.contains("started: Media - Northwind Media Shuffle"));
	}

	/**
	 * Started by job01 on a display with no system tray: prints the title once the window is set
	 * up.
	 */
	public static void main(String[] args) throws Exception
	{
		try
		{
			// Runs as a separate process under a virtual display, so it starts the program the
			// same way with the same home and class path.
			MediaShuffle.main(args);
			System.out.println("started: " + waitFor(() -> MediaShuffle.getApplication().getMainFrame().getJMenuBar() != null
					? MediaShuffle.getApplication().getMainFrame().getTitle() : null));
		} finally
		{
			// Exit in finally ends the child even when waitFor times out, since the window's
			// threads would otherwise keep it alive and job01 would wait for its output forever.
			System.exit(0);
		}
	}

	@Test
	public void job02ChoosingTheRootFolderRebuildsTheListAndTitle() throws Exception
	{
		// One box is unticked first, so a cancelled choice is shown to leave the list as it was
		// rather than rebuild it with every box ticked.
		onEdt(() -> { gui.checkBoxes.get(0).setSelected(false); return null; });
		browse(gui.folderLocationTextField, null);
		assertEquals(2, ticked().size());
		assertEquals("Media - Northwind Media Shuffle", frame.getTitle());

		// Choosing another root replaces the list with that folder's subfolders, all ticked, and
		// the title takes the folder's name.
		browse(gui.folderLocationTextField, new File(home, "Other"));
		assertEquals(Arrays.asList("X", "Y"), ticked());
		assertEquals("Other - Northwind Media Shuffle", frame.getTitle());
		// Back to Media for the later jobs.
		browse(gui.folderLocationTextField, media);
		assertEquals("Media - Northwind Media Shuffle", frame.getTitle());
	}

	@Test
	public void job03ChoosingThePlayerShowsItAndKeepsTheTitle() throws Exception
	{
		browse(gui.mediaPlayerTextField, wmplayer);
		assertEquals(wmplayer.getPath(), gui.mediaPlayerTextField.getText());
		assertEquals("Media - Northwind Media Shuffle", frame.getTitle());
		// The first player is put back, so job05's loop flag still applies.
		browse(gui.mediaPlayerTextField, vlc);
	}

	@Test
	public void job04SelectAllAndClearAllAreEnabledOnlyWhenTheyCanAct() throws Exception
	{
		// Clearing all leaves no folder to play, so Launch and Clear all must turn off.
		onEdt(() -> { gui.clearAll.doClick(); return null; });
		assertEquals(0, ticked().size());
		// Polled rather than asserted once, so the buttons are read after any updates the change
		// has queued.
		waitFor(() -> !gui.launchButton.isEnabled() && !gui.clearAll.isEnabled() && gui.selectAll.isEnabled());
		onEdt(() -> { gui.checkBoxes.get(0).setSelected(true); return null; });
		waitFor(() -> gui.launchButton.isEnabled() && gui.clearAll.isEnabled() && gui.selectAll.isEnabled());
		onEdt(() -> { gui.selectAll.doClick(); return null; });
		// Media holds three subfolders, so Select all ticks three and then has nothing left to do.
		assertEquals(3, ticked().size());
		waitFor(() -> gui.launchButton.isEnabled() && gui.clearAll.isEnabled() && !gui.selectAll.isEnabled());
	}

	@Test
	public void job05PlayQueuesTheCountInEachModeAndShowsAFailedLaunch() throws Exception
	{
		// Rock and Jazz together hold four media files: a.mp3, b.MP3, live/c.wav and d.ogg;
		// notes.txt and clip.mp4x are not among them.
		tick("Rock", "Jazz");
		// Random mode with a count equal to the number of files: the set check shows each of the
		// four is picked.
		List<String> random = play(gui, 0, 4);
		assertEquals(new HashSet<String>(Arrays.asList(path("Rock/a.mp3"), path("Rock/b.MP3"),
				path("Rock/live/c.wav"), path("Jazz/d.ogg"))), new HashSet<String>(random));

		tick("Rock");
		// Mode 2 over Rock's three files: four picks run through all three and the fourth repeats
		// the first, and a second run gives the same list.
		List<String> sequential = play(gui, 2, 4);
		assertRunsThroughRockAndWraps(sequential);
		assertEquals(sequential, play(gui, 2, 4));
		// Mode 1 must also cover the three before repeating; only that shape is checked, not the
		// order.
		assertRunsThroughRockAndWraps(play(gui, 1, 4));
		assertTrue(lastCmd.endsWith("\" --loop"));

		// a player without the loop box on screen gets no loop flag
		MediaShuffle.opts.strings.put("Media player", wmplayer.getPath());
		// A second panel built while the options name the other player; the option is put back at
		// once, so later plays on gui use the first player.
		AppGUI other = onEdt(AppGUI::new);
		MediaShuffle.opts.strings.put("Media player", vlc.getPath());
		play(other, 2, 1);
		assertTrue(lastCmd.startsWith("cmd: \"" + wmplayer.getPath() + "\""));
		assertTrue(lastCmd.endsWith("\""));

		// empty and vanished ticked folders are passed over, random picks stop once each file is
		// taken, and with no media files at all Play says so
		File mixed = new File(home, "Mixed");
		// Gone exists only while the list is built and is then removed, so a ticked folder has
		// vanished by the time Play runs.
		new File(mixed, "Gone").mkdir();
		browse(gui.folderLocationTextField, mixed);
		new File(mixed, "Gone").delete();
		// the list follows the folder listing's order: sorted here so Empty and Gone come first
		onEdt(() -> { gui.checkBoxes.sort((a, b) -> a.getText().compareTo(b.getText())); return null; });
		tick("Empty", "Gone", "X");
		String f = new File(mixed, "X/f.mp3").getAbsolutePath();
		// Empty and Gone add nothing, so two sequential picks from X's single file give f twice.
		assertEquals(Arrays.asList(f, f), play(gui, 2, 2));
		tick("Empty", "Gone", "X", "Y");
		// Only two media files exist in the ticked folders, so asking for three yields two; they
		// are sorted before comparing.
		List<String> capped = play(gui, 0, 3);
		capped.sort(null);
		assertEquals(Arrays.asList(f, new File(mixed, "Y/g.mp3").getAbsolutePath()), capped);
		tick("Empty", "Gone");
		// A modal message opened by the click returns only when closed, so the click is queued
		// rather than awaited through onEdt, which would time out.
		SwingUtilities.invokeLater(gui.launchButton::doClick);
		JOptionPane none = waitFor(() -> showing(JOptionPane.class, p -> true));
		assertEquals("The ticked folders hold no media files.", none.getMessage());
		onEdt(() -> { SwingUtilities.getWindowAncestor(none).dispose(); return null; });
		// Media and all three ticks are put back for the later jobs.
		browse(gui.folderLocationTextField, media);
		tick("Jazz", "Rock", "Talk");
	}

	@Test
	public void job06OptionsSavedAreRestoredAtTheNextStart() throws Exception
	{
		onEdt(() -> {
			gui.launchSpinner.setValue(9);
			gui.launchTypeCombo.setSelectedIndex(1);
			gui.playInLoopCheckBox.setSelected(false);
			gui.mediaPlayerTextField.setText(wmplayer.getPath());
			// Saved on the event thread right after the panel changes, which the next panel must
			// then show.
			MediaShuffle.saveOpts();
			return null;
		});
		// Cleared so the options the new instance holds can only come from the file just saved.
		MediaShuffle.opts = null;
		new MediaShuffle();
		// A new panel shows the reloaded values: 9 files, mode 1, loop off, the other player, and
		// Media as root.
		AppGUI next = onEdt(AppGUI::new);
		assertEquals(Arrays.asList(9, 1, false, wmplayer.getPath(), media.getPath()), Arrays.asList(next.getNumFiles(),
				next.getPlayMode(), next.getLoop(), next.getMediaPlayer(), next.getFolderLocation()));

		// a file that can't be decoded gives new options
		try (FileOutputStream f = new FileOutputStream(MediaShuffle.optsFilename))
		{
			// These bytes lack a serialization header, so reading them fails and
			// getSerializedObject returns null.
			f.write("not options".getBytes(StandardCharsets.UTF_8));
		}
		new MediaShuffle();
		assertTrue(MediaShuffle.opts.strings.isEmpty());
		// Saving the fresh options leaves a readable file for the later jobs.
		MediaShuffle.saveOpts();
	}

	@Test
	public void job07AppSettingsHidesAndShowsTheSettingsFields() throws Exception
	{
		JMenu view = menu(1);
		// The first View item toggles the settings fields; the stored option follows, overriding
		// the default of true.
		onEdt(() -> { view.getItem(0).doClick(); return null; });
		assertFalse(gui.browseTexts.isVisible());
		assertFalse(MediaShuffle.getBooleanOption("View app settings", true));
		// A second click shows the fields again for the later jobs.
		onEdt(() -> { view.getItem(0).doClick(); return null; });
		assertTrue(gui.browseTexts.isVisible());
	}

	@Test
	public void job08AboutOpensFromTheMenuAndTheTrayAndCloses() throws Exception
	{
		onEdt(() -> { menu(2).getItem(0).doClick(); return null; });
		closeAboutBox();
		// The tray's About item has no click to simulate, so its listeners are called directly.
		fire(AppFrameView.trayAbout);
		closeAboutBox();
	}

	@Test
	public void job09DonateOpensTheDonationPageInTheBrowser() throws Exception
	{
		File url = new File("target/browser-url.txt");
		// Deleted first so the wait sees only what this click writes.
		url.delete();
		onEdt(() -> { menu(0).getItem(0).doClick(); return null; });
		waitFor(() -> url.length() > 0);
		assertEquals("http://vendor.example/donate\n", new String(java.nio.file.Files.readAllBytes(url.toPath())));
	}

	@Test
	public void job10TrayClickHidesAndShowsTheWindowAndRestoreIsListedWhileHidden() throws Exception
	{
		// The one tray icon checked in job01.
		TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
		// A left click while the window is showing hides it and sets the notified flag.
		leftClick(icon);
		assertFalse(frame.isVisible());
		assertTrue(AppFrameView.trayNotified);
		// While hidden, Restore leads the popup; "-" is the label AWT gives a separator.
		assertEquals("Restore About - Exit", trayMenu(icon));
		fire(AppFrameView.trayRestore);
		assertTrue(frame.isVisible());
		assertEquals("About - Exit", trayMenu(icon));
		// Two more clicks hide the window and show it again, ending with it visible.
		leftClick(icon);
		leftClick(icon);
		assertTrue(frame.isVisible());
	}

	static String lastCmd;

	/**
	 * Plays on the given panel and returns the files of the printed command line. The launch of
	 * the Windows command line fails here, so its error dialog is checked and closed.
	 */
	static List<String> play(AppGUI g, int mode, int count) throws Exception
	{
		// Reset so only this launch's command line is read back.
		out.reset();
		onEdt(() -> {
			g.launchTypeCombo.setSelectedIndex(mode);
			g.launchSpinner.setValue(count);
			g.launchButton.doClick();
			return null;
		});
		// The message begins the way an IOException from a process that cannot start does.
		JOptionPane error = waitFor(() -> showing(JOptionPane.class, p -> true));
		assertTrue(error.getMessage().toString().startsWith("Cannot run program"));
		onEdt(() -> { SwingUtilities.getWindowAncestor(error).dispose(); return null; });
		lastCmd = out.toString().trim();
		// For cmd: "p" "f1" "f2" --loop the split gives [cmd: , p, space, f1, space, f2,  --loop],
		// so files sit at indexes 3, 5 and on; a trailing quote leaves only dropped empty strings.
		String[] quoted = lastCmd.split("\"");
		List<String> files = new ArrayList<String>();
		for (int i = 3; i < quoted.length; i += 2) files.add(quoted[i]);
		return files;
	}

	static void assertRunsThroughRockAndWraps(List<String> files)
	{
		// Needs at least four files: Rock holds three, so the first three must all differ and the
		// fourth wraps to the first.
		assertEquals(3, new HashSet<String>(files.subList(0, 3)).size());
		assertEquals(files.get(0), files.get(3));
		for (String f : files) assertTrue(f, f.startsWith(rock.getAbsolutePath()));
	}

	static String path(String inMedia)
	{
		return new File(media, inMedia).getAbsolutePath();
	}

	static void tick(String... names) throws Exception
	{
		List<String> wanted = Arrays.asList(names);
		onEdt(() -> {
			// Ticks exactly the named boxes and unticks every other one; a name with no box is
			// ignored.
			for (JCheckBox c : gui.checkBoxes) c.setSelected(wanted.contains(c.getText()));
			return null;
		});
	}

	static List<String> ticked() throws Exception
	{
		return onEdt(() -> {
			List<String> names = new ArrayList<String>();
			for (JCheckBox c : gui.checkBoxes) if (c.isSelected()) names.add(c.getText());
			// Sorted, so comparisons don't depend on the order of the list.
			names.sort(null);
			return names;
		});
	}

	static JMenu menu(int i)
	{
		return frame.getJMenuBar().getMenu(i);
	}

	static String trayMenu(TrayIcon icon)
	{
		String labels = "";
		// Labels joined by single spaces, e.g. Restore, About, - and Exit give "Restore About -
		// Exit".
		for (int i = 0; i < icon.getPopupMenu().getItemCount(); i++) labels += " " + icon.getPopupMenu().getItem(i).getLabel();
		return labels.trim();
	}

	static void leftClick(TrayIcon icon) throws Exception
	{
		// A MOUSE_CLICKED event, one click of button 1 at 0,0, handed straight to the icon's
		// listeners; the frame only serves as its source.
		MouseEvent click = new MouseEvent(frame, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
		onEdt(() -> {
			for (MouseListener l : icon.getMouseListeners()) l.mouseClicked(click);
			return null;
		});
	}

	static void fire(java.awt.MenuItem item) throws Exception
	{
		onEdt(() -> {
			// Each listener gets an ActionEvent with id 0 and an empty command.
			for (ActionListener l : item.getActionListeners()) l.actionPerformed(new ActionEvent(item, 0, ""));
			return null;
		});
	}

	static void closeAboutBox() throws Exception
	{
		AboutBox box = waitFor(() -> showing(AboutBox.class, b -> true));
		// The box must show the full name; the first button found is its Close button, and the
		// wait ends once the box is gone.
		assertTrue(find(box, JLabel.class, l -> MediaShuffle.fullAppName.equals(l.getText())) != null);
		onEdt(() -> { find(box, JButton.class, b -> true).doClick(); return null; });
		waitFor(() -> !box.isShowing());
	}

	/**
	 * Clicks the Browse button of the field, then chooses the file in the file dialog, or cancels
	 * it for null.
	 */
	static void browse(JTextField field, File choice) throws Exception
	{
		// The Browse button is told apart by the field its action holds, so each text field finds
		// its own button.
		JButton button = onEdt(() -> find(gui, JButton.class, b -> b.getAction() instanceof AppGUI.BrowseSelectionAction
				&& ((AppGUI.BrowseSelectionAction) b.getAction()).field == field));
		// The file dialog is modal, so the click is queued rather than awaited.
		SwingUtilities.invokeLater(button::doClick);
		JFileChooser chooser = waitFor(() -> showing(JFileChooser.class, c -> true));
		onEdt(() -> {
			if (choice == null) chooser.cancelSelection();
			else
			{
				chooser.setSelectedFile(choice);
				chooser.approveSelection();
			}
			return null;
		});
		// Waiting for the dialog to close lets the caller read the field and list as the choice
		// left them.
		waitFor(() -> !chooser.isShowing());
	}

	static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test)
	{
		// Depth-first, checking a component before its children; the first match wins, and null
		// means none.
		if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
		if (root instanceof Container) for (Component c : ((Container) root).getComponents())
		{
			T found = find(c, type, test);
			if (found != null) return found;
		}
		return null;
	}

	static <T extends Component> T showing(Class<T> type, Predicate<T> test)
	{
		for (Window w : Window.getWindows())
		{
			// Hidden windows are skipped, so disposed dialogs that getWindows still lists are not
			// found again.
			T found = w.isShowing() ? find(w, type, test) : null;
			if (found != null) return found;
		}
		return null;
	}

	static <T> T onEdt(Callable<T> c) throws Exception
	{
		FutureTask<T> task = new FutureTask<T>(c);
		SwingUtilities.invokeLater(task);
		// Waits at most ten seconds: a timeout throws TimeoutException and a failure inside c
		// comes back wrapped in ExecutionException; called from the event thread itself, it always
		// times out.
		return task.get(10, TimeUnit.SECONDS);
	}

	/**
	 * Polls on the event thread for up to ten seconds until the value is neither null nor false.
	 */
	static <T> T waitFor(Callable<T> c) throws Exception
	{
		// 100 polls with 100 ms between them, plus the time each poll takes on the event thread.
		for (int i = 0; i < 100; i++)
		{
			T value = onEdt(c);
			// A Boolean false counts as not ready, so condition lambdas and lookup lambdas share
			// this method.
			if (value != null && !Boolean.FALSE.equals(value)) return value;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}
}
