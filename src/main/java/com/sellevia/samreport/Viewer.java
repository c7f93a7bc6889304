/*
 * Builds a Swing window whose toolbar, Page menu and title list feed user actions into protected
 * hook methods that do nothing here, so a subclass supplies the paging, zooming, saving and
 * selection behavior. The constructor assembles the frame, shows it, then wires the listeners;
 * each listener decides what to do by comparing the event source against the component fields.
 * showGraph swaps whatever component sits in the central panel. Exit, from the menu or the
 * window's close box, goes through myExit, which tears the frame down and ends the process only in
 * batch mode.
 */
package com.sellevia.samreport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//
//  Viewer
//
//  This class defines the GUI used to display content in a scrolling 
//  JPanel.
//
//  The GUI consists of a MenuBar at the top with Menu for File management
//  and a Menu for paging through pieces of content.  
//
//  On the side of the content panel is a JList for displaying 
//  the available Titles of this report.
public class Viewer {
    /**
     * Must be non-null: myExit and setCursor dereference it without a check.
     */
    ReportSpecification spec;
    /**
     * Default frame title, applied at construction and restored by setTitle(null).
     */
    String title="SAMreport Viewer";

    protected JFrame JFrame1;
    protected JRootPane JRootPane1;
    protected JPanel glassPane;
    protected JLayeredPane JLayeredPane1;
    protected JPanel contentPane1;
    protected JToolBar JToolBar1;
    protected JPanel viewport; 
    protected JButton printButton;
    protected JButton backButton;
    protected JButton forwardButton;
    protected JButton resetZoomButton;

