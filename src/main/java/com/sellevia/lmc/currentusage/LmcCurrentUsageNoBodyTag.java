package com.sellevia.lmc.currentusage;

import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.FeatureSpecifier;
import com.sellevia.flexlm.FeatureUsage;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.LicenseSource;
import com.sellevia.flexlm.licsource.LicenseFile;
import com.sellevia.flexlm.lictext.FeatureLine;
import com.sellevia.flexlm.lictext.LicenseCertificate;
import com.sellevia.flexlm.lictext.UpgradeLine;
import com.sellevia.lmc.LmcNoBodyTag;
import com.sellevia.lmc.utilities.ProductModelData;
import com.sellevia.lmc.utilities.VendorStringData;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
*   This class provides the basic data and methods shared by the current usage
* and license inventory tags.
*/
abstract class LmcCurrentUsageNoBodyTag extends LmcNoBodyTag
{
   /**
    * Set before each reconnect retry and cleared when a refresh reaches the end of the try block
    * or when the retry returns. Later calls on this instance may therefore try to reconnect again.
    */
   private boolean inRecursion = false;              // guards against repeated reconnect attempts in getNewData()

   private static final boolean PRINT_DEBUG_MESSAGES = false;
   private static final boolean DEBUG_COMPUTE_COMPLETE_LICENSE_INVENTORY = false;

   /**
   ** JSP tag API entry point to handle the start of the tag.
   */
   public final int doStartTag()
   {
     super.setHeaders();

      // Users without current usage permission get a 401 response, and the page content is not
      // rendered.
      if (!super.userHasCurrentUsagePermission())
      {                                                         // if the user does not have this type of access...
         super.logSecurityEvent(this, "doStartTag()", "User " + super.getUserId((HttpServletRequest)this.pageContext.getRequest()) + " attempted unauthorized access to page " + ((HttpServletRequest)this.pageContext.getRequest()).getRequestURL());
         try
         {                                                      // ...send an "unauthorized" error message
            ((HttpServletResponse)this.pageContext.getResponse()).sendError(HttpServletResponse.SC_UNAUTHORIZED, "LMC");
         }
         catch (Exception e)
         {
            super.logException(this, "doStartTag()", e);
         }
      }
      else
      {
         this.insertContentHere();
      }

      // SKIP_BODY is returned in both cases, because this tag has no body to evaluate.
      return SKIP_BODY;                                         // required by the JSP tag interface
   }

   /*
   ** Utility method to create test Complete License Inventory data and store in session
   */
   private final void generateTestCompleteLicenseInventoryTableData()
   {
      java.util.ArrayList testData = null;
      CompleteLicenseInventoryTableRowData testRowData = null;
      java.util.StringTokenizer tokenizer = null;

      try
      {
         /*
         * Create test data
         */
         testData = new java.util.ArrayList();

            // row 1 of test data
            testRowData = new CompleteLicenseInventoryTableRowData();
            // The dictionary value must hold at least product and model separated by "|". Fewer
            // tokens throw, and then none of this table's test data is stored.
            tokenizer = new java.util.StringTokenizer(super.dataDictionary("MF_XPA_CCU.FEATURE"), "|");
            testRowData.product = tokenizer.nextToken();
            testRowData.model = tokenizer.nextToken();
            testRowData.type = "Evaluation";
            testRowData.subscriptionAdvantageDate = super.parseDate("2002-05-17");
            testRowData.expirationDate = super.parseDate("2003-07-17");
            testRowData.installed = 99;
            testRowData.overdraft = 0;
            testData.add(testRowData);

            // row 2 of test data
            testRowData = new CompleteLicenseInventoryTableRowData();
            tokenizer = new java.util.StringTokenizer(super.dataDictionary("MF_XPE_CCU.FEATURE"), "|");
            testRowData.product = tokenizer.nextToken();
            testRowData.model = tokenizer.nextToken();
            testRowData.type = "Retail";
            testRowData.subscriptionAdvantageDate = super.parseDate("2002-06-17");
            testRowData.expirationDate = super.parseDate("2003-04-18");
            testRowData.installed = 500;
            testRowData.overdraft = 0;
            testData.add(testRowData);

            // row 3 of test data
            testRowData = new CompleteLicenseInventoryTableRowData();
            tokenizer = new java.util.StringTokenizer(super.dataDictionary("MF_XPE_CCU.FEATURE"), "|");
            testRowData.product = tokenizer.nextToken();
            testRowData.model = tokenizer.nextToken();
            testRowData.type = "Retail";
            testRowData.subscriptionAdvantageDate = super.parseDate("2002-07-17");
            testRowData.expirationDate = new java.util.Date(Long.MAX_VALUE);  // a permanent expiration date
            testRowData.installed = 33;
            testRowData.overdraft = 0;
            testData.add(testRowData);

            // row 4 of test data
            testRowData = new CompleteLicenseInventoryTableRowData();
            tokenizer = new java.util.StringTokenizer(super.dataDictionary("MF_XPS_CCU.FEATURE"), "|");
            testRowData.product = tokenizer.nextToken();
            testRowData.model = tokenizer.nextToken();
            testRowData.type = "NFR";
            testRowData.subscriptionAdvantageDate = null; // no Advantage Date
            testRowData.expirationDate = super.parseDate("2003-04-10");
            testRowData.installed = 44;
            testRowData.overdraft = 0;
            testData.add(testRowData);

            // row 5 of test data
            testRowData = new CompleteLicenseInventoryTableRowData();
            testRowData.product = "Z Product 5";
            testRowData.model = "Model 5";
            testRowData.type = "Type 5";
            testRowData.subscriptionAdvantageDate = super.parseDate("2002-08-17");
            testRowData.expirationDate = super.parseDate("2003-07-19");
            testRowData.installed = 55;
            testRowData.overdraft = 2;
            testData.add(testRowData);

         /*
         * Store test data in session
         */
         super.setSessionValue("LMC.completeLicenseInventoryData", testData);
      }
      catch (Exception e)
      {
         super.logException(this, "generateTestCompleteLicenseInventoryTableData()", e);
      }
   }

