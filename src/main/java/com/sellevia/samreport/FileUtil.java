package com.sellevia.samreport;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Some access to files.
 */

public class FileUtil {
    /**
     * Load a binary data file as a resource, or from the file system if no such resource exists.
     * @param fileName resource or file name
     */
    public static byte[] readBinaryFile(String fileName) throws JrepException {
	InputStream is;
	ReportLogEvent rle = new ReportLogEvent();
	DataInputStream dis;
        String javaInfo = System.getProperty("java.version");

        boolean ver1_3 = false;
        if (javaInfo!=null && (javaInfo.startsWith("1.2") || 
             javaInfo.startsWith("1.3") ||
             javaInfo.startsWith("JavaVM-1.3") ))
           ver1_3=true;
           
	// Java 1.2/1.3 use the class loader of this package; later versions the system class loader.
	if (!ver1_3) {
               is=ClassLoader.getSystemResourceAsStream(fileName);
	} else {
               is=rle.getClass().getClassLoader().getResourceAsStream(fileName);
        }
        if (is == null) {
	  try {
	    is = new FileInputStream(fileName);
	  } catch (FileNotFoundException e) {
	    throw new JrepException("Can't get file \"" + fileName + "\"" +
		    e.getMessage());
	  }
        }
	dis = new DataInputStream(is);
	byte[] buf = null;
	try {
	     ByteArrayOutputStream bos = new ByteArrayOutputStream();
	     byte[] chunk = new byte[1024];
	     int n;
	     while ((n = dis.read(chunk)) != -1) {
	       bos.write(chunk, 0, n);
	     }
	     buf = bos.toByteArray();
	     dis.close();
	} catch (IOException e) {
	    throw new JrepException("Error reading file \"" + 
			    fileName + ":" + e.getMessage());
	}
	return buf;
    }

    /**
     * Copy a binary data file (resource or file) to a local file.  
     * @param resourceFileName resource or file to read data from
     * @param localFileName local file to receive data
     */
     public static void copyBinaryFile(String resourceFileName, 
			               String localFileName) 
       throws FileNotFoundException, IOException, JrepException 
     {
       byte buf[] = readBinaryFile(resourceFileName);
       FileOutputStream fos = new FileOutputStream(localFileName);
       fos.write(buf);
       fos.close();
     }

