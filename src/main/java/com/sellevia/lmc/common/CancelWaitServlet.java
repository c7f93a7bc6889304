package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcServlet;
import com.sellevia.lmc.utilities.Cancelable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
  * The CancelWaitServlet will remotely cancel a "wait" operation.
  * It does this by calling cancel() on the Cancelable object
  * stored in the user's session.
  */

public final class CancelWaitServlet extends LmcServlet{


	/**
	  * Set to true to print debug messages in the web server log file.
	  */
	private final static boolean PRINT_DEBUG_MESSAGES = false;


	/**
	  * Handler for the HTTP GET method. This servlet does not return
	  * a page; it cancels the wait stored in the session, if there is one.
	  *
	  * @param a_request a description of the HTTP request.
	  * @param a_response a description of the HTTP response.
	  */

	protected void doGet(HttpServletRequest a_request,
	                     HttpServletResponse a_response) {

		// Retrieve the object that will cancel the wait.

		try {


			Cancelable l_cancelableObject;

			// The value stored under "LMC.cancelable" must be a Cancelable. Any other type makes
			// the cast throw, and the catch below logs it.
			l_cancelableObject = (Cancelable) getSessionValue("LMC.cancelable",
			                                                  a_request);

			// No wait is stored in the session, so there is nothing to cancel. The method returns
			// without writing anything.
			if (l_cancelableObject == null) {
				return;
			}


			// Cancel the wait.

			l_cancelableObject.cancel();
		}
		catch (Exception l_exp) {
			// Any failure, including one thrown by cancel(), is only logged. The caller gets no
			// error from this handler.
			logException(this,
			             "doGet()",
			             l_exp);
		}
	}
}
