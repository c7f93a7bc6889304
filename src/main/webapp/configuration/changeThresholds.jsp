<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/configuration.tld" prefix="CONFIGURATION" %>
<CONFIGURATION:EnforceConfigurationPermission/>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Configuration"/> : <COMMON:DisplayInternationalizedText text="Change thresholds"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayUserId/></title>
<link rel=stylesheet type="text/css" href="/lmc/lmc.css">
<script type="text/javascript" src="/lmc/common/lmc.js"></script>
</head>
<body class="BGcolorNoMargins">
<jsp:include page="../common/headerhelpclose.jsp?helpFileName=/configuration/configuration.htm" flush="true"/>
<%@ include file="../common/mainNavMenuConfiguration.jsp" %>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td style="background-color: rgb(0,0,0);" height=5></td></tr>
<tr><td height=15></td></tr>
</table>
<!-- sub-navigation of the configuration area -->
<table border=0 cellspacing=0 cellpadding=4 class="subNavBox">
<tr>
<td class="subNavLink"><a href="licenseFiles.jsp" class="subNavigation"><COMMON:DisplayInternationalizedText text="License Files"/></a></td>
<td class="subNavLink"><a href="fileLocations.jsp" class="subNavigation"><COMMON:DisplayInternationalizedText text="File Locations"/></a></td>
<td class="subNavLink"><a href="thresholdOptions.jsp" class="subNavigation"><COMMON:DisplayInternationalizedText text="Thresholds"/></a></td>
</tr>
</table>
<a name="skipNav" id="skipNav"></a>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Change thresholds"/></p></td></tr>
</table>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="changeThresholds"/></p>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="usageLogFile"/></p>
<form name="changeThresholds" action="/lmc/configuration/changeThresholds" method="POST">
<table border=0 cellspacing=1 cellpadding=3>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="License usage warning level (%)"/>:</td>
<td><input type="text" name="thresholdLicenseUsageWarning" size=5 value="<CONFIGURATION:DisplayLicenseUsageWarningThreshold/>"></td>
<td class="validationErrorMessage"><COMMON:DisplayValidationError name="thresholdLicenseUsageWarning"/></td>
</tr>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="License usage critical level (%)"/>:</td>
<td><input type="text" name="thresholdLicenseUsageCritical" size=5 value="<CONFIGURATION:DisplayLicenseUsageCriticalThreshold/>"></td>
<td class="validationErrorMessage"><COMMON:DisplayValidationError name="thresholdLicenseUsageCritical"/></td>
</tr>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Subscription date warning (days)"/>:</td>
<td><input type="text" name="thresholdVersionDateWarning" size=5 value="<CONFIGURATION:DisplayVersionDateWarningThreshold/>"></td>
<td class="validationErrorMessage"><COMMON:DisplayValidationError name="thresholdVersionDateWarning"/></td>
</tr>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Subscription date critical (days)"/>:</td>
<td><input type="text" name="thresholdVersionDateCritical" size=5 value="<CONFIGURATION:DisplayVersionDateCriticalThreshold/>"></td>
<td class="validationErrorMessage"><COMMON:DisplayValidationError name="thresholdVersionDateCritical"/></td>
</tr>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Expiration date warning (days)"/>:</td>
<td><input type="text" name="thresholdExpirationDateWarning" size=5 value="<CONFIGURATION:DisplayExpirationDateWarningThreshold/>"></td>
<td class="validationErrorMessage"><COMMON:DisplayValidationError name="thresholdExpirationDateWarning"/></td>
</tr>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Expiration date critical (days)"/>:</td>
<td><input type="text" name="thresholdExpirationDateCritical" size=5 value="<CONFIGURATION:DisplayExpirationDateCriticalThreshold/>"></td>
<td class="validationErrorMessage"><COMMON:DisplayValidationError name="thresholdExpirationDateCritical"/></td>
</tr>
</table>
<p><input type="submit" value="<COMMON:DisplayInternationalizedText text="Save"/>">
<a href="thresholdOptions.jsp" class="action"><COMMON:DisplayInternationalizedText text="Cancel"/></a></p>
</form>
</body>
</html>
