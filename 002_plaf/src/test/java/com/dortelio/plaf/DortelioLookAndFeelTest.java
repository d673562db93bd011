/*
 * Installs the look and feel once for the class, then checks its delegates by painting components
 * off screen into transparent ARGB images and counting pixels of exact theme colours. Radio
 * buttons and radio menu items go through the same four-state check; sliders are checked for thumb
 * and track colours and for their label colour inside a popup; the panel gradient, outlined border
 * panel and menu bar are checked at chosen pixels.
 */
package com.dortelio.plaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

public class DortelioLookAndFeelTest {

	@BeforeClass
	public static void install() throws Exception {
		UIManager.setLookAndFeel("com.dortelio.plaf.DortelioLookAndFeel");
	}

	static BufferedImage paint(JComponent c, int w, int h) throws Exception {
		c.setSize(w, h);
		// let the delegate handle the resize before painting
		SwingUtilities.invokeAndWait(() -> { });
		// The image starts fully transparent, so any pixel the component leaves unpainted reads 0.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.createGraphics();
		c.paint(g);
		g.dispose();
		return img;
	}

	static int count(BufferedImage img, Color col) {
		int n = 0;
		// Compares full ARGB values, so an antialiased pixel blended with another colour is not
		// counted.
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == col.getRGB()) n++;
		return n;
	}

	// Selected shows the selection dot; disabled draws in the disabled colour, with a dot when selected.
	static void assertStateImages(AbstractButton b) throws Exception {
		b.setSelected(true);
		assertTrue(count(paint(b, 40, 20), DortelioLookAndFeel.selectionBackgroundCol) > 0);
		b.setSelected(false);
		assertEquals(0, count(paint(b, 40, 20), DortelioLookAndFeel.selectionBackgroundCol));
		b.setEnabled(false);
		// The disabled colour's count without selection is the baseline; the selected dot must add
		// pixels of that colour instead of the selection colour.
		int unselected = count(paint(b, 40, 20), DortelioLookAndFeel.buttonBorderDisabledCol);
		b.setSelected(true);
		BufferedImage selected = paint(b, 40, 20);
		assertEquals(0, count(selected, DortelioLookAndFeel.selectionBackgroundCol));
		assertTrue(count(selected, DortelioLookAndFeel.buttonBorderDisabledCol) > unselected);
	}

	@Test
	public void job11RadioButtonsPaintTheirOwnImagesAndHonourACustomIcon() throws Exception {
		JRadioButton b = new JRadioButton();
		assertTrue(b.getUI() instanceof DortelioRadioButtonUI);
		assertStateImages(b);

		BufferedImage red = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics g = red.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 16, 16);
		g.dispose();
		JRadioButton custom = new JRadioButton(new ImageIcon(red), true);
		// The 16 by 16 red icon replaces the delegate's own images: all 256 of its pixels come out
		// unchanged.
		assertEquals(256, count(paint(custom, 40, 20), Color.RED));
	}

	@Test
	public void job12RadioMenuItemsPaintTheirOwnImages() throws Exception {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem();
		assertTrue(item.getUI() instanceof DortelioRadioButtonMenuItemUI);
		assertStateImages(item);
	}

	@Test
	public void job13SlidersPaintTheirThumbsTrackAndBlackLabelsInALightPopup() throws Exception {
		JSlider h = new JSlider(JSlider.HORIZONTAL);
		assertTrue(h.getUI() instanceof DortelioSliderUI);
		BufferedImage img = paint(h, 200, 40);
		assertTrue(count(img, DortelioLookAndFeel.selectionBackgroundCol) > 0);
		// The track is painted in light gray.
		assertTrue(count(img, Color.LIGHT_GRAY) > 0);
		assertTrue(count(paint(new JSlider(JSlider.VERTICAL), 40, 200),
				DortelioLookAndFeel.selectionBackgroundCol) > 0);

		JLabel inPopup = new JLabel("0");
		JLabel outside = new JLabel("0");
		for (JLabel label : new JLabel[] { inPopup, outside }) {
			JSlider s = new JSlider();
			Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
			labels.put(0, label);
			s.setLabelTable(labels);
			s.setPaintLabels(true);
			label.setForeground(Color.RED);
			// Only this slider goes into a popup menu; painting it makes its label black, while
			// the same red label outside keeps its colour.
			if (label == inPopup) new JPopupMenu().add(s);
			paint(s, 200, 60);
		}
		assertEquals(Color.BLACK, inPopup.getForeground());
		assertEquals(Color.RED, outside.getForeground());
	}

	@Test
	public void job14PanelGradientBorderPanelAndMenuBar() throws Exception {
		JPanel p = new JPanel();
		DortelioPanelUI.applyBackgroundGradient(p);
		p.setBackground(new Color(200, 200, 200));
		BufferedImage img = paint(p, 10, 100);
		// The gradient runs from 200 at the top to 200 × 0.8 = 160 at the bottom edge; the bounds
		// leave two units of slack for the gradient's steps.
		assertTrue(new Color(img.getRGB(5, 0)).getRed() >= 198);
		assertTrue(new Color(img.getRGB(5, 99)).getRed() <= 162);

		JPanel border = new JDortelioBorderPanel(new BorderLayout());
		border.setOpaque(false);
		// With insets 14 left and right and 4 top and bottom, the outline is drawn at x = 7, y =
		// 2, 85 wide and 45 tall, so its left side passes (7, 25) and its top side (50, 2).
		border.setBorder(BorderFactory.createEmptyBorder(4, 14, 4, 14));
		img = paint(border, 100, 50);
		assertEquals(DortelioLookAndFeel.foregroundCol.getRGB(), img.getRGB(7, 25));
		assertEquals(DortelioLookAndFeel.foregroundCol.getRGB(), img.getRGB(50, 2));
		// Not opaque, so the middle stays transparent.
		assertEquals(0, img.getRGB(50, 25));

		img = paint(new JDortelioMenuBar(), 50, 20);
		assertEquals(DortelioLookAndFeel.popupMenuBackgroundCol.getRGB(), img.getRGB(25, 10));
	}
}
