package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.ContainerUtilities;
import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.Logger;

import java.io.File;

/**
 * Singleton that hands out numbered report directories beneath the charts folder and deletes ones
 * that have sat idle longer than scrubThreshold.
 */
final class ReportCacheManager
{
  /**
   * Created when the class loads. If the constructor fails, the error is only logged and cacheDir
   * stays null, so getReportDirectory then logs an exception and returns null.
   */
  private static ReportCacheManager INSTANCE                       = new ReportCacheManager();
  
  /**
   * Naming counter, starting at 0 in each process, so the first directory is "1". After a restart
   * the numbers begin again, and an existing directory with that name is returned as it is because
   * the mkdir result is not checked.
   */
  private int                        count                         = 0;

  private File                       cacheDir                      = null;

  /**
   * 30 minutes (30 * 60 * 1000 = 1,800,000 ms). This value stays in force whenever the constructor
   * returns or throws before the TTL is parsed.
   */
  private long                       scrubThreshold                = 1800000;    // our
                                                                                  // default
                                                                                  // TTL
                                                                                  // in
                                                                                  // ms

  private static final boolean       PRINT_DEBUG_MESSAGES          = ContainerUtilities.debugReports();

  private ReportCacheManager()
  {
    try
    {
      String rootFolderPath = ContainerUtilities.getEnvironmentValue("catalinaHome");
      // Without catalinaHome there is no cache root, so cacheDir is left null.
      if ((rootFolderPath == null) || rootFolderPath.equals(""))
      {
        // there is no default setting
        Logger.getInstance().logError(getClass(), "constructor()", "property \"reportCacheFolder\" not found");
        return;
      }

      // all reports are fully qualified to the \charts subdirectory of LMC
      String tempFolderPath = rootFolderPath + File.separator + "webapps" + File.separator + "lmc" + File.separator + "charts";
      File tempFolderFile = new File(tempFolderPath);
      // if the directory is there and has read/write access
      if ((tempFolderFile != null) && tempFolderFile.exists() && tempFolderFile.isDirectory() && tempFolderFile.canRead() && tempFolderFile.canWrite())
        cacheDir = tempFolderFile;
      else
      {
        // we have a problem
        Logger.getInstance().logError(getClass(), "constructor()", "directory " + tempFolderPath + " is not read/write");
        return;
      }

      // The TTL property is in minutes.
      String ttl = FileManager.getXMLPropertyValue("reportCacheTTL");
      if ((ttl == null) || ttl.equals(""))
      {
        // we have a problem
        Logger.getInstance().logError(getClass(), "constructor()", "property \"reportCacheTTL\" not found");
        ttl = "30";
        // use our default
      }
      // 1 second is 1000 ms
      // 1 minute is 60 seconds is 60000 ms
      scrubThreshold = Long.parseLong(ttl) * 1000 * 60;
    }
    catch (Exception e)
    {
      Logger.getInstance().logException(getClass(), "constructor()", e);
    }
  }

  static ReportCacheManager getInstance()
  {
    return INSTANCE;
  }

  /**
   * Only called from the synchronized getReportDirectory, so the lock is already held when this
   * runs.
   */
  private synchronized String getReportDirectoryChildNumber()
  {
    return String.valueOf(++count);
  }

  /**
   * Synchronized so that cleanup, numbering and mkdir from concurrent requests do not interleave.
   * Returns the canonical path of the new directory, or null on any exception.
   */
  synchronized String getReportDirectory()
  {
    String result = null;

    try
    {
      if (PRINT_DEBUG_MESSAGES)
        Logger.getInstance().logDebugEvent(getClass(), "getReportDirectory()", "this.cacheDir: \"" + cacheDir.getCanonicalPath() + "\"");

      // time for some housekeeping (cleanup)
      cleanup();
      // get the next child number, used as the report directory name
      String folder = getReportDirectoryChildNumber();

      // get the File object
      File tempFile = new File(cacheDir, folder); // note how the File objects
                                                  // constructor signature is
                                                  // used to combine the parent
                                                  // and the child
      // also, if the directory does not exist, it won't be created by just
      // making the File instance...

      // at this point, tempFile has the following properties:
      // parent = the image storage directory root (\charts)
      // child = the child number (1-n)
      // fullPath = parent/child (combined by the File constructor)
      if (!tempFile.getParentFile().exists())
      {
        // we have a problem
        Logger.getInstance().logError(getClass(),
                                      "getReportDirectory()",
                                      "parent directory \"" + tempFile.getParentFile().getCanonicalPath() + "\" does not exist");
      }
      // These checks only log. mkdir is still attempted, and the path is returned even if creation
      // failed.
      if (!tempFile.getParentFile().canWrite())
      {
        // we have a problem
        Logger.getInstance().logError(getClass(),
                                      "getReportDirectory()",
                                      "parent directory \"" + tempFile.getParentFile().getCanonicalPath() + "\" is not writable");
      }
      // when the code gets here, tempFile references the child file on the file
      // system (if it's not created, it won't exist)
      tempFile.mkdir();

      if (PRINT_DEBUG_MESSAGES)
        Logger.getInstance().logDebugEvent(getClass(), "getReportDirectory()", "returning: \"" + tempFile.getCanonicalPath() + "\"");

      result = tempFile.getCanonicalPath();
    }
    catch (Exception e)
    {
      Logger.getInstance().logException(getClass(), "getReportDirectory()", e);
    }
    return result;
  }

  private final String getPropertyValue(String key)
  {
    return FileManager.getXMLPropertyValue(key);
  }

  /**
   * Removes direct subdirectories of cacheDir that are older than scrubThreshold. Plain files in
   * cacheDir are left in place.
   */
  private void cleanup()
  {
    String[] fileList = null;
    File cacheEntry = null;
    long currentTime = 0, idleTime = 0;

    try
    {
      // list() returns null if cacheDir is not a readable directory. The resulting
      // NullPointerException is caught and logged, and nothing is removed.
      fileList = cacheDir.list();

      if (PRINT_DEBUG_MESSAGES)
        Logger.getInstance().logDebugEvent(getClass(), "cleanup()", "number of files beneath " + cacheDir.getCanonicalPath() + ": " + fileList.length);

      currentTime = System.currentTimeMillis();

      for (int i = 0; i < fileList.length; i++)
      {
        cacheEntry = new File(cacheDir, fileList[i]);
        if (cacheEntry.isDirectory())
        {
          // Age is taken from the directory's own timestamp. For example, with a 30-minute TTL, a
          // directory modified 31 minutes ago has an idle time of 1,860,000 ms, which is more than
          // 1,800,000, so it is removed.
          idleTime = currentTime - cacheEntry.lastModified();
          if (idleTime > scrubThreshold)
          {
            if (PRINT_DEBUG_MESSAGES)
              Logger.getInstance().logDebugEvent(getClass(), "cleanup()", "removing directory \"" + cacheEntry.getCanonicalPath() + "\"");

            // Only one level is emptied. A nested subdirectory that is not empty fails to delete,
            // so its parent stays too. If list() returns null, the exception ends the whole scan.
            String subfileList[] = cacheEntry.list();
            for (int j = 0; j < subfileList.length; j++)
            {
              File subfile = new File(cacheEntry, subfileList[j]);
              subfile.delete();
            }
            // File.delete removes a directory only when it is empty. All delete results are
            // ignored.
            cacheEntry.delete();
          }
        }
      }
    }
    catch (Exception e)
    {
      Logger.getInstance().logException(getClass(), "cleanup()", e);
    }
  }

  
}
