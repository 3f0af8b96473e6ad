/*
 * Holds the progress of a member copy: how many items are done out of a total, whether it has
 * finished, and the first source handle plus the last source and target handles. Everything starts
 * at zero or false. The getters and setters do no checks, so callers must keep count, total and
 * finished consistent with each other.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

public class CopyMemberStatus
{
    private int count;    
    private boolean finished;
    private int total;
    private int lastSourceHandle;
    private int lastTargetHandle;
    private int firstSourceHandle;
    
    public CopyMemberStatus()
    {
        this.count = 0;
        this.finished = false;
        this.total = 0;
        this.lastSourceHandle = 0;
        this.lastTargetHandle = 0;
        this.firstSourceHandle = 0;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public int getLastSourceHandle()
    {
        return lastSourceHandle;
    }

    public void setLastSourceHandle(int lastSourceHandle)
    {
        this.lastSourceHandle = lastSourceHandle;
    }

    public int getLastTargetHandle()
    {
        return lastTargetHandle;
    }

    public void setLastTargetHandle(int lastTargetHandle)
    {
        this.lastTargetHandle = lastTargetHandle;
    }

    public boolean getFinished()
    {
        return finished;
    }

    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }

    public int getFirstSourceHandle()
    {
        return firstSourceHandle;
    }

    public void setFirstSourceHandle(int firstSourceHandle)
    {
        this.firstSourceHandle = firstSourceHandle;
    }

}
