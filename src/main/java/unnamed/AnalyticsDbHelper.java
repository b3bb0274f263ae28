/*
 * Creates and opens the SQLite database that holds analytics reports queued for upload, with a
 * single table of an auto-increment id, a module name and the report content as text.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The analytics database: one table of stored reports waiting for upload.
 */
public final class AnalyticsDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    static final String COLUMN_ID = "_id";
    static final String COLUMN_MODULE = AnalyticsConstants.MODULE_KEY;
    static final String COLUMN_CONTENT = "content";

    public AnalyticsDbHelper(Context context) {
        super(context, AnalyticsConstants.DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses one, so rows can be read back in the
        // order they were stored.
        db.execSQL("CREATE TABLE " + AnalyticsConstants.TABLE_REPORT_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_MODULE + " TEXT, "
                + COLUMN_CONTENT + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
