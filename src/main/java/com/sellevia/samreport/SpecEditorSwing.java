/*
 * Builds and runs the main report-editor window. The constructor lays out the quick-report form,
 * the input-log list, the tool bar, the menus and the Arrange, Filter, Advanced and Status History
 * tabs, then attaches a few dispatching listener classes to the controls. A single ReportSettings
 * object is the model: collectSettings copies widget state into it, displaySettings copies it back
 * out, and reportTypeSelected reseeds it from the chosen CannedReport entry while enabling only
 * the controls that entry allows. generateReport pushes the settings into the shared
 * ReportSpecification and runs a Summary, Server or Raw filter on a thread in its own ThreadGroup;
 * that group's active count decides whether a run can be restarted, stopped or exited. A lite mode
 * pins the report type, the summary period and the breakdown shortcuts, and all status output,
 * including the redirected System.out and System.err, lands in the status text area.
 */
package com.sellevia.samreport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * Keeps the widgets as protected fields so the handler methods below can read and set them
 * directly. The non-widget fields (spec, settings, the canned report tables and the lite indices)
 * carry the state those handlers share.
 */
public class SpecEditorSwing {

  /**
   * Main window. Its close box is routed through WindowListenerAdapter to myExit instead of
   * closing the window directly.
   */
  protected JFrame     JFrame1;
  protected JRootPane  JRootPane1;
  protected JPanel     contentPane1;
  protected JPanel     contentUpperPanel;
  protected JMenuBar   JMenuBar1;
  protected JMenu      JMenu1;
  protected JMenu      JMenu2;
  protected JMenuItem  generateMenuItem;
  protected JMenuItem  loadConfigMenuItem;
  protected JMenuItem  saveConfigMenuItem;
  protected JMenuItem  resetConfigMenuItem;
  protected JMenuItem  exitMenuItem;

   protected JToolBar     JToolBar1;
   protected JPanel       inputFilePanel;
  protected JTabbedPane  JTabbedPane1;
  protected JLabel       JLabel1;
  protected JButton      browseButton; 
   protected JTextField  filenameTextField;
  protected JButton      deleteButton; 
  /**
   * Arrange, Filter and Advanced are the first three tabs of JTabbedPane1. makeLiteGUI disables
   * all three through SwingUtil.setEnabled.
   */
  protected JPanel       Arrange;
   protected JPanel      Filter;
   protected JPanel      Advanced;  
  protected JFileChooser rlFileChooser;
  protected JScrollPane  JScrollPane1;
  protected JViewport    JViewport1;
  protected JScrollBar   JScrollBar1;
  protected JScrollBar   JScrollBar2;
   /**
    * Shows the input report-log paths. browseFiles, fileNameActivated and deleteFiles keep it in
    * step with INPUT_FILES, and collectSettings reads it back as the list to store.
    */
   protected JList       fileJList;
  protected JFileChooser outFileChooser;
   protected JButton     generateToolButton;
   protected JButton     stopToolButton;
  protected JMenuItem    stopMenuItem;
 
  protected JLabel     breakdowncatsLabel;
  protected JLabel     sortLabel;
  /**
   * One group per sort position: this one holds the first-position None/Feature/Breakdown buttons
   * and sortButtonGroup2 holds the second-position ones, so each position has exactly one choice.
   */
  protected ButtonGroup sortButtonGroup; 
  protected JPanel       sortPanel;
  protected JRadioButton firstNoneRB; 
  protected JRadioButton secondNoneRB; 
  protected JRadioButton firstFeatureRB; 
  protected JRadioButton secondFeatureRB; 
  protected JRadioButton firstBreakdownRB; 
  protected JRadioButton secondBreakdownRB; 
  

  protected JButton exitToolButton; 
  protected ButtonGroup sortButtonGroup2; 
  protected JMenu      JMenu3;
  protected JMenu      JMenu4;
  protected JMenuItem  JMenuItem6;
  protected JMenuItem  JMenuItem7;
  protected JMenuItem  JMenuItem8;


 
   protected JLabel       JLabel11;


  protected JScrollPane JScrollPane4;
  protected JViewport   JViewport4;

  protected JScrollBar JScrollBar7;
  protected JScrollBar JScrollBar8;
  protected JPanel QuickReport;

  /**
   * Field filter editor on the Filter tab. collectSettings stores its collection as
   * FILTER_COLLECTION, and displaySettings and resetReportConfig replace its contents from
   * settings.
   */
  protected FieldFilterEditor filterEd;

  protected JLabel   JLabel2;
  protected JTextArea reportDescription;
  protected JLabel JLabel3;
  protected JTextField startDateJTextField;
  protected JLabel  JLabel4;
  protected JTextField endDateJTextField;
  protected JLabel  JLabel5;
  protected JTextField  featureFilterJTF;
  protected JLabel JLabel6;
  protected JTextField userFilterJTF;
  /**
   * Report type combo. Its selected index is used directly as an index into cannedReportDefs, so
   * the combo items and the table must stay in the same order.
   */
  protected JComboBox   ReporttypeJCB;
  protected JButton  outFilenameJButton;
  protected JTextField  quickOutFilenameJTF;
  protected JPanel        outFormatPanel;
  protected JCheckBox        fmtHtmlCB;
  protected JCheckBox        fmtTextCB;
  protected JCheckBox        fmtRifCB;
  protected JCheckBox        fmtJpegCB;
  protected JCheckBox        showUOTAvailCB;
  protected JCheckBox        showHWMAvailCB;
  protected JCheckBox        autoReduceCB;
  /**
   * Holds the Summarize / By / Then shortcut combos. It stays hidden until reportTypeSelected
   * finds summarizeShortcutsOK set for the chosen report.
   */
  protected JPanel             quickArrangePanel;
  protected JLabel               JLabel12;
  protected JComboBox            metricCB;
  protected JLabel               JLabel14;
  protected JComboBox            summWhatCB;
  protected JLabel               JLabel13;
  protected JComboBox            summByCB;
  protected JPanel               granularityPanel;
  protected JLabel               summPeriodLabel;
  protected JComboBox            summaryPeriodJCB;
  protected JLabel               JLabel15;
  protected JComboBox            featUniqCB;
  protected JPanel             breakdownPanel;
  protected JScrollPane               includeScrollPane;
  protected JViewport                 JViewport2;
  /**
   * Include list: the breakdown categories in report order, written to BREAKDOWN_CATS.
   * breakdownList2 is the exclude list, which coordinateExclude keeps as the complement of this
   * one.
   */
  protected JList                     breakdownList;
  protected JScrollBar                JScrollBar3;
  protected JScrollBar                JScrollBar4;
  protected JScrollPane               excludeScrollPane;
  protected JViewport                 JViewport5;
  protected JList                     breakdownList2;
  protected JScrollBar                JScrollBar9;
  protected JScrollBar                JScrollBar10;
  protected JButton                   includeButton;
  protected JButton                   excludeButton;
  protected JButton                   upButton;
  protected JButton                   downButton;
  protected JLabel                   JLabel16;
  protected JLabel                   JLabel17;
  /**
   * One-line status field at the top of the window. It is handed together with statusTextArea to
   * SwingStatusDisplay.
   */
  protected JTextField    statusLineJTF;
  protected JPanel        statusPanel;
  protected JScrollPane JScrollPane3;
  protected JViewport   JViewport3;
  /**
   * Status History text. After construction, System.out and System.err are redirected into it
   * through TextAreaOutputStream.
   */
  protected JTextArea     statusTextArea;
  protected JScrollBar  JScrollBar5;
  protected JScrollBar  JScrollBar6;
  protected JMenuItem   SaveStatusMI;
  protected JPanel              eventTypePanel;
  protected JPanel              moreFiltersPanel;
  protected JButton          timeFilterButton;
  protected JCheckBox        exceptionCB;
  protected JCheckBox        queuedCB;
  protected JCheckBox        deniedCB;
  protected JCheckBox        usedCB;
  protected JLabel            JLabel19;
  protected JCheckBox showZeroCheckBox1;
  protected JCheckBox foldDenialsCheckBox;
  protected JPanel                                      delimPanel;
  protected JRadioButton                                spaceDelimRB;
  protected JRadioButton                                tabDelimRB;
  protected JRadioButton                                otherDelimRB;
  protected JTextField                                  otherDelimText;
  /**
   * Window in seconds for folding denials. It is editable only while foldDenialsCheckBox is
   * checked, and collectSettings resets it to 10 when it cannot parse the text.
   */
  protected JTextField                                  numSecondsText;
  protected JLabel                                    numSecondsLabel;

    protected Vector                    rlFiles;
    /**
     * Shared report specification, created first in the constructor. It supplies the breakdown and
     * filter names, the lite and demo flags and the status stream, and it receives settings
     * through configure before a report is generated or a configuration saved.
     */
    ReportSpecification                 spec;
    /**
     * Working settings model. reportTypeSelected and resetReportConfig replace it with a new
     * object, so code must read the field afresh rather than hold a reference across those calls.
     */
    ReportSettings                      settings;
    /**
     * Set for each run in generateReport. While it has active threads a report is running, which
     * blocks a second start and makes myExit ask for confirmation; stopReport destroys it and sets
     * it to null.
     */
    ThreadGroup                         generateThreadGroup;
    JScrollPane                         licensingPane;
    JTextArea                           licensingTextArea;
    Frame splashScreen = null;
    /**
     * Display names for ReporttypeJCB, copied from cannedReportDefs after the demo swap so that
     * names and definitions share indices.
     */
    String cannedReports[];
    /**
     * All breakdown category names from spec. coordinateExclude builds the exclude list from the
     * names that are missing from the include list.
     */
    String breakdownNames[];
    String breakdownDescs[];
    /** GUI element for setting time periods (time filter) */
    TimeEditor te;
    
    /**
     * Platform line separator, placed between entries of the licensing report.
     */
    static final String lineSep = System.getProperties().getProperty("line.separator");
/** Time periods to include in the report */
    Timeperiods                         timePeriods;
    HelpAbout helpAbout;


    /** JFileChooser for loading/saving report configuration files */
    JFileChooser                        configFileChooser;
    JFileChooser                        statusFileChooser;
    JFileChooser                        licInfoFileChooser;

    Cursor                              defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    /**
     * A cursor that indicates "we're busy, please wait!"
     */
    Cursor                              busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    /**
     * Barchart metric labels. displaySettings selects them by position (0 num used, 1 percent, 2
     * hours, 3 max), and collectSettings maps the label text back case-insensitively, so both the
     * order and the wording matter.
     */
    String quickMetrics[] = {new String("Num Used"),
		  new String("% Used"),
		  new String("Hours Used"),
		  new String("Max Used")};
    /**
     * Choices for the By combo. coordinateBreakdownShortcuts selects entries by index: 0 Feature,
     * 1 User, 2 Display, 3 Host, 4 Advanced.
     */
    String quickCategories[] = {new String("Feature"),
		  new String("User"),
		  new String("Display"),
		  new String("Host"),
		  new String("Advanced")};
    /**
     * Choices for the Then combo when By is Feature; index 0 is Nothing. summarizeChosen switches
     * the Then list between this array and a single Feature entry.
     */
    String quickCategoriesNothing[] = {new String("Nothing"),
		  new String("User"),
		  new String("Display"),
		  new String("Host"),
		  new String("Advanced")};
    /**
     * The only shortcut choices accepted in lite mode. summarizeChosen reverts any other pick, and
     * liteBreakdownRenderer draws the other entries in gray.
     */
    String quickLiteCategories[] = {new String("Nothing"),
		  new String("User"),
		  new String("Feature"),
		  new String("Host")};

    /**
     * Feature description labels. Indices 0 to 3 correspond to the name, name_ver, name_asset and
     * name_key values that collectSettings writes and displaySettings reads.
     */
    String[] featUniqChoices = {new String("Name"), new String("Name & Version"),
				new String("Name & Asset Info"), new String("Name & License Key")};
    String   javaVersion = System.getProperty("java.version");

    /* report lite */
    static final int liteReportIndex = 4;  /* usage summary */
    /**
     * Index 0 of reportPeriods, which is None.
     */
    static final int liteSummaryPeriod = 0; /* None */
    /**
     * Last accepted lite-mode indices of summWhatCB and summByCB. They are restored when a
     * disallowed category is picked.
     */
    int lastLiteWhatIndex = 0;
    int lastLiteByIndex = 0;
    /**
     * Index last applied by reportTypeSelected. In lite mode, once it equals liteReportIndex,
     * later selections are ignored.
     */
    protected int previousReportTypeSelection = 0;

    /**
     * Canned report table. The first two arguments are the combo name and the description text,
     * and the last is the ReportSettings template that reportTypeSelected copies into settings.
     * The order fixes the combo indices, so index 4, Usage Summary, must stay in place for
     * liteReportIndex.
     */
    CannedReport        cannedReportDefs[] = {
	new CannedReport("Usage Over Time", "Usage Over Time Graphic Report", true,
			 (byte) 12, true, false, true, true, true, true, true, true, true, true,
			 new ReportSettings(new Boolean(true), new Boolean(false), new Boolean(false), new Boolean(false),
					    new Boolean(false), new Boolean(false), null, "Name", new Boolean(true), null, 2, "None",
					    new Byte((byte) 15), new Boolean(false), new Boolean(false))),
	new CannedReport("High Water Mark", "High Water Mark Graphic Report", true, (byte) 12, true, false, true,
			 true, true, true, true, true, true, true,
			 new ReportSettings(new Boolean(false), new Boolean(true), new Boolean(false), new Boolean(false),
					    new Boolean(false), new Boolean(false), null, "Name", new Boolean(true), null, 2, "Hour",
					    new Byte((byte) 15), new Boolean(false), new Boolean(false))),
	new CannedReport("Summary Barchart", "Barchart showing %used, num used, or hours used", true, (byte) 8,
			 true, true, true, true, true, true, true, true, false, true,
			 new ReportSettings(new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(false),
					    new Boolean(true), new Boolean(true), "hrs_used", "Name", new Boolean(true), null, 2, "None",
					    new Byte((byte) 15), new Boolean(false), new Boolean(false))),
	new CannedReport("Usage Efficiency", "Specialized license usage report", true, (byte) 12, false, false,
			 false, true, true, true, true, true, false, true,
			 new ReportSettings(new Boolean(false), new Boolean(false), new Boolean(true), new Boolean(false),
					    new Boolean(true), new Boolean(true), "hrs_used", "Name", new Boolean(true), null, 2, null,
					    new Byte((byte) 15), new Boolean(false), new Boolean(false), null, "f")),
	new CannedReport("Usage Summary", "Usage Summary Text Report, available in plain text, HTML, and RIF", true,
			 (byte) 7, true, true, true, true, true, true, true, true, false, true,
			 new ReportSettings(new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(true),
					    new Boolean(true), new Boolean(false), null, "Name", new Boolean(true), null, 2, null, new Byte((byte) 15),
					    new Boolean(true), new Boolean(false), null, "f")),
	new CannedReport("Server Coverage",
			 "License Server Coverage Report, available in plain text, HTML, and RIF", true, (byte) 1, false, false,
			 false, false, false, false, false, false, false, false,
			 new ReportSettings(new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(false),
					    new Boolean(false), new Boolean(false), null, "Name", new Boolean(true), null, 3, null, new Byte((byte) 0),
					    new Boolean(true), new Boolean(false), null, "f")),
	new CannedReport("Raw", "Raw Usage Report", true, (byte) 5, false, false, false, false, true, true, true,
			 false, false, true,
			 new ReportSettings(new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(false),
					    new Boolean(false), new Boolean(false), null, "Name", new Boolean(true), null, 1, null, new Byte((byte) 15),
					    new Boolean(true), new Boolean(false)))};
    /**
     * Replaces cannedReportDefs when spec reports demo mode. It keeps the same seven entries in
     * the same order, with some different arguments and a relabelled Raw entry.
     */
    CannedReport        cannedReportDefsDemo[] = {
	new CannedReport("Usage Over Time", "Usage Over Time Graphic Report", true,
			 (byte) 8, true, false, true, true, true, true, true, true, true, true,
			 new ReportSettings(new Boolean(true), new Boolean(false), new Boolean(false), new Boolean(false),
					    new Boolean(false), new Boolean(false), null, "Name", new Boolean(true), null, 2, "None",
					    new Byte((byte) 15), new Boolean(false), new Boolean(false))),
	new CannedReport("High Water Mark", "High Water Mark Graphic Report", true, (byte) 8, true, false, true,
			 true, true, true, true, true, true, true,
			 new ReportSettings(new Boolean(false), new Boolean(true), new Boolean(false), new Boolean(false),
					    new Boolean(false), new Boolean(false), null, "Name", new Boolean(true), null, 2, "Hour",
					    new Byte((byte) 15), new Boolean(false), new Boolean(false))),
	new CannedReport("Summary Barchart", "Barchart showing %used, num used, or hours used", true, (byte) 8,
			 true, true, true, true, true, true, true, true, false, true,
			 new ReportSettings(new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(false),
					    new Boolean(true), new Boolean(true), "hrs_used", "Name", new Boolean(true), null, 2, "None",
					    new Byte((byte) 15), new Boolean(false), new Boolean(false))),
	new CannedReport("Usage Efficiency", "Specialized license usage report", true, (byte) 8, false, false,
			 false, true, true, true, true, true, false, true,
			 new ReportSettings(new Boolean(false), new Boolean(false), new Boolean(true), new Boolean(false),
					    new Boolean(true), new Boolean(true), "hrs_used", "Name", new Boolean(true), null, 2, null,
					    new Byte((byte) 15), new Boolean(false), new Boolean(false), null, "f")),
	new CannedReport("Usage Summary", "Usage Summary Text Report, available in plain text and HTML", true,
			 (byte) 3, true, true, true, true, true, true, true, true, false, true,
			 new ReportSettings(new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(true),
					    new Boolean(true), new Boolean(false), null, "Name", new Boolean(true), null, 2, null, new Byte((byte) 15),
					    new Boolean(true), new Boolean(false), null, "f")),
	new CannedReport("Server Coverage",
			 "License Server Coverage Report, available in plain text, HTML, and RIF", true, (byte) 1, false, false,
			 false, false, false, false, false, false, false, false,
			 new ReportSettings(new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(false),
					    new Boolean(false), new Boolean(false), null, "Name", new Boolean(true), null, 3, null, new Byte((byte) 0),
					    new Boolean(true), new Boolean(false))),
	new CannedReport("Raw [Not available in DEMO mode]", "Raw Usage Report", true, (byte) 5, false, false,
			 false, false, true, true, true, false, false, false,
			 new ReportSettings(new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(false),
					    new Boolean(false), new Boolean(false), null, "Name", new Boolean(true), null, 1, null, new Byte((byte) 15),
					    new Boolean(true), new Boolean(false)))};
    /**
     * Original System streams, saved before output is redirected to the status area.
     */
    PrintStream stderr, stdout;

    /**
     * True only while loadReportConfig sets the report type. It stops reportTypeSelected from
     * replacing the settings that were just loaded.
     */
    boolean configuring = false;

    /**
     * Summary period choices. Index 0, None, is the only one allowed in lite mode.
     */
    String reportPeriods[] = {new String("None"), new String("Minute"), new String("Hour"),new String("Day"),
			      new String("Week"), new String("Semi-Month"), new String("Month")};

