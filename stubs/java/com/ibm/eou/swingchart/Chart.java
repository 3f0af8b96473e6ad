/*
 * Stand-in for the third-party Swing chart library (not served by any registry): the data side of
 * a chart - labels along the axis, value series, legend texts and the colour of each item.
 */
package com.ibm.eou.swingchart;

import java.awt.Color;

public interface Chart
{
    /** Replaces all labels. */
    void setLabels(String[] labels);

    /** Sets one label, growing the labels as needed. */
    void setLabels(int index, String label);

    /** Replaces all value series; values[series][item]. */
    void setValues(double[][] values);

    /** Sets one value, growing the series as needed. */
    void setValues(int series, int index, double value);

    void setLegends(String[] legends);

    /** The colour of item index (a bar or a pie section). */
    void setColors(int index, Color color);
}
