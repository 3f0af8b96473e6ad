/*
 * Renders each info node as its label followed by its value text. paint draws the value text
 * itself, so it can record where the value starts and underline editable values.
 * getTreeCellRendererComponent stores the node and selection state and sets colors and text, and
 * paint then draws from that stored state. Values that are not InfoTreeNodes fall back to the
 * default painting. The x offset computed in paint is written back to the node through
 * setEditStartPosition.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

class InfoTreeRenderer extends DefaultTreeCellRenderer
{
    private static final String     BLANK_STRING = " ";

    protected InfoTreeNode          source = null;
    protected JLabel                safety = new JLabel();
    protected boolean               selected = false;

    private Font                    editableFont = null;


    public InfoTreeRenderer()
    {
        super();
        // With no icon the text starts at x 0, which matches where paint starts drawing.
        setIcon( null );
        setOpaque( true );
    }

    public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus )
    {
        this.selected = selected;

        if( value instanceof InfoTreeNode )
        {
            // Stored for paint, which runs after this method returns on the same component.
            source = (InfoTreeNode)value;
        }
        else
        {
            source = null;
        }

        if( selected )
        {
            setBackground( Color.black );
            setForeground( Color.white );
        }
        else
        {
            // A null tree gives a white background.
            try
            {
                setBackground( tree.getBackground() );
            }
            catch( NullPointerException ex )
            {
                setBackground( Color.white );
            }

            setForeground( Color.black );
        }

        if( source!= null )
        {
            // Setting the text also sizes the label from it, so the cell is wide enough for what
            // paint draws by hand.
            setText( source.getLabelText() + " " + source.getValueText() );
        }
        else
        {
            setText( " " );
        }

        return this;
    }

    public void paint( Graphics g )
    {
        if( source != null )
        {
            Rectangle rect = g.getClipBounds();

            FontMetrics metrics = g.getFontMetrics();
            int blankWidth = metrics.stringWidth( BLANK_STRING );
            // The baseline sits three pixels above the font height; for example, a height of 16
            // gives y 13.
            int y = metrics.getHeight() - 3;
            int x = 0;

            if( selected )
            {
                g.setColor( getDefaultSelectedBackground() );
                // Filled from one pixel below the top of the clip.
                g.fillRect( rect.x, rect.y + 1, rect.width, rect.height - 1 );
                g.setColor( getDefaultSelectedForeground() );
            }
            else
            {
                g.setColor( getDefaultForeground() );
            }

            String label = source.getLabelText();

            // Each piece is drawn only while x is still within the clip's right edge, rect.x plus
            // rect.width.
            if( x <= rect.x + rect.width )
            {
                g.drawString( label, x, y );
                x += metrics.stringWidth( label );
            }

            if( x <= rect.x + rect.width )
            {
                g.drawString( BLANK_STRING, x, y );
                x += blankWidth;
            }

            // For example, a label 60 pixels wide and a 4-pixel blank give 64. The offset is
            // stored even if the value is then not drawn.
            source.setEditStartPosition( x );

            if( x <= rect.x + rect.width )
            {
                String value = source.getValueText();
                metrics.getFont();

                if( ! selected )
                {
                    g.setColor( Color.blue );
                }
                else
                {
                    g.setColor( getDefaultSelectedForeground() );
                }

                g.drawString( value, x, y );

                // editable values are underlined
                if( source.isEditable() )
                {
                    // The underline runs one pixel below the baseline, across the value's full
                    // width.
                    g.drawLine( x, y + 1, x + metrics.stringWidth( value ), y + 1 );
                }
            }
        }
        else
        {
            super.paint( g );
        }
    }


    /**
     * These four getters read look-and-feel colors from UIManager and fall back to white or black
     * when the key is missing or is not a Color.
     */
    private static Color getDefaultBackground()
    {
        Object color = UIManager.get( "Tree.textBackground" );

        if( color != null && color instanceof Color )
        {
            return (Color)color;
        }

        return Color.white;
    }


    private static Color getDefaultForeground()
    {
        Object color = UIManager.get( "Tree.textForeground" );

        if( color != null && color instanceof Color )
        {
            return (Color)color;
        }

        return Color.black;
    }


    private static Color getDefaultSelectedBackground()
    {
        Object color = UIManager.get( "Tree.selectionBackground" );

        if( color != null && color instanceof Color )
        {
            return (Color)color;
        }

        return Color.black;
    }


    private static Color getDefaultSelectedForeground()
    {
        Object color = UIManager.get( "Tree.selectionForeground" );

        if( color != null && color instanceof Color )
        {
            return (Color)color;
        }

        return Color.white;
    }
}
