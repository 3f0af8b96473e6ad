/*
 * Wraps a generation definition with editor state: the number and name it had when wrapped, flags
 * for new, deleted, renamed and renumbered, and an empty marker for placeholder instances. The
 * static helpers keep items in a Hashtable whose keys are dimension values and whose values are
 * ArrayLists of items. populateHashtable fills such a table, addItemToHashtable appends one item,
 * and retrieveAll and retrieveByDimension read the table back as arrays. Items added through
 * addItemToHashtable go in unwrapped, which is why retrieveByDimension checks each element's type.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.DefinedGeneration;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

public class UIDefinedGeneration extends DefinedGeneration {

    private boolean markedForDeletion = false;

    private boolean markedAsNew = false;

    private boolean nameChanged = false;

    private boolean numberChanged = false;

    private int originalNumber = 0;

    private String originalName = "";

    private boolean empty = false;

    protected UIDefinedGeneration() {
    }

    /**
     * Copies dimension, number and name into the superclass and records the number and name as the
     * originals that the change checks compare against.
     */
    public UIDefinedGeneration(DefinedGeneration basis) {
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
     * Builds a placeholder through the protected constructor, so nothing is copied from a basis;
     * callers tell it apart with isEmpty.
     */
    public static UIDefinedGeneration createEmptyInstance() {
        UIDefinedGeneration dg = new UIDefinedGeneration();
        dg.setEmpty(true);
        
        return dg;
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
     * True only while the flag is set and the current number still differs from the original. For
     * example, original 3 renumbered to 5 and flagged gives true, but renumbering back to 3 makes
     * it false without clearing the flag.
     */
    public boolean hasNumberChanged() {
        return (numberChanged && number != originalNumber);
    }

    public void setNumberChanged(boolean numberChanged) {
        // Stores the flag only if the number differs at call time, so setNumberChanged(true) on an
        // item still at its original number leaves it false.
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

    /**
     * Concatenates every ArrayList value in the table's enumeration order, which Hashtable does
     * not define, so the result has no guaranteed order; values that are not ArrayLists are
     * skipped.
     */
    public static UIDefinedGeneration[] retrieveAll(Hashtable generationTable) {
        ArrayList temp = new ArrayList();
        Enumeration elements = generationTable.elements();
        while (elements.hasMoreElements()) {
            Object next = elements.nextElement();
            if (next instanceof ArrayList)
                temp.addAll((ArrayList) next);
        }
        UIDefinedGeneration[] levs = new UIDefinedGeneration[temp.size()];
        for (int idx = 0; idx < levs.length; idx++) {
            levs[idx] = (UIDefinedGeneration)temp.get(idx); 
        }
        
        return levs;
    }

    public static UIDefinedGeneration[] retrieveByDimension(Hashtable generationTable, 
            String dimName, boolean ignoreUndefined) {
        
        // The comparator decides both order and identity here: items it ranks as equal share one
        // key, and a later put replaces the earlier value, so only one of them reaches the result.
        TreeMap treemap = new TreeMap(new GenerationComparator(true));
        Object temp = null;
        ArrayList temp2 = new ArrayList();
        
        // transfer all UIDefinedGeneration items in the list with the given name
        // to the TreeMap
        temp = generationTable.get(dimName);        
        if (temp != null && temp instanceof ArrayList) {            
            Object[] tObs = ((ArrayList)temp).toArray();
            for (int idx = 0; idx < tObs.length; idx++) {
                if (tObs[idx] instanceof UIDefinedGeneration) {
                    if (ignoreUndefined) {
                        treemap.put(tObs[idx], tObs[idx]);
                    } else {
                        temp2.add(tObs[idx]);
                    }
                }
            }
        }

        // create new array for the number of generations
        UIDefinedGeneration[] result = new UIDefinedGeneration[0];
        // Without ignoreUndefined the items come back unsorted, in list order; a missing dimension
        // or an empty list yields a zero-length array.
        if (!ignoreUndefined) {
            result = new UIDefinedGeneration[temp2.size()];
            for (int idx = temp2.size() - 1; idx >= 0; idx--) {
                result[idx] = (UIDefinedGeneration)temp2.get(idx);
            }
            return result;
        } else {
            result = new UIDefinedGeneration[treemap.size()];
        }
        
        // fill the array by retrieving the items from the TreeMap
        Iterator it = treemap.values().iterator();
        for (int idx = 0; idx < result.length && it.hasNext(); idx++) {
            result[idx] = (UIDefinedGeneration)it.next();
        }
        
        // return the completed array
        return result;
    }

    public static void populateHashtable(Hashtable table, DefinedGeneration[] vls) {
        table.clear();
        UIDefinedGeneration temp = null;
        Object temp2 = null;
        for (int idx = 0; idx < vls.length; idx++) {
            temp = new UIDefinedGeneration(vls[idx]);
            // Hashtable rejects null keys, so each basis needs a non-null dimension or this throws
            // NullPointerException.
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

    public static void addItemToHashtable(Hashtable table, DefinedGeneration vl) {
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
