// Stands in for the tormedor chart library: what a chart's x and y axes offer to the charts and
// panels. Axis implements it and hands the drawing on to JFreeChart.
package tormedor.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public interface AxisInterface
{
  void draw(Graphics g);

  void setSide(int side);

  void setTitleString(String title);

  void setLabelFormat(int format);

  void setLabelPrecision(int digits);

  void setGridVis(boolean visible);

  Gc getGridGc();

  Gc getLineGc();

  Gc getTickGc();

  void setLabelColor(Color c);

  void setTitleColor(Color c);

  void setLabelFont(Font f);

  Font getLabelFont();

  void setTitleFont(Font f);

  void setLabelAngle(int degrees);

  int getLabelAngle();

  void setAxisStart(double start);

  void setAxisEnd(double end);

  double getAxisStart();

  double getAxisEnd();

  boolean getAutoScale();

  void scale();
}
