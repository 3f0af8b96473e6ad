/*
 * Provides a localized Previous button that, when clicked, searches up its container chain for the
 * nearest ancestor with a public no-argument handlePrev method and calls it by reflection. The
 * caption and mnemonic come from this class's bundle for the default locale. focusListenerFor
 * attaches one shared focus handler to the given components and to the editor of each combo box.
 * On focus gain, that handler walks up from the button's parent to the first RootPaneContainer.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.RootPaneContainer;

public class PrevButton extends JButton
{

  public PrevButton()
  {
    Locale currentLocale = Locale.getDefault();
    ResourceBundle resource = ResourceUtilities.getBundle(getClass(), currentLocale);
    setText(ResourceUtilities.getStringSafely(resource, "PrevButtonCaption"));
    // The mnemonic is the first character of a separate bundle entry, which is read with
    // getString.
    setMnemonic(resource.getString("PrevButtonCaption_Mnemonic").charAt(0));
    addActionListener(action);
  }

  public void focusListenerFor(Component[] comps)
  {
    for (int i = 0; i < comps.length; i++)
    {
      comps[i].addFocusListener(focusHandler);
      if (comps[i] instanceof JComboBox)
      {
        // An editable combo box passes focus to its editor component, so that component is
        // registered too.
        Component c = ((JComboBox) comps[i]).getEditor().getEditorComponent();
        c.addFocusListener(focusHandler);
      }

    }
  }

  private AbstractAction action = new AbstractAction("handlePrev")
  {
    public void actionPerformed(ActionEvent evt)
    {
      boolean calledMethod = false;
      Component parent = PrevButton.this.getParent();
      // The search starts at the parent, so this class's own handlePrev is never the one called.
      // It ends after one successful call, or at the top of the hierarchy with nothing called.
      while (parent != null && !calledMethod)
      {
        Class classArray[] = {evt.getClass()};
        Method handlerMethod = null;
        try
        {
          handlerMethod = parent.getClass().getMethod("handlePrev",
              null);
          handlerMethod.invoke(parent, null);
          calledMethod = true;
        }
        catch (IllegalAccessException iae)
        {
          parent = parent.getParent();
        }
        catch (NoSuchMethodException nsme)
        {
          parent = parent.getParent();
        }
        catch (InvocationTargetException ite)
        {
          // An exception thrown inside the handler is swallowed, and the search moves on to the
          // next ancestor.
          parent = parent.getParent();
        }

      }
    }
  };

  private FocusAdapter focusHandler = new FocusAdapter()
  {
    public void focusGained(FocusEvent event)
    {
      // walk up to the enclosing RootPaneContainer
      Component slider = PrevButton.this.getParent();
      boolean haveRootPane = false;
      // Stops at the first window-level container, such as a frame or dialog, or when the chain
      // runs out.
      while (slider != null && !haveRootPane)
      {
        if (slider instanceof RootPaneContainer)
          haveRootPane = true;
        else
          slider = slider.getParent();
      }
    }
  };

  public void handlePrev()
  {
  }

}
