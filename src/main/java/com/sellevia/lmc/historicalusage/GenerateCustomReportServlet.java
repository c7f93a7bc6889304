/*
 * Runs a usage report in two steps over one HTTP session. A POST clears the session values left by
 * the previous report, sets a "waitPage" flag and includes the wait page. A GET builds a SAMreport
 * command line as a list of option tokens, runs it through an LmcGenerator, and stores the errors,
 * arguments and output name in the session. It then includes the success page, or forwards to the
 * failure page if generation failed. While the report runs, the generator sits in the session
 * under "LMC.cancelable", and init must have set the page paths before any request arrives.
 * Helpers format dates in SAMreport's layout and read feature names and log file names from the
 * session or the locale manager.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.Cancelable;
import com.sellevia.lmc.utilities.ContainerUtilities;
import com.sellevia.lmc.utilities.LocaleManager;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.samreport.LmcGenerator;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
 * This Servlet builds the SAMreport arguments, calls SAMreport to generate
 * the report, and includes the results JSP.
 */
public final class GenerateCustomReportServlet extends LmcHistoricalUsageServlet {

    // **************************************************
    // *************** STATIC VARIABLES *****************
    // **************************************************

    /**
     * Whether the feature aliases are used
     */
    private static final boolean USE_FEATURE_ALIASES = false;

    /**
     * Whether to print debug messages to the log file.
     */
    private static final boolean PRINT_DEBUG_MESSAGES = ContainerUtilities.debugReports();

    /**
     * Page included by doGet after a report is generated; init sets it from the "successPage"
     * parameter, falling back to showProductReport.jsp.
     */
    private String successPage = null;

    /**
     * Page doGet forwards to when generateReport returns false; init sets it from "failurePage",
     * falling back to productReports.jsp.
     */
    private String failurePage = null;

    /**
     * Set by init from the "errorPage" parameter, falling back to generalReportsError.jsp.
     */
    private String errorPage = null;

    /**
     * Page doPost includes while the report is pending; init sets it from "waitPage", falling back
     * to a path relative to this servlet.
     */
    private String waitPage = null;

    /**
     * Removes the session values of a previous report request.
     */
    private void cleanup(HttpServletRequest request) {
        // All removals share one try, so if one removal throws, the exception is logged and the
        // keys after it stay in the session. The keys match the ones generateReport writes, so a
        // new request cannot show results or errors from an earlier run.
        try {
            // Removing this flag here means doPost's check for it normally finds null right after
            // cleanup, so the wait page is included.
            super.removeSessionValue("waitPage", request);
            super.removeSessionValue("submit_csv", request);
            super.removeSessionValue("LMC.reportGeneratorErrors", request);
            super.removeSessionValue("com.sellevia.lmc.product", request);
            super.removeSessionValue("com.sellevia.lmc.model", request);
            super.removeSessionValue("com.sellevia.lmc.reportArguments", request);
            super.removeSessionValue("com.sellevia.lmc.outputName", request);
            super.removeSessionValue("com.sellevia.lmc.reportLogFiles", request);

            // These period values and the request time are written together at the end of a
            // successful generateReport.
            super.removeSessionValue("com.sellevia.lmc.lastHours", request);
            super.removeSessionValue("com.sellevia.lmc.startDate", request);
            super.removeSessionValue("com.sellevia.lmc.endDate", request);
            super.removeSessionValue("com.sellevia.lmc.summaryPeriod", request);
            super.removeSessionValue("LMC.reportRequestTime", request);
        } catch (Throwable e) {
            super.logException(this, "cleanup()", e);
        }
    } // cleanup()

