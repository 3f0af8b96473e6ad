package com.ralnetia.eas.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;

/**
 * The action of the handler buttons: it searches the parents of its button
 * for the first one with a public no-argument method of the action's name and
 * calls it. When none has it, <code>notHandled</code> runs.
 */
class HandlerAction extends AbstractAction {

    private final Component button;

    HandlerAction(String handlerName, Component button) {
        super(handlerName);
        this.button = button;
    }

    public void actionPerformed(ActionEvent e) {
        String name = (String) getValue(NAME);
        // The nearest parent wins, so a handler on an inner panel hides one on the outer dialog.
        for (Component parent = button.getParent(); parent != null; parent = parent.getParent()) {
            Method meth = findHandler(parent, name);
            if (meth != null) {
                try {
                    // If the handler throws, the exception is printed and the search still stops
                    // here; notHandled does not run.
                    meth.invoke(parent, (Object[]) null);
                } catch (InvocationTargetException ite) {
                    ite.getTargetException().printStackTrace();
                } catch (IllegalAccessException iae) {
                    iae.printStackTrace();
                }
                return;
            }
        }
        // Reached only when no parent up to the top has the handler.
        notHandled();
    }

    /** The handler of the parent, or null when it has none that counts. */
    Method findHandler(Component parent, String name) {
        try {
            // getMethod finds only public methods, inherited ones included. A private handler or
            // one that takes arguments never counts.
            return parent.getClass().getMethod(name, (Class[]) null);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** Runs when no parent has the handler; nothing by default. */
    void notHandled() {
    }
}
