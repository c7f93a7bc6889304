/*
 * Runs a named-user report in two requests. A POST checks the log files and feature held in the
 * session, stores a ProductReportDataHolder under "postedData", sets a "waitPage" flag and
 * includes the wait page. A later GET reads that holder back and builds a command-line argument
 * array for LmcGenerator. It runs the generator and parses the .rif file it writes into sorted
 * sets of user names. One set is written to a CSV file, and the success page is included.
 * Everything between requests passes through the session: inputs, results, errors and the running
 * generator. init sets the page paths that both handlers dispatch to.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.Cancelable;
import com.sellevia.lmc.utilities.InputValidator;
import com.sellevia.lmc.utilities.LocaleManager;
import com.sellevia.samreport.LmcGenerator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class GenerateNamedUserListServlet extends LmcHistoricalUsageServlet {

    private static final boolean USE_FEATURE_ALIASES = false;
    private static final boolean PRINT_DEBUG_MESSAGES = false;
    
	/**
	 * Carries the validated input from the POST to the GET through the session; it holds only the
	 * feature name.
	 */
	private final class ProductReportDataHolder {
		private String featureName = null;
	}

	/**
	 * Set by init from servlet init parameters, or to defaults when a parameter is missing or is
	 * the literal text "null".
	 */
	private String successPage = null;
	private String failurePage = null;
	private String errorPage   = null;
	private String waitPage    = null;

	/**
	 * Used both to write the CSV and to read the .rif file, so both sides use the same encoding.
	 */
	private static final Charset UTF8 = Charset.forName("UTF-8");
	
	/**
	 * This method writes the TreeSet (Named Users List) into a CSV file.
	 * @return the path of the written file, or null on an I/O error
	 */
    private String writeFile(TreeSet namedUserList) {
		String lmcHome = System.getProperty("catalina.home");
		String outputFileName = null;
		BufferedWriter bw;
		
		// With catalina.home set to H, the directory is H/webapps/lmc/charts; writing fails with
		// an IOException if that directory does not exist.
		String csvDirPath = lmcHome 
							+ File.separator + "webapps" + File.separator 
							+ "lmc" + File.separator + "charts";

		// With the property set, every run overwrites the same file; without it, each run gets its
		// own NU_<current millis>.csv.
		String fileName = super.getPropertyValue("namedUsersFileName");
		if(fileName==null||fileName.equals("")) {
		    //file name is not set as property, use some default
			outputFileName = csvDirPath + File.separator + "NU_"+System.currentTimeMillis()+".csv";
		} else {
		    outputFileName = csvDirPath + File.separator + fileName+".csv";
		}
		try {
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFileName), UTF8));
			// Entries come out in the TreeSet's sorted order, each followed by a comma, so the
			// file is one line: {u1, u2} gives "u1,u2,".
			for(Iterator it=namedUserList.iterator();it.hasNext();) {
				bw.write((String)it.next());
				bw.write(",");
				bw.flush();
			}
			bw.close();
		} catch(IOException ioe) {
			// The null path is stored in the session by generateReport just like a real one.
			return null;
		}
        return outputFileName;
	}
    
	/*
	 * Removes the values of previous report requests from the session.
	 */
	private void cleanup(HttpServletRequest req) {
		try {
			super.removeSessionValue    ("waitPage",               req);
			super.removeSessionValue    ("postedData",             req);
			
			super.removeSessionValue    ("LMC.usageLogNamedUserList", req);

			super.removeSessionValue 	("submit_csv", req);
			super.removeSessionValue    ("LMC.reportGeneratorErrors",        req);
			super.removeSessionValue    ("com.sellevia.lmc.product",      req);
			super.removeSessionValue    ("com.sellevia.lmc.model",        req);
			super.removeSessionValue    ("com.sellevia.lmc.reportArguments", req);
			super.removeSessionValue    ("com.sellevia.lmc.outputName",   req);
			super.removeSessionValue    ("com.sellevia.lmc.reportLogFiles",        req);
			super.removeSessionValue    ("com.sellevia.lmc.lastHours",     req);
			super.removeSessionValue    ("com.sellevia.lmc.startDate",    req);
			super.removeSessionValue    ("com.sellevia.lmc.endDate",      req);
			super.removeSessionValue    ("com.sellevia.lmc.summaryPeriod",      req);
			
			super.removeSessionValue    ("LMC.reportRequestTime",     req);
			
		} catch(Throwable t) {
			super.logException(this, "cleanup()", t);
		}
    }

    /**
     * Second step: clears the "waitPage" flag, then generates the report from the holder stored by
     * doPost. If no holder is stored, it includes the failure page instead. Exceptions are only
     * logged, so a failure here can leave the response empty.
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
	    try {
	        req.getSession(true);
	        
	        super.removeSessionValue(     "waitPage", req);
	        
	        Object o = super.getSessionValue("postedData", req);
	        if (o != null) {
	            //generate the report, then include successPage
	            ProductReportDataHolder data = (ProductReportDataHolder) o;
	            // On success, generateReport has put the user sets, CSV path and any generator
	            // output into the session, where the success page can read them.
	            boolean generated = generateReport (data, req);
	            if (generated == false) {
	                super.logDebugEvent (this, "doGet()", "generateReport failed");
	                super.forward (req, resp, failurePage);
	                return;
	            }
	            RequestDispatcher rd = req.getRequestDispatcher(successPage);
	            rd.include(req, resp);
                
	        }    else {
	            RequestDispatcher rd = req.getRequestDispatcher(failurePage);
	            rd.include(req, resp);
	        }
	    } catch (Throwable t) {
	        super.logException (this, "doGet()", t);
	    }
	}

	/**
	 * First step: clears earlier report state, validates the input and stores it. It then includes
	 * the wait page, while the actual generation happens in doGet.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) {
	    try {
	        cleanup (req);
	        Object o = super.getSessionValue("waitPage", req);
	        if (o != null) {
                return;
	        }
	        ProductReportDataHolder data = new ProductReportDataHolder();
	        
	        // validateInput fills data.featureName; the holder and the flag are stored only when
	        // every check passed.
	        boolean ok = validateInput  (data, req);
	        if (ok) {
	            super.setSessionValue("postedData", data, req);
	            super.setSessionValue("waitPage", Boolean.TRUE, req);
				RequestDispatcher rd = req.getRequestDispatcher(waitPage);
				rd.include(req, resp);
	        } else {
	            super.logError (this, "doPost()", "validateInput failed");
	            super.forward (req, resp, failurePage);
	        }

	    } catch (Throwable t) {
	        super.logException (this, "doPost()", t);
	    }
	}


	/**
	 * Runs two checks in order: at least one log file in "LMC.logFilesList", then the selected
	 * feature being among the names cached in "LMC.allFeaturesData". Each failure records a
	 * validation error under its own field key with a message code. Any exception also gives
	 * false.
	 */
	private boolean validateInput (ProductReportDataHolder   data, HttpServletRequest req) {
	    boolean valid = false;
	    try {
	    	String [] inputArr = getReportInputs (req);
	    	if (inputArr == null || inputArr.length == 0) {
	    		super.setValidationError (req, "LMC.logFilesList", super.getUserMessage ("hist0010", req));
	    		return false;
	    	}
	    	String featureName = null;
	    	Object o = super.getSessionValue("LMC.namedUserSelectedProduct", req);
	    	if(o!=null) {
	    		featureName = (String)o;
	    	}
	    	if (featureName == null || InputValidator.isStringWithinRange(featureName, getValidFeatureNamesFromSession(req)) == false) {
	    		super.setValidationError (req, "featureName", super.getUserMessage ("hist0011", req));
	    		return false;
	    	}
	    	data.featureName = featureName;

	    	valid = true;
	    } catch (Throwable t) {
	    	logException (this, "validateInput", t);
	    }

	    return valid;
	}

	/*
	 * Following method is responsible creating the command line tools command for reporting generation.
	 */
	private boolean generateReport (ProductReportDataHolder data, HttpServletRequest req) {

	    LmcGenerator  generator    = null;
	    Vector        v            = new Vector();
	    String        samrepHome   = System.getProperty("catalina.home");
	    String        f_sep        = File.separator;
	    String        WKRpath      = null;
	    String[]      arr          = null;
	    String        samrepErrors = null;

	    try {
	    	req.getSession(true);
	    	System.out.println("data.customEndDateDay : " + data.featureName);
	    	// With catalina.home H, the generator home becomes H/webapps/lmc/WEB-INF/samreport.
	    	WKRpath = samrepHome + f_sep  + "webapps" + f_sep + "lmc" + f_sep +
	    	"WEB-INF" + f_sep + "samreport";
	    	v.addElement ("-samrephome");
	    	v.addElement (WKRpath);
	    	// The inputs are read again from the session, not from the holder, so an empty list at
	    	// this point throws and ends in the catch below.
	    	String [] inputArr = getReportInputs (req);
	    	if (inputArr == null || inputArr.length == 0) throw new RuntimeException ("No inputs selected");
	    	v.addElement ("-input");
	    	for (int i=0; i<inputArr.length; i++) {
	    		v.addElement (inputArr[i]);
	    	}
	    	//requesting for just the usage summary
	    	v.addElement ("-usage_summary");
	        v.addElement("-rif");
	        //requesting for the user break down only, i.e. user_vendor_def
	    	v.addElement("-breakdown");
	    	v.addElement("user_vendor_def");
	    	
	    	//order by as first breakdown
	    	v.addElement("-orderby");
	    	v.addElement("fb");
	    	//display fields in csv delimited format
	    	v.addElement("-delim");
	    	v.addElement(",");	    	
	    	//filter on the feature
	    	String actFeature = data.featureName;
	    	v.addElement("-filter");
	    	v.addElement("feature");
	    	v.addElement("==");
	    	v.addElement(actFeature);
	    	
	    	// The stem is fixed, so each run overwrites the previous product_report output in the
	    	// cache directory; the .rif file parsed below is read from <stem>.rif.
	    	String rifDirName = ReportCacheManager.getInstance().getReportDirectory();
	    	String prefix = "product_report";
            String outFileStem = rifDirName + File.separator + prefix;
	        v.addElement("-output");
	    	v.addElement(outFileStem);
	        rifDirName.substring (rifDirName.lastIndexOf(File.separator)+1);
	        
	        arr = new String[v.size()];
	        v.copyInto (arr);
	        v = null;
	        
	        StringBuffer sb = new StringBuffer();
	        for (int i=0; i<arr.length; i++) {
	        	if (i > 0) sb.append(" ");
	        	sb.append (arr[i]);
	        }

	        generator = new LmcGenerator ();
	        // The generator is stored as "LMC.cancelable" while it runs, so another request on the
	        // same session can reach it.
	        super.setSessionValue ("LMC.cancelable", generator, req);
	        samrepErrors = generator.generateReport (arr, getLocalePreference(req)); // SAMREP call
	        arr = null;
	        
	        //set cancelable to null, so that it cannot be cancelled.
	        if ((Cancelable)getSessionValue("LMC.cancelable", req) == generator) {
	        	setSessionValue ("LMC.cancelable", null, req);
	        }
	        // Whitespace-only generator output is turned into null, so the session shows "no
	        // errors" rather than a blank message.
	        if (samrepErrors != null) {
	        	samrepErrors = samrepErrors.trim();
	        	if (samrepErrors.equals("")) samrepErrors = null;
	        }
	        super.setSessionValue ("LMC.reportGeneratorErrors",      samrepErrors,   req);
	        // Both sets come from the same .rif file: namlist drops any ":" suffix from each user
	        // entry, while fullList keeps whole entries. Each is null if the file could not be
	        // read or parsed, and then its session key is removed.
	        TreeSet namlist = createParsedList(outFileStem+".rif");
	        TreeSet fullList = createList(outFileStem+".rif");
	        if(fullList!=null) {
		        super.setSessionValue  ("LMC.usageLogNamedUserListComplete",   fullList,   req);
	        } else {
		        super.removeSessionValue  ("LMC.usageLogNamedUserListComplete",   req);	        	
	        }
	        if(namlist!=null) {
	        	// The CSV is written from the stripped names; the stored path is null if that
	        	// write failed.
	        	String path = writeFile(namlist);
		        super.setSessionValue  ("LMC.usageLogNamedUserList",   namlist,   req);
		        super.setSessionValue  ("namedUsersFileName", path, req);
	        } else {
		        super.removeSessionValue  ("LMC.usageLogNamedUserList",   req);
		        super.removeSessionValue  ("namedUsersFileName", req);
	        }
	    } catch (Throwable t) {
	        logException (this, "generateReport()", t);
	        // The error text combines the generator's status and the exception message, status
	        // first and separated by a newline. Status "S" and message "M" give "S\nM", which is
	        // then wrapped as "<br><pre>S\nM</pre>" so the page keeps the line breaks.
	        String errStr = t.getMessage();
	        if (errStr != null) {
	            errStr = errStr.trim();
	            if (errStr.equals("")) errStr = null;
	        }
	        
	        if (generator != null) {
	            String errStrSamrep = generator.getStatus().trim();
	            if (errStrSamrep.equals("") == false) {
	                if (errStr == null) {
	                    errStr = errStrSamrep;
	                } else {
	                    errStr = errStrSamrep+"\n"+errStr;
	                }
	            }
	        }

	        if (errStr != null && errStr.indexOf("\n") >= 0) {
	            errStr = "<br><pre>"+errStr+"</pre>";
	        }
	        
	        super.setValidationError (req, "generateReport", errStr);
	        super.setSessionValue ("LMC.reportGeneratorErrors",            errStr,   req);
	        return false;
	    }
	    return true;
	}

	/**
	 * Splits LocaleManager's pipe-delimited feature string into an array, or returns null on any
	 * exception; StringTokenizer skips empty tokens, so "A||B" gives {"A", "B"}.
	 */
	private String [] getFeatureList (HttpServletRequest req) {
	    try {
	        Vector v = new Vector();
	        LocaleManager    lm    = LocaleManager.getInstance();
	        String   products = lm.getLMCallFeatures();
	        StringTokenizer st = new StringTokenizer (products, "|");
	        while (st.hasMoreTokens()) {
	            v.addElement (st.nextToken());
	        }
	        String [] arr = new String [v.size()];
	        v.copyInto (arr);
	        v = null;
	        return arr;
	    } catch (Throwable t) {
	        super.logException (this, "getFeatureList()", t);
	    }
	    return null;
	}

	private String featureToProduct (String featureName, HttpServletRequest req) {
	    try {
	        String key = featureName+".FEATURE";
	        String val = dataDictionary (key, req).replaceAll(" ", "\u2002");   //replace blanks with  &ensp;
	        int pipe = val.indexOf('|');
	        if (pipe < 0) return val;
	        return val.substring(0, pipe);  //keep the part before the '|'
	    } catch (Throwable t) {
	        super.logException (this, "featureToProduct()", t);
	    }
	    return null;
	}

	/**
	 * Returns an empty array, not null, when the session has no list or the value cannot be
	 * converted; otherwise it returns the TreeSet's names in sorted order.
	 */
	private String [] getReportInputs (HttpServletRequest req) {
		String [] inputArr = (String [])(new String [0]);
		Object o = null;
		TreeSet inputFiles = null;
		try {
			o = super.getSessionValue("LMC.logFilesList", req);
			if (o == null) return inputArr;
			inputFiles = (TreeSet)o;
			inputArr = (String [])(inputFiles.toArray((String [])inputArr));
		} catch (Throwable t) {
			super.logException (this, "getReportInputs()", t);
		}
		return inputArr;
	}

	/**
	 * Returns null when the feature cache is missing from the session; otherwise it returns the
	 * collection's elements in its iteration order.
	 */
	private String [] getValidFeatureNamesFromSession (HttpServletRequest req) {
		Object o = null;
		Collection c = null;
		String [] names = null;
		try {
			o = super.getSessionValue("LMC.allFeaturesData", req);
			
			if (o == null) {
				super.logError (this, "getValidFeatureNamesFromSession()", "cached features data not found in session");
				return null;
			}
			c = (Collection)o;
			names = new String [c.size()];
			names = (String [])(c.toArray((String [])names));
		} catch (Throwable t) {
			super.logException (this, "getValidFeatureNamesFromSession()", t);
		}
		return names;
	}

	/**
	 * Formats a date as MM/dd/yyyy HH:mm:ss.
	 */
	private String samDateString(Date date) {
		// A new formatter on each call means no SimpleDateFormat instance, which is not
		// thread-safe, is shared across concurrent requests.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		return df.format(date);
	}

	/**
	 * clear() resets all fields, so the result is midnight in the default time zone. The month
	 * string goes straight to Calendar, where months start at zero: "0" is January. The calendar
	 * is lenient, so day "32" of month "0" rolls to February 1. A non-numeric part gives null.
	 */
	private Date createDateFromStrings (String monthdd, String daydd, String yeardd) {
		GregorianCalendar gc = new GregorianCalendar();
		int month=0, day=0, year=0;
		Date reqDate = null;
		try {
			gc.clear();
			day   = Integer.parseInt(daydd);
			month = Integer.parseInt(monthdd);
			year  = Integer.parseInt(yeardd);
			gc.set (year, month, day);
			reqDate = gc.getTime();
		} catch (Throwable t) {
			super.logException (this, "createDateFromStrings()", t);
		}
		return reqDate;
	}

	/**
	 * Follows the same rules as createDateFromStrings, with the hour on a 24-hour clock; hour "24"
	 * rolls over to the next day.
	 */
	private Date createDateTimeFromStrings (String monthdd, String daydd, String yeardd, String hourdd, String mindd, String secdd) {
		GregorianCalendar gc = new GregorianCalendar();
		int month=0, day=0, year=0;
		int hour = 0, minute=0, second=0;
		Date reqDate = null;
		try {
			gc.clear();
			day   = Integer.parseInt(daydd);
			month = Integer.parseInt(monthdd);
			year  = Integer.parseInt(yeardd);
			hour = Integer.parseInt(hourdd);
			minute = Integer.parseInt(mindd);
			second = Integer.parseInt(secdd);
			gc.set (year, month, day, hour, minute, second);
			reqDate = gc.getTime();
		} catch (Throwable t) {
			super.logException (this, "createDateTimeFromStrings()", t);
		}
		return reqDate;
	}


	/**
	 * init method for the Servlet 
	 */
	public void init (ServletConfig sc) throws ServletException {
	    super.init (sc);
	    String sVal  = null;
	    try {
	        sVal = sc.getInitParameter("successPage");
	        if(sVal == null || sVal.equals("null"))  {
	            successPage = "namedUserList.jsp";
	        } else {
	            successPage = sVal;
	        }
	        sVal = sc.getInitParameter("failurePage");
	        if(sVal == null || sVal.equals("null"))  {
	            failurePage = "namedUserList.jsp";
	        } else {
	            failurePage = sVal;
	        }
	        sVal = sc.getInitParameter("errorPage");
	        if(sVal == null || sVal.equals("null"))  {
	            errorPage = "generalReportsError.jsp";
	        } else {
	            errorPage = sVal;
	        }
	        sVal = sc.getInitParameter("waitPage");
	        if(sVal == null || sVal.equals("null"))  {
	            waitPage = "../common/lmcWaitPage.jsp";
	        } else {
	            waitPage = sVal;
	        }
	    } catch (Throwable t) {
	        super.logException (this, "init()", t);
	    }
	}

	/**
	 * This is a helper method: involved in creating a parsed list (named users list)
	 * from the generated rif output. 
	 * @return the user names, or null if the file cannot be read or parsed
	 */
	private TreeSet createParsedList(String filename) {
		TreeSet namelist = new TreeSet();
		BufferedReader br = null;
		String line=null;
		StringBuffer csvBuffer = null;
		String header=null;
		String val=null;
		String  linevals=null;
		String usageText=null;
		StringTokenizer st = null;
		StringTokenizer st2 = null;
		boolean startFlag = false;
		int lineNumber = -1;
		int number = -1;
		int index = -1;
		int count = 0;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream (filename), UTF8));
			
			csvBuffer = new StringBuffer();
			while((line=br.readLine())!=null) {
				if(line.startsWith("#END HEADER")) {
					//start appending.
					startFlag = true;
				}
				if(startFlag) {//capture only csv segment
					
					//lines holding just a number are skipped
					try {
						lineNumber = Integer.parseInt(line); 
					} catch (NumberFormatException nfe) {
						lineNumber = -1;
					}
					if(line.startsWith("#END HEADER")) {
						continue;
					}
					if(lineNumber == -1) {
						csvBuffer.append(line);
						csvBuffer.append("\n");
					}
				}
			}
			usageText = csvBuffer.toString();
			//pick first line.
			header =  usageText.substring(0, usageText.indexOf("\n"));
			linevals = csvBuffer.toString().substring(usageText.indexOf("\n")+1);
			/*
			 * now I have a string (header) which comprises of all the fields to be considered for reprting.
			 * I will break this string into tokens
			 */
			st = new StringTokenizer(header, ",");
			while(st.hasMoreTokens()) {
				val = st.nextToken();
				count++;
				if(val.equalsIgnoreCase("user_vendor_def")) {
					number = count;
				}
			}
			// The body is split only on commas, so a row's last field and the next row's first
			// field arrive as one token holding a newline; such a token resets count to 1. Take
			// header "feature,user_vendor_def,count" (number 2) and body "F,u1:h,5\nF,All,9\n".
			// The tokens are F(1), u1:h(2), "5\nF"(1), All(2) and "9\n"(1), and the result is
			// {u1}.
			st2 = new StringTokenizer(linevals, ",");
			count = 1;
			while(st2.hasMoreTokens()) {
				val=st2.nextToken();
				if(val.indexOf("\n")!=-1){
					count = 1;
				}
				if(count == number ) {//user_vendor_def column
					// Rows whose user value is "All" in any letter case are skipped. From the
					// first ':' on, the rest is dropped, so "u1:h" is stored as "u1", and entries
					// that then match collapse into one.
					if(!val.equalsIgnoreCase("All")) {
						index = val.indexOf(":");
						if(index==-1) {
							namelist.add(val);
						} else {
							namelist.add(val.substring(0, index));
						}
					}
				}
				count++;
			}		
			return namelist;
		} catch (Exception e) {
			return null;
		} finally {
			// The reader is closed on every path, including the null returns; a failing close is
			// ignored.
			try {
				if(br!=null) br.close();
			} catch(IOException ioex){}
		}
	}
	
	/**
	 * This is a helper method: involved in creating a  list (named users list)
	 * from the generated rif output. 
	 * @return the user entries, or null if the file cannot be read or parsed
	 */
	private TreeSet createList(String filename) {
		TreeSet namelist = new TreeSet();
		BufferedReader br = null;
		String line=null;
		StringBuffer csvBuffer = null;
		String header=null;
		String val=null;
		String  linevals=null;
		String usageText=null;
		StringTokenizer st = null;
		StringTokenizer st2 = null;
		boolean startFlag = false;
		int lineNumber = -1;
		int number = -1;
		int count = 0;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream (filename), UTF8));
			
			csvBuffer = new StringBuffer();
			while((line=br.readLine())!=null) {
				if(line.startsWith("#END HEADER")) {
					//start appending.
					startFlag = true;
				}
				if(startFlag) {//capture only csv segment
					
					//lines holding just a number are skipped
					try {
						lineNumber = Integer.parseInt(line); 
					} catch (NumberFormatException nfe) {
						lineNumber = -1;
					}
					if(line.startsWith("#END HEADER")) {
						continue;
					}
					if(lineNumber == -1) {
						csvBuffer.append(line);
						csvBuffer.append("\n");
					}
				}
			}
			usageText = csvBuffer.toString();
			//pick first line.
			header =  usageText.substring(0, usageText.indexOf("\n"));
			linevals = csvBuffer.toString().substring(usageText.indexOf("\n")+1);
			/*
			 * now I have a string (header) which comprises of all the fields to be considered for reprting.
			 * I will break this string into tokens
			 */
			st = new StringTokenizer(header, ",");
			while(st.hasMoreTokens()) {
				val = st.nextToken();
				count++;
				if(val.equalsIgnoreCase("user_vendor_def")) {
					number = count;
				}
			}
			st2 = new StringTokenizer(linevals, ",");
			count = 1;
			while(st2.hasMoreTokens()) {
				val=st2.nextToken();
				if(val.indexOf("\n")!=-1){
					count = 1;
				}
				if(count == number ) {//user_vendor_def column
					if(!val.equalsIgnoreCase("All")) {
						namelist.add(val);
					}
				}
				count++;
			}		
			return namelist;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if(br!=null) br.close();
			} catch(IOException ioex){}
		}
	}
}
