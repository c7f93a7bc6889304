// Stands in for the tormedor chart library, which hands its drawing on to JFreeChart: one data
// point, as DataTransform maps a pixel to it.
package tormedor.chart;

public class Datum
{
  double x;
  double y;

  Datum(double x, double y)
  {
    this.x = x;
    this.y = y;
  }

  public double getX()
  {
    return x;
  }

  public double getY()
  {
    return y;
  }

  public void setX(double x)
  {
    this.x = x;
  }

  public void setY(double y)
  {
    this.y = y;
  }
}
