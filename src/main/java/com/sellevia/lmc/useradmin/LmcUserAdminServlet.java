/*
 * User-administration servlets extend this base, whose final service method checks the user-admin
 * permission before any request handling. A denied request is logged as a security event with the
 * user id and answered with 401, and it is never dispatched. Otherwise super.service routes it as
 * usual. The nested LMCLock keeps one instance, created when the class initializes and handed out
 * by getInstance.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.LmcServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

abstract class LmcUserAdminServlet extends LmcServlet
{
    final static class LMCLock
    {
        private LMCLock()
        {
        }

        static LMCLock getInstance()
        {
            System.out.println("*** LMCLock.getInstance ***");

            if (instance == null)
            {
                System.out.println("*** LMCLock instance == null ***");

                instance = new LMCLock();

                System.out.println("*** LMCLock instance == " + instance);
            }

            return instance;
        }

        /**
         * Initialized eagerly, so getInstance creates a new object only if this package-visible
         * field has been set to null.
         */
        static LMCLock instance = new LMCLock();
    }

    protected final void service(HttpServletRequest aRequest, HttpServletResponse aResponse)
                                                                 throws ServletException, IOException
    {
        if (super.userHasUserAdminPermission(aRequest) == false)
        {
            super.logSecurityEvent(this, "service()",
                                   "User " + super.getUserId(aRequest) +
                                   " attempted unauthorized access");

            // An IOException from sendError propagates to the container, and the return below is
            // then not reached.
            aResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED, "LMC");

            return;
        }
        
        super.service(aRequest, aResponse);
    }
}
