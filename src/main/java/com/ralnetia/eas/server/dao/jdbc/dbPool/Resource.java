/*
 * Contract for a pooled resource that is set up from properties, checked for validity and torn
 * down.
 */
package com.ralnetia.eas.server.dao.jdbc.dbPool;

import com.ralnetia.eas.server.dao.DataAccessException;

import java.util.Properties;

public interface Resource
{
    void initialize(Properties p) throws DataAccessException;
    void terminate() throws DataAccessException;
    boolean isValid() throws DataAccessException;
}