   /*
   ** Utility method to create test Current Usage data and store in session
   */
   private final void generateTestCurrentUsageTableData()
   {
      java.util.ArrayList testData = null;
      CurrentUsageTableRowData testRowData = null;
      java.util.StringTokenizer tokenizer = null;

      try
      {
         /*
         * Create test data
         */
         testData = new java.util.ArrayList();

            // row 1 of test data
            testRowData = new CurrentUsageTableRowData();
            tokenizer = new java.util.StringTokenizer(super.dataDictionary("MF_XPA_CCU.FEATURE"), "|");
            testRowData.product = tokenizer.nextToken();
            testRowData.model = tokenizer.nextToken();
            testRowData.type = "Retail";
            testRowData.installed = 11;
            testRowData.inUse = 2;
            testRowData.available = testRowData.installed - testRowData.inUse;
            // For example, 2 in use of 11 installed gives about 18.18 percent. Every test row has
            // a nonzero installed count, so this division never divides by zero.
            testRowData.percentInUse = (float)testRowData.inUse / (float)testRowData.installed * 100;
            testRowData.overdraft = 0;
            testData.add(testRowData);

            // row 2 of test data
            testRowData = new CurrentUsageTableRowData();
            tokenizer = new java.util.StringTokenizer(super.dataDictionary("MF_XPE_CCU.FEATURE"), "|");
            testRowData.product = tokenizer.nextToken();
            testRowData.model = tokenizer.nextToken();
            testRowData.type = "Retail";
            testRowData.installed = 22;
            testRowData.inUse = 6;
            testRowData.available = testRowData.installed - testRowData.inUse;
            testRowData.percentInUse = (float)testRowData.inUse / (float)testRowData.installed * 100;
            testRowData.overdraft = 0;
            testData.add(testRowData);

            // row 3 of test data
            testRowData = new CurrentUsageTableRowData();
            tokenizer = new java.util.StringTokenizer(super.dataDictionary("MF_XPS_CCU.FEATURE"), "|");
            testRowData.product = tokenizer.nextToken();
            testRowData.model = tokenizer.nextToken();
            testRowData.type = "NFR";
            testRowData.installed = 33;
            testRowData.inUse = 9;
            testRowData.available = testRowData.installed - testRowData.inUse;
            testRowData.percentInUse = (float)testRowData.inUse / (float)testRowData.installed * 100;
            testRowData.overdraft = 0;
            testData.add(testRowData);

            // row 4 of test data
            testRowData = new CurrentUsageTableRowData();
            testRowData.product = "A Product 4";
            testRowData.model = "Model 4";
            testRowData.type = "Type 4";
            testRowData.installed = 44;
            testRowData.inUse = 0;
            testRowData.available = testRowData.installed - testRowData.inUse;
            testRowData.percentInUse = (float)testRowData.inUse / (float)testRowData.installed * 100;
            testRowData.overdraft = 0;
            testData.add(testRowData);

            // row 5 of test data
            testRowData = new CurrentUsageTableRowData();
            testRowData.product = "Z Product 5";
            testRowData.model = "Model 5";
            testRowData.type = "Type 5";
            testRowData.installed = 55;
            testRowData.inUse = 40;
            testRowData.available = testRowData.installed - testRowData.inUse;
            testRowData.percentInUse = (float)testRowData.inUse / (float)testRowData.installed * 100;
            testRowData.overdraft = 0;
            testData.add(testRowData);

         /*
         * Store test data in session
         */
         super.setSessionValue("LMC.currentUsageData", testData);
      }
      catch (Exception e)
      {
         super.logException(this, "generateTestCurrentUsageTableData()", e);
      }
   }

