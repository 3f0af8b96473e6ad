/*
 * Contract for a pool that creates resources from properties and takes them back for recycling.
 */
package com.ralnetia.eas.server.dao.jdbc.dbPool;

import com.ralnetia.eas.server.dao.DataAccessException;

import java.util.Properties;

public interface ResourcePool
{
    Resource createResource(Properties p) throws DataAccessException;
    void recycleResource(Resource resource) throws DataAccessException;
}
