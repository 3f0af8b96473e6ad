/*
 * Passes each constructor's arguments unchanged to the matching CRestrictedLongTextField
 * constructor, adding no behavior of its own; the int and long two-argument overloads pick their
 * superclass constructor by argument type.
 */
package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.client.intf.CRestrictedLongTextField;

public class PTreeLongField extends CRestrictedLongTextField {

  public PTreeLongField(String str) {
    super(str);
  }

  public PTreeLongField(String str, int maxLength, int minValue) {
    super(str, maxLength, minValue);
  }

  public PTreeLongField(String str, int value, int maxLength, int minValue) {
    super(str, value, maxLength, minValue);
  }

  public PTreeLongField(int maxLength, int minValue) {
    super(maxLength, minValue);
  }

  public PTreeLongField(int value, int maxLength, int minValue) {
    super(value, maxLength, minValue);
  }

  public PTreeLongField(long maxLength, long minValue) {
    super(maxLength, minValue);
  }
}
