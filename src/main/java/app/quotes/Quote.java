/*
 * Plain holder for one quote: all fields are public and mutable, and a freshly built quote has a
 * null categoryName until a caller fills it in.
 */
package app.quotes;

/**
 * A row of the Quotes table. favorite is the Bookmarked flag, 1 when bookmarked. categoryName is
 * set only by QuoteDatabase.getQuote. The category id is not kept, as nothing reads it.
 */
public class Quote {
	public int id;
	public String text;
	public String author;
	public int favorite;
	public String categoryName;

	public Quote(int id, int categoryId, String text, String author, int favorite) {
		this.id = id;
		this.text = text;
		this.author = author;
		this.favorite = favorite;
	}
}
