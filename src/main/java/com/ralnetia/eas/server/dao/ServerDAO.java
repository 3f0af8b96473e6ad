/*
 * Declares storage operations for server records. A record can be looked up by Integer id or by
 * name, listed, rendered as text singly or all together, replaced old-for-new, and deleted.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASServer;

import java.util.ArrayList;

public interface ServerDAO {

    public abstract void createServer(EASServer server) throws DataAccessException;

    public abstract EASServer retrieveServer(Integer id) throws DataAccessException;

    public abstract EASServer retrieveServer(String name) throws DataAccessException;

    public abstract ArrayList retrieveAllServers() throws DataAccessException;

    public abstract String displayServer(String name) throws DataAccessException;

    public abstract String displayServer(EASServer server) throws DataAccessException;

    public abstract String displayAllServers() throws DataAccessException;

    public abstract void updateServer(EASServer oldServer, EASServer newServer) throws DataAccessException;

    /**
     * Deletion takes both a server string and a session string.
     */
    public abstract void deleteServer(String pServer, String pSession) throws DataAccessException;

}
