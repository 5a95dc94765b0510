/*
 * Keeps progress rows in a table whose name the caller supplies, so each instance works on its own
 * table inside the shared database, and the constructor creates that table when needed. Rows are
 * matched by url and carry bookName, currentPos, status and chapterID, which are returned as
 * BookInfo objects. saveProgress inserts or updates a row, setCurrentUrl makes one row the only
 * one with status 0, loadFirstPending finds that row, and loadPosition reads one currentPos. As in
 * the other stores, every method holds the helper's shared lock while it opens, uses and closes
 * the database.
 */
package com.galrimex.ear.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galrimex.ear.model.BookInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class ProgressTable {
	private DatabaseHelper helper = null;
	/**
	 * The name is pasted into each SQL string inside single quotes, because a table name cannot be
	 * bound as a ? parameter.
	 */
	private String tableName = "";
	private ReentrantLock lock;

	public ProgressTable(Context context, String tableName) {
		this.tableName = tableName;
		helper = DatabaseHelper.getInstance(context);
		lock = helper.getLock();
		// rowId gives each row its own key, but url, the column every method matches on, has no
		// unique constraint.
		String createSql = "CREATE TABLE IF NOT EXISTS '" + this.tableName
				+ "'(rowId INTEGER primary key autoincrement,"
				+ "bookName varchar(200),url varchar(1024),currentPos INTEGER,"
				+ "status INTEGER,chapterID INTEGER)";
		lock.lock();
		SQLiteDatabase writeableDB = helper.getWritableDatabase();
		if (writeableDB == null) {
			lock.unlock();
			return;
		}
		// A failed CREATE is only logged; the constructor still closes the database and releases
		// the lock.
		try {
			writeableDB.execSQL(createSql);
		} catch (SQLException sqle) {
			Log.d("sqlite", sqle.toString());
			sqle.printStackTrace();
		}
		if (writeableDB.isOpen()) {
			writeableDB.close();
		}
		lock.unlock();
	}

	/**
	 * Returns the first row with status 0, or null; there is no ORDER BY, so if several rows
	 * qualify, SQLite decides which comes first.
	 */
	public final BookInfo loadFirstPending() {
		BookInfo info = null;
		String querySql = "SELECT bookName, url, currentPos, "
				+ "status, chapterID FROM '" + tableName + "' WHERE status=?";
		String[] querySelectionArgs = new String[] { "0" };

		lock.lock();
		SQLiteDatabase readableDB = helper.getReadableDatabase();
		Cursor cursor = readableDB.rawQuery(querySql, querySelectionArgs);

		if (cursor.moveToFirst()) {
			String bookName = cursor.getString(0);
			String urlPath = cursor.getString(1);
			int currentPos = cursor.getInt(2);
			int status = cursor.getInt(3);
			int chapterID = cursor.getInt(4);
			info = new BookInfo(bookName, urlPath, currentPos, status, chapterID);
		}
		cursor.close();
		readableDB.close();
		lock.unlock();
		return info;
	}

	public final void saveProgress(String bookName, String urlPath, int currentPos,
			int status, int chapterID) {
		String querySql = "SELECT bookName, url, currentPos, "
				+ "status, chapterID FROM '" + tableName + "' WHERE url =?";
		String[] querySelectionArgs = new String[] { urlPath };

		lock.lock();
		SQLiteDatabase writableDB = helper.getWritableDatabase();
		SQLiteDatabase readableDB = helper.getReadableDatabase();
		Cursor cursor = null;
		// A failing query leaves cursor null, which the check below turns into a return with no
		// write.
		try {
		 cursor = readableDB.rawQuery(querySql, querySelectionArgs);
		} catch (SQLException sqle) {
			Log.d("sqlite111", sqle.toString());
			sqle.printStackTrace();
		}
		if ((writableDB == null) || (readableDB == null) || (cursor == null)) {
			lock.unlock();
			return;
		}

		// The update keeps url as the key and rewrites the other four fields; saving the same url
		// twice changes one row instead of adding a second.
		if (cursor.moveToFirst()) {
			String sql = "UPDATE '" + tableName + "' SET bookName=?, currentPos=?, "
					+ "status = ?, chapterID = ? WHERE url=?";
			Object[] initialArgs = new Object[] {
					bookName,
					currentPos,
					status,
					chapterID,
					urlPath
					};
			writableDB.execSQL(sql, initialArgs);
		} else {
			String sql = "INSERT INTO '" + tableName + "'(bookName, url, currentPos, status, chapterID)"
					+ "VALUES (?, ?, ?, ?, ?)";
			Object[] initialArgs = new Object[] {
					bookName,
					urlPath,
					currentPos,
					status,
					chapterID
					};
			writableDB.execSQL(sql, initialArgs);
		}

		cursor.close();
		if (readableDB.isOpen()){
			readableDB.close();
		}
		if (writableDB.isOpen()) {
			writableDB.close();
		}
		lock.unlock();
	}

	public final boolean containsUrl(String url) {
		String querySql = "SELECT * FROM '" + tableName + "' WHERE url =?";
		String[] querySelectionArgs = new String[] { url };
		boolean isFound = false;

		lock.lock();
		SQLiteDatabase readableDB = helper.getReadableDatabase();
		Cursor cursor = readableDB.rawQuery(querySql, querySelectionArgs);

		if (cursor.moveToFirst()) {
			isFound = true;
		}
		cursor.close();
		readableDB.close();
		lock.unlock();
		return isFound;
	}

	public final ArrayList loadAll() {
		String[] selectionArgs = null;
		ArrayList resultList = new ArrayList();
		// Sorting by chapterID returns the rows in ascending chapter order.
		String querySql = "SELECT  bookName, " + "url, currentPos, status, chapterID FROM '"
				+ tableName + "' order by chapterID";

		lock.lock();
		SQLiteDatabase readableDB = helper.getReadableDatabase();
		Cursor cursor = readableDB.rawQuery(querySql, selectionArgs);
		cursor.moveToFirst();
		// The loop ends when the position reaches getCount(), one step past the last row.
		while (cursor.getPosition() != cursor.getCount()) {
			String bookName = cursor.getString(0);
			String urlPath = cursor.getString(1);
			int currentPos = cursor.getInt(2);
			int status = cursor.getInt(3);
			int chapterID = cursor.getInt(4);
			BookInfo info = new BookInfo(bookName, urlPath,
					currentPos, status, chapterID);
			resultList.add(info);
			cursor.moveToNext();
		}

		cursor.close();
		readableDB.close();
		lock.unlock();
		return resultList;
	}

	// Marks the given url with status 0 and every other row with status 1.
	public final void setCurrentUrl(String url) {
		// containsUrl takes and releases the lock itself; an unknown url returns before any status
		// changes.
		if (!containsUrl(url)) {
			return;
		}
		String updateSql = "UPDATE '" + tableName + "' SET status=? WHERE url=?";
		Object[] argsNow = new Object[] { 0, url};
		String updateOtherSql = "UPDATE '" + tableName + "' SET status=? WHERE url<>?";
		Object[] argsOthers = new Object[] { 1, url};

		lock.lock();
		SQLiteDatabase writeableDB = helper.getWritableDatabase();
		writeableDB.execSQL(updateSql, argsNow);
		// Run after the first update: with urls a, b and c, setCurrentUrl("b") leaves a=1, b=0 and
		// c=1.
		writeableDB.execSQL(updateOtherSql, argsOthers);
		writeableDB.close();
		lock.unlock();
	}

	/**
	 * Returns 0 both for a stored position of 0 and for a url with no row, so callers cannot tell
	 * these apart.
	 */
	public final int loadPosition(String url) {
		String querySql = "SELECT  currentPos" + " FROM '" + tableName + "' WHERE url=?";
		String[] selectionArgs = new String[] { url };
		int currentPos = 0;

		lock.lock();
		SQLiteDatabase readableDB = helper.getReadableDatabase();
		Cursor cursor = readableDB.rawQuery(querySql, selectionArgs);

		if (cursor.moveToFirst()) {
			currentPos = cursor.getInt(0);
		}

		cursor.close();
		readableDB.close();
		lock.unlock();
		return currentPos;
	}
}
