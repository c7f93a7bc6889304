/*
 * Reads a report log's identity through the native sniffFile, which fills the private fields. A
 * true return means failure, and the constructor throws JrepException with errorString. Otherwise
 * it builds a license description: hostid1 or a fixed default when that is empty, or all three
 * host ids joined with commas when the log is redundant.
 */
package com.sellevia.samreport;

public class ReportFileSniffer {
   private String errorString;
   private String vendor;
   private String hostid1;
   private String hostid2;
   private String hostid3;
   private int isRedundant = 0;
   public String filename;
   public String licenseDescription;

   private long job = 0;
   static {
      FileUtil.loadNative();
   }
   public ReportFileSniffer(String fileName)
      throws JrepException
   {
      this.filename = fileName;
      errorString = new String();
      if (sniffFile(fileName)) {
         throw new JrepException("Unable to read report log "+fileName+":"+errorString);
      }
      licenseDescription = new String("VENDOR_STRING=\"VENDOR:" + vendor +
                                       " HOSTID:" +
                                       ( (isRedundant == 0) ?
                                         (hostid1.length() > 0 ? hostid1 : "FlexlmV4") :
                                         ( new String(hostid1 + "," + hostid2 + "," + hostid3) ) ) +
                                       "\"") ;
      System.out.println ("description is <" + licenseDescription + ">");
   }

   private native boolean sniffFile (String reportFileName) ;
}
