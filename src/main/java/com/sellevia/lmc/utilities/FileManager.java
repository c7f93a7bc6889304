/*
 * Reads and rewrites the application's files through static methods. These files are a plain
 * properties file and an XML properties file whose paths come from container environment entries,
 * a user database of `<user .../>` lines, an option file of REPORTLOG and INCLUDE lines, and the
 * .lic files in the license folder. The XML-properties and user-file writers build a ".new" copy,
 * rename the original to ".bak" and then rename ".new" into place. Option-file edits rewrite the
 * file in place. Each family of files is guarded by its own private singleton lock, so requests
 * touching the same file run one at a time. Usage-log changes are also pushed to the running
 * license server through FlexlmManager and LicenseServer.
 */
package com.sellevia.lmc.utilities;

import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.licsource.LicenseServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;

/**
 * FileManager is used to manage all files used by LMC. This includes reading property values from 
 * files and writing to files.
 * 
 */
public final class FileManager
{

	/**
	 * Shared logger for exceptions and debug output. Some methods call Logger.getInstance()
	 * directly instead of using this field.
	 */
	private static Logger logger = Logger.getInstance();
	/**
	 * Read once when the class initializes, so a changed debug setting only takes effect after the
	 * class is loaded again.
	 */
	private static final boolean PRINT_DEBUG_MESSAGES = ContainerUtilities.debugMessages();
	
	//controls the debug messages of the copyUTF8File method
	private static final boolean DEBUG_COPY_FILE = ContainerUtilities.debugMessages();
	
	/**
	 * Every reader and writer here decodes and encodes with this charset, except the two
	 * java.util.Properties calls, which use the Properties stream methods' own ISO 8859-1
	 * handling.
	 */
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Filled lazily by the ternary in each log call, which runs loadClass on this class's own name
	 * the first time. Concurrent first calls may each assign it, but they all store the same Class
	 * object.
	 */
	static Class fileManagerClass;

	/**
	 * All members are static, and the private constructor keeps the class from being instantiated.
	 */
	private FileManager()
	{
		//do nothing
	}
	
