package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.InputValidator;

import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * SetNamedUserProductAndDateRangeServlet ---------------------------------------
 * <p/>
 * Validates the product and date range selected for a named user report,
 * stores the selection in the session and forwards to the success page.
 * <p/>
 * <p/>
 * If validation fails, a validation error is set and the request is forwarded
 * to the failure page.
 * <p/>
 * <p/>
 * Only POST requests are handled; GET requests are forwarded to the 404 page.
 * <p/>
 * <p/>
 * init-param's:
 * <pre>
 *   Param:  successPage         -  the name of the next page in the flow.
 *   Value:  generateNamedUserReport.jsp
 *   Param:  failurePage         -  the page shown when validation fails.
 *   Value:  namedUserReports.jsp
 * </pre>
 * <p/>
 */
public final class SetNamedUserProductAndDateRangeServlet extends LmcHistoricalUsageServlet
{

  private final static boolean PRINT_DEBUG_MESSAGES = false;

  private String               successPage          = null;

  private String               failurePage          = null;

  /**
   * Holds the values accepted by validateInput for doPost to copy into the session. The date
   * fields and custom parts stay null unless lastHours is "-1".
   */
  private final class ReportDataHolder
  {
    private String featureName;

    private String lastHours;

    private String customStartDateMonth;

    private String customEndDateMonth;

    private String customStartDateDay;

    private String customEndDateDay;

    private String customStartDateYear;

    private String customEndDateYear;

    private Date   dateStart;

    private Date   dateEnd;

  }

  /**
   * Removes any earlier selection and related report state, so no stale values survive into this
   * request.
   */
  private void cleanup(HttpServletRequest request)
  {
    try
    {
      // clean up the following Session values:
      super.removeSessionValue("waitPage", request);
      super.removeSessionValue("postedData", request);
      super.removeSessionValue("submit_csv", request);
      super.removeSessionValue("LMC.usageLogNamedUserList", request);
      super.removeSessionValue("LMC.namedUserList", request);
      super.removeSessionValue("LMC.namedUserListTemp", request);
      super.removeSessionValue("LMC.namedUserSelectedProduct", request);
      super.removeSessionValue("LMC.namedUserSelectedDateType", request);
      super.removeSessionValue("LMC.namedUserSelectedCustomStartDate", request);
      super.removeSessionValue("LMC.namedUserSelectedCustomEndDate", request);
      super.removeSessionValue("LMC.namedUserSelectedCustomStartDateMonth", request);
      super.removeSessionValue("LMC.namedUserSelectedCustomStartDateDay", request);
      super.removeSessionValue("LMC.namedUserSelectedCustomStartDateYear", request);
      super.removeSessionValue("LMC.namedUserSelectedCustomEndDateMonth", request);
      super.removeSessionValue("LMC.namedUserSelectedCustomEndDateDay", request);
      super.removeSessionValue("LMC.namedUserSelectedCustomEndDateYear", request);
    }
    catch (Throwable e)
    {
      super.logException(this, "cleanup()", e);
    }
  }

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
   * This is where the logic lies to handle the request. The following actions
   * are performed:
   * <ol>
   * <li>Validate fields</li>
   * <li>Process the required fields (dates for example)</li>
   * <li>Replace fields in the session</li>
   * <li>Forward to the success or failure page.</li>
   * </ol>
   */
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
  {
    ReportDataHolder input = null;
    try
    {
      // Must run before validation, so that a failed validation leaves no previous selection in
      // the session.
      cleanup(request);
      // validateInput does validation, and if successful, and if dates are
      // specified, calculates the start and end dates simplifying the
      // generateNamedUserReport.jsp job.
      //
      // after the validation of fields, the start and end dates are
      // calculated (if hours back is set to custom)
      input = new ReportDataHolder();
      // A false result means either a rejected field (a validation error is set) or an exception
      // (no validation error is set).
      if (!validateInput(input, request))
      {
        // validation failed: forward to the failure page (either the
        // configured page or the default).
        super.logError(this, "doPost()", "validateInput failed");
        super.forward(request, response, failurePage);
        return;
      }
      // validation has succeeded.
      // set the canonical values into the session
      super.setSessionValue("LMC.namedUserSelectedProduct", input.featureName, request);
      // For non-custom ranges, the Date and custom part fields below are null and are stored as
      // null.
      super.setSessionValue("LMC.namedUserSelectedDateType", input.lastHours, request);
      super.setSessionValue("LMC.namedUserSelectedCustomStartDate", input.dateStart, request);
      super.setSessionValue("LMC.namedUserSelectedCustomEndDate", input.dateEnd, request);
      super.setSessionValue("LMC.namedUserSelectedCustomStartDateMonth", input.customStartDateMonth, request);
      super.setSessionValue("LMC.namedUserSelectedCustomStartDateDay", input.customStartDateDay, request);
      super.setSessionValue("LMC.namedUserSelectedCustomStartDateYear", input.customStartDateYear, request);
      super.setSessionValue("LMC.namedUserSelectedCustomEndDateMonth", input.customEndDateMonth, request);
      super.setSessionValue("LMC.namedUserSelectedCustomEndDateDay", input.customEndDateDay, request);
      super.setSessionValue("LMC.namedUserSelectedCustomEndDateYear", input.customEndDateYear, request);
      // now transfer to the success page
      // (by default generateNamedUserReport.jsp)
      super.forward(request, response, successPage);
    }
    catch (Exception e)
    {
      // Exceptions are only logged; no response is forwarded or written.
      logException(this, "doPost()", e);
    }
  }

