<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/configuration.tld" prefix="CONFIGURATION" %>
<CONFIGURATION:EnforceConfigurationPermission/>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Configuration"/> : <COMMON:DisplayInternationalizedText text="Thresholds"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayUserId/></title>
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
<td class="subNavCurrent"><COMMON:DisplayInternationalizedText text="Thresholds"/></td>
</tr>
</table>
<a name="skipNav" id="skipNav"></a>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Thresholds"/></p></td></tr>
</table>
<table border=0 cellspacing=1 cellpadding=3>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="License usage warning level (%)"/>:</td>
<td class="lmcData"><CONFIGURATION:DisplayLicenseUsageWarningThreshold/></td>
</tr>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="License usage critical level (%)"/>:</td>
<td class="lmcData"><CONFIGURATION:DisplayLicenseUsageCriticalThreshold/></td>
</tr>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Subscription date warning (days)"/>:</td>
<td class="lmcData"><CONFIGURATION:DisplayVersionDateWarningThreshold/></td>
</tr>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Subscription date critical (days)"/>:</td>
<td class="lmcData"><CONFIGURATION:DisplayVersionDateCriticalThreshold/></td>
</tr>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Expiration date warning (days)"/>:</td>
<td class="lmcData"><CONFIGURATION:DisplayExpirationDateWarningThreshold/></td>
</tr>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Expiration date critical (days)"/>:</td>
<td class="lmcData"><CONFIGURATION:DisplayExpirationDateCriticalThreshold/></td>
</tr>
</table>
<p><a href="changeThresholds.jsp" class="action"><COMMON:DisplayInternationalizedText text="Change thresholds"/></a></p>
</body>
</html>
