/*
 * Wraps a level definition for the outline editor, remembering the number and name it was wrapped
 * with and carrying new, deleted, renamed, renumbered and empty flags. Its static helpers treat a
 * Hashtable as a map from dimension value to an ArrayList of levels. populateHashtable rebuilds
 * the table from an array, wrapping each entry, while addItemToHashtable appends a single level
 * without wrapping it. retrieveAll and retrieveByDimension flatten the table back into arrays.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.DefinedLevel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

public class UIDefinedLevel extends DefinedLevel {

    private boolean markedForDeletion = false;

    private boolean markedAsNew = false;

    private boolean nameChanged = false;

    private boolean numberChanged = false;

    private String originalName = "";

    private int originalNumber = 0;

    private boolean empty = false;

    protected UIDefinedLevel() {
    }

    /**
     * The originals recorded here have no setter, so while the inherited number and name are
     * edited, the change checks keep comparing against the values at wrap time.
     */
    public UIDefinedLevel(DefinedLevel basis) {
        super(basis.getDimension(), basis.getNumber(), basis.getName());
        originalNumber = basis.getNumber();
        originalName = basis.getName();
    }

    public void setEmpty(boolean emp) {
        empty = emp;
    }
    
    public boolean isEmpty() {
        return empty; 
    }
    
    /**
     * Placeholder built without a basis and flagged empty; its originals keep their field
     * defaults.
     */
    public static UIDefinedLevel createEmptyInstance() {
        UIDefinedLevel dl = new UIDefinedLevel();
        dl.setEmpty(true);
        
        return dl;
    }
    
    public String getOriginalName() {
        return originalName;
    }

    public int getOriginalNumber() {
        return originalNumber;
    }

    public boolean hasNameChanged() {
        return nameChanged;
    }

    public void setNameChanged(boolean nameChanged) {
        this.nameChanged = nameChanged;
    }

    /**
     * Requires both the stored flag and a number that still differs from the original. For
     * example, original 2 set to 4 and flagged reports true, but set back to 2 it reports false.
     */
    public boolean hasNumberChanged() {        
        return (numberChanged && number != originalNumber);
    }

    public void setNumberChanged(boolean numberChanged) {
        this.numberChanged = (numberChanged && number != originalNumber);
    }

    public boolean isMarkedAsNew() {
        return markedAsNew;
    }

    public void setMarkedAsNew(boolean markedAsNew) {
        this.markedAsNew = markedAsNew;
    }

    public boolean isMarkedForDeletion() {
        return markedForDeletion;
    }

    public void setMarkedForDeletion(boolean markedForDeletion) {
        this.markedForDeletion = markedForDeletion;
    }

    public static UIDefinedLevel[] retrieveAll(Hashtable levelTable) {
        ArrayList temp = new ArrayList();
        Enumeration elements = levelTable.elements();
        while (elements.hasMoreElements()) {
            Object next = elements.nextElement();
            if (next instanceof ArrayList)
                temp.addAll((ArrayList) next);
        }
        UIDefinedLevel[] levs = new UIDefinedLevel[temp.size()];
        for (int idx = 0; idx < levs.length; idx++) {
            levs[idx] = (UIDefinedLevel)temp.get(idx); 
        }
        
        return levs;
    }

    public static UIDefinedLevel[] retrieveByDimension(Hashtable levelTable, 
            String dimName, boolean ignoreUndefined) {
        // With ignoreUndefined set, levels are ordered by LevelComparator(true); two levels it
        // compares as equal collapse into one entry, with the later value replacing the earlier.
        TreeMap treemap = new TreeMap(new LevelComparator(true));
        Object temp = null;
        ArrayList temp2 = new ArrayList();
        
        // transfer all UIDefinedLevel items in the list with the given name
        // to the TreeMap
        temp = levelTable.get(dimName);        
        if (temp != null && temp instanceof ArrayList) {
            Object[] tObs = ((ArrayList)temp).toArray();
            for (int idx = 0; idx < tObs.length; idx++) {
                if (tObs[idx] instanceof UIDefinedLevel) {
                    if (ignoreUndefined) {
                        treemap.put(tObs[idx], tObs[idx]);
                    } else {
                        temp2.add(tObs[idx]);
                    }
                }
            }
        }

        // create new array for the number of levels
        UIDefinedLevel[] result = new UIDefinedLevel[0];
        // Unsorted branch: returns only the UIDefinedLevel entries of the dimension's list, in
        // list order, and drops other element types.
        if (!ignoreUndefined) {
            result = new UIDefinedLevel[temp2.size()];
            for (int idx = temp2.size() - 1; idx >= 0; idx--) {
                result[idx] = (UIDefinedLevel)temp2.get(idx);
            }
            return result;
        } else {
            result = new UIDefinedLevel[treemap.size()];
        }
        
        // fill the array by retrieving the items from the TreeMap
        Iterator it = treemap.values().iterator();
        // The TreeMap values iterate in comparator order, so this array comes out sorted.
        for (int idx = 0; idx < result.length && it.hasNext(); idx++) {
            result[idx] = (UIDefinedLevel)it.next();
        }
        
        // return the completed array
        return result;
    }

    public static void populateHashtable(Hashtable table, DefinedLevel[] vls) {
        // Clears first, so afterwards the table holds exactly new UIDefinedLevel objects built
        // from vls, grouped by dimension; an empty array leaves it empty.
        table.clear();
        UIDefinedLevel temp = null;
        Object temp2 = null;
        for (int idx = 0; idx < vls.length; idx++) {
            temp = new UIDefinedLevel(vls[idx]);
            temp2 = table.get(temp.getDimension());
            if (temp2 != null && temp2 instanceof ArrayList) {
                ((ArrayList)temp2).add(temp);
            } else {
                temp2 = new ArrayList();
                ((ArrayList)temp2).add(temp);
                table.put(temp.getDimension(), temp2);
            }
        }
    }

    public static void addItemToHashtable(Hashtable table, DefinedLevel vl) {
        // Appends vl itself and creates the dimension's list on first use; because vl is not
        // wrapped, retrieveByDimension skips it unless it already is a UIDefinedLevel.
        Object temp = table.get(vl.getDimension());
        if (temp != null && temp instanceof ArrayList) {
            ((ArrayList)temp).add(vl);
        } else {
            temp = new ArrayList();
            ((ArrayList)temp).add(vl);
            table.put(vl.getDimension(), temp);
        }
    }

}
