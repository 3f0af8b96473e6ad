package com.ralnetia.eas.ui.font;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out shared font instances, one per name, style and size.
 */
public class FontManager {

    /**
     * The key is "name-style-size", for example "Courier-1-10" for bold 10-point Courier. Entries
     * are never removed.
     */
    private static Map fonts = new HashMap();

    private FontManager() {
    }

    /**
     * Synchronized because the cache is a plain HashMap shared by all callers.
     */
    public static synchronized Font getFont(String name, int style, int size) {
        String key = name + "-" + style + "-" + size;
        Font font = (Font) fonts.get(key);
        if (font == null) {
            font = new Font(name, style, size);
            fonts.put(key, font);
        }
        return font;
    }

    /** The bold form of the font. */
    public static Font getBoldFont(Font font) {
        // OR keeps other style bits such as italic. An already bold font maps to the same cached
        // instance.
        return getFont(font.getName(), font.getStyle() | Font.BOLD, font.getSize());
    }
}
