/*
 * Runs a Swing desktop application on the Swing Application Framework, loading user options from a
 * serialized file in a per-user state directory and saving the GUI's current settings back to it.
 * The options and GUI sit in static fields so other code can reach them. The constructor loads
 * options before startup builds the GUI, and saveOpts reads from that GUI, so it works only after
 * startup has run.
 */
package com.dortelio.mediashuffle;

import com.dortelio.util.Files;
import com.dortelio.util.Options;

import java.io.File;

import javax.swing.UIManager;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class MediaShuffle extends SingleFrameApplication {
  public static final String appName = "Media Shuffle";
  public static final String fullAppName = "Examplesoft Media Shuffle";
  public static Options opts = null;
  public static final String stateDirname = System.getProperty("user.home") + "/.ExamplesoftMediaShuffle";
  public static final String optsFilename = stateDirname + "/opts.dat";

  public static AppGUI gui;

  public static void main(String[] args) {
    launch(MediaShuffle.class, args);
  }

  public MediaShuffle() {
    init();
  }

  /**
   * A new state directory means no saved options exist yet, so defaults are used; otherwise the
   * options file is read only if it exists.
   */
  private void init() {
    File stateDir = new File(stateDirname);
    if (!stateDir.exists()) {
      stateDir.mkdir();
      opts = new Options();
    } else {
      if ((new File(optsFilename)).exists()) opts =
        (Options) Files.getSerializedObject(optsFilename);
    }
    // Covers a missing options file and any null result from loading.
    if (opts == null) opts = new Options();
  }

  /**
   * Copies each setting from the GUI into the option maps, then writes the whole object to the
   * options file.
   */
  public static void saveOpts() {
    opts.strings.put("Source media folder", gui.getFolderLocation());
    opts.strings.put("Media player", gui.getMediaPlayer());
    opts.integers.put("Num files", gui.getNumFiles());
    opts.integers.put("Play mode", gui.getPlayMode());
    opts.booleans.put("Loop", gui.getLoop());
    Files.putSerializedObject(optsFilename, opts);
  }

  public static void shutDown() {
    saveOpts();
    System.exit(0);
  }

  public static boolean getBooleanOption(String name, boolean initVal) {
    Boolean ret = (Boolean) opts.booleans.get(name);
    if (ret == null) ret = initVal;
    return ret;
  }

  public static String getStringOption(String name, String initVal) {
    String ret = (String) opts.strings.get(name);
    if (ret == null) ret = initVal;
    return ret;
  }

  /**
   * Returns the stored value, or initVal when the name is absent; for example,
   * getIntegerOption("Num files", 10) gives 10 before any save.
   */
  public static int getIntegerOption(String name, int initVal) {
    return (opts.integers.get(name) != null)? (Integer) opts.integers.get(name): initVal;
  }

  @Override
  protected void startup() {
    try { // Set look and feel
      UIManager.setLookAndFeel("com.dortelio.plaf.DortelioLookAndFeel");
    } catch ( Exception e ) {
      e.printStackTrace(System.err);
    }
    gui = new AppGUI();
    this.show(new AppFrameView(this));
    getMainFrame().setMinimumSize(new java.awt.Dimension(400, 400));
  }

  @Override
  protected void shutdown() {
    saveOpts();
  }

  /**
   * A convenient static getter for the application instance.
   * @return the instance of MediaShuffle
   */
  public static MediaShuffle getApplication() {
    return Application.getInstance(MediaShuffle.class);
  }

}
