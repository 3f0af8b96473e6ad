package com.ralnetia.eas.net.xml;

//Used to represent a CDATA section in an XML Document
//Attributes:
//  data is the data between the <[CDATA[ and ]]>

public class CDataObject
{
  /**
   * data starts as the empty string, which isDefaultValue treats as the default.
   */
  private String data = new String("");

  public CDataObject(String cData)
  {
    data = cData;
  }

  /**
   * Unlike setData(Object), this constructor does not guard against null and throws on it.
   */
  public CDataObject(Object cData)
  {
    data = cData.toString();
  }

  public CDataObject()
  {
  }

  public String getData()
  {
    return data;
  }

  public void setData(String cData)
  {
    if(cData==null)
    {
      data = "";
    }
    else
    {
      data = cData;
    }
  }

  public void setData(Object cData)
  {
    if(cData==null)
    {
      data = "";
    }
    else
    {
      data = cData.toString();
    }
  }

  public String toString()
  {
    return data;
  }


  /**
   *  The default value is the empty string.
   */
  public static boolean isDefaultValue( CDataObject defVal )
  {
    if( defVal.getData().equals("") )
      return true;

    return false;
  }

    public static boolean isDefaultPropertyCheckingSupported()
   {
    return true;
   }

}
