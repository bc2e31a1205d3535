package com.tf.cvcalc.doc.filter;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.Book;
import com.tf.io.XFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Reads a file into a new book. Format 0 is comma-separated text: a row a line, a field starting
 * with '=' a formula.
 */
public class BookFilter {
	private final Book book;
	private final XFile file;
	private int format;
	private File tempFile;

	/** book is the book that the new one replaces. */
	public BookFilter(Book book, XFile file) {
		this.book = book;
		this.file = file;
	}

	public Book getBook() {
		return book;
	}

	public XFile getFile() {
		return file;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	/** The file is copied there and read from the copy, which is deleted after. */
	public void setTempFile(File tempFile) {
		this.tempFile = tempFile;
	}

	public CalcBook read() throws IOException {
		if (format != 0) {
			throw new IOException("Unknown format " + format);
		}
		File source = file;
		if (tempFile != null) {
			Files.copy(file.toPath(), tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			source = tempFile;
		}
		try {
			CalcBook result = new CalcBook();
			CalcSheet sheet = (CalcSheet) result.getSheet(0);
			List<String> lines = Files.readAllLines(source.toPath());
			for (int row = 0; row < lines.size(); row++) {
				String[] fields = lines.get(row).split(",", -1);
				for (int col = 0; col < fields.length; col++) {
					if (!fields[col].isEmpty()) {
						sheet.setCellText(row, col, fields[col]);
					}
				}
			}
			return result;
		} finally {
			if (tempFile != null) {
				Files.deleteIfExists(tempFile.toPath());
			}
		}
	}
}