    /**
     * Generates the report inside this request and only then writes the page. Any Throwable,
     * including one from the include, is logged and not rethrown, so the client may get an empty
     * response.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        final String METHOD_NAME = "doGet()";
        try {
            if (PRINT_DEBUG_MESSAGES) {
                super.logDebugEvent(this, METHOD_NAME, "called");
            }

            // Creates the session if needed, because generateReport and the included page read and
            // write session values.
            request.getSession(true);
            // Clears the flag doPost set, so the next POST goes through the wait-page branch
            // again.
            super.removeSessionValue("waitPage", request);

            // generate the report; on failure go to the failure page
            if (generateReport(request) == false) {
                // This failure message is logged whether or not debug output is on.
                super.logDebugEvent(this, METHOD_NAME, "generateReport failed");
                super.forward(request, response, failurePage);
                return;
            }

            if (PRINT_DEBUG_MESSAGES) {
                super.logDebugEvent(this, METHOD_NAME, "about to include : " + successPage);
            }

            // An include rather than a forward returns control here, so the debug message below
            // can still run after the page is written.
            request.getRequestDispatcher(successPage).include(request, response);

            if (PRINT_DEBUG_MESSAGES) {
                super.logDebugEvent(this, METHOD_NAME, "after the include");
            }
        } catch (Throwable e) {
            super.logException(this, METHOD_NAME, e);
        }
    } // doGet()

    /**
     * Processes the posted data for the report generator
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) {
        // Only prepares the session and shows the wait page; the report itself is produced by
        // doGet. When the flag is already set, only a debug message is logged and nothing is
        // written to the response.
        final String METHOD_NAME = "doPost()";

        try {
            if (PRINT_DEBUG_MESSAGES) {
                super.logDebugEvent(this, METHOD_NAME, "called");
            }

            // Runs first so stale errors and results from an earlier report are gone before the
            // wait page is shown.
            cleanup(request);

            if (super.getSessionValue("waitPage", request) == null) {

                if (PRINT_DEBUG_MESSAGES) {
                    super.logDebugEvent(this, METHOD_NAME, "waitPage is null");
                }

                // display the wait page while the report is produced
                super.setSessionValue("waitPage", Boolean.TRUE, request);

                if (PRINT_DEBUG_MESSAGES) {
                    super.logDebugEvent(this, METHOD_NAME, "about to include : " + this.waitPage);
                }

                // The flag is set before this include, so a page that reads "waitPage" sees it as
                // TRUE.
                request.getRequestDispatcher(this.waitPage).include(request, response);

                if (PRINT_DEBUG_MESSAGES) {
                    super.logDebugEvent(this, METHOD_NAME, "after the include");
                }
            }
            else {
                if (PRINT_DEBUG_MESSAGES) {
                    super.logDebugEvent(this, METHOD_NAME, "waitPage is NOT null");
                }
            }
        } catch (Throwable e) {
            logException(this, METHOD_NAME, e);
        }
    } // doPost()

    /**
     * Generate a fully populated StringBufer by reading the html page.
     * 
     * @param fullFilePath
     *            complete path to the html page
     * @return StringBuffer that has the complete page
     */
    private StringBuffer readPageGenerateStringBuffer(String fullFilePath) {
        // readLine strips line endings and each line is appended as it is, so the lines are joined
        // with no separator: a file holding "<p>" and "x" on two lines becomes "<p>x".
        final String METHOD_NAME = "readPageGenerateStringBuffer()";

        StringBuffer returnBuffer = new StringBuffer();

        if (PRINT_DEBUG_MESSAGES) {
            super.logDebugEvent(this, METHOD_NAME, "Full File Path : " + fullFilePath);
        }

        File xmlFile = new File(fullFilePath);
        BufferedReader br = null;
        String lineRead = null;

        try {
            br = new BufferedReader(new FileReader(xmlFile));
            while ((lineRead = br.readLine()) != null) {
                returnBuffer.append(lineRead);
            }
        } catch (Throwable t) {
            // Any text read before the failure stays in the buffer, in front of the fixed error
            // markup appended below.
            super.logException(this, "readPageGeneratorStringBuffer()", t);
            // Log the error and append an error page to the returnBuffer
            // to be returned.
            returnBuffer.append("<html><head>");
            returnBuffer.append("<title>Error !</title>");
            returnBuffer.append("</head><body>");
            returnBuffer.append("<br><br><br>");
            returnBuffer.append("<center><h1>An error has occured.<br>");
            returnBuffer.append("What did you do ?</h1></center>");
            returnBuffer.append("</body></html>");
        }

        return returnBuffer;
    }

