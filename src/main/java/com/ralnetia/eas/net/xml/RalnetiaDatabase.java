/*
 * Converts a database's name and properties to and from an XML tree built with the org.w3c.dom
 * API. Export creates a "RalnetiaDatabase" element under a given parent and adds a
 * "database.properties" child. That child holds a "dbPropsSubset" record of eight loaded-subset
 * flags, then one section for each flag that is set, indexed 0 to 7 as general, dimensions,
 * statistics, cache, transaction, storage, currency and modifications. Import reverses this:
 * importData reads the name, and importDbProperties puts a fresh DatabaseProperties in the shared
 * props field, reads the flags first and then calls the reader for each flagged section. Every
 * reader writes into that field, and every method wraps any Exception in a new one whose message
 * names its stage and appends the inner exception's text.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//  This class represents an Ralnetia database element in the XML export format.
public class RalnetiaDatabase
{
    /**
     * Set only through setName, which importData calls; exportData takes the name it writes from
     * its DatabaseInfo argument, not from this field.
     */
    private String dbName;
    /**
     * Shared by every method: exportData replaces it with the DatabaseInfo's properties, and
     * importDbProperties replaces it with a new instance. Each import section reader writes into
     * it, so those readers need importDbProperties to have run first; on a null field their first
     * setter call throws a NullPointerException.
     */
    private DatabaseProperties props;

    /**
     * Starts with no name and no properties, so getName and getProperties return null until an
     * import or an export fills them.
     */
    public RalnetiaDatabase()
    {
        dbName = null;
        props = null;
    }

    public String getName()
    {
        return dbName;
    }

    public void setName(String nm)
    {
         dbName = nm;
    }

    /**
     * Returns whatever the last exportData or importDbProperties stored; after importData on an
     * element without "database.properties" it still holds its earlier value.
     */
    public DatabaseProperties getProperties()
    {
        return props;
    }

    /**
     * Creates the database element, sets the DatabaseInfo's name as its "name" attribute, appends
     * it to parentEl, nests the properties export beneath it and returns it. The element is
     * attached before the properties are written, so if property export throws, the partly filled
     * element is already in parentEl's tree when the wrapped exception leaves this method.
     */
    public Element exportData(Element parentEl, DatabaseInfo info) throws Exception
    {
        Element appEl = null;


        try
        {
            Element propsEl = null;


            try
            {
                // The element is created from parentEl's owner document so that it belongs to the
                // same document; under the DOM rules, appending a node made by a different
                // document raises WRONG_DOCUMENT_ERR.
                appEl = parentEl.getOwnerDocument().createElement("RalnetiaDatabase");
                appEl.setAttribute("name", info.getName());
                //  Insert the database element into the XML tree.
                parentEl.appendChild(appEl);


                // Stores the info's properties in the shared field, so getProperties afterwards
                // reports what was exported; a null value skips the "database.properties" element
                // and leaves the database element with only its name attribute.
                props = info.getProperties();
                if(props != null)
                {
                    //  Exports database properties.
                    propsEl = parentEl.getOwnerDocument().createElement("database.properties");
                    appEl.appendChild(propsEl);
                    exportDbProperties(propsEl, props);
                }

            }
            catch(Exception ex)
            {
                // Only the inner exception's text is carried over, through its toString in the
                // message, and the new stack trace starts here. Nested stages therefore give
                // chained messages such as "Export of RalnetiaDatabase failed.
                // java.lang.Exception: Export of database properties failed.  java.lang.Exception:
                // Export of database properties:DimInfo failed.  ...".
                Exception tmpEx = new Exception("Export of RalnetiaDatabase failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            // Errors skip the inner Exception handler and arrive here unchanged. Rethrowing a
            // Throwable still compiles under the declared throws Exception because the compiler
            // sees that only Exception subtypes and unchecked throwables can reach this handler.
            // Every method below uses the same two-level pattern.
            throw t;
        }

        return appEl;
    }
    //  Exports database properties.  There are quite a few sub items...
    public void exportDbProperties(Element propsEl, DatabaseProperties dbProps) throws Exception
    {

        try
        {
            //  This element holds which subsets were loaded when property export into this xml file occured.
            try
            {
                // The subset record is written before any section, so it comes first under
                // propsEl, and importDbProperties reads it before deciding which sections to look
                // for.
                exportPropertiesSubsetInfo(propsEl, dbProps);

                // The index-to-section pairing here must match exportPropertiesSubsetInfo and
                // importDbProperties. For example, with only flags 0 and 5 set, propsEl gets
                // dbPropsSubset, general and storage in that order, and an import reads back
                // exactly those two sections.
                if(dbProps.getPropertiesSubsetLoaded(0) == true)
                    exportGeneralInfo(propsEl, dbProps);

                if(dbProps.getPropertiesSubsetLoaded(1) == true)
                    exportDimInfo(propsEl, dbProps);

                if(dbProps.getPropertiesSubsetLoaded(2) == true)
                    exportStatisticsInfo(propsEl, dbProps);

                if(dbProps.getPropertiesSubsetLoaded(3) == true)
                    exportCacheInfo(propsEl, dbProps);

                if(dbProps.getPropertiesSubsetLoaded(4) == true)
                    exportTransactionInfo(propsEl, dbProps);

                if(dbProps.getPropertiesSubsetLoaded(5) == true)
                    exportStorageInfo(propsEl, dbProps);

                if(dbProps.getPropertiesSubsetLoaded(6) == true)
                    exportCurrencyInfo(propsEl, dbProps);

                // Modification elements are appended straight to propsEl, so they follow every
                // other section in the output.
                if(dbProps.getPropertiesSubsetLoaded(7) == true)
                    exportModificationInfo(propsEl, dbProps);
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }

    //  The export subset info has to do with which properties were actually exported into this xml file.
    public void exportPropertiesSubsetInfo(Element propsEl, DatabaseProperties dbProps) throws Exception
    {

        try
        {
            // The record is written whatever the flags are, so even an export with all eight flags
            // false leaves a "dbPropsSubset" element with eight false entries.
            Element propsSubsetEl = propsEl.getOwnerDocument().createElement("dbPropsSubset");
            propsEl.appendChild(propsSubsetEl);


            try
            {
                // Writes all eight flags, true or false, under tag names that
                // importPropertiesSubsetInfo looks up by name. Index n here must denote the same
                // section as in exportDbProperties and importDbProperties.
                XmlUtil.exportBoolean(propsSubsetEl, "propsGeneralSubset", dbProps.getPropertiesSubsetLoaded(0), true);
                XmlUtil.exportBoolean(propsSubsetEl, "propsDimensionsSubset", dbProps.getPropertiesSubsetLoaded(1), true);
                XmlUtil.exportBoolean(propsSubsetEl, "propsStatisticsSubset", dbProps.getPropertiesSubsetLoaded(2), true);
                XmlUtil.exportBoolean(propsSubsetEl, "propsCachesSubset", dbProps.getPropertiesSubsetLoaded(3), true);
                XmlUtil.exportBoolean(propsSubsetEl, "propsTransactionsSubset", dbProps.getPropertiesSubsetLoaded(4), true);
                XmlUtil.exportBoolean(propsSubsetEl, "propsStorageSubset", dbProps.getPropertiesSubsetLoaded(5), true);
                XmlUtil.exportBoolean(propsSubsetEl, "propsCurrencySubset", dbProps.getPropertiesSubsetLoaded(6), true);
                XmlUtil.exportBoolean(propsSubsetEl, "propsModificationsSubset", dbProps.getPropertiesSubsetLoaded(7), true);
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties:PropertiesSubsetInfo failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }

    //  This element holds general database information.
    public void exportGeneralInfo(Element propsEl, DatabaseProperties dbProps) throws Exception
    {

        try
        {
            // The section element is attached before its content, so a failure partway leaves a
            // partial "general" element in propsEl.
            Element genInfoEl = propsEl.getOwnerDocument().createElement("general");
            propsEl.appendChild(genInfoEl);


            try
            {
                // The description is written through exportCDataSection and read back with
                // importCDataSection; type is passed with bounds 0 to 1.
                XmlUtil.exportCDataSection(genInfoEl, "description", new TextItem(dbProps.getDescription(), true));
                XmlUtil.exportNumericWBounds(genInfoEl, "type", new NumericWBounds(dbProps.getType(), 0, 1, true));
                // Options and access level are nested inside "general", so importGeneralInfo reads
                // them back from genInfoEl rather than from the properties element.
                exportDbOptions(genInfoEl, dbProps);
                exportDBAccessLevel(genInfoEl, dbProps);
                // The retrieval group holds the retrieval buffer and sort buffer sizes, each
                // passed with bounds 0 to 10000000.
                Element retrievalEl = genInfoEl.getOwnerDocument().createElement("retrieval");
                genInfoEl.appendChild(retrievalEl);
                XmlUtil.exportLongWBounds(retrievalEl, "bufferSize", new LongWBounds(dbProps.getRetrievalBuffer(), 0L, 10000000L, true));
                XmlUtil.exportLongWBounds(retrievalEl, "sortBufferSize", new LongWBounds(dbProps.getRetrievalSortBuffer(), 0L, 10000000L, true));
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties:GeneralInfo failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    /**
     * Writes one "dimension" element per dimension directly under propsEl, with no wrapping
     * section element, each carrying name, type, member count and stored member count. The loop
     * runs up to getDimCount() while taking entries from getDimensions(), so that list must hold
     * at least that many entries; a count of zero writes nothing.
     */
    public void exportDimInfo(Element propsEl, DatabaseProperties dbProps) throws Exception
    {

        try
        {
            DatabaseProperties.Dimension dim = null;
            Element dimEl = null;

            try
            {
                for( int i                         = 0;
                     i <  dbProps.getDimCount();
                     i++)
                {
                    dimEl = propsEl.getOwnerDocument().createElement("dimension");
                    // The list is a raw ArrayList, so an entry of another type throws
                    // ClassCastException here, which surfaces as a DimInfo failure.
                    dim = (DatabaseProperties.Dimension)dbProps.getDimensions().get(i);
                    propsEl.appendChild(dimEl);
                    XmlUtil.exportTextItem(dimEl, "name", new TextItem(dim.getName(), true));
                    // Type is passed with bounds 0 to 10000, and both member counts with bounds 0
                    // to 10000.
                    XmlUtil.exportShortWBounds(dimEl, "type", new ShortWBounds(dim.getType(), (short)0, (short)10000, true));
                    XmlUtil.exportLongWBounds(dimEl, "members", new LongWBounds(dim.getMemberCount(), 0L, 10000L, true));
                    XmlUtil.exportLongWBounds(dimEl, "storedMembers", new LongWBounds(dim.getStoredMemberCount(), 0L, 10000L, true));
                }
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties:DimInfo failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    //  This element holds database statistics.
    public void exportStatisticsInfo(Element propsEl, DatabaseProperties dbProps) throws Exception
    {

        try
        {
            // The statistics section holds the time records, the connection count, the nested
            // block info group and the run-time value pairs.
            Element statsEl = propsEl.getOwnerDocument().createElement("statistics");
            propsEl.appendChild(statsEl);


            try
            {
                // Each time record is written only when present, so a null elapsed time or reset
                // time leaves that element out of the file entirely.
                if(dbProps.getElapsedDbTime() != null)
                    XmlUtil.exportTimeRecord(statsEl, "elapsedTime", dbProps.getElapsedDbTime());
                XmlUtil.exportNumericWBounds(statsEl, "connections", new NumericWBounds(dbProps.getConnectionCount(), 0, 10000000, true));
                if(dbProps.getStatResetTime() != null)
                    XmlUtil.exportTimeRecord(statsEl, "resetDate", dbProps.getStatResetTime());
                //  BlockInfo
                Element blkInfoEl = propsEl.getOwnerDocument().createElement("blockInfo");
                // Block info sits inside statistics and carries nine doubles, each passed with
                // bounds 0.0 to 1E07.
                statsEl.appendChild(blkInfoEl);
                    XmlUtil.exportDoubleWBounds(blkInfoEl, "blockSize", new DoubleWBounds(dbProps.getBlockSize(), 0.0, 1E07, true));
                    XmlUtil.exportDoubleWBounds(blkInfoEl, "existingBlocks", new DoubleWBounds(dbProps.getTotalBlocks(), 0.0, 1E07, true));
                    XmlUtil.exportDoubleWBounds(blkInfoEl, "potentialBlocks", new DoubleWBounds(dbProps.getPotentialBlocks(), 0.0, 1E07, true));
                    XmlUtil.exportDoubleWBounds(blkInfoEl, "nonMissingLeafBlocks", new DoubleWBounds(dbProps.getNonMissingLeafBlocks(), 0.0, 1E07, true));
                    XmlUtil.exportDoubleWBounds(blkInfoEl, "nonMissingNonLeafBlocks", new DoubleWBounds(dbProps.getNonMissingNonLeafBlocks(), 0.0, 1E07, true));
                    XmlUtil.exportDoubleWBounds(blkInfoEl, "blockDensity", new DoubleWBounds(dbProps.getBlockDensity(), 0.0, 1E07, true));
                    XmlUtil.exportDoubleWBounds(blkInfoEl, "sparseDensity", new DoubleWBounds(dbProps.getSparseDensity(), 0.0, 1E07, true));
                    XmlUtil.exportDoubleWBounds(blkInfoEl, "compressionRatio", new DoubleWBounds(dbProps.getCompressionRatio(), 0.0, 1E07, true));
                    XmlUtil.exportDoubleWBounds(blkInfoEl, "clusterRatio", new DoubleWBounds(dbProps.getClusterRatio(), 0.0, 1E07, true));


                //  RunTimeInfo  --  this element has a [name]="value" pair structure for attributes, hence we use ValuePair to contain these.
                ArrayList tmpRunTime = null;
                // Each ValuePair becomes its own "runTimeInfo" element under statsEl, in list
                // order, and importStatisticsInfo collects them back as a list; a null list writes
                // none.
                tmpRunTime = dbProps.getRunTimeInfo();
                if(tmpRunTime != null)
                {
                    ValuePair tmpPair = null;
                    for(int i = 0; i < tmpRunTime.size(); i++)
                    {
                        tmpPair = (ValuePair)tmpRunTime.get(i);
                        XmlUtil.exportValuePair(statsEl, "runTimeInfo", tmpPair);
                    }

                }

            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties:Statistics failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    //  This element holds the cache settings.
    public void exportCacheInfo(Element propsEl, DatabaseProperties dbProps) throws Exception
    {

        try
        {
            // The cache section holds the memory-locking flag plus a "cacheSettings" group for the
            // four caches.
            Element cachesEl = propsEl.getOwnerDocument().createElement("cache");
            propsEl.appendChild(cachesEl);


            try
            {
                XmlUtil.exportBoolean(cachesEl, "cacheMemLocking", dbProps.getCacheMemLocking(), true);
                Element cacheEl = propsEl.getOwnerDocument().createElement("cacheSettings");
                cachesEl.appendChild(cacheEl);
                // There are four separate cache elements for db props.
                XmlUtil.exportCacheData(cacheEl, "indexCache", new CacheData(dbProps.getIndexCacheSetting(), dbProps.getIndexCacheCurrent(), 0L, 10000000L, true));
                // Each CacheData pairs a cache's configured setting with its current value, passed
                // with bounds 0 to 10000000. The four tag names indexCache, indexPage,
                // dataFileCache and dataCache are the ones importCacheInfo reads.
                XmlUtil.exportCacheData(cacheEl, "indexPage", new CacheData(dbProps.getIndexPageSetting(), dbProps.getIndexPageCurrent(), 0L, 10000000L, true));
                XmlUtil.exportCacheData(cacheEl, "dataFileCache", new CacheData(dbProps.getDataFileCacheSetting(), dbProps.getDataFileCacheCurrent(), 0L, 10000000L, true));
                XmlUtil.exportCacheData(cacheEl, "dataCache", new CacheData(dbProps.getDataCacheSetting(), dbProps.getDataCacheCurrent(), 0L, 10000000L, true));
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties:Cache failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    //  This element holds the transaction settings.
    public void exportTransactionInfo(Element propsEl, DatabaseProperties dbProps) throws Exception
    {

        try
        {
            // The transaction section holds the isolation level as text, three numeric limits and
            // the pre-image access flag.
            Element transactionEl = propsEl.getOwnerDocument().createElement("transaction");
            propsEl.appendChild(transactionEl);


            try
            {
                // Only level 1 is written as "Committed", and every other value, 0 included,
                // becomes "Uncommitted". importTransactionInfo turns that text into 2, so a level
                // of 3, for example, comes back as 2.
                if(dbProps.getIsolationLevel() == 1)
                    XmlUtil.exportTextItem(transactionEl, "isolationLevel", new TextItem("Committed", true));
                else
                    XmlUtil.exportTextItem(transactionEl, "isolationLevel", new TextItem("Uncommitted", true));

                // Commit blocks, commit rows and time-out are each passed with bounds 0 to
                // 10000000.
                XmlUtil.exportLongWBounds(transactionEl, "commitBlocks", new LongWBounds(dbProps.getCommitBlocks(), 0L, 10000000L, true));
                XmlUtil.exportLongWBounds(transactionEl, "commitRows", new LongWBounds(dbProps.getCommitRows(), 0L, 10000000L, true));
                XmlUtil.exportLongWBounds(transactionEl, "timeOut", new LongWBounds(dbProps.getTimeOut(), 0L, 10000000L, true));
                XmlUtil.exportBoolean(transactionEl, "preImageAccess", dbProps.getPreImageAccess(), true);
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties:transaction failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    //  This element holds the storage settings.
    public void exportStorageInfo(Element propsEl, DatabaseProperties dbProps) throws Exception
    {

        try
        {
            DatabaseProperties.DbFileInfo dbFile = null;
            DatabaseProperties.DiskVolume diskVol = null;
            ArrayList dbFileInfo = null;
            ArrayList diskVolumeInfo = null;
            Element diskVolEl = null;
            Element dbFileEl = null;


            try
            {
                // The storage section holds the compression type, one "disk" element per volume,
                // one "file" element per database file, and the "ioaccess" element.
                Element storageEl = propsEl.getOwnerDocument().createElement("storage");
                propsEl.appendChild(storageEl);

                //  Storage Info --
                XmlUtil.exportShortWBounds(storageEl, "dbCompressionType", new ShortWBounds(dbProps.getDataCompressionType(), (short)0, (short)2, true));

                // disk volume info
                diskVolumeInfo = dbProps.getDiskVolumeInfo();
                // A null volume list writes no "disk" elements, and each element gets name,
                // partition size, maximum file size and file type.
                if(diskVolumeInfo != null)
                {
                    for(int i = 0; i < diskVolumeInfo.size(); i++)
                    {
                        diskVolEl = propsEl.getOwnerDocument().createElement("disk");
                        storageEl.appendChild(diskVolEl);
                        // The raw list is cast entry by entry, so an entry of another type fails
                        // here as a storage failure.
                        diskVol = (DatabaseProperties.DiskVolume)diskVolumeInfo.get(i);
                        XmlUtil.exportTextItem(diskVolEl, "name", new TextItem(diskVol.getDiskPartitionName(), true));
                        XmlUtil.exportDoubleWBounds(diskVolEl, "partitionSize", new DoubleWBounds(diskVol.getPartitionSize(), 0.0, 1E07, true));
                        XmlUtil.exportLongWBounds(diskVolEl, "fileSize", new LongWBounds(diskVol.getMaxFileSize(), 0L, 10000000L, true));
                        XmlUtil.exportShortWBounds(diskVolEl, "fileType", new ShortWBounds(diskVol.getFileType(), (short)0, (short)1000, true));
                    }

                }
                //   db file info
                dbFileInfo = dbProps.getDbFileInfo();
                // A null file list writes no "file" elements; each element gets file type, size,
                // open status as "status", and path.
                if(dbFileInfo != null)
                {
                    for(int j = 0; j < dbFileInfo.size(); j++)
                    {
                        dbFileEl = propsEl.getOwnerDocument().createElement("file");
                        storageEl.appendChild(dbFileEl);
                        dbFile = (DatabaseProperties.DbFileInfo)dbFileInfo.get(j);
                        XmlUtil.exportShortWBounds(dbFileEl, "fileType", new ShortWBounds(dbFile.getFileType(), (short)0, (short)1000, true));
                        // File size here is passed with bounds 0 to 10000, unlike the disk
                        // volume's maximum file size, which uses 0 to 10000000.
                        XmlUtil.exportLongWBounds(dbFileEl, "fileSize", new LongWBounds(dbFile.getFileSize(), 0L, 10000L, true));
                        XmlUtil.exportBoolean(dbFileEl, "status", dbFile.getFileOpen(), true);
                        XmlUtil.exportTextItem(dbFileEl, "path", new TextItem(dbFile.getFilePath(), true));
                    }

                }

                // io access info
                Element ioaccessEl = propsEl.getOwnerDocument().createElement("ioaccess");
                storageEl.appendChild(ioaccessEl);
                // Access modes are stored as attributes, not child elements. Concatenating with ""
                // gives the decimal text, so a mode of 2 becomes mode="2", which importStorageInfo
                // parses back with Integer.parseInt.
                ioaccessEl.setAttribute("mode", "" + dbProps.getAccessMode());
                ioaccessEl.setAttribute("pending", "" + dbProps.getPendingAccessMode());
                ioaccessEl.setAttribute("directiowaitmode", "" + dbProps.getDirectIOWaitMode());

            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties:storage failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    //  This element holds the currency settings.
    public void exportCurrencyInfo(Element propsEl, DatabaseProperties dbProps) throws Exception
    {

        try
        {
            // The currency section holds three text values followed by a group of four currency
            // dimension names.
            Element currencyEl = propsEl.getOwnerDocument().createElement("currency");
            propsEl.appendChild(currencyEl);


            try
            {
                XmlUtil.exportTextItem(currencyEl, "database", new TextItem(dbProps.getCurrencyDbName(), true));
                XmlUtil.exportTextItem(currencyEl, "conversionOption", new TextItem(dbProps.getCurrencyConvType(), true));
                XmlUtil.exportTextItem(currencyEl, "defaultTypeMember", new TextItem(dbProps.getCurrencyTypeMember(), true));
                // The group's tag is "currenctyDim", and importCurrencyInfo searches for exactly
                // that spelling, so the two must change together.
                Element currencyDimEl = propsEl.getOwnerDocument().createElement("currenctyDim");
                currencyEl.appendChild(currencyDimEl);
                    XmlUtil.exportTextItem(currencyDimEl, "country", new TextItem(dbProps.getCurrencyCountryDim(), true));
                    XmlUtil.exportTextItem(currencyDimEl, "time", new TextItem(dbProps.getCurrencyTimeDim(), true));
                    XmlUtil.exportTextItem(currencyDimEl, "category", new TextItem(dbProps.getCurrencyCategoryDim(), true));
                    XmlUtil.exportTextItem(currencyDimEl, "currencyPartition", new TextItem(dbProps.getCurrencyPartitionDim(), true));

            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties:currency failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }

    //  One element is written per modification request.
    public void exportModificationInfo(Element propsEl, DatabaseProperties dbProps) throws Exception
    {

        try
        {
            DatabaseProperties.DbReqInfo reqInfo = null;
            ArrayList reqs = null;
            Element modificationEl = null;


            try
            {
                // A null request list writes nothing, and since nothing wraps these elements, the
                // file then has no trace of this section beyond its flag.
                reqs = dbProps.getModifications();
                if(reqs != null)
                {
                    for(int i = 0; i < reqs.size(); i++)
                    {
                        // One "modification" element per request, placed directly under propsEl,
                        // in list order.
                        modificationEl = propsEl.getOwnerDocument().createElement("modification");
                        propsEl.appendChild(modificationEl);
                        reqInfo = (DatabaseProperties.DbReqInfo)reqs.get(i);
                        XmlUtil.exportLongWBounds(modificationEl, "operation", new LongWBounds(reqInfo.getDbReqType(), 0L, 1000L, true));
                        XmlUtil.exportTextItem(modificationEl, "user", new TextItem(reqInfo.getUserName(), true));
                        // Start and end times are written only when non-null, so either element
                        // may be absent for a given request.
                        if(reqInfo.getStartTime() != null)
                            XmlUtil.exportTimeRecord(modificationEl, "startTime", reqInfo.getStartTime());

                        if(reqInfo.getEndTime() != null)
                            XmlUtil.exportTimeRecord(modificationEl, "endTime", reqInfo.getEndTime());

                        // The request flags are written under the tag "note", with bounds 0 to 3;
                        // importModificationInfo reads the same tag back into setDbReqFlags.
                        XmlUtil.exportLongWBounds(modificationEl, "note", new LongWBounds(reqInfo.getDbReqFlags(), 0L, 3L, true));
                    }

                }
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties:modification failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }

    /**
     * Writes an "options" element under parentEl, holding a "startup" group of two flags and a
     * "calc" group of four. The calc tags drop the "No" of their getters: aggregateMissing carries
     * getCalcNoAggMissing and averageMissing carries getCalcNoAvgMissing. importDbOptions maps
     * them back to the matching setters.
     */
    public void exportDbOptions(Element parentEl, DatabaseProperties dbProps) throws Exception
    {
        Element dbOptionsEl = null;

        try
        {
            Element startupOptionsEl = null;
            Element calcOptionsEl = null;

            try
            {
                dbOptionsEl = parentEl.getOwnerDocument().createElement("options");
                parentEl.appendChild(dbOptionsEl);
                startupOptionsEl = parentEl.getOwnerDocument().createElement("startup");
                dbOptionsEl.appendChild(startupOptionsEl);
                XmlUtil.exportBoolean(startupOptionsEl, "loadable", dbProps.getLoadable(), true);
                XmlUtil.exportBoolean(startupOptionsEl, "autoLoad", dbProps.getAutoLoad(), true);
                calcOptionsEl = parentEl.getOwnerDocument().createElement("calc");
                dbOptionsEl.appendChild(calcOptionsEl);
                XmlUtil.exportBoolean(calcOptionsEl, "aggregateMissing", dbProps.getCalcNoAggMissing(), true);
                XmlUtil.exportBoolean(calcOptionsEl, "averageMissing", dbProps.getCalcNoAvgMissing(), true);
                XmlUtil.exportBoolean(calcOptionsEl, "createBlock", dbProps.getCalcCreateBlock(), true);
                XmlUtil.exportBoolean(calcOptionsEl, "twoPass", dbProps.getCalcTwoPass(), true);
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties: DbOptions failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }

    /**
     * Writes a "dbAccess" element under parentEl, holding the access level as a ShortWBounds under
     * "accessLevel", which importDBAccessLevel reads back.
     */
    public void exportDBAccessLevel(Element parentEl, DatabaseProperties dbProps) throws Exception
    {

        try
        {
            Element dbAccessLevelEl = null;

            try
            {
                dbAccessLevelEl = parentEl.getOwnerDocument().createElement("dbAccess");
                parentEl.appendChild(dbAccessLevelEl);
                XmlUtil.exportShortWBounds(dbAccessLevelEl, "accessLevel", new ShortWBounds(dbProps.getAccessLevel(), (short)0, (short)-27008, true));


            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Export of database properties: dbaccess failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }

    /**
     * Sets the name from the element's "name" attribute through XmlUtil.getNullAttribute, then
     * reads the first "database.properties" element below parentEl. If there is none, it returns
     * after setting the name and leaves props as it was.
     */
    public void importData(Element parentEl) throws Exception
    {

        try
        {
            NodeList nodeList = null;

            try
            {
                setName(XmlUtil.getNullAttribute(parentEl, "name"));

                // getElementsByTagName searches all descendants, not only direct children, and
                // item(0) is the first match in document order.
                nodeList = parentEl.getElementsByTagName("database.properties");
                if(nodeList.getLength() == 0)
                    return;
                importDbProperties((Element)nodeList.item(0));

            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of RalnetiaDatabase failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }

    //  Section that contains the info about expanded DB properties.
    public void importDbProperties(Element propsEl) throws Exception
    {

        try
        {
            try
            {
                // Each import starts from a new DatabaseProperties, so values from an earlier
                // import or export do not carry over, and sections that are not flagged keep the
                // new instance's defaults.
                props = new DatabaseProperties();

                //  The subset section tells which of the following sections were exported.
                importPropertiesSubsetInfo(propsEl);

                // The flags now come from the file, so a section present in the XML is read only
                // if its flag is set; for example, a "cache" element is ignored when
                // propsCachesSubset is false.
                if(props.getPropertiesSubsetLoaded(0) == true)
                    importGeneralInfo(propsEl);  // insert general into properties

                if(props.getPropertiesSubsetLoaded(1) == true)
                    importDimInfo(propsEl);

                if(props.getPropertiesSubsetLoaded(2) == true)
                    importStatisticsInfo(propsEl);

                if(props.getPropertiesSubsetLoaded(3) == true)
                    importCacheInfo(propsEl);

                if(props.getPropertiesSubsetLoaded(4) == true)
                    importTransactionInfo(propsEl);

                if(props.getPropertiesSubsetLoaded(5) == true)
                    importStorageInfo(propsEl);

                if(props.getPropertiesSubsetLoaded(6) == true)
                    importCurrencyInfo(propsEl);

                if(props.getPropertiesSubsetLoaded(7) == true)
                    importModificationInfo(propsEl);

            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }


        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    //  Import the 'Subset' section.
    //  There are several 'containers' of info for DB properties.
    public void importPropertiesSubsetInfo(Element propsEl) throws Exception
    {

        try
        {
            NodeList nodeList = null;

            try
            {
                // If there is no subset record, the method returns without setting any flag, so
                // importDbProperties goes on with the flags of a new DatabaseProperties.
                nodeList = propsEl.getElementsByTagName("dbPropsSubset");
                if(nodeList.getLength() == 0)
                    return;
                // The parameter is reassigned to the subset element so the eight boolean lookups
                // below are made on that record.
                propsEl = (Element)nodeList.item(0);

                //    Populate properties with this section's data.
                props.setPropertiesSubsetLoaded(0, XmlUtil.importBoolean(propsEl, "propsGeneralSubset"));
                props.setPropertiesSubsetLoaded(1, XmlUtil.importBoolean(propsEl, "propsDimensionsSubset"));
                props.setPropertiesSubsetLoaded(2, XmlUtil.importBoolean(propsEl, "propsStatisticsSubset"));
                props.setPropertiesSubsetLoaded(3, XmlUtil.importBoolean(propsEl, "propsCachesSubset"));
                props.setPropertiesSubsetLoaded(4, XmlUtil.importBoolean(propsEl, "propsTransactionsSubset"));
                props.setPropertiesSubsetLoaded(5, XmlUtil.importBoolean(propsEl, "propsStorageSubset"));
                props.setPropertiesSubsetLoaded(6, XmlUtil.importBoolean(propsEl, "propsCurrencySubset"));
                props.setPropertiesSubsetLoaded(7, XmlUtil.importBoolean(propsEl, "propsModificationsSubset"));
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties:PropertiesSubsetInfo failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }

    //  This element holds general database information.
    public void importGeneralInfo(Element propsEl) throws Exception
    {
        NodeList nodeList = null;

        try
        {
            try
            {
                // Only the first "general" element is used; without one, the description, type,
                // options, access level and retrieval sizes all keep their defaults.
                nodeList = propsEl.getElementsByTagName("general");
                if(nodeList.getLength() == 0)
                    return;
                Element genInfoEl = (Element)nodeList.item(0);

                //    Populate properties with this section's data.
                props.setDescription(XmlUtil.importCDataSection(genInfoEl, "description").getValue());
                // The type arrives through importNumericWBounds and is narrowed with a short cast
                // before being stored.
                props.setType((short) XmlUtil.importNumericWBounds(genInfoEl, "type").getValue());
                // Options and access level are read before retrieval, so they are stored even when
                // the retrieval group is missing and the method returns early below.
                importDbOptions(genInfoEl);
                importDBAccessLevel(genInfoEl);
                //  Look for the retrieval element; if it is not found do not proceed.
                nodeList = propsEl.getElementsByTagName("retrieval");
                // The "retrieval" search runs over the whole properties element passed in, not
                // only genInfoEl, and takes the first match in document order; without one, both
                // buffer sizes keep their defaults.
                if(nodeList.getLength() == 0)
                    return;

                Element retrievalEl = (Element)nodeList.item(0);


                props.setRetrievalBuffer(XmlUtil.importLongWBounds(retrievalEl, "bufferSize").getValue());
                props.setRetrievalSortBuffer(XmlUtil.importLongWBounds(retrievalEl, "sortBufferSize").getValue());
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties:GeneralInfo failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }

    /**
     * Collects every "dimension" element below propsEl, builds one Dimension for each through
     * props.createDimension, and installs the result with setDimensions. With no dimension
     * elements it returns, and the list held by the new DatabaseProperties stays in place.
     */
    public void importDimInfo(Element propsEl) throws Exception
    {

        try
        {
            DatabaseProperties.Dimension dim = null;
            ArrayList dims = null;
            NodeList nodeList = null;

            try
            {
                nodeList = propsEl.getElementsByTagName("dimension");
                if(nodeList.getLength() == 0)
                    return;
                dims = new ArrayList(nodeList.getLength());
                for(int i = 0; i < nodeList.getLength(); i++)
                {
                    // Reuses the parameter as the current dimension element, so each lookup below
                    // is made on that element.
                    propsEl = (Element)nodeList.item(i);
                    dim = props.createDimension();
                    dim.setName(XmlUtil.importTextItem(propsEl, "name").getValue());
                    dim.setType(XmlUtil.importShortWBounds(propsEl, "type").getValue());
                    dim.setMemberCount(XmlUtil.importLongWBounds(propsEl, "members").getValue());
                    dim.setStoredMemberCount(XmlUtil.importLongWBounds(propsEl, "storedMembers").getValue());

                    // Prints only when XmlUtil.getDebugVar() returns 2 or more, joining labels and
                    // values with no separators; a dimension named Year with type 0 and 5 members
                    // of each kind prints "nameYeartype0members5storedMembers5".
                    if(XmlUtil.getDebugVar() >= 2) System.out.println("name" + dim.getName() + "type" + dim.getType() + "members" + dim.getMemberCount() + "storedMembers" + dim.getStoredMemberCount());
                    // With i equal to the list's current size, add(i, dim) appends, so the list
                    // follows document order.
                    dims.add(i, dim);
                }

                props.setDimensions(dims);


            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties:DimInfo failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    //  This element holds database statistics.
    public void importStatisticsInfo(Element propsEl) throws Exception
    {
        NodeList nodeList = null;

        try
        {
            try
            {
                // Only the first "statistics" element is used; without one, the method returns and
                // every statistic keeps its default.
                nodeList = propsEl.getElementsByTagName("statistics");
                if(nodeList.getLength() == 0)
                    return;
                Element statsEl = (Element)nodeList.item(0);

                //    Populate properties with this section's data.
                XmlUtil.importTextItem(statsEl, "elapsedTime");
                // Elapsed time and reset time are requested whether or not they were written,
                // since export omits null ones; what comes back for a missing element is decided
                // by XmlUtil.importTimeRecord.
                props.setElapsedDbTime(XmlUtil.importTimeRecord(statsEl, "elapsedTime"));

                // The connection count is read from statsEl under "connections", matching the tag
                // used by exportStatisticsInfo.
                props.setConnectionCount(XmlUtil.importNumericWBounds(statsEl, "connections").getValue());
                props.setStatResetTime(XmlUtil.importTimeRecord(statsEl, "resetDate"));
                //  Block Info  --
                nodeList = propsEl.getElementsByTagName("blockInfo");
                // The "blockInfo" search runs over all of propsEl. With no match, the method
                // returns here, which also skips the run-time value pairs read after the block
                // values.
                if(nodeList.getLength() == 0)
                    return;
                Element blkInfoEl = (Element)nodeList.item(0);
                    props.setBlockSize(XmlUtil.importDoubleWBounds(blkInfoEl, "blockSize").getValue());
                    props.setTotalBlocks(XmlUtil.importDoubleWBounds(blkInfoEl, "existingBlocks").getValue());
                    props.setPotentialBlocks(XmlUtil.importDoubleWBounds(blkInfoEl, "potentialBlocks").getValue());
                    props.setNonMissingLeafBlocks(XmlUtil.importDoubleWBounds(blkInfoEl, "nonMissingLeafBlocks").getValue());
                    props.setNonMissingNonLeafBlocks(XmlUtil.importDoubleWBounds(blkInfoEl, "nonMissingNonLeafBlocks").getValue());
                    props.setBlockDensity(XmlUtil.importDoubleWBounds(blkInfoEl, "blockDensity").getValue());
                    props.setSparseDensity(XmlUtil.importDoubleWBounds(blkInfoEl, "sparseDensity").getValue());
                    props.setCompressionRatio(XmlUtil.importDoubleWBounds(blkInfoEl, "compressionRatio").getValue());
                    props.setClusterRatio(XmlUtil.importDoubleWBounds(blkInfoEl, "clusterRatio").getValue());


                //  :Statistics:RunTimeInfo  --  Run Time Info handled via ValuePair object.
                props.setRunTimeInfo(XmlUtil.importValuePairList(statsEl, "runTimeInfo"));

            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties:Statistics failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    //  This element holds the cache settings.
    public void importCacheInfo(Element propsEl) throws Exception
    {

        try
        {
            Element cacheEl = null;
            NodeList nodeList = null;
            CacheData indexCache = null;

            try
            {
                // Only the first "cache" element is used; without one, memory locking and all
                // eight cache values keep their defaults.
                nodeList = propsEl.getElementsByTagName("cache");
                if(nodeList.getLength() == 0)
                    return;
                // Narrows the parameter to the cache element, so both the flag lookup and the
                // "cacheSettings" search are made within it.
                propsEl = (Element)nodeList.item(0);

                //    Populate properties with this section's data.
                props.setCacheMemLocking(XmlUtil.importBoolean(propsEl, "cacheMemLocking"));
                //  Cache settings  --
                nodeList = propsEl.getElementsByTagName("cacheSettings");
                // Without "cacheSettings", only the memory-locking flag has been stored when the
                // method returns.
                if(nodeList.getLength() == 0)
                    return;
                cacheEl = (Element)nodeList.item(0);

                    // All four CacheData entries are read before any setter runs, so a failure
                    // reading one leaves all eight cache values at their defaults. Each entry
                    // supplies a setting and a current value.
                    indexCache = XmlUtil.importCacheData(cacheEl, "indexCache");
                    CacheData indexHi = XmlUtil.importCacheData(cacheEl, "indexPage");
                    CacheData dataCompressed = XmlUtil.importCacheData(cacheEl, "dataFileCache");
                    CacheData dataExpanded = XmlUtil.importCacheData(cacheEl, "dataCache");
                    props.setIndexCacheSetting(indexCache.getSetting());
                    props.setIndexCacheCurrent(indexCache.getCurrent());
                    props.setIndexPageSetting(indexHi.getSetting());
                    props.setIndexPageCurrent(indexHi.getCurrent());
                    props.setDataFileCacheSetting(dataCompressed.getSetting());
                    props.setDataFileCacheCurrent(dataCompressed.getCurrent());
                    props.setDataCacheSetting(dataExpanded.getSetting());
                    props.setDataCacheCurrent(dataExpanded.getCurrent());
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties:Cache failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    //  This element holds the transaction settings.
    public void importTransactionInfo(Element propsEl) throws Exception
    {

        try
        {
            NodeList nodeList = null;

            try
            {
                nodeList = propsEl.getElementsByTagName("transaction");
                if(nodeList.getLength() == 0)
                    return;
                // Narrows the parameter to the transaction element. The isolation text read from
                // it then maps "Committed", in any letter case, to 1 and every other text to 2.
                propsEl = (Element)nodeList.item(0);

                //    Populate properties with this section's data.
                if(XmlUtil.importTextItem(propsEl, "isolationLevel").getValue().equalsIgnoreCase("Committed"))
                    props.setIsolationLevel((short)1);
                else
                    props.setIsolationLevel((short)2);


                // Commit blocks, commit rows and time-out are read by the tag names
                // exportTransactionInfo writes.
                props.setCommitBlocks(XmlUtil.importLongWBounds(propsEl, "commitBlocks").getValue());
                props.setCommitRows(XmlUtil.importLongWBounds(propsEl, "commitRows").getValue());
                props.setTimeOut(XmlUtil.importLongWBounds(propsEl, "timeOut").getValue());
                props.setPreImageAccess(XmlUtil.importBoolean(propsEl, "preImageAccess"));
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties:transaction failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    //  This element holds the storage settings.
    public void importStorageInfo(Element propsEl) throws Exception
    {

        try
        {
            DatabaseProperties.DiskVolume diskVol = null;
            ArrayList diskVolInfo = null;
            DatabaseProperties.DbFileInfo dbFile = null;
            ArrayList dbFileInfo = null;
            NodeList nodeList = null;

            try
            {
                // The compression type is read only when a storage element exists. The disk, file
                // and ioaccess searches below each run over all of propsEl on their own, so each
                // group is read even if "storage" is missing.
                nodeList = propsEl.getElementsByTagName("storage");
                if(nodeList.getLength() != 0)
                {
                    Element storageEl = (Element)nodeList.item(0);

                    //  insert storage info into props
                        props.setDataCompressionType(XmlUtil.importShortWBounds(storageEl, "dbCompressionType").getValue());


                }

                //  disk volume objects
                nodeList = propsEl.getElementsByTagName("disk");
                // The volume list in props is replaced only when at least one "disk" element is
                // found; otherwise the new instance's list stays.
                if(nodeList.getLength() != 0)
                {
                    diskVolInfo = new ArrayList(nodeList.getLength());
                    for(int j = 0; j < nodeList.getLength(); j++)
                    {
                        Element diskVolEl = (Element)nodeList.item(j);
                        diskVol = props.createDiskVolume();
                        diskVol.setDiskPartitionName(XmlUtil.importTextItem(diskVolEl, "name").getValue());
                        diskVol.setPartitionSize(XmlUtil.importDoubleWBounds(diskVolEl, "partitionSize").getValue());
                        diskVol.setMaxFileSize(XmlUtil.importLongWBounds(diskVolEl, "fileSize").getValue());
                        diskVol.setFileType(XmlUtil.importShortWBounds(diskVolEl, "fileType").getValue());
                        // With j equal to the list's current size this appends, keeping volumes in
                        // document order.
                        diskVolInfo.add(j, diskVol);
                    }

                    props.setDiskVolumeInfo(diskVolInfo);
                }
                //   dbfileobjects
                nodeList = propsEl.getElementsByTagName("file");
                // Same pattern for database files: a new list sized to the match count, filled in
                // document order and installed only when there is at least one match.
                if(nodeList.getLength() > 0)
                {
                    dbFileInfo = new ArrayList(nodeList.getLength());
                    for(int j = 0; j < nodeList.getLength(); j++)
                    {
                        Element dbFileEl = (Element)nodeList.item(j);
                        dbFile = props.createDbFileInfo();
                        // Both "disk" and "file" elements have a "fileType" child, and each lookup
                        // here is made on its own file element.
                        dbFile.setFileType(XmlUtil.importShortWBounds(dbFileEl, "fileType").getValue());
                        dbFile.setFileSize(XmlUtil.importLongWBounds(dbFileEl, "fileSize").getValue());
                        dbFile.setFileOpen(XmlUtil.importBoolean(dbFileEl, "status"));
                        dbFile.setFilePath(XmlUtil.importTextItem(dbFileEl, "path").getValue());
                        dbFileInfo.add(j, dbFile);
                    }

                    props.setDbFileInfo(dbFileInfo);
                }

                // io access info
                nodeList = propsEl.getElementsByTagName("ioaccess");
                // Each of the three attributes is applied only when present and non-empty; the
                // others keep their defaults.
                if(nodeList.getLength() > 0)
                {
                    Element ioaccessEl = (Element)nodeList.item(0);


                    // DOM getAttribute returns an empty string for a missing attribute, which the
                    // length check skips. For example, mode="2" sets 2, while non-numeric text
                    // makes Integer.parseInt throw NumberFormatException, reported as a storage
                    // failure.
                    String mode = ioaccessEl.getAttribute("mode");
                    if(mode != null && mode.length() > 0)
                        props.setAccessMode(Integer.parseInt(mode));
                    String pending = ioaccessEl.getAttribute("pending");
                    if(pending != null && pending.length() > 0)
                        props.setPendingAccessMode(Integer.parseInt(pending));

                    String directIOWaitMode = ioaccessEl.getAttribute("directiowaitmode");
                    if(directIOWaitMode != null && directIOWaitMode.length() > 0)
                        props.setDirectIOWaitMode(Integer.parseInt(directIOWaitMode));
                }

            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties:storage failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    //  This element holds the currency settings.
    public void importCurrencyInfo(Element propsEl) throws Exception
    {
        NodeList nodeList = null;

        try
        {
            try
            {
                // Only the first "currency" element is used; without one, all seven currency
                // values keep their defaults.
                nodeList = propsEl.getElementsByTagName("currency");
                if(nodeList.getLength() == 0)
                    return;
                Element currencyEl = (Element)nodeList.item(0);

                //    Populate properties with this section's data.
                props.setCurrencyDbName(XmlUtil.importTextItem(currencyEl, "database").getValue());
                props.setCurrencyConvType(XmlUtil.importTextItem(currencyEl, "conversionOption").getValue());
                props.setCurrencyTypeMember(XmlUtil.importTextItem(currencyEl, "defaultTypeMember").getValue());
                nodeList = propsEl.getElementsByTagName("currenctyDim");
                // The "currenctyDim" search runs over all of propsEl. Without a match, the method
                // returns after the database, conversion option and default type member have been
                // set, leaving the four dimension names unread.
                if(nodeList == null || nodeList.getLength() == 0)
                    return;
                Element currencyDimEl = (Element)nodeList.item(0);
                    props.setCurrencyCountryDim(XmlUtil.importTextItem(currencyDimEl, "country").getValue());
                    props.setCurrencyTimeDim(XmlUtil.importTextItem(currencyDimEl, "time").getValue());
                    props.setCurrencyCategoryDim(XmlUtil.importTextItem(currencyDimEl, "category").getValue());
                    props.setCurrencyPartitionDim(XmlUtil.importTextItem(currencyDimEl, "currencyPartition").getValue());

            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties:currency failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }

    //  One element is read per modification request.
    public void importModificationInfo(Element propsEl) throws Exception
    {

        try
        {
            DatabaseProperties.DbReqInfo reqInfo = null;
            ArrayList reqs = null;
            NodeList nodeList = null;


            try
            {
                nodeList = propsEl.getElementsByTagName("modification");
                if(nodeList.getLength() == 0)
                    return;
                // The list is sized to the number of "modification" elements found anywhere below
                // propsEl, and it replaces the list in props only when there is at least one.
                reqs = new ArrayList(nodeList.getLength());
                for(int i = 0; i < nodeList.getLength(); i++)
                {
                    // Reuses the parameter as the current modification element, so each field
                    // lookup below is made on that element.
                    propsEl = (Element)nodeList.item(i);
                    reqInfo = props.createDbReqInfo();
                    reqInfo.setDbReqType(XmlUtil.importLongWBounds(propsEl, "operation").getValue());
                    // Both times are requested even though export may have left either out, so
                    // their result for a missing element depends on XmlUtil.importTimeRecord.
                    reqInfo.setStartTime(XmlUtil.importTimeRecord(propsEl, "startTime"));
                    reqInfo.setEndTime(XmlUtil.importTimeRecord(propsEl, "endTime"));
                    reqInfo.setUserName(XmlUtil.importTextItem(propsEl, "user").getValue());
                    reqInfo.setDbReqFlags(XmlUtil.importLongWBounds(propsEl, "note").getValue());
                    // With i equal to the current list size this appends, so requests keep
                    // document order.
                    reqs.add(i, reqInfo);
                }

                props.setModifications(reqs);
            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties:modification failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }

    /**
     * Reads the startup and calc flags back into props. Each group is searched across all of
     * parentEl, and the method stops at the first missing group, so without "startup" the calc
     * flags are left unread as well.
     */
    public void importDbOptions(Element parentEl) throws Exception
    {

        try
        {
            Element startupOptionsEl = null;
            Element calcOptionsEl = null;
            NodeList nodeList = null;


            try
            {
                //  Files without an options element are left as they are.
                nodeList = parentEl.getElementsByTagName("options");
                if(nodeList.getLength() == 0)
                    return;
                Element dbOptionsEl = (Element)nodeList.item(0);
                nodeList = parentEl.getElementsByTagName("startup");
                if(nodeList.getLength() == 0)
                    return;
                startupOptionsEl = (Element)nodeList.item(0);
                props.setAutoLoad(XmlUtil.importBoolean(startupOptionsEl, "autoLoad"));
                props.setLoadable(XmlUtil.importBoolean(startupOptionsEl, "loadable"));
                nodeList = parentEl.getElementsByTagName("calc");
                if(nodeList.getLength() == 0)
                    return;
                calcOptionsEl = (Element)nodeList.item(0);
                props.setCalcNoAggMissing(XmlUtil.importBoolean(calcOptionsEl, "aggregateMissing"));
                props.setCalcNoAvgMissing(XmlUtil.importBoolean(calcOptionsEl, "averageMissing"));
                props.setCalcCreateBlock(XmlUtil.importBoolean(calcOptionsEl, "createBlock"));
                props.setCalcTwoPass(XmlUtil.importBoolean(calcOptionsEl, "twoPass"));

            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties: DbOptions failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }


    /**
     * Reads the access level from the first "dbAccess" element below parentEl into props; the
     * parameter is reassigned to that element so the lookup is made within it.
     */
    public void importDBAccessLevel(Element parentEl) throws Exception
    {

        try
        {
            NodeList nodeList = null;
            try
            {
                //  Files without a dbAccess element are left as they are.
                nodeList = parentEl.getElementsByTagName("dbAccess");
                if(nodeList.getLength() == 0)
                    return;
                parentEl = (Element)nodeList.item(0);
                props.setAccessLevel(XmlUtil.importShortWBounds(parentEl, "accessLevel").getValue());


            }
            catch(Exception ex)
            {
                Exception tmpEx = new Exception("Import of database properties: dbaccess failed.  " + ex);
                tmpEx.fillInStackTrace();
                throw tmpEx;
            }

        }
        catch(Throwable t)
        {
            throw t;
        }

    }
}
