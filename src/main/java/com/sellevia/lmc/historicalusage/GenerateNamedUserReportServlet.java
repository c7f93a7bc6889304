/*
 * Turns a named-user usage report request into an argument list for an LmcGenerator, runs it, and
 * leaves its results in the HTTP session for the pages that follow. doPost validates the input
 * into a ProductReportDataHolder. For the CSV button it runs the report at once and streams the
 * output file as a download. Otherwise it stores the holder under "postedData", sets the
 * "waitPage" flag and includes the wait page; a later doGet clears the flag, runs generateReport
 * on the stored holder and shows the success or failure page. Runs in one session share the
 * "LMC.cancelable" slot, so a new run cancels a generator still registered there. init must run
 * first, because it sets the page paths the handlers dispatch to.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.Cancelable;
import com.sellevia.lmc.utilities.ContainerUtilities;
import com.sellevia.lmc.utilities.InputValidator;
import com.sellevia.lmc.utilities.LocaleManager;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.StringTools;
import com.sellevia.samreport.LmcGenerator;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Servlet that generates a product report for a specific product and user.
 *  These reports are generated from the Named User Usage section.
 */
public final class GenerateNamedUserReportServlet extends LmcHistoricalUsageServlet {

	private static final boolean USE_FEATURE_ALIASES = false;
	/**
	 * Read once when the class is initialised, because it is static final; every debug log call in
	 * this class is guarded by it.
	 */
	private static final boolean PRINT_DEBUG_MESSAGES = ContainerUtilities.debugReports();

	/**
	 * Dispatch targets filled in by init from the servlet init parameters, with built-in defaults;
	 * they stay null until init has run.
	 */
	private String successPage=null;
	private String failurePage=null;
	private String errorPage=null;
	private String waitPage=null;

	/**
	 * Second step of the wait-page flow: runs the report for the data doPost left in the session.
	 * Any Throwable is only logged, so the response may then be left empty.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) {

		try {
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doGet()", "called" );
			// Creates a session if none exists, so the session helpers below have one to read and
			// write.
			req.getSession(true);

			// Clearing the flag lets the next POST start a new report; while it is set, doPost
			// does nothing.
			super.removeSessionValue("waitPage", req);

			// Stored by doPost's non-CSV branch. It is not removed here, so a repeated GET runs
			// the same report again.
			Object postedDataObj = super.getSessionValue("postedData", req);
			if (postedDataObj!=null) {

				ProductReportDataHolder postedData = (ProductReportDataHolder) postedDataObj;

				// On failure generateReport has already recorded its error text as a validation
				// error, so the failure page can show it.
				boolean success = generateReport(postedData, req);
				if (!success) {
					super.logDebugEvent ( this, "doGet()", "generateReport failed");
					super.forward ( req, resp, failurePage );
					return;
				} else {
					if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doGet()", "about to include : "+successPage );
					req.getRequestDispatcher(successPage).include(req, resp);
					if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doGet()", "after the include" );
					return;
				}

			} else {
				// there's no posted data in the session
				if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doGet()", "about to include : "+errorPage );
				if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doGet()", "about to include : "+failurePage );
				// With no stored data, only failurePage is shown, even though errorPage is logged
				// on the line above.
				req.getRequestDispatcher(failurePage).include(req, resp);
				if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doGet()", "after the include" );
				return;
			}

		} catch (Throwable e) {
			super.logException( this, "doGet()", e );
		}

	} // doGet

	/**
	 * First step of both flows. CSV output is produced within this request; the chart report is
	 * deferred to doGet behind the wait page.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) {

		try {
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doPost()", "called" );
			// The flag is present only between a non-CSV post and the following doGet; posts
			// arriving in that window write no response body at all.
			Object waitPageObj = super.getSessionValue("waitPage", req);

			if (waitPageObj == null) {
				if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doPost()", "waitPage is null" );
				// waitPage is null
				ProductReportDataHolder postedData = new ProductReportDataHolder();
				// Only the presence of the submit_csv parameter matters, not its value.
				postedData.generateCSV = (req.getParameter("submit_csv") != null);

				// Fills postedData from session values and request parameters and sets a
				// validation error on the first check that fails.
				boolean success = validateInput (postedData, req);
				if (!success) {
					super.logError ( this, "doPost()", "validateInput failed" );
					super.forward ( req, resp, failurePage );
					return;
				}

				// based on what button was clicked, do general report or CSV output
				if (postedData.generateCSV) {
					if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doPost()", "postedData.generateCSV : "+postedData.generateCSV );
					// Runs synchronously here, so the CSV download waits for the generator to
					// finish.
					boolean success2 = generateReport(postedData, req);
					if (!success2) {
						super.logError ( this, "doPost()", "generateReport failed" );
						super.forward ( req, resp, failurePage );
						return;
					}
					//
					// get filename of generated report attached to session
					//
					String CSVOutput = (String)super.getSessionValue("com.sellevia.lmc.outputName", req);
					if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doPost()", "CSVOutput : "+CSVOutput );
					// The suffix is appended to the path itself, not inside it: an output
					// directory of /cache/7/summary_report gives /cache/7/summary_report0.rif, a
					// sibling of that directory.
					String outputName = CSVOutput + "0.rif";
					if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doPost()", "outputName : "+outputName );
					File CSVFile = new File(outputName);

					//
					// define variables outside try block
					//
					String fileName = null;
					// Declared before the try so the finally block can close the reader.
					BufferedReader reader = null;
					StringBuffer textBuff = new StringBuffer();
					String line;
					String lineSeparator = System.getProperty("line.separator");

					//
					// get file name
					// open file
					// output
					//
					try {
						fileName = CSVFile.getName();
						reader = new BufferedReader(new FileReader(CSVFile));

						// Each line is re-terminated with the server's line separator, so the
						// download uses the server's line endings, whatever the file used.
						while ((line = reader.readLine()) != null)  {
							textBuff.append(line).append(lineSeparator);
						}
					}
					catch (Exception e) {
						// Read errors are only logged; the response below still goes out with
						// whatever was read, possibly nothing.
						super.logDebugEvent ( this, "doPost()", "CSVFile Error : "+e.getMessage() );
					}
					finally {
						// The close runs in finally so the file handle is released even when
						// reading fails part way.
						if (reader != null) {
							try {
								reader.close();
							} catch (Exception closeEx) {
								super.logDebugEvent ( this, "doPost()", "CSVFile close Error : "+closeEx.getMessage() );
							}
						}
					}

					resp.setContentType("application/x-download");
					// The attachment name is just the last path segment, for example
					// summary_report0.rif.
					resp.setHeader("Content-Disposition", "attachment; filename="+fileName+"");


					PrintWriter respWriter = resp.getWriter();
					// println appends one more line separator after the text, which already ends
					// with one.
					respWriter.println(textBuff.toString());
					respWriter.flush();

				} else {
					// doGet picks up this holder once the wait page comes back with a GET, and the
					// flag blocks further posts until then.
					super.setSessionValue("postedData", postedData, req);
					super.setSessionValue("waitPage", Boolean.TRUE, req);
					if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doPost()", "about to include : "+waitPage );
					req.getRequestDispatcher(waitPage).include(req, resp);
					if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doPost()", "after the include" );
					return;
				}

			} else {
				// waitPage is not null -- do nothing
				if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "doPost()", "waitPage is NOT null" );
			} // end waitPage is or is not null

		} catch (Throwable e) {
			super.logException(this, "doPost()", e);
		}

	} // doPost




	/**
	 * Reads a file and joins its lines with no separator. On any failure it logs the error and
	 * appends a fixed HTML error page after whatever was already read.
	 */
	private StringBuffer readPageGenerateStringBuffer (String strPageName) {

		StringBuffer pageContents = new StringBuffer();
		if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "readPageGenerateStringBuffer()", "Full File Path : "+strPageName );
		File file = new File(strPageName);
		BufferedReader reader = null;
		String line;

