<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/historicalusage.tld" prefix="HISTORICAL" %>
<HISTORICAL:EnforceHistoricalUsagePermission/>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Historical Usage"/> : <COMMON:DisplayInternationalizedText text="Product Reports"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayUserId/></title>
<link rel=stylesheet type="text/css" href="/lmc/lmc.css">
<script type="text/javascript" src="/lmc/common/lmc.js"></script>
</head>
<body class="BGcolorNoMargins">
<jsp:include page="../common/headerhelpclose.jsp?helpFileName=/historical_usage/product_reports.htm" flush="true"/>
<%@ include file="../common/mainNavMenuHistoricalUsage.jsp" %>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td style="background-color: rgb(0,0,0);" height=5></td></tr>
<tr><td height=15></td></tr>
</table>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr valign="top">
<td width=180>
<!-- sub-navigation of the historical usage area -->
<table border=0 cellspacing=0 cellpadding=0>
<tr><td width=10></td><td width=16 class="subNavBox"><img height=7 width=4 src="../assets/images/black_arrow.gif" border=0 alt=""></td><td width=150 class="subNavCurrent"><p class="subNavCurrent">&nbsp;<COMMON:DisplayInternationalizedText text="Product Reports"/></p></td></tr>
<tr><td width=10></td><td colspan=2><img src="../assets/images/subpage_bar_sep.gif" alt=""></td></tr>
<tr><td width=10></td><td width=16 class="subNavBox">&nbsp;</td><td width=150 class="subNavLink"><p><a href="addUsageLogs.jsp" class="subNavigation">&nbsp;<COMMON:DisplayInternationalizedText text="Usage Logs"/></a></p></td></tr>
<tr><td width=10></td><td colspan=2><img src="../assets/images/subpage_bar_sep.gif" alt=""></td></tr>
<tr><td width=10></td><td width=16 class="subNavBox">&nbsp;</td><td width=150 class="subNavLink"><p><a href="chartSettings.jsp" class="subNavigation">&nbsp;<COMMON:DisplayInternationalizedText text="Chart Settings"/></a></p></td></tr>
<HISTORICAL:DisplayNamedUserReportSubNavTab status="link"/>
</table>
</td>
<td>
<a name="skipNav" id="skipNav"></a>
<p class="pageTitle"><COMMON:DisplayInternationalizedText text="Product Reports"/></p>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="LMC.logFilesList"/></p>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="generateReport"/></p>
<form name="generateProductReport" action="/lmc/eltetra/generateProductReport" method="POST">
<table border=0 cellspacing=1 cellpadding=3>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Products"/>:</td>
<td class="lmcData"><HISTORICAL:DisplayChooseLicenseProductAndLicenseModelsMultiSelect/>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="featureName"/></p></td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Date Range"/>:</td>
<td class="lmcData">
<input type="radio" name="lastHours" value="default" CHECKED><COMMON:DisplayInternationalizedText text="All Dates"/><br>
<input type="radio" name="lastHours" value="24"><COMMON:DisplayInternationalizedText text="Last 24 Hours"/><br>
<input type="radio" name="lastHours" value="168"><COMMON:DisplayInternationalizedText text="Last 7 Days"/><br>
<input type="radio" name="lastHours" value="720"><COMMON:DisplayInternationalizedText text="Last 30 Days"/><br>
<input type="radio" name="lastHours" value="2160"><COMMON:DisplayInternationalizedText text="Last 90 Days"/><br>
<input type="radio" name="lastHours" value="8760"><COMMON:DisplayInternationalizedText text="Last Year"/><br>
<input type="radio" name="lastHours" value="-1"><COMMON:DisplayInternationalizedText text="Custom"/>
<table border=0 cellspacing=0 cellpadding=2>
<tr><td><COMMON:DisplayInternationalizedText text="Start Date"/>:</td><td><HISTORICAL:DisplayCustomDateSelect monthElementName="startDateMonth" dayElementName="startDateDay" yearElementName="startDateYear" yearRange="5"/></td></tr>
<tr><td><COMMON:DisplayInternationalizedText text="End Date"/>:</td><td><HISTORICAL:DisplayCustomDateSelect monthElementName="endDateMonth" dayElementName="endDateDay" yearElementName="endDateYear" yearRange="5"/></td></tr>
</table>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="lastHours"/></p>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="startDate"/></p></td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Summary Period"/>:</td>
<td class="lmcData"><select name="summaryPeriod">
<option value="default" selected><COMMON:DisplayInternationalizedText text="No Summary Period"/></option>
<option value="month"><COMMON:DisplayInternationalizedText text="month"/></option>
<option value="semi-month"><COMMON:DisplayInternationalizedText text="semi-month"/></option>
<option value="week"><COMMON:DisplayInternationalizedText text="week"/></option>
<option value="day"><COMMON:DisplayInternationalizedText text="day"/></option>
<option value="hour"><COMMON:DisplayInternationalizedText text="hour"/></option>
<option value="minute"><COMMON:DisplayInternationalizedText text="minute"/></option>
</select>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="summaryPeriod"/></p></td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Report"/>:</td>
<td class="lmcData">
<input type="radio" name="reportPage" value="product" CHECKED><COMMON:DisplayInternationalizedText text="Usage over time"/><br>
<input type="radio" name="reportPage" value="summary"><COMMON:DisplayInternationalizedText text="Summary of usage"/>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="reportPage"/></p></td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Report Type"/>:</td>
<td class="lmcData"><select name="reportType">
<option value="num_lic" selected><COMMON:DisplayInternationalizedText text="Number of licenses in use"/></option>
<option value="perc_installed"><COMMON:DisplayInternationalizedText text="Percent of installed licenses in use"/></option>
<option value="num_hours_used"><COMMON:DisplayInternationalizedText text="Hours of license use"/></option>
<option value="perc_hours_used"><COMMON:DisplayInternationalizedText text="Percent of available hours used"/></option>
</select>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="reportType"/></p></td>
</tr>
</table>
<HISTORICAL:DisplayGenerateReportLink/>
<p><input type="submit" name="submit_csv" value="<COMMON:DisplayInternationalizedText text="CSVDownload"/>"></p>
</form>
<p><a href="addUsageLogs.jsp" class="action"><COMMON:DisplayInternationalizedText text="Usage Logs"/></a></p>
</td>
</tr>
</table>
</body>
</html>
