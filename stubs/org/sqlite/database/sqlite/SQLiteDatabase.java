// Stand-in for the SQLite Android bindings (org.sqlite.database), which are not served and whose native
// library is Android-only: every call is handed on to the platform's android.database.sqlite.
package org.sqlite.database.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import org.sqlite.database.SQLException;

public final class SQLiteDatabase {
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;

    private final android.database.sqlite.SQLiteDatabase mDatabase;
    /** The signal of the query in flight, which interrupt() cancels. */
    private volatile CancellationSignal mQueryInFlight;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        mDatabase = database;
    }

    public static SQLiteDatabase openDatabase(String path, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return rawQuery(sql, selectionArgs, null);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        CancellationSignal signal = cancellationSignal != null ? cancellationSignal : new CancellationSignal();
        mQueryInFlight = signal;
        try {
            // Unlike the bindings' rawQuery, whose cursor defers the query until first read, this
            // stub runs it before returning.
            Cursor cursor = mDatabase.rawQuery(sql, selectionArgs, signal);
            cursor.getCount(); // Runs the query now, while interrupt() can reach it.
            return cursor;
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        } finally {
            mQueryInFlight = null;
        }
    }

    public void interrupt() {
        CancellationSignal signal = mQueryInFlight;
        if (signal != null) {
            signal.cancel();
        }
    }
}
