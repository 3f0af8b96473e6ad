/*
 * Declares storage operations for version records, which are listed and rendered per server name.
 * Add, update and delete each take the whole EASVersion rather than a key.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASVersion;

import java.util.ArrayList;

public interface VersionDAO {

    public abstract void addVersion(EASVersion pVersion) throws DataAccessException;

    public abstract ArrayList retrieveVersions(String pServer) throws DataAccessException;

    public abstract String displayVersions(String pServer) throws DataAccessException;

    public abstract void updateVersion(EASVersion pVersion) throws DataAccessException;

    public abstract void deleteVersion(EASVersion pVersion) throws DataAccessException;

}
