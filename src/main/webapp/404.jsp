<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<% response.setStatus(HttpServletResponse.SC_NOT_FOUND); %>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Page Not Found"/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/></title>
<link rel=stylesheet type="text/css" href="/lmc/lmc.css">
</head>
<body class="BGcolorNoMargins">
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Page Not Found"/> (404)</p></td></tr>
<tr><td style="background-color: rgb(0,0,0);" height=5></td></tr>
<tr><td height=15></td></tr>
<tr><td><p><a href="/lmc/index.jsp" class="action"><COMMON:DisplayInternationalizedText text="Citrix License Management Console"/></a></p></td></tr>
</table>
</body>
</html>
