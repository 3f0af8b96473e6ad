package com.ralnetia.eas.server.dbms;

import db2xml.util.DB2XMLException;
import db2xml.util.JDBCXMLProperties;
import db2xml.xml.XMLDocument;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Handles the generation and storage of a XML source and optional DTD
 * document.  Temporary files or memory buffers are used to save data before
 * it is written out to the final result. Once the results are written somewhere,
 * the <code>deleteTmpFiles()</code> method should be called to remove any
 * temporary files generated.
 */
public class XMLDocument2 extends XMLDocument
{
  /**
   * Line seperator obtained from the system properties.
   */ 

  public static	String	lineSep = System.getProperty("line.separator");

  /**
   * Properties used to configure the document.
   */ 

  private		db2xml.util.JDBCXMLProperties
                map;

  /**
   * Internal storage of the entities to be included once the final result
   * is written out.
   */ 

  private	StringBuffer	entities;

  /**
   * Declaration of the XML document.
   */ 

  private	String		declaration;

  /**
   * XSL style sheet to be used if user defined.
   */ 

  private	String		styleSheet;

  /**
   * Comment to be included in document.
   */ 

  private	String		comment;

  /**
   * DTD document type header.
   */ 

  private	String		docTypeHead;

  /**
   * DTD document type footer.
   */ 

  private	String		docTypeFoot;

  /**
   * User specifies whether to use files for temporary storage.
   */ 

  private	boolean		useFiles;

  /**
   * DTD document generation flag. If true DTD will be generated.
   */ 

  private	boolean		genDTD;

  /**
   * XML data document generation flag. If true the data document will be generated.
   */ 

  private	boolean		genData;

  /**
   * Data document PrintWriter.
   */ 

  private	PrintWriter	data;

  /**
   * DTD document PrintWriter.
   */ 

  private	PrintWriter	dtd;

  /**
   * Temporary XML data document file.
   */ 

  private	File		dataFile;
  /**
   * Temporary XML DTD document file.
   */ 

  private	File		dtdFile;

  /**
   * Byte array stream for data document file if caching data in memory.
   * Caching data in memory may improve performance if the amount of data
   * is known to be small.
   */ 

  private	ByteArrayOutputStream
                databaos;

  /**
   * Byte array stream for DTD document file if caching data in memory.
   * Caching data in memory may improve performance if the amount of
   * document data is known to be small.
   */ 

  private	ByteArrayOutputStream
                dtdbaos;

