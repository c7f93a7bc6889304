<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/historicalusage.tld" prefix="HISTORICAL" %>
<HISTORICAL:EnforceHistoricalUsagePermission/>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Historical Usage"/> : <COMMON:DisplayInternationalizedText text="Report Errors"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayUserId/></title>
<link rel=stylesheet type="text/css" href="/lmc/lmc.css">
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
<tr><td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Report Errors"/></p></td></tr>
</table>
<div class="lmcData"><HISTORICAL:DisplayReportErrorMessagesAll/></div>
</body>
</html>
