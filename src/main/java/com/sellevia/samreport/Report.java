package com.sellevia.samreport;

import java.awt.Frame;

/**
 * <p><b>Usage:</b></p>
 * <pre>
 * com.sellevia.samreport.Report -samrephome &lt;samrephome_dir&gt;
 * </pre>
 *
 * @see ReportSpecification
 */
public class Report extends SpecEditorSwing {

  /**
	 * Constructor for superclass Report
	 *
	 * @param sh_dir homedir of SAM Manager/Report Generator
	 * @exception LicensingException thrown if checkout fails
	 *
	 */
  public Report(String sh_dir, Frame parent) throws LicensingException {
    super(sh_dir,parent);
  }

  /**
   * main
   * <p>
   * Starts up the Report/Log interface.
   *
   * @param args
   */
  public static void main(String [] args) {

    SamReportLogo rf;
    Report ed;

    System.out.println("Running");


    try {
      // Needs the flag, in any case, followed by a directory as the first two arguments. The logo
      // window becomes the editor's parent frame.
      if ((args.length > 1) && args[0].equalsIgnoreCase("-samrephome")){
          rf = new SamReportLogo(args[1]);
          ed = new Report(args[1], rf);
      } else {
          System.out.println("Unable to run Report without -samrephome <directory>");
      }
    } catch (LicensingException e) {
    }
  }
}
