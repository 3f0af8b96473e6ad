/*
 * Modal preview window that puts a CPrintPreviewComponent inside a scroll pane, with Prev, Next,
 * Print and close buttons below it. The dialog keeps its own page index and pushes it to the
 * component on each navigation. Button enablement keeps that index between 0 and the last page.
 * Print sends the preview's book to printing and closes the dialog when that reports success.
 */
package com.ralnetia.eas.ui.print;

import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CPrintPreviewDialog extends StandardDialog implements ActionListener
{
  CPrintPreview             preview;
  CPrintPreviewComponent    component;
  JPanel                    buttonPanel = null;
  JScrollPane               scrollPane = null;
  JButton                   next = new JButton( "Next" );
  JButton                   prev = new JButton( "Prev" );
  JButton                   print = new JButton( "Print" );
  CancelButton              close = new CancelButton();
  /**
   * Mirrors the component's page index; only doPrev and doNext change it.
   */
  int                       pageIndex = 0;

  public CPrintPreviewDialog( CPrintPreview preview )
  {
    super( "Print Preview", true );

    this.preview = preview;

    // Fallback size, used only when no default toolkit is available.
    Dimension panelSize = new Dimension(400,600);
    component = new CPrintPreviewComponent( preview );
    // Built before the size calculation below, because the button panel's preferred height is
    // subtracted from the screen height.
    buttonPanel = this.getButtonPanel();

    JComponent cpanel= new SimplePanel(component);

    scrollPane = new JScrollPane( cpanel );

    cpanel.setBackground( Color.white );

    Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
    if ( null != defaultToolkit)
    {
      Dimension screenSize = defaultToolkit.getScreenSize();
      Dimension compSize = component.getPreferredSize();
      Dimension buttonPanelSize = buttonPanel.getPreferredSize();

      // Keeps the dialog 100 pixels shorter than the screen. The scroll pane takes whatever height
      // is left after the button panel, and its width matches the page width.
      screenSize.height -= 100;
      scrollPane.setPreferredSize(new Dimension( compSize.width, screenSize.height - buttonPanelSize.height ));
      scrollPane.setMaximumSize(new Dimension( compSize.width, screenSize.height - buttonPanelSize.height ));

      panelSize.width = compSize.width;
      panelSize.height = screenSize.height;
    }

    addGridBaglayout();

    setSize( panelSize );
  }

  private void addGridBaglayout()
  {
    GridBagConstraints gbc = new GridBagConstraints();
    // Row 0 holds the scroll pane and takes all extra space. Row 1 holds the buttons with zero
    // vertical weight, so they keep their natural height.
    getContentPane().setLayout( new GridBagLayout() );
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    // add scroll text pane
    getContentPane().add( scrollPane, gbc );
    gbc.gridy = 1;
    gbc.weighty = 0;
    // add button panel
    getContentPane().add( buttonPanel, gbc );
  }

  private JPanel getButtonPanel()
  {
    JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
    buttonPanel.add( prev );
    buttonPanel.add( next );
    buttonPanel.add( print );
    buttonPanel.add( close );

    prev.addActionListener( this );
    next.addActionListener( this );
    print.addActionListener( this );
    
    // Makes Enter trigger Print.
    getRootPane().setDefaultButton( print );
    
    // Sets the initial enabled state. With a single page, both Prev and Next start disabled.
    enablePrev();
    enableNext();

    localizeWindow( new Component [] { prev, next, print });

    return ( buttonPanel );
  }

  public void actionPerformed( ActionEvent e )
  {
    if( e.getSource()==next )
      doNext();
    
    else if( e.getSource()==prev )
      doPrev();

    else if( e.getSource()==print )
    {
      // A true result from printing the book closes the dialog through the standard cancel
      // handling. On false the dialog stays open.
      if ( preview.print( preview.getBook() ) )
        handleCancel();
    }
  }

  public void doPrev()
  {
    // Has no bounds check of its own. It relies on Prev being disabled at index 0.
    pageIndex--;
    component.setPage( pageIndex );
    enablePrev();
    enableNext();

    // Change focus according to enabled state
    if (prev.isEnabled()==false && next.isEnabled()==true)
      next.requestFocus();
  }

  public void doNext()
  {
    pageIndex++;
    component.setPage( pageIndex );
    enablePrev();
    enableNext();
   
    // Change focus according to enabled state
    if (next.isEnabled()==false && prev.isEnabled()==true)
      prev.requestFocus();
  }

  private void enablePrev()
  {
    prev.setEnabled( pageIndex!=0 );
  }

  private void enableNext()
  {
    // With 3 pages, Next is enabled at index 0 and 1 and disabled at index 2.
    next.setEnabled( pageIndex<(preview.getNumPages()-1) );
  }
}
