/*
 * Saves, loads and deletes ReportEntity rows in one table through AnalyticsTracker.getDatabase, so
 * that database must be open before any call. The single shared instance has no state of its own.
 * Reads come back in id order, saves write the new row id onto the entity, and deletes match on
 * that id, so only entities that were saved or read can be deleted.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports in the analytics database opened by AnalyticsTracker.init, oldest first.
 */
public final class ReportStore {

    private static final ReportStore INSTANCE = new ReportStore();

    private ReportStore() {
    }

    public static ReportStore getInstance() {
        return INSTANCE;
    }

    public List<ReportEntity> getReports(int max) {
        // The int is passed as SQLite's LIMIT text; for example, 50 returns at most the 50 rows
        // with the lowest ids.
        return query(String.valueOf(max));
    }

    public List<ReportEntity> getAllReports() {
        // A null limit adds no LIMIT clause, so every row is returned.
        return query(null);
    }

    public void saveReport(ReportEntity entity) {
        ContentValues values = new ContentValues();
        values.put(AnalyticsDbHelper.COLUMN_MODULE, entity.getModule());
        values.put(AnalyticsDbHelper.COLUMN_CONTENT, entity.toJson());
        // insert returns -1 on failure, so a failed save leaves id at -1 and throws nothing.
        entity.id = AnalyticsTracker.getDatabase().insert(AnalyticsConstants.TABLE_REPORT_NAME, null, values);
    }

    public void saveReports(List<ReportEntity> reports) {
        SQLiteDatabase db = AnalyticsTracker.getDatabase();
        // One transaction wraps every insert; if any insert throws, endTransaction runs without
        // setTransactionSuccessful and all of them roll back.
        db.beginTransaction();
        try {
            for (ReportEntity entity : reports) {
                saveReport(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Removes stored reports, e.g. once they have been uploaded. */
    public void deleteReports(List<ReportEntity> reports) {
        SQLiteDatabase db = AnalyticsTracker.getDatabase();
        // Uses the same all-or-nothing transaction as saveReports.
        db.beginTransaction();
        try {
            for (ReportEntity entity : reports) {
                db.delete(AnalyticsConstants.TABLE_REPORT_NAME, AnalyticsDbHelper.COLUMN_ID + " = ?",
                        new String[]{String.valueOf(entity.id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<ReportEntity> query(String limit) {
        List<ReportEntity> reports = new ArrayList<>();
        Cursor cursor = AnalyticsTracker.getDatabase().query(AnalyticsConstants.TABLE_REPORT_NAME, null,
                null, null, null, null, AnalyticsDbHelper.COLUMN_ID, limit);
        try {
            while (cursor.moveToNext()) {
                ReportEntity entity = new ReportEntity();
                entity.id = cursor.getLong(cursor.getColumnIndexOrThrow(AnalyticsDbHelper.COLUMN_ID));
                entity.setModule(cursor.getString(cursor.getColumnIndexOrThrow(AnalyticsDbHelper.COLUMN_MODULE)));
                entity.setContent(cursor.getString(cursor.getColumnIndexOrThrow(AnalyticsDbHelper.COLUMN_CONTENT)));
                reports.add(entity);
            }
        } finally {
            // Closed in finally, so the cursor is also released when getColumnIndexOrThrow throws
            // for a missing column.
            cursor.close();
        }
        return reports;
    }
}