		try {
			reader = new BufferedReader(new FileReader(file));
			while ((line = reader.readLine()) != null) {
				pageContents.append(line);
			}

		} catch (Throwable e) {
			super.logException( this, "readPageGeneratorStringBuffer()", e );
			pageContents.append("<html><head>");
			pageContents.append("<title>Error !</title>");
			pageContents.append("</head><body>");
			pageContents.append("<br><br><br>");
			pageContents.append("<center><h1>An error has occured.<br>");
			pageContents.append("What did you do ?</h1></center>");
			pageContents.append("</body></html>");
		}
		return pageContents;
	} // readPageGenerateStringBuffer


	/**
	 * Copies the session selections and checks the request parameters. It returns false at the
	 * first failed check, and also when anything throws, for example a missing session value.
	 */
	private boolean validateInput (ProductReportDataHolder data, HttpServletRequest req) {

		try {

			// ** Data.reportLogFiles **
			String[] reportInputs = getReportInputs(req);
			// An empty or missing log list fails with message hist0010, reported under the
			// LMC.logFilesList key.
			if (reportInputs == null || reportInputs.length == 0) {
				if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "validateInput()", "reportInputs : failed : "+reportInputs );
				super.setValidationError(req, "LMC.logFilesList", super.getUserMessage("hist0010", req));
				return false;
			} else {
				if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "validateInput()", "reportInputs : validated : "+reportInputs );
				if (PRINT_DEBUG_MESSAGES) { for(int i=0; i<reportInputs.length; i++) { super.logDebugEvent ( this, "validateInput()", "reportInputs ["+i+"] : "+reportInputs[i] ); } }
			}

			// ** Data.featureName **
			data.featureName = (String) super.getSessionValue("LMC.namedUserSelectedProduct", req);


			// ** Data.lastHours **
			String selectedDateType = (String) super.getSessionValue("LMC.namedUserSelectedDateType", req);
			// The raw session string: "default", "-1" for custom dates, or a count of hours that
			// generateReport parses. If it is null, the equals check further down throws and the
			// catch returns false.
			data.lastHours = selectedDateType;
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "validateInput()", "lastHours : validated" );

			// ** Data.summaryPeriod **
			req.getParameter("summaryPeriod");
			// summaryPeriod must pass InputValidator against REPORT_SUMMARY_PERIOD_VALID_VALUES,
			// or the check fails with message hist0016.
			if (!InputValidator.parameterIsStringWithinRange(req, "summaryPeriod", HistoricalUsageConstants.REPORT_SUMMARY_PERIOD_VALID_VALUES)) {
				super.setValidationError(req, "summaryPeriod", super.getUserMessage("hist0016", req));
				return false;
			} else {
				if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "validateInput()", "summaryPeriod : validated" );
			}
			// Stored only after the check passes, so generateReport can call equals on it without
			// a null check.
			data.summaryPeriod = req.getParameter("summaryPeriod");

			// ** Data.dataType **
			req.getParameter("reportType");
			// reportType is checked against REPORT_TYPE_VALID_VALUES (message hist0013) and kept
			// as dataType.
			if (!InputValidator.parameterIsStringWithinRange(req, "reportType", HistoricalUsageConstants.REPORT_TYPE_VALID_VALUES)) {
				super.setValidationError(req, "reportType", super.getUserMessage("hist0013", req));
				return false;
			} else {
				if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "validateInput()", "reportType : validated" );
			}
			data.dataType = req.getParameter("reportType");


			// Only custom dates copy the date fields; for any other type, dateStart and dateEnd
			// stay null.
			if (selectedDateType.equals("-1")) {		// custom dates

			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "validateInput()", "Custom date validation" );

			// The session already holds built Date objects. The month, day and year strings are
			// copied too, but generateReport reads only dateStart and dateEnd.
			Date customStartDate = (Date) super.getSessionValue("LMC.namedUserSelectedCustomStartDate", req);
			String customStartDateMonth = (String) super.getSessionValue("LMC.namedUserSelectedCustomStartDateMonth", req);
			String customStartDateDay = (String) super.getSessionValue("LMC.namedUserSelectedCustomStartDateDay", req);
			String customStartDateYear = (String) super.getSessionValue("LMC.namedUserSelectedCustomStartDateYear", req);

			Date customEndDate = (Date) super.getSessionValue("LMC.namedUserSelectedCustomEndDate", req);
			String customEndDateMonth = (String) super.getSessionValue("LMC.namedUserSelectedCustomEndDateMonth", req);
			String customEndDateDay = (String) super.getSessionValue("LMC.namedUserSelectedCustomEndDateDay", req);
			String customEndDateYear = (String) super.getSessionValue("LMC.namedUserSelectedCustomEndDateYear", req);

			// init parameters used for "dateStart" and "dateEnd" input validation
			data.dateStart = customStartDate;
			data.customStartDateMonth = customStartDateMonth;
			data.customStartDateDay = customStartDateDay;
			data.customStartDateYear = customStartDateYear;

			data.dateEnd = customEndDate;
			data.customEndDateMonth = customEndDateMonth;
			data.customEndDateDay = customEndDateDay;
			data.customEndDateYear = customEndDateYear;
			} // end custom dates

			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "validateInput()", "...all done..." );

		} catch (Throwable e) {
			logException(this, "validateInput", e);
			return false;
		}
		return true;
	} // validateInput




	/**
	 * Builds the SAMreport arguments from the posted data, runs the report
	 * and stores the results in the session.
	 */
	private boolean generateReport (ProductReportDataHolder data, HttpServletRequest req) {

		// Declared outside the try so the catch can add the generator's status to the error text.
		LmcGenerator gen = null;

		String product = null;
		String model = null;

		String lastHours = null;
		String startDate = null;
		String endDate = null;
		String queryDate = null;

		String title = null;
		String outputDir = null;

		String featureFilter = null;
		String featureName = null;
		String userName = null;

		try {
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "called" );

			// Cancels a generator an earlier request in this session left registered; the new one
			// is registered in the same slot before it runs.
			Cancelable cancelable = (Cancelable)getSessionValue( "LMC.cancelable" , req );
			if ( cancelable != null ) cancelable.cancel();

			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "data.featureName : "+data.featureName );
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "data.lastHours : "+data.lastHours );
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "data.dateStart : "+data.dateStart );
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "data.dateEnd : "+data.dateEnd );
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "data.summaryPeriod : "+data.summaryPeriod );
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "data.reportPage : "+data.reportPage );
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "data.generateCSV : "+data.generateCSV );

			// Chart preferences; each may be null, and the switches and checks below fall back to
			// defaults for null.
			String chartColors = (String)getSessionValue("LMC.chartColors", req);
			String chartAvailableLicenses = (String)getSessionValue("LMC.chartAvailableLicenses", req);
			String chartFontFace = (String)getSessionValue("LMC.chartFontFace", req);
			String chartFontSize = (String)getSessionValue("LMC.chartFontSize", req);
			String chartThickLines = (String)getSessionValue("LMC.chartThickLines", req);
			req.getSession(true);
			Vector vector = new Vector();

			String dataType = data.dataType;
			// "default" matches neither peak_count nor usage_time, so no bar chart option is added
			// and the title stays empty.
			if ( dataType == null ) dataType = "default";

			boolean createCSV = data.generateCSV;


            // Retrieve the complete named user list
            Object namedUserListObjectComplete = super.getSessionValue("LMC.usageLogNamedUserListComplete", req);
            TreeSet namedUserSetComplete;

            // A missing complete list is created empty and stored back, so later requests find the
            // same instance.
            if ( namedUserListObjectComplete != null ) {
                namedUserSetComplete = (TreeSet)namedUserListObjectComplete;
                if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "complete named user list found in session; size: " + namedUserSetComplete.size() );
            } else {
                namedUserSetComplete = new TreeSet();
                super.setSessionValue("LMC.usageLogNamedUserListComplete", namedUserSetComplete, req);
                if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "complete named user list created and added to session; size: " + namedUserSetComplete.size() );
            }

            // This iterator is rebuilt after each selected user so every scan starts at the first
            // entry.
            Iterator iteratorComplete = namedUserSetComplete.iterator();

            // Retrieve the user list selected by the user
            Object namedUserListObject = super.getSessionValue("LMC.namedUserList", req);
            TreeSet namedUserSet;

            // The selected names are compared with the complete list below; a missing list is
            // likewise created empty and stored.
            if ( namedUserListObject != null ) {
                namedUserSet = (TreeSet)namedUserListObject;
                if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "selected named user list found in session; size: " + namedUserSet.size() );
            } else {
                namedUserSet = new TreeSet();
                super.setSessionValue("LMC.namedUserList", namedUserSet, req);
                if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "selected named user list created and added to session" );
            }

            Iterator iterator = namedUserSet.iterator();

			// build the SAMreport command line arguments
			String contextDir = System.getProperty( "catalina.home" );
			String fs = File.separator;
			// With catalina.home set to /opt/tomcat this gives
			// /opt/tomcat/webapps/lmc/WEB-INF/samreport on Unix; if the property is unset the path
			// begins with "null".
			String webapps= contextDir + fs + "webapps" + fs +"lmc" + fs + "WEB-INF" + fs + "samreport";

			vector.add( "-samrephome" );
			vector.add( webapps );


			// Read from the session again rather than from the holder. An empty list throws here,
			// and the catch turns it into a false result with the message "No inputs selected".
			String[] reportInputs = getReportInputs(req);

			if (reportInputs == null || reportInputs.length == 0) {
				throw new RuntimeException("No inputs selected");
			} else {
				vector.add("-input");
				for(int i=0; i<reportInputs.length; i++) {
					vector.add(reportInputs[i]);
					if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "reportInputs[" + i + "]: \"" + reportInputs[i] + "\"" );
				}
			}

			// save data to session that we'll need later
			String reportPage = data.reportPage;

			// output location in the report cache
			String fileName = null;
			// The report cache directory; the generator writes under a "summary_report" path
			// inside it, and that path is later passed on to the CSV download.
			fileName = ReportCacheManager.getInstance().getReportDirectory();
			outputDir = fileName + File.separator + "summary_report";

			vector.add( "-output" );
			vector.add( outputDir );
			vector.add( "-png" );

			vector.add( "-delim" );
			vector.add( "," );

			featureName = data.featureName;
			featureFilter = null;
			featureFilter = featureName;

			// Restricts the report to the one feature chosen in the session.
			vector.add("-filter");
			vector.add("feature");
			vector.add("==");
			vector.add(featureFilter);

			//statistics type
			vector.add("-report_type");
			vector.add("summary");
			// Summary statistics broken down by the user_vendor_def field, which the user filters
			// below also match on.
			vector.add("-breakdown");
			vector.add("user_vendor_def");

			// set once a selected user matches an entry of the complete list
			boolean uniqueUsersExist = false;
			if ((namedUserSet.size() == 0) && (namedUserSetComplete.size() == 0)) {
				uniqueUsersExist = false;
			}

			// For each selected name, scans the complete list in sorted order and adds one filter
			// for the first entry that equals the name or whose text before the first colon equals
			// it. For example, selected "alice" with entries "alice:h1" and "alice:h2" adds only
			// "alice:h1". A name with no match adds nothing.
			while(iterator.hasNext()) {

                userName = (String)iterator.next();
                if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "Selected Username:  " + userName );

				while(iteratorComplete.hasNext()) {

                    String userNameToCheck = (String)iteratorComplete.next();
                    // indexOf returns -1 when there is no colon, so the prefix branch applies only
                    // to entries that contain one.
                    int colonIndex = userNameToCheck.indexOf(":");

                    if (userName.equals(userNameToCheck)) {
                        vector.add("-filter");
                        vector.add("user_vendor_def");
                        vector.add("==");
                        vector.add(userNameToCheck);
                        uniqueUsersExist = true;
                        break;
                    } else if ((colonIndex >= 0) && ((userName.equals(userNameToCheck.substring(0,colonIndex)) ))) {
                        vector.add("-filter");
                        vector.add("user_vendor_def");
                        vector.add("==");
                        vector.add(userNameToCheck);
                        uniqueUsersExist = true;
                        break;
                    }

                }
                iteratorComplete = namedUserSetComplete.iterator();

            }

			// Bar chart options are added only when at least one user filter was added: peak_count
			// gives max_used, usage_time gives hrs_used.
			if (uniqueUsersExist == true) {

				if ( dataType.equals( "peak_count" ) ) {

					vector.add("-barchart");
					vector.add("max_used");

				} else if ( dataType.equals( "usage_time" ) ) {

					vector.add("-barchart");
					vector.add("hrs_used");

				}
			} else {
				// When no selected user matched, including an empty selection, the report gets
				// -uot and a user filter on the literal value Dummy_checkout_data, quote
				// characters included.
				vector.add("-uot");
				vector.add("-filter");
				vector.add("user_vendor_def");
				vector.add("==");
				vector.add("\"Dummy_checkout_data\"");

			}

			vector.add("-showzero");
			vector.add("-feat_uniq");
			vector.add("name");
			vector.add("-orderby");
			vector.add("fb");

			// "default" leaves out -interval; any other value was checked by validateInput.
			String interval = data.summaryPeriod;
			if (!interval.equals("default")) {
				vector.add( "-interval" );
				vector.add( interval );
			}

			startDate = "";
			endDate = "";
			queryDate = "";
			lastHours = data.lastHours;

			// "default" adds no date options. "-1" uses the custom Date objects; any other value
			// is a number of hours counted back from now.
			if ( !lastHours.equals( "default" ) ) {
				if ( lastHours.equals( "-1" ) ) { // custom dates
					if ( data.dateStart != null ) {
						startDate = samDateString( data.dateStart );
					} else {
						startDate = "";
					}

					if ( data.dateEnd != null ) {
						endDate = samDateString( data.dateEnd );
					} else {
						endDate = "";
					}

				} else { // x number of hours

					Date now = new Date();
					queryDate = samDateString(now);
					if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "queryDate : "+queryDate );
					// A non-numeric value throws NumberFormatException, and the catch turns it
					// into a false result.
					int hours = Integer.parseInt(lastHours);
					// The 60L operands make the product a long: 1000 hours is 3,600,000,000 ms,
					// which would overflow int. With "24", the start is 86,400,000 ms before the
					// query time and no end date is set.
					now.setTime(now.getTime() - hours * 60L * 60L * 1000L);
					startDate = samDateString(now);
					if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "startDate : "+startDate );
					// From here on lastHours holds the computed start date string, and that string
					// is what goes into the session.
					lastHours = startDate;

				}
			}
			// Empty strings mean no bound, so a null custom Date simply drops that option.
			if (!startDate.equals( "" ) )  {
				vector.add( "-startdate" );
				vector.add( startDate );
			}
			if (!endDate.equals( "" ) )  {
				vector.add( "-enddate" );
				vector.add( endDate );
			}


			boolean availableLicensesChart = false;
			if (chartAvailableLicenses == null || chartAvailableLicenses.equals("")) {
					availableLicensesChart = true;
			}

			// get the folder count to send to the page
			String dirCount = fileName.substring((fileName.lastIndexOf(File.separator) + 1));
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "dirCount  : "+dirCount );


			// set the chart colors...
			switch (StringTools.findString(HistoricalUsageConstants.COLORS, chartColors)) {

				case (1) :
					vector.add("-bgcolor");
					vector.add("black");
					vector.add("-textcolor");
					vector.add("white");
					break;

				case (2) :
					vector.add("-datacolor");
					vector.add("black");
					vector.add("-datastyle");
					vector.add("1,2");
					break;

				case (3) :
					vector.add("-bgcolor");
					vector.add("black");
					vector.add("-textcolor");
					vector.add("white");
					vector.add("-datacolor");
					vector.add("white");
					vector.add("-datastyle");
					vector.add("1,2");
					break;

				default : // no color options
					// do nothing
					break;
			} // end switch case -- set the chart colors


			// check the font face settings
			// first check for Japanese locale - verify it is installed, and set the font to it if so
			if ((super.getLocalePreference(req) != null) &&
				 (super.getLocalePreference(req).getLanguage().equals("ja"))) {
					GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
					Font allFonts[] = ge.getAllFonts();
					boolean isInstalled = false;
					for(int i=0; i<allFonts.length; i++) {
						if(allFonts[i].getName().equals("MS Gothic")) {
							isInstalled = true;
							break;
						}
					}
					if (isInstalled) {
						vector.add("-fontface");
						vector.add("MS Gothic");
						if (PRINT_DEBUG_MESSAGES) Logger.getInstance ().logDebugEvent ( this, "generateReport()", "font set to MS Gothic" );
					} else {
						Logger.getInstance ().logError( this, "generateReport()", "Japanese font \"MS Gothic\" not found on system" );
					}
			} else { // not Japanese local
					// Result 1 selects Arial; every other result selects Times Roman, passed with
					// literal quote characters around the two-word name.
					switch (StringTools.findString(HistoricalUsageConstants.FONT_FACE, chartFontFace)) {

						case (0) : // Times Roman
							vector.add("-fontface");
							vector.add("\"Times Roman\"");
							break;

						case (1) : // Arial
							vector.add("-fontface");
							vector.add("Arial");
							break;

						default : // Times Roman
							vector.add("-fontface");
							vector.add("\"Times Roman\"");
							break;

					} // end SAM switch case -- setting the font face
			}


			// set the font size
			switch (StringTools.findString(HistoricalUsageConstants.FONT_SIZE, chartFontSize)) {

				case (0) : // small font
							vector.add("-fontsize");
							vector.add("9");
							break;

				case (1) : // medium font
					vector.add("-fontsize");
					vector.add("13");
					break;

				case (2) : // large font
					vector.add("-fontsize");
					vector.add("15");
					break;

				default : // small font
							vector.add("-fontsize");
							vector.add("9");
							break;

			} // end SAM switch case -- setting the font size


			// set the line thickness

			boolean thickLines = false;
			// Any non-empty value turns thick lines on, even a string such as "false".
			if (chartThickLines != null && !chartThickLines.equals("")) {
				thickLines = true;
			}

			if (thickLines) {
				vector.add("-linewidth");
				vector.add("2");
				vector.add("-fontbold");

			}


			// look up the product and model of the feature for the chart title
			title = "";
			// The dictionary value is split on "|": the first token is the product and the second
			// the model, and a missing token becomes "". For example, "Prod A|Model X" gives "Prod
			// A" and "Model X". An empty featureName skips the lookup and leaves product and model
			// null.
			if (!featureName.equals("")) {
				try {
					StringTokenizer st = new StringTokenizer(super.dataDictionary(featureName + ".FEATURE", req), "|");
					if (st.hasMoreTokens()) {
						product = st.nextToken().toString();
					} else {
						product = "";
					}
					if (st.hasMoreTokens()) {
						model = st.nextToken().toString();
					} else {
						model = "";
					}

					// Only peak_count and usage_time get a title; other types pass an empty -title
					// value.
					if ( dataType.equals( "peak_count" ) ) {
						title = super.getUserMessage("Peak count for", req) + " " + product + " " + model;
					} else if ( dataType.equals( "usage_time" ) ) {
						title = super.getUserMessage("Usage time for", req) + " " + product + " " + model;
					}
				} catch (Exception e) {
					product = "";
					model = "";
					logException(this, "generateReport() 1{}", e);
				}
			}

			vector.add("-title");
			vector.add(title);
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "title: "+title );



			// args is what the generator receives. buff is only a space-joined copy for the log
			// and the reportArguments session value, and it does not escape spaces inside
			// arguments.
			String[] args = new String[ vector.size() ];
			vector.copyInto( args );

			StringBuffer buff = new StringBuffer();
			for (int i = 0; i < args.length; i++) {
				if (i > 0) buff.append( " " );
				buff.append( args[i] );
			}

			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "instantiating LmcGenerator..." );
			gen = new LmcGenerator();
			// Registered before the run so another request in this session can cancel it through
			// the check at the top of this method.
			super.setSessionValue("LMC.cancelable", gen, req);
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "SAMreport locale: "+super.getLocalePreference(req).toString() );
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "calling SAMreport: "+buff.toString() );
			String errorInfo = gen.generateReport( args, super.getLocalePreference(req) );

			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "returned from SAMreport with errorInfo: "+errorInfo );
			// The slot is cleared only if it still holds this generator, so a newer run registered
			// in the meantime keeps its entry.
			if ((Cancelable)getSessionValue("LMC.cancelable", req)==gen) setSessionValue("LMC.cancelable", null, req);

			// A blank result is normalised to null, meaning no errors.
			if (errorInfo != null) {
				errorInfo = errorInfo.trim();
				if (errorInfo.equals("")) {
					errorInfo = null;
				}
			}

			// The errors are stored even on success, and a non-null value does not make this
			// method return false.
			super.setSessionValue("LMC.reportGeneratorErrors", errorInfo, req);


			super.setSessionValue("com.sellevia.lmc.product", product, req);
			super.setSessionValue("com.sellevia.lmc.model", model, req);
			super.setSessionValue("com.sellevia.lmc.reportArguments", buff.toString(), req);
			// doPost's CSV branch reads this value to find the file to download.
			super.setSessionValue("com.sellevia.lmc.outputName", outputDir, req);
			super.setSessionValue("com.sellevia.lmc.reportLogFiles", reportInputs, req);
			super.setSessionValue("com.sellevia.lmc.lastHours", lastHours, req);
			super.setSessionValue("com.sellevia.lmc.startDate", startDate, req);
			super.setSessionValue("com.sellevia.lmc.endDate", endDate, req);
			super.setSessionValue("com.sellevia.lmc.summaryPeriod", interval, req);
			super.setSessionValue("LMC.reportRequestTime", queryDate, req);
			super.setSessionValue("reportPage", reportPage, req);


			// A request attribute, so it reaches only the page this request dispatches to.
			super.setRequestAttributeValue(req, "reportCacheFolderCount", dirCount);

			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "success, errorInfo added to session: "+super.getSessionValue("LMC.reportGeneratorErrors", req) );
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "generateReport()", "report outputName added to session: "+"\""+outputDir+"\"" );

			return true;

		} catch (Throwable e) {
			logException(this, "generateReport()", e);
			// The message is combined with the generator's status: the status comes first, on its
			// own line, and blank parts are dropped.
			String errorInfo = e.getMessage();
			if (errorInfo != null) {
				errorInfo = errorInfo.trim();
				if (errorInfo.equals("")) {
					errorInfo = null;
				}
			}
			if (gen != null) {
				String genStatus = gen.getStatus().trim();
				if (!genStatus.equals("")) {
					if (errorInfo == null) {
						errorInfo = genStatus;
					} else {
						errorInfo = genStatus+"\n"+errorInfo;
					}
				}
			}
			// Text spanning several lines is wrapped for HTML. For example, a status "Parse error"
			// and a message "No inputs" become "<br><pre>Parse error\nNo inputs</pre>".
			if (errorInfo != null && errorInfo.indexOf("\n") >= 0) {
				errorInfo = "<br><pre>"+errorInfo+"</pre>";
			}

			// The same text goes both to the validation error under "generateReport" and to
			// LMC.reportGeneratorErrors.
			super.setValidationError (req, "generateReport", errorInfo);
			super.setSessionValue("LMC.reportGeneratorErrors", errorInfo, req);

		}

		return false;
	} // end generateReport


	/**
	 * Convenience method to get the list of valid feature names
	 * @param req
	 */
	private String[] getFeatureList (HttpServletRequest req) {
		// Splits the LocaleManager feature string on "|"; an empty string gives an empty array,
		// and any Throwable is logged and returns null. req is not used.
		try {
            Vector vec = new Vector();
            String tmp = LocaleManager.getInstance().getLMCallFeatures();

            StringTokenizer st = new StringTokenizer(tmp, "|");

            while (st.hasMoreTokens()) {
                vec.addElement(st.nextToken());
            }
            String [] sa = new String[vec.size()];
            vec.copyInto(sa);
            return sa;
        } catch (Throwable e) {
			super.logException(this, "getFeatureList()", e);
        }
        return null;
	} // end getFeatureList


	/**
	 * Convenience method to get the product name for a feature name
	 * @param req
	 */
    private String featureToProduct (String feature, HttpServletRequest req) {
        try {

        	String val = dataDictionary(feature + ".FEATURE", req);

        	// Spaces are replaced with en spaces (U+2002) before the cut at the first "|", so
        	// "Prod A|Model X" gives the product with an en space between its two words. A value
        	// with no pipe is returned whole. If the lookup throws or returns null, the error is
        	// logged and null is returned.
        	String product = val.replaceAll(" ", "\u2002");   // change space to enspace
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent ( this, "featureToProduct()", "feature="+feature+", product="+product );
        	int pipe = product.indexOf('|');
            if (pipe < 0) {
            	return product;
            } else {
    			return product.substring(0, pipe);
            }
        } catch (Throwable e) {
			super.logException(this, "featureToProduct()", e);
        }
        return null;
	} // end featureToProduct



	/**
	 * Get the array of report inputs from the session (returns all logs).
	 *
	 * @param req
	 */
	private String[] getReportInputs(HttpServletRequest req) {

		String[] reportLogs = null;
		Object logsObj = null;

		try {
			// Starts as an empty array so every path, including a missing session value or a
			// failed cast, returns a non-null result.
			reportLogs = new String[0];

			logsObj = super.getSessionValue("LMC.logFilesList", req);

			if (logsObj == null) return reportLogs;

			TreeSet logs = (TreeSet) logsObj;
			// The entries come out in the TreeSet's sorted order; toArray allocates a new array
			// because the one passed in has length 0.
			return (String[]) logs.toArray( reportLogs );

		} catch (Throwable e) {
			super.logException(this, "getReportInputs()", e);
		}

		return reportLogs;
	} // end getReportInputs


	/**
	 *  Convenience method to get the list of valid feature names
	 *  from the session.
	 */
	private String[] getValidFeatureNamesFromSession (HttpServletRequest req) {

		Object obj = null;
		Collection coll = null;
		String[] features = null;

		try {

			// Returns null when the session has no cached feature data, or when the value is not a
			// Collection.
			obj = super.getSessionValue("LMC.allFeaturesData", req);
			if (obj == null) {
				super.logError(this, "getValidFeatureNamesFromSession()", "cached features data not found in session");
				return null;
			}

			coll = (Collection) obj;
			features = new String[coll.size()];
			features = (String[]) coll.toArray(features);

		} catch (Throwable e) {
			super.logException(this, "getValidFeatureNamesFromSession()", e);
		}

		return features;
	} // end getValidFeatureNamesFromSession



	/**
	 *  Takes a java Date and returns a String representing the date, in a format
	 *  that SAMreport accepts.
	 *
	 *  @param d  date to convert
	 *  @return  converted date string
	 */
	private String samDateString(Date d) {
		// A new formatter on each call means concurrent requests never share one; SimpleDateFormat
		// is not thread-safe. It formats in the server's default time zone with a 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
		return formatter.format(d);
	} // end samDateString



	/**
	 *  Takes strings corresponding to a day, a month, and a year,
	 *  and returns java Date (with hours, minutes, seconds zeroed out).
	 *
	 *  @param month  month string
	 *  @param day  day string
	 *  @param year  year string
	 *  @return date with year, month, day, and zeroed time
	 */
	private Date createDateFromStrings(String month, String day, String year) {
		// month goes straight to Calendar.set, which is zero-based, so "0" is January. The default
		// lenient calendar rolls overflow over, so month "12" becomes January of the next year.
		// Unparseable input is logged and returns null.
		GregorianCalendar cal = new GregorianCalendar();
		int m = 0;
		int d = 0;
		int y = 0;
		Date d2 = null;

		try {

			cal.clear();
			y = Integer.parseInt(year);
			m = Integer.parseInt(month);
			d = Integer.parseInt(day);
			cal.set(y,m,d);
			d2 = cal.getTime();

		} catch (Throwable e) {
			super.logException(this, "createDateFromStrings()", e);
		}
		return d2;
	}



	/**
	 *  Takes strings corresponding to a day, a month, a year, an hour,
	 *  minutes and seconds, and returns the java Date they describe.
	 *
	 *  @param month  month string
	 *  @param day  day string
	 *  @param year  year string
	 *  @param hour  hour string
	 *  @param minutes  minutes string
	 *  @param seconds  seconds string
	 *  @return date with year, month, day and time
	 */
	private Date createDateTimeFromStrings(String month, String day, String year,
										String hour, String minutes, String seconds) {
		// Same zero-based month and lenient rollover as createDateFromStrings. hour is the 0 to 23
		// hour of day, and milliseconds are zero because of clear.
		GregorianCalendar cal = new GregorianCalendar();
		int m = 0;
		int d = 0;
		int y = 0;
		int h = 0;
		int min = 0;
		int sec = 0;
		Date d2 = null;

		try {

			cal.clear();
			y = Integer.parseInt(year);
			m = Integer.parseInt(month);
			d = Integer.parseInt(day);
			h = Integer.parseInt(hour);
			min = Integer.parseInt(minutes);
			sec = Integer.parseInt(seconds);
			cal.set(y,m,d,h,min,sec);
			d2 = cal.getTime();

		} catch (Throwable e) {
			super.logException(this, "createDateTimeFromStrings()", e);
		}
		return d2;
	}




	/**
	 * Superclass override -- grab the servlet initialization parameters ("successPage", "failurePage", etc.)
	 */
	public void init (ServletConfig config) throws ServletException {
		// Runs first so the base class is set up before any page paths are read.
		super.init(config);

		String param = null;

		try {

			param = config.getInitParameter("successPage");
			// A missing parameter and the literal string "null" both fall back to the default
			// page.
			if (param == null || param.equals("null")) {
				successPage = "showProductReport.jsp";
			} else {
				successPage = param;
			}

			param = config.getInitParameter("failurePage");
			if (param == null || param.equals("null")) {
				failurePage = "namedUserReports.jsp";
			} else {
				failurePage = param;
			}

			param = config.getInitParameter("errorPage");
			if (param == null || param.equals("null")) {
				errorPage = "generalReportsError.jsp";
			} else {
				errorPage = param;
			}

			param = config.getInitParameter("waitPage");
			if (param == null || param.equals("null")) {
				waitPage = "../common/lmcWaitPage.jsp";
			} else {
				waitPage = param;
			}

		} catch (Throwable e) {
			// If reading parameters throws, the pages not yet assigned stay null.
			super.logException(this, "init()", e);
		}
	}  // end init


	/**
	 * Per-request form state filled by validateInput and read by generateReport. doPost keeps it
	 * in the session between the post and the GET. reportPage is passed through to the session
	 * unchanged.
	 */
	private final class ProductReportDataHolder {
		private String featureName = null;
		private String[] userNames = null;
		private String lastHours = null;
		private String customStartDateMonth = null;
		private String customEndDateMonth = null;
		private String customStartDateDay = null;
		private String customEndDateDay = null;
		private String customStartDateYear = null;
		private String customEndDateYear = null;
		private Date dateStart = null;
		private Date dateEnd = null;
		private String summaryPeriod = null;
		private String dataType = null;
		private String reportPage = null;
		private boolean generateCSV = false;
	}



}
