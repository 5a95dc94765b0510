/*
 * Opens the single SQLite database named "Ear" at version 1 and creates its five tables the first
 * time it is opened. getInstance gives every store the same helper, and through getLock the same
 * fair ReentrantLock, which the stores hold around each database call.
 */
package com.galrimex.ear.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.ReentrantLock;

public final class DatabaseHelper extends SQLiteOpenHelper {
	// Fair lock shared by all stores that access this database.
	private final ReentrantLock lock = new ReentrantLock(true);

	/**
	 * Created lazily by getInstance; because the method is synchronized, two threads cannot build
	 * two helpers.
	 */
	private static DatabaseHelper instance = null;

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	private DatabaseHelper(Context context) {
		super(context, "Ear", null, 1);
	}

	public final ReentrantLock getLock() {
		return this.lock;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// onCreate runs from inside getReadableDatabase or getWritableDatabase, which the stores
		// call while already holding this lock; since the lock is reentrant, the same thread takes
		// it again instead of blocking.
		this.lock.lock();
		db.execSQL("create table if not exists downloadlog "
				+ "(downloadpath varchar(1024) , downloadlenth number)");
		db.execSQL("create table if not exists DLManDB "
				+ "(URL varchar(1024) ,FlieSize number , DlLen number , "
				+ "DlStatus number , file_name varchar(256), dir varchar(256),"
				+ "bookId varchar(256),chapterUrl varchar(1024),"
				+ "imageURL varchar(1024),chapterId number)");
		db.execSQL("create table if not exists UserAccountTable "
				+ "(UserName varchar(128), Identity varchar(256), "
				+ "UID varchar(256), VeriCode varchar(256), Sex number, "
				+ "Nickname varchar(256), Phone varchar(64), "
				+ "Favorites varchar(1024), PassWord varchar(256), "
				+ "Birth varchar(64), City varchar(64), QQ varchar(128), "
				+ "Completed number, Reserved1 varchar(512), Reserved2 varchar(512))");
		// "if not exists" makes each statement harmless when the table is already present.
		db.execSQL("create table if not exists BookShelfDB "
				+ "(name varchar(512) ,id varchar(512) , "
				+ "chapterUrl varchar(512) , pagesNm number , "
				+ "status number,imageUrl varchar(512))");
		db.execSQL("create table if not exists collect "
				+ "(_id integer primary key autoincrement, "
				+ "bookname varchar(100), url varchar(1024), "
				+ "picurl varchar(1024) ,lastdate number )");
		this.lock.unlock();
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
	}
}
