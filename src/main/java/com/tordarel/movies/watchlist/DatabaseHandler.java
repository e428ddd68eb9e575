/*
 * The watchlist's SQLite database: one table of saved movies. Details adds to it, and
 * WatchListFragment lists it and deletes from it by name.
 */
package com.tordarel.movies.watchlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "watchlist.db";
    private static final String TABLE_MOVIES = "movies";

    /**
     * The id column is AUTOINCREMENT, giving each row a rising number, which getAllMovies sorts by
     * to return the movies in the order saved.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_URL = "url";
    private static final String KEY_RATING = "rating";
    private static final String KEY_YOUTUBEURL = "youtubeurl";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MOVIES + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_DESCRIPTION + " TEXT, " + KEY_URL + " TEXT, "
                + KEY_RATING + " TEXT, " + KEY_YOUTUBEURL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table and builds it anew, so raising DATABASE_VERSION erases every
        // saved movie.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MOVIES);
        onCreate(db);
    }

    /** Saves a movie at the end of the watchlist. */
    public void addMovie(WatchList movie) {
        // Nothing checks for an existing row of the same name, so saving a movie twice gives two
        // rows, which deleteMovie later removes together.
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, movie.getName());
        values.put(KEY_DESCRIPTION, movie.getDescription());
        values.put(KEY_URL, movie.get_url());
        values.put(KEY_RATING, movie.get_rating());
        values.put(KEY_YOUTUBEURL, movie.get_youtubeurl());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_MOVIES, null, values);
        // Each method opens the database and closes it before returning, rather than keeping it
        // open between calls.
        db.close();
    }

    /** Every saved movie, in the order saved. */
    public List<WatchList> getAllMovies() {
        List<WatchList> movies = new ArrayList<WatchList>();
        SQLiteDatabase db = getReadableDatabase();
        // The projection's column order is what the getInt and getString indices below read, so
        // reordering one means reordering the other.
        Cursor cursor = db.query(TABLE_MOVIES, new String[] { KEY_ID, KEY_NAME, KEY_DESCRIPTION, KEY_URL,
                KEY_RATING, KEY_YOUTUBEURL }, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            // WatchList receives the columns as id, name, description, url, rating and youtubeurl;
            // an empty table yields an empty list.
            movies.add(new WatchList(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        db.close();
        return movies;
    }

    /** Removes the saved movies of that name. */
    public void deleteMovie(String name) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches the name exactly; if no row has it, nothing is removed and no error is raised.
        db.delete(TABLE_MOVIES, KEY_NAME + " = ?", new String[] { name });
        db.close();
    }
}
