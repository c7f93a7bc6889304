package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.InputValidator;

import java.util.Enumeration;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Removes the users selected from the temporary list of named users.
 *
 */
public final class RemoveNamedUserFromListServlet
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

      TreeSet namedUserList = null;
      Enumeration allParameterNames = null;

      String[] selectedNamedUsers = null;

      try
      {
         allParameterNames = request.getParameterNames();
         while( allParameterNames.hasMoreElements() )
         {
            allParameterNames.nextElement();
         }
         selectedNamedUsers =
         		request.getParameterValues( HistoricalUsageConstants.NAMED_USER_TO_REMOVE );
         if( selectedNamedUsers != null )
         {
            for( int i=0; i < selectedNamedUsers.length; i++ )
            {
            }
         }

         //get the list of named users out of a session value.
         Object temp = getSessionValue( HistoricalUsageConstants.NAMED_USER_LIST_TEMP, request );
         // The session value must be a TreeSet. Any other type throws ClassCastException, which is
         // caught and logged, and then nothing is forwarded.
         if( temp != null )
         {
             namedUserList = (TreeSet) temp;
         }
         else
         {
             // A missing list is created and stored first, so the rest of the method always has a
             // set to work on. If nothing gets removed, that new set is empty and the size check
             // below takes it out of the session again.
             namedUserList = new TreeSet();
             setSessionValue( HistoricalUsageConstants.NAMED_USER_LIST_TEMP, namedUserList, request );
         }

         //remove each selected user from our list. If there's nothing
         //selected, nothing is removed.
         if( selectedNamedUsers != null )
         {
             for( int i=0; i < selectedNamedUsers.length; i++ )
             {
                 // Names that are not in the set are ignored, and a name sent twice is removed
                 // only once. Matching follows the set's ordering, which for strings is exact and
                 // case-sensitive.
                 namedUserList.remove( selectedNamedUsers[i] );
              }
         }

         //if we ended up with an empty list, then remove them
         if( namedUserList.size() < 1 )
         {
             // An emptied list is removed rather than kept as an empty set. Readers then see null,
             // the same as after RemoveAllNamedUsersFromListServlet.
             removeSessionValue( HistoricalUsageConstants.NAMED_USER_LIST_TEMP, request );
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
	      // The literal text "null" counts as missing, so the default editNamedUsers.jsp is used
	      // instead.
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
         if( InputValidator.parameterIsPresent( request,
                                                HistoricalUsageConstants.NAMED_USER_TO_REMOVE ) )
         {
            return true;
         }
         setValidationError( request,
                             "addNamedUserToList",
                             getUserMessage( "common0001", request ) );
         return false;
      }
      catch( Exception e )
      {
         logException( this, "validateSelections()", e );
         setValidationError( request,
                             "addNamedUserToList",
                             getUserMessage( "common0001", request ) );
         return false;
      }
   }//end method validateSelections

}//end class RemoveNamedUserFromListServlet
