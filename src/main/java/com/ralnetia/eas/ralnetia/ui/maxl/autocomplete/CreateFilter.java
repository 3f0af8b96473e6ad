/*
 * Provides a dialog-based completion for creating a filter. When the UI can be shown, addOptions
 * and showOptions open FilterDialog on a DefaultFilter and turn the confirmed filter into a create
 * statement through getCreateString; the nested FilterCommand then offers or inserts that
 * statement. scanTokens reads an existing statement back into a filter so the dialog starts
 * pre-filled: it skips the create prefix, resolves the app.db owner, reads the name and collects
 * read, write or no_access rows. When the dialog is cancelled, a MaxlCommand keyed $crfileteras is
 * offered instead.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultFilter;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.dlgs.FilterDialog;
import com.ralnetia.eas.ui.editor.BaseTextArea;
import com.ralnetia.eas.ui.editor.TextEditorFrame;
import com.ralnetia.eas.ui.editor.misc.StatementCommand;
import com.ralnetia.eas.ui.editor.misc.StatementToken;

import java.awt.event.KeyEvent;
import java.util.Properties;
import java.util.Vector;

public class CreateFilter extends MaxlCommand
{
  /**
   * Holds the properties from the last addOptions call.
   */
  Properties p;

  /**
   * Returns 1 whenever the UI can be shown, so the dialog path is reached. Otherwise it returns 0
   * and nothing matches.
   */
  public int isToken(Vector tokens, int index, Properties properties)
  {
    if (!MaxlCommands.canShowUI()) {
      return 0;
    }
    return 1;
  }

  public StatementToken getLastStatementToken(Vector tokens, int index, Properties properties)
  {
    // After an 'as' keyword, the first entry of list is returned, or a new $crfileteras command
    // when list is null. Any other position defers to the superclass.
    if (index - 1 < tokens.size() && 
      tokens.get(index - 1).toString().equalsIgnoreCase("as")) {
      if (list != null) return (StatementToken)list.get(0);
      return new MaxlCommand("$crfileteras", bundle, selServer);
    }

    return super.getLastStatementToken(tokens, index, properties);
  }

  // Number of leading tokens for "create filter" (2) or "create or replace filter" (4).
  int getCreateReplace(Vector tokens)
  {
    tokens.size();
    // Only the second token decides the result: 'create or replace filter' has 'or' there and
    // yields 4, while 'create filter' yields 2. A null from getNextTokens gives 0.
    String[] nextTokens = getNextTokens(tokens, 0, 2);
    if (nextTokens != null) {
      if (nextTokens[1].equalsIgnoreCase("or")) {
        return 4;
      }
      return 2;
    }
    return 0;
  }

  int getSourceDbName(Vector tokens, int index, Filter filter) {
    // Needs app, '.' and db starting at index. When the database resolves, the filter's owner is
    // set to it and 3 is returned; otherwise 0.
    if (tokens.size() < index + 3) return 0;
    if (!tokens.get(index + 1).toString().equals(".")) return 0;
    String appName = removeQuoteString(tokens.get(index).toString());
      String dbName = removeQuoteString(tokens.get(index + 2).toString());
    		  WaitCursor cursor = new WaitCursor();
    Database database = getDatabase(appName, dbName); if (database == null) {
      cursor.reset();
      return 0;
    }
    filter.setOwner(database);
    cursor.reset();
    return 3;
  }

  // Fills the filter from the statement text and returns the number of tokens read.
  public int scanTokens(String statement, Filter filter) {
    // position counts the tokens read so far and is returned at the first part that fails, so a
    // partial statement still fills in whatever parts it reached.
    int position = 0;Vector tokens = getTokenList(statement); int count = 0;
    if ((count = getCreateReplace(tokens)) < 1) return position;
    position += count;
    if ((count = getSourceDbName(tokens, position, filter)) < 1) return position;
    position += count;
    String[] nextTokens;
    // Of the next two tokens, only the second is used, as the filter name.
    if ((nextTokens = getNextTokens(tokens, position, 2)) == null) return position;
    position += 2;
    filter.setName(removeQuoteString(nextTokens[1]));
    // Each access row is read as a triple of access keyword, 'on' and a quoted value; position
    // then moves by four, passing over the token after the value without checking it. For tokens
    // create, filter, 'a', ., 'd', ., 'f', read, on, 'x', comma, position goes to 2, then 5, then
    // 7 with name f, then 11 after the read row.
    while ((nextTokens = getNextTokens(tokens, position, 3)) != null && (
      (nextTokens[0].equalsIgnoreCase("read")) || (nextTokens[0].equalsIgnoreCase("write")) || 
      (nextTokens[0].equalsIgnoreCase("no_access"))) && 
      (nextTokens[1].equalsIgnoreCase("on"))) {
      filter.getProperties().addRow(nextTokens[0], removeQuoteString(nextTokens[2]));
      position += 4;
    }
    return position;
  }

  public void addOptions(Vector options, Properties properties)
  {
    // p keeps these properties. The filter's owner and default name come from them, with newfilter
    // used when $NewFilterName is absent.
    if (!MaxlCommands.canShowUI()) return;
    DefaultFilter filter = new DefaultFilter();
    Database database = getDatabase(properties);
    p = properties;
    filter.setOwner(database);
    String newFilterName = properties.getProperty("$NewFilterName");
    if (newFilterName == null) filter.setName("newfilter"); else
      filter.setName(removeQuoteString(newFilterName));
    // On confirmation, a forced FilterCommand holding the generated create statement is offered.
    // On cancel, the $crfileteras command is registered with addCommand and offered instead.
    if (FilterDialog.showDialog(filter)) {
      // The name is copied back from the dialog properties before the statement is built.
      filter.setName(filter.getProperties().getName());
      StatementCommand command = new FilterCommand(this, filter.getCreateString(createorreplace(properties)));
      command.setForcedOption(true);
      options.add(command);
    } else {
      MaxlCommand command = new MaxlCommand("$crfileteras", bundle, selServer);
      addCommand(command);
      options.add(command);
    }
    database = null;
  }

  boolean createorreplace(Properties properties)
  {
    // Both the OR and REPLACE keys must be present in the properties; either one alone gives a
    // plain create.
    return (properties.get("OR") != null) && (properties.get("REPLACE") != null);
  }

  public void showOptions(TextEditorFrame frame, KeyEvent event, String text, Vector options)
  {
    if (!MaxlCommands.canShowUI()) return;
    DefaultFilter filter = new DefaultFilter();
    // The statement under the caret is parsed first, so the dialog opens with its owner, name and
    // access rows.
    String statement = getCurrentStatement(frame.getTextArea()); scanTokens(statement, filter);
    if (FilterDialog.showDialog(filter)) {
      filter.setName(filter.getProperties().getName());
      // "or replace" is kept when the statement being edited has it.
      FilterCommand command = new FilterCommand(this, filter.getCreateString(getCreateReplace(getTokenList(statement)) == 4));
      // The generated statement replaces the current statement in the editor directly instead of
      // being added to an options list.
      command.setCompleteText(frame.getTextArea(), frame.getTextArea().getCaretPosition());
      command = null;
    }
    filter = null;
  }

  /**
   * Holds a complete generated statement. It is built with listEmpty true and optional false and
   * keeps a reference to the CreateFilter that created it.
   */
  static class FilterCommand extends MaxlCommand
  {
    private final CreateFilter createFilter;

    public FilterCommand(CreateFilter owner, String statement)
    {
      super(statement, true, false);
      createFilter = owner;
    }

    // Replaces the whole current statement with the generated one.
    public void setCompleteText(BaseTextArea area, int caret)
    {
      String content = area.getText();
      // The selection runs from the statement start to one past the index getStatementEnd returns,
      // so that final character is replaced as well.
      int start = MaxlCommand.getStatementStart(content, caret);
      int end = MaxlCommand.getStatementEnd(content, caret) + 1;
      area.setSelectionStart(start);
      area.setSelectionEnd(end);
      area.getSelectedText();
      area.setSelectedText(text);
    }
  }
}
