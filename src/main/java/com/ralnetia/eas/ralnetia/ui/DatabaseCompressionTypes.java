/*
 * Translates database compression types between resource keys and localized labels, and trims the
 * list offered to older servers.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.i18n.ValueTranslator;
import com.ralnetia.eas.net.xml.Version;
import com.ralnetia.eas.ralnetia.ui.windows.DatabasePropertiesFrame;

import java.util.Locale;
import java.util.ResourceBundle;

public class DatabaseCompressionTypes extends ValueTranslator {

  public DatabaseCompressionTypes() {
    initialize();
  }
  private void initialize() {
    resources =  ResourceUtilities.getBundle(DatabasePropertiesFrame.class,Locale.getDefault());
    String[] stringKeys = new String[] { 
        "BMEncoding",
        "RLE",
	"Zlib",
	"NoCompression"
      };
    initialize(resources,stringKeys);
  }
  /**
   * Encodes the version as release*100 + version*10 + revision. So 6.2.0 gives 620 and gets
   * entries 0, 1 and 3 of the table, skipping index 2, the third key.
   */
  public String[] getStringList(Version version) {
    // servers before 6.5.1 do not offer Zlib
    if ((version.getRelease() * 100L) +
	(version.getVersion() * 10L) +
	 version.getRevision() < 651L) {
      return new String[] {
	data[1][0].toString(),
	data[1][1].toString(),
	data[1][3].toString(),
      };
    }
    return super.getStringList();
  }

  /**
   * Set in initialize(). The null initializer runs before the constructor body, so it does not
   * undo that assignment.
   */
  ResourceBundle resources = null;
}
