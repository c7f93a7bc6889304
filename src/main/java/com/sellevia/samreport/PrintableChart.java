/*
 * Sets the contract for chart objects that collect data series, take titles, labels, colors,
 * styles, fonts and line width, and then render everything into an image file. Series can be added
 * as numeric x/y arrays tagged with an event type, or as labelled category values.
 */
package com.sellevia.samreport;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface PrintableChart {
  /**
   * Declares FileNotFoundException and IOException, so callers must handle failure to create or
   * write the image file.
   */
  public void makeImage(String filename, int width, int height) throws FileNotFoundException, IOException;

  public void addData(double xData[], double yData[],
		      int event_type,
		      String columnTitle);

  public void addSubTitle(String subTitle);

  public void addTitle(String title);

  public void setYAxisLabel(String label);

  public void setLabelAngle(int angle);

  public void addData(String xLegends[], double values[], String title);

  public int getNumDatasets();

  public void setBackground(Color col);

  public void setTextColor(Color col);

  public void setDataColors(Color cols[]);

  public void setDataStyles(int styles[]);

  public void setFont(String fn, int fontStyle, int fontSize);

  public void setLineWidth(int width);

}
