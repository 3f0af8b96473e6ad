/*
 * Declares storage operations for replication entries: add one, list all, render all as text,
 * replace an old entry with a new one, and delete by server name.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASReplication;

import java.util.ArrayList;

public interface ReplicationDAO {

    public abstract void createReplication(EASReplication server) throws DataAccessException;

    public abstract ArrayList retrieveAllReplications() throws DataAccessException;

    public abstract String displayAllReplications() throws DataAccessException;

    public abstract void updateReplication(EASReplication oldServer, EASReplication newServer) throws DataAccessException;

    public abstract void deleteReplication (String pServer) throws DataAccessException;
}
