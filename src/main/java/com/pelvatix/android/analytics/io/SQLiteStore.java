/*
 * Stores analytics data in a local SQLite file with two tables: sessions, holding one XML text per
 * session id, and events, one row per event with an autoincrement id. save routes ordinary events
 * to events and raw ones to sessions; peek and peekSessions read rows back as Event objects, and
 * delete removes them after a send. count caches the events row count after one COUNT query and
 * keeps it current on inserts and list deletes, and handleLimit empties events when that count
 * passes MAX_EVENTS_IN_DB. Each method fetches the database from the helper before use.
 */
package com.pelvatix.android.analytics.io;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvatix.android.analytics.AnalyticsReceiver;
import com.pelvatix.android.analytics.Event;
import com.pelvatix.android.analytics.Helper.L;

import java.util.ArrayList;

public class SQLiteStore {

    /**
     * Raising this number makes onUpgrade drop and recreate both tables, losing stored rows.
     */
    private static final int DATABASE_VERSION = 7;

    private static final String DATABASE_NAME = "vzAnalyticsc.db";

    private static final String[] TABLES = {"sessions", "events"};

    /**
     * Row t lists the column definitions of TABLES[t]; the order of the events columns fixes the
     * cursor indexes used in peek, id at 0 through lon at 9.
     */
    private static final String[][] TABLE_COLUMNS = {

            {
                    "sesId VARCHAR(80)",
                    "xml TEXT"
            },

            {
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
                    "sesId VARCHAR(80)",
                    "datetime long",
                    "category VARCHAR(40)",
                    "action VARCHAR(40)",
                    "label VARCHAR(40)",
                    "labelvalue VARCHAR(40)",
                    "lat varchar(40)",
                    "msg TEXT",
                    "lon varchar(40)"
            }

    };

    private SQLiteDatabase db;

    private DatabaseHelper dbHelper;

    /**
     * False until count has run its query, and set false again after a purge so the next count
     * queries afresh.
     */
    private Boolean dbStartEventCountSet = false;

    /**
     * Cached events row count: set by count, raised by each insert and lowered by each list delete
     * of an event row.
     */
    private int dbPendingEventCount = 0;

    private Context mContext = null;

    public SQLiteStore(Context context) {
        mContext = context;
        dbHelper = new DatabaseHelper(mContext);
    }

    /**
     * Opens the database once and saves each event without reopening it; each save still checks
     * the limit first.
     */
    public void save(ArrayList<Event> events) {

        db = dbHelper.getWritableDatabase();

        for (int i = 0; i < events.size(); i++) {

            save(events.get(i), false);

        }
    }

    public void save(Event event) {
        save(event, true);
    }

    private void save(Event event, Boolean getDB) {

        // The check runs before the insert, so the table can reach one row past MAX_EVENTS_IN_DB
        // before the next save purges it.
        handleLimit();

        if (getDB) {
            db = dbHelper.getWritableDatabase();
        }


        ContentValues values = new ContentValues();

        if (!event.mRawMessage) {

            values.put("datetime", event.mTimeStamp);
            // action is written twice; the later put with mAction replaces the type string, while
            // category keeps it.
            values.put("action", event.mType.toString());
            values.put("sesId", event.mSessionId);
            values.put("category", event.mType.toString());
            values.put("label", event.mLabel);
            values.put("labelvalue", event.mValue);
            values.put("action", event.mAction);

            if (event.mMessage != null) {
                values.put("msg", event.mMessage);
            }

            if (event.mLatitude != null) {
                values.put("lat", event.mLatitude);
            }

            if (event.mLongitude != null) {
                values.put("lon", event.mLongitude);
            }


            db.insert(TABLES[1], null, values);

            dbPendingEventCount++;

        } else {
            // Raw events carry a whole session's XML in mMessage and go to the sessions table,
            // which the cached count does not track.
            saveSession(event);
        }

    }

    public void saveSession(Event event) {

        db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("sesId", event.mSessionId);
        values.put("xml", event.mMessage);

        db.insert("sessions", null, values);

    }

