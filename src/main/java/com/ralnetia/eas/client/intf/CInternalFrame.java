/*
 * Base internal window for the console desktop. jbInit sets size limits, window decorations, an F1
 * help binding and a private frame listener. Subclasses override the isX checks, the text getters
 * and startPrinting to turn on save, print, preview and email. The print methods create a
 * printable, let startPrinting fill it, then print it. On open the listener sets the frame icon;
 * on close it calls frameClosed, which disposes the frame once. setCursor keeps a count, so
 * wait-cursor requests can nest.
 */
package com.ralnetia.eas.client.intf;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.console.SaveAsDialog;
import com.ralnetia.eas.console.SaveAsRequestor;
import com.ralnetia.eas.ui.GetHelpAction;
import com.ralnetia.eas.ui.email.SendEmail;
import com.ralnetia.eas.ui.print.CPrint;
import com.ralnetia.eas.ui.print.CPrintPreview;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class CInternalFrame extends JInternalFrame implements SaveAsRequestor
{
	
	/**
	 * Subclasses set this to expose a toolbar through getToolbar; dispose drops it.
	 */
	protected CToolBar m_toolbar = null;
    protected GetHelpAction helpAction = new GetHelpAction();
    protected ImageIcon frameIcon = null;
	

	/**
	 * Property name sent by fireStateChanged so that listeners re-read the toolbar state.
	 */
	public static final String IS_TOOLBARSTATE_CHANGED = "Toolbar State";

	/**
	 * Number of wait-cursor requests not yet matched; see setCursor(boolean).
	 */
	private int m_iCursor = 0;

    /**
     * Subclasses are expected to call this from their own setup; the frame listener is attached
     * only here.
     */
    protected void jbInit()
        throws java.lang.Exception
    {
    	setTitle("");
    	
    	setPreferredSize(new Dimension(120, 100));
    	setMinimumSize(new Dimension(120, 100));

	    setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);
        setClosable(true);
        setResizable(true);      // should always be true 
	    setMaximizable(true);
	    setIconifiable(true);
	    setAutoscrolls(true);
	    
        // F1 opens the help for this frame
	      KeyStroke F1_KEY   = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0,false);
	      // Stores helpAction under its NAME value, while the input map below uses the key
	      // "getHelp", so F1 reaches the action only when those two strings are equal.
	      getActionMap().put(helpAction.getValue(Action.NAME), helpAction);
          getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		          .put(F1_KEY, "getHelp");
		          
          // Without this listener the frame icon is never set on open and frameClosed never runs.
          addInternalFrameListener(ownListener);
		          
    }

    public Component [] getFrameMenus()
    {
    	return new Component[0];
    }

	public boolean isThisYou(Object theObject)
	{
		return false;
	}

    /**
     * Preview follows printability unless a subclass overrides it.
     */
    public boolean isPreviewable()
    {
    	return isPrintable();
    }
    
    public boolean isPrintable()
    {
    	return false;
    }
    
    public boolean isSaveable()
    {
    	return false;
    }
    
    public boolean isModified()
    {
    	return false;
    }
    
    public boolean isEmailable()
    {
    	return false;
    }

   	public CToolBar getToolbar()
   	{
    	return m_toolbar;
   	}

   	public void saveWindow()
   	{
   	}

    public void saveAsWindow()
	{
	  // Passes this frame as the SaveAsRequestor; the dialog calls back initSaveAsDialogComponents
	  // and saveAsObject, which do nothing here.
	  SaveAsDialog.showDialog(this);
	}

    public void printPriviewWindow()
    {
    	CPrintPreview zPrint = new CPrintPreview(getTitle()); 	
    
    	try
    	{
	    	// The subclass fills the preview object before it is printed.
	    	startPrinting(zPrint);
	    	zPrint.print();
    	}
    	finally
    	{
    		zPrint = null;
    	}
    }

    /**
     * Same fill-then-print sequence as the preview, but on a real CPrint job.
     */
    public void printWindow()
    {
    	CPrint zPrint = new CPrint(getTitle());
    	           
    	try
    	{
	    	startPrinting(zPrint);
	    	zPrint.print();
	    	
            // bring the console frame back to the front after printing
            ConsoleManager.getConsoleFrame().show();
            ConsoleManager.getConsoleFrame().toFront();
    	}
    	finally
    	{
    		zPrint = null;
    	}
    }

    /**
     * Hook for subclasses that support printing: add content to the given printable. The base
     * frame adds nothing.
     */
    protected void startPrinting(CPrintable theCPrintable)
    {
    }

    public void emailWindow()
    {
    	Object[] print_objects = getObjectsToEmail();
    	
    	// The email is built only when the subclass returns at least one object.
    	if (print_objects.length != 0)
    	{
    		SendEmail send_email = new SendEmail(null,this.getTitle(),print_objects);
    		send_email.send();
    	}
    }

	protected void fireStateChanged()
	{
		// The oldValue and newValue are ignored so set to null
		firePropertyChange(IS_TOOLBARSTATE_CHANGED,null,null);
	}

	/**
	 * Nested requests are counted: two true calls raise the count to 2; the first false call
	 * leaves 1 and keeps the wait cursor; the second brings it to 0 and restores the default
	 * cursor.
	 */
	public void setCursor(boolean waitCursor)
    {
    	if (waitCursor)
    	{
	    	m_iCursor += 1;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	}
    	else
    	{
	    	m_iCursor -= 1;
	    	// be kind - make sure we are not called with more cursor set calls than we are counting for!
	    	if (m_iCursor <= 0)
	    	{
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	}
    	}
	}

	public String getSaveTip()
	{
		return null;
	}

	public String getPrintTip()
	{
		return null;
	}

	public String getSaveMenuText()
	{
		return null;
	}

	public String getSaveAsMenuText()
	{
		return null;
	}

	public String getPrintMenuText()
	{
		return null;
	}

	public Object[] getObjectsToEmail()
	{
		return null;
	}

	/**
	 * Returns true by default; subclasses can return false.
	 */
	public boolean saveOnClosing()
	{
		return true;
	}

 	/**
      Gets the <code>String</code> representation of this <code>Object</code>.
      @return a <code>String</code> object.
    */
    public String toString ()
    {
        return getTitle ();
    }
    
    public void setTitle(String title)
    {
    	super.setTitle(title);
    	// Keeps the tooltip on the iconified desktop icon in step with the title.
    	getDesktopIcon().setToolTipText(title);
    }

	/**
	   Place the window on the desktop
	 */
	protected void addToDesktop()
	{
		// Goes through the shared console to reach its desktop, which places and shows the frame.
		Console m_console = ConsoleManager.getConsoleInstance();
	
		CDesktopPane m_desktopPane = m_console.getDesktopPane();
	
		m_desktopPane.addFrame(this);
	
		return;
	}

   public void frameOpened() {}
   /**
    * Called from the listener when the frame closes: detaches the listener, then frees the frame's
    * resources.
    */
   public void frameClosed()
   {
        removeInternalFrameListener(ownListener);
        dispose();
   }
     
   public void dispose()
   {
        // The flag makes dispose run its cleanup only once, even though both frameClosed and
        // DISPOSE_ON_CLOSE can reach it.
        if(disposed) {
            return ;
        }
        disposed = true;
     	// Releases the content pane's children before the frame's own references are cleared.
     	DisposeObject.disposeObject(getContentPane());
   		if(frameIcon != null){
   		   setFrameIcon(null);
   		}
		if(m_toolbar != null){
			m_toolbar = null;
		}
		
		if(helpAction != null){
			helpAction = null;
		}
		
		if(frameIcon != null){
		    frameIcon = null;
		}

        if(ownListener != null){
           ownListener = null;
        }

		// The superclass dispose runs last, after this frame's fields are cleared.
		super.dispose();
   }
   
   protected void finalize() throws Throwable {
	   super.finalize();
		if(m_toolbar != null){
			m_toolbar = null;
		}
		
		if(helpAction != null){
			helpAction = null;
		}
		
		if(frameIcon != null){
		    frameIcon = null;
		}
        if(ownListener != null){
           ownListener = null;
        }
   }
   
   private boolean disposed = false;
   
    /**
     * An explicitly set frameIcon wins; otherwise the icon image of the console's main frame is
     * used. After the icon is set the frameOpened hook runs.
     */
    private InternalFrameAdapter ownListener = new InternalFrameAdapter() {
        public void internalFrameOpened(InternalFrameEvent e) {
    		if(frameIcon == null){
    		    setFrameIcon(new ImageIcon(ConsoleManager.getConsoleInstance().getFrameComponent().getIconImage()));
    		}else {
	    		     setFrameIcon(frameIcon);
    		}
            frameOpened();
        }
        public void internalFrameClosed(InternalFrameEvent e) {
			// Detaches itself through the event's frame before frameClosed runs; frameClosed then
			// removes ownListener as well.
			e.getInternalFrame().removeInternalFrameListener(this);
			frameClosed();
        }
    };

    public void initSaveAsDialogComponents(JTabbedPane tabbedPane) {}
    

    public void saveAsObject(Object o) { }

    public void setFocusComponent() { }
}
