/*
 * Stand-in for the third-party date widget library: told when the focus enters or leaves a
 * date entry field.
 */
package mseries.Calendar;

import java.awt.event.FocusEvent;

public interface MFieldListener extends java.util.EventListener
{
    void fieldEntered(FocusEvent e);

    void fieldExited(FocusEvent e);
}
