package com.ralnetia.eas.i18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * Provides public static methods for localizing GUI components.
 */
public class LocalizeUtils {
    private LocalizeUtils() {
    }
    
    /**
     * Localizes menu option items, including the contents within submenu items,
     * using the <i>message_id</i> indices in <code>&lt;Component&gt;.getText()</code>.
     */
    public static void localizeMenu( ResourceBundle bundle, Component[] mi ) {
        String key;
        // A null bundle leaves every item untouched; a null array throws.
        if( bundle == null )
            return;
        
        Component menuItem;
        for( int i=0; i<mi.length; i++ ) {
            menuItem = mi[i];
            key = getText(menuItem);
            if( key != null ) {
                setText(bundle, key, menuItem);
                setMnemonic(bundle, key, menuItem);
            }
            // Menus and submenus are containers, so their children are localized recursively,
            // depth first.
            if( menuItem instanceof Container ) {
                // Tooltips and colors are not applied to menu items, only the text and the
                // mnemonic.
                localizeMenu( bundle, ((Container)menuItem).getComponents() );
            }
        }
    }
    
    /**
     * Localizes window title and any contently components, using the <i>message_id</i> indices
     * in <code>&lt;Component&gt;.setTitle(String)</code>.
     *
     * @see #localizeComponents
     */
    public static void localizeWindow( ResourceBundle bundle, Component window, Component[] items ) {
        String key;
        Character mnemonic = new Character(' ');
        
        if( bundle == null )
            return;
        
        try {
            // Get the current window title
            Class cls = window.getClass();
            if( cls != null ) {
                Method method = cls.getMethod("getTitle", null);
                Object o = method.invoke(window, null);
                if( o instanceof String ) {
                    key = (String)o;
                    // The current title is used as the bundle key, so this only gives the expected
                    // result once per window; a second pass looks up the translated text.
                    String text = ResourceUtilities.getStringSafely(bundle, key);
                    Object[] args = { text };
                    method = cls.getMethod("setTitle", String.class);
                    method.invoke(window, args);
                }
            }
        }
        catch( IllegalAccessException iae ) {
            // do nothing
        }
        catch( NoSuchMethodException nsme ) {
            // do nothing
        }
        catch( InvocationTargetException ite ) {
            // do nothing
        }
        
        // Localize the contained components
        if( items != null )
            localizeComponents( bundle, items );
    }
    
    /**
     * Loops through an array of GUI components, localizing each component, using the
     * message_id strings listed in <code>&lt;Component&gt;.getText()</code> as resource
     * bundle indices.
     *
     * @see #localizeComponent
     */
    public static void localizeComponents( ResourceBundle bundle, Component[] items ) {
        // A null bundle returns quietly; a null items array throws NullPointerException.
        if( bundle == null )
            return;
        Component item;
        for( int i=0; i<items.length; i++ ) {
            item = items[i];
            localizeComponent( bundle, item );
        }
    }
    
    /**
     * Look up the supplied component's key in the supplied resource bundle.
     * If not found in the resource bundle, labels remain unchanged.
     *
     * e.g., if the Button has getText() == "ABC", and the bundle contains a key "ABC" => "abc",
     * then the Button label is replaced with "abc";  otherwise, its label remains "ABC".
     *
     * If the bundle also has an entry with the key "ABC_ToolTipText", this is used to set the
     * Tooltip text. "ABC_Mnemonic" gives the mnemonic character, and "ABC_Background" and
     * "ABC_Foreground" give the colors.
     */
    public static void localizeComponent( ResourceBundle bundle, Component item ) {
        String key = getText(item);
        if( key == null ) {
            // No text - unchanged
            return;
        }
        // Set the button label from the current Locale.
        setText(bundle, key, item);

        // Set the mnemonic key.  The mnemonic key is the presence of a
        // resource defined as <message_id>_Mnemonic. The valid values
        // would be a single char value from the labels.
        setMnemonic(bundle, key, item);

        // Set the tool tip text.
        setTooltip(bundle, key, item);
        
        // Colors come from "<key>_Background" and "<key>_Foreground" and are parsed with
        // Color.decode, so values like "0xFF0000" or "#FF0000" work.
        setColor(bundle, key, item);
    }

 
    /**
     * Invokes the named public method on the component reflectively.
     *
     * @return the method's result, or null if the call failed
     */  
    static Object invokeMethod( Component component, String methodName, Class[] argTypes, Object[] params ) {
        Object returnVal = null;
        try {
            Class cls = component.getClass();
            Method method = cls.getMethod(methodName, argTypes);
            returnVal = method.invoke(component, params );
        }
        catch( Exception exc ) {
            returnVal = null;
        }
        return returnVal;
    }
    
    static void executeMethod( Component component, String methodName, Class[] argTypes, Object[] params ) {
        invokeMethod( component, methodName, argTypes, params );
        return;
    }
    

