/*
 * Creates, on first successful call, the data-access factory the server shares. It reads the
 * server's dao.properties set, decrypts the stored password into a private copy, and picks the
 * concrete factory from eas.ds_type. Callers then obtain each entity's DAO from that factory.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.dao.jdbc.JdbcRegistryDAOFactory;
import com.ralnetia.eas.utils.Encryption;
import com.ralnetia.eas.utils.PropertyManager;

import java.util.Properties;

public abstract class RegistryDAOFactory {
    /**
     * Cached factory; it stays null after a failed attempt, so the next call tries again from
     * scratch.
     */
    private static RegistryDAOFactory factory;

    public static RegistryDAOFactory createFactory() throws DataAccessException {

        if (factory == null) {

            try {
                // A copy, so that the decrypted password stays out of the shared set, which the
                // server console shows and saves.
                Properties props = new Properties();
                props.putAll(PropertyManager.getPropertySet("server", "dao.properties"));

                String dsType = props.getProperty("eas.ds_type");

                String pw = props.getProperty("eas.password");

                try {
                    // If decryption throws, the password is passed on exactly as read from the
                    // properties.
                    pw = new Encryption().decrypt(pw);
                    props.setProperty("eas.password", pw);
                } catch (Exception e) { }

                // Only "jdbc" is accepted; any other or missing value throws here, and the catch
                // below rewraps it.
                if ("jdbc".equals(dsType)) {
                    factory = JdbcRegistryDAOFactory.createFactory(props);
                } else {
                    throw new DataAccessException("Bad ds_type value.");
                }

            } catch (Exception e) {
                // Wrapping keeps the inner message, so getMessage on the result still returns, for
                // example, "Bad ds_type value.".
                throw new DataAccessException(e);
            }
        }

        return factory;
    }

    public abstract void stopFactory();

    public abstract UserDAO createUserDAO();

    public abstract ServerDAO createServerDAO();

    public abstract VersionDAO createVersionDAO();

    public abstract ReplicationDAO createReplicationDAO();

    public abstract ServerLogDAO createServerLogDAO();

    public abstract WorkStatusDAO createWorkStatusDAO();

}