   /*
   ** Utility method to create test data and store in session
   */
   protected final void generateTestData()
   {
      // Each generator catches its own exceptions, so a failure in one does not stop the others.
      this.generateTestCompleteLicenseInventoryTableData();
      this.generateTestCurrentUsageTableData();
      this.generateTestUsageDetailsTableData();
   }

   /*
   ** Utility method to create test Usage Details data and store in session
   */
   private final void generateTestUsageDetailsTableData()
   {
      java.util.ArrayList testData = null;
      UsageDetailsTableRowData testRowData = null;

      try
      {
         /*
         * Create test data
         */
         testData = new java.util.ArrayList();

            // row 1 of test data
            testRowData = new UsageDetailsTableRowData();
            testRowData.clientName = "client_1";
            testRowData.serverName = "server-a.example";
            testData.add(testRowData);

            // row 2 of test data
            testRowData = new UsageDetailsTableRowData();
            testRowData.clientName = "client_1";
            testRowData.serverName = "server-b.example";
            testData.add(testRowData);

            // row 3 of test data
            testRowData = new UsageDetailsTableRowData();
            testRowData.clientName = "client_2";
            testRowData.serverName = "server-a.example";

            testData.add(testRowData);

         /*
         * Store test data in session
         */
         super.setSessionValue("LMC.usageDetailsData", testData);
      }
      catch (Exception e)
      {
         super.logException(this, "generateTestUsageDetailsTableData()", e);
      }
   }

