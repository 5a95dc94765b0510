/*
 * Keeps the collect table of saved entries and reads and writes them as Record objects under the
 * database lock shared by all stores. Record fields map onto columns as follows: title holds
 * bookname, author holds url, url holds picurl, and timestamp holds lastdate. addIfAbsent and
 * removeByUrl both match on the url column, so a record's author value is its key.
 */
package com.galrimex.ear.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrimex.ear.model.Record;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class CollectStore {
	private DatabaseHelper helper;
	private ReentrantLock lock;

	public CollectStore(Context context) {
		this.helper = DatabaseHelper.getInstance(context);
		this.lock = this.helper.getLock();
	}

	public final ArrayList loadAll() {
		this.lock.lock();
		ArrayList list = new ArrayList();

		SQLiteDatabase db = this.helper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select bookname,url,picurl,lastdate from collect order by lastdate desc",
						null);
		// moveToNext from the start position before the first row visits each row once, with the
		// largest lastdate first.
		while (cursor.moveToNext()) {
			Record record = new Record();
			record.setTitle(cursor.getString(cursor
					.getColumnIndex("bookname")));
			record.setAuthor(cursor.getString(cursor
					.getColumnIndex("url")));
			record.setUrl(cursor.getString(cursor
					.getColumnIndex("picurl")));
			record.setTimestamp(cursor.getLong(cursor
					.getColumnIndex("lastdate")));
			list.add(record);
		}
		cursor.close();
		db.close();
		this.lock.unlock();
		return list;
	}

	public final void removeByUrl(String url) {
		this.lock.lock();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Deletes every row with that url; an unknown url deletes nothing.
		db.execSQL("delete from collect where url=?", new Object[] { url });
		db.close();
		this.lock.unlock();
	}

	// Returns false when an entry with the same url already exists.
	public final boolean addIfAbsent(Record record) {
		this.lock.lock();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from collect where url=?",
				new String[] { record.getAuthor() });
		// The duplicate check and the insert run under one hold of the shared lock, so no other
		// store call can insert the same url between them.
		if (c.getCount() > 0) {
			c.close();
			db.close();
			this.lock.unlock();
			return false;
		}
		db.execSQL(
				"insert into collect(bookname,url,picurl,lastdate) values(?,?,?,?)",
				new Object[] { record.getTitle(), record.getAuthor(), record.getUrl(),
						Long.valueOf(record.getTimestamp()) });
		c.close();
		db.close();
		this.lock.unlock();
		return true;
	}
}
