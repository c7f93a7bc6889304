package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.LmcNoBodyTag;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * LmcHistoricalUsageNoBodyTag is the base from which all tags without a body are extended
 * for historical usage reports.
 * doStartTag sets the headers, calls the method userHasHistoricalUsagePermission in
 * LmcNoBodyTag and, if permitted, calls insertContentHere.
 *
 */
abstract class LmcHistoricalUsageNoBodyTag extends LmcNoBodyTag
{

   //----------------------------------------------------------------------
   //                          Public Methods
   //----------------------------------------------------------------------

   public final int doStartTag()
   {
   	  // Headers are set before the check, so they are also present on a 401.
   	  setHeaders();
   	  if( !userHasHistoricalUsagePermission() )
   	  {
         logSecurityEvent( this, "doStartTag()", "User " +
                             getUserId( (HttpServletRequest) pageContext.getRequest() ) +
                             " attempted unauthorized access to page " +
                             ( (HttpServletRequest) pageContext.getRequest() ).
                                                                     getRequestURL() );

         try
         {
            ( (HttpServletResponse) pageContext.getResponse() ).
            		                             sendError(HttpServletResponse.SC_UNAUTHORIZED, "LMC");
         }
         catch( Exception e )
         {
            logException( this, "doStartTag()", e );
         }
   	  }
   	  else
   	  {
   	  	// Content is written only when the permission check passes. The denied path writes nothing
   	  	// of its own apart from the error.
   	  	insertContentHere();
   	  }
      return SKIP_BODY;
   }//end method doStartTag



   //----------------------------------------------------------------------
   //                         Abstract Methods
   //----------------------------------------------------------------------

   abstract void insertContentHere();



   //----------------------------------------------------------------------
   //                          Protected Methods
   //----------------------------------------------------------------------

   /**
    * Gets the directory as selected by the user for searching usage logs.
    *
    * @return               The directory as selected by the user for searching
    * 					                       usage logs
    */

   protected final File getUsageLogFilesDirectorySelection()
   {
      // Null is returned when neither the session nor the options file yields a path, and also
      // when an exception is caught before retVal is set. Callers must handle null.
      File retVal = null;
      String optionFileName = null;
      String rptLog = null;

      try
      {
          //first loading it from the session.
          Object usageLogfilesDirectorySelection =
          		 getSessionValue( HistoricalUsageConstants.USAGE_LOGFILES_DIRECTORY_SELECTION );
          // A selection stored in the session takes priority over the options file. Nothing here
          // checks that the directory exists.
          if( usageLogfilesDirectorySelection != null )
          {
          		// The session value must be a String. Any other type throws ClassCastException,
          		// which is caught below and leaves the result null.
          		retVal = new File( (String) usageLogfilesDirectorySelection );
          		return retVal;
          }

          //if it's not in session, then we dig it out of the configuration.
          optionFileName = getPropertyValue( "optionsFileName" );

          if( ( optionFileName  == null ) ||
                 optionFileName.equals("") )
          {
              // The message is printed into the page at the point where the tag renders, and then
              // null is returned.
              pageContext.getOut().print( getUserMessage("config0012") );
              return null;
          }

            rptLog = parseOptionFileValue( optionFileName, "REPORTLOG" );

          if( ( rptLog == null ) || rptLog.equals("") )
          {
              pageContext.getOut().print( getUserMessage("config0012") );
              return null;
          }
          else
          //can trim the optional parts of the line off (+, ", ")
          {
              // The order matters: the leading "+" is stripped first, then the quotes, and at most
              // one character at each end. Example: +"logs/rl" becomes logs/rl.
              if( rptLog.startsWith("+") )
              {
                  rptLog = rptLog.substring( "+".length(), rptLog.length() );
              }

              if( rptLog.startsWith("\"") )
              {
                  rptLog = rptLog.substring( 1, rptLog.length() );
              }

              if( rptLog.endsWith("\"") )
              {
                  rptLog = rptLog.substring( 0, rptLog.length() - 1 );
              }

            retVal = new File( rptLog );
            // The result is the folder holding the REPORTLOG file, so "logs/rl" gives "logs". A
            // bare file name with no directory part gives null.
            retVal = retVal.getParentFile();
          }
      }
      catch( Exception e )
      {
         logException( this, "getUsageLogFilesDirectorySelection()", e );
	  }


      return retVal;
   }//end method getUsageLogFilesDirectorySelection

}//end class LmcHistoricalUsageNoBodyTag