  /**
   * Builds the GUI in a fixed order. spec comes first, since icons, names and the lite and demo
   * flags come from it. Then come the widgets and layout, a first pack and show, the choosers, the
   * status display and the stream redirect, and reportTypeSelected to seed settings. After that
   * come the lite adjustments, a second pack and show, removal of the splash screen and, if
   * checkout failed, an error dialog and exit. Listeners are registered last through local inner
   * classes.
   */
  public SpecEditorSwing(Frame splashScreen, String samrepHome) {
      
      // If checkout fails, the user is told after the GUI is drawn.
      LicensingException failedCheckout = null;

      rlFiles = new Vector();

      try {            
          spec = new ReportSpecification(true, "samlog.txt");
          spec.setSamrepHome(samrepHome);
      } catch(LicensingException le) {
          failedCheckout = le;
      }

      this.splashScreen = splashScreen;

      // The demo table must be swapped in before cannedReports is built, so that the combo shows
      // the demo names.
      if (spec.isDemo()) {
	  cannedReportDefs = cannedReportDefsDemo;
      }        
      cannedReports = new String[cannedReportDefs.length];
      for (int i = 0; i < cannedReportDefs.length; i++) {
	  cannedReports[i] = cannedReportDefs[i].name;
      }                               
   
      breakdownNames = spec.getBreakdownNames();
      breakdownDescs = spec.getBreakdownDescs();

      sortButtonGroup = new ButtonGroup();
      sortButtonGroup2 = new ButtonGroup();
    
    
      JFrame1 = new JFrame();
      JFrame1.setTitle("SAMreport");
      // Closing is handled by windowClosing, which calls myExit so that a running report can be
      // confirmed and the license checked in.
      JFrame1.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      JFrame1.setIconImage(getIconImage());
      

      JFrame1.setCursor(defaultCursor);
      JRootPane1 = JFrame1.getRootPane();
      JRootPane1.setPreferredSize(new Dimension(600,500));
      
    contentUpperPanel = new JPanel();
    contentUpperPanel.setLayout(new GridBagLayout());
    
    contentPane1  = (JPanel)JRootPane1.getContentPane();
    contentPane1.setMaximumSize(new Dimension(1000,32767));
    contentPane1.setLayout(new BorderLayout());
    contentPane1.setSize(new Dimension(585,247));

    JToolBar1 = new JToolBar();
    
    generateToolButton = new javax.swing.JButton();

    generateToolButton.setText("Generate");
    // Toolbar icons load from the images folder under spec.samrepHome. setLabel("") then clears
    // the text, so only the icon shows.
    generateToolButton.setIcon(new ImageIcon(spec.samrepHome + "/images/cog1b.gif"));
    generateToolButton.setLabel("");
    generateToolButton.setToolTipText("Generate Report");

    stopToolButton = new javax.swing.JButton();

    stopToolButton.setText("Stop");
    stopToolButton.setIcon(new ImageIcon(spec.samrepHome + "/images/stopSign2a.gif"));
    stopToolButton.setLabel("");
    stopToolButton.setToolTipText("Stop Report Generator");

    exitToolButton = new javax.swing.JButton();

    exitToolButton.setText("");
    exitToolButton.setIcon(new ImageIcon(spec.samrepHome + "/images/exit0a.gif"));
    
    JToolBar1.add(generateToolButton, null, -1);
    JToolBar1.add(stopToolButton, null, -1);
    JToolBar1.add(exitToolButton, null, -1);
    

    inputFilePanel = new JPanel();
    inputFilePanel.setMaximumSize(new Dimension(1500,1500));
    inputFilePanel.setPreferredSize(new Dimension(260,124));
    inputFilePanel.setMinimumSize(new Dimension(50,50));
    inputFilePanel.setLayout(new GridBagLayout());
    
    JLabel1     = new JLabel();
    JLabel1.setText("FLEXlm Report Log(s)");
  
    browseButton     = new JButton();
    browseButton.setText("Browse");
    
    filenameTextField = new JTextField();
    filenameTextField.setPreferredSize(new Dimension(600,19));
    filenameTextField.setColumns(50);
    filenameTextField.setMinimumSize(new Dimension(250,19));
    filenameTextField.setSize(new Dimension(250,25));
    
    deleteButton = new JButton();
    deleteButton.setText ("Delete");
    deleteButton.setLabel("Remove");

      JScrollPane1 = new JScrollPane();
      JScrollPane1.setPreferredSize(new Dimension(250,60));
      JScrollPane1.setAutoscrolls(true);
      JScrollPane1.setMinimumSize(new Dimension(25,60));
      JViewport1 = JScrollPane1.getViewport();
      fileJList = new JList();
      // Multiple selection lets deleteFiles remove several logs at once.
      fileJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      fileJList.setVisibleRowCount(5);
      fileJList.setMinimumSize(new Dimension(0, 500));
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints2.fill = GridBagConstraints.BOTH;
      gridBagConstraints2.gridx = 1;
      gridBagConstraints2.gridy = 2;
      gridBagConstraints2.weightx = 0.9;
      gridBagConstraints2.weighty = 0.9;
      JViewport1.add(fileJList, gridBagConstraints2, -1);
      JScrollBar1 = JScrollPane1.getHorizontalScrollBar();
      JScrollBar1.setAutoscrolls(true);
      JScrollBar2 = JScrollPane1.getVerticalScrollBar();
      JScrollBar2.setAutoscrolls(true);

    // Panel populating
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    
      // The same constraints object is reused for each add, so any field not reset carries over
      // from the previous component, and changing one add can shift the ones after it. The rows
      // are: title, browse plus filename, file list, delete.
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      inputFilePanel.add(JLabel1, gridBagConstraints, -1);
      
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.insets = new java.awt.Insets(0,5,0,0);
      inputFilePanel.add(browseButton, gridBagConstraints, -1);
      
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.gridx = 1;
      gridBagConstraints.insets = new Insets(0,5,0,5);
      gridBagConstraints.weightx = 1.0;
      
      inputFilePanel.add(filenameTextField, gridBagConstraints, -1);
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      gridBagConstraints.fill = GridBagConstraints.NONE;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.insets = new Insets(0,0,0,0);
      gridBagConstraints.weightx = 0.0;
      inputFilePanel.add(deleteButton, gridBagConstraints, -1);
      
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.weighty = 1.0;
      inputFilePanel.add(JScrollPane1, gridBagConstraints, -1);
    
    JTabbedPane1 = new JTabbedPane();
    JTabbedPane1.setAutoscrolls(true);
    JTabbedPane1.setMinimumSize(new Dimension(585,200));

    Arrange = new JPanel();


    
    Arrange.setLayout(new GridBagLayout());
    breakdowncatsLabel     = new JLabel();
    breakdowncatsLabel.setText("Breakdown Categories");
    
    sortLabel     = new JLabel();
    sortLabel.setText("Sort Order");
    sortPanel = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    // Three rows by two columns, filled in add order. The left column therefore holds the
    // first-position buttons and the right column the second-position ones.
    gridLayout1.setRows(3);
    gridLayout1.setColumns(2);
    sortPanel.setLayout(gridLayout1);
    firstNoneRB = new JRadioButton();
    firstNoneRB.setText("None");
    // Both positions start at None, which matches a null SORT_ORDER.
    firstNoneRB.setSelected(true);
    secondNoneRB = new JRadioButton();
    secondNoneRB.setText("None");
    secondNoneRB.setSelected(true);
    firstFeatureRB = new JRadioButton();
    firstFeatureRB.setText("Feature");
    secondFeatureRB = new JRadioButton();
    secondFeatureRB.setText("Feature");
    firstBreakdownRB = new JRadioButton();
    firstBreakdownRB.setText("Breakdown");
    secondBreakdownRB = new JRadioButton();
    secondBreakdownRB.setText("Breakdown");
    sortPanel.add(firstNoneRB, null, -1);
    sortPanel.add(secondNoneRB, null, -1);
    sortPanel.add(firstFeatureRB, null, -1);
    sortPanel.add(secondFeatureRB, null, -1);
    sortPanel.add(firstBreakdownRB, null, -1);
    sortPanel.add(secondBreakdownRB, null, -1);
    


      breakdownPanel = new JPanel();
      breakdownPanel.setLayout(new GridBagLayout());
      includeScrollPane = new JScrollPane();
      includeScrollPane.setPreferredSize(new Dimension(120, 60));
      includeScrollPane.setMinimumSize(new Dimension(120, 60));
      JViewport2 = includeScrollPane.getViewport();

      JViewport2.setExtentSize(new Dimension(117, 400));
      JViewport2.setViewSize(new Dimension(117, 400));
      JViewport2.setPreferredSize(new Dimension(256, 200));
      JViewport2.setAutoscrolls(true);
      breakdownList = new JList();

      // Prevent lots of screen rerendering when adding/removing breakdown fields.
      breakdownList.setPrototypeCellValue(new String("12345678901234567890"));


      breakdownList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      JViewport2.add(breakdownList, null, -1);
      JScrollBar3 = includeScrollPane.getHorizontalScrollBar();
      JScrollBar4 = includeScrollPane.getVerticalScrollBar();
      excludeScrollPane = new JScrollPane();
      excludeScrollPane.setPreferredSize(new Dimension(120, 60));
      excludeScrollPane.setAutoscrolls(true);
      excludeScrollPane.setMinimumSize(new Dimension(120, 60));
      JViewport5 = excludeScrollPane.getViewport();
      JViewport5.setPreferredSize(new Dimension(500, 100));
      breakdownList2 = new JList();
      // Prevent lots of screen rerendering when adding/removing breakdown fields.
      breakdownList2.setPrototypeCellValue(new String("123456789012345"));      breakdownList2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      breakdownList2.setVisibleRowCount(3);
      JViewport5.add(breakdownList2, null, -1);
      JScrollBar9 = excludeScrollPane.getHorizontalScrollBar();
      JScrollBar10 = excludeScrollPane.getVerticalScrollBar();
      includeButton = new JButton();
      includeButton.setText("<<");
      excludeButton = new JButton();
      excludeButton.setText(">>");
      excludeButton.setLabel(">>");
      upButton = new JButton();
      upButton.setText("UP");
      downButton = new JButton();
      downButton.setText("DOWN");
      JLabel16 = new JLabel();
      JLabel16.setText("Include");
      JLabel17 = new JLabel();
      JLabel17.setText("Exclude");
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.fill = GridBagConstraints.BOTH;
      // Both lists span the four button rows (gridy 1 to 4), so the include, exclude, up and down
      // buttons sit between them.
      gridBagConstraints3.gridheight = 4;
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.gridy = 1;
      breakdownPanel.add(includeScrollPane, gridBagConstraints3, -1);
      gridBagConstraints3.gridx = 2;
      breakdownPanel.add(excludeScrollPane, gridBagConstraints3, -1);
      gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints3.gridheight = 1;
      gridBagConstraints3.gridx = 1;
      breakdownPanel.add(includeButton, gridBagConstraints3, -1);
      gridBagConstraints3.gridy = 2;
      breakdownPanel.add(excludeButton, gridBagConstraints3, -1);
      gridBagConstraints3.gridy = 3;
      breakdownPanel.add(upButton, gridBagConstraints3, -1);
      gridBagConstraints3.gridy = 4;
      breakdownPanel.add(downButton, gridBagConstraints3, -1);
      gridBagConstraints3.fill = GridBagConstraints.NONE;
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.gridy = 0;
      breakdownPanel.add(JLabel16, gridBagConstraints3, -1);
      gridBagConstraints3.gridx = 2;
      breakdownPanel.add(JLabel17, gridBagConstraints3, -1);

    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();

    gridBagConstraints6.gridwidth = 2;
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 0;
    gridBagConstraints6.weightx = .66;
    Arrange.add(breakdowncatsLabel, gridBagConstraints6, -1);
    gridBagConstraints6.gridwidth = 1;
    gridBagConstraints6.gridx = 2;
    gridBagConstraints6.weightx = .33;
    Arrange.add(sortLabel, gridBagConstraints6, -1);
    gridBagConstraints6.gridy = 1;
    gridBagConstraints6.weightx = .66;
    gridBagConstraints6.weighty = 1.0;
    Arrange.add(sortPanel, gridBagConstraints6, -1);
    gridBagConstraints6.fill = GridBagConstraints.BOTH;
    gridBagConstraints6.gridwidth = 2;
    gridBagConstraints6.gridx = 0;
    Arrange.add(breakdownPanel, gridBagConstraints6, -1); 
  

      Filter = new JPanel();
      Filter.setLayout(new GridBagLayout());

      JLabel11 = new JLabel();
      JLabel11.setText("Event Filters");

      // The editor loads its images from samrepHome and offers the filter names that spec
      // provides.
      filterEd = new FieldFilterEditor((spec.samrepHome + "/images"),
				       spec.getFilterNames());
      eventTypePanel = new JPanel();
      moreFiltersPanel = new JPanel();
      FlowLayout flowLayout1 = new FlowLayout();
      flowLayout1.setAlignment(FlowLayout.LEFT);
      eventTypePanel.setLayout(flowLayout1);
      // Both panels share one left-aligned FlowLayout instance.
      moreFiltersPanel.setLayout(flowLayout1);
      timeFilterButton = new JButton();
      timeFilterButton.setText("timeFilterButton");
      timeFilterButton.setLabel("Time Filter");
      showZeroCheckBox1 = new JCheckBox();
      showZeroCheckBox1.setText("showZeroCheckBox1");
      showZeroCheckBox1.setLabel("Show Zero Usage");
      foldDenialsCheckBox = new JCheckBox();
      foldDenialsCheckBox.setText("foldDenialsCheckBox");
      foldDenialsCheckBox.setLabel("Eliminate \"False\" Denials occuring within ");      
      // The default fold window is 10 seconds. The field stays disabled until fold denials is
      // checked (see foldDenialsSpecified).
      numSecondsText = new JTextField(Integer.toString(10));
      numSecondsText.setColumns(3);
      numSecondsText.setEnabled(false);
      numSecondsLabel = new JLabel();
      numSecondsLabel.setText("seconds");
      JLabel19 = new JLabel();
      JLabel19.setText("Event Type:");
      exceptionCB = new JCheckBox();
      exceptionCB.setText("Exception");
      // All four event types start checked, which collectSettings encodes as 1+2+4+8 = 15.
      exceptionCB.setSelected(true);
      queuedCB = new JCheckBox();
      queuedCB.setText("Queued");
      queuedCB.setSelected(true);
      deniedCB = new JCheckBox();
      deniedCB.setText("Denied");
      deniedCB.setSelected(true);
      usedCB = new JCheckBox();
      usedCB.setText("Used");
      usedCB.setSelected(true);
      GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.gridx = 1;
      gridBagConstraints7.weightx = 1.0;
      gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
      eventTypePanel.add(timeFilterButton, gridBagConstraints7, -1);
      gridBagConstraints7.gridwidth = 2;
      gridBagConstraints7.gridx = 0;
      gridBagConstraints7.fill = GridBagConstraints.NONE;
      gridBagConstraints7.insets = new Insets(0,30,0,0);
      gridBagConstraints7.weightx = 0.0;
      eventTypePanel.add(JLabel19, null, -1);
      eventTypePanel.add(usedCB, null, -1);
      eventTypePanel.add(deniedCB, null, -1);
      eventTypePanel.add(queuedCB, null, -1);
      eventTypePanel.add(exceptionCB, null, -1);
      GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.anchor = GridBagConstraints.EAST;
      gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
      moreFiltersPanel.add(showZeroCheckBox1, gridBagConstraints8, -1);
      gridBagConstraints8.anchor = GridBagConstraints.WEST;
      moreFiltersPanel.add(foldDenialsCheckBox, null, -1);
      moreFiltersPanel.add(numSecondsText,null,-1);
      moreFiltersPanel.add(numSecondsLabel, null, -1);
      numSecondsText.setToolTipText("Number of seconds within which to group denials");
    
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();

    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.weightx = 1.0;
    Filter.add(JLabel11, gridBagConstraints4, -1);
      gridBagConstraints4.fill = GridBagConstraints.BOTH;
      gridBagConstraints4.gridy = 1;
      gridBagConstraints4.gridx = 0;
      gridBagConstraints4.weighty = 1.0;
      gridBagConstraints4.weightx = 1.0;

    Filter.add(filterEd, gridBagConstraints4, -1);

    gridBagConstraints4.anchor = GridBagConstraints.SOUTHWEST;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.gridy = 2;


    gridBagConstraints4.insets = new Insets(2,53,0,0);
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.weighty = 0.0;

    Filter.add(eventTypePanel, gridBagConstraints4, -1);

    gridBagConstraints4.gridy = 3;

    Filter.add(moreFiltersPanel, gridBagConstraints4, -1);
    
    // Adding advanced options Panel:  
    Advanced = new JPanel();
    Advanced.setLayout(new GridBagLayout());

    JLabel15 = new JLabel();
    JLabel15.setText("Describe Features By: ");
    featUniqCB = new JComboBox(featUniqChoices);
    featUniqCB.setSelectedItem(new String("Name"));

    JLabel label0 = new JLabel();
    label0.setText("Usage Over Time (UOT):");
    JLabel label1 = new JLabel();
    label1.setText("High Water Mark (HWM):");
    JLabel label2 = new JLabel();
    label2.setText("UOT & HWM:");
    showUOTAvailCB     = new JCheckBox();
    showUOTAvailCB.setText("showUOTAvailCB");
    showUOTAvailCB.setLabel("Show Available Licenses");
    showUOTAvailCB.setSelected(true);
    showHWMAvailCB     = new JCheckBox();
    showHWMAvailCB.setText("showHWMAvailCB");
    showHWMAvailCB.setLabel("Show Available Licenses");
    showHWMAvailCB.setSelected(true); 
    autoReduceCB = new JCheckBox();
    autoReduceCB.setText("autoReduceUOTCB");
    autoReduceCB.setLabel("Auto-reduce large datasets");
    autoReduceCB.setSelected(true);

    JLabel rifDelimLabel = new JLabel("RIF Delimiter:");

    delimPanel                    = new JPanel();

    ButtonGroup delimButtonGroup = new ButtonGroup();

    delimPanel.setLayout(new GridBagLayout());
    spaceDelimRB                  = new JRadioButton();
    spaceDelimRB.setText("space");
    spaceDelimRB.setSelected(true);
    tabDelimRB                    = new JRadioButton();
    tabDelimRB.setText("tab");
    tabDelimRB.setSelected(false);
    otherDelimRB                  = new JRadioButton();
    otherDelimRB.setText("other:");
    otherDelimRB.setSelected(false);
    otherDelimText = new JTextField(" ");
    otherDelimText.setColumns(3);
    // Editable only while the other radio button is chosen; see rifDelimSpecified.
    otherDelimText.setEnabled(false);

    delimButtonGroup.add(spaceDelimRB);
    delimButtonGroup.add(tabDelimRB);
    delimButtonGroup.add(otherDelimRB);

    delimPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),null));

    GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
    gridBagConstraints31.gridx = 1;
    gridBagConstraints31.gridy = 1;
    gridBagConstraints31.anchor = GridBagConstraints.EAST;
    delimPanel.add(spaceDelimRB, gridBagConstraints31, -1);
    gridBagConstraints31.gridx = 2;
    delimPanel.add(tabDelimRB, gridBagConstraints31, -1);
    gridBagConstraints31.gridx = 3;
    delimPanel.add(otherDelimRB, gridBagConstraints31, -1);
    gridBagConstraints31.gridx = 4;
    gridBagConstraints31.weightx = 1.0;
    gridBagConstraints31.anchor = GridBagConstraints.WEST;
    delimPanel.add(otherDelimText, gridBagConstraints31, -1);

    spaceDelimRB.setToolTipText("Field delimiter for RIF output files");
    tabDelimRB.setToolTipText("Field delimiter for RIF output files");
    otherDelimRB.setToolTipText("Field delimiter for RIF output files");
    delimPanel.setToolTipText("Field delimiter for RIF output files");
    otherDelimText.setToolTipText("Field delimiter for RIF output files");


    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.gridx = 1;
    gridBagConstraints11.gridy = 1;
    gridBagConstraints11.anchor = GridBagConstraints.EAST;
    Advanced.add(JLabel15, gridBagConstraints11, -1);
    gridBagConstraints11.anchor = GridBagConstraints.WEST;
    gridBagConstraints11.gridx = 2;
    Advanced.add(featUniqCB, gridBagConstraints11, -1);

    gridBagConstraints11.gridy = 2;
    gridBagConstraints11.gridx = 1;
    gridBagConstraints11.anchor = GridBagConstraints.EAST;
    Advanced.add(rifDelimLabel, gridBagConstraints11, -1);
    gridBagConstraints11.anchor = GridBagConstraints.WEST;
    gridBagConstraints11.gridx = 2;
    gridBagConstraints11.weightx = 1.0;
    Advanced.add(delimPanel, gridBagConstraints11, -1);
    gridBagConstraints11.gridy = 3;
    gridBagConstraints11.gridx = 1;
    gridBagConstraints11.anchor = GridBagConstraints.EAST;
    Advanced.add(label0, gridBagConstraints11, -1);
    gridBagConstraints11.gridx = 2;
    gridBagConstraints11.anchor = GridBagConstraints.WEST;
    Advanced.add(showUOTAvailCB, gridBagConstraints11, -1);
    gridBagConstraints11.gridy = 4;
    gridBagConstraints11.gridx = 1;
    gridBagConstraints11.anchor = GridBagConstraints.EAST;
    Advanced.add(label1, gridBagConstraints11, -1); 
    gridBagConstraints11.gridx = 2;
    gridBagConstraints11.anchor = GridBagConstraints.WEST;
    Advanced.add(showHWMAvailCB, gridBagConstraints11, -1); 

    gridBagConstraints11.gridy = 5;
    gridBagConstraints11.gridx = 1;
    gridBagConstraints11.anchor = GridBagConstraints.EAST;
    Advanced.add(label2, gridBagConstraints11, -1); 
    gridBagConstraints11.gridx = 2;
    gridBagConstraints11.anchor = GridBagConstraints.WEST;
    Advanced.add(autoReduceCB, gridBagConstraints11, -1); 

    // Messages panel
    statusPanel = new JPanel();
    statusPanel.setLayout(new BorderLayout());
    JScrollPane3 = new JScrollPane();
    JScrollPane3.setMaximumSize(new Dimension(1000,200));
    JScrollPane3.setPreferredSize(new Dimension(585,50));
    JScrollPane3.setAutoscrolls(true);
    
    JViewport3 = JScrollPane3.getViewport();
    statusTextArea = new JTextArea();
    statusTextArea.setRows(0);
    statusTextArea.setMinimumSize(new Dimension(14,150));
    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.fill = GridBagConstraints.BOTH;
    gridBagConstraints12.gridx = 0;
    gridBagConstraints12.gridy = 3;
    gridBagConstraints12.weightx = 1.0;
    gridBagConstraints12.weighty = 0.1;
    JViewport3.add(statusTextArea, gridBagConstraints12, -1);
    JScrollBar5 = JScrollPane3.getHorizontalScrollBar();
    JScrollBar6 = JScrollPane3.getVerticalScrollBar();
    statusPanel.add(JScrollPane3 ,BorderLayout.CENTER, -1);
    
      // Tab order matters: Status History ends up at index 3, which generateReport selects
      // directly.
      JTabbedPane1.addTab("Arrange", Arrange);
      JTabbedPane1.addTab("Filter", Filter);
      JTabbedPane1.addTab("Advanced", Advanced);

      JTabbedPane1.addTab("statusPanel", statusPanel);
      JTabbedPane1.setTitleAt(2,     "Advanced");
      JTabbedPane1.setTitleAt(3,     "Status History");

 
      QuickReport = new JPanel();
      QuickReport.setLayout(new GridBagLayout());


      JLabel2 = new JLabel();
      JLabel2.setText("Report Type");
      reportDescription     = new JTextArea();
      reportDescription.setLineWrap(true);
      reportDescription.setMinimumSize(new Dimension(100,60));
      reportDescription.setEditable(false);
      JLabel3 = new JLabel();
      JLabel3.setText("Start Date:  ");
      startDateJTextField     = new JTextField();
      startDateJTextField.setPreferredSize(new Dimension(25,19));
      startDateJTextField.setMinimumSize(new Dimension(25,19));
      JLabel4 = new JLabel();
      JLabel4.setText("End Date:  ");
      endDateJTextField     = new JTextField();
      endDateJTextField.setPreferredSize(new Dimension(25,19));
      endDateJTextField.setMinimumSize(new Dimension(25,19));
      JLabel5     = new JLabel();
      JLabel5.setText("Feature:  ");
      featureFilterJTF     = new JTextField();
      JLabel6     = new JLabel();
      JLabel6.setText("User:  ");
      userFilterJTF     = new JTextField();

      userFilterJTF.setText("");

      ReporttypeJCB     = new JComboBox(cannedReports);
      // The initial choice is the lite report (index 4) in lite mode and the first entry
      // otherwise. No item listener is attached yet, so this triggers no handler.
      ReporttypeJCB.setSelectedItem(cannedReports[spec.isLite ?
						   liteReportIndex : 0]);
      outFilenameJButton     = new JButton();
      outFilenameJButton.setText("Output File:  ");
      quickOutFilenameJTF     = new JTextField();
      quickOutFilenameJTF.setSize(new Dimension(200,19));
      outFormatPanel = new JPanel();
      outFormatPanel.setAlignmentY(Component.TOP_ALIGNMENT);
      outFormatPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      FlowLayout outFormatLayout = new FlowLayout();
      outFormatLayout.setVgap(0);
      outFormatPanel.setLayout(outFormatLayout);
      fmtHtmlCB     = new JCheckBox();
      fmtHtmlCB.setText("fmtHtmlCB");
      fmtHtmlCB.setLabel("HTML");
      fmtTextCB     = new JCheckBox();
      fmtTextCB.setText("fmtTextCB");
      fmtTextCB.setLabel("Text");
      fmtRifCB     = new JCheckBox();
      fmtRifCB.setText("fmtRifCB");
      fmtRifCB.setLabel("RIF");
      fmtJpegCB     = new JCheckBox();
      fmtJpegCB.setText("fmtJpegCB");
      fmtJpegCB.setLabel("JPEG/HTML");
      outFormatPanel.add(fmtHtmlCB, null, -1);
      outFormatPanel.add(fmtTextCB, null, -1);
      outFormatPanel.add(fmtRifCB, null, -1);
      outFormatPanel.add(fmtJpegCB, null, -1);
      
      quickArrangePanel = new JPanel();
      quickArrangePanel.setAlignmentY(Component.TOP_ALIGNMENT);
      quickArrangePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      FlowLayout layout1 = new FlowLayout();
      layout1.setAlignment(FlowLayout.LEFT);
      layout1.setVgap(0);
      layout1.setHgap(0);
      quickArrangePanel.setLayout(layout1);
      // Hidden at start. reportTypeSelected shows it when the chosen report allows summarize
      // shortcuts.
      quickArrangePanel.setVisible(false);
      JLabel12     = new JLabel();
      JLabel12.setText("Summarize            ");
      JLabel12.setLabelFor(metricCB);
      metricCB     = new JComboBox(quickMetrics);
      metricCB.setSelectedItem(new String("Hours Used"));
      JLabel14     = new JLabel();
      JLabel14.setText("By");
      JLabel14.setLabelFor(summWhatCB);
      summWhatCB     = new JComboBox(quickCategories);
      summWhatCB.setSelectedItem(new String("Feature"));
      JLabel13     = new JLabel();
      JLabel13.setText("Then");
      JLabel13.setLabelFor(summByCB);
      summByCB     = new JComboBox(quickCategoriesNothing);
      summByCB.setSelectedItem(new String("Nothing"));
      GridBagConstraints gridBagConstraints50 = new GridBagConstraints();
      gridBagConstraints50.anchor = GridBagConstraints.EAST;
      gridBagConstraints50.gridx = 0;
      gridBagConstraints50.gridy = 9;
      quickArrangePanel.add(JLabel12, gridBagConstraints50, -1);
      quickArrangePanel.add(metricCB, null, -1);
      quickArrangePanel.add(JLabel14, null, -1);
      gridBagConstraints50.anchor = GridBagConstraints.WEST;
      gridBagConstraints50.gridx = 1;
      quickArrangePanel.add(summWhatCB, gridBagConstraints50, -1);
      gridBagConstraints50.anchor = GridBagConstraints.EAST;
      gridBagConstraints50.gridx = 2;
      quickArrangePanel.add(JLabel13, gridBagConstraints50, -1);
      gridBagConstraints50.anchor = GridBagConstraints.WEST;
      gridBagConstraints50.gridx = 3;
      quickArrangePanel.add(summByCB, gridBagConstraints50, -1);
      
      
      
      granularityPanel = new JPanel();
      granularityPanel.setAlignmentY(Component.TOP_ALIGNMENT);
      granularityPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      FlowLayout layout2 = new FlowLayout();
      layout2.setAlignment(FlowLayout.LEFT);
      layout2.setVgap(0);
      layout2.setHgap(0);
      granularityPanel.setLayout(layout2);
      summPeriodLabel     = new JLabel();
      summPeriodLabel.setText("Summary Period:  ");
      summaryPeriodJCB     = new JComboBox(reportPeriods);
      summaryPeriodJCB.setSelectedItem(new String("None"));
      GridBagConstraints gridBagConstraints45 = new GridBagConstraints();

      gridBagConstraints45.anchor = GridBagConstraints.WEST;
      gridBagConstraints45.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints45.gridx = 0;
      gridBagConstraints45.gridy = 4;
      gridBagConstraints45.ipadx = 25;
      granularityPanel.add(summPeriodLabel, gridBagConstraints45, -1);
      gridBagConstraints45.anchor = GridBagConstraints.CENTER;
      gridBagConstraints45.gridx = 1;
      gridBagConstraints45.ipadx = 0;
      gridBagConstraints45.weightx = .35;
      granularityPanel.add(summaryPeriodJCB, gridBagConstraints45, -1);
      GridBagConstraints gridBagConstraints44 = new GridBagConstraints();

      gridBagConstraints44.fill = GridBagConstraints.HORIZONTAL;

      gridBagConstraints44.gridwidth = 2;
      gridBagConstraints44.gridx = 0;
      gridBagConstraints44.gridy = 0;
      QuickReport.add(JLabel2, gridBagConstraints44, -1);
      gridBagConstraints44.anchor = GridBagConstraints.NORTH;
      gridBagConstraints44.fill = GridBagConstraints.BOTH;
      gridBagConstraints44.gridwidth = 3;
      gridBagConstraints44.gridx = 1;
      gridBagConstraints44.gridy = 9;
      gridBagConstraints44.weightx = .5;
      QuickReport.add(reportDescription, gridBagConstraints44, -1);
      gridBagConstraints44.anchor = GridBagConstraints.CENTER;
      gridBagConstraints44.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints44.gridwidth = 2;
      gridBagConstraints44.gridx = 0;
      gridBagConstraints44.gridy = 5;
      gridBagConstraints44.weightx = 0;
      QuickReport.add(JLabel3, gridBagConstraints44, -1);
      gridBagConstraints44.gridx = 2;
      gridBagConstraints44.weightx = 0.45;
      QuickReport.add(startDateJTextField, gridBagConstraints44, -1);
      gridBagConstraints44.gridx = 0;
      gridBagConstraints44.gridy = 6;
      gridBagConstraints44.weightx = 0;
      QuickReport.add(JLabel4, gridBagConstraints44, -1);
      gridBagConstraints44.gridx = 2;
      gridBagConstraints44.weightx = 0.45;
      QuickReport.add(endDateJTextField, gridBagConstraints44, -1);
      gridBagConstraints44.gridx = 0;
      gridBagConstraints44.gridy = 3;
      gridBagConstraints44.weightx = 0;
      QuickReport.add(JLabel5, gridBagConstraints44, -1);
      gridBagConstraints44.gridx = 2;
      gridBagConstraints44.weightx = 0.45;
      QuickReport.add(featureFilterJTF, gridBagConstraints44, -1);
      gridBagConstraints44.gridx = 0;
      gridBagConstraints44.gridy = 4;
      gridBagConstraints44.weightx = 0;
      QuickReport.add(JLabel6, gridBagConstraints44, -1);
      gridBagConstraints44.gridx = 2;
      gridBagConstraints44.weightx = 0.45;
      QuickReport.add(userFilterJTF, gridBagConstraints44, -1);
      gridBagConstraints44.anchor = GridBagConstraints.NORTH;
      gridBagConstraints44.fill = GridBagConstraints.BOTH;
      gridBagConstraints44.gridy = 0;
      gridBagConstraints44.weightx = .5;
      QuickReport.add(ReporttypeJCB, gridBagConstraints44, -1);
      gridBagConstraints44.anchor = GridBagConstraints.CENTER;
      gridBagConstraints44.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints44.gridx = 0;
      gridBagConstraints44.gridy = 7;
      gridBagConstraints44.weightx = 0;
      QuickReport.add(outFilenameJButton, gridBagConstraints44, -1);
      gridBagConstraints44.gridx = 2;
      gridBagConstraints44.weightx = 0.45;
      QuickReport.add(quickOutFilenameJTF, gridBagConstraints44, -1);
      gridBagConstraints44.gridwidth = 4;
      gridBagConstraints44.gridx = 0;
      gridBagConstraints44.gridy = 8;
      QuickReport.add(outFormatPanel, gridBagConstraints44, -1);
      gridBagConstraints44.anchor = GridBagConstraints.WEST;
      gridBagConstraints44.fill = GridBagConstraints.NONE;

      gridBagConstraints44.gridy = 1;
      gridBagConstraints44.ipadx = 20;
      gridBagConstraints44.weightx = 0.0;
      QuickReport.add(quickArrangePanel, gridBagConstraints44, -1);
      gridBagConstraints44.gridy = 2;

      QuickReport.add(granularityPanel, gridBagConstraints44, -1);
      statusLineJTF     = new JTextField();
      statusLineJTF.setPreferredSize(new Dimension(100,19));
      statusLineJTF.setEditable(false);
      GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
      gridBagConstraints35.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints35.weighty = 0.0;
      gridBagConstraints35.fill = GridBagConstraints.NONE;
      gridBagConstraints35.gridx = 1;
      gridBagConstraints35.gridy = 1;

      // Top area: the toolbar and status line sit in row 1, and the quick report form sits in row
      // 2 beside the input log panel in column 3.
      contentUpperPanel.add(JToolBar1, gridBagConstraints35, -1);
      gridBagConstraints35.anchor = GridBagConstraints.CENTER;
      gridBagConstraints35.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints35.gridx = 2;
      gridBagConstraints35.gridy = 1;
      gridBagConstraints35.insets = new Insets(0,5,0,5);
      gridBagConstraints35.weightx = 1.0;


      gridBagConstraints35.gridwidth = 2;
      contentUpperPanel.add(statusLineJTF, gridBagConstraints35, -1);

      gridBagConstraints35.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints35.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints35.gridx = 1;
      gridBagConstraints35.gridy = 2;
      gridBagConstraints35.gridwidth = 2;

      gridBagConstraints35.weightx = 0.0;
      gridBagConstraints35.weighty = 1.0;
      contentUpperPanel.add(QuickReport, gridBagConstraints35, -1);

      gridBagConstraints35.anchor = GridBagConstraints.NORTH;
      gridBagConstraints35.fill = GridBagConstraints.BOTH;
      gridBagConstraints35.gridwidth = 1;
      gridBagConstraints35.gridx = 3;
      gridBagConstraints35.gridy = 2;
      gridBagConstraints35.weightx = 1;

      contentUpperPanel.add(inputFilePanel, gridBagConstraints35, -1);
    
      // The quick form and inputs go NORTH at their preferred height, and the tab pane fills the
      // remaining CENTER space.
      contentPane1.add(contentUpperPanel  ,BorderLayout.NORTH);
      
      contentPane1.add(JTabbedPane1  ,BorderLayout.CENTER);

    JMenuBar1 = new JMenuBar();
    JMenuBar1.setSize(new Dimension(110,21)); 
    JMenu1 = new JMenu();
    JMenu1.setText("File");

    loadConfigMenuItem = new JMenuItem();
    loadConfigMenuItem.setText("Load Configuration");

    saveConfigMenuItem = new JMenuItem();
    saveConfigMenuItem.setText("Save Configuration");

    resetConfigMenuItem = new JMenuItem();
    resetConfigMenuItem.setText("Reset Configuration");

    exitMenuItem = new JMenuItem();
    exitMenuItem.setText("Exit");

    JMenu1.add(loadConfigMenuItem);
    JMenu1.add(saveConfigMenuItem);
    JMenu1.add(resetConfigMenuItem);
    JMenu1.add(exitMenuItem);

    JMenu2 = new JMenu();
    JMenu2.setText("Report");

    generateMenuItem = new JMenuItem();
    generateMenuItem.setText("Generate");

    JMenu2.add(generateMenuItem);

    stopMenuItem = new JMenuItem();
    stopMenuItem.setText("stopMenuItem");
    stopMenuItem.setLabel("Stop");
    JMenu2.add(stopMenuItem);
    
    // Adding Status Menu:
      JMenu3 = new JMenu();
      JMenu3.setText("JMenu3");
      JMenu3.setLabel("Status");
    JMenuItem6 = new JMenuItem();
    JMenuItem6.setText("JMenuItem6");
    JMenuItem6.setLabel("Clear");
    SaveStatusMI = new JMenuItem();
    SaveStatusMI.setText("Save");
      JMenu3.add(JMenuItem6);
    JMenu3.add(SaveStatusMI);

    // Adding Help Menu:
      JMenu4 = new JMenu();
      JMenu4.setText("JMenu4");
      JMenu4.setLabel("Help");
      JMenuItem8 = new JMenuItem();
      JMenuItem8.setText("JMenuItem8");
      JMenuItem8.setLabel(spec.isLite() ? "About SAMreport Lite" : "About SAMreport");
      JMenu4.add(JMenuItem8);
      JMenuItem7 = new JMenuItem();
      JMenuItem7.setText("JMenuItem7");
      JMenuItem7.setLabel("Show Licensing");
      JMenu4.add(JMenuItem7);
    
    
    JMenuBar1.add(JMenu1);
    JMenuBar1.add(JMenu2);
      JMenuBar1.add(JMenu3);
    JMenuBar1.add(JMenu4);
    JRootPane1.setMenuBar(JMenuBar1);
    

    JFrame1.setJMenuBar(JMenuBar1);
    // The window is packed and shown here and again after the lite adjustments, so it appears
    // before the choosers and the status wiring are set up.
    JFrame1.pack();
    
    JFrame1.show();

    // report log file chooser
    String samreportPath = System.getProperty("user.dir");
    rlFileChooser = new JFileChooser(samreportPath);
    rlFileChooser.setDialogTitle("Report Log");
    rlFileChooser.addChoosableFileFilter(rlFileChooser.getAcceptAllFileFilter());
    // The report-log chooser offers all files plus filters for names ending in .arl and .rl.
    rlFileChooser.addChoosableFileFilter(new AnonReportLogFilter(this));
    rlFileChooser.addChoosableFileFilter(new ReportLogFilter(this));
    
    // Choose multiple files if possible
    rlFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

    // Multi-select is turned on only when spec reports one of these Java levels. browseFiles
    // repeats the same test to decide how to read the selection.
    if (spec.isJava3() || spec.isJava4() || spec.isJava5()) {
	rlFileChooser.setMultiSelectionEnabled(true);

    } else {
	rlFileChooser.setMultiSelectionEnabled(false);
    }


    outFileChooser = new JFileChooser(samreportPath);
    outFileChooser.setDialogTitle("Report Output Filename Base");
        
    // Tabs in the license notice are replaced by spaces (0x20) before the notice is added to the
    // title.
    if (spec.licenseNotice != null) {
	JFrame1.setTitle(spec.programName() + " " +
	   spec.licenseNotice.replace('\t', (char)0x20));
    } else {
	JFrame1.setTitle(spec.programName());
    }
    
    // Pink menu backgrounds mark a test build.
    if (spec.builtForTest()) {
	JMenu4.setBackground(Color.pink);
	JMenu3.setBackground(Color.pink);
	JMenu2.setBackground(Color.pink);
	JMenu1.setBackground(Color.pink);
    }


    // From here on, spec.status writes to the status line and to the Status History area.
    spec.setStatusDisplay(new SwingStatusDisplay(statusLineJTF,statusTextArea, null));

    sortPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),null));

    // Get Report Period Choices
    summaryPeriodJCB.setSelectedIndex(0);
    
    // This is set before the item listener exists, so reportTypeSelected is called explicitly
    // below.
    ReporttypeJCB.setSelectedIndex(0);

    // Every breakdown starts in the exclude list and none is included.
    breakdownList2.setListData(breakdownNames);

    sortButtonGroup.add(firstNoneRB);
    sortButtonGroup.add(firstFeatureRB);
    sortButtonGroup.add(firstBreakdownRB);
    sortButtonGroup2.add(secondNoneRB);
    sortButtonGroup2.add(secondFeatureRB);
    sortButtonGroup2.add(secondBreakdownRB);
    // Fresh settings. reportTypeSelected below replaces them with a copy of the selected report's
    // template.
    settings = new ReportSettings();

    TextAreaOutputStream taOutputStream = new TextAreaOutputStream(statusTextArea);
    PrintStream ps = new PrintStream(taOutputStream);

    // Redirect stdout/stderr to the status panel
    stdout = System.out;
    stderr = System.err;
    // From this point all console output, including exception traces printed to System.err,
    // appears in the Status History tab. The original streams stay in stdout and stderr.
    System.setOut(ps);
    System.setErr(ps);

    // configuring is false here, so this seeds settings from the first or the lite canned report
    // and refreshes the widgets.
    reportTypeSelected();

    // show report lite components, if desired
    if (spec.isLite()) {
	// Lite mode uses the lite about box and then restricts the GUI.
	helpAbout = new HelpAboutLite(JFrame1, spec);
	makeLiteGUI();
    } else {
	helpAbout = new HelpAbout(JFrame1, spec);
    }

    JFrame1.pack();
    JFrame1.show();


    // Everything's ready, close and dispose of the splash screen.
    if (this.splashScreen != null) {
	this.splashScreen.setVisible(false);
	this.splashScreen.dispose();
	this.splashScreen = null;
    }

    // If checkout failed above, here's our chance to tell the
    // user (the GUI is now available of course.)
    if (failedCheckout != null) {
	// The message is shown once the window exists, then the program exits with status 1 without
	// checking a license in.
	JOptionPane.showMessageDialog
	    (
	     null,
	     new String("Unable to checkout a license.  " + failedCheckout.getMessage()),
	     "Error",
	     JOptionPane.ERROR_MESSAGE
	    );	
	System.exit(1);

    }
        
   // Single dispatcher for button, menu, radio and text-field actions. It compares the event
   // source with known widgets in turn, calls the matching handler and returns at the first match.
   // A new instance is registered on each widget, but none holds state, so the instances are
   // interchangeable.
   class ActionListenerAdapter
    implements ActionListener
  {

      public void actionPerformed(ActionEvent event) {

	if (event.getSource().equals(SaveStatusMI)){
	  saveStatus();
	  return;
	}

	if (event.getSource().equals(secondFeatureRB)){
            sortOrderSpecified(secondFeatureRB);
	  return;
	}
        
	if (event.getSource().equals(secondBreakdownRB)){
            sortOrderSpecified(secondBreakdownRB);
	  return;
        }

	if (event.getSource().equals(exitToolButton)){
            myExit();
	  return;
	}
	if (event.getSource().equals(JMenuItem6)){
	  clearStatus();
	  return;
	}
	if (event.getSource().equals(JMenuItem7)){
	  showLicensing();
	  return;
	}
	if (event.getSource().equals(JMenuItem8)){
	    helpAbout.showAbout();
	  return;
	}
	    
	if (event.getSource().equals(saveConfigMenuItem)){
          saveReportConfig();
	  return;
        }

	if (event.getSource().equals(loadConfigMenuItem)){
          loadReportConfig();
	  return;
        }
        
     	if (event.getSource().equals(resetConfigMenuItem)){
          resetReportConfig();
	  return;
        }


	if (event.getSource().equals(outFilenameJButton))
	  {
            browseOutputFiles();
	  return;
	  }

	if (event.getSource().equals(firstNoneRB)){
	  sortOrderSpecified(firstNoneRB);
	  return;
	}

	// Fires when Enter is pressed in the end date field. It only validates the text.
	if (event.getSource().equals(endDateJTextField)){
	  endDateActivated();
	  return;
	}

	if (event.getSource().equals(downButton)){
            downBreakdown();
            return;
        }

	if (event.getSource().equals(startDateJTextField)){
	  startDateActivated();
	  return;
	}

	if (event.getSource().equals(stopToolButton)){
	  stopReport();
	  return;
	}
	if (event.getSource().equals(firstBreakdownRB)){
	  sortOrderSpecified(firstBreakdownRB);
	  return;
        }

	if (event.getSource().equals(upButton)){
            upBreakdown();
            return;
        }

	if (event.getSource().equals(includeButton)){
	  includeBreakdown();
	  return;
        }

	if (event.getSource().equals(browseButton))
	  {
            browseFiles();
	  return;
	  }

	// Enter in the output field checks the path but does not store it; collectSettings reads the
	// field when settings are next gathered.
	if (event.getSource().equals(quickOutFilenameJTF))
	  {
            checkOutputFile(quickOutFilenameJTF.getText().trim());
            return;
	  }

	if (event.getSource().equals(generateMenuItem)){
	  generateReport();
	  return; 
	}

	if (event.getSource().equals(firstFeatureRB)){
	  sortOrderSpecified(firstFeatureRB);
	  return;
	}

	if (event.getSource().equals(filenameTextField)){
	  fileNameActivated();
	  return;
	}

	if (event.getSource().equals(generateToolButton)){
	    generateReport();
	  return;
	}
        

        
	if (event.getSource().equals(timeFilterButton)){
            editTimeFilter();
	  return;
	}
        
      	if (event.getSource().equals(exitMenuItem)){
          myExit();
	  return;
        }
        
     	if (event.getSource().equals(excludeButton)){
            excludeBreakdown();
            return;
        }

	if (event.getSource().equals(secondNoneRB)){
            sortOrderSpecified(secondNoneRB);
	  return;
        }

	if (event.getSource().equals(spaceDelimRB)){
	  rifDelimSpecified(spaceDelimRB);
	  return;
        }

	if (event.getSource().equals(tabDelimRB)){
	  rifDelimSpecified(tabDelimRB);
	  return;
        }

	if (event.getSource().equals(otherDelimRB)){
	  rifDelimSpecified(otherDelimRB);
	  return;
        }
	if (event.getSource().equals(foldDenialsCheckBox)){
	  foldDenialsSpecified(foldDenialsCheckBox);
	  return;
        }

	if (event.getSource().equals(deleteButton)){
	  deleteFiles();
	  return;
	}
    }// end Action performed
  }

