/*
 * Displays a list of graph components in a Swing window and lets the user switch between them. The
 * components are kept in two parallel vectors, one of graphs and one of titles, and the titles are
 * mirrored into a list widget. Selecting an entry in the list, paging forward and paging backward
 * all switch the view the same way. Each records the previous component, shows the new one,
 * enables JPEG saving only for a GraphicChart, and recycles the GraphicChart that was left.
 * saveToJpeg keeps reopening a save dialog until a save succeeds or the user cancels.
 */
package com.sellevia.samreport;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
Reports GUI class.
*/

class ReportViewer extends Viewer {
    int    numGraphs;
    /**
     * Graph components in the order they were added; element i belongs with element i of titles
     * and with list row i.
     */
    Vector graphs;
    Vector titles;
    /**
     * Component now on screen; prev holds the one it replaced, so that a GraphicChart that is no
     * longer visible can be recycled.
     */
    Component current;
    Component prev;

    /**
     * Created on the first save and then reused, so its directory and filters carry over between
     * saves.
     */
    JFileChooser jpegFileChooser;

    public ReportViewer(ReportSpecification spec) {
        super(spec);

        title = spec.programName() + " Viewer";
        setTitle(title);

        this.numGraphs = 0;
        this.graphs = new Vector();
        this.titles = new Vector();
    }

    /**
     * Appends the pair, then rebuilds the list model from every title each time so that list rows
     * stay aligned with the graphs vector.
     */
    public void addGraph(Component graph, String title) {
        graphs.addElement(graph);
        titles.addElement(title);

        int size = titles.size();
        String[] listData = new String[size];
        titles.copyInto(listData);
        titleList.setListData(listData);

        // getGraphics returns null until the scroll pane can be displayed; in that case the graph
        // is only queued and nothing is selected.
        if (JScrollPane1.getGraphics() == null)  // in case we're not shown yet
            return;

        // Show the first graph
        if (size == 1) {
            // Only the first graph added is shown automatically; later ones wait for the user to
            // navigate to them.
            titleList.setSelectedIndex(0);

            prev = current;
            current = graph;
    
            showGraph(current);
        
            saveJpegMenuItem.setEnabled(current instanceof GraphicChart);
            // The prev != current check keeps the chart that was just shown from being recycled.
            if (prev != current && (prev instanceof GraphicChart))
                ((GraphicChart)prev).recycle();
        }
    }

    protected void myPrint() {
        // TODO: Print the active chart.
    }

    /**
     * Called on list selection; returns early when the only graph is already showing, so it is not
     * shown again.
     */
    protected void pageSelected() {
        // With one graph there is nothing to switch to once it is shown.
        if (titles.size() == 1 && current == graphs.elementAt(0))
            return;

        int graphNo = titleList.getSelectedIndex();
        // getSelectedIndex is -1 when no row is selected.
        if (graphNo < 0)  // Early event (not sure why)
            return;

        prev = current;
        current = (Component)graphs.elementAt(graphNo);

        showGraph(current);

        saveJpegMenuItem.setEnabled(current instanceof GraphicChart);
        if (prev != current && (prev instanceof GraphicChart))
            ((GraphicChart)prev).recycle();
    }

    /**
     * Wraps around: with 3 graphs, index 2 goes to 0. With nothing selected (-1), it goes to index
     * 0.
     */
    protected void pageForward() {
        if (titles.size() <= 1)
            return;

        int graphNo = titleList.getSelectedIndex();
        if (graphNo == titles.size() - 1)
            graphNo = 0;
        else
            ++graphNo;
        titleList.setSelectedIndex(graphNo);

        prev = current;
        current = (Component)graphs.elementAt(graphNo);

        showGraph(current);

        saveJpegMenuItem.setEnabled(current instanceof GraphicChart);
        if (prev != current && (prev instanceof GraphicChart))
            ((GraphicChart)prev).recycle();
    }

    /**
     * Wraps around: with 3 graphs, index 0 goes to 2. With nothing selected (-1), it goes to the
     * last graph.
     */
    protected void pageBackward() {
        if (titles.size() <= 1)
            return;

        int graphNo = titleList.getSelectedIndex();
        if (graphNo > 0)
            --graphNo;
        else
            graphNo = titles.size() - 1;
        titleList.setSelectedIndex(graphNo);
        
        prev = current;
        current = (Component)graphs.elementAt(graphNo);

        showGraph(current);

        saveJpegMenuItem.setEnabled(current instanceof GraphicChart);
        if (prev != current && (prev instanceof GraphicChart))
            ((GraphicChart)prev).recycle();
    }

    protected void saveToJpeg() {

        boolean finished = false;
        // Repeats after an IOException so the user can pick another file; a cancel or close ends
        // the loop.
        while (!finished) {
            if (jpegFileChooser == null) {
                String path = System.getProperty("user.dir");
                jpegFileChooser = new JFileChooser(path);
                jpegFileChooser.setDialogTitle("Report Page JPEG");

                // Lets directories be browsed and shows .jpg files in any letter case.
                jpegFileChooser.setFileFilter(new JpegFileFilter(this));

                FileFilter allFilter = jpegFileChooser.getAcceptAllFileFilter();
                jpegFileChooser.addChoosableFileFilter(allFilter);
            }
            int result = jpegFileChooser.showSaveDialog(JFrame1);
        
            if (result == JFileChooser.APPROVE_OPTION) {
                File file = jpegFileChooser.getSelectedFile();
                if (file == null)
                    return;
        
                if (current instanceof GraphicChart) {
                    try {
                        ((GraphicChart)current).saveToFile(file.toString());
                        spec.status.println("Graphic report saved to " + file.toString());
                        finished = true;
                    }
                    catch (IOException ioe) {
                        JOptionPane.showMessageDialog(JFrame1, "Couldn't create file:" + ioe.getMessage());
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
            }
            else
                finished = true;
        }
    }

    /**
     * Acts only on a UOTChartPanel; for any other component it does nothing.
     */
    protected void zoomReset() {
        if (current instanceof UOTChartPanel) {
            UOTChartPanel chartPanel = (UOTChartPanel)current;
            chartPanel.resetZoom();
        }
    }

    public String getName() {
        return "ReportViewer";
    }

    protected Image getIconImage() {
        // Returns null when there is no specification; otherwise the icon is loaded from the
        // images folder under samrepHome.
        if (spec == null)
            return null;
            
        return new ImageIcon(spec.samrepHome + "/images/samvicon.gif").getImage();
    }

    static class JpegFileFilter extends FileFilter {
		private final ReportViewer outer;
    
        JpegFileFilter(final ReportViewer out) {
			outer = out;
		}

		public boolean accept(File f) {
            if (f.isDirectory())
                return true;

            String filename = f.getPath();
            filename = filename.toLowerCase();
            if (filename.endsWith(".jpg"))
                return true;

            return false;
        }

        public String getDescription() {
            return "JPEG Files (*.jpg)";
        }
    }

}
