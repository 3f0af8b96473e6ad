package com.ralnetia.eas.server.dao.jdbc.dbPool;

import com.ralnetia.eas.server.dao.DataAccessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * A pool of resources that a subclass makes in createResource. A new pool makes its first
 * resource at once, so a pool that can be built can reach its resource, and registers under its
 * class, where getPool finds it until closeAll. At most <code>limit</code> resources are out or
 * idle at a time; getResource waits for one to come back when all are out. An idle resource
 * older than the time to live is ended instead of handed out again.
 */
public abstract class AbstractResourcePool implements ResourcePool
{
    private static final HashMap pools = new HashMap();

    private final Properties properties;
    private final int limit;
    private final long ttl;
    /** Idle resources and the times they came back, oldest first. */
    private final ArrayList idle = new ArrayList();
    /**
     * Kept index for index with idle; every add or remove on one list is matched on the other, so
     * an entry's time sits at the same position as its resource.
     */
    private final ArrayList idleSince = new ArrayList();
    private int count = 0;

    protected AbstractResourcePool(Properties properties) throws DataAccessException
    {
        this(properties, 1);
    }

    protected AbstractResourcePool(Properties properties, int limit) throws DataAccessException
    {
        // The default time to live is 2 * 60 * 1000 = 120000 ms, two minutes.
        this(properties, limit, 2 * 60 * 1000L);
    }

    protected AbstractResourcePool(Properties properties, int limit, long ttl) throws DataAccessException
    {
        this.properties = properties;
        // A limit below 1 becomes 1, since the constructor always makes one resource.
        this.limit = Math.max(1, limit);
        this.ttl = ttl;
        // This runs before subclass field initializers, so createResource must not rely on
        // subclass fields; if it throws, the pool is never registered.
        idle.add(createResource(properties));
        idleSince.add(Long.valueOf(System.currentTimeMillis()));
        count = 1;
        synchronized (pools) {
            // A later pool of the same class replaces this one in the registry.
            pools.put(getClass(), this);
        }
    }

    /**
     * The pool registered under the class, or null.
     */
    protected static AbstractResourcePool getPool(Class poolClass)
    {
        synchronized (pools) {
            return (AbstractResourcePool) pools.get(poolClass);
        }
    }

    /**
     * Hands out an idle resource, else a new one while under the limit, else waits for one.
     */
    protected synchronized Resource getResource() throws DataAccessException
    {
        while (true) {
            long now = System.currentTimeMillis();
            while (!idle.isEmpty()) {
                // Taken from the end, so the most recently returned resource is handed out first
                // and older ones are only checked once the newer ones are used up.
                Resource r = (Resource) idle.remove(idle.size() - 1);
                long since = ((Long) idleSince.remove(idleSince.size() - 1)).longValue();
                if (now - since <= ttl && r.isValid())
                    return r;
                // Ending lowers count, which can let the code below create a replacement.
                end(r);
            }
            if (count < limit) {
                Resource r = createResource(properties);
                // Counted only after createResource succeeds, so a failed create takes no slot.
                count++;
                return r;
            }
            try {
                // Releases the monitor until recycleResource or closeAll calls notifyAll; the
                // outer loop then checks the idle list and the limit again.
                wait();
            } catch (InterruptedException e) {
                throw new DataAccessException(e);
            }
        }
    }

    /**
     * Takes a resource back; one that is no longer valid is ended.
     */
    public synchronized void recycleResource(Resource resource) throws DataAccessException
    {
        if (resource.isValid()) {
            idle.add(resource);
            idleSince.add(Long.valueOf(System.currentTimeMillis()));
        } else {
            end(resource);
        }
        notifyAll();
    }

    private void end(Resource resource)
    {
        // Lowered before terminate, so a slot is freed even when terminate fails.
        count--;
        try {
            resource.terminate();
        } catch (DataAccessException e) {
            System.out.println("Unable to close a pooled resource: " + e.getMessage());
        }
    }

    /**
     * Ends the idle resources and unregisters the pool. Resources still out are ended when they
     * come back invalid; valid ones are kept for a later getResource.
     */
    public synchronized void closeAll()
    {
        while (!idle.isEmpty()) {
            end((Resource) idle.remove(0));
            idleSince.remove(0);
        }
        synchronized (pools) {
            // Unregisters only if this pool is still the registered one, so closing a pool that
            // was replaced leaves the newer one findable.
            if (pools.get(getClass()) == this)
                pools.remove(getClass());
        }
        // Waiters wake and, since ending the idle resources lowered count, may create new
        // resources.
        notifyAll();
    }

    public synchronized void printStatus()
    {
        System.out.println(getClass().getName() + ": " + count + " of " + limit
                           + " resources, " + idle.size() + " idle");
    }
}
