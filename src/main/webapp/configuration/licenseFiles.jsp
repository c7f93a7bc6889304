<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/configuration.tld" prefix="CONFIGURATION" %>
<CONFIGURATION:EnforceConfigurationPermission/>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Configuration"/> : <COMMON:DisplayInternationalizedText text="License Files"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayUserId/></title>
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
<td class="subNavCurrent"><COMMON:DisplayInternationalizedText text="License Files"/></td>
<td class="subNavLink"><a href="fileLocations.jsp" class="subNavigation"><COMMON:DisplayInternationalizedText text="File Locations"/></a></td>
<td class="subNavLink"><a href="thresholdOptions.jsp" class="subNavigation"><COMMON:DisplayInternationalizedText text="Thresholds"/></a></td>
</tr>
</table>
<a name="skipNav" id="skipNav"></a>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="License Files"/></p></td></tr>
</table>
<p class="lmcData"><CONFIGURATION:DisplayLicenseFileUploadSuccessMessage/></p>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="validateReRead"/></p>
<p><span class="lmcLabel"><COMMON:DisplayInternationalizedText text="License files folder"/>:</span> <span class="lmcData"><CONFIGURATION:DisplayLicenseFilesFolder/></span></p>
<CONFIGURATION:DisplayLicenseFilesFolderTable
  table="<table border=0 cellspacing=1 cellpadding=3 width=500><tr>"
  th1Attributes="<th align='left' class='sortable'>"
  th2Attributes="<th align='left' class='sortable'>"
  trOdd="<tr>"
  trEven="<tr class='subNavBox'>"
/>
<br>
<p><a href="uploadLicenseFile.jsp" class="action"><COMMON:DisplayInternationalizedText text="Upload a license file"/></a>
 | <a href="<CONFIGURATION:DisplayCitrixDownloadLink/>" target="_blank" class="action"><COMMON:DisplayInternationalizedText text="Get license files"/></a></p>
<form name="reReadLicenseServer" action="/lmc/configuration/reReadLicenseServer" method="POST">
<input type="hidden" name="identifier" value="licenseFiles">
<p><input type="submit" value="<COMMON:DisplayInternationalizedText text="Re-read License Files"/>"></p>
</form>
</body>
</html>
