package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.LmcServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HttpServlet base for all historical usage servlets.
 * Checks that user has accessHistoricalUsage permission and calls super.service() only
 * if true. Otherwise, it logs a security event and sends a 401 error.
 *
 */

abstract class LmcHistoricalUsageServlet extends LmcServlet
{

   //----------------------------------------------------------------------
   //                              Public Methods
   //----------------------------------------------------------------------

   protected final void service( HttpServletRequest request,
   								 HttpServletResponse response
   								 )
                         throws ServletException, IOException
   {
   	  // The check runs before super.service, so no doGet or doPost in a subclass runs for a user
   	  // without the permission. service is final, so a subclass cannot override it and skip the
   	  // check.
   	  if( !userHasHistoricalUsagePermission( request ) )
   	  {
         logSecurityEvent( this, "service()", "User " +
                             getUserId( request ) +
                             " attempted unauthorized access" );
         response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "LMC");
         return;
      }

      super.service( request, response );
   }//end method service

 }//end class LmcHistoricalUsageServlet