    /**
     * Builds the SAMreport arguments and runs SAMreport, calling the
     * various supporting nethods within as appropriate.
     * 
     * @param request
     *            HttpServletRequest with the attributes and data needed to call
     *            SAMreport at the bottom of this method
     * @return true if the ruport successfully generated
     */
    private boolean generateReport(HttpServletRequest request) {
        // Collects option tokens in order in a Vector, with each flag followed by its values,
        // copies them into an array and passes that array to LmcGenerator. A space-joined copy of
        // the same tokens goes to the debug log and to the session. On success the results go into
        // session values and request attributes and true is returned. Any Throwable is turned into
        // an error message, which is stored as a validation error and in the session, and false is
        // returned.
        final String METHOD_NAME = "generateReport()";

        // LmcGenerator is declared outside the try block so that its
        // status can be read when an error occurs.
        LmcGenerator lmcGenerator = null;
        Vector v = new Vector();
        // If catalina.home is unset this is null, and the concatenation below then starts the
        // SAMreport home path with the text "null".
        String catalinaBaseDir = System.getProperty("catalina.home");
        String fileSep = java.io.File.separator;
        String product = null;
        String reportType = null;
        String model = null;

        String lastHours = null;
        String startDate = "";
        String endDate = "";
        String summaryPeriod = null;
        String reportRequestTime = "";

        try {
            String chartColors = (String) super.getSessionValue("LMC.chartColors", request);
            String availColor = (String) super.getSessionValue("LMC.chartAvailableLicenses", request);
            String fontFace = (String) super.getSessionValue("LMC.chartFontFace", request);
            String fontSize = (String) super.getSessionValue("LMC.chartFontSize", request);
            String chartThickLines = (String) super.getSessionValue("LMC.chartThickLines", request);

            request.getSession(true);

            // These two values choose the branches below: a "product" page with type "default"
            // takes the final else of the product branch.
            reportType = "default";
            String reportPage = "product";

            // Initialize the command line arguments for LmcGenerator

            String samrepHome = catalinaBaseDir + fileSep + "webapps" + fileSep + "lmc" + fileSep + "WEB-INF" + fileSep + "samreport";
            // Flag and value are added back to back; the generator receives them as separate array
            // entries.
            v.add("-samrephome");
            v.add(samrepHome);

            String inputName = "C:\\customers\\sample\\lmc_server_92\\named_usage_log_001.rl";
            
            v.add("-input");
            v.add(inputName);

            v.add("-usage_summary");

            boolean usePng = true;
            
            if (usePng == false) {
                v.add("-png");
            }

            // Asks for a per-user breakdown with comma-delimited output.
            v.add("-rif");
            v.add("-breakdown");
            v.add("user");
            v.add("-orderby");
            v.add("fb");
            v.add("-delim");
            v.add(",");

            String[] featureArray = new String[1];

            
            featureArray[0] = "MF_XPS_NCCU";
            
            
            // Each feature adds four tokens, "-filter", "feature", "==" and its name, so a single
            // feature adds four entries to v.
            for (int i = 0; i < featureArray.length; i++) {
                String featureName = featureArray[i];

                v.add("-filter");
                v.add("feature");
                v.add("==");
                v.add(featureName);
            } // for

            lastHours = "default";
            // startDate and endDate keep their empty initial values unless this branch assigns
            // them, and the empty values keep the date options out of the argument list below.
            if (lastHours.equals("default") == false) {
                if (lastHours.equals("-1") == true) // no filter
                {
                    GregorianCalendar calendar = new GregorianCalendar(2004, Calendar.NOVEMBER, 2);

                    Date startDateDate = calendar.getTime();

                    if (startDateDate != null) {
                        startDate = samDateString(startDateDate);
                    } else {
                        startDate = "";
                    }

                    new GregorianCalendar(2004, Calendar.DECEMBER, 2);

                    Date endDateDate = calendar.getTime();

                    if (endDateDate != null) {
                        endDate = samDateString(endDateDate);
                    } else {
                        endDate = "";
                    }
                } // if filter == -1
            } // if lasthours != default

            // An empty date means no date filter; the flag and its value are added only together.
            if (startDate.equals("") == false) {
                v.add("-startdate");
                v.add(startDate);
            }

            if (endDate.equals("") == false) {
                v.add("-enddate");
                v.add(endDate);
            }

            summaryPeriod = "default";
            // "-interval" is added only for a period other than "default".
            if (summaryPeriod.equals("default") == false) {
                v.add("-interval");
                v.add(summaryPeriod);
            } // if summary period

            boolean reportNA = true;

            // All report outputs are written under the directory the ReportCacheManager singleton
            // returns.
            String cacheDir = ReportCacheManager.getInstance().getReportDirectory();
            String outputName = null;

            // With reportPage "product" and reportType "default", outputName becomes cacheDir plus
            // "product_report" and only "-uot" is added, because "na" is appended only when
            // reportNA is false.
            if (reportPage.equals("product")) {
                outputName = cacheDir + File.separator + "product_report";

                if (reportType.equals("num_hours_used")) {
                    v.add("-usage_efficiency");
                } else if (reportType.equals("perc_installed")) {
                    v.add("-uot");
                    v.add("pct");
                } else {
                    v.add("-uot");

                    if (reportNA == false) {
                        v.add("na");
                    }
                }
            } else if (reportPage.equals("summary")) {
                // "-barchart" is always added for a summary page, but a reportType that matches
                // none of the four names adds no value after it.
                outputName = cacheDir + File.separator + "summary_report";
                v.add("-barchart");

                if (reportType.equals("num_hours_used")) {
                    v.add("hrs_used");
                } else if (reportType.equals("perc_hours_used")) {
                    v.add("%_used");
                } else if (reportType.equals("num_lic")) {
                    v.add("num_used");
                } else if (reportType.equals("perc_installed")) {
                    v.add("%_lic_used");
                }
            } else {
                // The exception is caught by this method's own catch, so an unknown page name
                // makes the method return false with this message as the error.
                throw new RuntimeException("Programming error: Invalid reportPage: " + reportPage);
            }

            v.add("-output");
            v.add(outputName);

            // Takes the last path segment of the cache directory, for example "7" from
            // "/x/cache/7". If cacheDir contains no separator, lastIndexOf returns -1 and the
            // whole string is used.
            String cacheFolderCount = cacheDir.substring(cacheDir.lastIndexOf(File.separator) + 1);

            if (PRINT_DEBUG_MESSAGES) {
                super.logDebugEvent(this, METHOD_NAME, "dirCount  : " + cacheFolderCount);
            }

            // The value 0 matches no case in the switch, so no color options are added; cases 1 to
            // 3 set a background, text color or dashed data lines.
            int numUsedColors = 0;

            v.add("-showzero");

            switch (numUsedColors) {
                case 1: {
                    v.add("-bgcolor");
                    v.add("black");
                    v.add("-textcolor");
                    v.add("white");
                    break;
                } // black background

                case 2: {
                    v.add("-datacolor");
                    v.add("black");
                    v.add("-datastyle");
                    v.add("1,2");
                    break;
                } // black dashed lines

                case 3: {
                    v.add("-bgcolor");
                    v.add("black");
                    v.add("-textcolor");
                    v.add("white");
                    v.add("-datacolor");
                    v.add("white");
                    v.add("-datastyle");
                    v.add("1,2");
                    break;
                } // white dashed lines on black background
            } // switch

            // Set Japanese fonts
            if (super.getLocalePreference(request) != null && super.getLocalePreference(request).getLanguage().equals("ja")) {
                // Used only when the locale preference's language is Japanese. The scan goes
                // through every font installed on the system.
                GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                Font[] fonts = ge.getAllFonts();
                Font font = null;
                boolean foundFont = false;

                // Attempt to find a Japanese font on the system.
                String fontFacename = null;
                // The first font in array order whose name matches either Japanese face wins, and
                // the loop stops there.
                for (int i = 0; i < fonts.length; i++) {
                    font = fonts[i];

                    if (font.getName().equals("MS Gothic")) {
                        fontFacename = "MS Gothic";
                        foundFont = true;
                        break;
                    }

                    if (font.getName().equals("MS Mincho")) {
                        fontFacename = "MS Mincho";
                        foundFont = true;
                        break;
                    }
                }

                if (foundFont) {
                    v.add("-fontface");
                    v.add(fontFacename);
                    if (PRINT_DEBUG_MESSAGES) {
                        Logger.getInstance().logDebugEvent(this, METHOD_NAME, "font set to " + fontFacename);
                    }
                } else {
                    // When no match is found, no "-fontface" option is added for this locale.
                    Logger.getInstance().logError(this, METHOD_NAME, "Japanese font \"" + fontFacename + "\" not found on system");
                }
            } else {
                // Index 0 selects Times Roman, and the default case gives the same face.
                int fontFaceIndex = 0;

                switch (fontFaceIndex) {
                    case 0: {
                        v.add("-fontface");
                        v.add("Times Roman");
                        break;
                    }

                    case 1: {
                        v.add("-fontface");
                        v.add("Arial");
                        break;
                    }

                    default: {
                        v.add("-fontface");
                        v.add("Times Roman");
                    }
                }
            }

            // Index 0 gives size 11, and the default case gives the same size.
            int fontSizeIndex = 0;

            switch (fontSizeIndex) {
                case 0: {
                    v.add("-fontsize");
                    v.add("11");
                    break;
                }

                case 1: {
                    v.add("-fontsize");
                    v.add("13");
                    break;
                }

                case 2: {
                    v.add("-fontsize");
                    v.add("15");
                    break;
                }

                default: {
                    v.add("-fontsize");
                    v.add("11");
                }
            }

            // When true, this adds thicker lines and bold text; "-fontbold" takes no value.
            boolean thickLines = false;

            if (thickLines) {
                v.add("-linewidth");
                v.add("2");
                v.add("-fontbold");
            }

            // add the title
            String samReportTitle = "The Title";
            v.add("-title");
            v.add(samReportTitle);

            // copyInto keeps insertion order, which holds each flag directly before its values.
            String opts[] = new String[v.size()];

            // Copy the report options into the array.
            v.copyInto(opts);

            StringBuffer sb = new StringBuffer();

            // Joins with single spaces, so ["-fontface", "Times Roman"] gives "-fontface Times
            // Roman". The generator gets the array, so a value containing a space stays one
            // argument there even though the joined text cannot show it.
            for (int i = 0; i < opts.length; i++) {
                if (i > 0) {
                    sb.append(" ");
                }

                sb.append(opts[i]);
            }

            // Generate the report

            if (PRINT_DEBUG_MESSAGES) {
                super.logDebugEvent(this, METHOD_NAME, "instantiating LmcGenerator...");
            }

            // Created before it is stored and run, so the catch below can read its status if
            // generation fails.
            lmcGenerator = new LmcGenerator();

            // Put it into the session so that it can be cancelled on demand

            super.setSessionValue("LMC.cancelable", lmcGenerator, request);
            String errMessages = null;

            if (PRINT_DEBUG_MESSAGES) {
                super.logDebugEvent(this, METHOD_NAME, "calling SAMreport: " + sb.toString());
            }

            // Blocks until the report finishes and returns the generator's error text, which may
            // be null.
            errMessages = lmcGenerator.generateReport(opts, super.getLocalePreference(request));

            if (PRINT_DEBUG_MESSAGES) {
                super.logDebugEvent(this, METHOD_NAME, "returned from SAMreport with errorInfo: " + errMessages);
            }

            // Clears the entry only if it still holds this generator. A later report started in
            // the same session may have stored its own generator, and clearing that one would stop
            // it from being cancelled.
            if ((Cancelable) getSessionValue("LMC.cancelable", request) == lmcGenerator) {
                setSessionValue("LMC.cancelable", null, request);
            }

            // Blank or whitespace-only text becomes null, so the session holds null when there are
            // no errors.
            if (errMessages != null) {
                errMessages = errMessages.trim();

                if (errMessages.equals("")) {
                    errMessages = null;
                }
            }

            // Error Information should be available even if the page loads
            // correctly.
            super.setSessionValue("LMC.reportGeneratorErrors", errMessages, request);

            // product and model are never assigned in this method, so null is stored for both.
            super.setSessionValue("com.sellevia.lmc.product", product, request);
            super.setSessionValue("com.sellevia.lmc.model", model, request);
            super.setSessionValue("com.sellevia.lmc.reportArguments", sb.toString(), request);
            super.setSessionValue("com.sellevia.lmc.outputName", outputName, request);

            super.setSessionValue("com.sellevia.lmc.lastHours", lastHours, request);
            super.setSessionValue("com.sellevia.lmc.startDate", startDate, request);
            super.setSessionValue("com.sellevia.lmc.endDate", endDate, request);
            super.setSessionValue("com.sellevia.lmc.summaryPeriod", summaryPeriod, request);
            super.setSessionValue("LMC.reportRequestTime", reportRequestTime, request);

            // reportPage goes into the session, while reportType and the folder count are request
            // attributes, visible only to the page included in this same request.
            super.setSessionValue("reportPage", reportPage, request);

            super.setRequestAttributeValue(request, "reportType", reportType);
            super.setRequestAttributeValue(request, "reportCacheFolderCount", cacheFolderCount);

            if (PRINT_DEBUG_MESSAGES) {
                super.logDebugEvent(this, METHOD_NAME, "success, errorInfo added to session: " + super.getSessionValue("LMC.reportGeneratorErrors", request));
            }

            return true;
        } catch (Throwable t) {
            logException(this, METHOD_NAME, t);
            // getMessage may return null, and the null check below handles it.
            String errorInfo = t.getMessage();

            if (errorInfo != null) {
                errorInfo = errorInfo.trim();

                if (errorInfo.equals("")) {
                    errorInfo = null;
                }
            }

            // lmcGenerator is non-null only when the failure came after it was created. Its
            // trimmed status goes first: status "Parse failed" and message "bad input" give "Parse
            // failed\nbad input".
            if (lmcGenerator != null) {
                String lmcGeneratorReportStatus = lmcGenerator.getStatus().trim();

                if (lmcGeneratorReportStatus.equals("") == false) {
                    if (errorInfo == null) {
                        errorInfo = lmcGeneratorReportStatus;
                    } else {
                        errorInfo = lmcGeneratorReportStatus + "\n" + errorInfo;
                    }
                }
            }

            // If the error message contains newlines,
            // keep them in a preformatted block.
            if (errorInfo != null) {
                // Text with a newline, such as the combined example above, is wrapped as
                // "<br><pre>...</pre>" so its line breaks survive in HTML.
                if (errorInfo.indexOf("\n") >= 0) {
                    errorInfo = "<br><pre>" + errorInfo + "</pre>";
                }
            } // if (errorInfo != null)

            // The same text goes into the validation errors and the session; the session copy is
            // what the failure page can read after the forward.
            super.setValidationError(request, "generateReport", errorInfo);
            super.setSessionValue("LMC.reportGeneratorErrors", errorInfo, request);

            return false;
        }
    } // generateReport(HttpServletRequest)
    
