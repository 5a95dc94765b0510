/*
 * Reads and writes the account kept in UserAccountTable through an Entry object, under the
 * database lock shared by all stores. Entry's fields are matched by position to the table's first
 * thirteen columns, UserName through Completed, so title goes to UserName, artist to Identity, and
 * so on. Reserved1 and Reserved2 are never read or written here. loadAccount returns the first row
 * or null, and saveAccount updates that row or inserts it.
 */
package com.galrimex.ear.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galrimex.ear.model.Entry;

import java.util.concurrent.locks.ReentrantLock;

public class UserAccountStore {
	private static final String TAG = UserAccountStore.class.getSimpleName();
	private DatabaseHelper helper = null;
	private ReentrantLock lock;

	public UserAccountStore(Context context) {
		helper = DatabaseHelper.getInstance(context);
		lock = helper.getLock();
	}

	public final Entry loadAccount() {
		Entry entry = null;
		lock.lock();
		SQLiteDatabase readableDB = helper.getReadableDatabase();
		String sql = "select * from UserAccountTable";
		Cursor cursor = readableDB.rawQuery(sql, null);
		// If the handle or cursor is null, the method releases the lock and returns null.
		if ((readableDB == null) || (cursor == null)) {
			lock.unlock();
			return null;
		}
		if (cursor.moveToFirst()) {
			// SELECT * returns columns in declared order, so index 0 is UserName and index 12 is
			// Completed.
			String title = cursor.getString(0);
			String artist = cursor.getString(1);
			String album = cursor.getString(2);
			String genre = cursor.getString(3);
			int duration = cursor.getInt(4);
			String url = cursor.getString(5);
			String coverUrl = cursor.getString(6);
			String filePath = cursor.getString(7);
			String lyricsUrl = cursor.getString(8);
			String mimeType = cursor.getString(9);
			String checksum = cursor.getString(10);
			String sourceName = cursor.getString(11);
			int status = cursor.getInt(12);
			entry = new Entry(title, artist, album, genre, duration, url,
					coverUrl, lyricsUrl, filePath, mimeType, checksum,
					sourceName, status);
		}
		cursor.close();
		readableDB.close();
		lock.unlock();
		return entry;
	}

	// The table holds a single account row: update it if present, else insert it.
	public final void saveAccount(Entry entry) {
		String queryString = "select * from UserAccountTable";
		lock.lock();
		SQLiteDatabase writableDB = helper.getWritableDatabase();
		SQLiteDatabase readableDB = helper.getReadableDatabase();
		Cursor cursor = readableDB.rawQuery(queryString, null);

		if ((writableDB == null) || (readableDB == null) || (cursor == null)) {
			lock.unlock();
			return;
		}

		// One argument array serves both statements, because the update's SET list and the
		// insert's column list name the same thirteen columns in the same order; changing either
		// list alone would shift values into the wrong columns.
		Object[] args = new Object[] {
				entry.getTitle(),
				entry.getArtist(),
				entry.getAlbum(),
				entry.getGenre(),
				entry.getDuration(),
				entry.getUrl(),
				entry.getCoverUrl(),
				entry.getFilePath(),
				entry.getLyricsUrl(),
				entry.getMimeType(),
				entry.getChecksum(),
				entry.getSourceName(),
				entry.getStatus()
		};
		String sqlStatment = null;
		if (cursor.moveToFirst()) {
			// With no WHERE clause, the update changes every row in the table.
			sqlStatment = "update UserAccountTable set UserName=?, Identity =?, "
					+ "UID=?,VeriCode=?, Sex=?, Nickname=?, Phone=?, Favorites=?,"
					+ " PassWord=?, Birth=?, City=?, QQ=?, Completed=?";
		} else {
			sqlStatment = "insert into UserAccountTable(UserName,Identity,UID,"
					+ "VeriCode,Sex,Nickname,Phone,Favorites,PassWord,Birth,City,"
					+ "QQ,Completed)"
					+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		}

		// The log shows only the statement text, not the bound values.
		Log.d(TAG, "sqlStatment=" + sqlStatment);
		writableDB.execSQL(sqlStatment, args);
		cursor.close();
		if (readableDB.isOpen()){
			readableDB.close();
		}
		if (writableDB.isOpen()) {
			writableDB.close();
		}
		lock.unlock();
	}
}
