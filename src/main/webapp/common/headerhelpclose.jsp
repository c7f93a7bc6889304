<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<!-- header: console name, user, host, Help (the page named by helpFileName under /lmc/help) and Close -->
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr valign="middle">
<td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Citrix License Management Console"/></p></td>
<td align="right"><p><COMMON:DisplayUserId/> - <COMMON:DisplayHostname/> |
<a href="/lmc/help${param.helpFileName}" target="_help" class="action"><COMMON:DisplayInternationalizedText text="Help"/></a> |
<a href="javascript:window.close()" class="action"><COMMON:DisplayInternationalizedText text="Close"/></a></p></td>
</tr>
</table>
