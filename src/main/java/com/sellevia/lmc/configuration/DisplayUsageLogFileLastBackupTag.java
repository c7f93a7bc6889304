package com.sellevia.lmc.configuration;

import java.io.File;
import java.util.Date;

/**
 * Inserts into the page the name and modification time of the most
 * recent backup of the usage log file.
 * 
 *
 * Class: DisplayUsageLogFileLastBackupTag
 *
 *
 * @see LmcConfigurationNoBodyTag
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
public final class DisplayUsageLogFileLastBackupTag extends LmcConfigurationNoBodyTag
{
	/**
	 * Set this to true to print debug messages to the log file.
	 */
	private static final boolean PRINT_DEBUG_MESSAGES = false;

	/**
	 * Returns content to be inserted into the page.
	 */
	void insertContentHere()
	{
		File 			usageLogFile = null;
		File			usageLogFilesFolder = null;
		String 			optionsFileName = null;
		String 			usageLogFileName = null;
		String 			usageLogFilesFolderName = null;
		String[] 		fileNames = null;
		String 			lastBackup = null;

		String 			backupFileName;
		String 			date;
		long			latestDate = 0;
		
		try
		{
			/**
			 * See of there was an error backing up the log file
			 */
			if (super.getSessionValue("com.sellevia.lmc.configuration.BackupUsageLogFileServlet.error") != null)
			{
				// The error flag is removed before the message is printed, so it shows on one
				// render only. The next render goes back to the normal lookup.
				super.removeSessionValue("com.sellevia.lmc.configuration.BackupUsageLogFileServlet.error");

				/**
				 * Indicate that there was an error when backing up the usage log file
		     	 */
				pageContext.getOut().print(super.getUserMessage("config0016"));
			}

			/**
			 * Get the path to the options file
			 */
			else
			{
				optionsFileName = super.getPropertyValue("optionsFileName");

				/**
				 * If the file was not found
				 */
				if ((optionsFileName == null) || (optionsFileName.equals("")))
				{
					/**
					 * Indicate that the file was not found
			     	 */
					pageContext.getOut().print(super.getUserMessage("config0012"));
				}
				else
				{
					/**
					 * Get the name of the usage log file, as named in the options file
					 */
					usageLogFileName = super.parseOptionFileValue(optionsFileName, "REPORTLOG");

					/**
					 * If the file was not found
					 */
					if ((usageLogFileName == null) || (usageLogFileName.equals("")))
					{
						/**
						 * Indicate that the file was not found
				     	 */
						pageContext.getOut().print(super.getUserMessage("config0012"));
					}
				
					else
					{
						/**
						 * Strip any leading plus sign
						 */
						if (usageLogFileName.startsWith("+"))
						{
							// The plus sign is removed before the quotes, so +"C:/logs/usage.rl"
							// becomes C:/logs/usage.rl.
							usageLogFileName = usageLogFileName.substring("+".length(), usageLogFileName.length());
						}
					
						/**
						 * Strip of any double quotes from the path
						 */
						if (usageLogFileName.startsWith("\""))
						{
							usageLogFileName = usageLogFileName.substring(1, usageLogFileName.length());
						}
						
						if (usageLogFileName.endsWith("\""))
						{
							usageLogFileName = usageLogFileName.substring(0, usageLogFileName.length() - 1);
						}
				

						/**
						 * Check to make sure the file exists
						 */
						if (PRINT_DEBUG_MESSAGES)
						{
							super.logDebugEvent(this, "insertContentHere()", "Testing to see if file \"" + usageLogFileName + "\" exists");
						}

						usageLogFile = null;
						usageLogFilesFolder = null;
						fileNames = null;
				
					
						/**
						 * Create a file
						 */
						usageLogFile = new File(usageLogFileName);
				
						usageLogFileName = usageLogFile.getName();
					
						/**
						 * If the file exists
						 */
						if ((usageLogFile.exists()) & (usageLogFile.isFile()))
						{
							/**
							 *  Get the folder that holds the usage log file
							 */
							usageLogFilesFolderName = usageLogFile.getParent();
				
							/**
							 * Make a File object
							 */
							usageLogFilesFolder = new File(usageLogFilesFolderName);
				
							/**
							 * If the usage log files folder exists
							 */
							if ((usageLogFilesFolder.exists()) & (usageLogFilesFolder.isDirectory()))
							{
								/**
								 * Get a list of all the file names in the folder
								 */
								fileNames = usageLogFilesFolder.list();
				
								/**
								 * Check the files in the Log Files Folder
								 */
								for (int i = 0, n = fileNames.length; i < n; i++)
								{
									/**
									 * Create a full path to the file name
									 */
									usageLogFile = new File(usageLogFilesFolderName + File.separator + fileNames[i]);
									
									// Entries are rechecked because a file listed a moment ago may
									// be gone.
									if (usageLogFile.exists())
									{
									
										/**
										 * Do not include directories
										 */
										if (usageLogFile.isDirectory())
										{
											// Directories are skipped even when their names match
											// the backup pattern.
											continue;
										}
								
										/**
										 *  Get the file name of the backup file
										 */
										backupFileName = usageLogFile.getName();
								
										/**
										 *  Ensure that the file is a usage log backup file
										 */
										if ((backupFileName.indexOf(".rl") != -1) & (backupFileName.endsWith(".bak")))
										{
											// A backup is any name containing .rl and ending in
											// .bak, and the newest lastModified wins. Because the
											// test is strict, a tie keeps the entry listed first.
											// Since latestDate starts at 0, a file whose time
											// reads as 0 is never picked.
											if (latestDate < usageLogFile.lastModified())
											{
												latestDate = usageLogFile.lastModified();
												date = super.formatDateTime(new Date(usageLogFile.lastModified()));
												lastBackup = backupFileName + " " + super.getUserMessage("at") + " " + date;
											}
											
										}
									}
									else
									{
										lastBackup = super.getUserMessage("none");
									}	
								}
							}
							else
							{
								lastBackup = super.getUserMessage("none");
							}
						}
						else
						{
							lastBackup = super.getUserMessage("none");
						}
						
						// Reached when the folder holds no matching backup file.
						if (lastBackup == null)
						{
							lastBackup = super.getUserMessage("none");
						}
		
		
						
						/**
						 * Print the name
						 */
						pageContext.getOut().print(lastBackup);
					}
				}
			}
		}
		catch (Exception anyException)
		{
			/**
			 *  Log any errors
			 */
			super.logException(this, "insertContentHere()", anyException);
		}
	}
}