   /*
   ** Utility method to refresh the current usage data and store it in session
   */
   protected final void getNewData()
   {
     FeatureUsage featureUsage = null;
     Feature[] features = null;
     ProductModelData productModelData = null;
     VendorStringData vendorStringData = null;
     CurrentUsageTableRowData currentUsageTableRowData = null;
     FeatureSpecifier featureSpecifierByForce = null;
     boolean debugPrint = PRINT_DEBUG_MESSAGES;

     // j is not set to 11. The value logged on failure is the last checkpoint passed before the
     // exception.
     long now = 0, then = 0; int j=0;                      // j records the location reached, for error logging

     try
     {
       // remove existing data from the session
       super.removeSessionValue("LMC.currentUsageData");
       super.removeSessionValue("LMC.completeLicenseInventoryData");
       super.removeSessionValue("LMC.namedUserDetailsData");
       super.removeSessionValue("LMC.usageDetailsData");

       j = 1;

       // create the ArrayList to hold the new data
       java.util.ArrayList cu = new java.util.ArrayList();

       j = 2;

       if (debugPrint)
         then = (new Date()).getTime();

           // reconnect to the license server once if no feature list was returned
           String[] featureList = flexlm.getFeatureList();
           if (featureList == null)
            {
                 super.logError(new Throwable(), "\"featureList\" is null for vendor name \"CITRIX\"; attempting to re-connect to license server");
                 // Reconnect and refresh at most once. On the retried call the flag is already
                 // set, so a second null list falls through to the loop below. There the null list
                 // throws, is logged with location 3, and no data is stored.
                 if (this.inRecursion == false)
                 {
                   this.inRecursion = true;
                   super.setupFlexlm();
                   this.getNewData();
                   this.inRecursion = false;
                   return;
                 }
               }

       if (debugPrint)
       {
         now = (new Date()).getTime();
         super.logDebugEvent(new Throwable(), "STEP 1 of 7: milliseconds to get FeatureList: " + (now - then));
       }

       j = 3;
       for (int i = 0; i < featureList.length; i++)
       {
         if (debugPrint)
           super.logDebugEvent(new Throwable(), "CurrentUsage: processing feature name \"" + featureList[i] + "\"...");

         // get the FeatureUsage for this feature name
         featureSpecifierByForce = new FeatureSpecifier(featureList[i], "0.0");

         j = 4;

         if (debugPrint)
           then = (new Date()).getTime();

         featureUsage = flexlm.getFeatureUsage(featureSpecifierByForce);

         if (debugPrint)
         {
           now = (new Date()).getTime();
           super.logDebugEvent(new Throwable(), "STEP 2 of 7: milliseconds to get FeatureUsage: " + (now - then));
         }

         if (featureUsage == null)
         {
           // A missing usage only skips this feature name, and the loop goes on with the next one.
           super.logEvent(this, "getNewData()", "licenseSource.getFeatureUsage() returned null for feature name \"" + featureList[i] + "\"", 10);
         }
         else
         {
           j = 5;
           if (debugPrint)
             then = (new Date()).getTime();

           // get this feature name's array of locked Features
           features = featureUsage.getFeatures();

           if (debugPrint)
           {
             now = (new Date()).getTime();
             super.logDebugEvent(new Throwable(), "STEP 3 of 7: milliseconds to get Features: " + (now - then));
           }

           // A null Features array also skips the row for this name.
           if (features == null)
           {
             super.logError(new Throwable(), "featureUsage.getFeatures() returned null for feature name \"" + featureList[i] + "\"");
           }
           else
           {
             j = 6;

             // collect the distinct types of the Features for this featureName
             java.util.TreeSet typeSet = new java.util.TreeSet();

             if (debugPrint)
               then = (new Date()).getTime();

             // vendorStringData is not reset for each feature name. After this loop it holds the
             // last Feature parsed. If the array is empty, it keeps the previous feature name's
             // value, and it is null only when nothing has been parsed yet.
             for (int k = 0; k < features.length; k++)       // for each of the array of locked Features...
             {
                 // get the feature, parse the vendor string data (or the whole feature text if there is no vendor string)
                 if (features[k].getVendorString() == null)
                   vendorStringData = super.parseVendorStringData(features[k].toString());
                 else
                  vendorStringData = super.parseVendorStringData(features[k].getVendorString());

                 typeSet.add(vendorStringData.type);
             }

             j = 7;
             // The TreeSet yields distinct types in sorted order, so types "Retail" and "NFR"
             // become "NFR; Retail". This overwrites the type field of the last parsed vendor data
             // object.
             if ((vendorStringData != null) && (typeSet.size() > 1))    // if there is more than one type for this featureName...
             {
               java.util.Iterator iterator;
               StringBuffer str;

               str = new StringBuffer();
               iterator = typeSet.iterator();

               while (iterator.hasNext())
               {

                 if (str.length() > 0)
                   str.append("; ");

                 str.append((String)iterator.next());
               }

               vendorStringData.type = str.toString();
             }

             j = 8;
             if (vendorStringData == null)
             {
               super.logError(this, "getNewData()", "feature name \"" + featureList[i] + "\" vendor string data is null");
                   vendorStringData = new VendorStringData();
                   // A non-breaking space keeps the table cell from rendering empty.
                   vendorStringData.type = "&nbsp;";
             }

             if (debugPrint)
             {
               now = (new Date()).getTime();
               super.logDebugEvent(this, "getNewData()", "STEP 4 of 7: milliseconds to parse type field: " + (now - then));
               then = (new Date()).getTime();
             }

             j = 9;
             productModelData = super.parseProductModelData(featureUsage.getFeatureName());

             if (debugPrint)
             {
               now = (new Date()).getTime();
               super.logDebugEvent(this, "getNewData()", "STEP 5 of 7: milliseconds to parse product model data: " + (now - then));
             }

             j = 10;

             // create the table row bean
             currentUsageTableRowData = new CurrentUsageTableRowData();

             if (debugPrint)
               then = (new Date()).getTime();

             currentUsageTableRowData.product = productModelData.product;
             currentUsageTableRowData.model = productModelData.model;

             // A null type is shown as the localized "Not Available" text.
             if (vendorStringData.type != null)
             {
                  currentUsageTableRowData.type = vendorStringData.type;
             }
             else
             {
                  currentUsageTableRowData.type = super.getUserMessage("Not Available");
             }

             currentUsageTableRowData.installed = featureUsage.getCount();
             currentUsageTableRowData.overdraft = featureUsage.getOverdraftCount();

             currentUsageTableRowData.featureName = featureList[i];

             // The row is added before inUse, available and percentInUse are set. The list holds
             // the same object, so the later assignments still reach the stored row.
             cu.add(currentUsageTableRowData);


             if (debugPrint)
             {
               now = (new Date()).getTime();
               super.logDebugEvent(this, "getNewData()", "STEP 6 of 7: milliseconds to populate one row of CurrentUsage table data: " + (now - then));
               then = (new Date()).getTime();
             }

             j = 12;
             // get and set various attributes

             currentUsageTableRowData.inUse = featureUsage.getCountInUse();
             // This is negative whenever inUse exceeds installed. For example, installed 5 and
             // inUse 7 give -2.
             currentUsageTableRowData.available = currentUsageTableRowData.installed - currentUsageTableRowData.inUse;

             // This guard avoids float division by zero, which would give NaN or Infinity. For
             // example, inUse 6 and installed 22 give about 27.27 percent.
             if ((currentUsageTableRowData.installed == 0) ||
                 (currentUsageTableRowData.inUse == 0))
             {
               currentUsageTableRowData.percentInUse = 0F;
             }
             else
             {
               currentUsageTableRowData.percentInUse = ((float)currentUsageTableRowData.inUse / (float)currentUsageTableRowData.installed) * 100;
             }


             currentUsageTableRowData.available = currentUsageTableRowData.installed - currentUsageTableRowData.inUse;

             if ((currentUsageTableRowData.installed == 0)||
                        	    (currentUsageTableRowData.inUse == 0))
             {
                  currentUsageTableRowData.percentInUse = 0f;
             }
             else
             {
                  currentUsageTableRowData.percentInUse = ((float)currentUsageTableRowData.inUse / (float)currentUsageTableRowData.installed) * 100f;
             }

             if (debugPrint)
             {
               now = (new Date()).getTime();
               super.logDebugEvent(this, "getNewData()", "STEP 7 of 7: milliseconds to populate one row of CurrentUsage table data: " + (now - then));
             }

             j = 13;
           }
         }
       }

       // store the new data in the session
       super.setSessionValue("LMC.currentUsageData", cu);

       this.inRecursion = false;
     }
    catch (FlexlmException fe)   // reconnect to the license server if it can't be reached
    {
          // Only these two major codes trigger a reconnect. Any other FlexlmException, or a second
          // communication failure while the flag is set, is logged, and the
          // session keeps no current usage data.
          if ((fe.getMajor() == -16) ||
                  (fe.getMajor() == -17))                       // license server communication errors
          {
            if (this.inRecursion == false)
            {
                     // The log level here is 1. A missing usage is logged at level 10.
                     super.logEvent(this, "getNewData()", "Can't communicate with license server, attempting reconnect...", 1);
                         this.inRecursion = true;
                         super.setupFlexlm();
                         this.getNewData();    // try once more
                         this.inRecursion = false;
                         return;
            }
          }
          super.logException(this, "getNewData() location: "+j, fe);
    }
    catch (Exception e)
    {

       super.logException(this, "getNewData() location: "+j, e);
    }
   }

