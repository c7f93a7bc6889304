/*
 * Accepts a new usage-log directory from a posted form and checks it on the server's file system:
 * it must exist, be a directory and be readable. On success the directory is stored in the session
 * under LMC.usageLogfilesDirectorySelection. init reads the success and failure pages once. doPost
 * restores backslashes and then calls testProposedDirectory, which sets a localized validation
 * error on the request and returns false at the first failed check. GET requests are only logged
 * and sent to the 404 page.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.InputValidator;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is the servlet that handles the changing of the usage log directory in LMC.<p>
 *
 */
public final class ChangeUsageLogDirectoryServlet extends LmcHistoricalUsageServlet {
    private static final boolean PRINT_DEBUG_MESSAGES = false;
    /**
     * Forward targets set by init from init parameters; they stay null until init has run, and
     * doPost relies on them.
     */
    private String successPage = null;
    private String failurePage = null;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        try {
            // GET cannot change the directory: the call is recorded as a security event with the
            // caller's id and answered with the 404 page.
            super.logSecurityEvent(this,"doGet()", "called by: " + getUserId(request));

            super.forward(request, response, "/404.jsp");
        } catch (Exception e) {
            logException(this, "doGet()", e);
        }
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) {
        String directory = null;
        char [] directoryChar = null;
        // Every occurrence of this character in the submitted value becomes a backslash before
        // validation, so the path is checked and stored with backslash separators.
        char NULL_BYTE_REPLACEMENT = 0xA5;

        try {
            directoryChar = request.getParameter("newUsageLogDirectory").toCharArray();
            for(int i=0; i <directoryChar.length; i++) {
                if(directoryChar[i] == NULL_BYTE_REPLACEMENT) {
                    directoryChar[i] = '\\';
                }
            }
            directory = new String(directoryChar);
            
            // testProposedDirectory has already set the validation error on the request, so the
            // failure page can show it; the session value is left unchanged.
            if(!testProposedDirectory(directory, request)) {
                super.forward(request, response, failurePage);

                return;
            }

            super.setSessionValue("LMC.usageLogfilesDirectorySelection", directory, request);

            super.forward(request, response, successPage);
        } catch (Exception e) {
            logException(this, "doPost()", e);
        }
    }

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        String redirectPage = null, redirectFailurePage = null;

        try {
            redirectPage = config.getInitParameter("successPage");
            // A missing parameter and the literal text "null" both select the default page.
            if (redirectPage == null || redirectPage.equals("null")) {
                successPage = "addUsageLogs.jsp";
            } else {
                successPage = redirectPage;
            }
            redirectFailurePage = config.getInitParameter("failurePage");
            if (redirectFailurePage == null || redirectFailurePage.equals("null")) {
                failurePage = "addUsageLogs.jsp";
            } else {
                failurePage = redirectFailurePage;
            }
        } catch (Exception e) {
            logException(this, "init()", e);
        }
    }
    private boolean testProposedDirectory(String directory, HttpServletRequest request) {
        File file = null;
        String directoryUTF8 = null;

        try {

            // Need to decode usage log directory string, then encode to catch unprintable html entities.
            directoryUTF8 = InputValidator.decodeString(directory, "utf-8");
            // The decoded and re-encoded copy is used only to echo the input in hist0003 messages;
            // every file check uses the unmodified directory.
            directoryUTF8 = InputValidator.encodeString(directoryUTF8);

            if(directory == null || directory.equals("") || directory.equals("null")) {
                super.setValidationError(request, "changeUsageLogDirectory", super.getUserMessage("hist0002", request));
                return false;
            }
            file = new File(directory);
            if(file == null) {
                super.setValidationError(request, "changeUsageLogDirectory", super.getUserMessage("hist0003", directoryUTF8, request));
                return false;
            }
            // Checks go from broadest to narrowest so the user sees the most specific message:
            // missing path (hist0004), not a directory (hist0008), missing parent (hist0004 naming
            // the parent), unreadable (hist0005). These messages show the canonical path, not the
            // typed text.
            if(!file.exists()) {
                super.setValidationError(request, "changeUsageLogDirectory", super.getUserMessage("hist0004", file.getCanonicalPath(), request));
                return false;
            }
            if(!file.isDirectory()) {
                super.setValidationError(request, "changeUsageLogDirectory", super.getUserMessage("hist0008", file.getCanonicalPath(), request));
                return false;
            }

            if ((file.getParentFile() == null) && (!file.exists())) {
                super.setValidationError(request, "changeUsageLogDirectory", super.getUserMessage("hist0004", file.getCanonicalPath(), request));
                return false;
            }
            if((file.getParentFile() != null) && (!file.getParentFile().exists())) {
                super.setValidationError(request, "changeUsageLogDirectory", super.getUserMessage("hist0004", file.getParentFile().getCanonicalPath(), request));
                return false;
            }
            if(!file.canRead()) {
                super.setValidationError(request, "changeUsageLogDirectory", super.getUserMessage("hist0005", file.getCanonicalPath(), request));
                return false;
            }
        } catch (IOException io) {
            // getCanonicalPath can throw IOException; that case is reported as hist0003 with the
            // encoded input instead of a path.
            super.setValidationError(request, "changeUsageLogDirectory", super.getUserMessage("hist0003", directoryUTF8, request));
            return false;
        } catch (Exception e) {
            logException(this, "testProposedDirectory()", e);
            // Any other failure is logged and reaches the user only as the generic common0001
            // message.
            super.setValidationError(request, "changeUsageLogDirectory", super.getUserMessage("common0001", request));
            return false;
        }

        return true;
    }
}
