/*
 * Declares storage operations for work-status records: create one, list or render those of one
 * enterprise, render all, update by whole record, and delete by a string id.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASWorkStatus;

import java.util.ArrayList;

public interface WorkStatusDAO {
    public abstract void createWorkStatus(EASWorkStatus status) throws DataAccessException;

    public abstract ArrayList retrieveWorkStatus(String enterprise) throws DataAccessException;
    
    public abstract String displayWorkStatus(String enterprise) throws DataAccessException;

    public abstract String displayAllWorkStatus() throws DataAccessException;

    public abstract void updateWorkStatus(EASWorkStatus status) throws DataAccessException;

    public abstract void deleteWorkStatus(String id) throws DataAccessException;
 
}
