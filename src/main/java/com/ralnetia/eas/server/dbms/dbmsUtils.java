package com.ralnetia.eas.server.dbms;

// This class will hold a lot of "global" definitions.  Basically it's 
// all fixed strings that are used all over the place in this package
public class dbmsUtils
{
    /**
     * Static fields initialize in textual order, so EAS_HOME must stay above every field built
     * from it. If the property is unset, pathToQuotedPath gets null and class initialization
     * fails.
     */
    public static final String EAS_HOME           =
        System.getProperty("EAS_HOME");
    public static final String FILE_SEPARATOR     = 
        System.getProperty("file.separator");
    public static final String JDK_VERSION  =
    	System.getProperty("java.version");
    public static final String QUOTED_EAS_HOME    = 
            pathToQuotedPath(EAS_HOME);
    /**
     * DB62_HOME is EAS_HOME/eas/dbms, used by the 62 URL; DB_HOME is EAS_HOME/eas/server/dbms,
     * used by the other URLs and the export file.
     */
    public static final String DB62_HOME          = EAS_HOME + 
        FILE_SEPARATOR + "eas" + FILE_SEPARATOR + "dbms";
    public static final String DB_HOME            = EAS_HOME + 
        FILE_SEPARATOR + "eas" + FILE_SEPARATOR + "server" + FILE_SEPARATOR + "dbms";
    public static final String JDBC_DRIVER        =
        "com.pointbase.jdbc.jdbcUniversalDriver";
    public static final String JDBC_URL           =
        "jdbc:pointbase:embedded:eas";
    public static final String JDBC_URL_OPTIONS   = 
        ",database.home=" + DB_HOME +
        ",crypto.DatabaseAlgorithm=tea" +
        ",crypto.databaseKey=DATABASE_KEY_PLACEHOLDER" +
        ",cache.size=2063" +
        ",database.pagesize=4096" +
        ",sort.size=1024" +
        ",transaction.isolationlevel=TRANSACTION_READ_COMMITTED";
    public static final String JDBC_URL62_OPTIONS = 
        ",database.home=" + DB62_HOME +
        ",crypto.DatabaseAlgorithm=tea" +
        ",crypto.databaseKey=DATABASE_KEY_PLACEHOLDER" +
        ",cache.size=2063" +
        ",database.pagesize=4096" +
        ",sort.size=1024" +
        ",transaction.isolationlevel=TRANSACTION_READ_COMMITTED";
    public static final String JDBC_URL_BASIC     =
        JDBC_URL + JDBC_URL_OPTIONS;
    public static final String JDBC_URL62_BASIC     =
    	JDBC_URL + JDBC_URL62_OPTIONS;
    /**
     * ",new" goes between the base URL and the options, giving
     * "jdbc:pointbase:embedded:eas,new,database.home=...".
     */
    public static final String JDBC_URL_NEW_DB    =
        JDBC_URL + ",new" + JDBC_URL_OPTIONS;
    public static final String JDBC_USER          =
        "eas";
    public static final String JDBC_PWD           =
        "JDBC_PASSWORD_PLACEHOLDER";
    public static final String MYSQL_ROOT_PWD     = "MYSQL_ROOT_PASSWORD_PLACEHOLDER";
    public static final String MYSQL_ADMIN_URL    = "jdbc:mysql://localhost:3306/mysql";
    public static final String JDBC_TEST_CONNECTION = "select * from users";
    public static final String JDBC_EXPORT_FILE = DB_HOME +
        FILE_SEPARATOR + "export.xml";

    // Convert an en.US path into its quoted equivalent
    // (e.g. \path\to\dir --> \\path\\to\\dir)
    public static String pathToQuotedPath(String path)
    {
        int p = 0;
        char[] pathChars    = path.toCharArray();
        // Twice the input length covers the worst case where every character is a backslash.
        char[] quotedChars  = new char[pathChars.length*2];

        for (int i=0; i<pathChars.length; i++)
        {
            // Double up any backslashes
            if (pathChars[i] == '\\')
            {
                quotedChars[p++] = '\\';
            }
            quotedChars[p++] = pathChars[i];
        }
        // Only the first p characters are filled, for example "\a\b" (4 chars) becomes "\\a\\b" (6
        // chars).
        return new String(quotedChars, 0, p);
    }

    // Convert the fully qualified name of a class (e.g. 
    // com.arbor.aps.foo.Foo) to a path (e.g. com/arbor/aps/foo/Foo.class)
    public static String classToFile(String name)
    {
        return name.replace('.', '/').concat(".class");
    }

    // Convert a class file path (e.g. com/arbor/aps/foo/Foo.class) 
    // to the fully qualified name of the class (e.g. com.arbor.aps.foo.Foo)
    public static String fileToClass(String name)
    {
        char[] nameChars = name.toCharArray();

        // The six characters are ".class" and are dropped, so the scan starts just before them.
        // Names shorter than six characters throw. For example, "a/B.class" becomes "a.B".
        for (int i=nameChars.length-6; i>=0; i--)
        {
            if (nameChars[i] == '/')
            {
                nameChars[i] = '.';
            }
        }
        return new String(nameChars, 0, nameChars.length-6);
    }
}
