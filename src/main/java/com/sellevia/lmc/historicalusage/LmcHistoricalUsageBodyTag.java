package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.LmcBodyTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

//--------------------------------------------------------------------------
//                              LmcHistoricalUsageBodyTag
//--------------------------------------------------------------------------

/**
 * The base from which all HTML body tags are extended used for the report historical usage.
 * This is a standard JSP body tag.  The doAfterBody method is abstract, doStartTag sets the
 * headers and calls the method userHasHistoricalUsagePermission in LmcBodyTag.
 *
 */


abstract class LmcHistoricalUsageBodyTag extends LmcBodyTag
{

   //----------------------------------------------------------------------
   //                          Public Methods
   //----------------------------------------------------------------------

   public final int doStartTag()
   {
   	  // Headers go on before the permission check, so whatever setHeaders adds is already in place
   	  // if a 401 is sent.
   	  setHeaders();
   	  if( !userHasHistoricalUsagePermission() )
   	  {
         logSecurityEvent( this, "doStartTag()", "User " +
                             getUserId( (HttpServletRequest) pageContext.getRequest() ) +
                             " attempted unauthorized access to page " +
                             ( (HttpServletRequest) pageContext.getRequest() ).
                                                                     getRequestURL() );

         // A denied user gets 401 with the message "LMC". If sendError throws, for example because
         // the response is already committed, the exception is only logged and the tag still
         // returns SKIP_BODY.
         try
         {
            ( (HttpServletResponse) pageContext.getResponse() ).
            		                             sendError(HttpServletResponse.SC_UNAUTHORIZED, "LMC");
         }
         catch( Exception e )
         {
            logException( this, "doStartTag()", e );
         }
         return SKIP_BODY;
      }

      return EVAL_BODY_BUFFERED;
   }//end method doStartTag



   //----------------------------------------------------------------------
   //                         Abstract Methods
   //----------------------------------------------------------------------

   abstract public int doAfterBody() throws JspException;

}//end class LmcHistoricalUsageBodyTag
