package com.lanravo.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists, kept in SQLite: a table of playlist names, which the schema starts with one
 * default playlist, and a table of their tracks by position.
 */
public class DatabaseImpl extends SQLiteOpenHelper {

	public static final String DEFAULT_PLAYLIST = "My Playlist";

	private static final String DATABASE_NAME = "playlists.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseImpl(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE playlist (name TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE track (playlist TEXT NOT NULL, position INTEGER NOT NULL,"
				+ " name TEXT, url TEXT, duration TEXT, PRIMARY KEY (playlist, position))");
		db.execSQL("INSERT INTO playlist (name) VALUES (?)", new Object[] { DEFAULT_PLAYLIST });
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Names of all playlists, in the order they were created.
	 */
	public ArrayList<String> getAvailablePlaylists() {
		ArrayList<String> names = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM playlist ORDER BY rowid", null);
		try {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return names;
	}

	/**
	 * The playlist saved under the name, with its tracks in order; empty when none are saved.
	 */
	public Playlist loadPlaylist(String name) {
		Playlist playlist = new Playlist();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT name, url, duration FROM track WHERE playlist = ? ORDER BY position",
				new String[] { name });
		try {
			while (cursor.moveToNext()) {
				Track track = new Track();
				track.setName(cursor.getString(0));
				track.setUrl(cursor.getString(1));
				track.setDuration(cursor.getString(2));
				playlist.addTrack(track, new Album());
			}
		} finally {
			cursor.close();
		}
		return playlist;
	}

	/**
	 * Replaces the tracks saved under the name with the playlist's, and lists the name if it is new.
	 */
	public void savePlaylist(Playlist playlist, String name) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues playlistRow = new ContentValues();
			playlistRow.put("name", name);
			db.insertWithOnConflict("playlist", null, playlistRow, SQLiteDatabase.CONFLICT_IGNORE);
			db.delete("track", "playlist = ?", new String[] { name });
			List<PlaylistItem> items = playlist.getItems();
			for (int position = 0; position < items.size(); position++) {
				PlaylistItem item = items.get(position);
				ContentValues row = new ContentValues();
				row.put("playlist", name);
				row.put("position", position);
				row.put("name", item.getName());
				row.put("url", item.getURI());
				row.put("duration", item.getVideoDuration());
				db.insert("track", null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
