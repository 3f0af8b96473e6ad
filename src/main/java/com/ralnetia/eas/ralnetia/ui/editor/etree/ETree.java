/*
 * Builds a single-selection tree with its own UI and an ETreeModel, and passes user actions to the
 * selected ETreeNode. A double click calls the selected node's handleDoubleClick. An action from a
 * CMenuDynamicHandler source calls, by reflection, a public method on the selected node named by
 * the handler string. Expansion and selection events reach nodes through the ETreeAdapter created
 * during setup.
 */
package com.ralnetia.eas.ralnetia.ui.editor.etree;

import com.ralnetia.eas.client.intf.CMenuDynamicHandler;
import com.ralnetia.eas.ui.ptree.PTree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * The general PTree representation
 */
public class ETree extends PTree implements PopupMenuListener, MouseListener, ActionListener
{
    BorderLayout borderLayout1 = new BorderLayout();

    public ETree()
    {
        try
        {
            // Sets up layout, UI, model, listeners and selection model in that order; an exception
            // is only printed, so the steps after the failing one are not applied.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void jbInit()
    {
        this.setLayout(borderLayout1);
        setUI(new ETreeUI());
        addMouseListener(this);
        setModel(new ETreeModel());
        // The adapter registers itself on this tree in its own constructor, so no reference to it
        // needs to be kept.
        new ETreeAdapter(this);
        DefaultTreeSelectionModel dtsm = new DefaultTreeSelectionModel();
        // With single selection, getLastSelectedPathComponent names the one node that double
        // clicks and menu actions act on.
        dtsm.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        setSelectionModel(dtsm);
        setShowsRootHandles(true);
    }
    
    private boolean checkPopup(MouseEvent event)
    {
        return false;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent event)
    {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
    {
    }

    public void popupMenuCanceled(PopupMenuEvent event)
    {
    }

    public void mouseClicked(MouseEvent event)
    {
        if( !checkPopup(event)  )
        {
            // Get double clicks.
            if (event.getClickCount() == 2)
            {
                // The node handled is the last selected one, not a node found from the click's
                // coordinates.
                Object node = getLastSelectedPathComponent();
                if ((node != null) && (node instanceof ETreeNode))
                {
                    ((ETreeNode)node).handleDoubleClick(event);
                }
            }
        }
    }

    public void mousePressed(MouseEvent event)
    {
        checkPopup(event);
    }

    public void mouseReleased(MouseEvent event)
    {
        checkPopup(event);
    }
    
    public void mouseEntered(MouseEvent event)
    {
    }

    public void mouseExited(MouseEvent event)
    {
    }
    
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source instanceof CMenuDynamicHandler)
        {
            Object selected = getLastSelectedPathComponent();
            if (selected instanceof ETreeNode)
            {
                // Invoke the handler method named by the menu item on the selected node.
                Class[]  cls = { event.getClass() };
                // getMethod uses the event's runtime class and only finds public methods, so a
                // handler must be public and declare a parameter of exactly that class, for
                // example ActionEvent for a plain ActionEvent.
                Object[] objs = { event };
                Method   meth; 
                try
                {
                    String handler = ((CMenuDynamicHandler)source).getActionHandler();
                    meth = selected.getClass().getMethod(handler, cls);
                    // A missing method, an access failure or an exception thrown by the handler is
                    // caught and ignored, so the action then does nothing.
                    meth.invoke(selected, objs);
                }
                catch ( IllegalAccessException e )
                {
                }
                catch ( NoSuchMethodException e )
                {
                }
                catch ( InvocationTargetException e )
                {
                }
            }
        }
    }
}
