/* Stand-in for the native library of the SQLite Android bindings: empty, so that
   System.loadLibrary("sqliteX") loads; the org.sqlite.database stand-ins need no native code. */
