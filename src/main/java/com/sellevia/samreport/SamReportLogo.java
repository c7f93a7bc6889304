/*
 * Builds and shows a startup window right away. It has a fixed-size logo image on the left and, in
 * the center, a read-only text area with product and contact text that does not wrap. Everything
 * is done in the constructor, including packing, showing and forcing an immediate repaint.
 */
package com.sellevia.samreport;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Create SAMreport startup window with logo.
 */

public class SamReportLogo extends JFrame {
    JLabel label;
	
    JTextArea ta;

    public SamReportLogo (String samrepHome) {
        String startup = new String
                (	"\n" +
                        "   SAMreport v3.7.1\n\n" +
                        "   Copyright 1999-2005, Example Software Corporation\n\n\n\n" +
                        "   Example Software Corporation, Example City\n\n" +
                        "   Telephone: (555) 010-0100, 9:00am-5:00pm PST\n" +
                        "   Email:      support@vendor.example\n" +
                        "   Fax:       (555) 010-0199\n" +
                        "   URL:       http://www.vendor.example"
                );

        setTitle("SAMreport Startup");
		
        label = new JLabel();
        // The logo is read from images under the samrepHome directory given by the caller.
        label = new JLabel( new ImageIcon(samrepHome + "/images/samlogo.gif"));
        label.setPreferredSize(new Dimension(272, 237));

        ta = new JTextArea(startup);
        ta.setLineWrap(false);
        ta.setEditable(false);
        ta.setPreferredSize(new Dimension(350, 238));
        getContentPane().add(label, BorderLayout.WEST);
        getContentPane().add(ta, BorderLayout.CENTER);

        pack();
        show();
        // Paints the window now, so that it appears before the caller goes on with startup work.
        update(getGraphics());  // to paint offscreen buffer
    }
}
