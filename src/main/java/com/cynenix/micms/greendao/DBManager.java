/*
 * Stores abnormal ECG pieces in one SQLite table behind a single process-wide DBManager from
 * getInstance. insert writes a piece and gives it its new row id, loadAllPieces reads one user's
 * pieces on one device back, and clearAbNormalECGPiece deletes that same set.
 */
package com.cynenix.micms.greendao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The saved abnormal ECG pieces, in the database "micms_ecg.db".
 */
public class DBManager {

    private static final String TABLE = "AB_NORMAL_ECGPIECE";
    private static DBManager instance;
    private final SQLiteOpenHelper helper;

    private DBManager(Context context) {
        // The helper keeps the application context, so the singleton does not hold on to the
        // caller's activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "micms_ecg.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The column order here is what loadAllPieces relies on when it reads columns by
                // index.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, DEVICE_ADDRESS TEXT,"
                        + " USER_FLAG TEXT, ABNORMAL_CODE INTEGER, DATA_SRC TEXT, TIME INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so two threads calling first at once cannot create two instances.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    public void insert(AbNormalECGPiece piece) {
        ContentValues v = new ContentValues();
        v.put("DEVICE_ADDRESS", piece.getDeviceAddress());
        v.put("USER_FLAG", piece.getUserFlag());
        v.put("ABNORMAL_CODE", piece.getAbnormalCode());
        v.put("DATA_SRC", piece.getMDataSrc());
        // Time is stored as epoch milliseconds; a piece without a time is stamped with the current
        // time.
        v.put("TIME", piece.getTime() != null ? piece.getTime().getTime() : System.currentTimeMillis());
        // SQLite's insert returns the new row id, or -1 when the insert fails, and that value
        // becomes the piece's id.
        piece.setId(helper.getWritableDatabase().insert(TABLE, null, v));
    }

    /** The pieces of one user on one device, oldest first. */
    public List<AbNormalECGPiece> loadAllPieces(String userFlag, String deviceAddress) {
        List<AbNormalECGPiece> out = new ArrayList<>();
        // A null column list selects every column in table order, so indices 0 to 5 map to _id
        // through TIME.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, "USER_FLAG = ? AND DEVICE_ADDRESS = ?",
                new String[]{String.valueOf(userFlag), String.valueOf(deviceAddress)}, null, null, "TIME ASC")) {
            while (c.moveToNext()) {
                out.add(new AbNormalECGPiece(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3), c.getString(4),
                        new Date(c.getLong(5))));
            }
        }
        return out;
    }

    public void clearAbNormalECGPiece(String userFlag, String deviceAddress) {
        helper.getWritableDatabase().delete(TABLE, "USER_FLAG = ? AND DEVICE_ADDRESS = ?",
                new String[]{String.valueOf(userFlag), String.valueOf(deviceAddress)});
    }
}
