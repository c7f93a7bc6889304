/*
 * Operations a chart implementation offers: adding category or numeric series, titles and axis
 * labels, painting, zoom reset, recycling and saving to a file.
 */
package com.sellevia.samreport;

import java.awt.Graphics;
import java.io.IOException;

/**
 * Class that contains graphical chart methods
 */
public interface GraphicChart {
    void addData(String[] X, double[] Y, String name);
    void paint(Graphics g);
    void resetZoom();
    void recycle();

    void addTitle(String title);
    void addSubTitle(String subtitle);
    void addData(double[] X, double[] Y, int chartType, String name);
    void saveToFile(String filename) throws IOException;
    void setYAxisLabel(String title);
    void setLabelAngle();
}
