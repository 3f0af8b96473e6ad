/*
 * Stand-in for the third-party date widget library: told when a date entry field's value changes.
 */
package mseries.ui;

public interface MChangeListener extends java.util.EventListener
{
    void valueChanged(MChangeEvent evt);
}
