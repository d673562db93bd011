/*
 * Sets the look and feel before any component exists, then builds a window on the event thread
 * that shows each custom delegate in several states: a menu of grouped radio items, four radio
 * buttons covering selected and disabled in each combination, and a horizontal and a vertical
 * slider labelled at both ends.
 */
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Shows the Dortelio look and feel's radio buttons, radio-button menu items and sliders.
 * Run it with: java -cp 002_plaf/target/dortelio-plaf.jar 002_plaf/example/DortelioExample.java
 */
public class DortelioExample {

	public static void main(String[] args) throws Exception {
		// Set before show runs, so each component created there gets the new delegates.
		UIManager.setLookAndFeel("com.dortelio.plaf.DortelioLookAndFeel");
		SwingUtilities.invokeLater(DortelioExample::show);
	}

	private static void show() {
		JFrame frame = new JFrame("Dortelio look and feel");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("Speed");
		ButtonGroup speeds = new ButtonGroup();
		for (String s : new String[] { "Slow", "Normal", "Fast" }) {
			// Normal starts selected; the group keeps at most one item selected.
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(s, s.equals("Normal"));
			// Fast is disabled, so the menu also shows the disabled item image.
			item.setEnabled(!s.equals("Fast"));
			speeds.add(item);
			menu.add(item);
		}
		menuBar.add(menu);
		frame.setJMenuBar(menuBar);

		// Four rows, one column: one radio button per state.
		JPanel radios = new JPanel(new GridLayout(4, 1));
		radios.setBorder(BorderFactory.createTitledBorder("Radio buttons"));
		radios.add(new JRadioButton("Selected", true));
		radios.add(new JRadioButton("Unselected"));
		JRadioButton disabled = new JRadioButton("Disabled");
		disabled.setEnabled(false);
		radios.add(disabled);
		JRadioButton disabledSelected = new JRadioButton("Disabled selected", true);
		disabledSelected.setEnabled(false);
		radios.add(disabledSelected);

		JPanel sliders = new JPanel();
		sliders.setBorder(BorderFactory.createTitledBorder("Sliders"));
		sliders.add(slider(JSlider.HORIZONTAL));
		sliders.add(slider(JSlider.VERTICAL));

		JPanel content = new JPanel(new GridLayout(1, 2));
		content.add(radios);
		content.add(sliders);
		frame.setContentPane(content);
		frame.pack();
		frame.setVisible(true);
	}

	private static JSlider slider(int orientation) {
		// Range 0..100 starting at 40, with labels only at the two ends.
		JSlider slider = new JSlider(orientation, 0, 100, 40);
		Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
		labels.put(0, new JLabel("Low"));
		labels.put(100, new JLabel("High"));
		slider.setLabelTable(labels);
		slider.setPaintLabels(true);
		return slider;
	}
}