    static void setTooltip( ResourceBundle bundle, String key, Component item ) {
        try {
            // Set the tool tip text. The Tool tip text is the presence of a
            // resource defined as <message_id>_ToolTipText.
            executeMethod( item, "setToolTipText",
             new Class[] {  String.class },
             new Object[] { bundle.getString(key + "_ToolTipText") } );
        }
        catch( Exception exc ) {
            return;
        }
    }
    
    static void setMnemonic( ResourceBundle bundle, String key, Component item ) {
        String value;
        try {
            // A missing key throws MissingResourceException, which is caught below and leaves the
            // mnemonic unchanged.
            value = bundle.getString(key + "_Mnemonic");
            // single character string came back from the resource. Set the mnemonic
            if( (value == null) || (value.length() < 1) )
                return;
            // JLabel sets its mnemonic with setDisplayedMnemonic, so it needs its own branch; only
            // the first character of the value is used.
            if( (item instanceof JLabel) ) {
                executeMethod( item, "setDisplayedMnemonic", new Class[] { char.class }, new Object[] { new Character(value.charAt(0)) } );
            }
            else {
                executeMethod( item, "setMnemonic", new Class[] { char.class }, new Object[] { new Character(value.charAt(0)) } );
            }
        }
        catch( Exception exc ) {
            return;
        }
    }
    
    static String getText( Component item ) {
        // Components without a public getText(), or whose text is not a String, give null and are
        // skipped by callers.
        Object o = invokeMethod( item, "getText", null, null );;
        if( o != null && o instanceof String ) {
            return (String)o;
        }
        return null;
    }
    
    static void setText( ResourceBundle bundle, String key, Component item ) {
        executeMethod( item, "setText",
         new Class[] { String.class },
         new Object[] { ResourceUtilities.getStringSafely(bundle, key) }
        );
    }
    
    static void setColor(ResourceBundle bundle, String key, Component item ) {
        Color clr;
        try {
            String value = bundle.getString( key + "_Background");
            clr = Color.decode(value);
            executeMethod( item, "setBackground",
                new Class[] { Color.class },
                new Object[] { clr }
            );
        } catch( Exception exc ) {
            // nothing
        }
        
        try {
            String value = bundle.getString( key + "_Foreground");
            clr = Color.decode(value);
            executeMethod( item, "setForeground",
            new Class[] { Color.class },
            new Object[] { clr }
            );
        } catch( Exception exc ) {
            // nothing
        }
    }
    
    public static void localizeTable(ResourceBundle bundle, Component table) {
        // Columns come from "<name>_Columns" and "<name>_Column1" onward, 1-based in the bundle
        // but 0-based in setColumnName; for example a value of 3 reads _Column1 to _Column3.
        int columnCount;
        
        Object o = invokeMethod( table, "getName", null, null );
        String name = null;
        if( o != null && o instanceof String ) {
            name = (String)o;
        }
        // Tables without a name have no key to look up and are left alone.
        if( name == null || name.length() < 1 )
            return;
        
        try {
            String value = bundle.getString(name + "_Columns");
            columnCount = Integer.parseInt(value);
            if( columnCount < 1)
                return;
            
            executeMethod( table, "setColumnCount", new Class[] {int.class}, new Object[] {new Integer(columnCount) } );
            for( int i=0; i < columnCount; i++ ) {
                value = bundle.getString(name + "_Column" + (i+1));
                executeMethod( table, "setColumnName",
                new Class[] {int.class, String.class },
                new Object[] { new Integer(i), value } );
            }
        } catch( Exception exc ) {
            // not there - forget it
        }
    }

    public static void localizeTreeNodes( ResourceBundle bundle, Object[] nodes ) {
        Class tnClass;
        // Nodes must expose getCaption and setCaption(String), and optionally setTipText(String).
        Class[] argTypes = { String.class };
        Object[] params;
        try {
            if( bundle == null )
                return;
            for( int i=0; i<nodes.length; i++ ) {
                tnClass = nodes[i].getClass();
                if( tnClass != null ) {
                    Object o = tnClass.getMethod("getCaption", null).invoke(nodes[i], null);
                    if( o instanceof String ) {
                        String key = (String)o;
                        params = new Object[] {
                            ResourceUtilities.getStringSafely( bundle, key )
                        };
                        tnClass.getMethod("setCaption", argTypes).invoke(nodes[i], params );
                        try {
                            params = new Object[] { bundle.getString(key + "_ToolTipText") };
                            tnClass.getMethod( "setTipText", argTypes ).invoke( nodes[i], params );
                        }
                        catch( Exception exc1 ) {
                            // this is ok - no matching string defined.
                        }
                    }
                }
            }
        }
        catch( Exception exc ) {
            // bail out - not a compatible node object
            return;
        }
    }
    
}