    /**
     * Returns the feature names from the locale manager, split on '|'.
     * 
     * @param request
     *            request object
     */
    private String[] getFeatureList(HttpServletRequest request) {
        // StringTokenizer skips empty tokens, so "a||b" gives ["a", "b"]. A string with no tokens
        // gives an empty array, while any Throwable is logged and gives null.
        try {
            Vector features = new Vector();

            String result = LocaleManager.getInstance().getLMCallFeatures();

            StringTokenizer st = new StringTokenizer(result, "|");

            while (st.hasMoreTokens()) {
                features.addElement(st.nextToken());
            }

            String[] featureList = new String[features.size()];
            features.copyInto(featureList);

            return featureList;
        } catch (Throwable t) {
            super.logException(this, "getFeatureList()", t);
        }

        return null;
    } // getFeatureList()

    private String featureToProduct(String featureName, HttpServletRequest request) {
        try {
            // The data dictionary key is the feature name plus ".FEATURE". Spaces are replaced
            // before the cut at the first '|', so "Foo Bar|x" returns "Foo" and "Bar" joined by
            // U+2002.
            String featureToProductString = dataDictionary(featureName + ".FEATURE", request).replaceAll(" ", "\u2002"); // replace regular spaces with "wide" spaces (assuming the font supports them)

            if (PRINT_DEBUG_MESSAGES) {
                super.logDebugEvent(this, "featureToProduct()", "feature=" + featureName + ", product=" + featureToProductString);
            }

            int pipeLoc = featureToProductString.indexOf('|');

            if (pipeLoc >= 0) {
                featureToProductString = featureToProductString.substring(0, pipeLoc);
            }

            return featureToProductString;
        } catch (Throwable t) {
            super.logException(this, "featureToProduct()", t);
        }

        return null;
    }

