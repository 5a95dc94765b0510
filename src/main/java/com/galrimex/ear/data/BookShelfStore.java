/*
 * Keeps the BookShelfDB table of books, one row per id, where a status of 0 marks the current book
 * and 1 marks the others. Every method takes the fair lock shared through the DatabaseHelper
 * singleton, opens the database, runs its SQL, and closes the cursor and database before
 * unlocking, so calls from all stores run one at a time. saveItem inserts or updates a row,
 * setCurrentId moves the 0 status onto one book, and the load methods build BookShelfItem objects
 * from columns in the order name, id, chapterUrl, pagesNm, status, imageUrl.
 */
package com.galrimex.ear.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrimex.ear.model.BookShelfItem;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class BookShelfStore {
	private DatabaseHelper helper;
	/**
	 * Same lock object as every other store, taken from the helper so they all share it.
	 */
	private ReentrantLock lock;

	public BookShelfStore(Context context) {
		this.helper = DatabaseHelper.getInstance(context);
		this.lock = this.helper.getLock();
	}

	/**
	 * Returns the first row whose status is 0, or null when there is none; SELECT * relies on the
	 * table's declared column order, which matches the indices read below.
	 */
	public final BookShelfItem loadFirstPending() {
		BookShelfItem item = null;
		String queryString = "SELECT * FROM BookShelfDB WHERE status=?";
		String[] args = new String[] { "0" };

		this.lock.lock();
		SQLiteDatabase db = this.helper.getReadableDatabase();
		Cursor c = db.rawQuery(queryString, args);

		if (c.moveToFirst()) {
			item = new BookShelfItem(c.getString(0),
					c.getString(1), c.getString(2),
					c.getInt(3), c.getInt(4), c.getString(5));
		}
		c.close();
		if (db.isOpen()){
			db.close();
		}
		this.lock.unlock();
		return item;
	}

	// Returns null when no row has this id.
	public final BookShelfItem loadById(String id) {
		BookShelfItem item = null;
		String[] args = new String[] { id };
		this.lock.lock();
		SQLiteDatabase db = this.helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT name,id,chapterUrl,pagesNm,status,imageUrl FROM BookShelfDB WHERE id=?", args);
		if (c.moveToFirst()) {
			item = new BookShelfItem(c.getString(0),
					c.getString(1), c.getString(2),
					c.getInt(3), c.getInt(4), c.getString(5));
		}
		c.close();
		if (db.isOpen()){
			db.close();
		}
		this.lock.unlock();
		return item;
	}

	public final void saveItem(String bookname, String id, String chapterUrl,
			int status, String imageUrl) {
		// The select only tells whether the id exists; its columns are never read.
		String queryString = "SELECT name, id, chapterUrl, pagesNm, status, imageUrl FROM BookShelfDB WHERE id=?";
		String[] querySelectionArgs = new String[] { id };

		lock.lock();
		SQLiteDatabase writableDB = helper.getWritableDatabase();
		SQLiteDatabase readableDB = helper.getReadableDatabase();
		Cursor cursor = readableDB.rawQuery(queryString, querySelectionArgs);
		// If either handle or the cursor is null, the method releases the lock and returns without
		// writing.
		if ((writableDB == null) || (readableDB == null) || (cursor == null)) {
			lock.unlock();
			return;
		}
		if (cursor.moveToFirst()) {
			String sql = "UPDATE BookShelfDB SET name=?,chapterUrl=?,pagesNm=?,"
					+ "status=?,imageUrl=? WHERE id=?";
			// pagesNm is written as 0 on update as well as on insert, so saving an existing book
			// resets its page count.
			Object[] initialArgs = new Object[] {
				bookname,
				chapterUrl,
				0,
				status,
				imageUrl,
				id
				};
			writableDB.execSQL(sql, initialArgs);
		} else {
			String sql = "INSERT INTO BookShelfDB(name,id,chapterUrl,pagesNm,status,imageUrl)"
					+ "VALUES (?, ?, ?, ?, ?, ?)";
			Object[] initialArgs = new Object[] {
				bookname,
				id,
				chapterUrl,
				0,
				status,
				imageUrl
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

	public final ArrayList loadAll() {
		ArrayList list = new ArrayList();

		this.lock.lock();
		SQLiteDatabase db = this.helper.getReadableDatabase();
		String selectString = "SELECT name,id,chapterUrl,pagesNm,status,imageUrl FROM BookShelfDB";
		Cursor cursor = db.rawQuery(selectString, null);

		cursor.moveToFirst();

		// Relies on the cursor's position reaching getCount() after the last row: with 3 rows the
		// positions go 0, 1, 2 and then 3, which ends the loop.
		while (cursor.getPosition() != cursor.getCount()) {
			BookShelfItem item = new BookShelfItem(cursor
					.getString(0),
					cursor.getString(1), cursor
							.getString(2), cursor.getInt(3),
					cursor.getInt(4), cursor.getString(5));
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		this.lock.unlock();
		return list;
	}

	public final boolean containsId(String bookId) {
		String queryString= "SELECT id FROM BookShelfDB WHERE id=?";
		String[] queryParams = new String[] { bookId };
		boolean isFound = false;

		this.lock.lock();
		SQLiteDatabase readableDB = this.helper.getReadableDatabase();
		Cursor cursor = readableDB.rawQuery(queryString, queryParams);

		if (cursor.moveToFirst()) {
			isFound = true;
		}
		cursor.close();
		readableDB.close();
		this.lock.unlock();
		return isFound;
	}

	// Marks the given id with status 0 and every other book with status 1.
	public final void setCurrentId(String id) {
		// containsId takes and releases the lock itself, so an unknown id returns here before any
		// update runs.
		if (!containsId(id)) {
			return;
		}
		String nowStr = "UPDATE BookShelfDB SET status=? WHERE id=?";
		Object[] nowParams = new Object[] { 0, id };
		String otherStr = "UPDATE BookShelfDB SET status=? WHERE id<>?";
		Object[] otherParams = new Object[] { 1, id };

		this.lock.lock();
		SQLiteDatabase writeableDB = this.helper.getWritableDatabase();
		// Order matters: first the chosen row gets 0, then every other row gets 1; with ids A, B
		// and C, setCurrentId("B") leaves A=1, B=0 and C=1.
		writeableDB.execSQL(nowStr, nowParams);
		writeableDB.execSQL(otherStr, otherParams);
		writeableDB.close();
		this.lock.unlock();
	}
}
