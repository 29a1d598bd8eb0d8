/*
 * Plain holder pairing a category id with its name, both public and mutable.
 */
package app.quotes;

/**
 * A row of the Categories table.
 */
public class Category {
	public int id;
	public String name;

	public Category(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
