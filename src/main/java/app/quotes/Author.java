/*
 * Plain holder for one author name, kept in a public, mutable field.
 */
package app.quotes;

/**
 * A row of the Authors table.
 */
public class Author {
	public String name;

	public Author(String name) {
		this.name = name;
	}
}
