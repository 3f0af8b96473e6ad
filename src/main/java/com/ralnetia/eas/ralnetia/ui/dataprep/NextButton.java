/*
 * Provides a localized Next button that does no work of its own: when clicked, it searches up its
 * container chain for the nearest ancestor with a public no-argument handleNext method and calls
 * that method. The caption and mnemonic come from this class's bundle for the default locale.
 * focusListenerFor attaches one shared focus handler to the given components, including the editor
 * of each combo box. On focus gain, that handler walks up from the button's parent to the first
 * RootPaneContainer.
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

public class NextButton extends JButton
{


  //CONSTRUCTORS

  public NextButton()
  {
    Locale currentLocale = Locale.getDefault();
    ResourceBundle resource = ResourceUtilities.getBundle(getClass(), currentLocale);
    setText(ResourceUtilities.getStringSafely(resource, "NextButtonCaption"));
    // The mnemonic is the first character of a separate bundle entry, which is read with
    // getString.
    setMnemonic(resource.getString("NextButtonCaption_Mnemonic").charAt(0));
    addActionListener(action);
  }

  private AbstractAction action = new AbstractAction("handleNext")
  {
    public void actionPerformed(ActionEvent evt)
    {
      boolean calledMethod = false;
      Component parent = NextButton.this.getParent();
      // The walk starts at the parent, so the button's own handleNext is never the target. It
      // stops after the first successful call, or at the top of the hierarchy, where the click is
      // dropped without notice.
      while (parent != null && !calledMethod)
      {
        Class classArray[] = {evt.getClass()};
        Method handlerMethod = null;
        try
        {
          // A null parameter-type array makes this a lookup of the no-argument public overload.
          handlerMethod = parent.getClass().getMethod("handleNext",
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
          // If the handler throws, the exception is swallowed and the search continues upward, so
          // a higher ancestor's handleNext may also run.
          parent = parent.getParent();
        }
      }
    }
  };

  public void handleNext()
  {
  }

  public void focusListenerFor(Component[] comps)
  {
    for (int i = 0; i < comps.length; i++)
    {
      comps[i].addFocusListener(focusHandler);
      if (comps[i] instanceof JComboBox)
      {
        // An editable combo box passes focus to its editor component, so that component gets the
        // handler as well.
        Component c = ((JComboBox) comps[i]).getEditor().getEditorComponent();
        c.addFocusListener(focusHandler);
      }

    }
  }

  private FocusAdapter focusHandler = new FocusAdapter()
  {
    public void focusGained(FocusEvent event)
    {
      // walk up to the enclosing RootPaneContainer
      Component slider = NextButton.this.getParent();
      boolean haveRootPane = false;
      // Stops at the first window-level container, such as a frame or dialog, or at the top of the
      // chain.
      while (slider != null && !haveRootPane)
      {
        if (slider instanceof RootPaneContainer)
          haveRootPane = true;
        else
          slider = slider.getParent();
      }
    }
  };

}