browseButton.addActionListener(new ActionListenerAdapter());
exitMenuItem.addActionListener(new ActionListenerAdapter());
deleteButton.addActionListener(new ActionListenerAdapter());
filenameTextField.addActionListener(new ActionListenerAdapter());

  // Dispatches combo box item events. A JComboBox selection change reports both a DESELECTED and a
  // SELECTED event, and the state is not checked here, so each handler runs for both.
  class ItemListenerAdapter
  implements ItemListener
  {
  
   public void itemStateChanged(ItemEvent event)
    {
	if (event.getSource().equals(summWhatCB)){
	    summarizeChosen("What");
	  return;
	}
	if (event.getSource().equals(summByCB)){
	    summarizeChosen("By");
	  return;	}

	if (event.getSource().equals(ReporttypeJCB)){
	  reportTypeSelected();
	  return;
	}

	if (event.getSource().equals(summaryPeriodJCB)){
	  summaryPeriodSelected();
	  return;
	} 
        
    }// end itemStateChanged
    
  }

// Registered only after the constructor's own setSelectedIndex calls, so those calls did not run
// reportTypeSelected or summaryPeriodSelected.
ReporttypeJCB.addItemListener(new ItemListenerAdapter());
summaryPeriodJCB.addItemListener(new ItemListenerAdapter());

