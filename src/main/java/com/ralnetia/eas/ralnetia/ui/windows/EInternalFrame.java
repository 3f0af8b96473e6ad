/*
 * Base internal frame bound to an optional user object. While an object is set, the frame holds an
 * ESourceAdapter created with itself, and it releases that adapter whenever the object changes,
 * becomes null, or the frame is disposed. The source and object notification methods are empty
 * hooks for subclasses, except sourceRemoved, which closes the frame and drops the object. A
 * FrameCloseListener added at construction clears the object when the frame closes.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.beans.PropertyVetoException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.event.InternalFrameAdapter;


/**
 *
 * Base class of Ralnetia internal frames
 */
public class EInternalFrame extends CInternalFrame {
    private ESourceAdapter adapter = null;

    private Object userObject = null;

    protected ResourceBundle bundle = null;

    private InternalFrameAdapter ownListener = new FrameCloseListener(this);

    public EInternalFrame() {
        this(null);
    }

    public EInternalFrame(Object userObject) {
        this.userObject = userObject;
        if (this.userObject != null){
            adapter = new ESourceAdapter(this);
        }
        addInternalFrameListener(ownListener);
        // getClass returns the runtime subclass, so each subclass loads its own bundle.
        bundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
    }

    public Object getUserObject() { return userObject; }

    /**
     * Setting the same object again does nothing; otherwise the old adapter is released before a
     * new one is made for a non-null object.
     */
    public void setUserObject(Object userObject) {
        if (userObject != this.userObject) {
            if (this.userObject != null) {
                if (adapter != null) {
                    adapter.release();
                    adapter = null;
                }
            }
            this.userObject = userObject;
            if (this.userObject != null){
                adapter = new ESourceAdapter(this);
            }
        }
    }

    /**
     * Notifications about the source object; subclasses override the ones
     * they need to react to.
     */
    public void sourceRenamed() {  }
    public void sourceDisconnecting() {  }
    public void sourceDisconnected() {  }
    public void sourceConnected() {  }
    public void objectAdded(Object added) {  }
    public void objectRemoved(Object removed) {  }
    public void objectModified(Object modified) {  }
    /**
     * If closing is vetoed, the user object is kept and the frame stays open.
     */
    public void sourceRemoved() {
        try {
            setClosed(true);
            setUserObject(null);
        }
        catch(PropertyVetoException ve) {}
    }

    public boolean isThisYou(Object obj) { return (userObject == obj); }
    public void saveAsObject(Object target) {  }

    /**
     * The null checks make a second call skip whatever was already released.
     */
    public void dispose() {
        if ((adapter != null))  {
            adapter.release();
            adapter = null;
        }
        if (ownListener != null){
            removeInternalFrameListener(ownListener);
            ownListener = null;
        }
        userObject = null;
        bundle = null;
        super.dispose();
    }
}
