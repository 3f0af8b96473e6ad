/*
 * Parses a MaxL create-partition statement token by token into a Properties table, then turns that
 * table into a DefaultPartition from which PartitionDialog builds a regenerated statement to offer
 * as a completion. scanTokens drives the parse. It first clears earlier results with initProperty,
 * then calls the clause readers in statement order. Each reader takes the token vector and a start
 * index and returns how many tokens it consumed, or 0 to stop. getPartition reads the table back,
 * pairing numbered area and mapping keys by index. initProperty also records the table in the p
 * field, which showOptions reads after scanning.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.DefaultPartitionArea;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.dlgs.PartitionDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ui.editor.BaseTextArea;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.awt.event.KeyEvent;
import java.util.Properties;
import java.util.Vector;

public class SourceAreas extends MaxlCommand {
  /**
   * Property keys shared by the parser and getPartition; the area, alias and map keys get a
   * numeric index appended, such as sourcearea0 or map1_src.
   */
  final static String
         PARTTYPE = "parttype",
         SRCAREA = "sourcearea",
         TGTAREA = "targetarea",
         SRCALIAS = "sourceareaalias",
         TGTALIAS = "targetareaalias",
         DIRECTION = "direction",
         TGTSRVR = "targetserver",
         TGTUSER = "targetuser",
         TGTPWD = "targetuserpwd",
         MAP = "map",
         OUTLINE = "outline",
         COMMENT = "comment",
         UPDATE = "update",
         DEFUSER = "defuser",
         DEFPWD = "defpwd",
         VALIDATE="validate";
  /**
   * Set by initProperty to the table of the most recent scan; showOptions checks it for the
   * validate option.
   */
  Properties p = null;

  /**
   * Accepts two layouts. With create, or, replace, replicated, partition, the type is tok[3] and 5
   * tokens are consumed. With create, linked, partition, the type is tok[1] and 3 are consumed.
   * Both layouts go through the same five-token lookup, and any other type word yields 0.
   */
  int getPartitionType(Vector v, Properties p) {
    int len = v.size();
    String [] tok = getNextTokens(v, 0, 5);
    String [] type = new String[]{"transparent", "replicated", "linked"};
    if (tok != null) {
      if (tok[4].equalsIgnoreCase("partition")) {
        for (int i=0; i<type.length; i++) {
          if (tok[3].equalsIgnoreCase(type[i])) {
            p.setProperty(PARTTYPE, tok[3]);
            return 5;
          }
        }
      }
      else if (tok[2].equalsIgnoreCase("partition")) {
        for (int i=0; i<type.length; i++) {
          if (tok[1].equalsIgnoreCase(type[i])) {
            p.setProperty(PARTTYPE, tok[1]);
            return 3;
          }
        }
      }
    }
    return 0;
  }

  /**
   * Reads app . db as three tokens and stores appname and dbname only if getDatabase finds that
   * database. The wait cursor is reset on both the found and the not-found path.
   */
  int getSourceDbName(Vector v, int index, Properties p) {
    String app, db;

    if (v.size() < index+3)
      return 0;
    if (!v.get(index+1).toString().equals("."))
      return 0;

    app = removeQuoteString(v.get(index).toString());
    db = removeQuoteString(v.get(index+2).toString());
    WaitCursor wc = new WaitCursor();
    if (getDatabase(app, db) != null) {
      p.setProperty("appname", app);
      p.setProperty("dbname", db);
      wc.reset();
      return 3;
    }
    wc.reset();
    return 0;
  }

  /**
   * Reads the word area, then one or more quoted area specs, each with an optional alias,
   * separated by further area words. Entries are numbered from 0 under the source or target keys.
   * For example, area 'Jan' s1 area 'Feb' to stores sourcearea0='Jan', sourceareaalias0=s1 and
   * sourcearea1='Feb', then returns 5 when it reaches the stop word to.
   */
  int getAreas(Vector v, int index, Properties p, boolean source) {
    int ret = 0;
    int count = 0;
    String [] stops;

    if (source) {
      stops = new String[] {"to", "from"};
    }
    else {
      // Target areas end at the first word of any clause that may follow them.
      stops = new String[] {"mapped", "outline", "comment", "validate", "default", "update"};
    }

    if (index >= v.size())
      return 0;

    if (!v.get(index).toString().equalsIgnoreCase("area"))
      return 0;
    index++;
    ret++;

    while (index < v.size()) {
      String str = v.get(index).toString();
      // A token that is not quoted ends the list, and the tokens read so far are kept.
      if (str.charAt(0) != '\'')
        return ret;
      if (source)
        p.setProperty(SRCAREA+count, str);
      else
        p.setProperty(TGTAREA+count, str);
      index++;
      ret++;
      if (index >= v.size())
        return ret;
      String alias = v.get(index).toString();
      // check for stop
      for (int j=0; j<stops.length; j++) {
        if (alias.equalsIgnoreCase(stops[j]))
          return ret;
      }

      // Any token after a spec that is neither a stop word nor area is taken as that spec's alias.
      if (!alias.equalsIgnoreCase("area")) { // have alias
        if (source)
          p.setProperty(SRCALIAS+count, alias);
        else
          p.setProperty(TGTALIAS+count, alias);
        index++;
        ret++;
        if (index >= v.size())
          return ret;
        alias = v.get(index).toString();
        // check for stop
        for (int j=0; j<stops.length; j++) {
          if (alias.equalsIgnoreCase(stops[j]))
            return ret;
        }
      }
      // Steps over the area word that introduces the next spec. If the tokens run out here, the
      // loop exits and 0 is returned.
      index++;
      ret++;
      count++;
    }
    return 0;
  }

  int getDirection(Vector v, int index, Properties p) {
    if (index >= v.size())
      return 0;
    String str = v.get(index).toString();
    if (str.equalsIgnoreCase("to") || str.equalsIgnoreCase("from")) {
      p.setProperty(DIRECTION, str);
      return 1;
    }
    return 0;
  }

  /**
   * Target database clause: app . db at server, followed by an optional as user clause and, after
   * that, an optional identified by password clause. The target database must exist for this to
   * return more than 0.
   */
  int getTargetDb(Vector v, int index, Properties p) {
    int ret = 0;
    int n;

    if (index >= v.size())
      return 0;
    if ((n=getTargetDbName(v, index, p)) < 1)
      return ret;
    ret += n;

    String [] tok = getNextTokens(v, index+ret, 2);
    if ((tok != null) && tok[0].equalsIgnoreCase("as")) {
      p.setProperty(TGTUSER, removeQuoteString(tok[1]));
      ret += tok.length;
      tok = getNextTokens(v, index+ret, 3);
      if ((tok != null) && tok[0].equalsIgnoreCase("identified") && tok[1].equalsIgnoreCase("by")) {
        p.setProperty(TGTPWD, removeQuoteString(tok[2]));
        ret += tok.length;
      }
    }
    return ret;
  }

  int getTargetDbName(Vector v, int index, Properties p) {
    String app, db;

    // The five tokens app . db at server must all be present.
    if ((index+4) >= v.size())
      return 0;
    if (!v.get(index+1).toString().equals("."))
      return 0;

    String [] tok = getNextTokens(v, index+3, 2);
    if ((tok == null) || (!tok[0].equalsIgnoreCase("at")))
      return 0;

    app = removeQuoteString(v.get(index).toString());
    db = removeQuoteString(v.get(index+2).toString());

    Server server;
    Application application;
    WaitCursor wc = new WaitCursor();
    // The server, the application and the database must all resolve. Otherwise nothing is stored
    // and 0 is returned.
    if (((server=UIFactory.getServerInstance(removeQuoteString(tok[1]))) != null) &&
        ((application=server.getApplication(app)) != null) && (application.getDatabase(db)) != null) {
      p.setProperty("appname1", app);
      p.setProperty("dbname1", db);
      p.setProperty(TGTSRVR, removeQuoteString(tok[1]));
      wc.reset();
      return 5;
    }
    wc.reset();
    return 0;
  }

  /**
   * Reads mapped groups of the form type, source words, to, target words. Parentheses are skipped,
   * and multiple words are joined with single spaces. For example, mapped globally ('a') to ('b')
   * outline stores map0 with type globally, src 'a' and tgt 'b', then returns 9 when it reaches
   * outline.
   */
  int getMappings(Vector v, int index, Properties p) {
    int ret=0;
    int ndx = 0;
    String [] stop =  new String[] {"outline", "comment", "validate", "default", "update"};

    String type="", tgt = "", src="",
           word;
    boolean to = false;

    if (index >= v.size())
      return 0;
    word = v.get(index+ret).toString();
    if (!word.equalsIgnoreCase("mapped"))
      return ret;
    ret++;

    while ((index+ret) < v.size()) {
      word = v.get(index+ret).toString();
      if (word.equals("(") || word.equals(")")) {
        ret++;
        continue;
      }
      else if (word.equalsIgnoreCase("mapped")) {
        // next mapping starts; store the previous one
        if ((type.length() > 0) && (src.length() > 0)) {
          p.setProperty(MAP+ndx+"_src", src);
          p.setProperty(MAP+ndx+"_tgt", tgt);
          p.setProperty(MAP+ndx+"_type", type);
        }
        type = tgt = src = "";
        to = false;
        ret++;
        ndx++;
        continue;
      }
      for (int i=0; i< stop.length; i++) {
        if (word.equalsIgnoreCase(stop[i])) { // found end
          if ((type.length() > 0) && (src.length() > 0)) {
            p.setProperty(MAP+ndx+"_src", src);
            p.setProperty(MAP+ndx+"_tgt", tgt);
            p.setProperty(MAP+ndx+"_type", type);
          }
          return ret;
        }
      }
      if (word.equalsIgnoreCase("to")) {
        to = true;
        ret++;
        continue;
      }
      // The first word of each group that is neither a parenthesis nor to becomes its type, for
      // example globally or an area alias.
      if (type.length() < 1) {
        type = word;
        ret++;
        continue;
      }
      if (to == false) {
        if (src.length() > 0) src += " ";
        src += (word);
      }
      else {
        if (tgt.length() > 0) tgt += " ";
        tgt += (word);
      }
      ret++;
    }

    // last group
    if ((type.length() > 0) && (src.length() > 0)) {
      p.setProperty(MAP+ndx+"_src", src);
      p.setProperty(MAP+ndx+"_tgt", tgt);
      p.setProperty(MAP+ndx+"_type", type);
    }

    return ret;
  }

  /**
   * Like the other two-token options below, this one returns 2 whenever two tokens are available,
   * even if the value is not recognised and nothing is stored. This lets checkOptions step past
   * the clause.
   */
  int getOutlineDirection(Vector v, int index, Properties p) {
    String [] tok = getNextTokens(v, index, 2);
    if (tok != null) {
      if (tok[0].equalsIgnoreCase("outline")) {
        if (tok[1].equalsIgnoreCase("direct") || tok[1].equalsIgnoreCase("reverse")) {
          p.setProperty(OUTLINE, tok[1]);
        }
      }
      return tok.length;
    }
    return 0;
  }

  int getComment(Vector v, int index, Properties p) {
    String [] tok = getNextTokens(v, index, 2);
    if (tok != null) {
      if (tok[0].equalsIgnoreCase("comment")) {
        // The comment is stored as written, with any quotes kept.
        p.setProperty(COMMENT, tok[1]);
      }
      return tok.length;
    }
    return 0;
  }

  int getUpdate(Vector v, int index, Properties p) {
    String [] tok = getNextTokens(v, index, 2);
    if (tok != null) {
      if (tok[0].equalsIgnoreCase("update")) {
        if (tok[1].equalsIgnoreCase("allow") || tok[1].equalsIgnoreCase("disallow")) {
          p.setProperty(UPDATE, tok[1]);
        }
      }
      return tok.length;
    }
    return 0;
  }
  int getValidate(Vector v, int index, Properties p) {
    String [] tok = getNextTokens(v, index, 2);
    if (tok != null) {
      if (tok[0].equalsIgnoreCase("validate")) {
        if (tok[1].equalsIgnoreCase("only")) {
          p.setProperty(VALIDATE, tok[1]);
        }
      }
      return tok.length;
    }
    return 0;
  }

  /**
   * Expects default login as user identified by pwd and takes the user from tok[3] and the
   * password from tok[6], with quotes removed. It consumes 7 tokens.
   */
  int getDefLogin(Vector v, int index, Properties p) {
    String [] tok = getNextTokens(v, index, 7);
    if (tok != null) {
      if (tok[0].equalsIgnoreCase("default") ||
          tok[1].equalsIgnoreCase("login")   ||
          tok[2].equalsIgnoreCase("as")      ||
          tok[4].equalsIgnoreCase("identified") ||
          tok[5].equalsIgnoreCase("by")) {
        p.setProperty(DEFUSER, removeQuoteString(tok[3]));
        p.setProperty(DEFPWD, removeQuoteString(tok[6]));
      }
      return tok.length;
    }
    return 0;
  }

  /**
   * Dispatches on the keyword at index to the matching option reader. It returns that reader's
   * token count, or 0 when the word is not an option, so the caller's loop ends.
   */
  int checkOptions(Vector v, int index, Properties p) {
    int ret = 0;

    if (index >= v.size())
      return 0;

    String val = v.get(index).toString();
    if (val.equalsIgnoreCase(OUTLINE)) {
      if ((ret=getOutlineDirection(v, index, p)) > 0)
        return ret;
      return 0;
    }
    else if (val.equalsIgnoreCase(COMMENT)) {
      if ((ret=getComment(v, index, p)) > 0)
        return ret;
      return 0;
    }
    else if (val.equalsIgnoreCase(UPDATE)) {
      if ((ret=getUpdate(v, index, p)) > 0)
        return ret;
      return 0;
    }
    else if (val.equalsIgnoreCase("default")) {
      if ((ret=getDefLogin(v, index, p)) > 0)
        return ret;
      return 0;
    }
    else if (val.equalsIgnoreCase(VALIDATE)) {
      if ((ret=getValidate(v, index, p)) > 0)
        return ret;
      return 0;
    }
    return 0;
  }

  public int isToken(Vector in, int ndx, Properties dq)
  {
    // Returns 1 only when MaxlCommands allows UI; otherwise it returns 0.
    if (!MaxlCommands.canShowUI())
      return 0;
    return 1;
  }

  public int scanTokens(String line, Properties table) {
    return scanTokens(getTokenList(line), table);
  }

  /**
   * The partition type is required, and the source database, source areas, direction and target
   * database must follow in that order. The first one missing ends the scan, and the count
   * consumed so far is returned. Target areas and mappings are optional, and options may repeat in
   * any order until an unknown word.
   */
  int scanTokens(Vector in, Properties out) {
    int nTokens = 0;
    int lastTokens = 0;
    initProperty(out);

    if ((lastTokens = getPartitionType(in, out)) < 1)
      return 0;
    nTokens += lastTokens;
    if ((lastTokens = getSourceDbName(in, nTokens, out)) < 1)
      return nTokens;
    nTokens += lastTokens;

    if ((lastTokens = getAreas(in, nTokens, out, true)) < 1)
      return nTokens;
    nTokens += lastTokens;
    if ((lastTokens = getDirection(in, nTokens, out)) < 1)
      return nTokens;
    nTokens += lastTokens;
    if ((lastTokens = getTargetDb(in, nTokens, out)) < 1)
      return nTokens;
    nTokens += lastTokens;
    if ((lastTokens = getAreas(in, nTokens, out, false)) > 0)
      nTokens += lastTokens;
    if ((lastTokens = getMappings(in, nTokens, out)) > 0)
      nTokens += lastTokens;

    while ((lastTokens = checkOptions(in, nTokens, out)) > 0) {
      nTokens += lastTokens;
    }
    return nTokens;
  }

  /**
   * Numbered keys are removed upward from 0 and stop at the first index that is missing. For
   * mappings, removal stops as soon as any one of the three keys is missing.
   */
  void initProperty(Properties p) {
    int j=0;
    p.remove(PARTTYPE);
    while (p.remove(SRCAREA + j) != null) j++;
    j=0;
    while (p.remove(TGTAREA + j) != null) j++;
    j=0;
    while ((p.remove(MAP + j + "_src") != null) &&
           (p.remove(MAP + j + "_tgt") != null) &&
           (p.remove(MAP + j + "_type") != null))
      j++;
    p.remove(DIRECTION);
    p.remove(TGTSRVR);
    p.remove(TGTUSER);
    p.remove(TGTPWD);
    p.remove("appname1");
    p.remove("dbname1");
    p.remove(OUTLINE);
    p.remove(COMMENT);
    p.remove(UPDATE);
    p.remove(DEFPWD);
    p.remove(DEFUSER);
    p.remove(VALIDATE);
    p.remove("appname");
    p.remove("dbname");
    this.p = p;
  }

  /**
   * Returns null when no source database can be resolved from the table. Otherwise, every part
   * that was parsed is copied onto a new partition.
   */
  DefaultPartition getPartition(Properties p) {
    Database srcdb = getDatabase(p);
    if (srcdb == null)
      return null;
    DefaultPartition dp = new DefaultPartition();
    dp.setSourceApplication(srcdb.getApplication().getName());
    dp.setSourceDatabase(srcdb.getName());
    dp.setSourceServer(srcdb.getApplication().getServer().getName());

    String str = getString(PARTTYPE, p);
    if (str != null) {
      // Type codes: replicated is 1, linked is 2, and any other stored type is 3.
      if (str.equalsIgnoreCase("replicated"))
        dp.setType(1);
      else if (str.equalsIgnoreCase("linked"))
        dp.setType(2);
      else
        dp.setType(3);
    }
    else {
      // With no parsed type, the code falls back to the presence of uppercase LINKED, TRANSPARENT
      // or REPLICATED keys.
      if (getString("LINKED", p) != null)
        dp.setType(2);
      else if (getString("TRANSPARENT", p) != null)
        dp.setType(3);
      else if (getString("REPLICATED", p) != null)
        dp.setType(1);
    }

    // source/target areas
    int i = 0;
    String src, tgt, asrc, astgt;
    while (true) {
      src = p.getProperty(SRCAREA+i);
      tgt = p.getProperty(TGTAREA+i);
      asrc = p.getProperty(SRCALIAS+i);
      astgt = p.getProperty(TGTALIAS+i);
      // Source and target entries with the same index form one area pair, and the loop ends at the
      // first index that has neither. A missing side or alias becomes an empty string.
      if (src == null && tgt == null)
        break;
      if (src == null)
        src = "";
      if (tgt == null)
        tgt  = "";
      if (asrc == null)
        asrc = "";
      if (astgt == null)
        astgt = "";
      dp.addArea(src, tgt, asrc, astgt);
      i++;
    }

    // mappings
    i = 0;
    String type;
    while (true) {
      src = p.getProperty(MAP+i+"_src");
      tgt = p.getProperty(MAP+i+"_tgt");
      type = p.getProperty(MAP+i+"_type");
      // Reading stops at the first index with no stored type, so groups after a skipped index are
      // not read.
      if (type == null)
        break;
      if (type.equalsIgnoreCase("globally"))
        dp.addMap(removeQuoteString(src), removeQuoteString(tgt));
      else {
        // A non-global type is treated as an area alias. If no area has that alias, the mapping is
        // dropped.
        DefaultPartitionArea dpa = dp.lookupAreaFromAlias(type);
        if (dpa != null)
          dpa.addMap(removeQuoteString(src), removeQuoteString(tgt));
      }
      i++;
    }

    // others
    if ((str = getString(DIRECTION, p)) != null) {
      // from maps to direction 2, and any other stored value, such as to, maps to 1.
      if (str.equalsIgnoreCase("from"))
        dp.setDirection(2);
      else
        dp.setDirection(1);
    }

    if ((str = getString(TGTSRVR, p)) != null)
      dp.setTargetServer(str);
    if ((str = getString(TGTUSER, p)) != null)
      dp.setTargetUser(str);
    if ((str = getString(TGTPWD, p)) != null)
      dp.setTargetPassword(str);
    if ((str = getString("appname1", p)) != null)
      dp.setTargetApplication(str);
    if ((str = getString("dbname1", p)) != null)
      dp.setTargetDatabase(str);
    if ((str = getString(OUTLINE, p)) != null)
      dp.setOutlineChangeInDirectionOfData(str.equalsIgnoreCase("direct"));
    if ((str = getString(COMMENT, p)) != null)
      dp.setSourceComment(str);
    if ((str = getString(UPDATE, p)) != null)
      dp.setTargetUpdatable(str.equalsIgnoreCase("allow"));
    if ((str = getString(DEFUSER, p)) != null)
      dp.setDefaultUser(str);
    if ((str = getString(DEFPWD, p)) != null)
      dp.setDefaultPwd(str);

    return dp;
  }

  /**
   * Returns null instead of failing if the lookup throws.
   */
  String getString(String key, Properties p) {
    try     { return p.getProperty(key); }
    catch (Exception e) { return null; }
  }

  /**
   * Expects p to be already filled by a scan. It adds one PartCommand holding the regenerated
   * statement, with validate only appended on a new line when that option was parsed.
   */
  public void addOptions(Vector data, Properties p) {
    if (!MaxlCommands.canShowUI())
      return;
    DefaultPartition dp = getPartition(p);
    if (dp == null)
      return;

    String statement = PartitionDialog.getPartitionCreateString(dp);
    if (statement != null) {
      if (p.getProperty(VALIDATE) != null) {
        statement += "\nvalidate only";
      }
      data.add( new PartCommand(this, statement) );
    }
  }

  public void showOptions(TextEditorFrame editor,
                          KeyEvent keyEvent,
                          String prefix,
                          Vector data)
  {
    if (!MaxlCommands.canShowUI())
      return;
    Properties p = new Properties();
    // Scanning this local table also makes it this.p through initProperty, so the validate check
    // below sees this scan's result.
    scanTokens(getCurrentStatement(editor.getTextArea()), p);

    DefaultPartition dp = getPartition(p);
    if (dp == null)
      return;

    String statement = PartitionDialog.getPartitionCreateString(dp);
    if (statement != null) {
      if (this.p.getProperty(VALIDATE) != null) {
        statement += "\nvalidate only";
      }
      // The command is applied straight to the editor, replacing the current statement around the
      // caret, instead of being added to data.
      PartCommand cmd = new PartCommand(this, statement);
      cmd.setCompleteText(editor.getTextArea(), editor.getTextArea().getCaretPosition());
    }
  }

  /**
   * Scans the tokens and then resolves the target database through the server, application and
   * database chain. An exception anywhere in that chain is caught and the method returns false. It
   * returns true only after adding a NotifyObject for the target database.
   */
  public boolean getNotifyObjects(Vector v, int j, Properties p, Vector notifyVec, Server srvr) {
    String clazz = getNotifyClass();
    String meth = getNotifyMethodName();
    if ((clazz != null) && (meth != null)) {
      scanTokens(v, p);
      try {
        Database db = UIFactory.getServerInstance(getString(TGTSRVR, p))
            .getApplication(getString("appname1", p)).getDatabase(getString("dbname1", p));
        if (db != null) {
          notifyVec.add(new NotifyObject(clazz, meth, Database.class, db));
          return true;
        }
      } catch (Exception e) { }
      return false;
    }

    return false;
  }

  /**
   * A completion entry that carries the regenerated statement text.
   */
  static class PartCommand extends MaxlCommand {
    private final SourceAreas outer;

    public PartCommand(SourceAreas sourceAreas, String statement) {
      super(statement, true, false);
      outer = sourceAreas;
    }

    public void setCompleteText(BaseTextArea tArea, int caretPos) {

      String wholeText = tArea.getText();
      int startSelection = getStatementStart(wholeText, caretPos);
      // The selection runs from the statement start to one past the statement end. The command's
      // text then replaces that whole span.
      int endSelection = getStatementEnd(wholeText, caretPos) + 1;
      tArea.setSelectionStart(startSelection);
      tArea.setSelectionEnd(endSelection);

      tArea.getSelectedText();
      tArea.setSelectedText(text);
    }
  }
}