  /**
   * Constructor for the XMLDocument object
   * @param  map  the properties of the document
   * @exception DB2XMLException Thrown when an unrecoverable error occurs.
   */
  public XMLDocument2(JDBCXMLProperties map) throws DB2XMLException
  {
    // The same properties object is kept so later settings can be read from it; the superclass
    // also receives it.
    super(map);
    this.map = map;
    entities = new StringBuffer();
    useFiles = map.getBooleanProperty("tempfiles");
    genDTD = map.genDTD();
    genData = map.genDocument();

    // The "tempfiles" property picks the storage: temporary files when true, in-memory byte
    // buffers otherwise. Writers exist only for the parts enabled by genDTD and genData.
    if (useFiles)
    try
      {
	if (genDTD)
	    {
	    if (dtdFile != null)
		  dtdFile.delete();
	    dtdFile = generateTmpFile("dtd", map.getProperty("tmpDir"));
	    // No charset is given, so the platform default encoding is used; writeDTD reads back with
	    // the same default, so text round-trips unchanged.
	    dtd = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dtdFile))));
	    }

	if (genData)
	    {
	    if (dataFile != null)
		  dataFile.delete();
	    dataFile = generateTmpFile("data", map.getProperty("tmpDir"));
	    data = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dataFile))));
	    }
      }
    catch (IOException e)
      {throw new DB2XMLException("IOException, cannot write to temporary file\n" + e.getMessage(), 0); }
    else
    {
	if (genData)
	  {
	  // The sizes 8192 and 1024 are only starting capacities; the buffers grow as lines are added.
	  databaos = new ByteArrayOutputStream(8192);
	  data = new PrintWriter (new OutputStreamWriter (databaos), false);
	  }

	if (genDTD)
	  {
	  dtdbaos = new ByteArrayOutputStream(1024);
	  dtd = new PrintWriter (new OutputStreamWriter (dtdbaos), false);
	  }
    }
  }


  /**
   * Generate unique file name in given directory.
   *
   * @param   filePrefix  file name prefix
   * @param   tmpdir	  temp file directory
   * @return  the File object for the given filename.
   * @exception DB2XMLException Thrown when an unrecoverable error occurs.
   */
  private File generateTmpFile(String filePrefix, String tmpdir) throws DB2XMLException
  {
    long	suffix;
    File	tmp;

    /*
    //  Add time based number to file to make it a unique name in temp dir.
    */
    suffix = (new java.util.Date()).getTime() % 10000;
    String tmpName = filePrefix + suffix + ".tmp";

    /*
    //   If tmpDir property is set, store them in the specified directory.
    //   Check that the specified temp file directory is valid
    */
    if (tmpdir != null  &&  tmpdir.length() > 0)
    {
	// The separator is appended so plain concatenation forms a path, e.g. "/tmp" becomes
	// "/tmp/data4567.tmp".
	if (tmpdir.charAt(tmpdir.length()-1) != java.io.File.separatorChar)
	  tmpdir = tmpdir + java.io.File.separator;
	tmp = new File(tmpdir);
	/*
	//  Directory doesn't exist or is not a directory error
	*/
	if (!tmp.exists() || !tmp.isDirectory())
	  throw new DB2XMLException("Specified tmp directory does not exist: " + tmpdir + ('\n')
            + "Check property file! Delete entry to use default directory!", 0);
    }
    else	// It is ok to use default tmp directory
    { tmpdir = ""; }

    tmp = new File(tmpdir + tmpName);

    /*
    //  If file exists, increment the suffix until the file name is unique.
    */
    while (tmp.exists())
	{
	// The suffix keeps counting past 9999 on collisions, e.g. "data10000.tmp".
	tmpName = filePrefix + (++suffix) + ".tmp";
	tmp = new File(tmpdir + tmpName);
	}

    return tmp;
  }


  public void addToData (String data)
  {
    // Only valid when data generation is enabled; otherwise data is null.
    this.data.println (data);
  }


  public void addToDTD (String DTD)
  {
    // Only valid when DTD generation is enabled; otherwise dtd is null.
    this.dtd.println (DTD);
  }

  public String getEntities ()
  {
    return entities.toString();
  }

  public void addEntity (String entity)
  {
    entities.append (entity);
  }

  public void setDeclaration (String declaration)
  {
    this.declaration = declaration;
  }

  public String getDeclaration ()
  {
    return declaration;
  }

  public void setDocTypeFoot (String docTypeFoot)
  {
    this.docTypeFoot = docTypeFoot;
  }

  public String getDocTypeFoot ()
  {
    return docTypeFoot;
  }

  public void setDocTypeHead (String docTypeHead)
  {
    this.docTypeHead = docTypeHead;
  }

  public String getDocTypeHead ()
  {
    return docTypeHead;
  }

  public void setComment(String comment)
  {
    this.comment = comment;
  }

  public String getComment () throws DB2XMLException
  {
    // A null comment yields an empty string, so the writers print a blank line instead of "null".
    return comment == null ? "" : makeComment(comment);
  }

  public void setStyleSheet(String styleSheet)
  {
    this.styleSheet = styleSheet;
  }

  public String getStyleSheet()
  {
    return styleSheet;
  }

  public void close()
  {
    // Either writer may be null when its part is not generated.
    if (data != null)
      data.close();
    if (dtd != null)
      dtd.close();
  }

  public  void openData()
  {
    // Starts a fresh in-memory buffer; anything previously held in databaos is dropped.
    databaos = new ByteArrayOutputStream(8192);
    data = new PrintWriter (new OutputStreamWriter (databaos), false);
  }

  public  void deleteTmpFiles()
  {
    if (useFiles)
      {
	if (dataFile != null)
	  dataFile.delete();

	if (dtdFile != null)
	  dtdFile.delete();

	// Clearing the references makes a repeat call delete nothing.
	dataFile = null;
	dtdFile = null;
     }
  }



  public  void writeExternalDTD(PrintWriter output) throws DB2XMLException
  {
    output.println (getDeclaration());
    if (getStyleSheet() != null)
      output.println (getStyleSheet());
    output.println (getComment());
    output.println (getDocTypeHead());
    // Entities are written only in the external DTD form, between the doctype header and the DTD
    // body.
    output.println (getEntities());
    this.writeDTD (output);
    if (getDocTypeFoot() != null)
      output.println (getDocTypeFoot());
    output.flush();
  }


  public  void writeDocWithInternalDTD(PrintWriter output) throws DB2XMLException
  {
    output.println (getDeclaration());
    if (getStyleSheet() != null)
      output.println (getStyleSheet());
    output.println (getComment());
    output.println (getDocTypeHead());
    // The DTD body goes between the doctype header and footer, and the data follows the footer.
    this.writeDTD (output);
    if (getDocTypeFoot() != null)
      output.println (getDocTypeFoot());
    this.writeData (output);
    output.flush();
  }



  public void writeDoc(PrintWriter output) throws DB2XMLException
  {
    output.println (getDeclaration());
    if (getStyleSheet() != null)
      output.println (getStyleSheet());
    output.println (getComment());
    this.writeData (output);
    output.flush();
  }


  void writeData(PrintWriter output) throws DB2XMLException
  {
    InputStreamReader input = null;
    char[] buffer = new char[4096];
    int num;
    try
      {
      if (useFiles)
	{
	// Closing flushes the buffered writer so the file holds every line before it is read back; no
	// further lines can be added through this writer.
	data.close();
	input = new InputStreamReader(new BufferedInputStream(new FileInputStream(dataFile)));
	}
      else
	input = new InputStreamReader(new ByteArrayInputStream(databaos.toByteArray()));
      // read returns -1 only at end of input, so every chunk read is copied, including a final
      // partial one.
      while ((num = input.read(buffer)) > -1)
	output.write(buffer, 0, num);
      input.close();
      }
    catch (IOException e)
      {throw new DB2XMLException("IOException, cannot read/write to  file\n" + e.getMessage(), 0); }
  }


  void writeDTD(PrintWriter output) throws DB2XMLException
  {
    InputStreamReader input = null;
    char[] buffer = new char[4096];
    int num;
    try
      {
      if (useFiles)
	{
	// Closing flushes the buffered writer so the file is complete before it is read back.
	dtd.close();
	input = new InputStreamReader(new BufferedInputStream(new FileInputStream(dtdFile)));
	}
      else
	input = new InputStreamReader(new ByteArrayInputStream(dtdbaos.toByteArray()));
      while ((num = input.read(buffer)) > -1)
	output.write(buffer, 0, num);
      input.close();
      }
    catch (IOException e)
      {throw new DB2XMLException("IOException, cannot read/write to  file\n" + e.getMessage(), 0); }
  }

  /**
   * Converts the passed in String variable to an XML comment and returns
   * that String.  In other words, the passed in string is put in XML
   * comment ("<!--", "-->") and returned as the result.
   *
   * @param comment The user supplied string to be used as an XML comment.
   * @return XML-compliant String used as comment.
   * @exception DB2XMLException Thrown when an unrecoverable error occurs.
   */
  String makeComment(String comment) throws DB2XMLException
  {
    /*
    //   Return null if there is no comment text
    */
    if (comment == null)
      return null;
        
    // XML does not allow "--" inside a comment, so such text is rejected with error code 7 rather
    // than wrapped.
    if (comment.indexOf("--") > -1)
      throw new DB2XMLException(7);
    else
      return new String("<!--"+lineSep+(comment+lineSep+"-->"));
  }
}
