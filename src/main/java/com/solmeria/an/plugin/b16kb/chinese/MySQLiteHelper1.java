package com.solmeria.an.plugin.b16kb.chinese;

import android.content.Context;

// Opens dctcetra.db, the traditional phrase tables.
public class MySQLiteHelper1 extends MySQLiteHelper {
	public MySQLiteHelper1(Context context) {
		// Must match the name DctService unpacks, as bindUnpacksTheDictionaries checks.
		super(context, "dctcetra.db");
	}
}
