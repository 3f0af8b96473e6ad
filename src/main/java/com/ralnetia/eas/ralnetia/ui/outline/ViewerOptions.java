/*
 * Holds the display settings for an outline viewer: nine painting options, each a show/hide flag
 * plus a color stored under a property key, and two numeric limits. The settings round-trip
 * through java.util.Properties. The Properties constructor reads every option and falls back to
 * the field defaults when a key is missing or cannot be parsed. getAsProperties writes them back
 * under the same keys, with each color stored as a decimal RGB integer under the key plus "Color".
 * A static palette of named colors, whose descriptions are translated once when the class loads,
 * maps colors to display labels.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.Color;
import java.util.Properties;
import java.util.ResourceBundle;

public class ViewerOptions implements Cloneable {
    private static final String PROP_CONSOLIDATION = "Consolidation";
    private static final String PROP_FORMULA = "Formula";
    private static final String PROP_DIMENSIONTAGS = "DimensionTags";
    private static final String PROP_ALIASES = "Aliases";
    private static final String PROP_MEMBERPROPERTIES = "MemberProperties";
    private static final String PROP_COMMENTS = "Comments";
    private static final String PROP_ASSOCIATIONS = "Associations";
    private static final String PROP_ATTRIBUTETYPES = "AttributeTypes";
    private static final String PROP_CHILDCOUNT = "Children";
    private static final String PROP_MAXMEMBERS = "MaximumMembers";
    private static final String PROP_MAXFORMULA = "MaximumFormula";

    /**
     * Each option starts viewable and with the color given here; the Properties constructor keeps
     * this color whenever no valid "<key>Color" entry is present.
     */
    private PaintingOption consolidation = new PaintingOption(PROP_CONSOLIDATION, Color.blue);
    private PaintingOption formula = new PaintingOption(PROP_FORMULA, Color.blue);
    private PaintingOption dimensionTags = new PaintingOption(PROP_DIMENSIONTAGS, Color.blue);
    private PaintingOption aliases = new PaintingOption(PROP_ALIASES, Color.blue);
    private PaintingOption memberProperties = new PaintingOption(PROP_MEMBERPROPERTIES, Color.blue);
    private PaintingOption comments = new PaintingOption(PROP_COMMENTS, Color.blue);
    private PaintingOption associations = new PaintingOption(PROP_ASSOCIATIONS, Color.blue);
    private PaintingOption attributesType = new PaintingOption(PROP_ATTRIBUTETYPES, Color.blue);
    /**
     * Unlike the other eight options, the child count option defaults to magenta.
     */
    private PaintingOption childcount = new PaintingOption(PROP_CHILDCOUNT, Color.magenta);

    /**
     * Shared by every instance and handed out directly by getColorSet, so a description change
     * made here or through that array is seen everywhere; descriptions start as resource keys.
     */
    private static ColorOption[] colors = {
        new ColorOption(Color.black, "BLACK"), new ColorOption(Color.blue, "BLUE"),
        new ColorOption(Color.cyan, "CYAN"), new ColorOption(Color.darkGray, "DARKGRAY"),
        new ColorOption(Color.gray, "GRAY"), new ColorOption(Color.green, "GREEN"),
        new ColorOption(Color.lightGray, "LIGHTGRAY"), new ColorOption(Color.magenta, "MAGENTA"),
        new ColorOption(Color.orange, "ORANGE"), new ColorOption(Color.pink, "PINK"),
        new ColorOption(Color.red, "RED"), new ColorOption(Color.yellow, "YELLOW")
    };

    private static final int DEFAULT_MAX_MEMBERS = 50;
    private static final int DEFAULT_MAX_FORMULA = 50;

    private int maxMembers = DEFAULT_MAX_MEMBERS;
    private int maxFormula = DEFAULT_MAX_FORMULA;

    // Fix up the descriptions of the colors. They are internally stored 
    // as key constants, so a translation is required.

    static {
        // Two levels of try: the outer one covers failing to obtain the bundle, which leaves every
        // key untranslated; the inner one lets a single missing translation skip that color while
        // the loop goes on.
        try    {
            // Look up the translatable strings
            ResourceBundle rb = OutlineUtilities.getResourceBundle();

            for (int i = 0; i < colors.length; i++) {
                try {
                    // The current description doubles as the lookup key, so the description "RED"
                    // is replaced by whatever the bundle maps "RED" to.
                    colors[i].setDescription(rb.getString(colors[i].getDescription()));    
                }
                catch (Exception e) {
                    // Translation wasn't found, so just don't update the description
                }
            }
        }
        catch(Exception e)    {
            // Don't do anything, the description will stay untranslated
        }
    }

    public static ColorOption[] getColorSet() {
        return colors;
    }

    /**
     * Linear search using Color.equals, which compares the packed RGBA value, so new Color(255, 0,
     * 0) matches the Color.red entry; the first match wins and a color outside the palette yields
     * an empty string.
     */
    public static String getDescriptionFor(Color c) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i].getColor().equals(c)) {
                return colors[i].getDescription();
            }
        }
        return ""; // Unknown color
    }

    public ViewerOptions() {
    }

    /**
     * Reads the painting options in field order, then the two limits; every value absent from
     * options keeps its default.
     */
    public ViewerOptions(Properties options) {
        // Pick up each of the known options. If it's missing, we init it 
        // with the default value.

        getPaintingOption(options, consolidation);
        getPaintingOption(options, formula);
        getPaintingOption(options, dimensionTags);
        getPaintingOption(options, aliases);
        getPaintingOption(options, memberProperties);
        getPaintingOption(options, comments);
        getPaintingOption(options, associations);
        getPaintingOption(options, attributesType);
        getPaintingOption(options, childcount);

        Integer value = new Integer(0);

        try { 
            // A missing key makes getProperty return null, and new Integer(null) throws
            // NumberFormatException like any non-numeric text; for example "abc" or no entry gives
            // 50, while "120" gives 120, and negative numbers are accepted as given.
            value = new Integer(options.getProperty(PROP_MAXMEMBERS)); 
            maxMembers = value.intValue(); 
        }
        catch (NumberFormatException e) { 
            maxMembers = DEFAULT_MAX_MEMBERS; 
        }

        try { 
            value = new Integer(options.getProperty(PROP_MAXFORMULA)); 
            maxFormula = value.intValue(); 
        }
        catch (NumberFormatException e) { 
            maxFormula = DEFAULT_MAX_FORMULA; 
        }
    }

    /**
     * Copies by writing opts out to Properties and parsing them back, so the new instance gets its
     * own PaintingOption objects.
     */
    public ViewerOptions(ViewerOptions opts) {
        this(opts.getAsProperties());
    }

    /**
     * super.clone makes a shallow copy: the clone shares the same nine PaintingOption objects, so
     * a flag or color change through one is seen by the other, and only the two int limits are
     * independent.
     */
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            return new ViewerOptions();
        }
    }

    /**
     * Produces twenty entries, two per painting option plus the two limits, under exactly the keys
     * the Properties constructor reads, so new ViewerOptions(getAsProperties()) reproduces these
     * settings.
     */
    public Properties getAsProperties() {
        Properties props = new Properties();

        savePaintingOption(props, consolidation);
        savePaintingOption(props, formula);
        savePaintingOption(props, dimensionTags);
        savePaintingOption(props, aliases);
        savePaintingOption(props, memberProperties);
        savePaintingOption(props, comments);
        savePaintingOption(props, associations);
        savePaintingOption(props, attributesType);
        savePaintingOption(props, childcount);

        // Other generic options
        props.setProperty(PROP_MAXMEMBERS, Integer.toString(maxMembers));
        props.setProperty(PROP_MAXFORMULA, Integer.toString(maxFormula));

        return props;
    }

    public PaintingOption getConsolidation() {
        return consolidation;
    }

    public PaintingOption getFormula() {
        return formula;
    }

    public PaintingOption getDimensionTags() {
        return dimensionTags;
    }

    public PaintingOption getAliases() {
        return aliases;
    }

    public PaintingOption getMemberProperties() {
        return memberProperties;
    }

    public PaintingOption getComments() {
        return comments;
    }

    public PaintingOption getAssociations() {
        return associations;
    }

    public PaintingOption getAttributesType() {
        return attributesType;
    }

    public PaintingOption getChildCount() {
        return childcount;
    }

    /**
     * Despite its name, this mutates opt in place from p rather than returning anything; the
     * option's current color serves as the fallback.
     */
    private void getPaintingOption(Properties p, PaintingOption opt) {
        String key = opt.getKey();

        // Init the viewability and color for the option

        opt.setViewable(getBooleanSetting(p, key));
        opt.setColor(getColorSetting(p, key, opt.getColor()));
    }

    private void savePaintingOption(Properties p, PaintingOption opt) {
        // Save the settings for the option

        String key = opt.getKey();
        // Boolean.toString writes "true" or "false", which getBooleanSetting reads back.
        p.setProperty(key, new Boolean(opt.isViewable()).toString());
        // getRGB packs alpha into the top byte, so opaque Color.blue is saved as -16776961
        // (0xFF0000FF).
        p.setProperty(key + "Color", new Integer(opt.getColor().getRGB()).toString());
    }

    private boolean getBooleanSetting(Properties p, String key) {
        String setting = p.getProperty(key);

        if (setting != null) {
            // new Boolean(String) is true only for "true" in any letter case, so any other present
            // value, such as "yes", gives false, while a missing key gives true.
            return new Boolean(setting).booleanValue();
        }
        else {
            return true;
        }
    }

    private Color getColorSetting(Properties p, String key, Color defColor) {
        String value = p.getProperty(key + "Color");
        Integer rgb = new Integer(0);

        try {
            // A missing entry (null) and non-numeric text both throw NumberFormatException here
            // and fall back to defColor.
            rgb = new Integer(value);
        }
        catch (NumberFormatException e) {
            return defColor;
        }

        // new Color(int) uses only bits 0 to 23 and always yields an opaque color, so any alpha in
        // the saved value is dropped.
        return new Color(rgb.intValue());
    }

    public PaintingOption[] getAllPaintingOptions() {
        // The order matches the reading order in the constructor; the fixed size of nine must
        // change if an option field is added.
        PaintingOption[] values = new PaintingOption[9];

        values[0] = consolidation;
        values[1] = formula;
        values[2] = dimensionTags;
        values[3] = aliases;
        values[4] = memberProperties;
        values[5] = comments;
        values[6] = associations;
        values[7] = attributesType;
        values[8] = childcount;
 
        return values;
    }

    public int getMaximumMembers() {
        return maxMembers;
    }

    /**
     * No range check, so zero or negative limits are stored and saved as given.
     */
    public void setMaximumMembers(int i) {
        this.maxMembers = i;
    }

    public int getMaximumFormula() {
        return maxFormula;
    }

    public void setMaximumFormula(int i) {
        this.maxFormula = i;
    }

    /**
     * A non-static inner class, so every instance belongs to an enclosing ViewerOptions; the key
     * is fixed after construction while the flag and color change freely.
     */
    public class PaintingOption {
        private boolean viewable = true;
        private Color color = Color.black;
        private String key = new String("");

        private PaintingOption() {
        }

        public PaintingOption(String key) {
            this.key = key;
        }

        public PaintingOption(String key, Color initColor) {
            this.key = key;
            this.color = initColor;
        }

        public boolean isViewable() {
            return viewable;
        }

        public void setViewable(boolean v) {
            viewable = v;
        }

        public Color getColor() {
            return color;
        }    

        public void setColor(Color c) {
            color = c;
        }

        public String getKey() {
            return key;
        }
    }
}
