package com.sellevia.samreport;

//
//  Base class for exceptions thrown/caught by JREP stuff.
//  Includes licensing exceptions.
//

public class JrepException extends Exception
{
        /**
         * The string form becomes the exception message.
         */
        public JrepException() { super(); }
        public JrepException(String s) { super(s); }
}
