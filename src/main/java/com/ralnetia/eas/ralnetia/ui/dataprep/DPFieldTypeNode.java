package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

/**
 * Field Type node
 */

public class DPFieldTypeNode extends PTreeLabelNode
{
      /**
       * Dark green (0, 128, 0), a ColorUIResource shared by every node of this type.
       */
      private static Color foreColor = new ColorUIResource(0, 128, 0);
      /**
       * Ralnetia field type code; left at 0 when the no-argument constructor is used.
       */
      private short ralnetiaFieldType = 0;

      /**
       * The DPFieldTypeNode class constructor
       *
       */

      public DPFieldTypeNode ()         // constructor
      {

      }

      /**
       * The DPFieldTypeNode class constructor
       *
       * @param node Object
       * @param bVisited boolean
       * @param val String
       * @param fieldType short
       */
      public DPFieldTypeNode (Object node, boolean bVisited, String val, short fieldType)
      {
          super(node, bVisited, val);
          ralnetiaFieldType = fieldType;

          // set the color to dark green if it is a label
          if (node instanceof JLabel && ((JLabel)node).isEnabled())
          {
              ((JLabel)node).setForeground(foreColor);
          }
      }

      /**
       * The getEssFieldType method gets the Ralnetia field type (DataPrep formats)
       *
       * @return short
       */
      public short getEssFieldType()
      {
          return ralnetiaFieldType;
      }
}
