/*
 * Builds the About dialog, owned by the given frame, with the program's full name centred above a
 * centred Close button; pressing Close disposes the dialog.
 */
package com.dortelio.mediashuffle;

import com.dortelio.util.Lang;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The About box: the program's full name and a Close button.
 */
public class AboutBox extends JDialog
{

	public AboutBox(JFrame owner)
	{
		super(owner, Lang.get("About"));
		JLabel name = new JLabel(MediaShuffle.fullAppName, JLabel.CENTER);
		// The empty border sets the packed size: 20 px above the name, 10 below and 30 on each
		// side.
		name.setBorder(BorderFactory.createEmptyBorder(20, 30, 10, 30));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(new JButton(new AbstractAction(Lang.get("Close"))
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		}));
		getContentPane().add(name, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Packed before resizing is turned off, so the fixed size is the preferred size of the
		// name and button row.
		pack();
		setResizable(false);
	}
}