    protected JMenuBar JMenuBar1;
    protected JMenu JMenu1;
    protected JMenuItem loadMenuItem;
    protected JMenuItem exitMenuItem;
    protected JMenu JMenu3;
    protected JMenuItem nextMenuItem;
    protected JMenuItem prevMenuItem;
    protected JMenuItem saveJpegMenuItem;
    protected JScrollPane JScrollPane1;
    protected JViewport JViewport1;
    protected JScrollBar JScrollBar1;
    protected JScrollBar JScrollBar2;
    protected JList titleList;
    protected JLabel JLabel1;
    protected JSlider progressJSlider;

public Viewer(final ReportSpecification theSpec){

super();
spec = theSpec;

JFrame1 = new JFrame();
JFrame1.setTitle(title);
// getIconImage is overridable and runs here during construction, so an override executes before
// any subclass field initializers; a null result leaves the default icon.
JFrame1.setIconImage(getIconImage());
JFrame1.setSize(new Dimension(400,600));
JRootPane1 = JFrame1.getRootPane();
// The cast relies on the root pane's default glass pane being a JPanel.
glassPane = (JPanel) JRootPane1.getGlassPane();
glassPane.setLayout(new BorderLayout());

JLayeredPane1 = JRootPane1.getLayeredPane();
contentPane1 = (JPanel)JRootPane1.getContentPane();
contentPane1.setLayout(new GridBagLayout());
contentPane1.setSize(new Dimension(550,625));
JToolBar1 = new JToolBar();

//Set up the toolbar buttons.
backButton  = new JButton();
backButton.setText("<< BACK");
forwardButton  = new JButton();
forwardButton.setText("FORWARD >>");
resetZoomButton  = new JButton();
resetZoomButton.setText("Reset Zoom");

JToolBar1.add(backButton,null,-1);
JToolBar1.add(forwardButton,null,-1);
JToolBar1.add(resetZoomButton,null,-1);


viewport = new JPanel();
// A preferred height of only 4 means the panel's height comes almost wholly from its weighty share
// of the grid, not from its contents.
viewport.setPreferredSize(new Dimension(600,4)); 
viewport.setAutoscrolls(true);
viewport.setBorder(BorderFactory.createBevelBorder(0, 
						  new Color(0,0,0), 
						  new Color(64,64,64), 
						  new Color(0,0,0), 
						  new Color(64,64,64)));
viewport.setLayout(new BorderLayout());
viewport.setSize(new Dimension(400,600));


JScrollPane1 = new JScrollPane();
JScrollPane1.setAutoscrolls(true);
JScrollPane1.setMinimumSize(new Dimension(180,22));

JViewport1 = JScrollPane1.getViewport();
JViewport1.setBackingStoreEnabled(true);
JViewport1.setAutoscrolls(true);

titleList = new JList();
titleList.setVisibleRowCount(30);
titleList.setSize(new Dimension(100,600));
GridBagConstraints gbcons = new GridBagConstraints();
gbcons.anchor = GridBagConstraints.WEST;
gbcons.fill= GridBagConstraints.VERTICAL;
gbcons.gridx = 0;
gbcons.gridy = 1;
gbcons.weightx = .1;
gbcons.weighty = .97;
// Adding to the JViewport makes the list the scroll pane's view; these grid constraints do not
// position it within the content pane.
JViewport1.add(titleList,gbcons,-1);
JScrollBar1 = JScrollPane1.getHorizontalScrollBar();
JScrollBar1.setAutoscrolls(true);
JScrollBar2 = JScrollPane1.getVerticalScrollBar();
JScrollBar2.setAutoscrolls(true);

JLabel1 = new JLabel();
JLabel1.setText("Progress:");
progressJSlider = new JSlider(); 
progressJSlider.setValue(0);
progressJSlider.setPaintLabels(true);
progressJSlider.setPaintTicks(true);
progressJSlider.setMajorTickSpacing(20);
// Starts disabled at 0 and nothing in this class moves it; with the default 0-100 range, major
// ticks fall every 20.
progressJSlider.setEnabled(false);

//AddButtons here
gbcons = new GridBagConstraints();
gbcons.anchor = GridBagConstraints.NORTHWEST;
gbcons.fill = GridBagConstraints.HORIZONTAL;
gbcons.gridwidth = 2;
gbcons.gridx = 0 ;
gbcons.gridy = 0 ;
gbcons.weightx = .5;
contentPane1.add(JToolBar1,gbcons,-1);

//AddCentralContent here
gbcons.anchor = GridBagConstraints.CENTER;
gbcons.fill = GridBagConstraints.BOTH;
gbcons.gridwidth = 3;
// Column 1, spanning three columns on row 1; weighty 1 gives this panel all the spare height.
gbcons.gridx = 1;
gbcons.gridy =1;
gbcons.weightx = .80;
gbcons.weighty = 1;
contentPane1.add(viewport,gbcons,-1);

//Add the scrollPane for the JList of titles
gbcons.gridwidth = 1;
// Keeps gridy 1, fill BOTH and anchor CENTER from above, placing the title list's scroll pane in
// column 0 beside the content panel; zero weights give it no share of the spare space.
gbcons.gridx = 0 ;
gbcons.weightx = 0;
gbcons.weighty = 0;
contentPane1.add(JScrollPane1, gbcons, -1);

// Null constraints make GridBagLayout place the label with its default constraints.
contentPane1.add(JLabel1,null,-1);
//Add the slider next.
gbcons.fill = GridBagConstraints.HORIZONTAL;
// -1 is GridBagConstraints.RELATIVE, so the slider follows the label just added; the 10-pixel left
// inset separates them.
gbcons.gridx = -1;
gbcons.gridy = -1;
gbcons.insets = new Insets(0,10,0,0);
gbcons.weightx = .5;

contentPane1.add(progressJSlider,gbcons,-1);

// Set up the menus
JMenuBar1 = new JMenuBar();
JMenuBar1.setSize(new Dimension(98,21));

JMenu1 = new JMenu();
JMenu1.setText("File");
exitMenuItem = new JMenuItem();
exitMenuItem.setText("Exit");
JMenu1.add(exitMenuItem);

JMenu3 = new JMenu();
JMenu3.setText("Page");
nextMenuItem = new JMenuItem();
nextMenuItem.setText("Next");
prevMenuItem = new JMenuItem();
prevMenuItem.setText("Previous");
saveJpegMenuItem = new JMenuItem();
saveJpegMenuItem.setText("Save As");
JMenu3.add(nextMenuItem);
JMenu3.add(prevMenuItem);
JMenu3.add(saveJpegMenuItem);

JMenuBar1.add(JMenu1);
JMenuBar1.add(JMenu3);

JRootPane1.setMenuBar(JMenuBar1);
JFrame1.setJMenuBar(JMenuBar1);

JFrame1.show();
// pack runs after show and resizes the frame to its components' preferred sizes, replacing the
// 400x600 set earlier.
JFrame1.pack();

// One class, instantiated per component below; it dispatches by identity of the event source, so
// BACK and Previous both page backward and FORWARD and Next both page forward.
class ActionListenerAdapter implements java.awt.event.ActionListener {
public void actionPerformed(java.awt.event.ActionEvent e) {
    if (e.getSource().equals(forwardButton)) {
	pageForward();
    } else if (e.getSource().equals(resetZoomButton)) {
	zoomReset();
    }else if (e.getSource().equals(prevMenuItem)) { 
	pageBackward();}
    else if (e.getSource().equals(nextMenuItem)) {
	pageForward();}
    else if (e.getSource().equals(saveJpegMenuItem)) {
	saveToJpeg();}
    else if (e.getSource().equals(exitMenuItem)) {
	myExit();}
    else if (e.getSource().equals(backButton)) {
	pageBackward();}
  }
}

exitMenuItem.addActionListener(new ActionListenerAdapter());
nextMenuItem.addActionListener(new ActionListenerAdapter());  
prevMenuItem.addActionListener(new ActionListenerAdapter());  
saveJpegMenuItem.addActionListener(new ActionListenerAdapter());
forwardButton.addActionListener(new ActionListenerAdapter());
backButton.addActionListener(new ActionListenerAdapter());
resetZoomButton.addActionListener(new ActionListenerAdapter());

class ListSelectionListenerAdapter implements javax.swing.event.ListSelectionListener {
/**
 * getValueIsAdjusting is not checked, so a single mouse selection may call pageSelected more than
 * once; overrides should tolerate repeated calls for the same selection.
 */
public void valueChanged(final javax.swing.event.ListSelectionEvent e) {
  if (e.getSource().equals(titleList)) { 
      pageSelected();
      }
  
    }
	
}
titleList.addListSelectionListener(new ListSelectionListenerAdapter());




class WindowListenerAdapter implements  java.awt.event.WindowListener {
public void windowOpened(java.awt.event.WindowEvent e) { }
public void windowIconified(java.awt.event.WindowEvent e) { }
public void windowDeiconified(java.awt.event.WindowEvent e) { }
/**
 * Only closing acts; routing it through myExit makes the close box and the Exit item behave the
 * same.
 */
public void windowClosing(java.awt.event.WindowEvent e) { 
  if (e.getSource().equals(JFrame1)) { 
      myExit(); 
  }
}
public void windowClosed(java.awt.event.WindowEvent e) { }
public void windowActivated(java.awt.event.WindowEvent e) { }
public void windowDeactivated(java.awt.event.WindowEvent e) { }
}

JFrame1.addWindowListener(new WindowListenerAdapter());

}
 
/**
 * Hides, pauses 5 ms, then disposes the frame; an interrupt during the pause is logged to
 * spec.status and teardown continues. Only in batch mode does it check the spec in and terminate
 * the JVM with status 0; otherwise the process keeps running with the frame disposed.
 */
protected void myExit() {
    JFrame1.setVisible(false);
    try{
      Thread.sleep(5);
    }catch(InterruptedException f) {
      spec.status.println("in catch for InterrupedException");
    }
    JFrame1.dispose();
    if (spec.isBatch()) {
      spec.checkin();
      System.exit(0);
      }
    }

// Hooks for subclasses; empty by default.
protected void pageSelected() {}
/**
 * Reached from both the BACK button and the Previous menu item.
 */
protected void pageBackward() {}
protected void saveToJpeg() {}
protected void pageForward() {}
protected void myPrint() {}
protected void zoomReset() {}

public void showGraph(Component aGraph){
  // Returns early when aGraph is already the panel's sole child, so repeated calls with the same
  // component skip the remove, re-add and re-show.
  if ( (viewport.getComponentCount() == 1) && (viewport.getComponent(0) == aGraph))
    return;
  viewport.removeAll();
  // "Center" is the BorderLayout constraint, so the new component fills the panel.
  viewport.add("Center",aGraph);
  // Showing again validates the frame so the new child is laid out, and makes a hidden frame
  // visible.
  JFrame1.show();

  }

protected Image getIconImage() {
  // Null keeps the frame's default icon; subclasses override this to supply one.
  return null;
}



// The cursor is only set on the Java versions the spec reports as supported.
public void setCursor(Cursor aCursor) { 
  if (spec.isJava3() || spec.isJava4() || spec.isJava5()) { 
    JFrame1.setCursor(aCursor);
  }
}

public void setTitle(final String aTitle) { 
  // A null title restores the default rather than blanking the frame title.
  if (aTitle == null) { 
    JFrame1.setTitle(title);
  } else { 
    JFrame1.setTitle(aTitle);
  }
}


}
//end Viewer