  /**
   * Validates the product and date range request parameters and stores the
   * accepted values in the holder. On failure a validation error is set on
   * the request and false is returned.
   */
  private boolean validateInput(ReportDataHolder input, HttpServletRequest request)
  {
    boolean result = false;
    try
    {
      String featureName = null;
      String[] featureNames = null;
      String lastHoursTemp = null;
      String startDateMonth = null;
      String startDateDay = null;
      String startDateYear = null;
      String endDateMonth = null;
      String endDateDay = null;
      String endDateYear = null;
      // get the feature names (they must already be cached in session)
      // the default selection has value of "default" which is not a product name
      // so this is special cased.
      featureNames = request.getParameterValues("featureName");
      // No parameter, or exactly one "default" selection, means an empty list: the loop is skipped
      // and featureName stays null. "default" sent together with other names is not special-cased
      // and must pass the session check.
      if ((featureNames == null) || (featureNames.length == 1 && featureNames[0].equals("default")))
        featureNames = new String[0];
      // Every posted name must be among the session-cached names, but only the last one checked is
      // kept in the holder.
      for (int i = 0; i < featureNames.length; i++)
      {
        // get the feature name
        featureName = featureNames[i];
        // check that it is within the valid values
        if (!InputValidator.isStringWithinRange(featureName, getValidFeatureNamesFromSession(request)))
        {
          // invalid data
          super.setValidationError(request, "featureName", super.getUserMessage("hist0011", request));
          return false;
        }
      }
      // set the successful data back... in a holder object
      input.featureName = featureName;
      // get the lastHours parameter
      lastHoursTemp = request.getParameter("lastHours");
      // lastHoursTemp is dereferenced below, so this check must stay ahead of it. If a null ever
      // got through, the equals call would throw and the catch would return false.
      if (!InputValidator.parameterIsStringWithinRange(request, "lastHours", HistoricalUsageConstants.REPORT_LAST_HOURS_VALID_VALUES))
      {
        super.setValidationError(request, "lastHours", super.getUserMessage("hist0012", request));
        return false;
      }
      input.lastHours = request.getParameter("lastHours");
      // if there were user "custom" values, then validate them
      // and build up a server side date value.
      if (lastHoursTemp.equals("-1"))
      {
        // a duration value of "-1" means that the date extents are decoded
        // manually
        // when (lastHours == -1), must validate startDateMonth, startDateDay,
        // startDateYear. Create startDate
        // when (lastHours == -1), must validate endDateMonth, endDateDay,
        // endDateYear. Create endDate
        startDateMonth = request.getParameter("startDateMonth");
        startDateDay = request.getParameter("startDateDay");
        startDateYear = request.getParameter("startDateYear");
        // All three parts must form a valid date before they are parsed into a Date below.
        if (!InputValidator.isValidDateString(startDateMonth, startDateDay, startDateYear))
        {
          super.setValidationError(request, "startDate", super.getUserMessage("hist0014", request));
          return false;
        }
        endDateMonth = request.getParameter("endDateMonth");
        endDateDay = request.getParameter("endDateDay");
        endDateYear = request.getParameter("endDateYear");
        if (!InputValidator.isValidDateString(endDateMonth, endDateDay, endDateYear))
        {
          super.setValidationError(request, "startDate", super.getUserMessage("hist0015", request));
          return false;
        }
        // Start equal to end is accepted. Because start is set to 00:00:00 and end to 23:59:59, a
        // single-day range covers that whole day.
        if (!InputValidator.isStartDateBeforeOrEqualToEndDate(startDateMonth, startDateDay, startDateYear, endDateMonth, endDateDay, endDateYear))
        {
          super.setValidationError(request, "startDate", super.getUserMessage("hist0017", request));
          return false;
        }
        // no calculation is needed to get the date, we just crack it apart:
        input.dateStart = createDateTimeFromStrings(startDateMonth, startDateDay, startDateYear, "00", "00", "00");
        // The raw parameter strings are stored alongside the built Date values.
        input.customStartDateMonth = request.getParameter("startDateMonth");
        input.customStartDateDay = request.getParameter("startDateDay");
        input.customStartDateYear = request.getParameter("startDateYear");
        // no calculation is needed to get the date, we just crack it apart:
        input.dateEnd = createDateTimeFromStrings(endDateMonth, endDateDay, endDateYear, "23", "59", "59");
        // the end date is set to the end of the selected day.
        input.customEndDateMonth = request.getParameter("endDateMonth");
        input.customEndDateDay = request.getParameter("endDateDay");
        input.customEndDateYear = request.getParameter("endDateYear");
      }
      // and, validation has succeeded !!!
      result = true;
    }
    catch (Throwable e)
    {
      // An exception returns false without setting any validation error.
      logException(this, "validateInput", e);
    }
    return result;
  }

