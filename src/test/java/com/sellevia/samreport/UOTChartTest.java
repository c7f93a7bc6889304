package com.sellevia.samreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A usage-over-time chart, as the image writer makes it, draws the data it was given.
 */
public class UOTChartTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Used levels 1, 3, 2 over three six-hour steps come out as blue step lines, the second step
     * 2 units and the third 1 unit above the first. The no-argument chart keeps the test clear of
     * ReportSpecification and so of the native layer.
     */
    @Test
    public void drawsTheUsedSteps() throws Exception
    {
        UOTChart chart = new UOTChart();
        double t0 = 1767225600000.0;
        double sixHours = 6 * 3600000.0;
        chart.addData(new double[] {t0, t0 + sixHours, t0 + 2 * sixHours, t0 + 3 * sixHours},
                      new double[] {1, 3, 2, 2}, 4, "Used");
        File png = new File(tmp.getRoot(), "uot0.png");
        chart.makeImage(png.getPath(), 480, 640);

        BufferedImage image = ImageIO.read(png);
        // UOTChart.fit at 640 wide puts the data between x 110 and 520: one step is 410/3 px.
        int first = blueRow(image, 110 + 410 / 6);
        int second = blueRow(image, 110 + 410 / 2);
        int third = blueRow(image, 110 + 5 * 410 / 6);
        assertTrue("second step above the first", second < first);
        assertEquals(2.0, (double) (first - second) / (first - third), 0.05);
    }

    // The one row of column x drawn in the Used colour (blue).
    private static int blueRow(BufferedImage image, int x)
    {
        int row = -1;
        for (int y = 0; y < image.getHeight(); y++)
        {
            if ((image.getRGB(x, y) & 0xffffff) == 0x0000ff)
            {
                assertEquals("one blue row in column " + x, -1, row);
                row = y;
            }
        }
        assertTrue("a blue row in column " + x, row >= 0);
        return row;
    }
}
