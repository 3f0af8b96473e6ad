package com.ralnetia.eas.ralnetia.defs;

/**
 * This class provides a way to manipulate individual actions taken when a
 * data prep process is run against a data file.
 */

public class DataPrepAction
{
    /**
     * An action code passed to the constructor that cannot change afterwards.
     */
    private long actionType = 0;

    public DataPrepAction(long actionType)
    {
        this.actionType = actionType;
    }

    public long getActionType()
    {
        return actionType;
    }


}