    /**
     * Load a text file into a String.  
     * @param filename filename
     * @param limit maximum length of file to load
     * @param encoding character encoding of the file
     */
    public static String readFile(String filename, long limit, String encoding) 
			throws FileNotFoundException, IOException, JrepException {
      File f = new File(filename);
      long len = f.length();
      if ((len > limit)) {
        String errMsg = filename + " size (" + len + ") exceeds limit of " +
	    limit + ".  Unable to load.";
        throw new JrepException(errMsg);
       }
      if ((len > Integer.MAX_VALUE) ) {
        String errMsg = filename + " size (" + len + ") exceeds limit of " +
	    Integer.MAX_VALUE + ".  Unable to load.";
        throw new JrepException(errMsg);
       }
	 BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), encoding));
	 char buf[] = new char[1024];
	 StringBuffer str = new StringBuffer((int) len);
	 int where;
	 while ((where = in.read(buf, 0, 1024)) > 0) {
	   str.append(buf, 0, where);
	 }
	in.close();
	return str.toString();
   }

    /**
     * Append the contents of a text file to a Writer.  
     * @param filename filename
     */
    public static void appendFile(String filename, Writer writer, String encoding) 
			throws FileNotFoundException, IOException {
	 BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), encoding));
	 char buf[] = new char[1204];
	 int where;
	 while ((where = in.read(buf, 0, buf.length)) > 0) {
	   writer.write(buf, 0, where);
	 }
	in.close();
    }

    public static void writeFile(File fileObj, String data, String encoding) throws IOException {
        FileOutputStream fout = new FileOutputStream(fileObj);
	OutputStreamWriter outWriter = new OutputStreamWriter(fout, encoding);
	outWriter.write(data, 0, data.length());
	outWriter.close();        
    }

    public static String [] listDirectories(File fileObj) {
	    return fileObj.list( new FilenameFilterAdapter() {
		    public boolean accept(File dir, String name) {
		       File fileObj = new File(dir, name);
		       if (fileObj.isDirectory())
		         return true;
		       else
		         return false;
		    }
		 } 
	    );
    }


    /**
     * Construct a cross-platform temporary file name that doesn't exist yet.
     * Note that at the moment this does not actually create the file.
     * @param defTmpDir Fall back to look here for a tmp directory if none is found anywhere else.
     * @return file name
     */
    public static String makeTemporaryFileName(String defTmpDir) { 
        String tmpDir = System.getProperty("user.tempdir");

        if (tmpDir==null)
          tmpDir = System.getProperty("TMPDIR");

        if (tmpDir==null) 
         tmpDir = System.getProperty("java.io.tmpdir");

        // Fall back to something sensible otherwise.
        if (tmpDir == null) {
          if (defTmpDir == null)
            tmpDir = File.separator+"tmp";
          else
            tmpDir = defTmpDir;
        }

        File tmpDirFile=new File(tmpDir);
        try {

          // Make the directory if it doesn't exist
          if (!tmpDirFile.exists())
            tmpDirFile.mkdirs();
        }
        catch (SecurityException exp1) {
          System.out.println(exp1.getMessage());
          tmpDir=null;
        }

        // Fall back to the sensible thing to do which is use user.home dir.
        if (tmpDir == null) {
           tmpDir=System.getProperty("user.home");
        }

	String namePrefix = "gsij";
	String fileName = "";
	while (true) {
	   long suffixNum = Math.round(Math.random() * 100000L);
	   String testName = namePrefix + suffixNum;
           File f = new File(tmpDir, testName);
	   if (!f.exists()) {
	       fileName = testName;
	       break;
	   }
        }
       
	return(tmpDir + File.separator + fileName);
    }


    /**
     * Replaces any $<prop-name> or ${<prop-name>} strings in the string with
     * property values, similar to how environment values are expanded on the command line interpretter.
     * If no matching property exists, an exception is thrown unless buildRpm is true
     *
     * @param path filename to expand
     * @return expanded string
    */
    public static String envPath( String path, boolean buildRpm) {

      int dollarIndex = path.indexOf('$');
      if (dollarIndex <0) return(path);
      StringBuffer strBuf=new StringBuffer();
      int strLen=path.length();
     
      int nextCopyIndex=0;
      int nextPropIndex=dollarIndex;
      char theChar='\u0000';
      String nextProp=null;

      while(nextPropIndex>=0) {
       theChar='\u0000';
       if (nextPropIndex>nextCopyIndex)
          strBuf.append(path.substring(nextCopyIndex, nextPropIndex));

       nextPropIndex++;
       if (nextPropIndex < strLen   && path.charAt(nextPropIndex)=='{') {
          int nextPropStart=nextPropIndex+1;
          nextPropIndex=nextPropStart;

          while (nextPropIndex<strLen) {
            theChar=path.charAt(nextPropIndex);
            if (theChar=='}')
              break;
            nextPropIndex++;
          }
          nextProp=path.substring(nextPropStart,nextPropIndex);

          if (theChar=='}')
            nextPropIndex++;

        } else {
          int nextPropStart=nextPropIndex;

          while (nextPropIndex<strLen) {
            theChar=path.charAt(nextPropIndex);
            if (!Character.isLetterOrDigit(theChar) && theChar != '_')
              break;
            nextPropIndex++;
          }

          if (theChar =='$' && nextPropIndex == nextPropStart)  {
             strBuf.append('$');
             nextPropIndex++;
             nextProp=null;
          } else if (nextPropIndex > nextPropStart) 
             nextProp = path.substring(nextPropStart,nextPropIndex);
          else
             nextProp=null;

        }
        nextCopyIndex=nextPropIndex;

        /* Now we've collected the next property name in "nextProp" */
        if (nextProp !=null) {
          String propVal = System.getProperty(nextProp);
          if (propVal !=null) {
            strBuf.append(propVal);
          } else if (!buildRpm) {
             throw new IllegalArgumentException("no value for property '"+nextProp+"'");
          }
        }
           
        nextPropIndex=path.indexOf('$',nextCopyIndex);
      }
      if (strLen>nextCopyIndex) 
        strBuf.append(path.substring(nextCopyIndex,strLen));

      return(strBuf.toString());
     }


     /**   
     * Returns the directories listed in the GF_PROPDIRS_PATH property, each with
     * the specified application name appended.  
     * @param appName   The application name.  
     * @return An array of directory names, empty if the property isn't set.
     */ 
     public static String [] getPropertiesDirectories( 
                                 String appName
                        ) {
       String propDirs=System.getProperty("GF_PROPDIRS_PATH");

       if (propDirs==null)  
         return(new String[0]);
 
       String returnValues[] = StringUtil.stringToArray(propDirs,File.pathSeparatorChar);
       for (int i=0; i<returnValues.length; i++) {
         returnValues[i]=returnValues[i]+File.separator+appName;
       }
       return (returnValues);
    }

    /**
     * Load the samreport native library, unless it has already been loaded.
     */
    public static void loadNative() {
      if (System.getProperty("SAMREPORT_NATIVE_LOADED")!=null) 
        return;

      System.loadLibrary("samreport");
      System.setProperty("SAMREPORT_NATIVE_LOADED","1");
     }


}
