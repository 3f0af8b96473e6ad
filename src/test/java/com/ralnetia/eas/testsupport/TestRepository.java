package com.ralnetia.eas.testsupport;

import com.ralnetia.eas.server.dbms.InitMySQL;
import com.ralnetia.eas.utils.Encryption;
import com.ralnetia.eas.utils.PropertyManager;

import java.util.Properties;

/**
 * Makes the repository ready the way InitDB does (without its System.exit): the "mysql" variant
 * on the database of $EAS_HOME/eas/server/dao.properties. An existing repository is kept; a new
 * one gets the code's own tables and rows, among them the supervisor admin / "password".
 */
public final class TestRepository {

    /**
     * Set only after setUp returns, so a failed prepare is tried again on the next call.
     */
    private static boolean ready;

    private TestRepository() { }

    public static synchronized void prepare() throws Exception {
        if (ready)
            return;
        Properties dao = PropertyManager.getPropertySet("server", "dao.properties");
        Properties prop = new Properties();
        prop.putAll(dao);
        // dao.properties holds the password encrypted. Only the copy given to InitMySQL gets the
        // decrypted value; the loaded set is left unchanged.
        prop.setProperty("eas.password", new Encryption().decrypt(dao.getProperty("eas.password")));
        new InitMySQL(prop).setUp();
        ready = true;
    }
}