outFilenameJButton.addActionListener(new ActionListenerAdapter());

generateMenuItem.addActionListener(new ActionListenerAdapter());
generateToolButton.addActionListener(new ActionListenerAdapter());
stopToolButton.addActionListener(new ActionListenerAdapter());
exitToolButton.addActionListener(new ActionListenerAdapter());
loadConfigMenuItem.addActionListener(new ActionListenerAdapter());
saveConfigMenuItem.addActionListener(new ActionListenerAdapter());
resetConfigMenuItem.addActionListener(new ActionListenerAdapter());

JMenuItem6.addActionListener(new ActionListenerAdapter());
JMenuItem7.addActionListener(new ActionListenerAdapter());
JMenuItem8.addActionListener(new ActionListenerAdapter());
startDateJTextField.addActionListener(new ActionListenerAdapter());
endDateJTextField.addActionListener(new ActionListenerAdapter());

  // Keeps list selections consistent. A click in the file list copies the path into the filename
  // field for editing, and a selection in either breakdown list clears the other, so the include
  // and exclude buttons act on one list.
  class ListSelectionListenerAdapter
    implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e) {

      if (e.getSource().equals(fileJList))
	{
	  // getSelectedValue gives the first selected path when several rows are selected.
	  filenameTextField.setText((String)fileJList.getSelectedValue());
	  return;
	}

      if (e.getSource().equals(breakdownList2))
	{
	  breakdownList.clearSelection();
	  return;
	}

      if (e.getSource().equals(breakdownList))
	{
	  breakdownList2.clearSelection();
	  return;
	}

    }
  } // end ListSelectionListenerAdapter inner class
  
fileJList.addListSelectionListener(new ListSelectionListenerAdapter());
summWhatCB.addItemListener(new ItemListenerAdapter());
summByCB.addItemListener(new ItemListenerAdapter());

includeButton.addActionListener(new ActionListenerAdapter());
excludeButton.addActionListener(new ActionListenerAdapter());
downButton.addActionListener(new ActionListenerAdapter());
upButton.addActionListener(new ActionListenerAdapter());

breakdownList2.addListSelectionListener(new ListSelectionListenerAdapter());
breakdownList.addListSelectionListener(new ListSelectionListenerAdapter());

quickOutFilenameJTF.addActionListener(new ActionListenerAdapter());

firstFeatureRB.addActionListener(new ActionListenerAdapter());
secondFeatureRB.addActionListener(new ActionListenerAdapter());

firstBreakdownRB.addActionListener(new ActionListenerAdapter());
secondBreakdownRB.addActionListener(new ActionListenerAdapter());
  

  // Only windowClosing does any work: it sends the frame's close request to myExit.
  class WindowListenerAdapter
    implements WindowListener
  {
    public void windowActivated(WindowEvent e) {
      return;
    }

    public void windowIconified(WindowEvent e) {
      return;
    }

    public void windowDeactivated(WindowEvent e) {
      return;
    }

    public void windowDeiconified(WindowEvent e) {
      return;
    }

    public void windowOpened(WindowEvent e) {
      return;
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
      if (e.getSource().equals(JFrame1))
	{
          myExit();
	  return;
	}
    }
  } // end WindowListenerAdapter inner class
  
JFrame1.addWindowListener(new WindowListenerAdapter());
firstNoneRB.addActionListener(new ActionListenerAdapter());
secondNoneRB.addActionListener(new ActionListenerAdapter());
spaceDelimRB.addActionListener(new ActionListenerAdapter());
tabDelimRB.addActionListener(new ActionListenerAdapter());
otherDelimRB.addActionListener(new ActionListenerAdapter());
SaveStatusMI.addActionListener(new ActionListenerAdapter());
timeFilterButton.addActionListener(new ActionListenerAdapter());
foldDenialsCheckBox.addActionListener(new ActionListenerAdapter());



  }// Finish Constructor


