package com.solmeria.an.plugin.b16kb.chinese;

import android.content.Context;

// Opens dctcesim.db, the simplified phrase tables.
public class MySQLiteHelper0 extends MySQLiteHelper {
	public MySQLiteHelper0(Context context) {
		// Must match the name DctService unpacks, as bindUnpacksTheDictionaries checks.
		super(context, "dctcesim.db");
	}
}
