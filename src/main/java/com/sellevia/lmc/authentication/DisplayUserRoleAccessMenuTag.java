/*
 * JSP tag handler that builds the navigation menu from link templates set as tag attributes.
 * doStartTag checks four permissions through the parent class, appends each granted link after
 * replacing its delimited message key with the user message, and counts each denied one. It then
 * adds the access-only link, the unauthorized link or padding empty links, and prints the whole
 * buffer at once, logging any exception instead of failing the page.
 */
package com.sellevia.lmc.authentication;

import com.sellevia.lmc.LmcNoBodyTag;

/**
 * Constructs and prints the navigation menu in the top of the
 * reports pages based on the role(s) of the logged in user. If
 * the user has no LMC access role, the unauthorized user link
 * will be displayed.
 */
public final class DisplayUserRoleAccessMenuTag extends LmcNoBodyTag implements AuthenticationConstants {

    /**
     * Link templates from tag attributes; each permission, access and unauthorized link must
     * contain a message key between two delimiters, since internationalizeAttributeString fails
     * without one.
     */
    private String currentUsageLink = null;
    private String historicalUsageLink = null;
    private String configurationLink = null;
    private String userAdminLink = null;
    private String lmcAccessLink = null;
    private String unauthorizedUserLink = null;
    private String emptyLink = null;
    /**
     * Must be set before doStartTag, because String.indexOf throws NullPointerException on a null
     * argument, and it is treated as one character wide when the key is cut out.
     */
    private String internationalizationDelimitChar = null;
    /**
     * Number of the four permission links not granted in the current call, from 0 to 4.
     */
    private int emptyRow = 0;
    private StringBuffer buffer = null;
    private static final boolean PRINT_DEBUG_MESSAGES = false;

    public int doStartTag() {
        try {
            super.setHeaders();
            // Reset on each call because the container may reuse a tag instance; a count left over
            // would add extra padding.
            emptyRow = 0;
            this.buffer = new StringBuffer();
            // Each denied permission adds one to emptyRow in place of its link, so the later
            // padding keeps the menu at four entries.
            if (super.userHasCurrentUsagePermission()) buffer.append(internationalizeAttributeString(getCurrentUsageLink())); else emptyRow++;
            if (super.userHasHistoricalUsagePermission()) buffer.append(internationalizeAttributeString(getHistoricalUsageLink())); else emptyRow++;
            if (super.userHasConfigurationPermission()) buffer.append(internationalizeAttributeString(getConfigurationLink())); else emptyRow++;
            if (super.userHasUserAdminPermission()) buffer.append(internationalizeAttributeString(getUserAdminLink())); else emptyRow++;
            // Taken only when none of the four permissions is granted but LMC access is: the
            // access link plus three empty links gives four entries. The single & evaluates both
            // sides, so the access check runs even when emptyRow is below 4.
            if (super.userHasLmcAccessPermission() & (emptyRow == 4)) {
                buffer.append(internationalizeAttributeString(getLmcAccessLink()));
                buffer.append(getEmptyLink());
                buffer.append(getEmptyLink());
                buffer.append(getEmptyLink());
            } else if (!super.userHasLmcAccessPermission()) {
                buffer.append(internationalizeAttributeString(getUnauthorizedUserLink()));
                buffer.append(getEmptyLink());
                buffer.append(getEmptyLink());
                buffer.append(getEmptyLink());
            } else for (int i = 0; i < emptyRow; i++) buffer.append(getEmptyLink());
            // Printed once after the buffer is complete, so an exception while building, such as a
            // template without delimiters, prints no part of the menu.
            pageContext.getOut().print(buffer.toString());
        } catch (Exception e) {
            super.logException(this, DO_START_TAG, e);
        }
        return (SKIP_BODY);
    }

    /**
     * Place attribute String in the format "leadingNavigationString[blah]trailingNavigationString";
     * the key between the delimiters is replaced by its user message.
     */
    private String internationalizeAttributeString(String attributeString) {
        String leadingNavigationString = null;
        String internationalizationDeimiter = null;
        String trailingNavigationString = null;
        int index1 = -1;
        int index2 = -1;

        // Example with delimiter "#" and "<a href=x>#menu1#</a>": index1 is 10 and index2 is 16,
        // so leading is "<a href=x>", the delimited part "#menu1#", the key "menu1" and trailing
        // "</a>".
        index1 = attributeString.indexOf(getInternationalizationDelimitChar());
        if (index1 > -1) leadingNavigationString = attributeString.substring(0, index1);
        // The second search starts one past the first delimiter so it cannot find the same one
        // again.
        index2 = attributeString.indexOf(getInternationalizationDelimitChar(), (index1 + 1));
        if (index2 > -1) trailingNavigationString = attributeString.substring((index2 + 1));
        if ((index1 > -1) & (index2 > -1)) internationalizationDeimiter = attributeString.substring(index1, (index2 + 1));

        // With fewer than two delimiters the delimited part is still null here and this line
        // throws NullPointerException, which doStartTag catches and logs.
        String internationalizationMessageKey = internationalizationDeimiter.substring(1, (internationalizationDeimiter.length() - 1));
        // The key is resolved through the parent class's user messages, and the message replaces
        // the key and both delimiters in the returned string.
        String internationalizationMessage = super.getUserMessage(internationalizationMessageKey);
        return new StringBuffer().append(leadingNavigationString).append(internationalizationMessage).append(trailingNavigationString).toString();
    }

    public void setCurrentUsageLink(String link) {
        currentUsageLink = link;
    }

    public String getCurrentUsageLink() {
        return currentUsageLink;
    }

    public void setHistoricalUsageLink(String link) {
        historicalUsageLink = link;
    }

    public String getHistoricalUsageLink() {
        return historicalUsageLink;
    }

    public void setConfigurationLink(String link) {
        configurationLink = link;
    }

    public String getConfigurationLink() {
        return configurationLink;
    }

    public void setUserAdminLink(String link) {
        userAdminLink = link;
    }

    public String getUserAdminLink() {
        return userAdminLink;
    }

    public void setLmcAccessLink(String link) {
        lmcAccessLink = link;
    }

    public String getLmcAccessLink() {
        return lmcAccessLink;
    }

    public void setUnauthorizedUserLink(String link) {
        unauthorizedUserLink = link;
    }

    public String getUnauthorizedUserLink() {
        return unauthorizedUserLink;
    }

    /**
     * Empty-slot markup is appended as it is, without message lookup; if never set,
     * StringBuffer.append writes the text "null" for each slot.
     */
    public void setEmptyLink(String link) {
        this.emptyLink = link;
    }

    public String getEmptyLink() {
        return emptyLink;
    }

    public void setInternationalizationDelimitChar(String token) {
        this.internationalizationDelimitChar = token;
    }

    public String getInternationalizationDelimitChar() {
        return internationalizationDelimitChar;
    }
}
