/*
 * Loads one admin resource bundle at class initialization, named from this package plus
 * ".resources.AdminPackage", for the locale that is default at that moment; getResourceBundle
 * hands out that same instance, so later locale changes are not picked up.
 */
package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A simple manager of custom Resources
 */
public class ResourceManager {
  private static ResourceBundle bundle;

  static {
    bundle =ResourceUtilities.getBundle(ResourceManager.class.getPackage().getName() + ".resources.AdminPackage", Locale.getDefault());
  }

  private ResourceManager() {
  }

  public static ResourceBundle getResourceBundle() {
    return bundle;
  }
}
