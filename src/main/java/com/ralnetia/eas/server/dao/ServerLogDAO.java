/*
 * Declares storage operations for log-ID records: create, look up by Integer id or by name, list,
 * and render one or all as text.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASLogID;

import java.util.ArrayList;

public interface ServerLogDAO {

    public abstract void createLogID(EASLogID server) throws DataAccessException;

    public abstract EASLogID retrieveLogID(Integer id) throws DataAccessException;

    public abstract EASLogID retrieveLogID(String name) throws DataAccessException;

    public abstract ArrayList retrieveAllLogIDs() throws DataAccessException;

    public abstract String displayLogID(String name) throws DataAccessException;

    public abstract String displayLogID(EASLogID server) throws DataAccessException;

    public abstract String displayAllLogIDs() throws DataAccessException;

    /**
     * updateServer takes an old and a new EASLogID, and deleteServer takes a server string and a
     * session string.
     */
    public abstract void updateServer(EASLogID oldServer, EASLogID newServer) throws DataAccessException;

    public abstract void deleteServer(String pServer, String pSession) throws DataAccessException;

}
