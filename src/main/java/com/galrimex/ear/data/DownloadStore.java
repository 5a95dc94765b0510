/*
 * Tracks downloads in the DLManDB table, one row per URL, and maps each row to a DownloadItem
 * whose constructor takes the ten columns in SELECT order. Every method holds the shared database
 * lock from DatabaseHelper while it opens the database and closes it again. updateSize,
 * updateStatus and removeByUrl first call containsUrl, which takes and releases the lock on its
 * own, and they do nothing for an unknown URL; saveItem instead inserts a row when the URL is
 * absent. Within this class only updateSize changes FlieSize after saveItem sets it to 0, and
 * nothing changes DlLen.
 */
package com.galrimex.ear.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrimex.ear.model.DownloadItem;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class DownloadStore {
	private DatabaseHelper helper = null;
	private ReentrantLock lock;

	public DownloadStore(Context context) {
		helper = DatabaseHelper.getInstance(context);
		lock = helper.getLock();
	}

	public final DownloadItem loadByUrl(String url) {
		String queryString = "SELECT URL,FlieSize,DlLen,DlStatus,file_name,dir,"
				+ "bookId,chapterUrl,imageURL,chapterId FROM DLManDB WHERE URL=?";
		String[] args = new String[] { url };

		lock.lock();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery(queryString, args);

		// Builds the item from the first matching row, or returns null when there is none. The
		// column indices follow the SELECT list above.
		DownloadItem item = null;
		if (c.moveToFirst()) {
			item = new DownloadItem(c.getString(0), c.getInt(1),
					c.getInt(2), c.getInt(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7),
					c.getString(8), c.getInt(9));
		}
		c.close();
		db.close();
		lock.unlock();
		return item;
	}

	public final ArrayList loadAll() {
		ArrayList list = new ArrayList();

		lock.lock();
		SQLiteDatabase db = helper.getReadableDatabase();
		String selectString = "SELECT URL,FlieSize,DlLen,DlStatus,file_name,dir,"
				+ "bookId,chapterUrl,imageURL,chapterId FROM DLManDB";
		Cursor cursor = db.rawQuery(selectString, null);

		cursor.moveToFirst();

		// The loop ends when the position reaches getCount(): with 2 rows the positions go 0, 1
		// and then 2.
		while (cursor.getPosition() != cursor.getCount()) {
			DownloadItem item = new DownloadItem(cursor.getString(0),
					cursor.getInt(1), cursor.getInt(2),
					cursor.getInt(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6),
					cursor.getString(7), cursor.getString(8),
					cursor.getInt(9));
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		lock.unlock();
		return list;
	}

	public final void updateSize(int fileSize, String url) {
		if (!containsUrl(url)) {
			return;
		}
		// execSQL binds Object arguments, so the int is boxed before binding.
		Object[] initialValues = new Object[] { Integer.valueOf(fileSize), url };

		lock.lock();
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every row carrying that URL gets the new size, because nothing in the schema makes URL
		// unique.
		db.execSQL("UPDATE DLManDB SET FlieSize=? WHERE URL=?", initialValues);
		db.close();
		this.lock.unlock();
	}

	/**
	 * Upsert keyed by URL, with no unique constraint in the schema. On both paths FlieSize and
	 * DlLen are written as 0, and status goes into DlStatus. Column lists and argument
	 * arrays must stay in the same order.
	 */
	public final void saveItem(String url, int status, String file_name, String dir,
			String bookId, String chapterUrl, String imageURL, int chapterId) {
		String queryString = "SELECT URL, FlieSize, DlLen, DlStatus, file_name, dir, bookId, "
				+ "chapterUrl, imageURL, chapterId FROM DLManDB WHERE URL=?";
		String[] querySelectionArgs = new String[] { url };

		lock.lock();
		SQLiteDatabase writableDB = helper.getWritableDatabase();
		// Both handles are opened before the query; the select only decides between update and
		// insert, and its columns are never read.
		SQLiteDatabase readableDB = helper.getReadableDatabase();
		Cursor cursor = readableDB.rawQuery(queryString, querySelectionArgs);
		// If either handle or the cursor is null, the method releases the lock and returns without
		// writing.
		if ((writableDB == null) || (readableDB == null) || (cursor == null)) {
			lock.unlock();
			return;
		}
		if (cursor.moveToFirst()) {
			String sql = "UPDATE DLManDB SET FlieSize=?,DlLen=?,"
					+ "DlStatus=?,file_name=?,dir=?,"
					+ "bookId=?,chapterUrl=?,imageURL=?,"
					+ "chapterId=? WHERE URL=?";
			Object[] initialArgs = new Object[] {
					0,
					0,
					status,
					file_name,
					dir,
					bookId,
					chapterUrl,
					imageURL,
					chapterId,
					url
					};
			writableDB.execSQL(sql, initialArgs);
		} else {
			String sql = "INSERT INTO DLManDB(URL,FlieSize,DlLen,DlStatus,"
					+ "file_name,dir,bookId,chapterUrl,imageURL,chapterId)"
					+ "VALUES (?, ?, ?, ?, ?, ?,?,?,?,?)";
			Object[] initialArgs = new Object[] {
					url,
					0,
					0,
					status,
					file_name,
					dir,
					bookId,
					chapterUrl,
					imageURL,
					chapterId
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

	public final void updateStatus(int status, String url) {
		if (!containsUrl(url)) {
			return;
		}
		Object[] initialValues = new Object[] { Integer.valueOf(status), url };

		lock.lock();
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only DlStatus changes; the other columns keep their stored values.
		db.execSQL("UPDATE DLManDB SET DlStatus=? WHERE URL=?", initialValues);
		db.close();
		this.lock.unlock();
	}

	public final void removeByUrl(String url) {
		if (!containsUrl(url)) {
			return;
		}
		Object[] initialValues = new Object[] { url };

		lock.lock();
		SQLiteDatabase db = helper.getWritableDatabase();
		// The earlier containsUrl check means an unknown URL never reaches this delete.
		db.execSQL("delete from DLManDB WHERE URL=?", initialValues);
		db.close();
		this.lock.unlock();
	}

	public final boolean containsUrl(String url) {
		String queryString = "SELECT URL FROM DLManDB WHERE URL=?";
		String[] args = new String[] { url };
		boolean isFound = false;

		lock.lock();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(queryString, args);

		if (cursor.moveToFirst()) {
			isFound = true;
		}
		cursor.close();
		db.close();
		lock.unlock();
		return isFound;
	}
}
