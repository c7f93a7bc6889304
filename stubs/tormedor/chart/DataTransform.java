// Stands in for the tormedor chart library: maps a pixel of a drawn chart to data values, from the
// axes' scale and the plot area's data rectangle (the same layout Chart.drawGraph hands to
// JFreeChart).
package tormedor.chart;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

public class DataTransform
{
  Chart chart;
  Rectangle2D data;

  public DataTransform(Chart c)
  {
    chart = c;
    resize();
  }

  // Takes the chart's current size, plot area and scale.
  public void resize()
  {
    chart.scaleAxes();
    data = chart.dataArea();
  }

  /**
   * The data point at pixel p (origin top left). Example: x axis 0..100 over pixels 64..512 maps
   * pixel x 288 to 50; pixels outside the data rectangle map beyond the axis ends.
   */
  public Datum pointToDatum(Point p)
  {
    Axis x = (Axis) chart.xAxis;
    Axis y = (Axis) chart.yAxis;
    double fx = (p.x - data.getX()) / data.getWidth();
    double fy = (data.getMaxY() - p.y) / data.getHeight();
    return new Datum(x.axisStart + fx * (x.axisEnd - x.axisStart),
                     y.axisStart + fy * (y.axisEnd - y.axisStart));
  }
}
