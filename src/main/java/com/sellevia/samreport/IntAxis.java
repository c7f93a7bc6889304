package com.sellevia.samreport;

import tormedor.chart.Axis;

/** The IntAxis is modified to work with ints, rather than doubles only
 */

public class IntAxis extends Axis {
    public void scale() {
		super.scale();
		repairInt();
    }

    /**
     * A fractional step is floored to at least 1, and axisEnd is pushed to a whole number of
     * steps. Example: start 0, end 10, step 2.5 gives step 2, end 10 and 5 labels.
     */
    public void repairInt() {
		/* Take the computed scale factors which are doubles and change
		 * to integers.
		 */
		if (stepSize > Math.floor(stepSize)) {
			stepSize = Math.floor(stepSize);
			if (stepSize < 1)
	    	stepSize = 1;
			double end=axisStart;
			while ((end += stepSize) < axisEnd);

			axisEnd = end;
			numLabels = (int) ((axisEnd - axisStart)/stepSize);
			numMajTicks = numLabels;
			numGrids = numLabels;
			numMinTicks = 2*numMajTicks;
		}
    }
}
