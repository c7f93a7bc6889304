/*
 * Extends the HelpAbout dialog with a fixed about text for the limited edition and a fixed
 * preferred dialog size.
 */
package com.sellevia.samreport;

import java.awt.Dimension;

import javax.swing.JFrame;

public class HelpAboutLite extends HelpAbout {
  public HelpAboutLite(JFrame frame,ReportSpecification spec)
  {
		super(frame,spec);
		    	// Stores the frame and specification in the inherited fields once the superclass
		    	// constructor has run, so they hold these arguments whatever that constructor did.
		    	this.mainFrame = frame;
  	this.spec = spec;
  }

	/**
	 * Supply the text for the "about" part of the dialog
	 */
  public String aboutBlurb()
  {
    // Each appended piece ends in the inherited lineSep. A doubled lineSep leaves a blank line,
    // which separates the paragraphs and the regional contact blocks.
    StringBuffer aboutblurb = new StringBuffer();
    aboutblurb.append( 
    "SAMreport Lite is a limited capability version of SAMreport, " +
    lineSep + "Examplesoft's Software Asset Management application, which" +
    lineSep);

    aboutblurb.append( 
    "helps track current software assets and plan future software" +
    lineSep);

    aboutblurb.append( 
    "purchases." + 
    lineSep +
    lineSep
    );

    aboutblurb.append( 
    "For more information or to request a demo of the full featured" +
    lineSep);

    aboutblurb.append( 
    "SAMreport, please contact:" +
    lineSep +
    lineSep
    );

    // The fourteen leading spaces indent each contact block under the paragraph text.
    aboutblurb.append( 
    "              USA:" +
    lineSep);
    aboutblurb.append( 
    "              Examplesoft Inc." +
    lineSep);
    aboutblurb.append( 
    "              info@examplesoft.example" +
    lineSep);
    aboutblurb.append( 
    "              http://www.sampleco.example" +
    lineSep);
    aboutblurb.append( 
    lineSep);


    aboutblurb.append( 
    "              Europe:" +
    lineSep);
    aboutblurb.append( 
    "              Sampleco Western Branch" +
    lineSep);
    aboutblurb.append( 
    "              info@sampleco-west.example" +
    lineSep);
    aboutblurb.append( 
    "              http://www.sampleco.example/west" +
    lineSep);
    aboutblurb.append( 
    lineSep);

    aboutblurb.append( 
    "              Japan:" +
    lineSep);
    aboutblurb.append( 
    "              Sampleco Eastern Branch" +
    lineSep);
    aboutblurb.append( 
    "              Examplesoft Asia Office" +
    lineSep);
    aboutblurb.append( 
    "              asia@examplesoft.example" +
    lineSep);

    return(new String(aboutblurb));
  }

  public Dimension getPrefSize()
  {
  	// The size is 350 wide by 570 high, enough to show every line of the blurb.
  	return(new Dimension(350,570));
  }
}
