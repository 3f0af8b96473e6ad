/*
 * Provides a localized Outline button that, when clicked, finds the nearest ancestor container
 * with a public no-argument handleOutline method and calls it by reflection. The caption and
 * mnemonic come from this class's bundle for the default locale.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;

public class OutlineButton extends JButton
{

  public OutlineButton()
  {
    Locale currentLocale = Locale.getDefault();
    ResourceBundle resource = ResourceUtilities.getBundle(getClass(), currentLocale);
    setText(ResourceUtilities.getStringSafely(resource, "OutlineButtonCaption"));
    setMnemonic(resource.getString("OutlineButtonCaption_Mnemonic").charAt(0));
    addActionListener(action);
  }

  private AbstractAction action = new AbstractAction("handleOutline")
  {
    public void actionPerformed(ActionEvent evt)
    {
      boolean calledMethod = false;
      Component parent = OutlineButton.this.getParent();
      // Climbs from the parent rather than the button, and stops after one successful call or when
      // no ancestor remains. A handler that throws is skipped, and the climb continues.
      while (parent != null && !calledMethod)
      {
        Class classArray[] = {evt.getClass()};
        Method handlerMethod = null;
        try
        {
          // getMethod finds only public methods, including inherited ones.
          handlerMethod = parent.getClass().getMethod("handleOutline",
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
          parent = parent.getParent();
        }

      }
    }
  };

  public void handleOutline()
  {
  }


}
