/*
 * Loads users from an XML file into a table keyed by lower-cased username, acting as its own SAX
 * content handler. The constructor checks the file and turns its path into a file URL. parse()
 * must be called before getUser can find anyone, and each call clears the table and rebuilds it
 * from every user element. Parser warnings and errors go to the Logger through the inner error
 * handler. Most failures are logged and reported as null rather than thrown.
 */
package com.sellevia.lmc.utilities;

import java.io.File;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>Title: UserDbParser</p>
 * <p>Description: An XML parser to get the data from the the user DB.</p>
 *
 */

public final class UserDbParser
extends DefaultHandler 
{
    /******** PRIVATE DATA ATTRIBUTES ********/
    
    // The Logger for this object:
    private static Logger logger = null;

    private static final boolean PRINT_DEBUG_MESSAGES = false;
    
    // The user DB file:
    private String userDbFile = null;
    /**
     * Set by convertToFileURL and left null when the file is missing or unreadable, which makes
     * parse() refuse to run.
     */
    private String userDbFileURL = null;
    
    // The user DB data:
    private Hashtable users = null;
    
    // Lazily loaded Class object used when logging exceptions:
    static Class userDbParserClass = null;

    /******** PUBLIC METHODS ********/
    
    /**
     * Constructor.
     *
     */
    public UserDbParser(String p_userDbFile)
    {
        try
        {
            // The logger field is static, so each new instance reassigns the one shared by every
            // instance and by the inner error handler.
            logger = Logger.getInstance();
            users = new Hashtable();
            userDbFile = p_userDbFile;
            // The file's existence and readability are checked here at construction, not when
            // parse() later runs.
            userDbFileURL = convertToFileURL(p_userDbFile);
        }
        catch (Exception e)
        {
            // The Class object used for logging is loaded only on the first constructor failure
            // and cached in a static field after that.
            if (userDbParserClass == null)
            {
                userDbParserClass = loadClass("com.sellevia.lmc.utilities.UserDbParser");
            }
            Logger.getInstance().logException(userDbParserClass, "constructor()", e);
        }
    }

    /**
     * Get run by the parser at the start of the parsing process.
     *
     * Nothing to do here, so do nothing.
     *
     */
    public void startDocument()
    throws SAXException
    {
    }
    
    /**
     * Runs at the end of the parsing process.
     *
     * Nothing to do here, so do nothing.
     *
     */
    public void endDocument()
    throws SAXException
    {
    }
    
    /**
     * Method for getting the data for one user.
     *
     */
    public User getUser(String p_username)
    {
        Object o = null;
        
        try
        {
            // Keys were lower-cased when stored, so lookup ignores case, e.g. "Admin" and "admin"
            // find the same user. A null name throws, which is logged and answered with null.
            o = users.get(p_username.toLowerCase());
            if (o == null)
            {
                return null;
            }
        
            return (User) o;
        }
        catch (Exception e)
        {
            logger.logException(this, "getUser()", e);
            return null;
        }     
    }
    
    /**
     * Method that does the actual work of parsing the data.
     *
     * Returns an iterator over the user data, or null if there's a parsing error.
     *
     */
    public Iterator parse()
    {
        SAXParserFactory spf = null;
        SAXParser sp = null;
        XMLReader xr = null;

        try
        {
            // Verify that the user DB file is valid:
            if ((userDbFile == null) || userDbFile.equals(""))
            {
                logger.logError(this, "parse()", "Invalid user DB file: \"" + userDbFile + "\"");
                return null;
            }
            
            // Verify that the user DB file URL is valid:
            if ((userDbFileURL == null) || userDbFileURL.equals(""))
            {
                logger.logError(this, "parse()", "Invalid user DB file URL: \"" + userDbFileURL + "\"");
                return null;
            }
        
            // Clear the old data:
            users.clear();
            
            // Do the parsing:
            // Create the parser:
            spf = SAXParserFactory.newInstance();
            // Namespace awareness makes the reader supply local names, which startElement relies
            // on to recognise user elements.
            spf.setNamespaceAware(true);
            // Don't resolve external entities in the user DB file:
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            sp = spf.newSAXParser();
            xr = sp.getXMLReader();

            // Set handlers for SAX events:
            xr.setContentHandler(this);
            xr.setErrorHandler(new ErrorHandlerImpl(System.err));
            
            // Actually parse the file:
            xr.parse(userDbFileURL);
        
            // The iterator walks the Hashtable's live values view, so a later parse() that clears
            // the table changes what it sees. If parsing fails partway, null is returned even
            // though part of the table may already be filled.
            return users.values().iterator();
        }
        catch (Exception e)
        {
            logger.logException(this, "parse()", e);
            return null;
        }
    }
    
    /******** ContentHandler INTERFACE METHODS ********/
    
    /**
     * Method that runs for each XML element that has a start tag.
     *
     */
    public void startElement(String p_namespaceURI,
                             String p_localName,    // The local part (without prefix)
                             String p_qName,        // The prefixed name, or null
                             Attributes p_attributes)
    throws SAXException
    {
        // These locals are fresh for each element, so a user element missing an attribute gets
        // null for it, never a value from an earlier element.
        String username = null;
        String password = null;
        String fullName = null;
        String roles = null;
        String curAttribute = null;
        
        try
        {
            // We only care about "user" elements:
            if (!p_localName.equals("user"))
            {
                // Every element other than user is ignored, wherever it is nested.
                return;
            }
            
            if (p_attributes != null)
            {
                for (int i=0; i < p_attributes.getLength(); i++)
                {
                    // Attributes are matched by local name and case-sensitively, and unknown
                    // attribute names are skipped.
                    curAttribute = p_attributes.getLocalName(i);
                
                    if (curAttribute.equals ("username"))
                    {
                        username = p_attributes.getValue(i);
                    }
                    else if (curAttribute.equals ("password"))
                    {
                        password = p_attributes.getValue(i);
                    }
                    else if (curAttribute.equals ("fullName"))
                    {
                        fullName = p_attributes.getValue(i);
                    }
                    else if (curAttribute.equals ("roles"))
                    {
                        roles = p_attributes.getValue(i);
                    }
                }
    
                // Add the user data (the full name is passed as the user's locale):
                if (username != null)
                {
                    // A user element without a username attribute is dropped without logging. A
                    // later element whose username differs only in case replaces the earlier
                    // entry, because both map to the same lower-cased key.
                    users.put(username.toLowerCase(), new User(username, password, roles, fullName));
                }
                
                return;
            }
            else
            {
                logger.logError(this,
                                "startElement()",
                                "In DB file, user \"" + p_localName + "\" has no attributes");
                return;
            }
        }
        catch (Exception e)
        {
            logger.logException(this,"startElement()", e);
            return;
        }
    }
    
    /******** INNER CLASSES ********/
    
    /**
     * User-implemented error handler for the SAX parser.
     *
     * Any time an error occurs during the XML parsing,
     * methods in here will run and log the error.
     *
     */
    private class ErrorHandlerImpl
    implements ErrorHandler
    {
        ErrorHandlerImpl(PrintStream ps)
        {
        }
        
        public void warning(SAXParseException spe)
        {
            // Warnings are logged as events at level 5, and returning normally lets parsing
            // continue.
            logger.logEvent(this,
                            "warning()",
                            spe.toString(),
                            5);
        }
        
        public void error(SAXParseException spe)
        {
            // Recoverable errors are logged, and returning normally lets the parser carry on with
            // the rest of the file.
            logger.logError(this,
                            "error()",
                            spe.toString());
        }
        
        public void fatalError(SAXParseException spe)
        {
            // After a fatal error the parser ends by throwing from xr.parse, so parse() logs that
            // exception and returns null.
            logger.logError(this,
                            "fatalError()",
                            spe.toString());
        }
        
        
    }
    
    
    /******** PRIVATE METHODS ********/
    
    /**
     * Method to convert a filename/filepath to a file URL.
     *
     * Returns null if the file is invalid.
     *
     */
    private String convertToFileURL(String p_filename)
    {
        
        File file = null;
        
        try
        {
            // Verify that the file exists:
            file = new File(p_filename);
            // A missing or unreadable file yields null, which later makes parse() stop before
            // touching the table.
            if (!file.exists())
            {
                logger.logError(this, "convertToFileURL()", "File \"" + p_filename + "\" does not exist");
                return null;
            }


            // Verify that the file can be read:
            if (!file.canRead())
            {
                logger.logError(this, "convertToFileURL()", "File \"" + p_filename + "\" is unreadable");
                return null;
            }
            
            if (file == null)
            {
                return null;
            }
            else
            {
                // Turns the path into a file: URL string, the system-identifier form that
                // XMLReader.parse(String) takes.
                return file.toURL().toString();
            }
        }
        catch (Exception e)
        {
            logger.logException(this, "convertToFileURL()", e);
            return null;
        }
    }

    /**
     * Load a Class dynamically.
     *
     */
    static Class loadClass(String p_className)
    {
        Class result = null;

        try
        {
            result = Class.forName(p_className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }

        return result;
    }

}