///////////////////////////////////////////////////////////////////////////////


  protected void browseFiles() {
      // Opens the report-log chooser and, on approval, validates each chosen file. It then adds
      // the batch to INPUT_FILES and refreshes fileJList from settings.
      if (rlFileChooser.showOpenDialog(JFrame1) == JFileChooser.APPROVE_OPTION) {
      
	  // This local array shadows the rlFiles field; only the local is used here.
	  File [] rlFiles = new File[1]; 

	  // Can we choose multiple files?
	  if (spec.isJava3() || spec.isJava4() || spec.isJava5()) {
	      rlFiles = rlFileChooser.getSelectedFiles();
          
	      // If the multi-select call returns an empty array, the single selected file is used
	      // instead.
	      if (rlFiles != null && rlFiles.length == 0) {
		  rlFiles = new File[1];
		  rlFiles[0] = rlFileChooser.getSelectedFile();
	      }
	      
	  } else {

	      rlFiles = new File[1];
	      rlFiles[0] = rlFileChooser.getSelectedFile();
	      if (rlFiles[0] == null) {
		  return;
	      }
	  }

	  if (rlFiles == null) {
	    return;
          }

	  // Check to make sure all the files are OK
	  Vector okFiles = new Vector();
	  // Checks run in order, and the first bad file aborts the whole batch with a beep and a
	  // status line. Good files that came earlier in the same selection are therefore not added
	  // either.
	  for (int i=0; i<rlFiles.length; i++) {
	      File file = rlFiles[i];	 
	      
	      if (! file.canRead()) {
		  java.awt.Toolkit.getDefaultToolkit().beep();
		  spec.status.println("Can't read " + file.getName());
		  return;
	      }

	      if (file.isDirectory()) {
		  java.awt.Toolkit.getDefaultToolkit().beep();
		  spec.status.println(file.getName() + " is a directory");
		  return;
	      }

	      if (! file.isFile()) {
		  java.awt.Toolkit.getDefaultToolkit().beep();
		  spec.status.println(file.getName() + " is not a file");
		  return;
	      }
	      
	      if (! spec.isReportlog(file.getAbsolutePath())) {
		  java.awt.Toolkit.getDefaultToolkit().beep();
		  spec.status.println(file.getName() + " is not a report log");
		  return;
	      }
	      
	      // The size is printed before the path is queued; see showFilesize.
	      showFilesize(file);
	      okFiles.addElement(file.toString());	      
	  }


	  String paths[] = new String[okFiles.size()];

	  for (int i=0; i < paths.length; i++) {
	    paths[i] = (String)okFiles.elementAt(i);
	    }
    
	  settings.put(ReportSettings.INPUT_FILES, paths);
    
	  // Get back what actually got put in settings.
	  paths = (String[])settings.get(ReportSettings.INPUT_FILES);

 	  // A null value clears the list with an empty Vector.
 	  if (paths == null) {
 	    fileJList.setListData(new Vector());
 	  } else {

 	      fileJList.setListData(paths);
 	  }
    
      }	// End if
      
      // Keeps the chooser's current size as its preferred size for the next time it opens.
      rlFileChooser.setPreferredSize(rlFileChooser.getSize());
      
  }

    /**
     * Exits the program after checking the license back in. If a report thread is still active it
     * asks first: option index 1, Cancel, returns, while OK (0) or closing the dialog (-1,
     * CLOSED_OPTION) goes on to exit.
     */
    protected void myExit() {
	Object[] options = { "OK", "Cancel" };
	
	if (generateThreadGroup != null &&
	    generateThreadGroup.activeCount() > 0) {
	    int confirm = JOptionPane.showOptionDialog
		(null, "Report Generator Running!\nClick OK to exit anyway",
		 "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
		 null, options, options[1]);	
	    if (confirm == 1) {
		return;
	    }
	    
	}

	spec.checkin();

	System.exit(0);
    }



  /**
   * Removes the selected rows from the file list and from INPUT_FILES. Selected slots are nulled
   * in a copy, and the remaining entries are packed into newSet, sized as total minus selected.
   * For example, four files with rows 1 and 3 selected turn [a, b, c, d] into [a, c]. With nothing
   * selected the list is rewritten unchanged.
   */
  protected void deleteFiles() {

    int[] selectedIx = fileJList.getSelectedIndices();
    String[] currentSet = new String[fileJList.getModel().getSize()];
    String[] newSet = new String[fileJList.getModel().getSize() - selectedIx.length];
    
    // Dump the original selected items in a tmp array
    for (int i=0; i<fileJList.getModel().getSize(); i++) {
	
	currentSet[i] = (String)fileJList.getModel().getElementAt(i);
    }

    int ix = 0;
    // Mark selected items for deletion
    for (int i=0; i<selectedIx.length; i++) {
	currentSet[selectedIx[i]] = null;
    }

    // Dump current set to new array
    for (int i=0; i<currentSet.length; i++) {
	if (currentSet[i] != null){
	    newSet[ix++] = currentSet[i];
	}
    }

    // replace sets the list to exactly newSet, unlike the put used when files are added.
    settings.replace(ReportSettings.INPUT_FILES, newSet);
    fileJList.setListData(newSet);
    
  }

  //handle key pressed activities - add files to list directly.
  private void fileNameActivated() {
    // Runs on Enter in the filename field. The trimmed path goes through the same checks as in
    // browseFiles. If exactly one row is selected, that entry is overwritten in place; otherwise
    // the path is added through put. The field is cleared afterwards, but not when a check fails.
    String text = filenameTextField.getText().trim();
    File file = null;

    //check that a file has been typed in:
    file = new File(text);

    if (! file.canRead()) {
      java.awt.Toolkit.getDefaultToolkit().beep();
      spec.status.println("Can't read " + text);
      return;
    }

    if (file.isDirectory()) {
      java.awt.Toolkit.getDefaultToolkit().beep();
      spec.status.println(text + " is a directory");
      return;
    }

    if (! file.isFile()) {
      java.awt.Toolkit.getDefaultToolkit().beep();
      spec.status.println(text + " is not a file");
      return;
    }
      
    if (! spec.isReportlog(text)) {
	java.awt.Toolkit.getDefaultToolkit().beep();
	spec.status.println(text + " is not a report log");
	return;
      }

    showFilesize(file);

      String paths[] = new String[1];
      int[] selectedIxs = fileJList.getSelectedIndices();
      if (selectedIxs != null && selectedIxs.length == 1) {
	//replace currently selected file
	  String currentFiles[] =
	      (String[])settings.get(ReportSettings.INPUT_FILES);

	  // Relies on fileJList and INPUT_FILES holding the same paths in the same order, since the
	  // list index is applied to the settings array.
	  currentFiles[selectedIxs[0]] = filenameTextField.getText();
	  settings.replace(ReportSettings.INPUT_FILES, currentFiles);

	  fileJList.setListData(currentFiles);


      	} else {
	  //append as new filename
	paths[0] = text;
	// As in browseFiles, the list is redrawn from the value read back out of settings.
	settings.put(ReportSettings.INPUT_FILES, paths);
	
	// Get back what actually got put in settings.
	paths = (String[])settings.get(ReportSettings.INPUT_FILES);
	
	fileJList.setListData(paths);
	
      }
    // Clear.
    filenameTextField.setText("");
  }

  /**
   * Chooser filter for configuration files. Directories stay visible so the user can navigate, and
   * other files match on a case-insensitive .config ending.
   */
  static class ConfigFileFilter extends FileFilter {

      private final SpecEditorSwing owner;

      ConfigFileFilter(SpecEditorSwing owner) {
	  this.owner = owner;
      }

    public boolean accept(File f) {
      if (f.isDirectory()) return true;
      String name = f.getPath().toLowerCase();
      if (name.endsWith(".config")) return true;
      return false;
    }
    public String getDescription() {
      return "Config Files (*.config)";
    }
  }

  /**
   * Same scheme as ConfigFileFilter, for names ending in .arl.
   */
  static class AnonReportLogFilter extends FileFilter {

      private final SpecEditorSwing owner;

      AnonReportLogFilter(SpecEditorSwing owner) {
	  this.owner = owner;
      }

    public boolean accept(File f) {
      if (f.isDirectory()) return true;
      String name = f.getPath().toLowerCase();
      if (name.endsWith(".arl")) return true;
      return false;
    }
    public String getDescription() {
      return "Anonymized Report logs (*.arl)";
    }
  }

  /**
   * Same scheme, for names ending in .rl.
   */
  static class ReportLogFilter extends FileFilter {

      private final SpecEditorSwing owner;

      ReportLogFilter(SpecEditorSwing owner) {
	  this.owner = owner;
      }

    public boolean accept(File f) {
      if (f.isDirectory()) return true;
      String name = f.getPath().toLowerCase();
      if (name.endsWith(".rl")) return true;
      return false;
    }
    public String getDescription() {
      return "Report logs (*.rl)";
    }
  }

    /**
     * Applies the selected canned report. It shows the description, enables or hides each control
     * according to that entry's flags and picks a default output format. Unless configuring is
     * set, it then rebuilds settings from the entry's template overlaid with the current widget
     * values.
     */
    protected void reportTypeSelected() {

	int selection = ReporttypeJCB.getSelectedIndex();

	if (spec.isLite()) {

	    // Lite mode pins the combo to liteReportIndex. setSelectedIndex here fires the item
	    // listener and re-enters this method.
	    if (selection != liteReportIndex) {
		selection = liteReportIndex;
		ReporttypeJCB.setSelectedIndex(selection);
	    }

	    // Do nothing, as it's not selectable anyway
	    if (previousReportTypeSelection == liteReportIndex) {
		// In lite mode the controls are therefore configured once, on the first call, and later
		// calls return here.
		return;
	    }

	}

	// Guards against an index past the end of the table. The warning names spec.reportName, the
	// name last loaded or saved.
	if (selection >= cannedReportDefs.length) {
	    spec.status.println("Warning: Report Name \"" + spec.reportName +
				"\" not recognized.  " +
				"Default GUI settings may be affected.");
	    return;
	}

	// Recorded only once the index is known to be valid.
	previousReportTypeSelection = selection;

	reportDescription.setText(cannedReportDefs[selection].descrip);

	// The period combo and its panel both follow summPeriodOK.
	summaryPeriodJCB.setEnabled
	    (cannedReportDefs[selection].summPeriodOK);

	// Update the summary period
	if (cannedReportDefs[selection].summPeriodOK) {
	    // Only a non-null template period changes the combo; otherwise the current period stays.
	    String summPeriod = (String)cannedReportDefs[selection].settings.get(ReportSettings.SUMM_PERIOD);
	    if (summPeriod != null) {
		summaryPeriodJCB.setSelectedItem(summPeriod);
	    }
	}


	granularityPanel.setVisible
	    (cannedReportDefs[selection].summPeriodOK);

	outFilenameJButton.setEnabled
	    (cannedReportDefs[selection].outfileOK);

	quickOutFilenameJTF.setEnabled
	    (cannedReportDefs[selection].outfileOK);

	timeFilterButton.setEnabled
	    (cannedReportDefs[selection].timeFilterOK);

	featureFilterJTF.setEnabled
	    (cannedReportDefs[selection].fieldFilterOK);

	userFilterJTF.setEnabled
	    (cannedReportDefs[selection].fieldFilterOK);


	filterEd.setEnabled
	    (cannedReportDefs[selection].fieldFilterOK);
	
	// The event type boxes are enabled or disabled together.
	boolean eventTypeOK = 
	cannedReportDefs[selection].eventTypeOK;
	exceptionCB.setEnabled(eventTypeOK);
	queuedCB.setEnabled(eventTypeOK);
	deniedCB.setEnabled(eventTypeOK);
	usedCB.setEnabled(eventTypeOK);

		
	fmtHtmlCB.setEnabled
	    (cannedReportDefs[selection].htmlOK());
	
	fmtTextCB.setEnabled
	    (cannedReportDefs[selection].textOK());
	
	fmtRifCB.setEnabled
	    (cannedReportDefs[selection].rifOK());

	spaceDelimRB.setEnabled
	    (cannedReportDefs[selection].rifOK());
	tabDelimRB.setEnabled
	    (cannedReportDefs[selection].rifOK());
	otherDelimRB.setEnabled
	    (cannedReportDefs[selection].rifOK());
	otherDelimText.setEnabled
	    (cannedReportDefs[selection].rifOK());

		
  	fmtJpegCB.setEnabled
	    (cannedReportDefs[selection].jpegOK());

	// All six sort buttons follow sortOK.
	firstNoneRB.setEnabled
	    (cannedReportDefs[selection].sortOK);
	secondNoneRB.setEnabled
	    (cannedReportDefs[selection].sortOK);

	firstFeatureRB.setEnabled
	    (cannedReportDefs[selection].sortOK);
	secondFeatureRB.setEnabled
	    (cannedReportDefs[selection].sortOK);

	firstBreakdownRB.setEnabled
	    (cannedReportDefs[selection].sortOK);
	secondBreakdownRB.setEnabled
	    (cannedReportDefs[selection].sortOK);

	// Both breakdown lists and their four buttons follow breakdownOK.
	includeButton.setEnabled
	    (cannedReportDefs[selection].breakdownOK);
	excludeButton.setEnabled
	    (cannedReportDefs[selection].breakdownOK);
	upButton.setEnabled
	    (cannedReportDefs[selection].breakdownOK);
	downButton.setEnabled
	    (cannedReportDefs[selection].breakdownOK);

	breakdownList.setEnabled
	    (cannedReportDefs[selection].breakdownOK);

	breakdownList2.setEnabled
	    (cannedReportDefs[selection].breakdownOK);

	featUniqCB.setEnabled
	    (cannedReportDefs[selection].featureDescriptionOK);

		
  	// The three chart options share uotSettingsOK.
  	showUOTAvailCB.setEnabled
	    (cannedReportDefs[selection].uotSettingsOK);

  	showHWMAvailCB.setEnabled
	    (cannedReportDefs[selection].uotSettingsOK); 

  	autoReduceCB.setEnabled
	    (cannedReportDefs[selection].uotSettingsOK); 

  	showZeroCheckBox1.setEnabled
	    (cannedReportDefs[selection].showZeroOK); 

	summWhatCB.setEnabled
	    (cannedReportDefs[selection].summarizeShortcutsOK);

	summByCB.setEnabled(cannedReportDefs[selection].summarizeShortcutsOK);
	quickArrangePanel.setVisible
	    (cannedReportDefs[selection].summarizeShortcutsOK);

	// The metric combo appears only for reports whose template sets BARCHART_FLAG to true.
	Boolean barchartFlag = (Boolean)cannedReportDefs[selection].settings.get
	    (ReportSettings.BARCHART_FLAG);

	if (barchartFlag != null && barchartFlag.booleanValue()) {
	    metricCB.setVisible(true);
	    metricCB.setEnabled(true);
	} else {
	    metricCB.setVisible(false);
	    metricCB.setEnabled(false);
	}

	// Next, if text, html, or rif is OK, then make one of them the default.
	if (! cannedReportDefs[selection].jpegOK()) {
	    // The candidate is the first allowed format in the order Text, HTML, RIF, and it is
	    // checked only if none of the allowed formats is checked yet. With all three allowed and
	    // only HTML checked, nothing changes; with none checked, Text gets checked.
	    boolean someSelected = false;
	    JCheckBox selectedCB = null;

	    if (cannedReportDefs[selection].textOK()) {
		selectedCB = fmtTextCB;
		someSelected = (someSelected | fmtTextCB.isSelected());
	    }

	    if (cannedReportDefs[selection].htmlOK()) {
		if (selectedCB == null) {
		    selectedCB = fmtHtmlCB;
		}
		someSelected = (someSelected | fmtHtmlCB.isSelected());
	    }
	    
	    if (cannedReportDefs[selection].rifOK()) {
		if (selectedCB == null) {
		    selectedCB = fmtRifCB;
		}
		someSelected = (someSelected | fmtRifCB.isSelected());
	    }
	
	    if (selectedCB != null && ! someSelected) {

		// Default
		selectedCB.setSelected(true);
	    }
	}

	// Needed after the visibility changes above, so that the quick form is laid out again.
	quickArrangePanel.revalidate();

	spaceDelimRB.setEnabled
	    (cannedReportDefs[selection].rifOK());
	tabDelimRB.setEnabled
	    (cannedReportDefs[selection].rifOK());
	otherDelimRB.setEnabled
	    (cannedReportDefs[selection].rifOK());
	otherDelimText.setEnabled
	    (cannedReportDefs[selection].rifOK());
		
	// While loadReportConfig is setting the type, stop here so the loaded settings survive.
	if (configuring) return;	

	// Start from the selected report's defaults, then apply the GUI values.
	settings = new ReportSettings(cannedReportDefs[selection].settings);
	collectSettings(settings);
	// Pushes the merged result back out, which also realigns the summarize shortcuts with the new
	// sort order and breakdowns.
	displaySettings(settings);
	
    }
  
    /**
     * Only matters in lite mode, where any choice other than None is reset to index 0. Otherwise
     * the period is read later by collectSettings.
     */
    protected void summaryPeriodSelected() {
        

   	int fixedSummaryIndex = summaryPeriodJCB.getSelectedIndex();

	if (spec.isLite()) {
	    if (fixedSummaryIndex != liteSummaryPeriod) {
		summaryPeriodJCB.setSelectedIndex(liteSummaryPeriod);
	    }
	    return;
	}
    }

  /**
   * Stores the chosen base name in OUTPUT_FILE and in the output field, then runs checkOutputFile,
   * which reports problems to the status display. The name is kept even if the check fails.
   */
  protected void browseOutputFiles() {
    if (outFileChooser.showSaveDialog(JFrame1) == JFileChooser.APPROVE_OPTION) {

      File outputFile = outFileChooser.getSelectedFile();
     
      if (outputFile == null) {
	return;
      }
      String outputFileName = outputFile.toString();
      settings.put(ReportSettings.OUTPUT_FILE, outputFileName);
      
      // Check that file is writable, etc.
      quickOutFilenameJTF.setText(outputFileName);
       checkOutputFile(outputFileName);
    }
    return;
  }
  
    /**
     * Starts report generation in the background. It shows the Status History tab, refuses if a
     * previous run still has live threads, and gathers and applies the settings. When spec.check()
     * returns false it builds the filter for REPORTTYPE_FLAG and runs it on a new thread. Failures
     * reset the busy cursors and are reported on the status display.
     */
    protected void generateReport() {

	// Shows Status History (tab index 3) so the run's messages are visible.
	JTabbedPane1.setSelectedIndex(3);

	// Only one run at a time: the user must stop the current run first.
	if (generateThreadGroup != null &&
	    generateThreadGroup.activeCount() > 0) {
	    spec.status.println("Report generator is running.  You must stop the report generator before restarting.");
	    return;
	}


	try {
	    // Apply any settings which were configured in the GUI
	    collectSettings(settings);
	    spec.configure(settings);

	    // check() returning true means the settings have problems, which leads to the NOT started
	    // branch.
	    if (! spec.check()) {

		// REPORTTYPE_FLAG must be an Integer here. A value other than the three known types throws
		// JrepException, which is caught below.
		Integer type = (Integer)settings.get(ReportSettings.REPORTTYPE_FLAG);
		JFrame1.setCursor(busyCursor);
		CompositeFilter filter;

		if (type.intValue() == ReportSpecification.REPORT_TYPE_SUMM) {
		    filter = new Summary(spec, new ReportNotifier());
		} else if (type.intValue() == ReportSpecification.REPORT_TYPE_SERVER) {
		    filter = new Server(spec, new ReportNotifier());
		} else if (type.intValue() == ReportSpecification.REPORT_TYPE_RAW) {
		    filter = new Raw(spec, new ReportNotifier());	    

		} else {
		    throw new JrepException("Unrecognized report type: " + type);
		}
		
		// An open viewer is marked busy too; ReportNotifier or an error path undoes this.
		if (spec.viewer != null) {
		    spec.viewer.setCursor(busyCursor);
		    spec.viewer.setTitle("Busy");
		}
		
		spec.status.showProgress(0);
		// Creates its own thread.  A notification will be issued when
		// the thread is finished, so we don't wait here.
		generateThreadGroup = new ThreadGroup("reportgen");
		Thread thread = new Thread(generateThreadGroup, filter);
		// One step below the current thread's priority.
		thread.setPriority(thread.getPriority() - 1); // slightly lower priority
		thread.start();
		spec.status.printlnt("Report generator started.");
	    } else {
		spec.status.println("Report generator NOT started.  " +
				    "See Status History.");
		java.awt.Toolkit.getDefaultToolkit().beep();
		
	    }
	} catch (LicensingException le) {
	    
	    // Each failure path restores the default cursor on the main window and on any open viewer,
	    // and clears the viewer title that was set to Busy.
	    JFrame1.setCursor(defaultCursor);
	    if (spec.viewer != null) {
		spec.viewer.setCursor(defaultCursor);
		spec.viewer.setTitle(null);
	    }
	    spec.status.println("Unable to generate report: license checkout failed");
	    java.awt.Toolkit.getDefaultToolkit().beep();
	    // The license error text goes to System.out, which is redirected into the status area.
	    System.out.println(le.getMessage());

	} catch (JrepException je) {

	    JFrame1.setCursor(defaultCursor);
	    if (spec.viewer != null) {
		spec.viewer.setCursor(defaultCursor);
		spec.viewer.setTitle(null);
	    }
	  java.awt.Toolkit.getDefaultToolkit().beep();
	  spec.status.println("Unable to generate report: " +
		    je.getMessage());
      } catch (IOException ioe) {
	  JFrame1.setCursor(defaultCursor);
	    if (spec.viewer != null) {
		spec.viewer.setCursor(defaultCursor);
		spec.viewer.setTitle(null);
	    }
	  java.awt.Toolkit.getDefaultToolkit().beep();
          spec.status.println("Unable to generate report: " +
                    ioe.getMessage());
            
      }
      return; 
     
    }
    
  /**
   * Asks spec to stop, then polls every 5 ms until the group has no active threads before
   * destroying it. The wait runs on the calling thread, so when it is called from the toolbar the
   * GUI does not respond until the threads end. Nothing happens if no run is active.
   */
  protected void stopReport() {
	if (generateThreadGroup != null &&
	    generateThreadGroup.activeCount() > 0) {
	    spec.stop();

	    while (generateThreadGroup.activeCount() > 0) {
		try {
		    Thread.sleep(5);
		} catch (InterruptedException ie) {
		    spec.status.println("in catch for InterrupedException");
		}
	    }

	    // ThreadGroup.destroy is valid only once the group is empty, which the loop above ensures.
	    generateThreadGroup.destroy();
	    generateThreadGroup = null;
	    spec.status.printlnt("Report generator stopped!");

	    JFrame1.setCursor(defaultCursor);

	    if (spec.viewer != null) {
		spec.viewer.setCursor(defaultCursor);
		spec.viewer.setTitle(null);
	    }

	}
       
    }

  /**
   * Moves the selected excluded category to the end of the include list. It then rewrites
   * BREAKDOWN_CATS and SORT_ORDER from the lists and the radio buttons, and refreshes the exclude
   * list and the summarize shortcuts.
   */
  private void includeBreakdown() {

      // Refuse when only one category remains in the exclude list.
      String[] exclBreakdowns = (String[])getListData(breakdownList2);

      // With exactly one category left in the exclude list, the move is refused and a message is
      // printed.
      if (exclBreakdowns != null && exclBreakdowns.length == 1) {
	  spec.status.println("Too many breakdown categories selected.");
	  return;
      }

      // Move item between lists
      transferItem(breakdownList2, breakdownList);
      // Replace breakdown list
      String[] breakdowns = getListData(breakdownList);
      // An empty include list is stored as null, not as an empty array.
      if (breakdowns != null && breakdowns[0] != null && breakdowns[0].length() > 0) {
	  settings.replace(ReportSettings.BREAKDOWN_CATS, breakdowns);
      } else {
	  settings.replace(ReportSettings.BREAKDOWN_CATS, null);
      }

      // Update the sort order from the radio buttons.
      if (firstNoneRB.isSelected() && secondNoneRB.isSelected()) {
	  settings.replace(ReportSettings.SORT_ORDER, null);
      } else {

	  // Sort order encoding: one letter per position, f for Feature and b for Breakdown, with None
	  // adding nothing; both None gives null. For example, Breakdown then Feature gives bf, and
	  // Feature then None gives f.
	  StringBuffer sortOrder = new StringBuffer();

	  if (firstFeatureRB.isSelected()) {
	      sortOrder.append("f");
	  } else if (firstBreakdownRB.isSelected()) {
	      sortOrder.append("b");
	  }

	  if (secondFeatureRB.isSelected()) {
	      sortOrder.append("f");
	  } else if (secondBreakdownRB.isSelected()) {
	      sortOrder.append("b");
	  }

	  settings.replace(ReportSettings.SORT_ORDER, new String(sortOrder));
      }

	// coordinateExclude recomputes the exclude list as the complement of the new include list
	// before the shortcuts are matched to the settings.
	coordinateExclude();
	coordinateBreakdownShortcuts(settings);
    }

/**
 * Reverse of includeBreakdown: moves the selected included category into the exclude list and
 * rewrites BREAKDOWN_CATS and SORT_ORDER the same way, with no count limit. coordinateExclude then
 * rebuilds the exclude list in breakdownNames order, so the moved item lands at its position in
 * that list.
 */
