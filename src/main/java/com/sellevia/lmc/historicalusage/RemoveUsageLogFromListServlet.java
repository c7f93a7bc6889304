package com.sellevia.lmc.historicalusage;

import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Takes the usage logs selected for removal from the list of log
 * files for which to generate reports.
 *
 */
public final class RemoveUsageLogFromListServlet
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

      TreeSet usageLogList = null;

      String[] selectedUsageLogs = null;

      try
      {
      	  // A POST with no selectedUsageLogs values goes to the failure page with message
      	  // hist0006. As a result, the removal loop below never sees a null array.
      	  if( !validateSelections( request ) )
      	  {
      	  	 setValidationError( request,
                            	     HistoricalUsageConstants.USAGE_LOGS,
                            	     getUserMessage( "hist0006", request ) );
             forward( request, response, failurePage );
             return;
      	  }

          //get the selected items off the request and remove each of them
          //from our list.
          selectedUsageLogs = request.getParameterValues( HistoricalUsageConstants.SELECTED_USAGE_LOGS );

          //get the list of usage logs out of a session value.
          Object llist = getSessionValue( HistoricalUsageConstants.LOG_FILES_LIST, request );
          if( llist != null )
          {
              // The session value must be a TreeSet. Any other type throws ClassCastException,
              // which is caught and logged, and then nothing is forwarded.
              usageLogList = (TreeSet) llist;
          }
          else
          //there is no list to remove from, so just return
          {
          	  return;
          }

          for( int i=0; i < selectedUsageLogs.length; i++ )
          {
                 // Names that are not in the set are ignored, and a duplicate name in the request
                 // is removed only once.
                 usageLogList.remove( selectedUsageLogs[i] );
          }

          //if we ended up with an empty list, then remove them
          if( usageLogList.size() < 1 )
          {
               // An emptied list is removed from the session instead of being left as an empty
               // set, so readers see null.
               removeSessionValue( HistoricalUsageConstants.LOG_FILES_LIST, request );
          }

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
	      // The literal text "null" counts as missing, and both pages then default to
	      // addUsageLogs.jsp.
	      if( ( param != null ) && ( !param.equals( "null" ) ) )
	      {
	         successPage = param;
	      }
	      else
	      {
	         successPage = "addUsageLogs.jsp";
	      }

         //make sure we have the name of a failure page
	      param = config.getInitParameter( "failurePage" );
	      if( ( param != null ) && ( !param.equals( "null" ) ) )
	      {
	         failurePage = param;
	      }
	      else
	      {
	         failurePage = "addUsageLogs.jsp";
	      }
      }
      catch( Exception e )
      {
         logException( this, "init()", e );
      }

   }//end method init


   //----------------------------------------------------------------------
   //                          Validation Methods
   //----------------------------------------------------------------------

   /**
    * Validate all selections made on the page in the form.
    *
    * @param   request
    *          The http request object.
    * @return  True if all the selections are valid, false otherwise.
    */
   private boolean validateSelections( HttpServletRequest request )
   {
      try
      {
      	String[] actualArray = request.getParameterValues( HistoricalUsageConstants.SELECTED_USAGE_LOGS );

      	// Only the parameter's presence is checked, so a single empty value still passes. A
      	// failure here records a validation error under addUsageLogToList, and the caller then
      	// adds a second one under USAGE_LOGS.
      	return actualArray != null;
      }
      catch( Exception e )
      {
         logException( this, "validateSelections()", e );
         setValidationError( request,
                             "addUsageLogToList",
                             getUserMessage( "common0001", request ) );
         return false;
      }
   }//end method validateSelections

    }//end class RemoveUsageLogFromListServlet
