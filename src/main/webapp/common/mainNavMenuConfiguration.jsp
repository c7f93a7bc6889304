<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<!-- main navigation table (static include from a page one folder below the root) -->
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr valign="middle" align="center">
<COMMON:DisplayBodyIfAuthorized roleName="lmc-current-usage-role" altHtml="<td width=0></td>">
<td width=140 class="navTabLink" background="../assets/images/tab_bg.gif">
<p>
<a href="../current_usage/currentUsage.jsp" class="navigation">
<COMMON:DisplayInternationalizedText text="Current Usage"/>
</a>
</p>
</td>
<td width=3 background="../assets/images/tab_divider.gif"></td>
</COMMON:DisplayBodyIfAuthorized>
<COMMON:DisplayBodyIfAuthorized roleName="lmc-historical-usage-role" altHtml="<td width=0></td>">
<td width=140 class="navTabLink" background="../assets/images/tab_bg.gif">
<p>
<a href="../eltetra/productReports.jsp" class="navigation">
<COMMON:DisplayInternationalizedText text="Historical Usage"/>
</a>
</p>
</td>
<td width=3 background="../assets/images/tab_divider.gif"></td>
</COMMON:DisplayBodyIfAuthorized>
<COMMON:DisplayBodyIfAuthorized roleName="lmc-configuration-role" altHtml="<td width=0></td>">
<td width=140 class="navTabCurrent" background="../assets/images/tab_bg_current.gif">
<p>
<img src="../assets/images/gray_arrow.gif" alt="Selected">&nbsp;
<COMMON:DisplayInternationalizedText text="Configuration"/>
</p>
</td>
<td width=3 background="../assets/images/tab_divider.gif"></td>
</COMMON:DisplayBodyIfAuthorized>
<COMMON:DisplayBodyIfAuthorized roleName="lmc-user-admin-role" altHtml="<td width=0></td>">
<td width=140 class="navTabLink" background="../assets/images/tab_bg.gif">
<p>
<a href="../useradmin/userAccess.jsp" class="navigation">
<COMMON:DisplayInternationalizedText text="User Administration"/>
</a>
</p>
</td>
<td width=3 background="../assets/images/tab_divider.gif"></td>
</COMMON:DisplayBodyIfAuthorized>
<td><p>&nbsp;<br>&nbsp;</p></td>
</tr>
</table>
