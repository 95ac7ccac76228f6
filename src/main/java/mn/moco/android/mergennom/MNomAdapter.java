/*
 * Keeps a SQLite database named mnom that holds one notes table and hands out one randomly chosen
 * row at a time. On first open, the helper creates the table and fills it from every note element
 * of the notes XML resource. After that, the stored rows are reused and the XML is not read again.
 * open must be called before fetchRandomNote, because db stays null until then, and close releases
 * the connection through the helper.
 */
package mn.moco.android.mergennom;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xmlpull.v1.XmlPullParser;

/**
 * The notes database. It is filled from res/xml/notes.xml when it is created.
 */
public class MNomAdapter {

	private static final String DATABASE_NAME = "mnom";
	private static final String TABLE_NOTES = "notes";

	private final DatabaseHelper helper;
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context context;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// SQLiteOpenHelper runs onCreate inside a transaction, so any exception thrown here
			// rolls back the table and every row inserted so far.
			db.execSQL("CREATE TABLE " + TABLE_NOTES
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, zurag TEXT NOT NULL, text TEXT NOT NULL)");
			XmlResourceParser xml = context.getResources().getXml(R.xml.notes);
			try {
				for (int e = xml.next(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
					if (e == XmlPullParser.START_TAG && "note".equals(xml.getName())) {
						ContentValues note = new ContentValues();
						// A missing attribute gives null, which breaks the NOT NULL constraint, so
						// insertOrThrow throws and the whole creation fails instead of storing a
						// partial row.
						note.put("zurag", xml.getAttributeValue(null, "zurag"));
						note.put("text", xml.getAttributeValue(null, "text"));
						db.insertOrThrow(TABLE_NOTES, null, note);
					}
				}
			} catch (Exception e) {
				throw new RuntimeException("Cannot read res/xml/notes.xml", e);
			} finally {
				xml.close();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public MNomAdapter(Context context) {
		helper = new DatabaseHelper(context);
	}

	public MNomAdapter open() {
		// The first call creates the database file, and this is where onCreate reads the XML.
		db = helper.getReadableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/**
	 * One note picked at random, the cursor already on its row: column 0 the id, 1 the picture's
	 * number, 2 the text.
	 */
	public Cursor fetchRandomNote() {
		// Orders by RANDOM() with a limit of 1. On an empty table moveToFirst returns false and
		// the cursor has no row to read. The caller owns the cursor and must close it.
		Cursor c = db.query(TABLE_NOTES, new String[] { "_id", "zurag", "text" }, null, null,
				null, null, "RANDOM()", "1");
		c.moveToFirst();
		return c;
	}
}
