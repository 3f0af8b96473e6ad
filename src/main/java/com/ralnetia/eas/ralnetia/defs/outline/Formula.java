package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.net.xml.CDataObject;

/**
 * Wraps a formula string in a CDataObject, so the text is carried as character data.
 */
public class Formula
{

   //
   // Public constructors
   //

   /**
   * Creates a new, empty <B>Formula</B>
   */
   public Formula()
   {
      // The holder is created even when empty, so getFormula never dereferences null.
      formula = new CDataObject();
   }

   /**
   * Creates a <B>Formula</B> using the given <I>String</I>
   */

   public Formula(String data)
   {
      formula = new CDataObject();
      formula.setData(data);
   }

   //
   // Public methods
   //

   /**
   * Retrieves the formula associated with this object
   */
   public String getFormula()
   {
      return formula.getData();
   }

   /**
   * Sets the formula associated with this object
   */
   public void setFormula(String data)
   {
      // Replaces the text inside the same holder object.
      formula.setData(data);
   }
 //
   // Private data
   //
   private CDataObject formula;

};