public void excludeBreakdown() {
    transferItem(breakdownList,breakdownList2);

      // Replace breakdown list
      String[] breakdowns = getListData(breakdownList);
      if (breakdowns != null && breakdowns[0] != null && breakdowns[0].length() > 0) {
	  settings.replace(ReportSettings.BREAKDOWN_CATS, breakdowns);
      } else {
	  settings.replace(ReportSettings.BREAKDOWN_CATS, null);
      }

      // Update the sort order from the radio buttons.
      if (firstNoneRB.isSelected() && secondNoneRB.isSelected()) {
	  settings.replace(ReportSettings.SORT_ORDER, null);
      } else {

	  // Same f/b encoding as in includeBreakdown.
	  StringBuffer sortOrder = new StringBuffer();

	  if (firstFeatureRB.isSelected()) {
	      sortOrder.append("f");
	  } else if (firstBreakdownRB.isSelected()) {
	      sortOrder.append("b");
	  }

	  if (secondFeatureRB.isSelected()) {
	      sortOrder.append("f");
	  } else if (secondBreakdownRB.isSelected()) {
	      sortOrder.append("b");
	  }

	  settings.replace(ReportSettings.SORT_ORDER, new String(sortOrder));
      }


	coordinateBreakdownShortcuts(settings);
	coordinateExclude();

  }
    /**
     * Asks for a .config file name, creating the chooser on first use. It pushes the widgets into
     * settings and the settings into spec, records the report name and description on spec, and
     * saves. Both success and an IO failure are reported on the status display.
     */
    protected void saveReportConfig() {

	if (configFileChooser == null) {
	    String samreportPath = System.getProperty("user.dir");
	    configFileChooser = new JFileChooser(samreportPath);
	    configFileChooser.setDialogTitle("Report Configuration File");
	    configFileChooser.setFileFilter(new ConfigFileFilter(this));
	    configFileChooser.addChoosableFileFilter(configFileChooser.getAcceptAllFileFilter());
	}

	if (configFileChooser.showSaveDialog(JFrame1) == JFileChooser.APPROVE_OPTION) {
	    
	    File outputFile = configFileChooser.getSelectedFile();
	    
     
	    if (outputFile == null) {
		return;
	    }
	
	    // Fill out our GUI changes into ReportSettings
	    collectSettings(settings);
	    // Apply settings to report spec
	    spec.configure(settings);

	    // The combo name and the description text are stored on spec, so a later load can restore
	    // the report type through nameIsKnown.
	    spec.reportName = (String)ReporttypeJCB.getSelectedItem();
	    spec.reportDescrip = reportDescription.getText();

	    try {
		// Actually save the settings
		spec.saveConfig(outputFile.toString());
		spec.status.println("Report configuration saved to " + outputFile.toString());
	    } catch (IOException ioe) {
		spec.status.println("Unable to save configuration to " + outputFile.toString() +
				    ": " + ioe);
	    }
	    
	}
    }


      /**
       * Puts the widgets back to their defaults, replaces settings with a new ReportSettings
       * holding no breakdowns, sort order f and graphics on, and selects the first report type. If
       * that selection changes the combo, its listener runs reportTypeSelected, which replaces
       * settings again from that template. The final configure, capture and display calls use
       * whatever the field holds by then.
       */
      protected void resetReportConfig() {

	  featureFilterJTF.setText("");
	  userFilterJTF.setText("");
	  startDateJTextField.setText("");
	  endDateJTextField.setText("");
	  featUniqCB.setSelectedIndex(0);
	  showUOTAvailCB.setSelected(true);
	  showHWMAvailCB.setSelected(true); 
	  autoReduceCB.setSelected(true); 
	  spaceDelimRB.setSelected(true); 
	  otherDelimText.setText("");
	  numSecondsText.setText(Integer.toString(10));
	  metricCB.setSelectedItem(new String("Hours Used"));
	  fileJList.setListData(new Vector());
	  quickOutFilenameJTF.setText("");


	  // Passing null empties the filter editor. timePeriods is cleared along with it, so the next
	  // collectSettings stores no time filter.
	  filterEd.replaceFilters(null);
	  timePeriods = null;
		//events:
	  	exceptionCB.setSelected(true);
		queuedCB.setSelected(true);
		deniedCB.setSelected(true);
		usedCB.setSelected(true);
	
		// create a fresh copy, to reset to original defaults
	  settings = new ReportSettings();

		showZeroCheckBox1.setSelected(false);
		foldDenialsCheckBox.setSelected(false);
                // clears and turns gray
		numSecondsText.setText(Integer.toString(10));
		// Brings the seconds field's enabled state in line with the now unchecked box.
		foldDenialsSpecified(foldDenialsCheckBox);

		// breakdown list
		breakdownList.clearSelection();
		// Every breakdown returns to the exclude list. The include list is redrawn from
		// BREAKDOWN_CATS by displaySettings at the end.
		breakdownList2.setListData(spec.getBreakdownNames());
                settings.replace(ReportSettings.BREAKDOWN_CATS, (String[])null);
                settings.replace(ReportSettings.SORT_ORDER, "f");

                coordinateBreakdownShortcuts(settings);

		settings.replace(ReportSettings.GRAPHICS_FLAG, Boolean.TRUE);

		// Restore report type to default.
		ReporttypeJCB.setSelectedIndex(0);

	spec.configure(settings);
	spec.capture(settings); 
	displaySettings(settings);
	spec.status.println("Configuration reset: all settings removed");

    }
  
    /**
     * Loads a .config file into spec on top of the current GUI settings, then reflects the result
     * back. The description and the report type are restored first (the type with configuring set,
     * so reportTypeSelected leaves settings alone), then the rest through capture and
     * displaySettings. A missing file is reported and nothing changes.
     */
    protected void loadReportConfig() {
	
	if (configFileChooser == null) {
	    String samreportPath = System.getProperty("user.dir");
	    configFileChooser = new JFileChooser(samreportPath);
	    configFileChooser.setDialogTitle("Report Configuration File");
	    configFileChooser.setFileFilter(new ConfigFileFilter(this));
	    configFileChooser.addChoosableFileFilter(rlFileChooser.getAcceptAllFileFilter());
	}


	if (configFileChooser.showOpenDialog(JFrame1) == JFileChooser.APPROVE_OPTION) {
	    
	    File inputFile = configFileChooser.getSelectedFile();

	    if (inputFile == null) {
		return;
	    }

	    if (! inputFile.exists()) {
		spec.status.println("Configuration file " + inputFile.toString() +
				    " does not exist!");
		return;
	    }
	    
	    // Fill out our GUI changes into ReportSettings
	    collectSettings(settings);
	    // Apply settings to report spec
	    spec.configure(settings);
	    try {
		// Warnings are suppressed only around addConfig. A JrepException prints its message, while
		// a LicensingException is ignored.
		spec.suppressWarnings(true);
		// Load the configuration file
		spec.addConfig(inputFile.toString());
		spec.suppressWarnings(false);
	    } catch (LicensingException le) {

	    } catch (JrepException jrepe) {
		spec.status.println(jrepe.getMessage());
	    }

	    if (spec.reportDescrip != null && spec.reportDescrip.length() > 0) {
		reportDescription.setText(spec.reportDescrip);
	    }

	    // This "flag" keeps reportTypeSelected from blowing away
	    // the spec settings.
	    if (spec.reportName != null && spec.reportName.length() > 0) {
		// Only a name that matches a canned report, ignoring case, is put into the combo;
		// otherwise a warning is printed and the current type is kept.
		if (nameIsKnown(spec.reportName)) {
		    configuring = true;
		    ReporttypeJCB.setSelectedItem(spec.reportName);
		    configuring = false;
		} else {
		  spec.status.println("Warning: \"" + spec.reportName + "\" is not a" +
				      " recognized report name.  " +
				      "Continuing...");
		}
	    }

	    // capture receives the same settings object that displaySettings then reads, so the
	    // widgets show the loaded configuration.
	    spec.capture(settings);
	    
	    //Now update the GUI with values from settings.
	    displaySettings(settings);
	}
    }
  

    /**
     * Clears only the Status History area; the one-line status field is left as it is.
     */
    public void clearStatus() {
	statusTextArea.setText("");
    }

  /**
   * Checks a typed start date on Enter: non-empty text that spec.parseADate cannot parse (a null
   * result) beeps and prints a message. Nothing is stored here.
   */
  protected void startDateActivated() {
    String startDateString = startDateJTextField.getText();

    // If the user hasn't done anything, don't annoy him with an error.
    if (startDateString != null && startDateString.length() != 0) {

      if (spec.parseADate(startDateString) == null) {
	java.awt.Toolkit.getDefaultToolkit().beep();
	spec.status.println("Invalid date string: " + startDateString);
      }
      // If valid, settings are updated when report is generated.
    }
  }

  /**
   * Same check as startDateActivated, for the end date field.
   */
  protected void endDateActivated() {
    String endDateString = endDateJTextField.getText();

    // If the user hasn't done anything, don't annoy him with an error.
    if (endDateString != null && endDateString.length() != 0) {

      if (spec.parseADate(endDateString) == null) {
	java.awt.Toolkit.getDefaultToolkit().beep();
	spec.status.println("Invalid date string: " + endDateString);
      }
      // If valid, settings are updated when report is generated
    }
  }

    /**
     * Handles the By ("what") and Then ("by") shortcut combos, then lets synchronizeArrange turn
     * the pair into a sort order and a breakdown list. Any argument other than "what", ignoring
     * case, means the Then combo.
     */
    protected void summarizeChosen(String what) {

	JComboBox set;
	if (what.equalsIgnoreCase("what")) {
	    set = summWhatCB;
	} else {
	    set = summByCB;
	}

	String item = (String)set.getSelectedItem();
	boolean found = false;
	
	if (item == null) {
	    return;
	}

	// In lite mode, a choice outside quickLiteCategories is undone by reselecting the last
	// accepted index, which fires this handler again with the old item. An accepted choice updates
	// that index.
	if (spec.isLite()) {
 	    for (int i=0; i<quickLiteCategories.length; i++) {
		if (item.equals(quickLiteCategories[i])) {
		    found = true;
		    break;
		}
	    }

	    // Not found: restore the last valid choice
	    if (! found) {
		if (what.equalsIgnoreCase("what")) {
		    set.setSelectedIndex(lastLiteWhatIndex);
		} else {
		    set.setSelectedIndex(lastLiteByIndex);
		}

		return;
	    } else {
		if (what.equalsIgnoreCase("what")) {
		    lastLiteWhatIndex = set.getSelectedIndex();
		} else {
		    lastLiteByIndex = set.getSelectedIndex();
		}
	    }
	}

   

	// Update the "By" box
	if (what.equalsIgnoreCase("what")) {

	    // By = Feature lets Then be Nothing or one breakdown; any other By forces Then to Feature.
	    // For example, By = User leaves Then with the single item Feature.
	    if (item.equalsIgnoreCase("feature")) {

		// removeAllItems and addItem change summByCB's selection, which fires its item listener.
		// summarizeChosen for the Then combo and synchronizeArrange can therefore run before this
		// call returns.
		summByCB.removeAllItems();
		// Copy quickCategoriesNothing[] into choices for user
		for (int i=0; i<quickCategoriesNothing.length; i++) {
		    summByCB.addItem(quickCategoriesNothing[i]);
		}

		summByCB.setSelectedIndex(0);

	    } else {

		summByCB.removeAllItems();
		summByCB.addItem(new String("Feature"));
		summByCB.setSelectedIndex(0);
	    }

	}

		// Example: By = User and Then = Feature give sort order bf and include list [user].
		synchronizeArrange();
	    }

  /**
   * Enforces rules between the two sort positions after a radio click, then stores the encoded
   * order in SORT_ORDER. The rules keep the second position from repeating the first key, and a
   * non-None second position forces a non-None first. For example, clicking Feature in the second
   * column while Feature is first moves the first to Breakdown, giving bf.
   */
  protected void sortOrderSpecified(JRadioButton item) {

    // Keep the two sort positions consistent with each other.

      if (item == firstNoneRB) {
	// Set the second value to "None"
        secondNoneRB.setSelected(true);

      } else if (item == firstFeatureRB) {

	  if (secondFeatureRB.isSelected()) {
	      // "None" gets set as the secondary sort.
	      secondNoneRB.setSelected(true);
	  }
	  
      } else if (item == firstBreakdownRB) {
	  
	  if (secondBreakdownRB.isSelected()) {
	      // If you selected breakdown in the first
	      // spot, we set the second spot to feature.
	      secondFeatureRB.setSelected(true);
	  }

	  
      } else if (item == secondFeatureRB) {
	  // If you select feature in the second spot 
	  // and breakdown isn't in the first spot,
	  // then set it in the first spot.
	  if (firstBreakdownRB.isSelected()) {
	      // Just fine, nothing needs to be set
	  } else {
	      firstBreakdownRB.setSelected(true);
	  }

      } else if (item == secondBreakdownRB) {

	  if (firstFeatureRB.isSelected()) {
	      // Just fine as you want it, nothing needs to be done.
	  } else {
	      firstFeatureRB.setSelected(true);
	  }

      } else if (item == secondNoneRB) {

	    if (firstNoneRB.isSelected()) {
		firstFeatureRB.setSelected(true);
	    }
      }

      if (firstNoneRB.isSelected() && secondNoneRB.isSelected()) {
	  settings.replace(ReportSettings.SORT_ORDER, null);
      } else {

	  StringBuffer sortOrder = new StringBuffer();

	  if (firstFeatureRB.isSelected()) {
	      sortOrder.append("f");
	  } else if (firstBreakdownRB.isSelected()) {
	      sortOrder.append("b");
	  }

	  if (secondFeatureRB.isSelected()) {
	      sortOrder.append("f");
	  } else if (secondBreakdownRB.isSelected()) {
	      sortOrder.append("b");
	  }

	  settings.replace(ReportSettings.SORT_ORDER, new String(sortOrder));
      }


  } 

  /**
   * Enables the custom delimiter field only when other is the chosen delimiter. The value itself
   * is read by collectSettings.
   */
  protected void rifDelimSpecified(JRadioButton item) {

      boolean otherIsSelected = false;
      if (item == otherDelimRB) {
	  otherIsSelected = true;
      }
      
      otherDelimText.setEnabled(otherIsSelected);

      return;
  }

  /**
   * Makes the seconds field editable only while fold denials is checked. resetReportConfig and
   * displaySettings also call it to resync after they change the box.
   */
  protected void foldDenialsSpecified(JCheckBox fdCB) {
      // grey numSeconds
	    numSecondsText.setEnabled(fdCB.isSelected());
      return;
  }

    /**
     * Writes the whole Status History text to a file chosen in a save dialog created on first use,
     * passing spec.characterMap to FileUtil.writeFile. A write failure is printed to the status
     * display.
     */
    protected void saveStatus() {

	if (statusFileChooser == null) {
	    statusFileChooser = new JFileChooser();
	    statusFileChooser.setDialogTitle("Save SAMreport Status");
	}

	if (statusFileChooser.showSaveDialog(JFrame1) == JFileChooser.APPROVE_OPTION) {
		    
	    File outputFile = statusFileChooser.getSelectedFile();
		    
	    if (outputFile == null) {
		return;
	    }
	    
	    try {

		FileUtil.writeFile(outputFile, statusTextArea.getText(), spec.characterMap);

	    } catch (IOException ioe) {
		spec.status.println("Unable to create status file: " + ioe.getMessage());
	    }

	}

    }


    /**
     * Window icon, loaded from the images folder under samrepHome. It is called while the frame is
     * built, so spec must already exist.
     */
    protected Image getIconImage() {

	ImageIcon icon = new ImageIcon(spec.samrepHome + "/images/samicon.gif");

	return icon.getImage();

    }

  /**
   * Moves the selected include-list entry one place up through transferItem and stores the
   * reordered list in BREAKDOWN_CATS, or null when the list is empty. The exclude list is
   * unaffected because the membership does not change.
   */
  private void upBreakdown() {
      transferItem(breakdownList, true);

      String[] breakdowns = getListData(breakdownList);
      
      if (breakdowns != null && breakdowns[0] != null && breakdowns[0].length() > 0) {
	  settings.put(ReportSettings.BREAKDOWN_CATS, breakdowns);
      } else {
	  settings.replace(ReportSettings.BREAKDOWN_CATS, null);
      }
  } 

  /**
   * Same as upBreakdown, one place down.
   */
  private void downBreakdown() {
      transferItem(breakdownList, false);

      String[] breakdowns = getListData(breakdownList);

      if (breakdowns != null && breakdowns[0] != null && breakdowns[0].length() > 0) {
	  settings.put(ReportSettings.BREAKDOWN_CATS, breakdowns);
      } else {
	  settings.replace(ReportSettings.BREAKDOWN_CATS, null);
      }
    }


  /**
   * Returns true when the output base name can be created: it must not be a directory, and its
   * parent directory, taken from the absolute path, must exist and be writable. Each failure beeps
   * and prints the reason. A relative name such as out/usage is resolved against the working
   * directory, so its parent is the out folder there.
   */
  protected boolean checkOutputFile(String outputFileName) {

	File outputFile = new File(outputFileName);
	File parent = new File(outputFile.getAbsolutePath());
	String parentString = parent.getParent();
    
	if (outputFile.isDirectory()) {
	    spec.status.println("Can't create " + outputFileName + ": it's a directory");
	    java.awt.Toolkit.getDefaultToolkit().beep();
	    return false;
	}
    
	if (! new File(parentString).exists()) {
	    spec.status.println("Can't create " + outputFile.getName() +
				": directory " + parentString + " doesn't exist");
	    java.awt.Toolkit.getDefaultToolkit().beep();
	    return false;
	}


	if (! new File(parentString).canWrite()) {
	    spec.status.println("Can't create output file(s) " +  outputFile.getAbsolutePath());
	    java.awt.Toolkit.getDefaultToolkit().beep();
	    return false;
	}
	return true;
    }

    /**
     * Alternate constructor with the arguments swapped. After building the GUI it hides and
     * disposes the given splash frame, so it needs a non-null frame.
     */
    public SpecEditorSwing(String samrepHome, Frame splashScreen) {
	this(splashScreen, samrepHome);
	splashScreen.setVisible(false);
	splashScreen.dispose();
    }

    /**
     * Opens the time period editor, created on first use with the main frame as owner and
     * preloaded with timePeriods. The result replaces timePeriods only when te.valid is set after
     * show returns; collectSettings later stores it as TIME_FILTER.
     */
    public void editTimeFilter() {
        if (te == null) {
            te  = new TimeEditor(JFrame1, true);
        } 
        te.show(timePeriods);
        if (te.valid) {
            timePeriods  = te.getSelectedTimeperiods();
        }     
        
    }
        /**
         * Turns the shortcut pair into the radio-button sort order, SORT_ORDER and the include
         * list. By = Feature gives Feature first, then Breakdown (the Then category) or None; any
         * other By gives Breakdown then Feature, with By as the breakdown. An Advanced breakdown
         * stops after the sort order and leaves the include list as the user arranged it.
         */
        private void synchronizeArrange() {

	    String y1 = (String)summWhatCB.getSelectedItem();
	    String y2 = (String)summByCB.getSelectedItem();

	    String breakdown = null;

	    Vector breakdowns = new Vector();

	    // Set sort order to match
	    if (y1.equalsIgnoreCase("feature")) {
		firstFeatureRB.setSelected(true);
		
		if (y2 == null || y2.equalsIgnoreCase("nothing")) {
		    secondNoneRB.setSelected(true);
		} else {
		    breakdown = y2;
		    secondBreakdownRB.setSelected(true);
		}

	    } else {
		firstBreakdownRB.setSelected(true);
		secondFeatureRB.setSelected(true);
		breakdown = y1;
	    }

      if (firstNoneRB.isSelected() && secondNoneRB.isSelected()) {
	  settings.replace(ReportSettings.SORT_ORDER, null);
      } else {

	  StringBuffer sortOrder = new StringBuffer();

	  if (firstFeatureRB.isSelected()) {
	      sortOrder.append("f");
	  } else if (firstBreakdownRB.isSelected()) {
	      sortOrder.append("b");
	  }

	  if (secondFeatureRB.isSelected()) {
	      sortOrder.append("f");
	  } else if (secondBreakdownRB.isSelected()) {
	      sortOrder.append("b");
	  }

	  settings.replace(ReportSettings.SORT_ORDER, new String(sortOrder));
      }

	if (breakdown != null && breakdown.equalsIgnoreCase("advanced")) {
	    return;
	}

	// Update the breakdown list
	if (breakdown != null) {
	    // Shortcut names map to category keys: User to user, Display to user_display, Host to
	    // user_hostname. For example, By = Feature and Then = Host give sort order fb and include
	    // list [user_hostname].
	    if (breakdown.equalsIgnoreCase("user")) {
		breakdowns.addElement("user");
	    } else if (breakdown.equalsIgnoreCase("display")) {
		breakdowns.addElement("user_display");
	    } else if (breakdown.equalsIgnoreCase("host")) {
		breakdowns.addElement("user_hostname");
	    }      
	}
	
 	if (breakdowns == null) {
 	    breakdownList.setListData(new Vector());
 	} else {
 	    breakdownList.setListData(breakdowns);
 	}

	String[] breakdownsToSave = getListData(breakdownList);

	if (breakdownsToSave != null && breakdownsToSave[0] != null && breakdownsToSave[0].length() > 0) {
	    settings.replace(ReportSettings.BREAKDOWN_CATS, breakdownsToSave);
	} else {
	    settings.replace(ReportSettings.BREAKDOWN_CATS, null);
	}

	// Remove the selected breakdown from possible exclude list.
	coordinateExclude();

    }

    
    /**
     * Mirrors collectSettings in reverse. Missing values mostly fall back to unchecked boxes,
     * empty fields or None, but EVENTS is cast and read without a null check, so settings must
     * hold it.
     */
    private void displaySettings(ReportSettings settings) {

      // Pull everything out of settings and into the display.  Any leftover,
      // non-GUI information which needs to be stored will be sitting in
      // ReportSettings until it gets pushed back out.

      String paths[] = (String[])settings.get(ReportSettings.INPUT_FILES);

      if (paths != null) {
	  fileJList.setListData(paths);
      } else {
	  fileJList.setListData(new Vector());
      }

      String outputFileName = settings.getString(ReportSettings.OUTPUT_FILE);
      quickOutFilenameJTF.setText(outputFileName);

      Boolean format = (Boolean)settings.get(ReportSettings.HTML_FLAG);
      if (format != null && format.booleanValue()) {
	  fmtHtmlCB.setSelected(true);
      } else {
	  fmtHtmlCB.setSelected(false);
      }

      format = (Boolean)settings.get(ReportSettings.TEXT_FLAG);
      if (format != null && format.booleanValue()) {
	  fmtTextCB.setSelected(true);
      } else {
	  fmtTextCB.setSelected(false);
      }

      format = (Boolean)settings.get(ReportSettings.RIF_FLAG);
      if (format != null && format.booleanValue()) {
	  fmtRifCB.setSelected(true);
      } else {
	  fmtRifCB.setSelected(false);
      }

      format = (Boolean)settings.get(ReportSettings.JPEG_FLAG);
      if (format != null && format.booleanValue()) {
	  fmtJpegCB.setSelected(true);
      } else {
	  fmtJpegCB.setSelected(false);
      }

    
	String delimString = (String)settings.get(ReportSettings.RIF_DELIM);

	// Null or a single space means space, and a tab means tab. Anything else is shown as a custom
	// delimiter in the enabled text field.
	if (delimString == null || delimString.equals(" ")) {
	    spaceDelimRB.setSelected(true);
	    otherDelimText.setEnabled(false);
	    otherDelimText.setText("");
	} else if (delimString.equals("\t")) {
	    tabDelimRB.setSelected(true);
	    otherDelimText.setEnabled(false);
	    otherDelimText.setText("");
	} else {
	    otherDelimRB.setSelected(true);
	    otherDelimText.setEnabled(true);
	    otherDelimText.setText(delimString);

	}
				

	// Event type bits: 1 used, 2 denied, 4 queued, 8 exception
	Byte events = (Byte)settings.get(ReportSettings.EVENTS);

	// Each event box follows one bit. For example, EVENTS 5 (1 + 4) checks Used and Queued and
	// clears Denied and Exception.
	boolean used = (events.byteValue() & 1) != 0 ? true : false;
	usedCB.setSelected(used);

	boolean denied = (events.byteValue() & 2) != 0 ? true : false;
	deniedCB.setSelected(denied);	

	boolean queued = (events.byteValue() & 4) != 0 ? true : false;
	queuedCB.setSelected(queued);	

	boolean exception = (events.byteValue() & 8) != 0 ? true : false;
	exceptionCB.setSelected(exception);	



	String featDescr = settings.getString(ReportSettings.FEAT_UNIQ);
	// An unrecognised value leaves the combo on its current choice.
	if (featDescr.equalsIgnoreCase("name")) {
	    featUniqCB.setSelectedIndex(0);
	} else if (featDescr.equalsIgnoreCase("name_ver")) {
	    featUniqCB.setSelectedIndex(1);
	} else if (featDescr.equalsIgnoreCase("name_asset")) {
	    featUniqCB.setSelectedIndex(2);
	} else if (featDescr.equalsIgnoreCase("name_key")) {
	    featUniqCB.setSelectedIndex(3);
	}


	// Get Report Period Choices
	String summaryPeriod = settings.getString(ReportSettings.SUMM_PERIOD);
	if (summaryPeriod != null) {
	    summaryPeriodJCB.setSelectedItem(summaryPeriod);
	}

	Boolean flagBool = (Boolean)settings.get(ReportSettings.UOT_NA_FLAG);

	// The stored flags mean "not available", so a true flag clears the Show Available box.
	if (flagBool != null && flagBool.booleanValue()) {
	    showUOTAvailCB.setSelected(false);
	} else {
	    showUOTAvailCB.setSelected(true);
	}

	flagBool = (Boolean)settings.get(ReportSettings.HWM_NA_FLAG);
	if (flagBool != null && flagBool.booleanValue()) {
	    showHWMAvailCB.setSelected(false);
	} else {
	    showHWMAvailCB.setSelected(true);
	}

	flagBool = (Boolean)settings.get(ReportSettings.NO_AUTO_REDUCE);
	if (flagBool != null && flagBool.booleanValue()) {
	    autoReduceCB.setSelected(false);
	} else {
	    autoReduceCB.setSelected(true);
	}

	String sortOrder = settings.getString(ReportSettings.SORT_ORDER);

	if (sortOrder == null || sortOrder.length() == 0) {
	    firstNoneRB.setSelected(true);
	    secondNoneRB.setSelected(true);
	} else {
	    // Parses SORT_ORDER one character per position: bf selects Breakdown then Feature, f
	    // selects Feature then None, and unknown letters fall back to None.
	    if (sortOrder.charAt(0) == 'f') {
		firstFeatureRB.setSelected(true);
	    } else if (sortOrder.charAt(0) == 'b') {
		firstBreakdownRB.setSelected(true);
	    } else {
		firstNoneRB.setSelected(true);
	    }

	    if (sortOrder.length() == 1) {
		secondNoneRB.setSelected(true);
	    } else if (sortOrder.charAt(1) == 'f') {
		secondFeatureRB.setSelected(true);
	    } else if (sortOrder.charAt(1) == 'b') {
		secondBreakdownRB.setSelected(true);
	    } else {
		secondNoneRB.setSelected(true);
	    }
	}

	
	// time filter
	timePeriods = (Timeperiods)settings.get(ReportSettings.TIME_FILTER);


	String breakdowns[] = (String[])settings.get(ReportSettings.BREAKDOWN_CATS);

	
 	if (breakdowns == null) {
 	    breakdownList.setListData(new Vector());
 	} else {
 	    breakdownList.setListData(breakdowns);
 	}


	Vector filters = (Vector)settings.get(ReportSettings.FILTER_COLLECTION);

	// Passes the stored collection, possibly null (the same value resetReportConfig passes), to
	// replace the editor's contents.
	filterEd.replaceFilters(filters);


	String metric = (String)settings.get(ReportSettings.BARCHART_METRIC);

	if (metric != null) {

	    // Metric constants map back to quickMetrics by position; an unknown metric leaves the
	    // combo unchanged.
	    if (metric.equalsIgnoreCase(ReportSpecification.BC_METRIC_NUMUSED)) {
		metricCB.setSelectedItem(quickMetrics[0]);
	    } else if (metric.equalsIgnoreCase(ReportSpecification.BC_METRIC_PERCENTUSED)) {
		metricCB.setSelectedItem(quickMetrics[1]);
	    } else if (metric.equalsIgnoreCase(ReportSpecification.BC_METRIC_HRSUSED)) {
		metricCB.setSelectedItem(quickMetrics[2]);
	    } else if (metric.equalsIgnoreCase(ReportSpecification.BC_METRIC_MAXUSED)) {
		metricCB.setSelectedItem(quickMetrics[3]);
	    }
	}

	Boolean showZero =
	    (Boolean)settings.get(ReportSettings.SHOW_ZERO_FLAG);

	if (showZero != null) {
	    // The Boolean is auto-unboxed for setSelected, and a missing flag leaves the box as it is.
	    showZeroCheckBox1.setSelected(showZero);
	}

	Boolean foldDenials =
	    (Boolean)settings.get(ReportSettings.FOLD_DENIALS_FLAG);
	if (foldDenials != null) {
	    foldDenialsCheckBox.setSelected(foldDenials);
	}
	// Called whether or not the flag was present, so the seconds field's enabled state matches the
	// box afterwards.
	foldDenialsSpecified(foldDenialsCheckBox);

	Integer seconds =
	    (Integer)settings.get(ReportSettings.FOLD_WINDOW);
	if (seconds != null) {
	    numSecondsText.setText(seconds.toString());
	}

	Date startDate  = (Date)settings.get(ReportSettings.START_DATE);

	if (startDate != null) {
	    // Dates are formatted back to text by spec.dateString, and null clears the field.
	    startDateJTextField.setText(spec.dateString(startDate));
	} else {
	    startDateJTextField.setText("");
	}

	Date endDate = (Date)settings.get(ReportSettings.END_DATE);

	if (endDate != null) {
	    endDateJTextField.setText(spec.dateString(endDate));
	} else {
	    endDateJTextField.setText("");
	}


	// Runs last so the shortcut combos reflect the sort order and breakdowns just displayed.
	// Selecting their items fires their listeners, which can rewrite SORT_ORDER and BREAKDOWN_CATS
	// through synchronizeArrange.
	coordinateBreakdownShortcuts(settings);
    }

  // Push all GUI settings into ReportSettings
  private void collectSettings(ReportSettings settings) {

      // QuickReport type must be processed BEFORE the format flags.

      String paths[] = null;

      // paths stays null when the file list is empty, and that null is what INPUT_FILES receives;
      // the copy loop below then runs zero times.
      if (fileJList.getModel() != null &&
	  fileJList.getModel().getSize() > 0) {	
	  paths = new String[fileJList.getModel().getSize()];
      }


    int selection = ReporttypeJCB.getSelectedIndex();

    // The six report-kind flags come from the selected canned template, whatever settings held
    // before.
    settings.replace(ReportSettings.UOT_FLAG, cannedReportDefs[selection].settings.get(ReportSettings.UOT_FLAG));
    settings.replace(ReportSettings.HWM_FLAG, cannedReportDefs[selection].settings.get(ReportSettings.HWM_FLAG));
    settings.replace(ReportSettings.HWMOT_FLAG, cannedReportDefs[selection].settings.get(ReportSettings.HWMOT_FLAG));
    settings.replace(ReportSettings.VALLEY_FLAG, cannedReportDefs[selection].settings.get(ReportSettings.VALLEY_FLAG));
    settings.replace(ReportSettings.USAGE_SUMMARY_FLAG, cannedReportDefs[selection].settings.get(ReportSettings.USAGE_SUMMARY_FLAG));
    settings.replace(ReportSettings.BARCHART_FLAG, cannedReportDefs[selection].settings.get(ReportSettings.BARCHART_FLAG));

      // Collect settings from the GUI and apply them to the spec
      for (int i=0; i<fileJList.getModel().getSize(); i++) {

	  paths[i] = (String)fileJList.getModel().getElementAt(i);
      }	
    
      // INPUT_FILES is overwritten with the list contents, so the visible list is what a run uses.
      settings.replace(ReportSettings.INPUT_FILES, paths);

      settings.replace(ReportSettings.OUTPUT_FILE,
		     quickOutFilenameJTF.getText().trim());

      int reportTypeFlag = ReporttypeJCB.getSelectedIndex();

      // Each format is on only if its box is checked and the selected report allows it, so a
      // checked but disabled box is stored as false.
      settings.put(ReportSettings.HTML_FLAG,
		   new Boolean(fmtHtmlCB.isSelected() &&  cannedReportDefs[reportTypeFlag].htmlOK()));

      settings.put(ReportSettings.TEXT_FLAG,
		   new Boolean(fmtTextCB.isSelected() &&  cannedReportDefs[reportTypeFlag].textOK()));

      settings.put(ReportSettings.RIF_FLAG,
		   new Boolean(fmtRifCB.isSelected() && cannedReportDefs[reportTypeFlag].rifOK()));

      settings.put(ReportSettings.JPEG_FLAG,
		   new Boolean(fmtJpegCB.isSelected() && cannedReportDefs[reportTypeFlag].jpegOK()));

	      // Event type bits: 1 used, 2 denied, 4 queued, 8 exception
 	      byte events = 0;
   
	      // For example, Used and Denied checked give 1 | 2 = 3, and all four give 15.
	      if (usedCB.isSelected()) {
		  events |= 1;
	      }

	      if (deniedCB.isSelected()) {
		  events |= 2;
	      }
    
	      if (queuedCB.isSelected()) {
		  events |= 4;
	      }

	      if (exceptionCB.isSelected()) {
		  events |= 8;
	      }

	      settings.put(ReportSettings.EVENTS, new Byte(events));


	      // Inverse of the displaySettings mapping; the labels come from featUniqChoices.
	      String featUniq = (String)featUniqCB.getSelectedItem();
	      if (featUniq.equalsIgnoreCase("name")) {
		  settings.put(ReportSettings.FEAT_UNIQ, "name");
	      } else if (featUniq.equalsIgnoreCase("name & version")) {
		  settings.put(ReportSettings.FEAT_UNIQ, "name_ver");
	      } else if (featUniq.equalsIgnoreCase("name & asset info")) {
		  settings.put(ReportSettings.FEAT_UNIQ, "name_asset");
	      } else if (featUniq.equalsIgnoreCase("name & license key")) {
		  settings.put(ReportSettings.FEAT_UNIQ, "name_key");
	      }

   
      // The period is stored as the combo label text, such as None or Hour.
      settings.put(ReportSettings.SUMM_PERIOD, (String)summaryPeriodJCB.getSelectedItem());

      settings.put(ReportSettings.TIME_FILTER, timePeriods);

     // Stored as negations of the Show Available and auto-reduce boxes, so checked boxes give
     // false flags.
     settings.put(ReportSettings.UOT_NA_FLAG, new Boolean(! showUOTAvailCB.isSelected()));
     settings.put(ReportSettings.HWM_NA_FLAG, new Boolean(! showHWMAvailCB.isSelected()));
     settings.put(ReportSettings.NO_AUTO_REDUCE, new Boolean(! autoReduceCB.isSelected()));

      // The delimiter comes from the radio buttons, and tab is stored as a tab character.
      if (spaceDelimRB.isSelected()) {
	  this.settings.replace(ReportSettings.RIF_DELIM, " ");
      } else if (tabDelimRB.isSelected()) {
	  this.settings.replace(ReportSettings.RIF_DELIM, "\t");		   
      } else if (otherDelimRB.isSelected()) {
	  try {
	      String textFieldString = otherDelimText.getText();
	      // An empty custom delimiter falls back to a single space.
	      if (textFieldString.length() > 0) {
		  this.settings.replace(ReportSettings.RIF_DELIM, textFieldString);
	      } else {
		  this.settings.replace(ReportSettings.RIF_DELIM, " ");
	      }
	  } catch (NullPointerException npe) {
	      this.settings.replace(ReportSettings.RIF_DELIM, " ");
	  }
      }

      if (firstNoneRB.isSelected() && secondNoneRB.isSelected()) {
	  settings.replace(ReportSettings.SORT_ORDER, null);
      } else {

	  // Same f/b sort encoding as in sortOrderSpecified.
	  StringBuffer sortOrder = new StringBuffer();

	  if (firstFeatureRB.isSelected()) {
	      sortOrder.append("f");
	  } else if (firstBreakdownRB.isSelected()) {
	      sortOrder.append("b");
	  }

	  if (secondFeatureRB.isSelected()) {
	      sortOrder.append("f");
	  } else if (secondBreakdownRB.isSelected()) {
	      sortOrder.append("b");
	  }


	  settings.replace(ReportSettings.SORT_ORDER, new String(sortOrder));
      }

  // Maps the barchart metric label back to a ReportSpecification constant; the reverse mapping is
  // in displaySettings.
  String temp = (String)metricCB.getSelectedItem();
  if (temp.equalsIgnoreCase("num used")) {
      settings.put(ReportSettings.BARCHART_METRIC, ReportSpecification.BC_METRIC_NUMUSED);
  } else if (temp.equalsIgnoreCase("% used")) {
      settings.put(ReportSettings.BARCHART_METRIC, ReportSpecification.BC_METRIC_PERCENTUSED);
  } else if (temp.equalsIgnoreCase("hours used")) {
      settings.put(ReportSettings.BARCHART_METRIC, ReportSpecification.BC_METRIC_HRSUSED);
  } else if (temp.equalsIgnoreCase("max used")) {
      settings.put(ReportSettings.BARCHART_METRIC, ReportSpecification.BC_METRIC_MAXUSED);
  }

  // Here an empty include list is stored as a zero-length array rather than null.
  String[] breakdowns = new String[breakdownList.getModel().getSize()];

  for (int i=0; i<breakdownList.getModel().getSize(); i++) {
      breakdowns[i] = (String)breakdownList.getModel().getElementAt(i);
  }

  settings.replace(ReportSettings.BREAKDOWN_CATS,breakdowns);

  // The editor's filters are set first. The Feature and User quick fields below then add single
  // filters of the form field, ==, text through put.
  settings.replace(ReportSettings.FILTER_COLLECTION, filterEd.getFilters());

    
	String dateString = startDateJTextField.getText();
	if (dateString != null && dateString.length() > 0) {
	    // Unparsable text stores whatever parseADate returns, the same null that
	    // startDateActivated treats as invalid.
	    Date date = spec.parseADate(dateString);
	    
	    settings.replace(ReportSettings.START_DATE, date);
	} else {
	    settings.replace(ReportSettings.START_DATE, null);
	}
	    
	dateString = endDateJTextField.getText();
	if (dateString != null && dateString.length() > 0) {
	    Date date = spec.parseADate(dateString);
	    settings.replace(ReportSettings.END_DATE, date);
	} else {
	    settings.replace(ReportSettings.END_DATE, null);
	}
	    


	String featureFilterString = featureFilterJTF.getText();
	if (featureFilterString != null &&
	    featureFilterString.length() > 0) {
	    // Quick feature filter as a three-element array of field, operator and value, for example
	    // feature == the typed text.
	    String filter[] = new String[3];
	    filter[0] = new String("feature");
	    filter[1] = "==";
	    filter[2] = featureFilterString;

	    settings.put(ReportSettings.FILTER_COLLECTION, filter);
	}
	
	settings.put(ReportSettings.SHOW_ZERO_FLAG,
		     new Boolean(showZeroCheckBox1.isSelected()));
	
	settings.put(ReportSettings.FOLD_DENIALS_FLAG,
		     new Boolean(foldDenialsCheckBox.isSelected()));

	String userFilterString = userFilterJTF.getText();
	if (userFilterString != null && userFilterString.length() > 0) {
	    String filter[] = new String[3];
	    filter[0] = new String("user");
	    filter[1] = "==";
	    filter[2] = userFilterString;
	    
	    settings.put(ReportSettings.FILTER_COLLECTION, filter);
	}
    try {
	// Validate the number before storing it
	new Integer(numSecondsText.getText());

	settings.put(ReportSettings.FOLD_WINDOW, new Integer(numSecondsText.getText()));
    } catch (NumberFormatException nfe) {
	// An unparsable seconds value is reported and the field reset to 10, leaving FOLD_WINDOW as it
	// was.
	spec.status.println("Invalid number of seconds for false denial elimination: "
			    + numSecondsText.getText());
	numSecondsText.setText(Integer.toString(10));
	
    }
    

  }

    /**
     * Moves the first selected item from one list to the end of another by rebuilding both models;
     * nothing happens without a selection. For example, moving b from [a, b, c] into [x] leaves
     * [a, c] and [x, b]. Setting new list data also clears both selections.
     */
    void transferItem(JList from, JList to) {
	int selected = from.getSelectedIndex();

	// Don't do anything if no item is selected
	if (selected == -1) {
	    return;
	}
	
	String item = (String)from.getSelectedValue();
	
	// Remove the selected item
	String[] fromList = getListData(from, selected);
	
 	// getListData returns null when the moved item was the only one, which becomes an empty list.
 	if (fromList == null) {
 	    from.setListData(new Vector());
 	} else {
	    from.setListData(fromList);
 	}

	String[] toList = getListData(to);
	
	String[] tmpList;
	if (toList != null) {
	    tmpList = new String[toList.length + 1];
	} else {
	    tmpList = new String[1];
	}

	int ix;
	if (toList != null) {
	    for (ix = 0; ix<toList.length; ix++) {
		tmpList[ix] = toList[ix];
	    }
	}

	tmpList[tmpList.length - 1] = item;

	to.setListData(tmpList);

    }

    /**
     * Swaps the selected entry with its upper or lower neighbour in place; the first row cannot
     * move up and the last cannot move down. For example, [a, b, c] with c selected and up gives
     * [a, c, b]. The new data clears the selection, so each move needs a fresh click.
     */
    void transferItem(JList breakdownList, boolean up) {

	int selected = breakdownList.getSelectedIndex();
	String[] selectedList = getListData(breakdownList);
	
	String item = (String)breakdownList.getSelectedValue();
	
	// Don't do anything if no item is selected
	if (selected == -1) {
	    return;
	}

	// Don't allow selected element to go off the top of the list
	if (up && selected == 0) {
	    return;
	}

	if (selectedList == null) {
	    return;
	}

	// Don't allow selected element to go off the end of the list
	if (!up && selected == (selectedList.length - 1)) {
	    return;
	}

	// Get an int for the index of which item in the list
	// we want to switch contents and which we want to
	// switch into.
	int switchWith;

	if (up) {
	    switchWith = (selected - 1);
	} else {
	    switchWith = (selected + 1);
	} 

	selectedList[selected] = selectedList[switchWith];
	selectedList[switchWith] = item;

	breakdownList.setListData(selectedList);

    }

    /**
     * Rebuilds the exclude list from the breakdownNames entries that are not in the include list,
     * compared case-insensitively and kept in breakdownNames order. With names [user,
     * user_display, user_hostname] and include list [user], the exclude list becomes
     * [user_display, user_hostname]. An empty include list shows all names.
     */
    void coordinateExclude() {

	String[] currentBDs = getListData(breakdownList);
	
	String[] excludeList = null;

	int ix = 0;
	int lenCurrent = 0;

	if (currentBDs != null) {
	    lenCurrent = currentBDs.length;
	}

	if (lenCurrent == 0) {

	    // use them all.
	    excludeList = breakdownNames;
	} else if (breakdownNames.length > currentBDs.length) {

	    excludeList = new String[breakdownNames.length - currentBDs.length];

	    for (int i=0; i<breakdownNames.length; i++) {

		boolean found = false;

		for (int j = 0; j<lenCurrent; j++) {
		    if (breakdownNames[i].equalsIgnoreCase(currentBDs[j])) {
			found = true;
		    }
		}

		if (! found) {
		    excludeList[ix++] = breakdownNames[i];
		}
	    }
	}

	breakdownList2.setListData(excludeList);

}

    // Matches up the "Summarize ... By ... Then" shortcuts
    // with the sort order and breakdown categories in settings
    void coordinateBreakdownShortcuts(ReportSettings settings) {

	// When SORT_ORDER starts with b, the By combo names the single breakdown: Feature if there is
	// none, and Advanced for several breakdowns or an unknown key. Otherwise By is Feature and
	// Then names the breakdown. A non-null SORT_ORDER must have at least one character.
	String[] breakdowns = (String[])settings.get(ReportSettings.BREAKDOWN_CATS);

	    // Detect feature/breakdown cases first!
	    String sortOrder = settings.getString(ReportSettings.SORT_ORDER);

	    if (sortOrder != null && sortOrder.charAt(0) == 'b') {
		if (sortOrder != null && sortOrder.charAt(0) == 'b') {

		    if (breakdowns == null || breakdowns.length == 0) {
			summWhatCB.setSelectedItem(quickCategories[0]);
		    } else if (breakdowns.length == 1) {

			if (breakdowns[0].equalsIgnoreCase("user")) {
			    summWhatCB.setSelectedItem(quickCategories[1]); //"User");
			} else if (breakdowns[0].equalsIgnoreCase("user_hostname")) {
			    summWhatCB.setSelectedItem(quickCategories[3]); //"Host");
			} else if (breakdowns[0].equalsIgnoreCase("user_display")) {
			    summWhatCB.setSelectedItem(quickCategories[2]); //"Display");
			} else {
			    summWhatCB.setSelectedItem(quickCategories[4]); //"Advanced");
			}		    
		    }  else {
			summWhatCB.setSelectedItem(quickCategories[4]);//"Advanced");
		    }
		
		}

	    } else {//feature first, the default
		    summWhatCB.setSelectedItem(quickCategories[0]);//"Feature");
	    }

	    if (! ((String)summWhatCB.getSelectedItem()).equalsIgnoreCase("feature")) {
	      // Any By other than Feature forces Then to Nothing. Then is picked using quickCategories
	      // labels, which match the Then combo items by equals.
	      summByCB.setSelectedItem(quickCategoriesNothing[0]);//"Nothing");
	    	} else {
	    	    if (breakdowns == null || breakdowns.length == 0) {
	    	    	summByCB.setSelectedItem(quickCategoriesNothing[0]);//"Nothing");
	            } else if (breakdowns.length == 1) {

			// For example, SORT_ORDER fb with [user_display] selects Feature for By and Display
			// for Then.
			if (breakdowns[0].equalsIgnoreCase("user")) {
			    summByCB.setSelectedItem(quickCategories[1]); //"User");
			} else if (breakdowns[0].equalsIgnoreCase("user_hostname")) {
			    summByCB.setSelectedItem(quickCategories[3]); //"Host");
			} else if (breakdowns[0].equalsIgnoreCase("user_display")) {
			    summByCB.setSelectedItem(quickCategories[2]); //"Display");
			} else {
			    summByCB.setSelectedItem(quickCategories[4]); //"Advanced");
			}		    
	    	    } else {
	    		summByCB.setSelectedItem(quickCategories[4]);//"Advanced");
	            }
 	   }

    }

    /**
     * Restricts the window for lite mode. It disables the config menu items, fixes the report type
     * at Usage Summary with Text output checked, installs renderers that gray out disallowed
     * entries and disables the Arrange, Filter and Advanced tabs. The renderers only change
     * appearance; reportTypeSelected, summaryPeriodSelected and summarizeChosen do the enforcing.
     */
    void makeLiteGUI() {

	JMenuItem8.setLabel("About SAMreport Lite");
	resetConfigMenuItem.setEnabled(false);
	loadConfigMenuItem.setEnabled(false);
	saveConfigMenuItem.setEnabled(false);

	// default is usage summary
	ReporttypeJCB.setSelectedIndex(4);

		
  	fmtHtmlCB.setEnabled
	    (cannedReportDefs[4].htmlOK());
	
	fmtTextCB.setEnabled
	    (cannedReportDefs[4].textOK());

	fmtTextCB.setSelected(true);

	fmtRifCB.setEnabled
	    (cannedReportDefs[4].rifOK());

		
  	fmtJpegCB.setEnabled
	    (cannedReportDefs[4].jpegOK());


	ReporttypeJCB.setRenderer(new liteReportTypeRenderer(this));
	summWhatCB.setRenderer(new liteBreakdownRenderer(this));
	summByCB.setRenderer(new liteBreakdownRenderer(this));
	summaryPeriodJCB.setRenderer(new liteSummPeriodRenderer(this));

	SwingUtil.setEnabled(Arrange, false);
	SwingUtil.setEnabled(Filter, false);
	SwingUtil.setEnabled(Advanced, false);

    }

    /**
     * Case-insensitive match against the cannedReportDefs names. loadReportConfig uses it before
     * selecting a loaded report name.
     */
    boolean nameIsKnown(String name) {
	boolean found = false;

	for (int i=0; i<cannedReportDefs.length; i++) {
	    if (name.equalsIgnoreCase(cannedReportDefs[i].name)) {
		found = true;
		break;
	    }
	}

	return found;
    }

  // get all the data out of a JList as a String array

  String[] getListData(JList l) {
      ListModel m = l.getModel();

      // Returns null rather than an empty array for an empty list, and callers test for null.
      if (m.getSize() <= 0) {
	  return null;
      }

      String[] array = new String[m.getSize()];

      for (int i=0; i<m.getSize();i++) {
	  array[i] = (String)m.getElementAt(i);
      }

      return array;
  }

  // get the data out of a JList, leaving out the item at index
  String[] getListData(JList l, int index) {
    
    ListModel m = l.getModel();
    String[] array = null;
    
    // Returns null when the list has one item or fewer, so removing the only item yields null.
    // index must be a valid row, which transferItem ensures by passing the selected index.
    if (m != null && m.getSize() > 1) {
      array = new String[m.getSize() - 1];

      int ix = 0;
      for (int i=0; i<m.getSize();i++) {
	if (i == index) {
	  continue;
	} else {
	  array[ix++] = (String)m.getElementAt(i);
	}
      }
    } 
    return array;
  }

    /**
     * Builds one line per input log, saying which license ReportFileSniffer reports it needs or
     * that the file could not be read, and shows the text in a dialog. Option 0, Save to File,
     * opens a save chooser and writes the text with a trailing separator. Cancel or closing the
     * dialog just returns.
     */
    public void showLicensing() {

	int count = fileJList.getModel().getSize();

	StringBuffer report = new StringBuffer();

	if (count == 0) {
	    report.append("No report logs selected.");
	} else {

	    String paths[] = new String[count];

	  for (int i=0; i<fileJList.getModel().getSize(); i++) {
	    paths[i] = (String)fileJList.getModel().getElementAt(i);
	  }	

		for (int i=0; i<count; i++) {

		    try {
			ReportFileSniffer sniffer = new ReportFileSniffer(paths[i]);
			report.append("License key with " + sniffer.licenseDescription +
				      " is required for " + paths[i]);
		    } catch (JrepException jrepe) {
			report.append(paths[i] + ": File could not be read");
			spec.status.println(jrepe.getMessage());
		    } 

		    if (i+1 < count) {			
			report.append(lineSep);
		    }
		}
	}

	if (licensingTextArea == null) {
	    // The text area is created once and reused; its initial text is replaced right away.
	    licensingTextArea = new JTextArea("Original contents");
	}
	licensingTextArea.setText(new String(report));

	Object[] options = { "Save to File", "Cancel" };
	int confirm = JOptionPane.showOptionDialog
	    (JFrame1, licensingTextArea, "Report Log Licensing Information",
	     JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
	     null, options, options[0]);	

	if (confirm == 0) {
      // Now check to see if user wants to save to file.
	    if (licInfoFileChooser == null) {
		licInfoFileChooser = new JFileChooser();
		licInfoFileChooser.setDialogTitle("Save SAMreport Licensing Information");
	    }

	    if (licInfoFileChooser.showSaveDialog(JFrame1) == JFileChooser.APPROVE_OPTION) {
		
		File outputFile = licInfoFileChooser.getSelectedFile();
		
		if (outputFile == null) {
		    return;
		}
		
		try {
		    licensingTextArea.append(lineSep);
		    FileUtil.writeFile(outputFile, licensingTextArea.getText(), spec.characterMap);
		    
		} catch (IOException ioe) {
		    spec.status.println("Unable to create file: " + ioe.getMessage());
		}

	    }
	}
    }

    // Print the size of a report log to the status display
    void showFilesize(File file) {
	// Prints the log size to the status display: above 10,000 bytes in Mb with two decimals
	// (dividing by 1.024E06), otherwise in bytes. For example, 2,048,000 bytes prints 2.00 Mb, and
	// 5,000 prints 5000 bytes.
	spec.status.print("Report Log " + file.toString() + " (");

	if (file.length() > 10000L) {
	    DecimalFormat format = new DecimalFormat("0.00");
	    StringBuffer size = new StringBuffer();
	    format.format(file.length() / 1.024E06, size, new FieldPosition(0));
	    spec.status.println(size + " Mb)");
	} else {
	    spec.status.println(file.length() + " bytes)");
	}
    }

