/*
 * Builds a parent settings node for one representation's calculation names. Its children are the
 * dimension name, sum, count, minimum, maximum and average nodes, each built from the same
 * representation and added in that order.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;

/**
 * Represents the calculation member name settings node in the
 * object outline tree.
 *  
 */
public final class CalcNamesNode extends SettingsTreeNode {

    public CalcNamesNode(Representation rep) {

        super(rep, CAPTION_KEY, "", true);

        add(new DimensionNameNode(rep));
        add(new SumNode(rep));
        add(new CountNode(rep));
        add(new MinimumNode(rep));
        add(new MaximumNode(rep));
        add(new AverageNode(rep));               
    }

    private static final String CAPTION_KEY = "CalculationDimensionNames";

}