    /**
     * Returns array of names of all the report input files in the
     * session's log files list.
     * 
     * @param request
     *            the servlet request
     */
    private String[] getReportInputs(HttpServletRequest request) {
        // The array's order is the TreeSet's sorted order. A missing list gives an empty array,
        // and a failed cast or copy is logged and also leaves the empty array set before the try's
        // first step.
        String[] retval = null;
        TreeSet allFileNames = null;

        try {
            retval = new String[0];

            Object value = super.getSessionValue("LMC.logFilesList", request);
            
            if (value == null) {
                return retval;
            }
            
            allFileNames = (TreeSet) value;
            retval = (String[]) allFileNames.toArray(retval);
            
        } catch (Throwable t) {
            super.logException(this, "getReportInputs()", t);
        }

        return retval;

    } // getReportInputs(HttpServletRequest)

    /**
     * Extract the Feature Names from the allFeaturesData session object (not
     * from the report data)
     * 
     * @param request
     *            HttpServletRequest
     */
    private String[] getValidFeatureNamesFromSession(HttpServletRequest request) {
        // Unlike getReportInputs, this returns null and logs an error when the session holds no
        // feature data.
        Object value = null;
        Collection featuresCollection = null;
        String[] retval = null;

        try

        {
            value = super.getSessionValue("LMC.allFeaturesData", request);

            if (value == null) {
                super.logError(this, "getValidFeatureNamesFromSession()", "cached features data not found in session");
                return null;
            }

            featuresCollection = (Collection) value;
            retval = new String[featuresCollection.size()];
            retval = (String[]) featuresCollection.toArray(retval);
        } catch (Throwable t) {
            super.logException(this, "getValidFeatureNamesFromSession()", t);
        }

        return retval;
    } // getValidFeatureNamesFromSession(HttpServletRequest)

