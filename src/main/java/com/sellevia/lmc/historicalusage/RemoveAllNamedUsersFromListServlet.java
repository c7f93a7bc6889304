package com.sellevia.lmc.historicalusage;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Removes all users from the temporary list of named users.
 *
 */
public final class RemoveAllNamedUsersFromListServlet
	extends LmcHistoricalUsageServlet
{

   //----------------------------------------------------------------------
   //                   DEBUG AND DEVELOPER FINDABILITY
   //----------------------------------------------------------------------

	private static final boolean PRINT_DEBUG_MESSAGES = false;


   //----------------------------------------------------------------------
   //                          Member Variables
   //----------------------------------------------------------------------

   private String successPage = null;
   private String failurePage = null;


   //----------------------------------------------------------------------
   //                          Public Methods
   //----------------------------------------------------------------------

   protected void doGet( HttpServletRequest  request,
                         HttpServletResponse response
                         )
   {
   	  try
   	  {
         // GET is never served. The call is recorded as a security event and forwarded to
         // /404.jsp, and only POST changes the session.
         logSecurityEvent( this, "doGet()", "called by: " +
                             getUserId( request ) );
         forward( request, response, "/404.jsp" );
      }
      catch( Exception e )
      {
      	logException( this, "doGet()", e );
      }
   }//end method doGet


   protected void doPost( HttpServletRequest  request,
                          HttpServletResponse response
                          )
   {
      try
      {
            //clear the temporary named user list from the session.
            removeSessionValue( HistoricalUsageConstants.NAMED_USER_LIST_TEMP, request );

            //send the user to the success page
            forward( request, response, successPage );
      }
      catch( Exception e )
      {
         logException( this, "doPost()", e );
      }
   }//end method doPost



   //----------------------------------------------------------------------
   //                         initialization
   //----------------------------------------------------------------------

   public void init( ServletConfig config ) throws ServletException
   {
   	  super.init( config );

      String param = null;

      try
      {
         //make sure we have the name of a success page
	      param = config.getInitParameter( "successPage" );
	      // An init parameter with the literal text "null" is treated like a missing one and falls
	      // back to editNamedUsers.jsp. If an exception is thrown before the assignment, the field
	      // stays null.
	      if( ( param != null ) && ( !param.equals( "null" ) ) )
	      {
	         successPage = param;
	      }
	      else
	      {
	         successPage = "editNamedUsers.jsp";
	      }

         //make sure we have the name of a failure page
	      param = config.getInitParameter( "failurePage" );
	      if( ( param != null ) && ( !param.equals( "null" ) ) )
	      {
	         failurePage = param;
	      }
	      else
	      {
	         failurePage = "editNamedUsers.jsp";
	      }
      }
      catch( Exception e )
      {
         logException( this, "init()", e );
      }

   }//end method init

}//end class RemoveAllNamedUsersFromListServlet
