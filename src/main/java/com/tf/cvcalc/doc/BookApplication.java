package com.tf.cvcalc.doc;

import com.tf.cvcalc.view.RootView;

import java.util.HashMap;
import java.util.Map;

/**
 * The running program: the books it has open, by normalized path, and its active root view.
 */
public class BookApplication {
	private static BookApplication current;
	private final Map<String, Book> books = new HashMap<>();
	private RootView activeView;

	public BookApplication() {
		current = this;
	}

	/** The application started last. */
	public static BookApplication getCurrent() {
		return current;
	}

	public RootView getActiveView() {
		return activeView;
	}

	public void setActiveView(RootView view) {
		activeView = view;
	}

	public Book findBook(String path) {
		return books.get(path);
	}

	public boolean isOpened(String path) {
		return books.containsKey(path);
	}

	public void register(String path, Book book) {
		books.put(path, book);
	}

	/** Forgets every path of the book. */
	public void forget(Book book) {
		books.values().removeIf(book::equals);
	}
}
