<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/historicalusage.tld" prefix="HISTORICAL" %>
<HISTORICAL:EnforceHistoricalUsagePermission/>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Historical Usage"/> : <COMMON:DisplayInternationalizedText text="Unique Named User List"/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayUserId/></title>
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
<a name="skipNav" id="skipNav"></a>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr>
<td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Unique Named User List"/></p></td>
</tr>
</table>
<!-- messages of GenerateNamedUserList's checks; the run's own errors come with the table below -->
<p class="validationErrorMessage">
<COMMON:DisplayValidationError name="LMC.logFilesList"/>
<COMMON:DisplayValidationError name="featureName"/>
</p>
<HISTORICAL:DisplayUsageLogUniqueNamedUsersReportTable
  table="<table border=1 cellspacing=0 cellpadding=3 width=300>"
  th1Attributes="<tr><th align='left'>"
  trEven="<tr class='lmcData' style='background-color: #eeeeee;'>"
  trOdd="<tr class='lmcData'>"
  sortArrowUp="&nbsp;&uarr;"
  sortArrowDown="&nbsp;&darr;"
/>
<!-- the list as a CSV file -->
<form name="spoolNamedUserList" action="/lmc/eltetra/spoolCsvFile" method="POST">
<p><HISTORICAL:DisplayNamedUserListFileLink formName="spoolNamedUserList"/></p>
</form>
</body>
</html>