   /*
   ** Computes the complete license inventory data and stores it in session.
   */
   protected final void computeCompleteLicenseInventoryData()
   {
           com.sellevia.flexlm.mgmt.ManagementLicenseServer flexlmServer;

         try
           {
        // connect to the server associated with the feature
        flexlmServer = flexlm.getManagementLicenseServer();

        java.util.ArrayList cl = new java.util.ArrayList();

        String[] featureList = flexlmServer.getFeatureList();    // a list of the features on this server
        if (featureList != null)
        {
          for (int i = 0; i < featureList.length; i++)
          {
            Feature[] features = flexlmServer.getFeatureDetails(featureList[i]);
            if (features != null)
            {
              for (int j = 0; j < features.length; j++)
              {
                // Usage is looked up for the exact Feature, so installed counts are per Feature
                // line.
                FeatureUsage featureUsage = flexlmServer.getFeatureUsage(new FeatureSpecifier(features[j]));

                // only unexpired CITRIX features with an installed count are listed
                if (features[j]                        == null
                     || features[j].getExpirationDateObject()  == null
                      || features[j].getVendorName()               == null
                  || featureUsage == null
                      || features[j].getExpirationDateObject().isPast()
                      || !features[j].getVendorName().equals("CITRIX")
                  || (featureUsage.getCount() == 0))
                      continue;
                // A row is added for each qualifying Feature, not for each feature name. Several
                // Features sharing a name give several rows.
                cl.add(this.computeCompleteLicenseInventoryDataTableRow(features[j], featureUsage.getCount()));
              }
            }
          }
        }
                // store the data
        super.setSessionValue("LMC.completeLicenseInventoryData", cl);
      }
     catch (FlexlmException fe)
     {
        // Both failure paths leave the previous inventory data in the session, because nothing was
        // removed beforehand.
        super.logException(fe);
     }
     catch (Exception e)
     {
          super.logException(e);
     }
   }

