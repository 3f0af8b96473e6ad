/*
 * Maps a LocationAlias onto an RalnetiaLocationAlias element and reads the same layout back. The
 * element holds name, server, application, database and user text items, plus a password item only
 * when one is set. Export works only from the alias passed in. Import builds a new alias into the
 * field for getLocationAlias, so read the result before the next import replaces it.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.LocationAlias;

import org.w3c.dom.Element;

/**
 * Converts one LocationAlias to and from an RalnetiaLocationAlias element; importData replaces the
 * held alias with a fresh one.
 */
public class RalnetiaLocationAlias {
   private LocationAlias alias = null;

   public LocationAlias getLocationAlias () {
      return (alias);
   }
   public void setLocationAlias (LocationAlias la) {
      alias = la;
   }

   /**
    * Uses the alias argument, which hides the field of the same name, so the held alias is not
    * consulted; the new element is appended to parent and also returned.
    */
   public Element exportData (Element parent, LocationAlias alias)
         throws Exception {

      Element child = null;

      try {
         Element root = parent.getOwnerDocument().createElement ("RalnetiaLocationAlias");
         parent.appendChild (root);

         // Child nodes...
         XmlUtil.exportTextItem (root, "name", new TextItem (alias.getAliasName(), true));
         XmlUtil.exportTextItem (root, "RalnetiaServer",  new TextItem (alias.getServerName(), true));
         XmlUtil.exportTextItem (root, "appName",  new TextItem (alias.getApplicationName(), true));
         XmlUtil.exportTextItem (root, "database", new TextItem (alias.getDatabaseName(), true));
         XmlUtil.exportTextItem (root, "username", new TextItem (alias.getUserName(), true));

         // The password is optional; only write it when it is set
         if (alias.getPassword() != null) {
            XmlUtil.exportTextItem (root, "passwordInfo", new TextItem (alias.getPassword(), true));
         }

         child = root;
      }
      catch (Exception e) {
         // Only the text of the original exception survives in the message; it is not attached as
         // a cause.
         Exception ne = new Exception ("Export of RalnetiaLocationAlias failed.  " + e);
         ne.fillInStackTrace();
         throw ne;
      }

      return child;
   }

  public void importData (Element root) throws Exception {
    alias = new LocationAlias();

    try {
       // Each required item is dereferenced at once, so if importTextItem returns null for one,
       // getValue throws, the catch below rewraps it, and the alias is left partly filled.
       alias.setAliasName (XmlUtil.importTextItem (root, "name").getValue());
       alias.setServerName (XmlUtil.importTextItem (root, "RalnetiaServer").getValue());
       alias.setApplicationName (XmlUtil.importTextItem (root, "appName").getValue());
       alias.setDatabaseName (XmlUtil.importTextItem (root, "database").getValue());
       alias.setUserName (XmlUtil.importTextItem (root, "username").getValue());

       // The presence of the passwordInfo field is checked 
       TextItem item = XmlUtil.importTextItem (root, "passwordInfo");
       if (item != null) {
          alias.setPassword(item.getValue());
       }
     }
     catch (Exception e) {
        Exception ne = new Exception ("Import of RalnetiaLocationAlias failed.  " + e);
        ne.fillInStackTrace();
        throw ne;
     }
  }
}
