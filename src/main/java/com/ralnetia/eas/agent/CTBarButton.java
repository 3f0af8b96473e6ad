/*
 * A toolbar button whose border shows only while the pointer is over it and the button is enabled.
 * When the button is disabled, its image icon is swapped for a gray copy. Every constructor hides
 * the border and attaches a MouseHandler. setEnabled forwards the inverse flag to setGrayed, which
 * caches the colored ImageIcon and the gray one derived from it.
 */
package com.ralnetia.eas.agent;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CTBarButton extends JButton {
    private ImageIcon grayedIcon;
    private ImageIcon coloredIcon;
    private int m_iMenuID;

    public CTBarButton() {
        setBorderPainted(false);
        addMouseListener(new MouseHandler(this));
    }

    public CTBarButton(Icon icon) {
        super(icon);
        setBorderPainted(false);
        addMouseListener(new MouseHandler(this));
    }

    public CTBarButton(String text) {
        super(text);
        setBorderPainted(false);
        addMouseListener(new MouseHandler(this));
    }

    public CTBarButton(String text, Icon icon) {
        super(text, icon);
        setBorderPainted(false);
        addMouseListener(new MouseHandler(this));
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setGrayed(!enabled);
    }

    /**
     * The first ImageIcon seen is kept as the colored original; an icon set later through setIcon
     * does not replace it.
     */
    public void setGrayed(boolean grayed) {
        if (coloredIcon == null && getIcon() instanceof ImageIcon) {
            coloredIcon = (ImageIcon)getIcon();
        }
        if (coloredIcon == null) {
            return;
        }

        // The gray image is built once; after that the rollover icon is non-null and the cached
        // copy is reused. A button with no ImageIcon keeps its icon as it is.
        if (grayed && getRolloverIcon() == null) {
            // The true argument brightens the grayed pixels, and 35 is the gray percentage on a
            // scale of 0 to 100.
            GrayFilter filter = new GrayFilter(true, 35);
            Image iconImage = coloredIcon.getImage();
            ImageProducer producer = new FilteredImageSource(iconImage.getSource(), filter);
            Image grayedImage = Toolkit.getDefaultToolkit().createImage(producer);
            grayedIcon = new ImageIcon(grayedImage);
            // Rollover is enabled only while the button is grayed. Hovering over a grayed button
            // therefore shows this colored image, and when the button is not grayed the colored
            // icon shows anyway.
            setRolloverIcon(coloredIcon);
        }
        setIcon(grayed ? grayedIcon : coloredIcon);
        setRolloverEnabled(grayed);
    }

    /**
     * The class is static, so it reaches its button only through the field given at construction.
     */
    static class MouseHandler extends MouseAdapter {
        private final CTBarButton button;

        MouseHandler(CTBarButton button) {
            this.button = button;
        }

        /**
         * Hovering draws the border only on enabled buttons, which keeps disabled buttons flat.
         */
        public void mouseEntered(MouseEvent e) {
            if (button.isEnabled()) {
                button.setBorderPainted(true);
            }
        }

        public void mouseExited(MouseEvent e) {
            if (button.isEnabled()) {
                button.setBorderPainted(false);
            }
        }
    }
}
