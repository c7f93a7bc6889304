/*
 * Handles product usage report requests: a POST validates the form into a ProductReportDataHolder,
 * then either runs the report generator at once and sends its output file as a download, or keeps
 * the holder in the session and includes a wait page. A later GET takes that held data from the
 * session, runs the generator and includes the success page, or the failure page when nothing was
 * held or generation failed. generateReport turns the holder and the session's chart preferences
 * into a command-line style argument array for LmcGenerator and publishes the results as session
 * values for the requests that follow. cleanup clears those values before each POST so results
 * from an earlier report do not carry over.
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
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page paths are set once in init and shared by all requests; per-user state is kept only in the
 * session, since one servlet instance serves many requests at once.
 */
public final class GenerateProductReportServlet extends LmcHistoricalUsageServlet {
	
	private final static boolean USE_FEATURE_ALIASES = false;
	
	/**
	 * Read once when the class loads; most debug log calls are guarded by it, so their message
	 * strings are not built when it is off.
	 */
	private final static boolean PRINT_DEBUG_MESSAGES = ContainerUtilities.debugReports();
	
	/**
	 * This and the three page fields below get built-in defaults in init when their init parameter
	 * is missing or is the literal text null.
	 */
	private String successPage = null;
	
	private String failurePage = null;
	
	private String errorPage = null;
	
	private String waitPage = null;
	