/**
 * Combo cell renderer for lite mode that draws entries not in owner.quickLiteCategories in gray.
 * It only changes colors: such entries can still be selected, and summarizeChosen undoes the
 * choice.
 */
static class liteBreakdownRenderer extends JLabel implements ListCellRenderer {

    private final SpecEditorSwing owner;
    protected Border noFocusBorder;

    public liteBreakdownRenderer(SpecEditorSwing owner) {
	this.owner = owner;
	noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	setOpaque(true);
	setBorder(noFocusBorder);
    }
    
    public Component  getListCellRendererComponent(    
						   JList list,
						   Object value,
						   int index,
						   boolean isSelected,
						   boolean cellHasFocus
						   )  {
	
	setComponentOrientation(list.getComponentOrientation());
	String s = value.toString();
	setText(s);
	boolean found = false;

	// Find a match in the breakdowns
	for (int i=0; i<owner.quickLiteCategories.length; i++) {
	    if (s.equals(owner.quickLiteCategories[i])) {
		found = true;
		break;
	    }
	}
	if (isSelected) {

	    setBackground(list.getSelectionBackground());
	    if (found) {
		setForeground(list.getSelectionForeground());
	    } else {
		setForeground(Color.gray);
	    }
	    
	} else {
	    setBackground(list.getBackground());
	    if (found) {
		setForeground(list.getForeground());
	    } else {
		setForeground(Color.gray);
	    }
	}
	
	setFont(list.getFont());
	// Focused cells get the look-and-feel focus border, and other cells keep the empty one-pixel
	// border.
	setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
	return this;
    }

}

