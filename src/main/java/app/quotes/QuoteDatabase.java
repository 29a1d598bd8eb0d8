/*
 * Reads and updates quotes, categories and authors in an SQLite file opened through
 * SQLiteOpenHelper. Each method opens the database, runs one statement, copies rows into Quote,
 * Category or Author objects, and closes both cursor and database before returning, so no
 * connection is held between calls. onCreate and onUpgrade do nothing, so the tables must already
 * exist in the file.
 */
package app.quotes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class QuoteDatabase extends SQLiteOpenHelper {
    public QuoteDatabase(Context context, String path, SQLiteDatabase.CursorFactory factory, int version) {
    	// The version argument is ignored and 1 is always passed to the helper.
    	super(context, path, factory, 1);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public ArrayList<Category> getCategories() {
		String sql = "SELECT CatID, CatName FROM Categories ORDER BY CatName ASC";
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<Category> categories = new ArrayList<Category>();
		
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			categories.add(new Category(cursor.getInt(0), cursor.getString(1)));
		}

		cursor.close();
		db.close();
		return categories;
	}

	public ArrayList<Author> getAuthors() {
		// Three rows are left out by rowid, and the list holds names only.
		String sql = "SELECT Name FROM Authors WHERE rowid not in (1448,819,4322) ORDER BY Name ASC";
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<Author> authors = new ArrayList<Author>();
		
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			authors.add(new Author(cursor.getString(0)));
		}

		cursor.close();
		db.close();
		return authors;
	}
		
	public Quote getQuote(int rowid) {
		// The LEFT JOIN keeps a quote whose CatID has no matching category, leaving its
		// categoryName null; a null Bookmarked reads as 0.
		String sql = "SELECT Q.[ROWID], Q.[CatID], Q.[Quote], Q.[Author], C.[CatName], IFNULL(Q.[Bookmarked], 0)" +
				" FROM Quotes Q LEFT JOIN Categories C ON Q.[CatID] = C.[CatID]" +
				" WHERE Q.[ROWID] = " + rowid;
		SQLiteDatabase db = getReadableDatabase();
		Quote quote = null;

		Cursor cursor = db.rawQuery(sql, null);

		// Returns null when no quote has this rowid.
		if (cursor.moveToFirst()) {
			quote = new Quote(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
					cursor.getInt(5));
			quote.categoryName = cursor.getString(4);
		}

		cursor.close();
		db.close();
		return quote;
	}
	
	public Quote getRandomQuote() {
		// Only quotes of at most 200 characters are candidates, and null is returned when none
		// qualify.
		String sql = "SELECT ROWID, CatID, Quote, Author, IFNULL(Bookmarked, 0) FROM Quotes" +
				" WHERE LENGTH(Quote) <= 200 ORDER BY RANDOM() LIMIT 1";
		SQLiteDatabase db = getReadableDatabase();
		Quote quote = null;

		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			quote = new Quote(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
					cursor.getInt(4));
		}

		cursor.close();
		db.close();
		return quote;
	}

	public ArrayList<Quote> getQuotesByAuthor(String author) {
		String sql = "SELECT ROWID, CatID, Quote, Author, Bookmarked FROM Quotes WHERE Author = ?";
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<Quote> quotes = new ArrayList<Quote>();

		// String.valueOf turns a null author into the text "null", so it then matches only rows
		// whose Author is that word.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(author) });

		while (cursor.moveToNext()) {
			quotes.add(new Quote(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
					cursor.getString(3), cursor.getInt(4)));
		}

		cursor.close();
		db.close();
		return quotes;
	}
		
	public ArrayList<Quote> getQuotesByCategory(int categoryID) {
		// The id is concatenated as an int, and rows come back in no stated order.
		String sql = "SELECT ROWID, CatID, Quote, Author, Bookmarked FROM Quotes WHERE CatID = " + categoryID;
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<Quote> quotes = new ArrayList<Quote>();

		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			quotes.add(new Quote(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
					cursor.getString(3), cursor.getInt(4)));
		}

		cursor.close();
		db.close();
		return quotes;
	}
	
	/**
	 * The author must not be null. A categoryId of 0 or less, or an empty author, drops that filter,
	 * and an empty text matches every quote.
	 */
	public ArrayList<Quote> searchQuotes(String text, int categoryId, String author) {
		ArrayList<String> args = new ArrayList<String>();
		String sql = "SELECT ROWID, CatID, Quote, Author, Bookmarked FROM Quotes" +
				" WHERE Quote LIKE ?";
		// Percent and underscore signs inside text still act as LIKE wildcards, since only the
		// outer percent signs are added here.
		args.add("%" + text + "%");
		
		// The category id is written into the SQL, so only the author needs a second placeholder,
		// which keeps args in placeholder order.
		if(categoryId > 0)
			sql += " AND CatID = " + categoryId;
		
		if(author.length() > 0) {
			sql += " AND Author = ?";
			args.add(author);
		}
		
		// For example, text "love", categoryId 3 and an empty author give WHERE Quote LIKE ? AND
		// CatID = 3 LIMIT 200 with the single arg %love%.
		sql += " LIMIT 200";
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<Quote> quotes = new ArrayList<Quote>();

		Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));

		while (cursor.moveToNext()) {
			quotes.add(new Quote(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
					cursor.getString(3), cursor.getInt(4)));
		}

		cursor.close();
		db.close();
		return quotes;
	}
	
	public ArrayList<Quote> searchBookmarked(String text) {
		// Unlike searchQuotes, this has no row limit, and rows with a null Bookmarked are
		// excluded.
		String sql = "SELECT ROWID, CatID, Quote, Author, Bookmarked FROM Quotes" +
				" WHERE IFNULL(Bookmarked, 0) = 1 AND Quote LIKE ?";
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<Quote> quotes = new ArrayList<Quote>();

		Cursor cursor = db.rawQuery(sql, new String[] { "%" + text + "%" });

		while (cursor.moveToNext()) {
			quotes.add(new Quote(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
					cursor.getString(3), cursor.getInt(4)));
		}

		cursor.close();
		db.close();
		return quotes;
	}
	
	public void setBookmarked(int rowid, boolean bookmarked) {
		// Stores 1 or 0, so a bookmark cleared here reads as 0 rather than null.
		String sql = "UPDATE Quotes SET Bookmarked=" + (bookmarked ? "1" : "0") +
				" WHERE ROWID=" + rowid;
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}
}
