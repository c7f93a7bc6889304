/*
 * Captures a Timeline's usage histogram together with its time range, its min and max counts and
 * the events it refers to. It also builds a localized description from the resource bundle.
 * normalizeToPercentAvailable turns the counts into percentages of another timeline's histogram
 * and orders them from highest to lowest.
 */
package com.sellevia.samreport;

import java.util.Arrays;

class UOTHistogram extends ReportEvent
{
	/**
	 * Histogram values taken from the timeline; normalizeToPercentAvailable rewrites them in
	 * place.
	 */
	float[] data;
	ReportLogTime start, end;
	int min, max;
	ReportLogEvent refEvent;
	ReportLogEvent refFeature;
	String nameOnly;
	String description;
	
	public UOTHistogram(Timeline t)	throws JrepException
	{
		nameOnly =t.nameOnly;
		start = t.start;
		end = t.end;		
		data = t.getHistogram();
		if ( data == null )
			throw new JrepException("Unable to make usage histogram for " + nameOnly);
		// Clamps the timeline's min and max to Integer.MAX_VALUE before narrowing them to int.
		min = t.min>Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) t.min;
		max = t.max>Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) t.max;
		refEvent = t.refEvent;
		refFeature = t.refFeature;
		
		// Only a LicenseServedSummary supplies licenses available, so only that case gets the
		// "used of" title; every other case falls back to the plain title below.
		if (refFeature instanceof LicenseServedSummary) {
			LicenseServedSummary l = (LicenseServedSummary)refFeature;
			description = getResourceFormatted("report.title.LicensesUsedOf",new Object[] {t.nameOnly, new Integer(max), new Long(l.maxLicensesAvail)});
		}
		if (description == null) {
			description = getResourceFormatted("report.title.LicensesUsed", new Integer(max));
		}
	}
	
	public void normalizeToPercentAvailable(Timeline t)
	{
		float[] pavail = t.getHistogram();
		for (int x = 0; x < data.length; x++)
		{
			// Entries past the end of pavail keep their raw value. For example, data 3 over pavail
			// 4 becomes 75.
			if (x < pavail.length)
			{
				data[x] = data[x] / pavail[x];
				data[x] *= 100;
			}
		}
           // sort into descending order
           Arrays.sort(data);
           // Copies the ascending array and writes it back in reverse, so [1,5,3] sorts to [1,3,5]
           // and becomes [5,3,1].
           float[] tmp = new float [data.length];
           System.arraycopy(data,0, tmp,0, data.length);
           for (int i = 0; i < data.length; i++) {
               data[i] = tmp[(data.length - 1) - i];
           }
        
	}
	
/**
 * Returns "N/A" for every tag.
 */
public String fieldToValue(String tag)
{
	return new String("N/A");
}

	public ResourceHelper getResourceHelper() {
		return ResourceHelper.getResourceHelper();
	}
	public String getResourceString(String key) {
		return getResourceHelper().getResourceString(key);
	}
	public String getResourceFormatted(String key, Object arg1) {
		return getResourceHelper().getResourceFormatted(key, arg1);
	}

	public String getResourceFormatted(String key, Object[] arg1) {
		return getResourceHelper().getResourceFormatted(key, arg1);
	}


}
