<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/locale.tld" prefix="LOCALE" %>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Log In"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/></title>
<link rel=stylesheet type="text/css" href="/lmc/lmc.css">
</head>
<body class="BGcolorNoMargins">
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr>
<td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Citrix License Management Console"/></p></td>
<td align="right"><p><COMMON:DisplayHostname/></p></td>
</tr>
<tr><td colspan=2 style="background-color: rgb(0,0,0);" height=5></td></tr>
<tr><td colspan=2 height=15></td></tr>
</table>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr valign="top">
<td>
<form name="login" action="/lmc/login" method="POST">
<table border=0 cellspacing=1 cellpadding=3>
<tr><td colspan=2><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Log In"/></p></td></tr>
<tr><td colspan=2 class="validationErrorMessage"><COMMON:DisplayValidationError name="login" textIfValid="&nbsp;"/></td></tr>
<tr><td class="lmcLabel"><label for="username"><COMMON:DisplayInternationalizedText text="Username"/></label></td><td><input type="text" id="username" name="username" size=30></td></tr>
<tr><td class="lmcLabel"><label for="password"><COMMON:DisplayInternationalizedText text="Password"/></label></td><td><input type="password" id="password" name="password" size=30></td></tr>
<tr><td>&nbsp;</td><td><input type="submit" value="<COMMON:DisplayInternationalizedText text="Log In"/>"></td></tr>
</table>
</form>
</td>
<td align="right">
<%@ include file="languageSelectionLoginData.jsp" %>
</td>
</tr>
</table>
</body>
</html>
