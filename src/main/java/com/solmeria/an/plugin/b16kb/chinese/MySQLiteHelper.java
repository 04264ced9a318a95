package com.solmeria.an.plugin.b16kb.chinese;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Opens dictcu.db, which DctService unpacks from the assets before the first open; the
// subclasses open the other two dictionaries the same way.
public class MySQLiteHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call the empty onUpgrade, which leaves the
	 * unpacked tables as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		this(context, "dictcu.db");
	}

	/**
	 * Protected so that only the subclasses pick another file; the name must match a file
	 * DctService unpacks.
	 */
	protected MySQLiteHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	// The tables come with the unpacked file, so none is created here.
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
