/*
 * Shows an HWMChart in a panel with drag-to-zoom. A mouse press records the data point under the
 * cursor, and dragging draws an XOR rectangle that is erased and redrawn on each move. On release,
 * the two points become axis bounds, the X axis is rescaled and the subtitle becomes the zoomed
 * date range. resetZoom restores the default axis bounds and the original subtitle. The zooming
 * flag links press, drag and release, and the pixel-to-data transformer is built on demand and
 * cleared whenever data changes.
 */
package com.sellevia.samreport;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.IOException;

import tormedor.chart.DAreaChart;
import tormedor.chart.DataTransform;
import tormedor.chart.Datum;

public class HWMChartPanel extends GraphicChartPanel 
    implements GraphicChart {

    /**
     * Converts mouse pixels to data points; it stays null until the first mouse event and is reset
     * when data is added.
     */
    DataTransform transformer=null;
    Datum datOne;
    Datum datTwo;
    int x1,y1,x2,y2; /* coordinate of zoom bar on mouse click and drag */
    boolean gotImages=false;
    boolean zooming = false;
    /**
     * Whether an XOR rectangle is currently on screen and must be erased before the next one is
     * drawn.
     */
    boolean boxDrawn=false;
    /**
     * Subtitle given by the caller, which resetZoom puts back in place of the zoom date range.
     */
    String origSubTitle;
    String name;

    public HWMChartPanel(String name)
    {
        chart = new HWMChart(name);
        enableEvents( AWTEvent.MOUSE_EVENT_MASK |
                      AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public void addTitle(String name)
    {
        ((HWMChart)chart).addTitle(name);
        this.name = name;
    }

    public void addSubTitle(String subTitleString)
    {
        ((HWMChart)chart).addSubTitle(subTitleString);
        origSubTitle=subTitleString;
    }

    public void addData(double[] dateArray, double[] availArray,
                        int numPoints, String name)
    {
        ((HWMChart)chart).addData(dateArray,availArray,numPoints,name);
        // Clears the transformer so the next mouse event builds one for the new data.
        transformer=null;
    }

    public void setYAxisLabel(String labelString)
    {
    }

    public void setLabelAngle()
    {
    }

    public void addData(String[] xval, double[] yval, String label)
    {
    }

    public void recycle() {}

    public void resetZoom() {
        // Clears the drag state even when nothing was ever zoomed; without a transformer there is
        // no zoom to undo.
        zooming=false;
        if (transformer==null)
            return;

        // All four axis bounds are set to negative infinity before the transformer is resized, so
        // the mapping follows the restored axes.
        chart.getXAxis().setAxisStart(Double.NEGATIVE_INFINITY);
        chart.getXAxis().setAxisEnd(Double.NEGATIVE_INFINITY);
        chart.getYAxis().setAxisStart(Double.NEGATIVE_INFINITY);
        chart.getYAxis().setAxisEnd(Double.NEGATIVE_INFINITY);
        transformer.resize();
        long lowerBound=(long)(((HWMChart)chart).minDate/1000);
        long upperBound=(long)(((HWMChart)chart).maxDate/1000);
        ((HWMChart)chart).addSubTitle(origSubTitle);
        repaint();
    }
    private void getMyOptions() 
    {
            // Rescales any autoscaled axes and turns on area clipping before the release point is
            // converted.
            if (chart.getXAxis().getAutoScale())
                chart.getXAxis().scale();
            if (chart.getYAxis().getAutoScale())
                chart.getYAxis().scale();
           ((DAreaChart)chart).getArea().setDoClip(true);
        
    }

    protected void processMouseEvent(MouseEvent event)
    {
        Point pt;
        
        /* set up the DataTransform object */
        if (transformer == null) 
            transformer=new DataTransform((DAreaChart)chart);
         
        if (event.getID() == MouseEvent.MOUSE_PRESSED)
        {
            x1= x2 = event.getX();
            y1= y2 = event.getY();

            pt = new Point(x1, y1);
            // An X below 10000 is treated as an invalid mapping; the transformer is rebuilt once
            // and the point is converted again.
            datOne=transformer.pointToDatum(pt);
            //if pointToDatum did not get back a valid datum, then the transformer must
            //need to be recalculated.
            if(datOne.getX()<10000.0)
            {
                transformer=new DataTransform((DAreaChart)chart);
                datOne=transformer.pointToDatum(pt);
            }
            zooming=true;
            boxDrawn=false;
        }

        if (event.getID() == MouseEvent.MOUSE_RELEASED)
        {
            // A release without a matching press, or after resetZoom, is ignored.
            if (!zooming)
                return;

            zooming = false;
            getMyOptions();

            pt=new Point(event.getX(), event.getY());
            datTwo=transformer.pointToDatum(pt);
            // Negative counts are clamped to 0, so the zoom never goes below the axis floor.
            if (datOne.getY() < 0.0)
                datOne.setY(0.0);
            if (datTwo.getY() < 0.0)
                datTwo.setY(0.0);
            
            // Equal X or Y values mean there is no area to zoom, so the axes are left unchanged.
            if (datOne.getX() == datTwo.getX() ||
                datOne.getY() == datTwo.getY() ) {
                    /* got a click, not a drag for zooming */
                    repaint();
                    
                    return;
            }

            // Swaps the points so datOne holds the earlier time, whichever way the user dragged.
            if (datOne.getX() > datTwo.getX())
            {
                double tempX = datOne.getX();
                datOne.setX(datTwo.getX());
                datTwo.setX(tempX);
            }

            /* we must provide an atleast 1000 msec range for the zoom 
             * to work successfully
             */
            if ((datTwo.getX() - datOne.getX())<1000) {
                    /* got a click, not a drag for zooming */
                    repaint();
                    return;
            }

            if (datOne.getY() > datTwo.getY())
            {
                double temp = datOne.getY();
                datOne.setY(datTwo.getY());
                datTwo.setY(temp);
            }
                
            // Rounds the lower bound down and the upper bound up to whole counts: 2.4 to 7.3
            // becomes 2 to 8, while 7.005 gives (int)7.995 = 7.
            int t1=(int)datOne.getY();
            int t2=(int)(datTwo.getY()+.99);
            
            if (t1 < 0) {
                datOne.setY(0);
            } else {              
                datOne.setY(t1);
            }

            // The upper bound is at least 1, so the Y range never collapses to 0..0.
            if (t2 < 1) {
                datTwo.setY(1);
            } else {
                datTwo.setY(t2);
            }

            // Only the X axis is rescaled after the bounds are set, so the Y bounds stay at the
            // rounded whole counts.
            chart.getXAxis().setAxisStart(datOne.getX());
            chart.getXAxis().setAxisEnd(datTwo.getX());
            chart.getYAxis().setAxisStart(datOne.getY());
            chart.getYAxis().setAxisEnd(datTwo.getY());
            chart.getXAxis().scale();

            // The X bounds are divided by 1000 before they are turned into ReportLogTime values
            // for the date-range subtitle.
            long lowerBound=(long)(chart.getXAxis().getAxisStart()/1000);
            long upperBound=(long)(chart.getXAxis().getAxisEnd()/1000);
            ((HWMChart)chart).addSubTitle(Timeline.getDateString(
                        new ReportLogTime(lowerBound),
                        new ReportLogTime(upperBound)));
            // The zoom subtitle goes to the chart only; origSubTitle keeps the caller's text for
            // resetZoom.
            repaint();
        }
    }

    protected void processMouseMotionEvent(MouseEvent event)
    {
        // A new Graphics is obtained on every motion event, so the XOR mode must be set on it each
        // time.
        Graphics gc = getGraphics();
        if (!zooming)
            return;

        if (transformer == null) 
            transformer=new DataTransform((DAreaChart)chart);

        if (event.getID() == MouseEvent.MOUSE_DRAGGED)
        {
            // Drawing the same rectangle again in XOR mode erases the previous one.
            if (boxDrawn) // clear any old boxes
            {
                gc.setColor(getForeground());
                gc.setXORMode(getBackground());
                gc.drawLine(x1, y1, x2, y1);
                gc.drawLine(x2, y1, x2, y2);
                gc.drawLine(x2, y2, x1, y2);
                gc.drawLine(x1, y2, x1, y1);
            }

            // Keeps y1 at or above y2 for drawing. When the pointer rises above y1, the old y1
            // becomes the lower edge and the press row is no longer kept.
            if (event.getY() < y1)
            {
                y2 = y1;
                y1 = event.getY();
            }
            else
                y2 = event.getY();

            if (event.getX() < x1)
            {
                x2 = x1;
                x1 = event.getX();
            }
            else
                x2 = event.getX();

            // On the first drag nothing was erased, so XOR mode has not yet been set on this
            // Graphics.
            if (!boxDrawn)
            {
                gc.setColor(getForeground());
                gc.setXORMode(getBackground());
            }

            gc.drawLine(x1, y1, x2, y1);
            gc.drawLine(x2, y1, x2, y2);
            gc.drawLine(x2, y2, x1, y2);
            gc.drawLine(x1, y2, x1, y1);
            boxDrawn = true;
        }
    }

    public void paint (Graphics g)
    {
        // h holds the width and v the height, matching fit's (width, height) order.
        int         h = getSize().width;
        int         v = getSize().height;

        /* adjust the plot area to the new graph area */
        ((HWMChart)chart).fit(h, v);

        if (h==0 || v==0 )/* ignore weird size change events */
            return;

        adjustFontSize(g);
        chart.paint(this,g);
    }

    public void saveToFile(String fileName)
        throws  IOException
    {
        int         h = getSize().width;
        // makeImage takes height before width, hence (v, h).
        int         v = getSize().height;

        ((HWMChart)chart).makeImage(fileName, v, h);

    }
}
