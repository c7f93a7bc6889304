package com.sellevia.samreport;

/**
 *  MarkerEvent is a special event that marks a point in the event stream,
 *  such as the end of the data read.
 */
public class MarkerEvent extends ReportEvent
{
	public	static final int MARKER_EODATA = 1;
	public	static final int MARKER_HTML   = 2;
	public	static final int MARKER_SUMMARY_IF   = 3;
	/**
	 * UOT and HWM share value 4, so code that tests the type cannot tell them apart.
	 */
	public	static final int MARKER_UOT_IF   = 4;	// same value as MARKER_HWM_IF
	public	static final int MARKER_HWM_IF   = 4;
	public	static final int MARKER_BARCHART = 5;
	public	static final int MARKER_TEXT = 6;
	public	static final int MARKER_RAW_HTML = 7;
	public	static final int MARKER_RAW_TEXT = 8;
	public	static final int MARKER_RAW_IF   = 9;
	public	static final int MARKER_UOTCHART = 10;
	public	static final int MARKER_HWMCHART = 11;
	public	static final int MARKER_VALLEY_IF   = 12;
	public	static final int MARKER_HIST_BARCHART = 13;
	public	static final int MARKER_UOT_JPEG   = 14;
	public	static final int MARKER_HWM_JPEG   = 15;
	public	static final int MARKER_BARCHART_JPEG = 16;
	public	static final int MARKER_HIST_BARCHART_JPEG = 17;
	public	static final int MARKER_TOC_IF       = 18;
	public	static final int MARKER_TOC_HTML       = 19;
	public	static final int MARKER_COV_HTML = 20;
	public	static final int MARKER_COV_TEXT = 21;
	public	static final int MARKER_COV_IF   = 22;
	public	int	event_type;

	/**
	 *  Default constructor for MarkerEvent; marks the end of data.
	 */
	public MarkerEvent()
	{
		super();
		// A marker built with no type always marks the end of data.
		this.event_type = MARKER_EODATA;
	}


	public String	fieldToValue(String f) 
	{
		// A marker carries no log fields, so every field reads "n/a".
		return(new String("n/a"));
	}

	public MarkerEvent(int type) 
	{
		super();
		this.event_type = type;
	}
}
