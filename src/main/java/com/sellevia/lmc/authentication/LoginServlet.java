package com.sellevia.lmc.authentication;

import com.sellevia.lmc.LmcServlet;
import com.sellevia.lmc.utilities.InputValidator;
import com.sellevia.lmc.utilities.User;
import com.sellevia.lmc.utilities.UserDbParser;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This Login Servlet will read in the User information from the
 * specified user database file and perform basic authentication.
 */
public final class LoginServlet extends LmcServlet implements AuthenticationConstants {

    private UserDbParser parser = null;
    private String loginPage = null;
    private static final boolean PRINT_DEBUG_MESSAGES = false;

    /*
     * Pull the username and password from the submitted HTTP POST
     * request and compare the result to the User database.
     */
    private boolean authenticate (HttpServletRequest request) {
        String username = null;
        String password = null;
        User user = null;
        try {
            username = request.getParameter(USERNAME);
            password = request.getParameter(PASSWORD);
            // The user database is parsed on every login attempt, before the lookup. The parser is
            // shared by all requests, so one parse at a time, each with its own lookup.
            synchronized (parser) {
                parser.parse();
                user = parser.getUser(username);
            }
            if (user == null) {
                // An unknown user and a wrong password both get auth0003, so the reply does not
                // show which of the two failed.
                super.setValidationError(request, "login", super.getUserMessage("auth0003", request));
                return false;
            }
            if (!user.authenticate(password)) {
                super.setValidationError(request, "login", super.getUserMessage("auth0003", request));
                return false;
            }
            // The session is replaced before the user is stored, so the authenticated user only
            // ever lives in a session with a new id.
            renewSession(request);
            // The session times out after the web application's configured inactivity period.
            request.getSession().setMaxInactiveInterval(request.getServletContext().getSessionTimeout() * 60);
            super.setSessionValue(USER, user, request);
            super.logEvent(this, "authenticate()", new StringBuffer().append("User \"").append(user.getId()).append("\" authenticated").toString(), 6);
            return true;
        } catch (Exception e) {
            super.logException(this, "authenticate()", e);
        }
        return false;
    }

    /*
     * Replace the current session with a new one, carrying its attributes over.
     */
    private void renewSession(HttpServletRequest request) {
        HttpSession oldSession = request.getSession(false);
        // With no existing session there is nothing to carry over. getSession() then creates one
        // when the user is stored.
        if (oldSession == null) return;
        Map attributes = new HashMap();
        Enumeration names = oldSession.getAttributeNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            // Attributes are copied out before invalidate(), because invalidate() drops them and
            // reading an invalidated session throws IllegalStateException.
            attributes.put(name, oldSession.getAttribute(name));
        }
        oldSession.invalidate();
        HttpSession newSession = request.getSession(true);
        for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            newSession.setAttribute((String) entry.getKey(), entry.getValue());
        }
    }

    /**
     * GET requests are logged as a security event and forwarded to the 404 page.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        try {
            // Login is accepted only by POST. Any GET is recorded and answered with the 404 page.
            super.logSecurityEvent(this, "doGet()", new StringBuffer().append("called by: ").append(getUserId(request)).toString());
            super.forward(request, response, FOUR_OH_FOUR_PAGE_NAME);
        } catch (Exception e) {
            super.logException(this, "doGet()", e);
        }
    }

    /**
     * Validate input, authenticate then forward to index.jsp;
     * on failure forward back to the login page.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) {
        try {
            // Presence is checked before authentication, so an empty form never triggers a parse
            // of the user database.
            if (!validateUserInput(request)) {
                super.forward(request, response, loginPage);
                return;
            }
            if (!authenticate(request)) {
                super.forward(request, response, loginPage);
                return;
            }
            super.forward(request, response, "index.jsp");
        } catch (Exception e) {
            super.logException(this, "doPost()", e);
        }
    }

    /**
     * The init() method is called once during the Servlet's
     * life cycle.
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        String user_database_file = null;
        String login_page = null;
        try {
            user_database_file = super.getEnvironmentPath(USER_DATABASE_FILE);
            // When this happens, parser stays null, so every later login attempt fails through
            // authenticate's catch.
            if ( (user_database_file == null) || user_database_file.equals("")) {
                super.logError(this, "init()", "FAILURE: env-entry \"userDatabaseFile\" undefined in web.xml");
                return;
            }
            parser = new UserDbParser(user_database_file);
            login_page = config.getInitParameter("loginPage");
            // The string "null" is handled the same as an absent init parameter.
            if ((login_page == null) || login_page.equals(NULL)) loginPage = "login.jsp";
            else loginPage = login_page;
        } catch (Exception e) {
            super.logException(this, "init()", e);
        }
    }

    /**
     * Checks that username and password are present in the request.
     */
    private boolean validateUserInput(HttpServletRequest request) {
        try {
            // Username is checked first, so a request missing both fields reports only auth0001.
            if (!InputValidator.parameterIsPresent(request, USERNAME)) {
                super.setValidationError(request, "login", super.getUserMessage("auth0001", request));
                return false;
            } else if (!InputValidator.parameterIsPresent(request, PASSWORD)) {
                super.setValidationError(request, "login", super.getUserMessage("auth0002", request));
                return false;
            } else return true;
        } catch (Exception e) {
            super.logException(this, "validateUserInput()", e);
            return false;
        }
    }
}