   /*
   ** Builds one Complete License Inventory table row from a Feature.
   */
   private final CompleteLicenseInventoryTableRowData computeCompleteLicenseInventoryDataTableRow(Feature feature, int installedCount)
   {
     CompleteLicenseInventoryTableRowData completeLicenseInventoryTableRowData = null;
     ProductModelData productModelData = null;
     VendorStringData vendorStringData = null;

     try
     {
       // parse the product name and model
       productModelData = this.parseProductModelData(feature.getName());

       // This uses the same fallback as getNewData, so both tables parse the type from the same
       // source.
       if (feature.getVendorString() == null)   // no vendor string: parse the whole feature text
       {
          vendorStringData = super.parseVendorStringData(feature.toString());
       }
       else
       {
         vendorStringData = super.parseVendorStringData(feature.getVendorString());
       }

       completeLicenseInventoryTableRowData = new CompleteLicenseInventoryTableRowData();
       completeLicenseInventoryTableRowData.product = productModelData.product;
       completeLicenseInventoryTableRowData.model   = productModelData.model;
       completeLicenseInventoryTableRowData.type    = vendorStringData.type;

       if (vendorStringData.subscriptionAdvantage)
       {
         // The subscription advantage date is derived from the Feature's version field.
         completeLicenseInventoryTableRowData.subscriptionAdvantageDate = super.parseDate(this.transformSADate(feature.getVersion ()));

         // -1 means no usage count is available, so the Feature's own count is used instead. This
         // branch is reached only for subscription advantage rows. Other rows always take the
         // Feature's count and ignore installedCount.
         if (installedCount != -1)                                       // if the featureUsage has a count...
           completeLicenseInventoryTableRowData.installed = installedCount;            // ...use it
         else                                                            // else...
             completeLicenseInventoryTableRowData.installed = feature.getIntCount();  // ...use the feature count
       }
       else
       {
         completeLicenseInventoryTableRowData.subscriptionAdvantageDate = null;
         completeLicenseInventoryTableRowData.installed = feature.getIntCount();
       }

       completeLicenseInventoryTableRowData.expirationDate = super.parseDate(this.transformExpirationDate(feature.getExpirationDate()));
       completeLicenseInventoryTableRowData.overdraft = feature.getOverdraft();

     }
     catch (Exception e)
     {
       // On failure the method returns null, or a partly filled row if the exception came after
       // construction. The caller adds whatever is returned.
       super.logException(this, "computeCompleteLicenseInventoryDataTableRow()", e);
     }

     return completeLicenseInventoryTableRowData;
   }

   /*
   ** This method should be implemented by subclasses of this class.
   */
   abstract void insertContentHere();

   /*
   ** Determines whether featureLine is superseded by anything in featureLines.
   */
   private final boolean isSupersededFeatureLine(FeatureLine featureLine, FeatureLine[] featureLines)
   {
     try
     {
       // Only an equal line counts as superseding. A null array throws, is logged, and gives
       // false.
       for (int i = 0; i < featureLines.length; i++)
           if (featureLines[i].equals(featureLine))
         return                   true;
       return                     false;
     }
     catch (Exception e)
     {
        super.logException(this, "isSupersededFeatureLine()", e);
       return                     false;
     }
   }

   protected final class CurrentUsageTableRowData
   {
      protected String product                         = null;
      protected String model                           = null;
      protected String type                            = null;
      /**
       * -1 marks a count that has not been filled in yet.
       */
      protected int    installed                       = -1;
      protected int    inUse                           = -1;
      protected int    available                       = -1;
      protected float  percentInUse                    = 0F;
      protected int    overdraft                       = -1;
      protected String featureName                     = null;

      /**
      ** Returns true if this row is for a concurrent user feature.  False otherwise.
      */
      protected boolean isConcurrentUser()
      {
         // The suffixes cannot overlap: a name ending in "_NCCU" has "NCCU" as its last four
         // characters, not "_CCU". So at most one of these two tests is true.
         return (this.featureName != null) && (this.featureName.endsWith("_CCU"));
      }

      /**
      ** Returns true if this row is for a named user feature.  False otherwise.
      */
      protected boolean isNamedUser()
      {
         return (this.featureName != null) && (this.featureName.endsWith("_NCCU"));
      }
   }