/**
 * Same idea for summary periods: only the row at liteSummaryPeriod (None) keeps normal colors.
 */
static class liteSummPeriodRenderer extends JLabel implements ListCellRenderer {

    private final SpecEditorSwing owner;
    protected Border noFocusBorder;
    
    public liteSummPeriodRenderer(SpecEditorSwing owner) {
	this.owner = owner;
	noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	setOpaque(true);
	setBorder(noFocusBorder);
    }
    
    public Component  getListCellRendererComponent(    
						   JList list,
						   Object value,
						   int index,
						   boolean isSelected,
						   boolean cellHasFocus
						   )  {
	
	setComponentOrientation(list.getComponentOrientation());
	setText(value.toString());
	
	if (isSelected) {
	 	   
	    setBackground(list.getSelectionBackground());
	    setForeground((index == owner.liteSummaryPeriod) ? list.getSelectionForeground() : Color.gray);
	} else {
	    setBackground(list.getBackground());
	    setForeground((index == owner.liteSummaryPeriod) ? list.getForeground() : Color.gray);
	}
	
	setFont(list.getFont());
	setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
	return this;
    }

}

/**
 * Same idea for report types: only row liteReportIndex keeps normal colors.
 */
static class liteReportTypeRenderer extends JLabel implements ListCellRenderer {

    private final SpecEditorSwing owner;
    protected Border noFocusBorder;
    
    public liteReportTypeRenderer(SpecEditorSwing owner) {
	this.owner = owner;

	noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	setOpaque(true);
	setBorder(noFocusBorder);
    }
    
    public Component  getListCellRendererComponent(    
						   JList list,
						   Object value,
						   int index,
						   boolean isSelected,
						   boolean cellHasFocus
						   )  {
	
	setComponentOrientation(list.getComponentOrientation());
	setText(value.toString());
	
	if (isSelected) {
	 	   
	    setBackground(list.getSelectionBackground());
	    setForeground((index == owner.liteReportIndex) ? list.getSelectionForeground() : Color.gray);
	} else {
	    setBackground(list.getBackground());
	    setForeground((index == owner.liteReportIndex) ? list.getForeground() : Color.gray);
	}
	
	setFont(list.getFont());
	setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
	return this;
    }

}

    /**
     * Wraps FileUtil.readBinaryFile and returns null, after printing the error, when the read
     * fails.
     */
    public byte[] readBinaryFile(String filename) {
    byte[] data = null;

    try {
	data = FileUtil.readBinaryFile(filename);
    } catch (JrepException je) {
	spec.status.println(je.getMessage());
    }

return data;
}

    /**
     * Callback handed to each filter in generateReport. When the run ends it restores the default
     * cursors and the viewer title. It prints the finished message only if the run was not
     * stopped, since stopReport prints its own message.
     */
    class ReportNotifier
    implements ThreadNotifier
  {
    public void notifyDone() {
	
      JFrame1.setCursor(defaultCursor);
      if (spec.viewer != null) {
	  spec.viewer.setCursor(defaultCursor);
	  spec.viewer.setTitle(null);
      }
      if (! spec.isStopRequested()) {
	  spec.status.printlnt("Report generator finished.");
      }

      return;
    }
  }

}
