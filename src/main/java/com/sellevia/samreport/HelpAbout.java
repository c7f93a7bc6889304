/*
 * Shows the configuration information in a scrollable option dialog and can save it to a file. The
 * text joins aboutBlurb and installationInfo, which reads JVM and OS system properties plus fields
 * of the ReportSpecification. The first dialog button opens a file chooser that is created once
 * and then reused. The text is written through FileUtil using the specification's characterMap. A
 * failed write is reported on the specification's status output instead of being thrown.
 */
package com.sellevia.samreport;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpAbout
{
    ReportSpecification spec;
    JFrame mainFrame;
    /**
     * Its initial text is replaced on every showAbout call.
     */
    JTextArea aboutText = new JTextArea("Original Contents");
    StringBuffer versionStatus = new StringBuffer();
    /**
     * Platform line separator, used between the lines of the report and appended before saving.
     */
    static final String lineSep =
        System.getProperties().getProperty("line.separator");

    String javaVendor = System.getProperty("java.vendor");
    /**
     * Created the first time the user saves and reused on later saves.
     */
    JFileChooser fileChooser;
    /**
     * Read when this object is constructed; installationInfo reports this value.
     */
    String javaVersion = System.getProperty("java.version");
    
    public HelpAbout(JFrame parent, ReportSpecification mySpec)
    {
        mainFrame = parent;
        spec=mySpec;
    }
    
    public void showAbout()
    {

        aboutText.setText(
            new String(aboutBlurb() + lineSep +
                       lineSep + installationInfo()));    
        JScrollPane aboutTextScrollPane = new JScrollPane(aboutText);
        GridBagLayout gbc = new GridBagLayout();
        GridBagConstraints ct = new GridBagConstraints();

        // BOTH fill with weight 1 on each axis lets the scroll pane grow with the panel.
        ct.fill = GridBagConstraints.BOTH;
        ct.anchor = GridBagConstraints.NORTHWEST;
        ct.weightx = 1;
        ct.weighty = 1;
        gbc.setConstraints(aboutTextScrollPane,ct);
        JPanel jp=new JPanel();
        jp.setLayout(gbc);
        jp.add(aboutTextScrollPane);
        // Fixed 350x200 preferred size from getPrefSize; the scroll bars appear only when the text
        // overflows it.
        aboutTextScrollPane.setPreferredSize(getPrefSize());
        aboutTextScrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        aboutTextScrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);


        Object[] userOptions = {"Save to File", "Cancel"};

        // The option array has two entries, so "Save to File" returns 0 (YES_OPTION) and Cancel
        // returns 1; closing the dialog returns CLOSED_OPTION, and nothing is saved.
        int actionBtnClicked =
            JOptionPane.showOptionDialog(mainFrame, jp,
                                         "SAMreport Configuration Information",
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.INFORMATION_MESSAGE,
                                         null,
                                         userOptions,
                                         userOptions[0]);

        if (actionBtnClicked == JOptionPane.YES_OPTION)
        {
            if (fileChooser == null)
            {
                fileChooser = new JFileChooser();
                fileChooser.setDialogTitle(
                    "Save SAMreport Configuration Information");
            }

            if (fileChooser.showSaveDialog(mainFrame) ==
                JFileChooser.APPROVE_OPTION)
            {
                File file = fileChooser.getSelectedFile();

                // Returns without saving when the chooser approved but gave no file.
                if (file == null)
                    return;
                try
                {
                    // Ends the saved file with a separator; this changes the text area itself, but
                    // the next showAbout resets it.
                    aboutText.append(lineSep);
                    FileUtil.writeFile(file,aboutText.getText(),
                                          spec.characterMap);
                }
                catch(IOException ex)
                {
                    // The error is printed and the method returns normally.
                    spec.status.println(
                        new String("Unable to create file: " +
                                    ex.getMessage()));
                }
            }
        }
    }

    public String installationInfo()
    {
        // Builds one line per item, with a blank line between the machine line and the Java lines;
        // the last line has no trailing separator. The local javaVendor hides the field of the
        // same name.
        StringBuffer sb = new StringBuffer();
	String javaVendor = System.getProperty("java.vendor");

	sb.append(new String("Product Installation Information:" + lineSep));
	sb.append(new String(spec.programName() +  lineSep));
    
	sb.append(new String("Home: " + spec.samrepHome +  lineSep));
	
	sb.append(new String("Machine: " + System.getProperty("os.name") +
			" " + System.getProperty("os.arch") + " " +
			System.getProperty("os.version") + lineSep));
	sb.append(lineSep);
	sb.append(new String("Java home: " +
                         System.getProperty("java.home") +
                         lineSep));
	sb.append(new String("Java version: " + javaVersion + lineSep));
	sb.append(new String("Java vendor: " + javaVendor));
        return(new String(sb));
        
    }
    public String aboutBlurb()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(new String("SAMreport, Example Corp's Software Asset Management application," +
                 lineSep));
        sb.append(new String("helps track FLEXlm-licensed " +
                             "software assets and plan future" + lineSep));
        sb.append(new String("software purchases." + lineSep));
        return(new String( ""));
        
    }
    
    public Dimension getPrefSize() 
    {
        // Fixed preferred size for the scrolling text.
        return(new Dimension(350,200));
    }

}
