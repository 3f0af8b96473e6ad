/*
 * Stand-in for the third-party date widget library (not served by any registry): a date entry
 * field. The date is shown and typed in the field through its date formatter; Up/Down step it by
 * one day, and a click pulls down a day picker (a spinner over the date). A new value (set,
 * typed and committed with Enter or by leaving the field, stepped or picked) is told to the
 * change listeners; entering and leaving the field to the field listeners.
 */
package mseries.ui;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.Calendar.MFieldListener;

public class MDateEntryField extends JTextField
{
    private Format formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private MDefaultPullDownConstraints constraints = new MDefaultPullDownConstraints();
    private final EventListenerList listeners = new EventListenerList();
    private Date lastValue = null;

    public MDateEntryField()
    {
        super(10);
        addActionListener(e -> commit());
        addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                for (MFieldListener l : listeners.getListeners(MFieldListener.class))
                    l.fieldEntered(e);
            }

            public void focusLost(FocusEvent e)
            {
                commit();
                for (MFieldListener l : listeners.getListeners(MFieldListener.class))
                    l.fieldExited(e);
            }
        });
        bindStep(KeyEvent.VK_UP, 1);
        bindStep(KeyEvent.VK_DOWN, -1);
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (isEnabled())
                    pullDown();
            }
        });
    }

    private void pullDown()
    {
        Date start;
        try
        {
            start = getValue();
        }
        catch (ParseException e)
        {
            start = new Date();
        }
        // The picker is a day spinner and never reads constraints, so firstDay has no effect in
        // this stub, unlike the library, whose pull-down is a month calendar whose weeks start on
        // that day.
        final JSpinner picker = new JSpinner(new SpinnerDateModel(start, null, null, Calendar.DAY_OF_MONTH));
        if (formatter instanceof SimpleDateFormat)
            picker.setEditor(new JSpinner.DateEditor(picker, ((SimpleDateFormat) formatter).toPattern()));
        picker.addChangeListener(e -> setValue((Date) picker.getValue()));
        JPopupMenu popup = new JPopupMenu();
        popup.add(picker);
        popup.show(this, 0, getHeight());
    }

    private void bindStep(int key, final int days)
    {
        String name = "step" + days;
        getInputMap().put(KeyStroke.getKeyStroke(key, 0), name);
        getActionMap().put(name, new AbstractAction(name)
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    Calendar c = Calendar.getInstance();
                    c.setTime(MDateEntryField.this.getValue());
                    c.add(Calendar.DAY_OF_MONTH, days);
                    setValue(c.getTime());
                }
                catch (ParseException ex)
                {
                    getToolkit().beep();
                }
            }
        });
    }

    /** The format that shows and reads the date; it formats Date objects. */
    public void setDateFormatter(Format formatter)
    {
        Date current = lastValue;
        this.formatter = formatter;
        if (current != null)
            setText(formatter.format(current));
    }

    public void setConstraints(MDefaultPullDownConstraints constraints)
    {
        this.constraints = constraints;
    }

    public MDefaultPullDownConstraints getConstraints()
    {
        return constraints;
    }

    public void setValue(Date date)
    {
        setText(date == null ? "" : formatter.format(date));
        changed(date);
    }

    /** The date in the field; throws ParseException when its text is not a date. */
    public Date getValue() throws ParseException
    {
        Object value = formatter.parseObject(getText().trim());
        if (!(value instanceof Date))
            throw new ParseException(getText(), 0);
        return (Date) value;
    }

    public void addMChangeListener(MChangeListener l)
    {
        listeners.add(MChangeListener.class, l);
    }

    public void removeMChangeListener(MChangeListener l)
    {
        listeners.remove(MChangeListener.class, l);
    }

    public void addMFieldListener(MFieldListener l)
    {
        listeners.add(MFieldListener.class, l);
    }

    public void removeMFieldListener(MFieldListener l)
    {
        listeners.remove(MFieldListener.class, l);
    }

    private void commit()
    {
        try
        {
            Date d = getValue();
            setText(formatter.format(d));
            changed(d);
        }
        catch (ParseException e)
        {
            // the text stays as typed; getValue keeps reporting it
        }
    }

    private void changed(Date date)
    {
        if (date == null ? lastValue == null : date.equals(lastValue))
            return;
        lastValue = date;
        MChangeEvent evt = new MChangeEvent(this, date);
        for (MChangeListener l : listeners.getListeners(MChangeListener.class))
            l.valueChanged(evt);
    }
}