  /**
   * Returns null when "LMC.allFeaturesData" is missing from the session. toArray throws if any
   * element is not a String; that is caught here, and null is returned as well.
   */
  private String[] getValidFeatureNamesFromSession(HttpServletRequest request)
  {
    String result[] = null;
    Collection allFeaturesList = null;
    try
    {
      allFeaturesList = (Collection) super.getSessionValue("LMC.allFeaturesData", request);
      if (allFeaturesList == null)
      {
        super.logError(this, "getValidFeatureNamesFromSession()", "cached features data not found in session");
        return null;
      }
      // Sized to the collection so that toArray fills this array instead of allocating a new one.
      result = new String[allFeaturesList.size()];
      result = (String[]) allFeaturesList.toArray(result);
    }
    catch (Throwable e)
    {
      super.logException(this, "getValidFeatureNamesFromSession()", e);
    }
    return result;
  }

  /**
   * Builds the Date in the server's default time zone and returns null if any part is not an
   * integer. The calendar is lenient, so out-of-range fields roll over, for example day 32 moves
   * into the next month.
   */
  private Date createDateTimeFromStrings(String month, String day, String year, String hour, String minute, String second)
  {
    GregorianCalendar calendar = new GregorianCalendar();
    int iDay = 0;
    int iMonth = 0;
    int iYear = 0;
    int iHour = 0;
    int iMinute = 0;
    int iSecond = 0;
    Date result = null;
    try
    {
      iDay = Integer.parseInt(day);
      iYear = Integer.parseInt(year);
      iMonth = Integer.parseInt(month);
      iHour = Integer.parseInt(hour);
      iMinute = Integer.parseInt(minute);
      iSecond = Integer.parseInt(second);
      // GregorianCalendar expects a zero-based month value (JAN = 0)
      calendar.clear();
      // clear() above zeroes the milliseconds, so the end time is exactly :59.000 and equal inputs
      // give equal Dates.
      calendar.set(iYear, iMonth, iDay, iHour, iMinute, iSecond);
      result = calendar.getTime();
    }
    catch (Throwable e)
    {
      super.logException(this, "createDateTimeFromStrings()", e);
    }
    return result;
  }

  /**
   * By implementing from GenericServlet, this method is available so that the
   * various servlet specific config parameters can be pulled out of the
   * ServletConfig object (for this servlet instance).
   * <P>
   * This method extracts the "successPage" parameter and stores it for use in
   * the successful case.
   * <P>
   * This method extracts the "failurePage" parameter and stores it for use
   * when validation fails.
   */
  public void init(ServletConfig config) throws ServletException
  {
    String value = null;
    super.init(config);
    try
    {
      value = config.getInitParameter("successPage");
      // The literal string "null" is treated the same as a missing parameter.
      if ((value != null) && !value.equals("null"))
        successPage = value;
      else
        successPage = "generateNamedUserReport.jsp";
      value = config.getInitParameter("failurePage");
      if ((value != null) && !value.equals("null"))
        failurePage = value;
      else
        failurePage = "namedUserReports.jsp";
    }
    catch (Throwable e)
    {
      super.logException(this, "init()", e);
    }
  }

}
