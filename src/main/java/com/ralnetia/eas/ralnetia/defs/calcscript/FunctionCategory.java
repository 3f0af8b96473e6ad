package com.ralnetia.eas.ralnetia.defs.calcscript;

import java.util.List;

/**
 * <P>A category of the calculator's function templates: its name, its type (for example
 * "Statement") and the FunctionInfo list of its functions.
 *
 */
public class FunctionCategory {
    private String category;
    private String categoryType;
    private List fnInfoList;

    /**
     * The list is kept as passed, not copied, so getFnInfoList hands back the caller's own list
     * and changes on either side are shared.
     */
    public FunctionCategory(String category, String categoryType, List fnInfoList) {
        this.category = category;
        this.categoryType = categoryType;
        this.fnInfoList = fnInfoList;
    }

    public String getCategory() { return category; }

    public String getCategoryType() { return categoryType; }

    public List getFnInfoList() { return fnInfoList; }
}
