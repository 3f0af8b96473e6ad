/*
 * Stand-in for the third-party date widget library: a value change of a date entry field.
 */
package mseries.ui;

import java.util.EventObject;

public class MChangeEvent extends EventObject
{
    private final Object value;

    public MChangeEvent(Object source, Object value)
    {
        super(source);
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }
}