    /***
     * Generates the string to pass to SAMreport which is based upon the format
     * MM/DD/YYYY HH:MM:SS
     * 
     * @param date
     *            Date to convert
     * 
     */
    private String samDateString(Date date) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // requests. HH is the 24-hour clock, so 3 pm is written as 15.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return sdf.format(date);
    } // samDateString(Date)

    /***
     * Generates a Date given Strings for month, date and year
     */
    private Date createDateFromStrings(String month, String day, String year) {
        // clear() resets every field, so the time of the returned Date is midnight. The month
        // string is zero-based, so "0" is January. A string that does not parse is logged and null
        // is returned. The calendar is lenient, so month "12" rolls over into January of the
        // following year.
        GregorianCalendar calendar = new GregorianCalendar();
        Date d = null;

        try {
            calendar.clear();

            // the numeric month is zero based for the GregorianCalendar class
            // constuctor
            calendar.set(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            d = calendar.getTime();
        } catch (Throwable t) {
            super.logException(this, "createDateFromStrings()", t);
        }

        return d;
    } // createDateFromStrings(String)

    /***
     * Generates a Date with hour, minutes and seconds given Strings for month,
     * date and year, hour, minute and second
     */
    private Date createDateTimeFromStrings(String month, String day, String year, String hour, String minute, String second) {
        // The six-argument set treats hour as hour of day, so "15" means 3 pm; clear() resets the
        // fields set() does not cover, such as milliseconds. A value that does not parse is logged
        // and null is returned.
        GregorianCalendar calendar = new GregorianCalendar();
        Date d = null;

        try {
            calendar.clear();

            // the numeric month is zero based for the GregorianCalendar class
            // constuctor
            calendar.set(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second));
            d = calendar.getTime();
        } catch (Throwable t) {
            super.logException(this, "createDateTimeFromStrings()", t);
        }

        return d;
    } // createDateTimeFomStrings(String)

    /**
     * Reads the page init parameters, using defaults where they are missing.
     * 
     * @param config
     * @throws ServletException
     */
    public void init(ServletConfig config) throws ServletException {
        // Calls super.init first so the parent servlet is configured before any page parameter is
        // read.
        super.init(config);

        String initParam = null;
        try {
            initParam = config.getInitParameter("successPage");
            // A missing parameter or the literal text "null" both select the default page; the
            // same rule is applied to each of the four page parameters below.
            if (initParam != null && !initParam.equals("null"))
                this.successPage = initParam;
            else
                this.successPage = "showProductReport.jsp";

            initParam = config.getInitParameter("failurePage");
            if (initParam != null && !initParam.equals("null"))
                this.failurePage = initParam;
            else
                this.failurePage = "productReports.jsp";

            initParam = config.getInitParameter("errorPage");
            if (initParam != null && !initParam.equals("null"))
                this.errorPage = initParam;
            else
                this.errorPage = "generalReportsError.jsp";

            initParam = config.getInitParameter("waitPage");
            if (initParam != null && !initParam.equals("null"))
                this.waitPage = initParam;
            else
                this.waitPage = "../common/lmcWaitPage.jsp";

        } catch (Throwable t) {
            super.logException(this, "init()", t);
        }
    }

} // CLASS GenerateCustomReportServlet
