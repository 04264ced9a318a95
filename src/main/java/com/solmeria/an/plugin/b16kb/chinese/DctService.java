/*
 * Serves word candidates for a Chinese input method through the IDctService stub, backed by three
 * SQLite databases. On each bind, onBind unpacks any missing database file from a gzipped asset
 * with copyDB, then opens the readable handles rDB, rDB0 and rDB1. The stub methods query those
 * handles, so they need onBind to have run first. CandidateList either matches composing pinyin
 * against the CHN table, or predicts what follows the text before the cursor, using follower
 * columns in CHN and the numbered CED tables. addUsDb writes usage counts and follower order back
 * to CHN after a commit, using the columns of the mode last passed to CandidateList.
 */
package com.solmeria.an.plugin.b16kb.chinese;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.RemoteException;

import com.solmeria.plugin.IDctService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class DctService extends Service {
	/**
	 * DBHlp backs every CHN read and write; DBHlp0 and DBHlp1 back the CED queries for mode 0 and
	 * for other modes respectively.
	 */
	MySQLiteHelper DBHlp;
	MySQLiteHelper0 DBHlp0;
	MySQLiteHelper1 DBHlp1;
	/**
	 * Opened in onBind. addUsDb closes rDB and assigns a fresh handle to it around each write, so
	 * rDB changes within a single call.
	 */
	SQLiteDatabase rDB, rDB0, rDB1;

	/**
	 * Only builds the helpers; no database is opened until onBind.
	 */
	public DctService() {
		DBHlp = new MySQLiteHelper(this);
		DBHlp0 = new MySQLiteHelper0(this);
		DBHlp1 = new MySQLiteHelper1(this);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Each file is unpacked only when it is absent, so an existing file is kept as it is
		// across binds.
		File dbf = this.getDatabasePath("dictcu.db");
		File dbf0 = this.getDatabasePath("dctcesim.db");
		File dbf1 = this.getDatabasePath("dctcetra.db");
		if(dbf.exists() == false) {
			copyDB(dbf, "dictcu.jpg");
		}
		if(dbf0.exists() == false) {
			copyDB(dbf0, "dctcesim.jpg");
		}
		if(dbf1.exists() == false) {
			copyDB(dbf1, "dctcetra.jpg");
		}
			
		// Opened only after the copies, so each handle is taken once any missing file has been
		// written. The handles are reassigned on every bind.
		rDB = DBHlp.getReadableDatabase();
		rDB0 = DBHlp0.getReadableDatabase();
		rDB1 = DBHlp1.getReadableDatabase();
        // The same stub instance is returned to every client, so all clients share scriptColumn
        // and the database handles.
        return myBinder;
	}

	// Unpacks a gzipped database from the assets to the given path, or throws, leaving no file
	// there, when the asset can't be opened or read to its end.
	private void copyDB(File dbf, String fileName) {
		// Checked again here so that a direct call never overwrites an existing database.
		if(dbf.exists() == false) {
			File dir = dbf.getParentFile();
			// A non-directory at the parent path is deleted first, so that mkdirs can create the
			// directory in its place.
			if( !dir.isDirectory() ) {
				dir.delete();
			}
			if( !dir.exists() ) {
				dir.mkdirs();
			}
			InputStream myInput = null;
			GZIPInputStream zis = null;
			BufferedInputStream bis = null;
				
			try {
				// The streams are layered so the gzip reader decompresses buffered asset bytes. If
				// opening fails, nothing has been written to dbf yet.
				myInput = getResources().getAssets().open(fileName);
				bis = new BufferedInputStream(myInput);
				zis = new GZIPInputStream(bis);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot unpack " + fileName, e);
			}

			try {
				// Creating the stream creates dbf, which is why any later read failure must delete
				// it again.
				OutputStream myOutput = new FileOutputStream(dbf);
				byte[] buffer = new byte[1024];
				int length;
				try {
					// Copies until read returns 0 or less, so the file ends at the first empty
					// read.
					while ((length = zis.read(buffer))>0) {
						myOutput.write(buffer, 0, length);
					}
					myOutput.flush();
					myOutput.close();
					zis.close();
					bis.close();
					myInput.close();
				} catch (IOException e) {
					// A partly written file would pass the exists() checks of later binds, so it is
					// removed, and this bind fails rather than open an empty database in its place.
					try {
						myOutput.close();
						zis.close();
					} catch (IOException e1) {
					}
					dbf.delete();
					throw new IllegalStateException("Cannot unpack " + fileName, e);
				}
			} catch (FileNotFoundException e) {
			}
		}
	}
	
	private final IDctService.Stub myBinder = new IDctService.Stub() {
		// Starts as "sim", so an addUsDb call made before any CandidateList works on the
		// simplified columns.
		String scriptColumn = "sim";
		@Override
		public List<String> CandidateList(String beforecursor, String aftercursor, String composing, int numofreturn, int mode) {
			// numofreturn caps the candidates returned. The result list always starts with two
			// empty strings, so filled output holds at most numofreturn+2 entries.
			List<String> list = new ArrayList<String>();
			// sr names the count column used for ordering: "sc" for mode 0, "tc" otherwise.
			String sr;
			// Mode 0 picks the simplified columns and any other value the traditional ones.
			// scriptColumn is a field, so the last mode used here also decides which columns addUsDb
			// reads and updates.
			if(mode == 0) {
				   scriptColumn = "sim"; 
				   sr = "sc";
			} else {
				   scriptColumn = "tra"; 
				   sr = "tc";
			}
			// Composing text takes priority over context prediction. For example, composing "ni"
			// binds "ni%" and lists matching characters by count, highest first, then by column f.
			if(!composing.equals("")) {
				list.add("");
				list.add("");
				String cs = "select distinct " + scriptColumn + " from CHN "
		                 + "where pinyin like ? order by " + sr 
		                 + " desc, f " + "limit " + numofreturn;
				Cursor cursor = rDB.rawQuery(cs, new String[] { composing + "%" });
				if(cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Stops at numofreturn real candidates after the two leading blanks, or
					// earlier when the cursor runs out.
					while(list.size() < numofreturn+2) {
						list.add(cursor.getString(0));
						if(!cursor.moveToNext()) {
							break;
						}
					}
				}
				cursor.close();
				return list;
			} else {
				// When nothing is composed and nothing precedes the cursor, the result is null
				// rather than a list.
				if(beforecursor.equals("")) {
					return null;
				}
				list.add("");
				list.add("");
				String pre = "";
				String cs;
				Cursor cursor;
				// The last character counts only if it lies in U+4E00..U+9FFF. Its CHN row is read
				// with select *, so the columns are positional: 6 to 8 hold the followers for mode
				// 0 and 9 to 11 those for other modes. Followers are added in their stored order,
				// and empty ones are skipped.
				char x = beforecursor.charAt(beforecursor.length()-1);
				if(x >= 0x4E00 && x <= 0x9FFF) {
					pre = Character.toString(x); 
					cs = "select * from CHN where " + scriptColumn + " = \"" + pre + "\" ";
					cursor = rDB.rawQuery(cs, null);
					if(cursor.getCount() > 0) {
						cursor.moveToFirst();
						if(mode == 0) {
							if(!cursor.getString(6).equals("")) {
								list.add(cursor.getString(6));
							}
							if(!cursor.getString(7).equals("")) {
								list.add(cursor.getString(7));
							}
							if(!cursor.getString(8).equals("")) {
								list.add(cursor.getString(8));
							}
						} else {
							if(!cursor.getString(9).equals("")) {
								list.add(cursor.getString(9));
							}
							if(!cursor.getString(10).equals("")) {
								list.add(cursor.getString(10));
							}
							if(!cursor.getString(11).equals("")) {
								list.add(cursor.getString(11));
							}
						}
					}
					cursor.close();
				}
				// The CED lookup runs only when the followers did not fill the list. For example,
				// numofreturn 3 with three followers gives size 5, and the method returns the list
				// unchanged.
				if(list.size() != numofreturn+2) {
					// Take the trailing run of CJK characters before the cursor
					pre = beforecursor;
					int i;
					// Walks back from the end over CJK characters. For "ab中国", i=3 stops on 'b',
					// and pre becomes substring(2), "中国". If every character is CJK, the loop
					// finishes without a break and pre stays the whole text.
					for(i=1;i<=beforecursor.length();i++) {
						x = beforecursor.charAt(beforecursor.length()-i);
						if(x >= 0x4E00 && x <= 0x9FFF) {
							continue;
						} else {
							if(i==1) {
								pre = "";
							} else {
								pre = beforecursor.substring(beforecursor.length()-i+1);
							}
							break;
						}
					}
					// pre is empty only when the last character is not CJK. In that case the
					// follower step added nothing, and null is returned.
					if(pre.equals("")) {
						return null;
					}
					// The table number is chosen from the first character of pre alone, so each
					// CED table is searched for entries that start with a character in its range.
					int n;
					if(mode == 0) {
						n = simplifiedTable(pre.charAt(0));
					} else {
						n = traditionalTable(pre.charAt(0));
					}
					// A run of several characters is matched as a plain prefix. A single character
					// sorts two-character entries ahead of all others through the case expression.
					if(pre.length() > 1) {
						cs = "select distinct " + scriptColumn + " from CED" + n + " "
				                 + "where " + scriptColumn + " like \"" + pre + "%\" " 
				                 + "limit " + numofreturn;
					} else {
						cs = "select distinct " + scriptColumn + " from CED" + n + " "
				                 + "where " + scriptColumn + " like \"" + pre + "%\" " 
				                 + "order by (case when length("+ scriptColumn + ") = 2 then 1 else 2 end) "
				                 + "limit " + numofreturn;
					}
					if(mode == 0) {
						cursor = rDB0.rawQuery(cs, null);
					} else {
						cursor = rDB1.rawQuery(cs, null);
					}
					// Each entry contributes only the text after pre. For example, entry "中国人"
					// with pre "中国" adds "人". An entry equal to pre yields "", which the leading
					// blanks already hold, so contains() skips it, as it skips any suffix already
					// listed as a follower.
					if(cursor.getCount() > 0) {
						cursor.moveToFirst();
						while(list.size() < numofreturn+2) {
							String entry = cursor.getString(0);
							String suffix = entry.substring(pre.length());
							if(!list.contains(suffix)) {
								list.add(suffix);
							}
							if(!cursor.moveToNext()) {
								break;
							}
						}
					}
					cursor.close();
					// If a multi-character run left room, the lookup falls back to the run's last
					// character and only two-character entries. The limit shrinks to the remaining
					// room: for example, numofreturn 5 with list size 4 gives a limit of 3.
					if(pre.length() > 1 && list.size() < numofreturn+2) {
						pre = pre.substring(pre.length()-1);
						if(mode == 0) {
							n = simplifiedTable(pre.charAt(0));
						} else {
							n = traditionalTable(pre.charAt(0));
						}
						cs = "select distinct " + scriptColumn + " from CED" + n + " "
				                 + "where " + scriptColumn + " like \"" + pre + "%\" " 
				                 + "and length("+ scriptColumn + ") = 2 " 
				                 + "limit " + (numofreturn+2-list.size());
						if(mode == 0) {
							cursor = rDB0.rawQuery(cs, null);
						} else {
							cursor = rDB1.rawQuery(cs, null);
						}
						if(cursor.getCount() > 0) {
							cursor.moveToFirst();
							while(list.size() < numofreturn+2) {
								String entry = cursor.getString(0);
								String suffix = entry.substring(pre.length());
								if(!list.contains(suffix)) {
									list.add(suffix);
								}
								if(!cursor.moveToNext()) {
									break;
								}
							}
						}
						cursor.close();
					}
					return list;
				}
				return list;
			}
		}

		@Override
		public List<String> GetData() throws RemoteException {
			// Returns the same ten strings on every call, with blanks in positions 0 and 6 to 9.
			List<String> list = new ArrayList<String>();
			list.add("");
			list.add("B16.CHN");
			list.add("#485258");
			list.add("#D2D2D2");
			list.add("10");
			list.add("3");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			return list;
		}

		@Override
		public void addUsDb(String cr, String bf, int mo, int md)
				throws RemoteException {
			// Only a single-character cr changes any data; a longer commit falls through and does
			// nothing.
			String s;
			String sr;
			int count = -1;
			Cursor cursor;
			if (cr.length() == 1) {
				// The neighbour is found before any write, because the follower update further
				// down is keyed on it.
				s = preWord(cr, bf);
				if (scriptColumn.equals("sim")) {
					sr = "s";
				} else {
					sr = "t";
				}
				// Reads cr's current count from column 4 for sim or column 5 otherwise. count
				// stays -1 when cr has no row, which skips the update.
				cursor = rDB
						.rawQuery("select * from CHN where " + scriptColumn + " = ? ",
								new String[] { cr });
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					if (scriptColumn.equals("sim")) {
						count = cursor.getInt(4);
					} else {
						count = cursor.getInt(5);
					}
				}
				cursor.close();
				// The read handle is closed before the writable one is taken and is reopened
				// afterwards, so later reads and calls use a fresh rDB.
				rDB.close();

				SQLiteDatabase wDB = DBHlp.getWritableDatabase();
				if (count > -1) {
					// Writes the incremented count into sc or tc; for example, a count of 7
					// becomes 8.
					String sql = "update CHN set " + sr + "c = " + (count + 1) + " where "
							+ scriptColumn + " = ? ";
					wDB.execSQL(sql, new Object[] { cr });
				}
				wDB.close();
				
				rDB = DBHlp.getReadableDatabase();
				
				// Only when a CJK character precedes the commit is that character's follower list
				// reordered.
				if (!s.equals("")) {
					count = -1;
					cursor = rDB.rawQuery("select * from CHN where " + scriptColumn
							+ " = \"" + s + "\" ", null);
					String af1 = "";
					String af2 = "";
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						if (scriptColumn.equals("sim")) {
							count = cursor.getInt(4);
							af1 = cursor.getString(6);
							af2 = cursor.getString(7);
						} else {
							count = cursor.getInt(5);
							af1 = cursor.getString(9);
							af2 = cursor.getString(10);
						}
					}
					cursor.close();
					rDB.close();

					wDB = DBHlp.getWritableDatabase();
					if (count > -1) {
						// Move the committed character to the front of the follower list
						String sql = "";
						Object[] args;
						// Only the first two stored followers are read, and cr is placed first
						// without duplicating it. For example, followers A,B,X with cr C become
						// C,A,B; with cr B they become B,A,X; with cr A nothing moves; with cr X
						// they become X,A,B.
						if (!af2.equals("")) {
							if (cr.equals(af1)) {
								sql = sr + "1 = ?";
								args = new Object[] { cr };
							} else if (cr.equals(af2)) {
								sql = sr + "1 = ?, " + sr + "2= ?";
								args = new Object[] { cr, af1 };
							} else {
								sql = sr + "1 = ?, " + sr + "2= ?, " + sr + "3= ?";
								args = new Object[] { cr, af1, af2 };
							}
						} else if (!af1.equals("")) {
							if (cr.equals(af1)) {
								sql = sr + "1 = ?";
								args = new Object[] { cr };
							} else {
								sql = sr + "1 = ?, " + sr + "2= ?";
								args = new Object[] { cr, af1 };
							}
						} else {
							sql = sr + "1 = ?";
							args = new Object[] { cr };
						}
						sql = "update CHN set " + sql + " where " + scriptColumn + " = \""
								+ s + "\" ";
						wDB.execSQL(sql, args);
					}
					wDB.close();
					
					rDB = DBHlp.getReadableDatabase();
				}
			}
		}
		
		// Returns the CJK character right before the committed text, or "" if there is none.
		private String preWord(String cr, String bf) {
			// bf is taken to end with cr and must be at least as long, or substring throws. For
			// example, bf "ab中国" with cr "国" leaves "ab中", and the method returns "中".
			String s = bf.substring(0, bf.length() - cr.length());
			String pre = "";
			char x;
			if (s.length() > 0) {
				x = s.charAt(s.length() - 1);
				if (x >= 0x4E00 && x <= 0x9FFF) {
					pre = Character.toString(x);
				}
			}
			return pre;
		}
		
		// Index of the traditional CED table whose range holds the character.
		private int traditionalTable(char ch) {
			// Compares ch against ascending bounds, and the first bound above ch picks the index.
			// For example, 0x4E08 gives 0, 0x4E09 gives 1, and anything from 0x9F52 up gives 97,
			// so the indices run from 0 to 97.
			int m = 0;
			if(ch < 0x4E09) {m=0;}
			else if(ch < 0x4E0D) {m=1;}
			else if(ch < 0x4E2D) {m=2;}
			else if(ch < 0x4E94) {m=3;}
			else if(ch < 0x4ECD) {m=4;}
			else if(ch < 0x4F5B) {m=5;}
			else if(ch < 0x500B) {m=6;}
			else if(ch < 0x50B3) {m=7;}
			else if(ch < 0x5167) {m=8;}
			else if(ch < 0x5178) {m=9;}
			else if(ch < 0x5206) {m=10;}
			else if(ch < 0x526F) {m=11;}
			else if(ch < 0x5305) {m=12;}
			else if(ch < 0x5357) {m=13;}
			else if(ch < 0x53CD) {m=14;}
			else if(ch < 0x53F8) {m=15;}
			else if(ch < 0x5433) {m=16;}
			else if(ch < 0x5510) {m=17;}
			else if(ch < 0x5668) {m=18;}
			else if(ch < 0x5713) {m=19;}
			else if(ch < 0x5802) {m=20;}
			else if(ch < 0x5919) {m=21;}
			else if(ch < 0x5927) {m=22;}
			else if(ch < 0x5951) {m=23;}
			else if(ch < 0x5A66) {m=24;}
			else if(ch < 0x5B8B) {m=25;}
			else if(ch < 0x5BE6) {m=26;}
			else if(ch < 0x5C0F) {m=27;}
			else if(ch < 0x5CA9) {m=28;}
			else if(ch < 0x5E0C) {m=29;}
			else if(ch < 0x5EB7) {m=30;}
			else if(ch < 0x5F69) {m=31;}
			else if(ch < 0x5FC3) {m=32;}
			else if(ch < 0x60C5) {m=33;}
			else if(ch < 0x61F7) {m=34;}
			else if(ch < 0x6253) {m=35;}
			else if(ch < 0x62C9) {m=36;}
			else if(ch < 0x6368) {m=37;}
			else if(ch < 0x640D) {m=38;}
			else if(ch < 0x651D) {m=39;}
			else if(ch < 0x6575) {m=40;}
			else if(ch < 0x65BD) {m=41;}
			else if(ch < 0x664F) {m=42;}
			else if(ch < 0x6709) {m=43;}
			else if(ch < 0x674E) {m=44;}
			else if(ch < 0x6821) {m=45;}
			else if(ch < 0x6982) {m=46;}
			else if(ch < 0x6B32) {m=47;}
			else if(ch < 0x6BBA) {m=48;}
			else if(ch < 0x6C38) {m=49;}
			else if(ch < 0x6CCA) {m=50;}
			else if(ch < 0x6D41) {m=51;}
			else if(ch < 0x6DF7) {m=52;}
			else if(ch < 0x6EF2) {m=53;}
			else if(ch < 0x7058) {m=54;}
			else if(ch < 0x7149) {m=55;}
			else if(ch < 0x725B) {m=56;}
			else if(ch < 0x7389) {m=57;}
			else if(ch < 0x751F) {m=58;}
			else if(ch < 0x758F) {m=59;}
			else if(ch < 0x767E) {m=60;}
			else if(ch < 0x770B) {m=61;}
			else if(ch < 0x7834) {m=62;}
			else if(ch < 0x798F) {m=63;}
			else if(ch < 0x7A81) {m=64;}
			else if(ch < 0x7C21) {m=65;}
			else if(ch < 0x7D19) {m=66;}
			else if(ch < 0x7DB2) {m=67;}
			else if(ch < 0x7F85) {m=68;}
			else if(ch < 0x8017) {m=69;}
			else if(ch < 0x80DA) {m=70;}
			else if(ch < 0x81E8) {m=71;}
			else if(ch < 0x826F) {m=72;}
			else if(ch < 0x838A) {m=73;}
			else if(ch < 0x84EC) {m=74;}
			else if(ch < 0x86C7) {m=75;}
			else if(ch < 0x8870) {m=76;}
			else if(ch < 0x8996) {m=77;}
			else if(ch < 0x8A8D) {m=78;}
			else if(ch < 0x8B8A) {m=79;}
			else if(ch < 0x8CDC) {m=80;}
			else if(ch < 0x8DE8) {m=81;}
			else if(ch < 0x8F49) {m=82;}
			else if(ch < 0x901A) {m=83;}
			else if(ch < 0x905E) {m=84;}
			else if(ch < 0x9152) {m=85;}
			else if(ch < 0x91E6) {m=86;}
			else if(ch < 0x9577) {m=87;}
			else if(ch < 0x963B) {m=88;}
			else if(ch < 0x96A8) {m=89;}
			else if(ch < 0x96F2) {m=90;}
			else if(ch < 0x975E) {m=91;}
			else if(ch < 0x985B) {m=92;}
			else if(ch < 0x99AC) {m=93;}
			else if(ch < 0x9AD8) {m=94;}
			else if(ch < 0x9E7D) {m=95;}
			else if(ch < 0x9F52) {m=96;}
			else {m=97;}
			return m;
		
		}
		
		// Index of the simplified CED table whose range holds the character.
		private int simplifiedTable(char ch) {
			// Uses the same scheme with its own bounds. For example, 0x4E08 gives 0, and anything
			// from 0x9ED1 up gives 96, so the indices run from 0 to 96.
			int n = 0;
			if(ch < 0x4E09) {n=0;}
			else if(ch < 0x4E0D) {n=1;}
			else if(ch < 0x4E1C) {n=2;}
			else if(ch < 0x4E34) {n=3;}
			else if(ch < 0x4E73) {n=4;}
			else if(ch < 0x4EA7) {n=5;}
			else if(ch < 0x4EE5) {n=6;}
			else if(ch < 0x4F4F) {n=7;}
			else if(ch < 0x4FE1) {n=8;}
			else if(ch < 0x50E7) {n=9;}
			else if(ch < 0x516C) {n=10;}
			else if(ch < 0x518D) {n=11;}
			else if(ch < 0x51F6) {n=12;}
			else if(ch < 0x5229) {n=13;}
			else if(ch < 0x52A0) {n=14;}
			else if(ch < 0x5341) {n=15;}
			else if(ch < 0x535A) {n=16;}
			else if(ch < 0x53CB) {n=17;}
			else if(ch < 0x53E3) {n=18;}
			else if(ch < 0x5408) {n=19;}
			else if(ch < 0x5438) {n=20;}
			else if(ch < 0x5507) {n=21;}
			else if(ch < 0x56DE) {n=22;}
			else if(ch < 0x5728) {n=23;}
			else if(ch < 0x5854) {n=24;}
			else if(ch < 0x591A) {n=25;}
			else if(ch < 0x5929) {n=26;}
			else if(ch < 0x5965) {n=27;}
			else if(ch < 0x5B09) {n=28;}
			else if(ch < 0x5B98) {n=29;}
			else if(ch < 0x5BC6) {n=30;}
			else if(ch < 0x5C0F) {n=31;}
			else if(ch < 0x5D07) {n=32;}
			else if(ch < 0x5E1D) {n=33;}
			else if(ch < 0x5E94) {n=34;}
			else if(ch < 0x5F20) {n=35;}
			else if(ch < 0x5FAE) {n=36;}
			else if(ch < 0x603B) {n=37;}
			else if(ch < 0x611A) {n=38;}
			else if(ch < 0x6251) {n=39;}
			else if(ch < 0x6298) {n=40;}
			else if(ch < 0x62E5) {n=41;}
			else if(ch < 0x6392) {n=42;}
			else if(ch < 0x6492) {n=43;}
			else if(ch < 0x6563) {n=44;}
			else if(ch < 0x65B0) {n=45;}
			else if(ch < 0x65E9) {n=46;}
			else if(ch < 0x667A) {n=47;}
			else if(ch < 0x671F) {n=48;}
			else if(ch < 0x6765) {n=49;}
			else if(ch < 0x6811) {n=50;}
			else if(ch < 0x6986) {n=51;}
			else if(ch < 0x6B7B) {n=52;}
			else if(ch < 0x6C34) {n=53;}
			else if(ch < 0x6CA1) {n=54;}
			else if(ch < 0x6D17) {n=55;}
			else if(ch < 0x6D77) {n=56;}
			else if(ch < 0x6E29) {n=57;}
			else if(ch < 0x6FC9) {n=58;}
			else if(ch < 0x7122) {n=59;}
			else if(ch < 0x7279) {n=60;}
			else if(ch < 0x73B0) {n=61;}
			else if(ch < 0x7530) {n=62;}
			else if(ch < 0x7600) {n=63;}
			else if(ch < 0x76DB) {n=64;}
			else if(ch < 0x77E5) {n=65;}
			else if(ch < 0x793C) {n=66;}
			else if(ch < 0x79E6) {n=67;}
			else if(ch < 0x7B14) {n=68;}
			else if(ch < 0x7CFB) {n=69;}
			else if(ch < 0x7EC8) {n=70;}
			else if(ch < 0x7F3A) {n=71;}
			else if(ch < 0x8001) {n=72;}
			else if(ch < 0x80CE) {n=73;}
			else if(ch < 0x81EA) {n=74;}
			else if(ch < 0x82B1) {n=75;}
			else if(ch < 0x83AB) {n=76;}
			else if(ch < 0x85CF) {n=77;}
			else if(ch < 0x8857) {n=78;}
			else if(ch < 0x89C2) {n=79;}
			else if(ch < 0x8BCD) {n=80;}
			else if(ch < 0x8C6A) {n=81;}
			else if(ch < 0x8D6B) {n=82;}
			else if(ch < 0x8EBA) {n=83;}
			else if(ch < 0x8FC7) {n=84;}
			else if(ch < 0x9003) {n=85;}
			else if(ch < 0x90BB) {n=86;}
			else if(ch < 0x91D1) {n=87;}
			else if(ch < 0x9526) {n=88;}
			else if(ch < 0x9633) {n=89;}
			else if(ch < 0x9690) {n=90;}
			else if(ch < 0x9752) {n=91;}
			else if(ch < 0x9893) {n=92;}
			else if(ch < 0x9A6C) {n=93;}
			else if(ch < 0x9C7C) {n=94;}
			else if(ch < 0x9ED1) {n=95;}
			else {n=96;}
			return n;
		}
		
	};

}