   protected final class CompleteLicenseInventoryTableRowData
   {
      protected String product                             = null;
      protected String model                               = null;
      protected String type                                = null;
      protected Date   subscriptionAdvantageDate           = null;
      protected Date   expirationDate                      = null;
      protected int    installed                           = -1;
      protected int overdraft                              = -1;
   }

   protected final class UsageDetailsTableRowData
   {
    protected String clientName                              = null;
    protected String featureName                             = null;
      protected String serverName                              = null;
   }

   protected final class NamedUserDetailsTableRowData
   {
    protected String userName                                = null;
    protected String featureName                             = null;
      protected String serverName                              = null;
   }

  /*
   ** Returns true if the usage percentage is critical.
   */
  protected final boolean licenseUsageIsCritical(float percentInUse)
  {
    try
    {
        String thresholdLicenseUsageCritical = null;

        // use default critical
        thresholdLicenseUsageCritical = super.getPropertyValue("thresholdLicenseUsageCritical");

        // A missing property means usage is never critical. An unparseable value throws, is
        // logged, and also gives false.
        if (thresholdLicenseUsageCritical == null)
          return false;
        else
          return percentInUse >= Float.parseFloat(thresholdLicenseUsageCritical);
    }
    catch (Exception e)
    {
      super.logException(this, "licenseUsageIsCritical()", e);
      return false;
    }
  }

  /*
   ** Returns true if the usage percentage is at the warning level.
   */
  protected final boolean licenseUsageIsWarning(float percentInUse)
  {
    try
    {
        String thresholdLicenseUsageWarning = null;

        // use default warning
        thresholdLicenseUsageWarning = super.getPropertyValue("thresholdLicenseUsageWarning");

        // A missing property means no warning. An unparseable value is logged and gives false.
        if (thresholdLicenseUsageWarning == null)
          return false;
        else
          return percentInUse >= Float.parseFloat(thresholdLicenseUsageWarning);
    }
    catch (Exception e)
    {
      super.logException(this, "licenseUsageIsWarning()", e);
      return false;
    }
  }

  /*
  **                                                                      example of checkoutData: 24:USERNAME:SERVERNAME:HOSTNAME.DOMAIN.NAME:123
  */
   private final String parseCheckoutData(String checkoutData)
   {
      // A null input returns the marker string "ERROR" rather than throwing.
      if (checkoutData == null)
      {
      super.logError(this, "parseCheckoutData()", "received null \"checkoutData\"");
      return "ERROR";
      }

      int colon = -1;

      try
      {
      // find the first colon and return everything after it
         for (int i = 0; i < 2; i++)
         {
            if (colon == -1)
            colon = checkoutData.indexOf(":");
            else
            colon = checkoutData.indexOf(":", colon);
            // Input with no colon is returned unchanged.
            if (colon == -1)
                    return checkoutData;
         }
         return checkoutData.substring(colon + 1);
      }
      catch (Exception e)
      {
      super.logException(this, "parseCheckoutData()", e);
      return "ERROR";
      }
   }

   protected final int countExpiredLicenses()
   {
   java.io.File licenseFilesFolder = null;
         String licenseFilesFolderName = null;
      String[] licenseFiles = null;
      int numberOfExpiredLicenses = 0;

      try
      {
         licenseFilesFolderName = super.getPropertyValue("licenseFilesFolder");
         // A null property value makes this constructor throw. The exception is logged and the
         // method returns 0.
         licenseFilesFolder = new File(licenseFilesFolderName);
      if (licenseFilesFolder.isDirectory() == false)
         {
            super.logError(this, "countExpiredLicenses()", "File \"" + licenseFilesFolder.getCanonicalPath() + "\" is not a directory");
            return numberOfExpiredLicenses;
         }

      // If the folder cannot be listed, the loop throws and the count gathered so far is returned.
      licenseFiles = licenseFilesFolder.list();

         for (int i = 0; i < licenseFiles.length; i++)
         {
         // Only names ending in lower-case ".lic" are read, and other files are skipped.
         if (licenseFiles[i].endsWith(".lic") == false)
            continue;
            // parseExpiredLicenses returns -1 when a file cannot be read, and that -1 is added to
            // the total.
            numberOfExpiredLicenses += this.parseExpiredLicenses(new File(licenseFilesFolder, licenseFiles[i]));
     }
      }
      catch (Exception e)
      {
      super.logException(this, "countExpiredLicenses()", e);
      }

      return numberOfExpiredLicenses;
   }