	/**
	 * Removes the wait flag, the held form data and the report result values, so a new submission
	 * starts without stale output; a failure is only logged, so the POST continues.
	 */
	private void cleanup(HttpServletRequest request) {
		try {
			super.removeSessionValue("waitPage", request);
			super.removeSessionValue("postedData", request);
			super.removeSessionValue("submit_csv", request);
			super.removeSessionValue("LMC.reportGeneratorErrors", request);
			super.removeSessionValue("com.sellevia.lmc.product", request);
			super.removeSessionValue("com.sellevia.lmc.model", request);
			super.removeSessionValue("com.sellevia.lmc.reportArguments", request);
			super.removeSessionValue("com.sellevia.lmc.outputName", request);
			super.removeSessionValue("com.sellevia.lmc.reportLogFiles", request);
			super.removeSessionValue("com.sellevia.lmc.lastHours", request);
			super.removeSessionValue("com.sellevia.lmc.startDate", request);
			super.removeSessionValue("com.sellevia.lmc.endDate", request);
			super.removeSessionValue("com.sellevia.lmc.summaryPeriod", request);
			super.removeSessionValue("LMC.reportRequestTime", request);
		} catch (Throwable t) {
			super.logException(this, "cleanup()", t);
		}
	}
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		try {
			if (PRINT_DEBUG_MESSAGES) {
				super.logDebugEvent(this, "doGet()", "called");
			}
			
			// Makes sure a session exists before any session value is read.
			request.getSession(true);
			
			// Clears the flag set by doPost, so the wait state ends once this GET runs.
			super.removeSessionValue("waitPage", request);
			
			// Data held by doPost's non-CSV branch; null when no POST has held data in this
			// session.
			Object o = super.getSessionValue("postedData", request);
			if (o != null) {
				ProductReportDataHolder postedData = (ProductReportDataHolder)o;
				// Failures forward to the failure page; generateReport has already left the error
				// text in the session.
				if (generateReport(postedData, request) == false) {
					super.logDebugEvent(this, "doGet()", "generateReport failed");
					super.forward(request, response, failurePage);
					return;
				}
				
				if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "doGet()", "about to include : " + successPage);
				}
				request.getRequestDispatcher(successPage).include(request,response);
				if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "doGet()", "after the include");
				}
			} else {
				if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "doGet()", "about to include : " + errorPage);
					super.logDebugEvent(this, "doGet()", "about to include : " + failurePage);
				}
				// Without held data no report is run and the failure page is shown instead.
				request.getRequestDispatcher(failurePage).include(request,response);
				if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "doGet()", "after the include");
				}
			}
		} catch (Throwable t) {
			// Every error is logged and swallowed, so the client may get an empty or partial
			// response.
			super.logException(this, "doGet()", t);
		}
	}
	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		try {
			if (PRINT_DEBUG_MESSAGES) {
				super.logDebugEvent(this, "doPost()", "called");
			}
			
			// Earlier report results are cleared before validation, so an invalid submission
			// leaves no stale output in the session.
			cleanup(request);
			
			if (super.getSessionValue("waitPage", request) == null) {
				if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "doPost()", "waitPage is null");
				}
				
				ProductReportDataHolder reportData = new ProductReportDataHolder();
				// The mere presence of the submit_csv parameter selects the download path; its
				// value is ignored.
				reportData.generateCSV = (request.getParameter("submit_csv") != null);
				
				// validateInput records the specific message in the request before it returns
				// false.
				if (validateInput(reportData, request) == false) {
					super.logError(this, "doPost()", "validateInput failed");
					super.forward(request, response, failurePage);
					return;
				}
				
				if (reportData.generateCSV) {
					if (PRINT_DEBUG_MESSAGES) {
						super.logDebugEvent(this, "doPost()", "postedData.generateCSV : " + reportData.generateCSV);
					}
					// CSV reports run within this POST itself; no wait page is shown.
					if (generateReport(reportData, request) == false) {
						super.logError(this, "doPost()", "generateReport failed");
						super.forward(request, response, failurePage);
						return;
					}
					
					String CSVOutput = (String)super.getSessionValue("com.sellevia.lmc.outputName", request);
					
					if (PRINT_DEBUG_MESSAGES) {
						super.logDebugEvent(this, "doPost()", "CSVOutput : " + CSVOutput);
					}
					
					// generateReport stored the output base path, the report directory plus
					// product_report or summary_report; the file read back is that base with 0.rif
					// appended, e.g. /x/product_report gives /x/product_report0.rif.
					String outputName = CSVOutput + "0.rif";
					
					if (PRINT_DEBUG_MESSAGES) {
						super.logDebugEvent(this, "doPost()", "outputName : " + outputName);
					}
					
					File CSVFile = new File(outputName);
					
					String Name		= null;
					BufferedReader	reader	= null;
					StringBuffer	buffer	= new StringBuffer();
					String			line	= null;
					// Lines are joined again with the platform separator because readLine strips
					// the original line ends.
					String			eol		= System.getProperty("line.separator");
					
					try {
						Name = CSVFile.getName();
						
						reader = new BufferedReader(new FileReader(CSVFile));
						
						while ((line = reader.readLine()) != null) {
							buffer.append(line);
							buffer.append(eol);
						}
					} catch (Exception e) {
						// A read failure is only logged; the download then carries whatever was
						// buffered, possibly nothing, and Name stays null if getName was never
						// reached.
						super.logDebugEvent(this, "doPost()", "CSVFile Error : " + e.getMessage());
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (Exception e) {
								super.logDebugEvent(this, "doPost()", "CSVFile close Error : " + e.getMessage());
							}
						}
					}
					
					// A generic download type with an attachment disposition makes the browser
					// save the content under the file's name rather than display it.
					response.setContentType("application/x-download");
					response.setHeader("Content-Disposition", "attachment; filename=" + Name);
					
					PrintWriter out = response.getWriter();
					
					// println adds one more separator after the last line.
					out.println(buffer.toString());
					out.flush();
				} else {
					// Non-CSV path: holds the validated data and sets the wait flag; the report
					// itself runs when doGet is next called in this session.
					super.setSessionValue("postedData", reportData, request);
					super.setSessionValue("waitPage", Boolean.TRUE, request);
					if (PRINT_DEBUG_MESSAGES) {
						super.logDebugEvent(this, "doPost()", "about to include : " + waitPage);
					}
					request.getRequestDispatcher(waitPage).include(request,response);
					if (PRINT_DEBUG_MESSAGES) {
						super.logDebugEvent(this, "doPost()", "after the include");
					}
				}
			} else if (PRINT_DEBUG_MESSAGES) {
				// Reached only when the wait flag is still set after cleanup; nothing is then
				// written to the response.
				super.logDebugEvent(this, "doPost()", "waitPage is NOT null");
			}
		} catch (Throwable t) {
			logException(this, "doPost()", t);
		}
	}
	
	/**
	 * Reads a whole file into one buffer with line ends dropped, since readLine strips them and
	 * none are appended; on any error a fixed HTML error page is appended after whatever was read,
	 * so the result is never null.
	 */
	private StringBuffer readPageGenerateStringBuffer(String l_szFullFilePath) {
		StringBuffer l_sbPageContentsToReturn = new StringBuffer();
		
		if (PRINT_DEBUG_MESSAGES) {
			super.logDebugEvent(this, "readPageGenerateStringBuffer()", "Full File Path : " + l_szFullFilePath);
		}

		File	l_fileReadHandle		= new File(l_szFullFilePath);
		String	l_szInputLine			= null;
		BufferedReader l_bufferedReader	= null;
		try {
			l_bufferedReader = new BufferedReader(new FileReader(l_fileReadHandle));

			while ((l_szInputLine = l_bufferedReader.readLine()) != null) {
				l_sbPageContentsToReturn.append(l_szInputLine);
			}
		} catch (Throwable t) {
			super.logException(this, "readPageGeneratorStringBuffer()", t);
			l_sbPageContentsToReturn.append("<html><head>");
			l_sbPageContentsToReturn.append("<title>Error !</title>");
			l_sbPageContentsToReturn.append("</head><body>");
			l_sbPageContentsToReturn.append("<br><br><br>");
			l_sbPageContentsToReturn.append("<center><h1>An error has occured.<br>");
			l_sbPageContentsToReturn.append("What did you do ?</h1></center>");
			l_sbPageContentsToReturn.append("</body></html>");
		}

		return l_sbPageContentsToReturn;
	}

	
	/**
	 * Checks inputs in a fixed order and stops at the first failure, recording one validation
	 * error keyed by field name; on success the holder is filled, with the custom dates only when
	 * lastHours is -1. Any exception also counts as a failure.
	 */
	private boolean validateInput(ProductReportDataHolder data, HttpServletRequest request) {
		try {
			// Log files come from the selection held in the session, not from request parameters;
			// an empty selection fails.
			String[] logFiles = getReportInputs(request);
			if ((logFiles == null) || (logFiles.length == 0)) {
				if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "validateInput()", "reportInputs : failed : " + logFiles);
				}
				super.setValidationError(request, "LMC.logFilesList", super.getUserMessage("hist0010", request));
				return false;
			}
			if (PRINT_DEBUG_MESSAGES) {
				super.logDebugEvent(this, "validateInput()", "reportInputs : validated : " + logFiles);
				for (int i = 0; i < logFiles.length; i++) {
					super.logDebugEvent(this, "validateInput()", "reportInputs [" + i + "] : " + logFiles[i]);
				}
			}

			String[] featureNames = request.getParameterValues("featureName");
			// A single value of default means no feature filter and gives an empty array; every
			// other name must appear in the feature list cached in the session.
			if ((featureNames == null) || ((featureNames.length == 1) && featureNames[0].equals("default"))) {
				featureNames = new String[0];
			}
			for (int i=0; i<featureNames.length; i++) {
				String featureName = featureNames[i];
				if (InputValidator.isStringWithinRange(featureName, getValidFeatureNamesFromSession(request)) == false) {
					super.setValidationError(request, "featureName", super.getUserMessage("hist0011", request));
					return false;
				}
				if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "validateInput()", "featureName[" + i + "] : validated : " + featureName);
				}
			}
			data.featureNames = featureNames;

			String lastHours = request.getParameter("lastHours");
			// Each choice parameter must be one of the fixed value sets in
			// HistoricalUsageConstants.
			if (InputValidator.parameterIsStringWithinRange(
				request,
				"lastHours",
				HistoricalUsageConstants.REPORT_LAST_HOURS_VALID_VALUES) == false) {
				super.setValidationError(request, "lastHours", super.getUserMessage("hist0012", request));
				return false;
			}
			if (PRINT_DEBUG_MESSAGES) {
				super.logDebugEvent(this, "validateInput()", "lastHours : validated");
			}

			data.lastHours = request.getParameter("lastHours");

			String summaryPeriod = request.getParameter("summaryPeriod");
			if (InputValidator.parameterIsStringWithinRange(
				request,
				"summaryPeriod",
				HistoricalUsageConstants.REPORT_SUMMARY_PERIOD_VALID_VALUES) == false) {
				super.setValidationError(request, "summaryPeriod", super.getUserMessage("hist0016", request));
				return false;
			}
			if (PRINT_DEBUG_MESSAGES) {
				super.logDebugEvent(this, "validateInput()", "summaryPeriod : validated");
			}
			data.summaryPeriod = request.getParameter("summaryPeriod");

			String reportType = request.getParameter("reportType");
			if (InputValidator.parameterIsStringWithinRange(
				request,
				"reportType",
				HistoricalUsageConstants.REPORT_TYPE_VALID_VALUES) == false) {
				super.setValidationError(request, "reportType", super.getUserMessage("hist0013", request));
				return false;
			}
			if (PRINT_DEBUG_MESSAGES) {
				super.logDebugEvent(this, "validateInput()", "reportType : validated");
			}

			data.reportPage = request.getParameter("reportPage");

			if (InputValidator.parameterIsStringWithinRange(
				request,
				"reportPage",
				HistoricalUsageConstants.REPORT_PAGE_VALID_VALUES) == false) {
				super.setValidationError(request, "reportPage", super.getUserMessage("hist0018", request));
				return false;
			}

			// The reportType parameter is stored as dataType, where generateReport reads it.
			data.dataType	= request.getParameter("reportType");

			// -1 selects the custom date range; any other accepted value leaves dateStart and
			// dateEnd null.
			if (lastHours.equals("-1")) {
				if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "validateInput()", "Custom date validation");
				}
				String startDateMonth = request.getParameter("startDateMonth");
				String startDateDay   = request.getParameter("startDateDay");
				String startDateYear  = request.getParameter("startDateYear");
				if (InputValidator.isValidDateString(startDateMonth, startDateDay, startDateYear) == false) {
					super.setValidationError(request, "startDate", super.getUserMessage("hist0014", request));
					return false;
				} else if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "validateInput()", "Custom date validation - Start Date = Good");
				}

				String endDateMonth = request.getParameter("endDateMonth");
				String endDateDay   = request.getParameter("endDateDay");
				String endDateYear  = request.getParameter("endDateYear");
				if (InputValidator.isValidDateString(endDateMonth, endDateDay, endDateYear) == false) {
					super.setValidationError(request, "startDate", super.getUserMessage("hist0015", request));
					return false;
				} else if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "validateInput()", "Custom date validation - End Date = Good");
				}
				// Order is checked only after both dates have passed their own checks.
				if (InputValidator.isStartDateBeforeOrEqualToEndDate(startDateMonth, startDateDay, startDateYear, endDateMonth, endDateDay, endDateYear) == false) {
					super.setValidationError(request, "startDate", super.getUserMessage("hist0017", request));
					return false;
				} else if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "validateInput()", "Custom date validation - Start Date < End Date");
				}

				// Start is fixed at 00:00:00 and end at 23:59:59, so both chosen days lie wholly
				// inside the range.
				data.dateStart			= createDateTimeFromStrings(startDateMonth, startDateDay, startDateYear, "00", "00", "00");
				// The raw strings are kept as well, next to the computed Date values.
				data.customStartDateMonth	= request.getParameter("startDateMonth");
				data.customStartDateDay		= request.getParameter("startDateDay");
				data.customStartDateYear	= request.getParameter("startDateYear");
				data.dateEnd			= createDateTimeFromStrings(endDateMonth, endDateDay, endDateYear, "23", "59", "59");
				data.customEndDateMonth		= request.getParameter("endDateMonth");
				data.customEndDateDay		= request.getParameter("endDateDay");
				data.customEndDateYear		= request.getParameter("endDateYear");
			}

			if (PRINT_DEBUG_MESSAGES) {
				super.logDebugEvent(this, "validateInput()", "...all done...");
			}
			return true;
		} catch (Throwable t) {
			logException(this, "validateInput", t);
			return false;
		}
	}
	
	/**
	 * Builds the argument list, runs LmcGenerator within this call and on success publishes the
	 * arguments, output base path, date bounds and any error text to the session; on failure it
	 * sets a validation error and returns false.
	 */
	private boolean generateReport(ProductReportDataHolder data, HttpServletRequest request) {
		LmcGenerator generator = null;
		try
		{
			// Cancels any generator left registered for this session by an earlier request before
			// a new one starts; the new generator registers itself under the same key further
			// down.
			Cancelable c = (Cancelable) getSessionValue("LMC.cancelable", request);
			
			if (c != null)
			{
				c.cancel();
			}
			
			if (PRINT_DEBUG_MESSAGES)
			{
				for (int i=0; i<data.featureNames.length; i++)
				{
					super.logDebugEvent(this, "generateReport()", "data.featureName[" + i + "] : " + data.featureNames[i]);
				}

				super.logDebugEvent(this, "generateReport()", "data.lastHours : " + data.lastHours);
				super.logDebugEvent(this, "generateReport()", "data.dateStart : " + data.dateStart);
				super.logDebugEvent(this, "generateReport()", "data.dateEnd : " + data.dateEnd);
				super.logDebugEvent(this, "generateReport()", "data.summaryPeriod : " + data.summaryPeriod);
				super.logDebugEvent(this, "generateReport()", "data.reportPage : " + data.reportPage);
				super.logDebugEvent(this, "generateReport()", "data.dataType : " + data.dataType);
				super.logDebugEvent(this, "generateReport()", "data.generateCSV : " + data.generateCSV);
			}

			// Chart preferences come from the session and may be null; a null or empty
			// available-licenses or thick-lines setting counts as off.
			String chartColors = (String) getSessionValue("LMC.chartColors", request);
			String chartAvailableLicenses = (String) getSessionValue("LMC.chartAvailableLicenses", request);
			String chartFontFace = (String) getSessionValue("LMC.chartFontFace", request);
			String chartFontSize = (String) getSessionValue("LMC.chartFontSize", request);
			String chartThickLines = (String) getSessionValue("LMC.chartThickLines", request);

			request.getSession(true);

			Vector argv = new Vector();
			
			String reportType = data.dataType;
			
			if (reportType == null)
			{
				reportType = "default";
			}
			
			boolean isCSVRequested = data.generateCSV;
			
			// The -samrephome directory is derived from the catalina.home system property; if that
			// property is absent, the path begins with the text null.
			String USAGE_REPORTS_LOG_DIR = System.getProperty("catalina.home") + File.separator + "webapps" +
										  File.separator + "lmc"	  + File.separator + "WEB-INF" +
										  File.separator + "samreport";

			argv.add("-samrephome");
			argv.add(USAGE_REPORTS_LOG_DIR);
			
			// Inputs are read again from the session rather than from the holder, so the selection
			// current at generation time is what gets used.
			String[] logFiles = getReportInputs(request);
			if ((logFiles == null) || (logFiles.length == 0)) {
				throw new RuntimeException("No inputs selected");
			}
			
			argv.add("-input");
			
			for (int i = 0; i < logFiles.length; i++) 
			{
				argv.add(logFiles[i]);
				if (PRINT_DEBUG_MESSAGES) {
					super.logDebugEvent(this, "generateReport()", "reportInputs[" + i + "]: \"" + logFiles[i] + "\"");
				}
			}
			
			// PNG output is requested only for the on-screen report; the comma-delimited -rif
			// output is requested in both cases.
			if (!isCSVRequested)
			{
				argv.add("-png");
			}

			argv.add("-rif");
			argv.add("-delim");
			argv.add(",");
			
			String featureNames[] = data.featureNames;
			
			// Each selected feature adds one four-token filter clause; with no features no filter
			// is added.
			for (int i=0; i<featureNames.length; i++)
			{
				String feature = featureNames[i];
				argv.add("-filter");
				argv.add("feature");
				argv.add("==");
				argv.add(feature);
			}

			String d1 = "", d2 = "";
			String queryDate = "";
			String lastHours = data.lastHours;

			// default adds no date bounds, -1 uses the custom dates, and any other value is a
			// number of hours back from now.
			if (lastHours.equals("default") == false)
			{
				if (lastHours.equals("-1"))
				{
					Date date = data.dateStart;
					if (date != null)
					{
						d1 = samDateString(date);
					}
					else
					{
						d1 = "";
					}
					
					date = data.dateEnd;
					if (date != null)
					{
						d2 = samDateString(date);
					}
					else
					{
						d2 = "";
					}
				}
				else
				{
					Date date = new Date();

					queryDate = samDateString(date);

					if (PRINT_DEBUG_MESSAGES)
					{
						super.logDebugEvent(this, "generateReport()", "queryDate : " + queryDate);
					}

					// Hours become milliseconds in long arithmetic, e.g. 24 gives 24*60*60*1000 =
					// 86400000 ms, so large values cannot overflow int.
					int lastHoursAsInt = Integer.parseInt(lastHours);
					date.setTime(date.getTime() - (lastHoursAsInt*60L*60L*1000L));

					d1 = samDateString(date);
					if (PRINT_DEBUG_MESSAGES)
					{
						super.logDebugEvent(this, "generateReport()", "startDate : " + d1);
					}

					// From here lastHours holds the computed start date string, and that is what
					// gets stored in the session.
					lastHours = d1;
				}
			}

			// An empty string means no bound, so the flag is left out entirely.
			if (d1.equals("") == false) 
			{
				argv.add("-startdate");
				argv.add(d1);
			}
			
			if (d2.equals("") == false) 
			{
				argv.add("-enddate");
				argv.add(d2);
			}

			String summaryPeriod = null ;

			// The hours-used report takes no interval; summaryPeriod then stays null in the
			// session.
			if (reportType.equals("num_hours_used") == false) 
			{
				summaryPeriod = data.summaryPeriod;
				if (summaryPeriod.equals("default") == false) 
				{
					argv.add("-interval");
					argv.add(summaryPeriod);
				}
			}

			boolean noAvailableLicenses = true;

			if ((chartAvailableLicenses != null) && (chartAvailableLicenses.equals("") == false))
			{
				noAvailableLicenses = false;
			}
			
			String reportPage = data.reportPage;
			String outputName = null ;
			String outputPath = ReportCacheManager.getInstance().getReportDirectory();
			
			// reportPage picks the output base name and the chart flags; validation limits it to
			// known values, so the exception below is raised only for an unexpected one.
			if (reportPage.equals("product"))
			{
				outputName = outputPath + File.separator + "product_report";
				if (reportType.equals("num_hours_used"))
				{
					argv.add("-usage_efficiency");
				}
				else if (reportType.equals("perc_installed"))
				{
					argv.add("-uot");
					argv.add("pct");
				}
				else
				{
					// For the remaining metrics -uot is followed by na only when an
					// available-licenses preference is set; otherwise it is passed alone.
					argv.add("-uot");
					if (noAvailableLicenses == false) {
					  argv.add("na");
				}
			}
			}
			else if (reportPage.equals("summary"))
			{
				outputName = outputPath + File.separator + "summary_report";
				// The bar chart flag is followed by the metric matching reportType;
				// perc_hours_used and perc_installed share the same metric.
				argv.add("-barchart");
				
				if (reportType.equals("num_hours_used"))
				{
					argv.add("hrs_used");
				}
				else if (reportType.equals("perc_hours_used"))
				{
					argv.add("%_used");
				}
				else if (reportType.equals("num_lic"))
				{
					argv.add("num_used");
				}
				else if (reportType.equals("perc_installed"))
				{
					argv.add("%_used");
				}
			}
			else
			{
				throw new RuntimeException("Programming error: Invalid reportPage: " + reportPage);
			}
			
			argv.add("-output");
			argv.add(outputName);
			
			int newReportNumber = 0;
			// The last path segment of the report directory, e.g. /data/cache/7 yields 7, is
			// passed on as the reportCacheFolderCount request attribute.
			String dirCount = outputPath.substring(outputPath.lastIndexOf(File.separator)+1);
			
			if (PRINT_DEBUG_MESSAGES)
			{
				super.logDebugEvent(this, "generateReport()", "dirCount  : " + dirCount);
			}
			
			argv.add("-showzero");

			// Index of the chosen scheme in HistoricalUsageConstants.COLORS; index 0 and any
			// result other than 1 to 3 add no color flags.
			switch (StringTools.findString(HistoricalUsageConstants.COLORS, chartColors))
			{
				case 0:
				{
					
					break;
				}
				
				case 1:
				{
					argv.add("-bgcolor");
					argv.add("black");
					argv.add("-textcolor");
					argv.add("white");
					
					break;
				}
				
				case 2:
				{
					argv.add("-datacolor");
					argv.add("black");
					argv.add("-datastyle");
					argv.add("1,2");
					
					break;
				}
				
				case 3:
				{
					argv.add("-bgcolor");
					argv.add("black");
					argv.add("-textcolor");
					argv.add("white");
					argv.add("-datacolor");
					argv.add("white");
					argv.add("-datastyle");
					argv.add("1,2");
					
					break;
				}
			}
			
			// For a Japanese locale the first installed font with either of the two names below is
			// used; if neither exists, no -fontface is passed and an error is logged. Other
			// locales map the font preference, with Times Roman as fallback.
			if ((super.getLocalePreference(request) != null) && (super.getLocalePreference(request).getLanguage().equals("ja"))) {
				GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
				Font[] avaibleFont = graphicsEnvironment.getAllFonts();
				String JAVA_FONT_TO_USE = null;
				boolean JAVA_FONT_FOUND = false;
				for (int n = 0; n < avaibleFont.length; n++) {
					Font currentFont = avaibleFont[n];
					if (currentFont.getName().equals("MS Gothic")) {
						JAVA_FONT_TO_USE = "MS Gothic";
						JAVA_FONT_FOUND = true;
						break;
					} else if (currentFont.getName().equals("MS Mincho")) {
						JAVA_FONT_TO_USE = "MS Mincho";
						JAVA_FONT_FOUND = true;
						break;
					}
				}
				if (JAVA_FONT_FOUND) {
					argv.add("-fontface");
					argv.add(JAVA_FONT_TO_USE);
					if (PRINT_DEBUG_MESSAGES) {
						Logger.getInstance().logDebugEvent(this, "generateReport()", "font set to " + JAVA_FONT_TO_USE);
					}
				} else {
					Logger.getInstance().logError(this, "generateReport()", "Japanese font \"" + JAVA_FONT_TO_USE + "\" not found on system");
				}
			} else {
				switch (StringTools.findString(HistoricalUsageConstants.FONT_FACE, chartFontFace))
				{
					case 0:
					{
						argv.add("-fontface");
						argv.add("Times Roman");
						
						break;
					}
					
					case 1:
					{
						argv.add("-fontface");
						argv.add("Arial");
						
						break;
					}
				
					default:
					{
						argv.add("-fontface");
						argv.add("Times Roman");
						
						break;
					}
				}
			}			
			
			// Size indices 0, 1 and 2 map to 11, 13 and 15 points; anything else falls back to 11.
			switch (StringTools.findString(HistoricalUsageConstants.FONT_SIZE, chartFontSize))
			{
				case 0:
				{
					argv.add("-fontsize");
					argv.add("11");
					
					break;
				}
				
				case 1:
				{
					argv.add("-fontsize");
					argv.add("13");
					
					break;
				}
				
				case 2:
				{
					argv.add("-fontsize");
					argv.add("15");
					
					break;
				}
				
				default:
				{
					argv.add("-fontsize");
					argv.add("11");
					
					break;
				}
			}
			
			// Any non-empty preference string turns on thicker lines and bold text.
			boolean thickLines = (chartThickLines != null) && (chartThickLines.equals("") == false);

			if (thickLines)
			{
				argv.add("-linewidth");
				argv.add("2");
				argv.add("-fontbold");
			}
			
			String nProduct		= null;
			String nModel		= null;
			String firstFeature	= "";
			
			if (featureNames.length > 0)
			{
				firstFeature = featureNames[0];
			}
			
			String title = "";
			
			if (firstFeature.equals("") == false)
			{
				try
				{
					// The data dictionary entry for the first feature is split on the pipe: first
					// token product, second model; a missing token becomes an empty string.
					StringTokenizer st = new StringTokenizer(super.dataDictionary(firstFeature + ".FEATURE", request), "|");
					
					if (st.hasMoreTokens())
					{
						nProduct = st.nextToken();
					}
					else
					{
						nProduct = "";
					}
					
					if (st.hasMoreTokens())
					{
						nModel = st.nextToken();
					}
					else
					{
						nModel = "";
					}
					
					// Summary pages get an empty title even when product and model are known.
					if (!reportPage.equals("summary"))
					{
					   title = nProduct + " " + nModel;
					}

				}
				catch (Exception e)
				{
					// A lookup failure leaves the title, product and model empty.
					nProduct	= "";
					nModel		= "";
					this.logException(this, "generateReport() 1{}", e);
				}
			}
			
			// The title is always passed, possibly as an empty value.
			argv.add("-title");
			argv.add(title);
			
			String tempString[] = new String[argv.size()];
			
			argv.copyInto(tempString);
			
			// Space-joined copy of the arguments, used for logging and stored in the session; the
			// generator receives the array itself.
			StringBuffer tmpBuffer = new StringBuffer();
			
			for (int q=0; q<tempString.length; q++)
			{
				if (q>0)
				{
					tmpBuffer.append(" ");
				}
				
				tmpBuffer.append(tempString[q]);
			}

			if (PRINT_DEBUG_MESSAGES)
			{
				super.logDebugEvent(this, "generateReport()", "calling SAMreport: " + tmpBuffer.toString());
				super.logDebugEvent(this, "generateReport()", "instantiating LmcGenerator...");
			}

			generator = new LmcGenerator();
			
			// Registered before the run so a later request from the same session can cancel it.
			super.setSessionValue("LMC.cancelable", generator, request);
			
			if (PRINT_DEBUG_MESSAGES)
			{
				super.logDebugEvent(this, "generateReport()", "calling SAMreport: " + tmpBuffer.toString());
			}

			String errorInfo = generator.generateReport(tempString, super.getLocalePreference(request));
			
			if (PRINT_DEBUG_MESSAGES)
			{
				super.logDebugEvent(this, "generateReport()", "returned from SAMreport with errorInfo: " + errorInfo);
			}
			
			Cancelable c2 = (Cancelable) getSessionValue("LMC.cancelable", request);
			
			// Cleared only if it is still this generator; a newer request may already have
			// replaced it.
			if (c2 == generator)
			{
				setSessionValue("LMC.cancelable", null, request);
			}
			
			// Blank error text becomes null, so the session holds no error for a clean run.
			if (errorInfo != null)
			{
				errorInfo = errorInfo.trim();
				
				if (errorInfo.equals(""))
				{
					errorInfo = null;
				}
			}
			
			// Published for later requests; cleanup removes most of these at the next POST.
			super.setSessionValue("LMC.reportGeneratorErrors", errorInfo, request);
			super.setSessionValue("com.sellevia.lmc.product", nProduct, request);
			super.setSessionValue("com.sellevia.lmc.model", nModel, request);
			super.setSessionValue("com.sellevia.lmc.reportArguments", tmpBuffer.toString(), request);
			super.setSessionValue("com.sellevia.lmc.outputName", outputName, request);
			super.setSessionValue("com.sellevia.lmc.reportLogFiles", logFiles, request);
			super.setSessionValue("com.sellevia.lmc.lastHours", lastHours, request);
			super.setSessionValue("com.sellevia.lmc.startDate", d1, request);
			super.setSessionValue("com.sellevia.lmc.endDate", d2, request);
			super.setSessionValue("com.sellevia.lmc.summaryPeriod", summaryPeriod, request);
			super.setSessionValue("LMC.reportRequestTime", queryDate, request);
			super.setSessionValue("reportPage", reportPage, request);
			super.setRequestAttributeValue(request, "reportType", reportType);
			super.setRequestAttributeValue(request, "reportCacheFolderCount", dirCount);
			
			if (PRINT_DEBUG_MESSAGES)
			{
				super.logDebugEvent(this, "generateReport()", "success, errorInfo added to session: " +
									super.getSessionValue("LMC.reportGeneratorErrors", request));
			}
			
			return true;
		}
		catch (Throwable t)
		{
			logException(this, "generateReport()", t);
			
			// The generator's status, when non-blank, is placed ahead of the exception message,
			// e.g. a status plus a message give two lines joined by a newline.
			String errorInfo = t.getMessage();
			
			if (errorInfo != null)
			{
				errorInfo = errorInfo.trim();
				
				if (errorInfo.equals(""))
				{
					errorInfo = null;
				}
			}
			
			if (generator != null)
			{
				String status = generator.getStatus().trim();
				
				if (status.equals("") == false)
				{
					if (errorInfo == null)
					{
						errorInfo = status;
					}
					else
					{
						errorInfo = status + "\n" + errorInfo;
					}
				}
			}
			
			// Multi-line text is wrapped in a pre block so its line breaks survive HTML display.
			if ((errorInfo != null) && (errorInfo.indexOf("\n") >= 0))
			{
				errorInfo = "<br><pre>" + errorInfo + "</pre>";
			}
			
			// Stored both as a validation error and in the session, so either one can be shown.
			super.setValidationError(request, "generateReport", errorInfo);
			super.setSessionValue("LMC.reportGeneratorErrors", errorInfo, request);
			
			return false;
		}
	}
	
	/**
	 * Splits the locale manager's pipe-delimited feature string into an array, with empty tokens
	 * skipped as StringTokenizer does; returns null on any exception.
	 */
	private String[] getFeatureList(HttpServletRequest request)
	{
		try
		{
			Vector fullListOfFeatures = new Vector();
			String LMCallFeatures = LocaleManager.getInstance().getLMCallFeatures();
			StringTokenizer st = new StringTokenizer(LMCallFeatures,"|");
			
			while (st.hasMoreTokens())
			{
				fullListOfFeatures.addElement(st.nextToken());
			}
			
			String[] features = new String[fullListOfFeatures.size()];
			fullListOfFeatures.copyInto(features);
			
			return features;
		}
		catch (Throwable t)
		{
			super.logException(this, "getFeatureList()", t);
		}
		
		return null;
	}
	
	private String featureToProduct(String feature, HttpServletRequest request)
	{
		try
		{
			// Spaces in the dictionary entry are replaced with en spaces (U+2002), so the returned
			// name holds no ordinary spaces; only the text before the first pipe is returned, or
			// the whole entry when there is none.
			String product = dataDictionary(feature + ".FEATURE", request).replaceAll(" ", "\u2002");
			
			if (PRINT_DEBUG_MESSAGES)
			{
				super.logDebugEvent(this, "featureToProduct()", "feature=" + feature + ", product=" + product);
			}
			
			int pipeIndex = product.indexOf('|');
			
			if (pipeIndex < 0)
			{
				return product;
			}
			else
			{
				return product.substring(0, pipeIndex);
			}
		}
		catch (Throwable t)
		{
			super.logException(this, "featureToProduct()", t);
		}
		
		return null;
	}
	
	/**
	 * Returns the session's selected log files in the TreeSet's sorted order, or an empty array
	 * when none are stored or the stored value is not a TreeSet of strings; toArray with a
	 * zero-length array allocates a result of the right size.
	 */
	private String[] getReportInputs(HttpServletRequest request) {
		String reportInputs[] = null;
		String logFiles[] = null;
		TreeSet logFilesAsTreeSet = null;
		try {
			reportInputs = new String[0];
			Object o = super.getSessionValue("LMC.logFilesList", request);
			if (o == null) {
				return reportInputs;
			}
			logFilesAsTreeSet = (TreeSet)o;
			logFiles = (String[])logFilesAsTreeSet.toArray(reportInputs);
			return logFiles;
		} catch (Throwable t) {
			super.logException(this, "getReportInputs()", t);
			return reportInputs;
		}
	}
	
	
	/**
	 * Returns null when the cached feature data is missing or is not a Collection; otherwise an
	 * array of its elements.
	 */
	private String[] getValidFeatureNamesFromSession(HttpServletRequest request) {
		Object o = null;
		Collection c = null;
		String[] reportFeatures = null;
		try {
			o = super.getSessionValue("LMC.allFeaturesData", request);
			if (o == null) {
				super.logError(this, "getValidFeatureNamesFromSession()", "cached features data not found in session");
				return null;
			}
			c = (Collection)o;
			reportFeatures = new String[c.size()];
			return (String[])c.toArray(reportFeatures);
		} catch (Throwable t) {
			super.logException(this, "getValidFeatureNamesFromSession()", t);
			return reportFeatures;
		}
	}
	
	/**
	 * Formats as month/day/year with 24-hour time in the default time zone; SimpleDateFormat is
	 * not thread-safe, so a fresh instance per call keeps concurrent requests apart.
	 */
	private String samDateString(Date timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		return formatter.format(timestamp);
	}
	
	/**
	 * Parses the three strings into a calendar cleared of the current time, so hours through
	 * milliseconds are zero; the month number goes to GregorianCalendar.set unchanged. Any parse
	 * failure returns null.
	 */
	private Date createDateFromStrings(String month, String day, String year) {
		GregorianCalendar gc = new GregorianCalendar();
		int m = 0;
		int d = 0;
		int y = 0;
		Date date = null;
		try {
			gc.clear();
			y = Integer.parseInt(year);
			m = Integer.parseInt(month);
			d = Integer.parseInt(day);
			gc.set(y, m, d);
			date = gc.getTime();
			return date;
		} catch (Throwable t) {
			super.logException(this, "createDateFromStrings()", t);
			return null;
		}
	}
	
	/**
	 * Like createDateFromStrings with hour, minute and second added; clear() first drops the
	 * current time's milliseconds, so the result is exact to the second.
	 */
	private Date createDateTimeFromStrings(String month, String day, String year, String hour, String minute, String second) {
		GregorianCalendar	gc				= new GregorianCalendar();
		int					m				= 0;
		int					d				= 0;
		int					y				= 0;
		int					h				= 0;
		int					mn				= 0;
		int					s				= 0;
		
		Date				date			= null;
		
		try {
			gc.clear();
			
			y  = Integer.parseInt(year);
			m  = Integer.parseInt(month);
			d  = Integer.parseInt(day);
			h  = Integer.parseInt(hour);
			mn = Integer.parseInt(minute);
			s  = Integer.parseInt(second);
			gc.set(y, m, d, h, mn, s);
			date = gc.getTime();
			return date;
		} catch (Throwable t) {
			super.logException(this, "createDateTimeFromStrings()", t);
			return null;
		}
	}
	
	/**
	 * Each page path takes its init parameter unless it is absent or the literal text null, else a
	 * built-in default; getRequestDispatcher resolves these relative paths against the current
	 * request's path.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		
		String successPageInit = null;
		String failurePageInit = null;
		String errorPageInit = null;
		String waitPageInit = null;
		
		try {
			successPageInit = config.getInitParameter("successPage");
			if (successPageInit != null && !successPageInit.equals("null")) {
				successPage = successPageInit;
			} else {
				successPage = "showProductReport.jsp";
			}
			failurePageInit = config.getInitParameter("failurePage");
			if (failurePageInit != null && !failurePageInit.equals("null")) {
				failurePage = failurePageInit;
			} else {
				failurePage = "productReports.jsp";
			}
			errorPageInit = config.getInitParameter("errorPage");
			if (errorPageInit != null && !errorPageInit.equals("null")) {
				errorPage = errorPageInit;
			} else {
				errorPage = "generalReportsError.jsp";
			}
			waitPageInit = config.getInitParameter("waitPage");
			if (waitPageInit != null && !waitPageInit.equals("null")) {
				waitPage = waitPageInit;
			} else {
				waitPage = "../common/lmcWaitPage.jsp";
			}
		} catch (Throwable t) {
			super.logException(this, "init()", t);
		}
	}
	
	/**
	 * Per-submission form values filled by validateInput and read by generateReport; for a non-CSV
	 * request it is kept in the session between the POST and the GET.
	 */
	private final class ProductReportDataHolder {
		private String[] featureNames = null;
		/**
		 * default, -1 for custom dates, or an hour count; the custom date fields below are set
		 * only for -1.
		 */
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
		private String reportPage = null;
		private String dataType = null;
		private boolean generateCSV = false;
	}
}