	/**
	 * This method writes the license file uploaded by the user out
	 * to file.
	 * 
	 * @return boolean true for success, false for failure
	 */
	public static boolean uploadLicenseFile( HttpServletRequest request, String strLicFolder ) throws FileNotFoundException, IOException, Exception
	{
		// One monitor serializes all uploads, so two requests never write into the license folder
		// at the same time through this method.
		synchronized ( LMCUploadLicenseFileLock.getInstance() )
		{
			try 
			{
				boolean isMultipart = FileUpload.isMultipartContent( request );
			
				// The commons-fileupload parser turns the multipart body into FileItem objects,
				// kept in memory or in temporary files depending on their size.
				DiskFileUpload upload = new DiskFileUpload();
				//set encoding of the request headers.
				upload.setHeaderEncoding("UTF-8");
				int maxFileSize = -1;
				long sizeMax = -1;
				//specifications for where to put the file
				String strLicensePath = strLicFolder;
				
				// The returned list holds every form field and file part of the request, in the
				// order they appear.
				List items = upload.parseRequest( request );
			
				if ( items != null )
				{
					// Only the first part is written. An empty list makes next() throw
					// NoSuchElementException, which the catch below logs and rethrows.
					FileItem item = (FileItem) items.iterator().next();

					String fileName = item.getName();
					String fieldName = item.getFieldName();
					String contentType = item.getContentType();
					boolean isInMemory = item.isInMemory();
					long sizeInBytes = item.getSize();
		
					// The name is whatever the client sent, possibly including a directory path,
					// so it is wrapped in a File only to split it.
					File tmpFullPath = new File( fileName );
					
					File tmpLicFile = null;
					
					// getName keeps only the last path segment, as split by this platform's
					// separator. For example, "dir/site.lic" gives "site.lic", and only that
					// segment is used in the target path.
					String fName = tmpFullPath.getName();
					String fParent = tmpFullPath.getParent();
					// The target is the given folder plus the bare file name, e.g. folder
					// "/opt/lic" and name "site.lic" give "/opt/lic/site.lic".
					tmpLicFile = new File( strLicFolder + File.separator + fName );
					
					//write the uploaded file into the license folder
					item.write( tmpLicFile );
					
					//an empty file is deleted and the upload
					//is reported as failed
					if ( tmpLicFile.length() <= 0 )
					{
						tmpLicFile.delete();
						if( PRINT_DEBUG_MESSAGES )
						{
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "Selected file doesn't exist" );
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "Deleted dummy file" );
						}
						// False here means the upload produced an empty file. Real errors surface
						// as exceptions instead.
						return false;
					}
					
					//debugging info
					if( PRINT_DEBUG_MESSAGES )
					{
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "----------------------------------------" );
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "isMultipart : "  + isMultipart );
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "fileName : "	+ fileName );
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "fieldName : "	+ fieldName );
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "contentType : " + contentType );
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "isInMemory : "  + isInMemory );
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "sizeInBytes : " + sizeInBytes );
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "fName : "	+ fName );
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "fParent : " + fParent );
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "----------------------------------------" );
					}
				}

				if( PRINT_DEBUG_MESSAGES )
					logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "uploadLicenseFile()", "Done" );
				// Also reached when parseRequest returned null, in which case nothing was written
				// but true is still returned.
				return true;
			} 
			catch ( Exception e ) 
			{
				// The exception is logged here and then rethrown unchanged, so the caller still
				// sees it. Leaving the synchronized block releases the upload lock either way.
				logger.logException( e );
				
				throw e;
			}
		}
	}
	
	/**
	 * Copies one File to another File.
	 * 
	 * @param	inputFile	the source File to copy
	 * @param	outputFile	the destination File to create
	 * @return	true		if the file was copied successfully
	 * 			false		if the file was not copied successfully
	 */
	private static boolean copyUTF8File( File inputFile, File outputFile )
	{
		// Stays false unless the whole copy loop and both closes complete.
		boolean success = false;
		InputStreamReader in = null;
		OutputStreamWriter out = null;
		
	    try
	    {
			// Either debug flag enables the permission dump, which shows the process user and
			// whether source and parent folder are readable or writable when a copy fails.
			if(PRINT_DEBUG_MESSAGES || DEBUG_COPY_FILE )
			{
				logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "copyUTF8File()", "user.name: \""               + System.getProperty( "user.name" ) + "\"" );
				logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "copyUTF8File()", "inputFile.getCanonicalPath(): \"" + inputFile.getCanonicalPath()   + "\"" );
				logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "copyUTF8File()", "inputFile.canRead(): "           + inputFile.canRead() );
				logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "copyUTF8File()", "inputFile.canWrite(): "          + inputFile.canWrite() );

				if ( inputFile.getParentFile() != null && inputFile.getParentFile().exists() == true )
				{
					logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "copyUTF8File()", "inputFile.getParentFile().canRead(): "           + inputFile.getParentFile().canRead() );
					logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "copyUTF8File()", "inputFile.getParentFile().canWrite(): "          + inputFile.getParentFile().canWrite() );
				}
				
				logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "copyUTF8File()", "outputFile.getCanonicalPath(): \"" + outputFile.getCanonicalPath() + "\"" );
			}
			// FileOutputStream would truncate an existing file anyway, so this delete only clears
			// the way before the new file is opened.
			if (outputFile.exists() == true)
				outputFile.delete();
			in = new InputStreamReader( new FileInputStream( inputFile ), UTF8 );
			out = new OutputStreamWriter( new FileOutputStream( outputFile ), UTF8 );
			int r;
			// The copy goes character by character through a UTF-8 reader and writer, so bytes are
			// decoded and re-encoded. Input that is not valid UTF-8 is written as replacement
			// characters rather than copied byte for byte.
			while ( (r = in.read() ) != -1)
			{
				out.write(r);
			}
			// Closing the writer flushes its internal buffer. Without it the last characters of
			// the copy could stay unwritten.
			in.close();
			out.close();
			success = true;
	    }
	    catch ( Exception e )
	    {
			logger.logException( e );
			// Any exception, including a missing source file, ends as false. changeUsageLogFile
			// then leaves the option file untouched.
			success = false;
		}
	    
	    return success;
	} 


	/**
	 * Changes the filename that stores usage report data
	 * 
	 * @param	newUsageLogFile	the new usage log file
	 * @return 	true		if the usage log file was changed
	 *			false		if the usage log file was not changed
	 */
	public static boolean changeUsageLogFile( File optionFile, String newUsageLogFile, String strLicFolder )
	{
		// The option-file lock is held across the whole backup, edit, server switch and restore
		// sequence, so no other option-file method can run in between.
		synchronized ( LMCOptionFileLock.getInstance() )
		{
			String tmpOptionFileName = null;
			try
			{
				// The backup sits beside the original, e.g. "/opt/lic/site.opt" gives
				// "/opt/lic/site.opt.bak".
				tmpOptionFileName = optionFile.getCanonicalPath() + ".bak";
			}
			catch(Exception e)
			{
				logger.logException( e );
			}
			File tmpOptionFile = new File( tmpOptionFileName );
			
		    if( PRINT_DEBUG_MESSAGES )
				logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUsageLogFile()", "About to copy file" );
		    // The backup copy is made before any edit, so a failed edit or a failed server switch
		    // can restore the original contents.
		    if (copyUTF8File( optionFile, tmpOptionFile ) )
			{
			    if( PRINT_DEBUG_MESSAGES )
					logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUsageLogFile()", "File copy successful" );

		    	// Rewrites the REPORTLOG line of the option file in place.
		    	if (editOptionFileReportLogSetting( optionFile, newUsageLogFile ) == true)
		    	{
		    	    if( PRINT_DEBUG_MESSAGES )
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUsageLogFile()", "Option File edit successful" );

		    		// Only after the file edit succeeds is the running license server told to
		    		// switch, so the file and the server end up agreeing. On success the backup is
		    		// no longer needed.
		    		if(doSwitchReportLog(strLicFolder, newUsageLogFile))
			    	{
			    	    if( PRINT_DEBUG_MESSAGES )
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUsageLogFile()", "Switch Report Log successful" );

			    		tmpOptionFile.delete();
			    		return true;
			    	}
		    		else
		    		{
		    			// The server refused the switch. The edited file is removed and the backup
		    			// is renamed back, which returns the option file to its earlier REPORTLOG
		    			// setting.
		    			optionFile.delete();
		    			tmpOptionFile.renameTo(optionFile);
		    			return false;
		    		}
		    	}
		    	else
		    	{
			    	// Same restore as above for the case where the edit itself failed.
			    	optionFile.delete();
			    	tmpOptionFile.renameTo(optionFile);
			    	return false;
		    	}
				
			}
			
			// Reached only when the backup copy failed. Nothing was edited, so the option file is
			// as before.
			return false;
		}
	} 
		

	/**
	 * Writes the new usage log file usage report data to the option file.
	 * 
	 * @param	newUsageLogFile	the new usage log file
	 * @return 	true		if the usage log file was changed
	 *			false		if the usage log file was not changed
	 */
	private static boolean editOptionFileReportLogSetting( File optionFile, String newUsageLogFile )
	{
		BufferedReader in = null;
		@SuppressWarnings("unused")
		String workString = null;
		@SuppressWarnings("unused")
		String outputDirectoryLocation = null;
		@SuppressWarnings("unused")
		String optionFileDirectoryLocation = null;
		BufferedWriter out = null;
		// Records whether any existing REPORTLOG line was replaced, which decides whether a new
		// line must be appended.
		boolean foundReportLog = false;
		
		try
		{

			in = new BufferedReader( new InputStreamReader( new FileInputStream( optionFile ), UTF8 ) );
			StringBuffer tmpString = new StringBuffer();
			String lineSeparator = System.getProperty( "line.separator" );
			
			// The initial value is never read, because the loop condition assigns line before its
			// first use.
			String line = lineSeparator;
			while( ( line = in.readLine() ) != null )
			{
				if ( line.startsWith("REPORTLOG") == false )
				{
					tmpString.append( line );
				}
				else 
				{
					tmpString.append( "REPORTLOG +\"" + newUsageLogFile +  "\"");
					foundReportLog = true;
				}
				
				// A platform separator follows every line, so the rewritten file always uses this
				// platform's line endings, whatever the original used.
				tmpString.append( lineSeparator );
			}
				
			// The buffer already ends with a separator, so this adds a blank line and then the
			// REPORTLOG line, which is left without a trailing separator.
			if ( foundReportLog == false )
			{
				tmpString.append( lineSeparator );
				tmpString.append( "REPORTLOG +\"" + newUsageLogFile +  "\"");
			}
					
			// The whole file is in memory and the reader is closed before FileOutputStream
			// truncates the same file for writing.
			in.close();
			out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( optionFile ), UTF8 ) );
			out.write( tmpString.toString() );
			// The flush pushes the buffered text to disk. Closing is left to the finally block.
			out.flush();
		}
		catch( Exception e ) 
		{
			logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "editOptionFileReportLogSetting()", e );
			// False makes changeUsageLogFile restore the option file from its backup.
			return false;
		}
		finally
		{
			if ( in != null )
			{
				try
				{
					in.close();
				}
				catch( IOException e )
				{
					//do nothing
				}
			}
			if ( out != null )
			{	
				try
				{
					out.close();
				}
				catch( IOException e )
				{
					//do nothing
				}
			}
		}
		return true;
	}


	/**
	 * Returns a LicenseFolderData get populated according to 
	 * the licences folder contants.
	 * 
	 * @param locale		the current locale
	 * @return 	returns a LicenseFolderData object with data organized in arrays
	 */
	public static LicenseFolderData findLicenseFolderData( Locale locale )
	{
		LicenseFolderData licenseFolderData = null;
		int numberItems = 0;
		File currentFile = null;
		String[] licFileNames = null;
		Vector vLicFileNames = new Vector();
		long lastModified = -1;
		GregorianCalendar gc = null;
		Date lastModifiedDate = null;
		String locStringDate = "N/A";
		int licenses = 0;
		
		try
		{
			licenseFolderData = new LicenseFolderData();
			// The folder path comes from the XML properties file. An empty value there leads to
			// new File(""), which is not a directory.
			String strLicFolder = getXMLPropertyValue( "licenseFilesFolder" );

			// Drops one trailing separator so the later folder + separator + name joins do not
			// double it, e.g. "/opt/lic/" becomes "/opt/lic".
			if ( strLicFolder.endsWith( File.separator ) == true )
				strLicFolder = strLicFolder.substring( 0, strLicFolder.length() - File.separator.length() );

			if( PRINT_DEBUG_MESSAGES )
				Logger.getInstance().logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "findLicenseFolderData()", "strLicFolder : " + strLicFolder ) ;

			
			//------------------------------------------------
			// Build a list of the '.lic' files found in
			// the license files folder
			//------------------------------------------------
			File licenseFilesFolder = new File( strLicFolder );
			// File.list() gives names in no guaranteed order, so the result arrays follow whatever
			// order the platform returns.
			if ( licenseFilesFolder.isDirectory() == true )
				licFileNames = licenseFilesFolder.list();
			
			// When the folder is not a directory, licFileNames is still null here, so the loop
			// throws. The outer catch then returns licenseFolderData with its arrays unset.
			for ( int i = 0; i < licFileNames.length; i++ )
			{
				// The suffix match is case-sensitive: "site.lic" is kept, while "SITE.LIC" is
				// skipped.
				if ( licFileNames[i].endsWith( ".lic" ) == true )
				{
					vLicFileNames.add( new File( strLicFolder + File.separator + licFileNames[i] ) );
					
					if( PRINT_DEBUG_MESSAGES )
						Logger.getInstance().logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "findLicenseFolderData()", "vLicFileNames : " + vLicFileNames );
				}
			}
			
			// The four arrays are parallel and share this length. Index i in each describes the
			// same license file.
			int arrayLength = vLicFileNames.size();
			licenseFolderData.strLicFiles = new String[arrayLength];
			licenseFolderData.strLicFilesDates = new String[arrayLength];
			licenseFolderData.strLicFilesCount = new String[arrayLength];
			
			licenseFolderData.strLicFilesFullPath = new String[arrayLength];
			
			//populate the string arrays for each license file
			File file = null;
			long longLastModified = 0;
			// One calendar is reused for every file. clear() before setTimeInMillis keeps fields
			// from the previous file from carrying over.
			GregorianCalendar calendar = new GregorianCalendar();
			
			for ( int i = 0; i < licenseFolderData.strLicFiles.length; i++ )
			{
				// Each file gets its own try, so a failure on one file fills its slots with
				// placeholders and the loop goes on with the next file.
				try 
				{
					file = (File )vLicFileNames.get( i );
					
					if ( file.exists() == true )
					{
						if( PRINT_DEBUG_MESSAGES )
							Logger.getInstance().logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "findLicenseFolderData()", "tmp file exists" );
					}	
					
					licenseFolderData.strLicFilesFullPath[i] = file.getAbsolutePath();
					
					licenseFolderData.strLicFiles[i] = file.getName();
					
					if( PRINT_DEBUG_MESSAGES )
						Logger.getInstance().logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "findLicenseFolderData()", "strLicFiles[" + i + "] : " + licenseFolderData.strLicFiles[i] );
					
					// File.lastModified() returns 0 for a file that no longer exists, which
					// formats as the epoch date rather than failing.
					longLastModified = file.lastModified();
					calendar.clear();
					calendar.setTimeInMillis( longLastModified );
					lastModifiedDate = calendar.getTime();
					// The parameter itself is reassigned, so a null locale is reported once and
					// every later file is formatted with Locale.US.
					if ( locale == null )
					{
						Logger.getInstance().logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "findLicenseFolderData()", "received null \"locale\"" ) ;
						locale = Locale.US;
					}
					licenseFolderData.strLicFilesDates[i] = LocaleManager.getInstance().formatDate( lastModifiedDate, locale );

					if( PRINT_DEBUG_MESSAGES )
						Logger.getInstance().logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "findLicenseFolderData()", "strLicFilesDates[" + i + "] : " + licenseFolderData.strLicFilesDates[i] );

					// The manager is looked up again for each file. A null manager makes the next
					// call throw, and that lands in the per-file catch below.
					FlexlmManager flexlmManager = FlexlmManager.getInstance( getXMLPropertyValue( "licenseFilesFolder" ) );
					if ( flexlmManager == null )
						Logger.getInstance().logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doSwitchReportLog()", "Flexlm.getInstance() returned null" );
					licenses = flexlmManager.getLicenseFileLicenseCount( licenseFolderData.strLicFilesFullPath[i]);
					// The license count is kept as text, like the other arrays, e.g. 25 becomes
					// "25".
					licenseFolderData.strLicFilesCount[i] = String.valueOf( licenses );
					
					if( PRINT_DEBUG_MESSAGES )
						Logger.getInstance().logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "findLicenseFolderData()", "strLicFilesCount[" + i + "] : " + licenseFolderData.strLicFilesCount[i] );
				}
				catch ( Exception e )
				{
					Logger.getInstance().logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "findLicenseFolderData()", e );
					
					// Slots not reached before the failure get "&nbsp;", the HTML non-breaking
					// space, so a display table still has a cell for them.
					if ( licenseFolderData.strLicFilesFullPath[i] == null )
						licenseFolderData.strLicFilesFullPath[i] = "&nbsp;";
					if ( licenseFolderData.strLicFiles[i] == null )
						licenseFolderData.strLicFiles[i] = "&nbsp;";
					// The name slot always gets the exception message appended, e.g. "site.lic - "
					// followed by the message, so the failure shows next to the file.
					licenseFolderData.strLicFiles[i] = licenseFolderData.strLicFiles[i] + " - " + e.getMessage();
					if ( licenseFolderData.strLicFilesDates[i] == null )
						licenseFolderData.strLicFilesDates[i] = "&nbsp;";
					if ( licenseFolderData.strLicFilesCount[i] == null )
						licenseFolderData.strLicFilesCount[i] = "&nbsp;";
				}

			}//end for each license file
			
		}//end try
		catch (Exception e)
		{
			Logger.getInstance().logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "findLicenseFolderData()", e );
		}
		
		// Null only if the constructor failed. Otherwise the arrays may be only partly filled, or
		// unset when the folder could not be listed.
		return licenseFolderData;
	}


	/**
	 * Returns the value of the property contained in the 
	 * properties file. Note that we get the properties file name
	 * from the web.xml file as an env-entry. This is to ensure 
	 * that everything is kept in one file.
	 * 
	 * @param String field the property value to return
	 * @return String the property value
	 */
	public static String getPropertyValue( String field )
	{
		Properties properties = new Properties();
		FileInputStream fis = null;
		String propertyValue = null;
		
	
		// This lock is shared by the plain and XML property methods, so a read waits for any write
		// in progress on either file.
		synchronized ( LMCPropertyFileLock.getInstance() )
		{
			try
			{
				String propertiesFileLocation = ContainerUtilities.getEnvironmentPath( "LMCPropertiesFileLocation" );
				
				fis = new FileInputStream( propertiesFileLocation );
				// The file is loaded again on every call with no caching, so a value written by
				// setPropertyValue is seen by the next read.
				properties.load( fis );
				
				propertyValue = properties.getProperty( field );
				// A missing key returns null, while an IOException returns "". Callers can tell
				// the two apart, and the finally block closes the stream in both cases.
				return propertyValue;
			}
			catch( IOException e )
			{
				logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "getPropertyValue()", e );
				return "";
			}
			finally
			{
				try
				{
					if ( fis != null )
						fis.close();
				}
				catch( IOException e )
				{
					//do nothing
				}
			}
		}
	}


	/**
	 * Returns a String representing the value of the property contained in the xml properties file. Note that
	 * we get the properties file name from the web.xml file as an env-entry. This is to ensure that everything
	 * is kept in one file.
	 * 
	 * @param String field the String representing the property name
	 * @return String the property value
	 */
	public static String getXMLPropertyValue( String field )
	{
		PropertiesParser propertiesParser = null;
		// The default return value, so callers receive "" rather than null when the entry, the
		// file or the key is missing.
		String stringValue = "";
		Object object = null;
		
		synchronized ( LMCPropertyFileLock.getInstance() )
		{
			try
			{
				String propertiesFileLocation = ContainerUtilities.getEnvironmentPath( "LMCXMLPropertiesFileLocation" );
				
				//check to make sure the env-entry is defined in web.xml
				if ( propertiesFileLocation == null || propertiesFileLocation.equals("") )
				{
					logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "getXMLPropertyValue()", "FAILURE: env-entry \"LMCXMLPropertiesFileLocation\" undefined in web.xml" );
					return stringValue;
				}
				// The XML file is parsed again on every call, so a value written by
				// setXMLPropertyValue is seen immediately.
				propertiesParser = new PropertiesParser( propertiesFileLocation );
	
				propertiesParser.parse();
	
				object = propertiesParser.getProperty( field );
				if ( object != null )
				{
					// A value that is not a String fails this cast with ClassCastException, which
					// the catch below turns into "".
					stringValue = (String) object;
				}
	
			}
			catch( Exception e )
			{
				logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "getXMLPropertyValue()", e );
				stringValue = "";
			}
			return stringValue;
		}
	}

	
	/**
	 * Sets a String representing the value of the property contained in the xml properties file. Note that
	 * we get the properties file name from the web.xml file as an env-entry. This is to ensure that everything
	 * is kept in one file.
	 * 
	 * @param String field the String representing the property name
	 * @param String fieldValue the String representing the propery value
	 * @return boolean
	 */
	public static boolean setXMLPropertyValue( String field, String fieldValue )
	{
		PropertiesParser propertesParser = null;
		Hashtable hashtable  = null;
		Object propertyValue = null;
		String propertiesFileLocation = null;
		Enumeration keys = null;
		File propertiesFile = null;
		String newFileName = null;
		File newPropertiesFile = null;
		BufferedReader in = null;
		BufferedWriter out = null;
		String key = null;
		String value = null;
		StringBuffer stringBuffer = null;
		String inputLine = null;
		File backupFile = null;
		
		synchronized ( LMCPropertyFileLock.getInstance() )
		{				
			try
			{
				propertiesFileLocation = ContainerUtilities.getEnvironmentPath( "LMCXMLPropertiesFileLocation" );
				
				//check to make sure the env-entry is defined in web.xml
				if ( propertiesFileLocation == null || propertiesFileLocation.equals("") )
				{
					logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "setXMLPropertyValue()", "FAILURE: env-entry \"LMCXMLPropertiesFileLocation\" undefined in web.xml" );
					return false;
				}
				propertesParser = new PropertiesParser( propertiesFileLocation );
	
				// parse() returns every attribute of the properties element as a Hashtable, which
				// is then edited and written back in full.
				hashtable = propertesParser.parse();
				
				// put replaces the existing value or adds a new attribute when the key was not
				// there.
				propertyValue = hashtable.put( field, fieldValue );
	
				// Hashtable enumeration order is unspecified, so the attribute order in the
				// rewritten element can differ from the file's.
				keys = hashtable.keys();
				
				propertiesFile = new File( propertiesFileLocation );
				newFileName = propertiesFileLocation + ".new";
				newPropertiesFile = new File( newFileName );
				
				in = new BufferedReader( new InputStreamReader( new FileInputStream( propertiesFile ), UTF8 ) );
				out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( newPropertiesFile ), UTF8 ) );
				
				stringBuffer = new StringBuffer();
				// Rebuilds the element on a single line, e.g. {a=1, b=x&y} gives <lmc a="1"
				// b="x&amp;y" />. The trailing space before "/>" comes from the loop.
				stringBuffer.append( "<lmc " );
				while (keys.hasMoreElements())
				{
					key = (String)keys.nextElement();
					value = (String)hashtable.get( key );
					
					stringBuffer.append( key );
					stringBuffer.append( "=\"" );
					// Escaping keeps a value containing a quote, ampersand or angle bracket from
					// ending the attribute early or breaking the XML.
					stringBuffer.append( escapeXmlAttribute( value ) );
					stringBuffer.append( "\" " );
				}
				stringBuffer.append( "/>" );
			
				if ( hashtable != null )
				{
					while ( ( inputLine = in.readLine()) != null )
					{
						// Only lines that begin exactly with "<lmc", with no leading whitespace,
						// are replaced by the rebuilt element. All other lines are copied
						// unchanged.
						if( inputLine.startsWith( "<lmc" ) == true )
						{
							out.write( stringBuffer.toString() );
							out.newLine();
						}
						else
						{
							out.write( inputLine );
							out.newLine();
						}
					}
				}
				
				// Both streams are closed before the renames, because an open file may not be
				// renamable on some platforms.
				in.close();
				out.close();
				
				backupFile = new File ( propertiesFileLocation + ".bak" );
				// Any earlier backup is removed first, since File.renameTo onto an existing file
				// fails on some platforms.
				if ( backupFile.exists() == true )
				{
					if ( backupFile.delete() == false )
					{
						logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "setXMLPropertyValue()", "unable to delete file \"" + propertiesFile.getCanonicalPath() + "\"" );
					}
				}
				// The swap order is original to ".bak", then ".new" to the original name, so the
				// previous contents survive as the backup.
				if ( propertiesFile.renameTo( new File( propertiesFileLocation + ".bak" ) ) == false )
				{
					logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "setXMLPropertyValue()", "unable to rename file \"" + propertiesFile.getCanonicalPath() + "\"" );
				}
				// Rename failures are only logged. The method still returns true below.
				if ( newPropertiesFile.renameTo( new File( propertiesFileLocation ) ) == false )
				{
					logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "setXMLPropertyValue()", "unable to rename file \"" + newPropertiesFile.getCanonicalPath() + "\"" );
				}
			}
			catch( Exception e )
			{
				logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "setXMLPropertyValue()", e );
				return false;
			}
			finally
			{
				try
				{
					if ( in != null )
						in.close();
					if ( out != null )
						out.close();
				}
				catch (Exception e)
				{
					//do nothing
				}
			}
			return true;
		}
	}

	
	/**
	 * Reads the option file and returns the value following the prefix
	 * on the first line that starts with the prefix
	 * 
	 * @param String optionFileLocation
	 * @param String prefix
	 * @return String optionFileData, or "none" if no such line was found
	 */
	public static String parseOptionFileValue( String optionFileLocation, String prefix )
	{
		// Reads under the option-file lock, so a concurrent rewrite of the option file cannot be
		// seen half done.
		synchronized ( LMCOptionFileLock.getInstance() )
		{
			BufferedReader fileReader = null;
			String strUsageLogFilePrefix = prefix;
			
			try 
			{
				
			    File optionFile = new File( optionFileLocation );
				fileReader = new BufferedReader( new InputStreamReader( new FileInputStream(optionFile), UTF8 ) );
				String optionLine = null;

				while( (optionLine = fileReader.readLine()) != null )
				{
					if ( optionLine.startsWith( strUsageLogFilePrefix ) )
					{	
						// Because startsWith matched, indexOf returns 0 here, so the value is
						// simply everything after the prefix's length.
						String optionFileData = optionLine.substring( optionLine.indexOf( strUsageLogFilePrefix ) + strUsageLogFilePrefix.length() );
		
						optionFileData = optionFileData.trim();
						// Returning inside the try still runs the finally block, which closes the
						// reader.
						return optionFileData;
					}
				}

			}
			catch( Exception e ) 
			{
				logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "parseOptionFileValue()", e );	
			} 
			finally
			{
				try
				{
					if ( fileReader != null )
					{
						fileReader.close();	
					}
				}
				catch( IOException e)
				{
					//do nothing
				}
			}
			
			// "none" covers both a missing line and any read error, so the two cases look the same
			// to callers.
			return "none";
		}
	}
	
	/**
	 * Sets the value of a property in the properties file
	 * 
	 * @param String name the property name
	 * @param String value the property value
	 */
	public static void setPropertyValue( String name, String value )
	{
		Properties properties = new Properties();
		FileInputStream in = null;
		FileOutputStream out = null;
		Object propertyValue = null;

		synchronized ( LMCPropertyFileLock.getInstance() )
		{
			try
			{
				String propertiesFileLocation = ContainerUtilities.getEnvironmentPath( "LMCPropertiesFileLocation" );
				
				in = new FileInputStream( propertiesFileLocation );
				// The load reads the whole file into memory before the same path is opened for
				// writing below.
				properties.load( in );
				
				propertyValue = properties.setProperty( name, value );
				
				// Opening the output truncates the file. store() then writes a comment header and
				// a timestamp line, escapes the values, and does not keep the original key order
				// or comments.
				out = new FileOutputStream( propertiesFileLocation );
				properties.store( out, "LMC Properties File" );
			}
			catch ( IOException e )
			{
				logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "setPropertyValue()", e );
			}
			finally
			{
				try
				{
					if ( in != null )
						in.close();
					if ( out != null )
						out.close();
				}
				catch( IOException e )
				{
					//do nothing
				}
			}
		}
	}
	
	
	/**
	 * Tells the running license server to start writing usage data to usageLogFileName. It returns
	 * false when no manager or server is available, or when both switch attempts fail.
	 */
	private static boolean doSwitchReportLog( String strLicFolder, String usageLogFileName )
	{
		LicenseServer licenseServer = null;
		
		try 
		{
			// The manager is looked up for the license folder from the XML properties. A null
			// result means there is no server to switch.
			FlexlmManager flexlmManager = FlexlmManager.getInstance( getXMLPropertyValue( "licenseFilesFolder" ) );
			if ( flexlmManager == null )
			{
				Logger.getInstance().logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doSwitchReportLog()", "Flexlm.getInstance() returned null" );
				return false;
			}
			licenseServer = flexlmManager.getLicenseServer();
			if ( licenseServer == null )
			{
				Logger.getInstance().logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doSwitchReportLog()", "flexlm.getLicenseServer() returned null" );
				return false;
			}
			else
			{
				if ( PRINT_DEBUG_MESSAGES )
					Logger.getInstance().logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doSwitchReportLog()", "...about to call server.switchReportLog(" + usageLogFileName + ")" );
				// The first attempt passes only the file name. Its FlexlmException is handled by
				// the first catch below.
				licenseServer.switchReportLog(usageLogFileName);
				if ( PRINT_DEBUG_MESSAGES )
					Logger.getInstance().logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doSwitchReportLog()", "...returned from call to server.switchReportLog(" + usageLogFileName + ")" );
			}
		}
		catch ( FlexlmException fe )
		{
			// A message containing "-527,3084" is counted as success: no retry is made and the
			// method returns true.
			if ( fe.getMessage().indexOf( "-527,3084" ) != -1 )
			{
				//error -527,3084 is treated as success
			}
			else
			{
				logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doSwitchReportLog()", fe );
				try
				{
					if ( PRINT_DEBUG_MESSAGES )
						Logger.getInstance().logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doSwitchReportLog()", "...about to call server.switchReportLog(" + usageLogFileName + ", " + "CITRIX" + ")" );
					// Any other FlexlmException triggers one retry that also passes "CITRIX". If
					// the retry does not throw, the method returns true.
					licenseServer.switchReportLog( usageLogFileName, "CITRIX" );
				}
				catch (FlexlmException e2)
				{
					logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doSwitchReportLog()", e2 );
					// Both attempts failed, which makes changeUsageLogFile restore the option
					// file.
					return false;
				}
			}
		}
		catch ( Exception e )
		{
			logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doSwitchReportLog()", e );
			return false;
		}
		return true;
	}
	
	
	/**
	 * Back Up the usage logs. Appends the current date to the file name and switches over to an empty file.
	 * 
	 * @param String nameOfCurrentUsageLogFile
	 * @return boolean true if the file was backed up sucessfully, false if not
	 */
	public static boolean backupUsageLogFile( String nameOfCurrentUsageLogFile )
	{
		// Runs under the option-file lock, so it cannot overlap changeUsageLogFile's switch of the
		// same report log.
		synchronized ( LMCOptionFileLock.getInstance() )
		{
			// computeBackupFileName returns null only on an internal exception. doNewReportLog
			// then refuses the null name and returns false.
			String backupFileName = computeBackupFileName( nameOfCurrentUsageLogFile );
			
			if(doNewReportLog( backupFileName ))
	    	{		
				return true;
	    	}
			return false;
		}
	}
	
	/**
	 * Executes a new report log command to the FlexlmManager.License server
	 * 
	 * @param String backupFileName
	 * @return boolean true if the new report log command was exectured without error, false if not
	 */
	private static boolean doNewReportLog( String backupFileName )
	{
		// A null name is rejected before any server lookup is made.
		if ( backupFileName == null )
		{
			Logger.getInstance().logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doNewReportLog()", "received null \"backupFileName\"" );
			return false;
		}
		
		LicenseServer licenseServer = null;
		FlexlmManager flexlmManager = null;
		
		try 
		{
			flexlmManager = FlexlmManager.getInstance( getXMLPropertyValue( "licenseFilesFolder" ) );
			if ( flexlmManager == null )
			{
				Logger.getInstance().logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doNewReportLog()", "Flexlm.getInstance() returned null" );
				return false;
			}
			licenseServer = flexlmManager.getLicenseServer();
			if ( licenseServer == null )
			{
				Logger.getInstance().logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doNewReportLog()", "flexlm.getLicenseServer() returned null" );
				return false;
			}
			else
			{
				// The server is asked to move to a new report log named backupFileName, with
				// "CITRIX" as the second argument. Any exception becomes false in the catch below.
				licenseServer.newReportLog( backupFileName, "CITRIX" );
			}
		}
		catch ( Exception e )
		{
			Logger.getInstance().logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "doNewReportLog()", e );
			return false;
		}
	
		
		return true;
	}
	
	/**
	 * Computes the filename for the usage log backup file. The filename is .bak file with
	 * the date added to the file name. The filename is of the format:
	 * 
	 * filename.YYYYMMDDHHmmSS.bak
	 * 
	 * @param String nameOfCurrentUsageLogFile
	 * @return String the file name to use for the backup usage log file
	 */
	private static String computeBackupFileName( String nameOfCurrentUsageLogFile )
	{
		String month = null;
		String day = null;
		String hour = null;
		String minute = null;
		String second = null;
		
		try
		{
			// The calendar takes the default time zone and the current time, so the suffix is
			// local time.
			GregorianCalendar currentDate = new GregorianCalendar();
			StringBuffer fileName = new StringBuffer();

			fileName.append( nameOfCurrentUsageLogFile );
			fileName.append( "." );
			// The year is appended without padding, while the fields after it are padded to two
			// digits.
			fileName.append( currentDate.get( Calendar.YEAR ) );
			
			// Calendar.MONTH returns an integer between 0 and 11. 0 represents Jan and 11 represents Dec.
			// We want to write out a month number as 1-12 so we are manually putting the month number here.
			month = String.valueOf( currentDate.get( Calendar.MONTH ) + 1 );
			// A single digit gets a leading zero, so month 3, day 7, 9:05:02 append "03", "07",
			// "09", "05" and "02". "usage.log" then becomes usage.log. plus the year, then
			// 0307090502.bak.
			if ( month.length() < 2 )
			{
				fileName.append( "0" );
				fileName.append( month );
			}
			else
			{
				fileName.append( month );
			}
			
			day = String.valueOf( currentDate.get( Calendar.DAY_OF_MONTH ) );
			if ( day.length() < 2 )
			{
				fileName.append( "0" );
				fileName.append( day );
			}
			else
			{
				fileName.append( day );
			}
			
			
			hour = String.valueOf( currentDate.get( Calendar.HOUR_OF_DAY ) );
			if ( hour.length() < 2 )
			{
				fileName.append( "0" );
				fileName.append( hour );
			}
			else
			{
				fileName.append( hour );
			}
			
			minute = String.valueOf( currentDate.get( Calendar.MINUTE ) );
			if ( minute.length() < 2 )
			{
				fileName.append( "0" );
				fileName.append( minute );
			}
			else
			{
				fileName.append( minute );
			}
			
			second = String.valueOf( currentDate.get( Calendar.SECOND ) );
			if ( second.length() < 2 )
			{
				fileName.append( "0" );
				fileName.append( second );
			}
			else
			{
				fileName.append( second );
			}
			
			fileName.append( ".bak" );

			return fileName.toString();
		}
		catch ( Exception e )
		{
			Logger.getInstance().logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "computeBackupFileName()", e );
		}
		// Reached only when building the name threw.
		return null;
	}
	
	
	/**
	 * Returns a String representing the roles associated with the UserPermissionData
	 * object. The user admin role is always kept for the user that is logged in, so
	 * that users cannot take away their own user admin access.
	 *
	 * @param permissionData the UserPermissionData object that stores the access level for a user
	 * @param userName the user that is logged into LMC
	 * @return String the roles that correspond to the UserPermissionData object, null on error
	 */
	private static String computeRolesString( UserPermissionData permissionData, String userName )
	{
		StringBuffer rolesString = null;
		
		try
		{	
			// The permissions string looks like this: "lmc-access-role,lmc-current-usage-role,lmc-historical-usage-role,lmc-configuration-role,lmc-user-admin-role"
			rolesString = new StringBuffer();
			// Every user keeps the access role, so the string is never empty and always starts
			// with it.
			rolesString.append( "lmc-access-role" );
			rolesString.append( ',' );

			if ( permissionData.hasCurrentUsagePermission == true )
			{
				rolesString.append( "lmc-current-usage-role" );
				rolesString.append( ',' );
			}
			if ( permissionData.hasHistoricalUsagePermission == true )
			{
				rolesString.append( "lmc-historical-usage-role" );
				rolesString.append( ',' );
			}
			if ( permissionData.hasConfigurationPermission == true )
			{
				rolesString.append( "lmc-configuration-role" );
				rolesString.append( ',' );
			}
			// The logged-in user's own record always keeps the user-admin role, even when the form
			// cleared it. A null username in the record throws here, and the catch turns that into
			// null.
			if ( permissionData.hasUserAdminPermission == true || permissionData.username.equals( userName ) == true )
			{
				rolesString.append( "lmc-user-admin-role" );
				rolesString.append( ',' );
			}
			
			//Get rid of the ending comma of the roles string
			if ( rolesString.charAt( rolesString.length() - 1 ) == ',' )
			{
				// Every role appended above is followed by a comma, so the last comma is always
				// present and is removed here. For example, current and configuration give
				// "lmc-access-role,lmc-current-usage-role,lmc-configuration-role".
				rolesString.deleteCharAt( rolesString.length() - 1 );
			}
			
			if( PRINT_DEBUG_MESSAGES )
				logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "computeRolesString()", "roles string: \"" + rolesString.toString() + "\"" );

			return rolesString.toString();
		}
		catch ( Exception e )
		{
			logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "computeRoleString()", e );
			return null;
		}
	}
	
	
	/**
	 * Deletes selected users from the option file
	 * 
	 * @param optionFileName the file name of the option file
	 * @param usersToDelete the users that we want to delete from the option file
	 * @return boolean true if the users were deleted, false if not
	 */
	public static boolean deleteNamedUsersFromOptionFile( File optionFileName, TreeSet usersToDelete )
	{
		BufferedReader in = null;
		BufferedWriter out = null;
		
		try
		{
			StringBuffer newFileData = new StringBuffer();
			String lineSeparator = System.getProperty( "line.separator" );
			String line = null;
			
			// Only the read and the rewrite hold the option-file lock. The buffer setup before it
			// runs unlocked.
			synchronized ( LMCOptionFileLock.getInstance() )
			{
				in = new BufferedReader( new InputStreamReader( new FileInputStream( optionFileName ), UTF8 ) );
				while ( ( line = in.readLine() ) != null )
				{
					// Lines are matched whole and exactly, including spacing. usersToDelete must
					// hold the full option-file lines, such as complete INCLUDE lines, not bare
					// user names.
					if ( usersToDelete.contains( line ) == false )
					{
						newFileData.append( line );
						newFileData.append( lineSeparator );
					}
				}
				in.close();
					
				// The whole file is already buffered and the reader is closed, so truncating the
				// same file for writing loses no unread data.
				out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(optionFileName), UTF8 ) );
				out.write( newFileData.toString() );
				out.flush();
			}
		}
		catch ( Exception e )
		{
			logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "deleteNamedUsersFromOptionFile()", e );
			return false;
		}
		finally
		{
			try
			{
				if ( in != null )
					in.close();
			}
			catch ( IOException e )
			{
				//do nothing
			}
			try
			{
				if ( out != null )
					out.close();
			}
			catch ( IOException e )
			{
				//do nothing
			}
		}
		return true;
	}
	
	
	/**
	 * Returns a String representing the roles associated with a user.
	 * The roles string should look like this:<br>
	 *     roles = &quot;lmc-access-role,lmc-current-usage-role,lmc-historical-usage-role,lmc-configuration-role,lmc-user-admin-role&quot;<br>
	 *     roles = &quot;lmc-access-role,lmc-current-usage-role,lmc-configuration-role&quot;<br>
	 *     roles = &quot;lmc-access-role,lmc-historical-usage-role&quot;<br>
	 *     ...etc...<br>
	 *     
	 * @param boolean current whether the user has permission to access current usage stuff
	 * @param boolean historical whether the user has permission to access historical usage stuff
	 * @param boolean configuration whether the user has permission to access configuration stuff
	 * @param boolean userAdmin whether the user has permission to add, delete and change users in Users.xml
	 * @return String a string representing the correct string to put in tomcat-users.xml, null on error
	 */
	private static String computeRolesString( boolean current, boolean historical, boolean configuration, boolean userAdmin )
	{
		StringBuffer rolesString = null;
		
		try
		{
			// The permissions string looks like this: "lmc-access-role,lmc-current-usage-role,lmc-historical-usage-role,lmc-configuration-role,lmc-user-admin-role"
			rolesString = new StringBuffer();
			rolesString.append( "lmc-access-role" );
			rolesString.append( ',' );

			if ( current == true )
			{
				rolesString.append( "lmc-current-usage-role" );
				rolesString.append( ',' );
			}
			if ( historical == true )
			{
				rolesString.append( "lmc-historical-usage-role" );
				rolesString.append( ',' );
			}
			if ( configuration == true )
			{
				rolesString.append( "lmc-configuration-role" );
				rolesString.append( ',' );
			}
			// Unlike the UserPermissionData overload, this one has no self-protection rule. The
			// user-admin role depends only on the flag.
			if ( userAdmin == true )
			{
				rolesString.append( "lmc-user-admin-role" );
				rolesString.append( ',' );
			}
			
			// Same trailing-comma removal as the other overload. With all flags false the result
			// is just "lmc-access-role".
			if ( rolesString.charAt( rolesString.length() - 1 ) == ',' )
			{
				rolesString.deleteCharAt( rolesString.length() - 1 );
			}
					
			if( PRINT_DEBUG_MESSAGES )
				logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "computeRolesString()", "roles string: \"" + rolesString.toString() + "\"" );

			return rolesString.toString();
		}
		catch ( Exception e )
		{
			logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "computeRoleString()", e );
			return null;
		}
	}
	
	
	/**
	 * Adds named users to the option file.
	 * 
	 * @param optionFile the option file we will be adding users to
	 * @param usersToAdd the users that should be added to the option file
	 * @return boolean true if the users were added, false if not
	 */
	public static boolean addNamedUsersToOptionFile( File optionFile, TreeSet usersToAdd )
	{
		BufferedReader in = null;
		BufferedWriter out = null;
		
		try
		{
			StringBuffer newFileContents = new StringBuffer();
			String lineSeparator = System.getProperty( "line.separator" );
			String line = null;
			
			synchronized ( LMCOptionFileLock.getInstance() )
			{
				in = new BufferedReader( new InputStreamReader( new FileInputStream( optionFile ), UTF8 ) );
				while ( ( line = in.readLine() ) != null )
				{
					newFileContents.append( line );
					newFileContents.append( lineSeparator );
					// Lines already in the file are removed from the caller's set. This mutates
					// the argument: afterwards it holds only the lines that were actually
					// appended.
					usersToAdd.remove( line );
				}
				in.close();
				
				// TreeSet iterates in sorted order, so new lines are appended at the end of the
				// file alphabetically, not in the order they were added.
				Iterator iterator = usersToAdd.iterator();
				String username = null;
				while ( iterator.hasNext() == true )
				{
					username = (String) iterator.next();
					newFileContents.append( username );
					newFileContents.append( lineSeparator );
				}
				
				// The existing lines plus the new ones are written back over the same file in one
				// pass.
				out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(optionFile), UTF8 ) );
				out.write( newFileContents.toString() );
				out.flush();
			}
		}
		catch ( Exception e )
		{
			logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "addNamedUsersToOptionFile()", e );
			return false;
		}
		finally
		{
			try
			{
				if ( in != null )
					in.close();
			}
			catch ( IOException e )
			{
				//do nothing
			}
			try
			{
				if ( out != null )
					out.close();
			}
			catch ( IOException e )
			{
				//do nothing
			}
		}
		return true;
	}
	
	
	/**
	 * Adds users to tomcat-users.xml.
	 * 
	 * @param usernameToAdd the username of the new user
	 * @param password the password for the new user
	 * @param current whether the user has permission to access current usage stuff
	 * @param historical whether the user has permission to access historical usage stuff
	 * @param configuration whether the user has permission to access configuration stuff
	 * @param userAdmin whether the user has permission to add, delete and change users in Users.xml
	 * @return boolean true if the user was added to the file, false otherwise
	 */
	public static boolean addUser( String usernameToAdd, String password, boolean current, boolean historical, boolean configuration, boolean userAdmin ) throws UserFileException
	{
		BufferedReader in = null;
		BufferedWriter out = null;
		
		// The users-file lock serializes this method with changeUserAccess and changeUserLocale,
		// since all three rebuild the same file through ".new" and ".bak".
		synchronized ( LMCUsersFileLock.getInstance() )
		{
			try
			{
				String fileName = ContainerUtilities.getEnvironmentPath( "userDatabaseFile" );
				//check to make sure the env-entry is defined in web.xml
				if ( fileName == null || fileName.equals("") )
				{
					logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "addUser()", "FAILURE: env-entry \"userDatabaseFile\" undefined in web.xml" );
					return false;
				}
				
				File fileToChange = new File( fileName );
				File newFile = new File( fileName + ".new" );
				String inputLine = null;

				in = new BufferedReader( new InputStreamReader( new FileInputStream( fileToChange ), UTF8 ) );
				
				out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( newFile ), UTF8 ) );
				
				StringBuffer userTag = new StringBuffer();
				// For example, addUser("ann", "p&q", true, false, false, false) builds <user
				// username="ann" password="p&amp;q"
				// roles="lmc-access-role,lmc-current-usage-role"/>, indented by four spaces.
				userTag.append( "    <user username=\"" );
				userTag.append( escapeXmlAttribute( usernameToAdd ) );
				userTag.append( "\" password=\"" );
				userTag.append( escapeXmlAttribute( password ) );
				userTag.append( "\" roles=\"" );
				userTag.append( computeRolesString( current, historical, configuration, userAdmin) );
				userTag.append( "\"/>" );
				
				if ( PRINT_DEBUG_MESSAGES )
					logger.logDebugEvent(fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "addUser()","Buffer for user : \"" + usernameToAdd + "\"");
				
				//the new user goes directly after the opening tomcat-users tag
				while ( ( inputLine = in.readLine()) != null )
				{
					// The new user goes after every line whose trimmed form starts with
					// "<tomcat-users". If the file has no such line, the file is copied without
					// the user and the method still returns true.
					if( inputLine.trim().startsWith( "<tomcat-users" ) == true )
					{
						out.write( inputLine );
						out.newLine();
						out.write( userTag.toString() );
						out.newLine();
					}
					else
					{
						out.write( inputLine );
						out.newLine();
					}
				}
				
				in.close();
				out.close();
				
				// The swap order is the same as in setXMLPropertyValue, but here a failed delete
				// or rename throws UserFileException with a message key and the file's path.
				File backupFile = new File ( fileName + ".bak" );
				if ( backupFile.exists() == true )
				{
					if ( backupFile.delete() == false )
					{
						logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "addUser()", "unable to delete file \"" + fileToChange.getCanonicalPath() + "\"" );
						throw new UserFileException( "config0001", fileToChange.getCanonicalPath() );
					}
				}
				if ( fileToChange.renameTo( new File( fileName + ".bak" ) ) == false )
				{
					logger.logError(fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "addUser()", "unable to rename file \"" + fileToChange.getCanonicalPath() + "\"" );
					throw new UserFileException( "config0002", fileToChange.getCanonicalPath() );
				}
				if ( newFile.renameTo( new File( fileName ) ) == false )
				{
					logger.logError(fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "addUser()", "unable to rename file \"" + newFile.getCanonicalPath() + "\"" );
					throw new UserFileException( "config0002", fileToChange.getCanonicalPath() );
				}
			}
			catch( Exception e )
			{
				logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "addUser()", e );
				return false;
			}
			finally 
			{
				try
				{
					if ( in != null )
						in.close();
					if ( out != null )
						out.close();
				}
				catch (Exception e)
				{
					//do nothing
				}
			}
			return true;
		}
	}
	
	
	/**
	 * Escapes the characters that may not appear literally inside a
	 * double-quoted XML attribute value.
	 * 
	 * @param value the raw attribute value
	 * @return the escaped value, null if value is null
	 */
	private static String escapeXmlAttribute( String value )
	{
		// Null passes through as null, and a null appended to a StringBuffer becomes the text
		// "null".
		if ( value == null )
			return null;
		
		StringBuffer escaped = new StringBuffer();
		for ( int i = 0; i < value.length(); i++ )
		{
			char c = value.charAt( i );
			// Each character is looked at once and replaced at most once, so existing entities are
			// escaped again rather than kept. For example, a"b<c gives a&quot;b&lt;c. Apostrophes
			// are left alone because values sit in double quotes.
			if ( c == '&' )
				escaped.append( "&amp;" );
			else if ( c == '"' )
				escaped.append( "&quot;" );
			else if ( c == '<' )
				escaped.append( "&lt;" );
			else if ( c == '>' )
				escaped.append( "&gt;" );
			else
				escaped.append( c );
		}
		return escaped.toString();
	}
	
	
	/**
	 * Returns a String representing the value of the
	 * user name in the username section of the xml string<br><br>
	 * &lt;user username=\"jdoe\" password=\"...\" roles=\"lmc-access-role\" /&gt;<br><br>
	 * From this xml string the value of the username would be jdoe
	 * 
	 * @param String xmlString - an String that represents a list of names in xml
	 * @return String a String representing a user name
	 */
	private static String parseUsernameString( String xmlString )
	{
		// Only the length of this word, 8, is used. It tells how far past the match the value
		// starts.
		String lengthOfUsernameTag = "username";
		int usernameRealStartIndex = 0;
		int usernameStartIndex = -1;
		
		String usernameString = null;

		if( PRINT_DEBUG_MESSAGES )
			logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "parseUsernameString()", "called" );

		try
		{	
				// This is the first occurrence of "username" anywhere in the line, so the line
				// must not contain that word before the attribute.
				usernameStartIndex = xmlString.indexOf( "username" );                       				// returns the index of the first char of the word username
				if ( usernameStartIndex == -1 )
				{
					return null;
				}
				// Skips the 8 letters plus the two characters = and the opening quote. For <user
				// username="jdoe" ... the rest starts at jdoe" ... This only works when there are
				// no spaces around the equals sign.
				usernameString = xmlString.substring( usernameStartIndex + lengthOfUsernameTag.length() + 2 );   // storing the string starting after username="
				// The value ends at the next double quote, so "jdoe" is what remains after the
				// cut.
				usernameRealStartIndex = usernameString.indexOf( "\"" );
				if ( usernameRealStartIndex == -1 )
				{
					return null;
				}
				usernameString = usernameString.substring( 0, usernameRealStartIndex );                // username ends at the closing quote
		}
		catch ( Exception e )
		{
			logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "parseUsernameString()", e );
			usernameString = null;
		}
		return usernameString;
	}
	
	
	/**
	 * Returns the named users from the option file.
	 * 
	 * @param optionFileName the file name of the option file
	 * @param prefix the prefix we will be searching for
	 * @return TreeSet the namedUsers stored in a TreeSet
	 */
	public static TreeSet readNamedUsersFromOptionFile( File optionFileName, String prefix )
	{
		String namedUser = null;
		BufferedReader in = null;
		TreeSet namedUsers = null;
		
		try
		{
			namedUsers = new TreeSet();
			
			String line = null;
			
			synchronized ( LMCOptionFileLock.getInstance() )
			{
				in = new BufferedReader( new InputStreamReader( new FileInputStream( optionFileName ), UTF8 ) );
				while ( ( line = in.readLine() ) != null )
				{
					// A line counts only when it starts with INCLUDE and contains both the prefix
					// and "USER" anywhere in it.
					if ( line.startsWith( "INCLUDE" ) == true && line.indexOf( prefix ) != -1 && line.indexOf( "USER" ) != -1)
					{
						// The name is everything after the first "USER" plus one separator
						// character, trimmed. For example, "INCLUDE feat USER ann" gives "ann".
						namedUser = line.substring( line.indexOf( "USER" ) + 5 ).trim();
						namedUsers.add( namedUser );
					}
				}
			}
		}
		catch ( Exception e )
		{
			logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "readNamedUsersFromOptionFile()", e );
			// Null signals a read error, while an option file with no matching lines gives an
			// empty set.
			return null;
		}
		finally
		{
			try
			{
				if ( in != null )
					in.close();
			}
			catch ( IOException e )
			{
				//do nothing
			}
		}
		return namedUsers;
	}
	
	
	/**
	 * Returns the port number from the first SERVER line of the current license file
	 * 
	 * @return int the port number, 0 if no port number is assigned
	 */
	public static int readPortNumberFromLicenseFile()
	{
		BufferedReader in = null;
		File file = null;
		String[] licFileNames = null;
		int numberItems = 0;
		File currentFile = null;
		String licenseFile = null;
		String inputLine = null;
		String previousSubstring = null;
		String tempSubstring = null;
		try
		{
			String strLicFolder = getXMLPropertyValue( "licenseFilesFolder" );
			
			if ( strLicFolder.endsWith( File.separator ) == true )
				strLicFolder = strLicFolder.substring( 0, strLicFolder.length() - File.separator.length() );

			if( PRINT_DEBUG_MESSAGES )
				Logger.getInstance().logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "readPortNumberFromLicenseFile()", "strLicFolder : " + strLicFolder ) ;	
			
			
			//------------------------------------------------
			// Look for the '.lic' files in the license files
			// folder; the last one listed is used
			//------------------------------------------------
			File licenseFilesFolder = new File( strLicFolder );
			if ( licenseFilesFolder.isDirectory() == true )
				licFileNames = licenseFilesFolder.list();

			// licenseFile is overwritten for each match, so the last .lic name in File.list()
			// order is the one read. With no match it stays null, and opening it throws into the
			// catch, which returns 0.
			for ( int i = 0; i < licFileNames.length; i++ )
			{
				if ( licFileNames[i].endsWith( ".lic" ) == true )
				{
					licenseFile = strLicFolder + File.separator + licFileNames[i];
					if( PRINT_DEBUG_MESSAGES )
						Logger.getInstance().logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "readPortNumberFromLicenseFile()", "licenseFile: " + licenseFile ) ;	
				}
			}
			
			in = new BufferedReader( new InputStreamReader( new FileInputStream( licenseFile ), UTF8 ) );
			
			
			int port = 0;
			while ( ( inputLine = in.readLine()) != null )
			{
				// Only the first SERVER line is examined. The loop either returns or breaks on it.
				if( inputLine.startsWith( "SERVER" ) == true )
				{
					StringTokenizer st = new StringTokenizer(inputLine, " ");

					int myTokens = st.countTokens();
				
					// The line must split into exactly four space-separated tokens, and the last
					// one is taken as the port. "SERVER host id 27000" gives 27000, while a
					// three-token line means no port and returns 0.
					if ( myTokens == 4 )
					{
						//the port is the last token
						while ( st.hasMoreTokens() ) 
						{
							tempSubstring = st.nextToken(); 
							if( PRINT_DEBUG_MESSAGES )
								logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "readPortNumberFromLicenseFile()", "tempSubstring: " + tempSubstring ) ;
						}
					}
					else
					{
						if( PRINT_DEBUG_MESSAGES )
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "readPortNumberFromLicenseFile()", "Did not find an assigned port number" );

						break;
					}
					
					// A last token that is not a number throws NumberFormatException, which the
					// catch turns into 0.
					int portTemp = Integer.parseInt(tempSubstring);

					if( PRINT_DEBUG_MESSAGES )
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "readPortNumberFromLicenseFile()", "port: " + portTemp ) ;

					return portTemp;
				}
			}
			// Reached when there is no SERVER line or the first one has no port token. 0 stands
			// for no assigned port.
			return port;
			
		}
		catch ( Exception e )
		{
			logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "readPortNumberFromLicenseFile()", e );
			return 0;
		}
		finally 
		{
			try
			{
				if ( in != null )
					in.close();
			}
			catch( IOException e )
			{
				//do nothing
			}
		}
	}
	
	
	/**
	 * Changes a users access to LMC. Permissions for each LMC user are represented by roles in tomcat-users.xml.
	 * 
	 * @param HashMap userList a List of all of the users contained in tomcat-users.xml. These are all of the LMC users.
	 * @param String userName the user that is logged into LMC. Makes sure that userName does not delete themselves from LMC.
	 * @return boolean true if user access was changed, false if not
	 */
	public static boolean changeUserAccess( HashMap userList, String userName )
	{
		if( PRINT_DEBUG_MESSAGES )
			logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "called" );

		BufferedReader in = null;
		BufferedWriter out = null;
		String inputLine = null;
		String usernameInXMLFile = null;
		File fileToChange = null;
		File newFile = null;
		String rolesString = null;
		String startSubstring = null;
		int myTemporaryInt = -1;
		String endSubstring = null;
		int rolesStartIndex = 0;
		UserPermissionData permissionData = null;
		int i = 0;
		
		// Holds the users-file lock for the full read, rewrite and file swap.
		synchronized ( LMCUsersFileLock.getInstance() )
		{
			try
			{
				String fileName = ContainerUtilities.getEnvironmentPath( "userDatabaseFile" );
				//check to make sure the env-entry is defined in web.xml
				if ( fileName == null || fileName.equals("") )
				{
					logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "FAILURE: env-entry \"userDatabaseFile\" undefined in web.xml" );
					return false;
				}
				
				fileToChange = new File( fileName );
				newFile = new File( fileName + ".new" );
				
				in = new BufferedReader( new InputStreamReader( new FileInputStream( fileToChange ), UTF8 ) );
				out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( newFile ), UTF8 ) );
				
				while ( ( inputLine = in.readLine()) != null )
				{
					// Only lines whose trimmed form starts with "<user " are rewritten. Everything
					// else, including user elements spread over several lines, is copied
					// unchanged.
					if ( inputLine.trim().startsWith( "<user " ) == true )
					{
						usernameInXMLFile = parseUsernameString( inputLine );
						if( usernameInXMLFile == null )
						{
							logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "Error parsing username from this line from tomcat-users.xml: \"" + inputLine + "\"" );
							// Returning here leaves the original file untouched. Only the partial
							// ".new" file has been written, and the finally block closes it.
							return false;
						}
						
						if( PRINT_DEBUG_MESSAGES )
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "found user: \"" + usernameInXMLFile + "\"" );

						// Users missing from the map keep their line exactly as it was.
						if ( userList.containsKey( usernameInXMLFile ) == false  )
						{
							out.write( inputLine );
							out.newLine();
							if( PRINT_DEBUG_MESSAGES )
								logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "user: \"" + usernameInXMLFile + "\" is not in our map" );

							continue;
						}
						else if( PRINT_DEBUG_MESSAGES )
						{
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "user: \"" + usernameInXMLFile + "\" is in our map" );
							
						}
						
						if( PRINT_DEBUG_MESSAGES )
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "did i get to point " + ++i  );

						permissionData = (UserPermissionData)userList.get( usernameInXMLFile );

						if( PRINT_DEBUG_MESSAGES )
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "did i get to point " + ++i  );

						// Roles are computed before the deletion check, so a record whose username
						// is null fails here even when it is marked for deletion.
						rolesString = computeRolesString( permissionData, userName );
						if( rolesString == null )
						{
							logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "Error computing roles String" );
							return false;
						}

						if( PRINT_DEBUG_MESSAGES )
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "computed roles string" );

						
						//deleted users are left out of the new file
						if ( permissionData.deleteUser == true && usernameInXMLFile.equals( userName ) == false )
						{
							// Deleted users are left out of the new file, except the logged-in
							// user, whose line is always kept.
							continue;
						}
						
						rolesStartIndex = inputLine.indexOf( "roles=" );
						if ( rolesStartIndex != -1 )
						{
							// Adding 7 skips roles= and the opening quote. The end part starts at
							// the next quote, so <user username="a" roles="x,y"/> splits into
							// <user username="a" roles=" and "/>.
							startSubstring = inputLine.substring( 0, rolesStartIndex + 7 );
							endSubstring = inputLine.substring( rolesStartIndex + 7 );
							myTemporaryInt = endSubstring.indexOf( "\"" );
							endSubstring = endSubstring.substring( myTemporaryInt );
						}
						else
						{
							//no roles attribute yet: add one in front of the closing tag
							rolesStartIndex = inputLine.indexOf( "/>" );
							if ( rolesStartIndex == -1 )
							{
								logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "Error in tomcat-users.xml, line: \"" + inputLine  + "\"" );
								return false;
							}
							startSubstring = inputLine.substring( 0, rolesStartIndex ) + " roles=\"";
							endSubstring = "\" " + inputLine.substring( rolesStartIndex );
						}
						
						// Only the text between the quotes of the roles attribute changes. The
						// rest of the line is kept as it was.
						inputLine = startSubstring + rolesString + endSubstring;
						
						out.write( inputLine );
						out.newLine();
					}
					else
					{
						out.write( inputLine );
						out.newLine();
					}
				}
				
				in.close();
				out.close();
				
				if( PRINT_DEBUG_MESSAGES )
					logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "created NEW file");

				// Same backup-and-swap order as addUser, but failures here return false instead of
				// throwing.
				File backupFile = new File( fileName + ".bak" );
				if ( backupFile.exists() == true )
				{
					if ( backupFile.delete() == false )
					{
						logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()","unable to delete file \"" + fileToChange.getCanonicalPath() + "\"" );
						return false;
					}
				}

				if( PRINT_DEBUG_MESSAGES )
					logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "remove backup file"  );

				
				if ( fileToChange.renameTo( new File( fileName + ".bak" ) ) == false )
				{
					logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "unable to rename file \"" + fileToChange.getCanonicalPath() + "\"" );
					return false;
				}
				else
				{
					if( PRINT_DEBUG_MESSAGES )
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "rename tomcat-users.xml to tomcat-users.xml.bak"  );

				}
				
				if ( newFile.renameTo( new File( fileName ) ) == false )
				{
					logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "unable to rename file \"" + newFile.getCanonicalPath() + "\"" );
					return false;
				}
				else
				{
					if( PRINT_DEBUG_MESSAGES )
						logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", "rename tomcat.users.xml.new to tomcat-users.xml");

				}
			}
			catch ( Exception e )
			{
				logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserAccess()", e );
				return false;
			}
			finally 
			{
				try
				{
					if ( in != null )
						in.close();
					if ( out != null )
						out.close();
				}
				catch( IOException e )
				{
					//do nothing
				}
			}
			return true;
		}
	}
	
	
	/**
	 * Changes a users locale for LMC. The locale is stored in the fullName attribute of the user in tomcat-users.xml.
	 * 
	 * @param locale the new locale for the user
	 * @param userName the user that is logged into LMC.
	 * @return boolean true if user locale was changed, false if not
	 */
	public static boolean changeUserLocale( String locale, String userName )
	{
		if( PRINT_DEBUG_MESSAGES )
			logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "called" );

		BufferedReader in = null;
		BufferedWriter out = null;
		String inputLine = null;
		String usernameInXMLFile = null;
		File fileToChange = null;
		File newFile = null;
		String startSubstring = null;
		int myTemporaryInt = -1;
		String endSubstring = null;
		int rolesStartIndex = 0;
		int i = 0;
		
		synchronized ( LMCUsersFileLock.getInstance() )
		{
			try
			{
				String localeString = null;
				
				String fileName = ContainerUtilities.getEnvironmentPath( "userDatabaseFile" );
				//check to make sure the env-entry is defined in web.xml
				if ( fileName == null || fileName.equals("") )
				{
					logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "FAILURE: env-entry \"userDatabaseFile\" undefined in web.xml" );
					return false;
				}
				
				fileToChange = new File( fileName );
				newFile = new File( fileName + ".new" );
				
				in = new BufferedReader( new InputStreamReader( new FileInputStream( fileToChange ), UTF8 ) );
				out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( newFile ), UTF8 ) );
				
				while ( ( inputLine = in.readLine()) != null )
				{
					if ( inputLine.trim().startsWith( "<user " ) == true )
					{
						usernameInXMLFile = parseUsernameString( inputLine );
						if ( usernameInXMLFile == null )
						{
							logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "Error parsing username from this line from tomcat-users.xml: \"" + inputLine + "\"" );
							return false;
						}
						
						// Only the logged-in user's line is changed. Every other user line is
						// copied as it is.
						if ( usernameInXMLFile.equals( userName ) == false  )
						{
							out.write( inputLine );
							out.newLine();
							continue;
						}
						else if( PRINT_DEBUG_MESSAGES )
						{
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "found user: \"" + usernameInXMLFile + "\"" );
							
						}
						
						if( PRINT_DEBUG_MESSAGES )
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "did i get to point " + ++i  );

						// Only these six exact codes are accepted. Any other value, such as
						// "de_DE", leaves localeString null and the method returns false before
						// writing the user's line.
						if (locale.equals("de") == true )
							localeString = "de";
						else if (locale.equals("en_GB") == true )
							localeString = "en_GB";
						else if (locale.equals("en_US") == true )
							localeString = "en_US";
						else if (locale.equals("es") == true )
							localeString = "es";
						else if (locale.equals("fr") == true )
							localeString = "fr";
						else if (locale.equals("ja") == true )
							localeString = "ja";
						
						if( PRINT_DEBUG_MESSAGES )
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "computed locale string: " + localeString  );

						if( localeString == null )
						{
							logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "Error computing locale String" );
							return false;
						}

						if( PRINT_DEBUG_MESSAGES )
							logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "computed locale string" );
						
						rolesStartIndex = inputLine.indexOf( "fullName=" );
						if ( rolesStartIndex != -1 )
						{
							// Adding 10 skips fullName= and the opening quote. The old value up to
							// the next quote is replaced by the locale code.
							startSubstring = inputLine.substring( 0, rolesStartIndex + 10 );
							endSubstring = inputLine.substring( rolesStartIndex + 10 );
							myTemporaryInt = endSubstring.indexOf( "\"" );
							endSubstring = endSubstring.substring( myTemporaryInt );
						}
						else
						{
							//no fullName attribute yet: add one in front of the roles
							rolesStartIndex = inputLine.indexOf( "roles" );
							if ( rolesStartIndex == -1 )
							{
								if( PRINT_DEBUG_MESSAGES )
									logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "user has no roles"  );
								// A user line with neither attribute cannot be placed, so the
								// method gives up and the original file stays in place.
								return false;
							}
							startSubstring = inputLine.substring( 0, rolesStartIndex) + "fullName=\"";
							endSubstring = "\" " + inputLine.substring( rolesStartIndex );
						}
						
						inputLine = startSubstring + localeString + endSubstring;
						
						out.write( inputLine );
						out.newLine();
					}
					else
					{
						out.write( inputLine );
						out.newLine();
					}
				}
				
				in.close();
				out.close();
				
				if( PRINT_DEBUG_MESSAGES )
					logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "created NEW file");

				// Same backup-and-swap sequence as changeUserAccess.
				File backupFile = new File( fileName + ".bak" );
				if ( backupFile.exists() == true )
				{
					if ( backupFile.delete() == false )
					{
						logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()","unable to delete file \"" + fileToChange.getCanonicalPath() + "\"" );
						return false;
					}
				}

				if( PRINT_DEBUG_MESSAGES )
					logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "remove backup file"  );

				if ( fileToChange.renameTo( new File( fileName + ".bak" ) ) == false )
				{
					logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "unable to rename file \"" + fileToChange.getCanonicalPath() + "\"" );
					return false;
				}
				else if( PRINT_DEBUG_MESSAGES )
					logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "rename tomcat-users.xml to tomcat-users.xml.bak"  );

				if ( newFile.renameTo( new File( fileName ) ) == false )
				{
					logger.logError( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "unable to rename file \"" + newFile.getCanonicalPath() + "\"" );
					return false;
				}
				else if( PRINT_DEBUG_MESSAGES )
					logger.logDebugEvent( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", "rename tomcat.users.xml.new to tomcat-users.xml" );
			}
			catch ( Exception e )
			{
				logger.logException( fileManagerClass == null ? fileManagerClass = loadClass("com.sellevia.lmc.utilities.FileManager") : fileManagerClass, "changeUserLocale()", e );
				return false;
			}
			finally 
			{
				try
				{
					if ( in != null )
						in.close();
					if ( out != null )
						out.close();
				}
				catch( IOException e )
				{
					//do nothing
				}
			}
			return true;
		}
	}
	
	/**
	 * Loads a class by its fully qualified name.
	 * 
	 * @param	fullClassName	the fully qualified class name
	 * @return the loaded class object
	 * @throws NoClassDefFoundError  if the class does not exist
 	*/
   static Class loadClass(String fullClassName)
   {
      // Turning the checked ClassNotFoundException into an Error lets the logging ternaries call
      // this method inside expressions without a throws clause.
      try
      {
         return Class.forName(fullClassName);
      }
      catch(ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
	
	/**
	 * Each lock class holds one instance, created when the class initializes, so every getInstance
	 * call returns the same monitor object for synchronized blocks.
	 */
	private static class LMCUsersFileLock
	{
		private static final LMCUsersFileLock INSTANCE = new LMCUsersFileLock();
		
		private static LMCUsersFileLock getInstance()
		{
			return INSTANCE;
		}
	}
	
	/**
	 * Guards both the plain properties file and the XML properties file with one monitor.
	 */
	private static class LMCPropertyFileLock
	{
		private static final LMCPropertyFileLock INSTANCE = new LMCPropertyFileLock();
		
		private static LMCPropertyFileLock getInstance()
		{
			return INSTANCE;
		}
	}
	
	/**
	 * Guards the option file for the usage-log, report-log and named-user methods.
	 */
	private static class LMCOptionFileLock
	{
		private static final LMCOptionFileLock INSTANCE = new LMCOptionFileLock();
		
		private static LMCOptionFileLock getInstance()
		{
			return INSTANCE;
		}
	}
	
	private static class LMCLicenseServerLock
	{
		private static final LMCLicenseServerLock INSTANCE = new LMCLicenseServerLock();
		
		private static LMCLicenseServerLock getInstance()
		{
			return INSTANCE;
		}
	}
	
	/**
	 * Guards uploadLicenseFile only. It is separate from the option-file and users-file locks.
	 */
	private static class LMCUploadLicenseFileLock
	{
		private static final LMCUploadLicenseFileLock INSTANCE = new LMCUploadLicenseFileLock();
		
		private static LMCUploadLicenseFileLock getInstance()
		{
			return INSTANCE;
		}
	}
}