   /**
   ** Parse a Feature from a license file for expiration.
   */
   private final int parseFeatureForExpiration(Feature feature, Date today)
   {
      Date expirationDate = new Date();
      GregorianCalendar c = null;
      int year, month, day;
      Date expirationDateCleared = null;      // the expirationDate set to the end of its day

      try
      {
      expirationDate = super.parseDate(super.transformExpirationDate(feature.getExpirationDate()));

      // Get year, month and date of the expiration date
      c = new GregorianCalendar();
      c.clear();
      c.setTime(expirationDate);
      year  = c.get(c.YEAR);
      month = c.get(c.MONTH);
      day   = c.get(c.DAY_OF_MONTH);

      // Create a new calendar and put my feature expiration date at the end of the last minute of the day.
      c = new GregorianCalendar();
      c.clear();                      // Clear everything out

      c.set(c.YEAR,     year);        // Fill in the year, month, day
      c.set(c.MONTH,    month);
      c.set(c.DATE,     day);
      c.set(c.HOUR, 23);              // Add 23:59:59
              c.set(c.MINUTE, 59);
              c.set(c.SECOND, 59);

      expirationDateCleared = new Date(c.getTime().getTime());      // the expirationDate set to the end of its day

      // if the expiration date is permanent
      if (super.expirationDateIsPermanent(expirationDate))
      {
        // Permanent dates are tested on the parsed date, not on the end-of-day value, and are
        // never counted as expired.
        return                        0;      // return 0
      }

      // expired if the end of the expiration day is not after today
      if (expirationDateCleared.getTime() <= today.getTime())
        return                        1;
      else
        return                        0;

      }
      catch (Exception e)
      {
      super.logException(this, "parseFeature()", e);
      // A Feature that cannot be evaluated is counted as not expired.
      return                          0;
      }
   }

   /*
   ** Parses the Features in a license file for expiration.
   */
   private final int parseExpiredLicenses(File licenseFile)
   {
      Date today = null;
      LicenseFile flexlmLicenseFile = null;

      int numberOfExpiredLicenses = 0;
      LicenseSource licenseManager = null;

      try
      {
         // instantiate various objects
         today = new Date();                            // today's date

         // get the LicenseSource
         licenseManager = flexlm.getLicenseSource();

         // read the license file
         flexlmLicenseFile = flexlm.getLicenseFile(licenseFile.getCanonicalPath());

         if (flexlmLicenseFile == null)
         {
         super.logError(this, "parseLicenseFile()", "\"licenseFile\" is null");
         return -1;
         }

         // get the array of client LicenseCertificates
         LicenseCertificate[] licenseCertificates = flexlmLicenseFile.getLicenseCertificates();

         if (licenseCertificates == null)
         super.logError(this, "parseLicenseFile()", "\"certificates\" is null");

         // for each of the client LicenseCertificates...
         for (int i = 0; i < licenseCertificates.length; i++)
         {
            // iterate across the array of the Features
            LinkedList list = licenseCertificates[i].getFeatures();

           Feature feature = null;
            for (Iterator iter = list.iterator(); iter.hasNext(); )
      {
                FeatureLine featureLine = (FeatureLine)iter.next();
                if (featureLine == null)
            {
                  super.logError(this, "parseLicenseFile()", "\"featureLine\" is null");
            }
                feature = featureLine.createFeature (licenseManager);
            if (feature == null)
            {
                  super.logError(this, "parseLicenseFile()", "\"feature\" is null");
            }

                // Each Feature line adds 0 or 1 to the count.
                numberOfExpiredLicenses += this.parseFeatureForExpiration(feature, today);
            }

            // iterate across the array of the UpgradeLines and parse each one
            list = licenseCertificates[i].getUpgrades();

            for (Iterator iter = list.iterator(); iter.hasNext(); )
      {
                UpgradeLine upgradeLine1 = (UpgradeLine)iter.next();
                if (upgradeLine1 == null)
            {
                  super.logError(this, "parseLicenseFile()", "\"upgradeLine\" is null");
            }
                feature = upgradeLine1.createFeature (licenseManager);
            if (feature == null)
            {
                  super.logError(this, "parseLicenseFile()", "\"feature\" is null");
            }

                // Upgrade lines are counted the same way as Feature lines.
                numberOfExpiredLicenses += this.parseFeatureForExpiration(feature, today);
            }
         }
      }
      catch (Exception e)
      {
      // An exception ends the count for this file, and the lines counted before it are kept.
      super.logException(this, "parseLicenseFile()", e);
      }

      return numberOfExpiredLicenses;
   }
}
