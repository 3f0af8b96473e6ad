/*
 * Helpers that find Swing windows and components and act on them from a test thread. Each lookup
 * is a probe that await runs on the event dispatch thread through onEdt and retries until it
 * yields a value; find walks a component tree, and the window, option-pane and button finders
 * build on it.
 */
package com.ralnetia.eas.console;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Finds and drives the console's windows in the tests. */
public final class Gui {

    private Gui() {
    }

    /** Waits up to ten seconds for a value. */
    public static <T> T await(String what, Supplier<T> probe) throws Exception {
        // The deadline is 15000 ms after the call. The probe is retried every 50 ms, and once the
        // deadline passes an AssertionError naming what is thrown; ConsoleSession catches it to
        // treat the wizard as absent.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            T value = onEdt(probe);
            // Both null and Boolean.FALSE mean not yet, so a condition probe signals success by
            // returning Boolean.TRUE.
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static <T> T onEdt(Supplier<T> s) throws Exception {
        // A lambda cannot assign a local, so the result travels through this one-element array;
        // invokeAndWait returns only after the supplier has run. Calling this on the event
        // dispatch thread itself makes invokeAndWait throw an Error.
        Object[] r = new Object[1];
        SwingUtilities.invokeAndWait(() -> r[0] = s.get());
        @SuppressWarnings("unchecked")
        T t = (T) r[0];
        return t;
    }

    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** The first showing window of the type. */
    public static <W extends Window> W window(Class<W> type) throws Exception {
        // Skips windows of the type that are not yet showing and keeps polling until one is.
        return await(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            return null;
        });
    }

    /** The option pane of the first showing message box. */
    public static JOptionPane optionPane() throws Exception {
        return await("a message box", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    Component c = find(w, JOptionPane.class::isInstance);
                    if (c != null)
                        return (JOptionPane) c;
                }
            return null;
        });
    }

    /** Closes the message box of the option pane. */
    public static void close(JOptionPane pane) throws Exception {
        edt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
    }

    public static Component find(Component root, Predicate<Component> test) {
        // Depth-first with the root tested first, so a matching container wins over its children;
        // null when nothing matches.
        if (test.test(root))
            return root;
        if (root instanceof Container)
            for (Component c : ((Container) root).getComponents()) {
                Component f = find(c, test);
                if (f != null)
                    return f;
            }
        return null;
    }

    public static AbstractButton button(Component root, String text) {
        return (AbstractButton) find(root, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
    }

    /** Disposes a window without the listeners that would end the program. */
    public static void disposeQuietly(Window w) throws Exception {
        if (w == null)
            return;
        // The listeners are removed on the event dispatch thread before dispose, so none of them
        // sees the closing events.
        edt(() -> {
            for (WindowListener l : w.getWindowListeners())
                w.removeWindowListener(l);
            w.dispose();
        });
    }
}
