package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.ContainerUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * SpoolCsvFileServlet ---------------------------------------
 * <p/>
 * The SpoolCsvFileServlet servlet writes out the file named by the
 * "identifier" request parameter as a download.
 * <p/>
 * <p/>
 * if the spoolFile() or validateInput() methods fail, the servlet displays an
 * error page with a message indicating that the file download was not
 * successful.
 * <p/>
 * <p/>
 * Non-form input is obtained via the getParameter() method of the
 * HttpServletRequest interface. The input values MUST be obtained from an HTTP
 * (FORM) POST action
 */
public final class SpoolCsvFileServlet extends LmcHistoricalUsageServlet
{

  private final static boolean PRINT_DEBUG_MESSAGES = false;

  private String               failurePage          = null;

  /**
   * GET is not supported by this servlet: the call is logged as a security
   * event and the request is forwarded to the 404 page.
   */
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
      super.logSecurityEvent(this, "doGet()", "called by: " + getUserId(request));
      // since doGet is not supported by this servlet, we fall through to the
      // common error page
      super.forward(request, response, "/404.jsp");
    }
    catch (Exception e)
    {
      super.logException(this, "doGet()", e);
    }
  }

  /**
   * Validates the requested file and spools it to the client. On failure the
   * error page is displayed with the message stored in the
   * "validateSpoolFile" request attribute.
   */
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
  {
    // validateInput stores the download name in the session, and spoolFile reads and removes it,
    // so this order is required.
    try
    {
      if (!validateInput(request))
      {
        // validation failed: display the error page
        super.logError(this, "doPost()", "validateInput failed");
        super.displayErrorPage((String) request.getAttribute("validateSpoolFile"), request, response);
      }
      else
      {
        // validation succeeded - the file name has been added to the session
        if (!spoolFile(request, response))
        {
          super.logError(this, "doPost()", "spoolFile failed");
          super.displayErrorPage((String) request.getAttribute("validateSpoolFile"), request, response);
        }
      }
    }
    catch (Exception e)
    {
      logException(this, "doPost()", e);
    }
  }

  /**
   * Checks that the "identifier" parameter names an existing, readable file
   * and stores the file name in the session. On failure an error message is
   * set in the "validateSpoolFile" request attribute.
   */
  private boolean validateInput(HttpServletRequest request)
  {
    String fileNameFromURL = "";
    File fileToSpool = null;
    try
    {
      // A missing identifier makes getParameter return null. The call then throws, and the catch
      // below reports config0132.
      char chars[] = request.getParameter("identifier").toCharArray();
      // Every '¥' becomes a backslash before the path is used. spoolFile repeats the same mapping,
      // and both must stay identical so that they resolve the same file.
      for (int i = 0; i < chars.length; i++)
        if (chars[i] == '¥') chars[i] = '\\';
      fileNameFromURL = new String(chars);
      // clean up anyplace where \ is used and ¥ occurs
      // get the file name
      if (fileNameFromURL == null || fileNameFromURL.equals(""))
      {
        // string is bad
        super.setRequestAttributeValue(request, "validateSpoolFile", super.getUserMessage("config0130", request));
        return false;
      }
      // now we have a non-empty file name string
      fileToSpool = new File(fileNameFromURL);
      // The file must exist, be a readable regular file, and lie below the charts folder. That
      // check uses canonical paths, so ".." segments are resolved before the comparison.
      if ((fileToSpool == null) || !fileToSpool.exists() || !fileToSpool.isFile() || !fileToSpool.canRead() || !isWithinReportCache(fileToSpool))
      {
        // we've got a bad filename
        logError(this, "validateInput()", "file " + fileToSpool + " does not exist, is not a file or does not have read access");
        super.setRequestAttributeValue(request, "validateSpoolFile", super.getUserMessage("config0131", request));
        return false;
      }
      // and, we have a good filename, the file exists and can be read
      // so, we can drop the filename into a session variable
      // it will be the file name in the "Content-Disposition" when the file is
      // offered for download
      super.setSessionValue("SpoolCsvFileName", fileToSpool.getName(), request);
    }
    catch (Exception e)
    {
      logException(this, "validateInput()", e);
      super.setRequestAttributeValue(request, "validateSpoolFile", super.getUserMessage("config0132", request));
      return false;
    }
    return true;
  }

  /**
   * Reads the requested file, sets the HTTP download headers and writes the
   * file contents to the response.
   */
  private boolean spoolFile(HttpServletRequest request, HttpServletResponse response)
  {
    String csvFileName = null;
    PrintWriter out = null;
    StringBuffer fileContents = null;
    String filenameString = null;
    try
    {
      // The identifier is read and mapped again here rather than reusing the File checked in
      // validateInput.
      char chars[] = request.getParameter("identifier").toCharArray();
      for (int i = 0; i < chars.length; i++)
        if (chars[i] == '¥') chars[i] = '\\';
      filenameString = new String(chars);
      // Read errors do not throw here; an HTML message comes back instead and is sent as the
      // attachment body, with true returned.
      fileContents = readFileGenerateStringBuffer(filenameString);
      csvFileName = (String) super.getSessionValue("SpoolCsvFileName", request);
      // drop the arg value out of session
      super.removeSessionValue("SpoolCsvFileName", request);
      response.setContentType("application/x-download");
      // The name comes from File.getName in validateInput, so only the last path component appears
      // in the header.
      response.setHeader("Content-Disposition", "attachment; filename=" + csvFileName);
      out = response.getWriter();
      // Every line already ends with a separator, so println adds one extra line break at the end.
      out.println(fileContents.toString());
      out.flush();
      return true;
    }
    catch (Exception e)
    {
      logException(this, "spoolFile()", e);
      super.setRequestAttributeValue(request, "validateSpoolFile", super.getUserMessage("config0133", request));
    }
    return false;
  }

  /**
   * True only when some canonical ancestor equals the canonical charts folder; files at any depth
   * beneath it qualify. The search starts at the file's parent, so the folder itself never
   * matches. Returns false without catalinaHome.
   */
  private boolean isWithinReportCache(File file) throws java.io.IOException
  {
    String rootFolderPath = ContainerUtilities.getEnvironmentValue("catalinaHome");
    if ((rootFolderPath == null) || rootFolderPath.equals(""))
      return false;
    File base = new File(rootFolderPath + File.separator + "webapps" + File.separator + "lmc" + File.separator + "charts").getCanonicalFile();
    for (File parent = file.getCanonicalFile().getParentFile(); parent != null; parent = parent.getParentFile())
    {
      if (parent.equals(base))
        return true;
    }
    return false;
  }

  /**
   * Lines are rejoined with the platform line separator and read with FileReader's default
   * charset. An empty file gives an empty buffer.
   */
  private StringBuffer readFileGenerateStringBuffer(String filenameString)
  {
    File inputFile = new File(filenameString);
    String line = null;
    BufferedReader reader = null;
    // this loads the file into a buffer, line by line
    StringBuffer result = new StringBuffer();
    String nativeCrLf = System.getProperty("line.separator");
    try
    {
      reader = new BufferedReader(new FileReader(inputFile));
      while ((line = reader.readLine()) != null)
      {
        result.append(line);
        result.append(nativeCrLf);
      }
    }
    catch (Exception e)
    {
      // append an HTML error message to the buffer
      result.append("<html><head>");
      result.append("<title>Error !</title>");
      result.append("</head><body>");
      result.append("<br><br><br>");
      result.append("<center><h1>An error has occured.<br>");
      result.append("What did you do ?</h1></center>");
      result.append("</body></html>");
    }
    finally
    {
      // release the file handle
      if (reader != null)
      {
        try
        {
          // Close failures are ignored because the contents have already been read.
          reader.close();
        }
        catch (Exception e)
        {
          // nothing more can be done here
        }
      }
    }
    return result;
  }

  /**
   * By implementing from GenericServlet, this method is available so that the
   * various servlet specific config parameters can be pulled out of the
   * ServletConfig object (for this servlet instance).
   * <P>
   * Extracts the single "failurePage" parameter and stores it for use in the
   * failure case.
   */
  public void init(ServletConfig config) throws ServletException
  {
    String value = null;
    super.init(config);
    try
    {
      value = config.getInitParameter("failurePage");
      // The literal string "null" is treated the same as a missing parameter.
      if ((value != null) && !value.equals("null"))
        failurePage = value;
      else
        failurePage = "../errorPage.jsp";
    }
    catch (Exception e)
    {
      super.logException(this, "init()", e);
    }
  }
}