    /*
     * make sure we are not exceeding limits
     */
    public void handleLimit() {

        int count = count();

        try {
            if (count > AnalyticsReceiver.MAX_EVENTS_IN_DB) {

                db = dbHelper.getWritableDatabase();

                // Deletes every event row but leaves the sessions table untouched.
                db.execSQL("delete from EVENTS");

                L.e("Purged analytics db as log is full");

                // The cached count still holds the old total; resetting the flag makes the next
                // count call query the emptied table.
                dbStartEventCountSet = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int count() {

        int count = 0;

        if (!dbStartEventCountSet) {

            db = dbHelper.getReadableDatabase();

            Cursor cdata = db.rawQuery("SELECT COUNT(*) FROM EVENTS", null);

            try {

                // COUNT(*) yields a single row, so the loop reads one value.
                while (cdata.moveToNext()) {
                    count = cdata.getInt(0);
                }

            } catch (Exception e) {
                L.e("Error checking db limit.", e);
            } finally {
                if (cdata != null) cdata.close();
            }

            dbStartEventCountSet = true;

            dbPendingEventCount = count;

        }

        return dbPendingEventCount;

    }


    /**
     * Returns every session row marked raw, with the session id from column 0 and the XML from
     * column 1.
     */
    public ArrayList<Event> peekSessions() {

        ArrayList<Event> tmpList = new ArrayList<Event>(50);

        db = dbHelper.getReadableDatabase();

        String query = "SELECT * from SESSIONS";

        Cursor cdata = db.rawQuery(query, null);

        try {

            while (cdata.moveToNext()) {
                Event evt = new Event();
                evt.mRawMessage = true;
                evt.mSessionId = cdata.getString(0);
                evt.mMessage = cdata.getString(1);
                tmpList.add(evt);
            }

        } catch (Exception e) {
            L.e("Error peeking at session db.", e);
        } finally {
            if (cdata != null) cdata.close();
        }

        return tmpList;
    }

    /**
     * Reads events in id order, at most count rows, and stops at the first row whose session id
     * differs from the first row's; rows with sessions A, A, B, A give two events of A.
     */
    public ArrayList<Event> peek(int count) {

        ArrayList<Event> tmpList = new ArrayList<Event>(50);

        db = dbHelper.getReadableDatabase();


        Cursor cdata = db.query(TABLES[1], null, null, null, null, null, "id", Integer.toString(count));

        // -1 marks that no row has been read yet.
        String sessionId = "-1";

        try {

            while (cdata.moveToNext()) {

                if (sessionId.equals("-1")) {
                    sessionId = cdata.getString(1);
                } else {
                    if (!sessionId.equals(cdata.getString(1))) {
                        break;
                    }
                }

                // Indexes follow TABLE_COLUMNS: 3 is category, 5 label, 4 action.
                Event evt = new Event(cdata.getString(3), cdata.getString(5), cdata.getString(4));

                evt.mTimeStamp = cdata.getLong(2);
                evt.mRawMessage = false;
                evt.mSessionId = sessionId;
                evt.mLongitude = cdata.getString(9);
                evt.mLatitude = cdata.getString(7);
                evt.mValue = cdata.getString(6);
                evt.mMessage = cdata.getString(8);
                evt.mId = cdata.getInt(0);

                tmpList.add(evt);
            }

        } catch (Exception e) {
            // An error while reading keeps the events read so far, so a partial list is returned.
            L.e("Error peeking at db logs.", e);
        } finally {
            if (cdata != null) cdata.close();
        }

        return tmpList;

    }

    /**
     * Event rows go by id and lower the cached count; session rows go by session id, removing
     * every sessions row sharing that id.
     */
    public void delete(ArrayList<Event> events) {

        L.d("deleting events after server log.");

        db = dbHelper.getWritableDatabase();

        for (int i = 0; i < events.size(); i++) {
            Event evt = events.get(i);
            if (!evt.mRawMessage) {
                db.delete(TABLES[1], "id=" + events.get(i).mId, null);
                dbPendingEventCount--;
            } else {
                db.delete("SESSIONS", "sesId=?", new String[]{String.valueOf(events.get(i).mSessionId)});
            }
        }
    }

    public void delete(Event event) {

        L.d("deleting events after server log.");

        db = dbHelper.getWritableDatabase();

        // Unlike the list form, this leaves the cached count unchanged.
        db.delete(TABLES[1], "id=" + event.mId, null);

    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.getWritableDatabase().close();
        }

    }


    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Builds one statement per table from TABLE_COLUMNS, such as create table sessions (sesId
         * VARCHAR(80),xml TEXT), and clears the builder before the next table.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sbCreateDB = new StringBuilder();

            for (int t = 0; t < TABLES.length; t++) {

                for (int c = 0; c < TABLE_COLUMNS[t].length; c++) {

                    if (c == 0) {
                        sbCreateDB.append("create table " + TABLES[t] + " (");
                    }

                    sbCreateDB.append(TABLE_COLUMNS[t][c]);

                    if (c == TABLE_COLUMNS[t].length - 1) {
                        sbCreateDB.append(")");
                    } else {
                        sbCreateDB.append(",");
                    }
                }

                L.i(sbCreateDB.toString());

                db.execSQL(sbCreateDB.toString());

                sbCreateDB.setLength(0);
            }


        }

        /**
         * A version change discards all stored data: both tables are dropped and rebuilt by
         * onCreate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // delete all tables
            for (int t = 0; t < TABLES.length; t++) {

                db.execSQL("DROP TABLE IF EXISTS " + TABLES[t]);

                L.d("Dropped " + TABLES[t]);
            }

            onCreate(db);
        }

    }
}
