// Stand-in for the SQLite Android bindings (org.sqlite.database), which are not served and whose native
// library is Android-only: every call is handed on to the platform's android.database.sqlite.
package org.sqlite.database;

public class SQLException extends RuntimeException {
    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
