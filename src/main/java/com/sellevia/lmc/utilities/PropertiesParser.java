/*
 * Reads an XML file with a SAX parser and gathers the attributes of every element into one
 * Hashtable keyed by attribute local name, so a later element overwrites an earlier attribute of
 * the same name. The constructor stores the file name and turns it into a file URL, logging and
 * leaving the URL null when the file is missing or unreadable. parse clears the table, parses from
 * that URL with this object as content handler and returns the table, or null after any error.
 * getProperty reads the same table, so it sees values only once a parse has run.
 */
package com.sellevia.lmc.utilities;

import java.io.File;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * PropertiesParser
 *
 * Reads the attributes of all elements of an XML properties file into
 * a table of properties.
 */
public final class PropertiesParser extends DefaultHandler {

    /*-----------------------------------------------------------------------*/

    // Static members

    private static Logger logger = null;

    private static final boolean PRINT_DEBUG_MESSAGES = false;



    /*-----------------------------------------------------------------------*/

    // Members

    private String              lmcPropertiesFile     = null;
    private String              lmcPropertiesFileURL  = null;
    /**
     * parse returns this same table rather than a copy, so a caller's reference sees the table
     * cleared and refilled by a later parse.
     */
    private Hashtable           properties            = null;


    /*-----------------------------------------------------------------------*/

    // Constructors and initialization

    /**
     * Constructor where we specify the name of which properties file to process.
     *
     */
    public PropertiesParser(String newLmcPropertiesFile) {
        super();

        try {
            // Must be set before convertToFileURL runs below, because that method logs through
            // this static field.
            logger = Logger.getInstance();

            // Initialize
            properties              = new Hashtable();

            lmcPropertiesFile = newLmcPropertiesFile;

            // A null URL here makes every later parse call log an error and return null.
            lmcPropertiesFileURL = convertToFileURL(lmcPropertiesFile);
        }
        catch (Exception ex) {
            Logger.getInstance().logException(this, "constructor()", ex);
        }
    }



    private String convertToFileURL(String propertiesFileName) {
        File propertiesFile = null;
        String propertiesFileURL = null;

        try {
            propertiesFile = new File(propertiesFileName);
            // A missing or unreadable file is logged as an error rather than thrown, so the
            // constructor still finishes.
            if (!propertiesFile.exists()) {
                logger.logError(this, "convertToFileURL()", "File \"" + propertiesFileName + "\" does not exist");
                return null;
            }
            else if (!propertiesFile.canRead()) {
                logger.logError(this, "convertToFileURL()", "File \"" + propertiesFileName + "\" is unreadable");
                return null;
            }
            if (propertiesFile == null) {
                return null;
            }
            // Gives a "file:" URL, the system identifier form that XMLReader.parse(String)
            // expects.
            propertiesFileURL = propertiesFile.toURL().toString();
            return propertiesFileURL;
        }
        catch (Exception ex) {
            logger.logException(this, "convertToFileURL()", ex);
            return null;
        }
    }


    public void endDocument() throws SAXException {
    }


    /*-----------------------------------------------------------------------*/

    // Getters and setters

    public String getProperty(String name) {
        try {
            // Returns null both for an unknown name and for any failure, which is logged.
            Object value = properties.get(name);
            if (value == null) {
                return null;
            }
            return (String)value;
        }
        catch (Exception ex) {
            logger.logException(this, "getProperty()", ex);
            return null;
        }
    }

    public Hashtable parse() {
        XMLReader      parser = null;
        SAXParserFactory factory = null;

        try {
            // These checks stop a parse when the constructor could not form a file URL.
            if (lmcPropertiesFile == null || lmcPropertiesFile.equals("")) {
                logger.logError(this, "parse()", "Invalid user DB file: \"" + lmcPropertiesFile + "\"");
                return null;
            }
            if (lmcPropertiesFileURL == null || lmcPropertiesFileURL.equals("")) {
                logger.logError(this, "parse()", "Invalid user DB file URL: \"" + lmcPropertiesFileURL + "\"");
                return null;
            }

            // Clear the hash tables in case this is not the first
            // time we are trying to parse this file
            properties.clear();

            //
            // use the default (non-validating) parser
            //
            factory = SAXParserFactory.newInstance();

            // Set namespaceAware to true to get a parser that corresponds to
            // the default SAX2 namespace feature setting.  This is necessary
            // because the default value from JAXP 1.0 was defined to be false.
            factory.setNamespaceAware(true);

            // Do not resolve external entities.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // If the factory does not recognise either feature, setFeature throws, the outer catch
            // logs it and parse returns null without reading the file.
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // The content handler and error handler below must be set before parse is called, or
            // the events would go to the reader's defaults.
            parser = factory.newSAXParser().getXMLReader();

            //
            // Set the ContentHandler of the XMLReader
            //
            parser.setContentHandler(this);

            //
            // Set an ErrorHandler before parsing
            //
            parser.setErrorHandler(new ErrorHandlerImpl(System.err));

            //
            // Tell the XMLReader to parse the XML document
            //
            parser.parse(lmcPropertiesFileURL);

            // When parse throws after some elements were read, null is returned instead, yet the
            // entries stored so far stay in the table for getProperty.
            return properties;
        }
        catch (SAXParseException spe) {
            //
            // Error generated by the parser
            //
            StringBuffer logMsg = new StringBuffer(spe.toString());

            // The position and identifiers are added to the parser message so the log points to
            // the bad place in the file.
            logMsg.append("\n Line number: " + spe.getLineNumber());
            logMsg.append("\nColumn number: " + spe.getColumnNumber());
            logMsg.append("\n Public ID: " + spe.getPublicId());
            logMsg.append("\n System ID: " + spe.getSystemId() + "\n");
            logger.logError(this, "parse()", logMsg.toString());
        }
        catch (Exception ex) {
            logger.logException(this, "parse()", ex);
        }

        return null;
    }


    public void startDocument() throws SAXException {
    }


    /**
     * Stores every attribute of the element as a property, keyed by its local name.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        try {
            // Element names and nesting are ignored: <a x="1"><b x="2"/></a> leaves x mapped to
            // "2", and with namespace awareness a "p:x" attribute is stored as "x".
            for (int i = 0; i < attributes.getLength(); i++) {
                String attributeName = attributes.getLocalName(i);
                String attributeValue = attributes.getValue(i);
                properties.put(attributeName, attributeValue);
            }
        }
        catch (Exception ex) {
            logger.logException(this, "startElement()", ex);
        }
    }


    /*-----------------------------------------------------------------------*/

    // Helpers

    /**
     * Logs the parser's errors and warnings.
     *
     */
    private class ErrorHandlerImpl implements ErrorHandler {

    ErrorHandlerImpl (PrintStream out) {
        // unused
    }


    /**
     * Error handler to report errors
     */
    public void error(SAXParseException e) {
        // Errors and fatal errors are logged as errors and return normally, without throwing from
        // the handler.
        logger.logError(this, "error()", e.toString());
    }


    /**
     * Error handler to report fatal errors
     */
    public void fatalError (SAXParseException e) {
        logger.logError(this, "fatalError()", e.toString());
    }


    /**
     * Error handler to report warnings
     */
    public void warning (SAXParseException e) {
        // Warnings are logged as level 5 events, so they print only when eventLogLevel is 5 or
        // more.
        logger.logEvent(this, "warning()", e.toString(), 5);
    }

} // class ErrorHandlerImpl

}
