/*
 * Draws the active sheet of a book view in one pass. The row and column tables are turned into
 * arrays of pixel edges scaled by zoom, then each visible cell is painted with fill, grid, borders
 * and text. After the cells come the headers, the selection outlines, the dashed clipboard
 * outline, the split lines and the sheet tabs. A merged area is painted once, from its upper-left
 * cell. The refresh methods repaint only when the change names the shown sheet.
 */
package com.tf.calc.view;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.ColumnTable;
import com.tf.calc.doc.exception.EditException;
import com.tf.calc.view.util.ViewUtils;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.RangeChange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetResolver;
import com.tf.cvcalc.doc.SheetSettings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Paints the active sheet of its book view: headers, grid, cells, merges, selection and tabs.
 */
public class SheetView extends JComponent {
	private static final int HEADER_WIDTH = 40;
	private static final int HEADER_HEIGHT = 20;
	private static final int TAB_HEIGHT = 22;
	private static final Color HEADER = new Color(235, 235, 235);
	private final BookView bookView;

	public SheetView(BookView bookView) {
		this.bookView = bookView;
		setOpaque(true);
	}

	public CalcSheet getSheet() {
		return (CalcSheet) bookView.getActiveSheet();
	}

	/** Repaints when the change is on the shown sheet. */
	public void refreshCells(RangeChange change) {
		if (change.getSheetIndex() == SheetResolver.resolve(getSheet())) {
			repaintRanges(change);
		}
	}

	public void refreshRows(RangeChange change) {
		if (change.getSheetIndex() == SheetResolver.resolve(getSheet())) {
			// Heights are refitted before the repaint so the new row edges are used.
			updateRowHeights();
			repaintRanges(change);
		}
	}

	/**
	 * The ranges are not consulted: every row's fitted height is recomputed from the fonts of all
	 * cells.
	 */
	public void adjustRowHeights(CellRangeList ranges) {
		updateRowHeights();
	}

	public void repaintRanges(CellRangeList ranges) {
		// Revalidating lets the enclosing scroll pane pick up a new preferred size when cells
		// appear far out. The whole component is repainted, not just the ranges.
		revalidate();
		repaint();
	}

	/** Shows the refusal; answers whether it was a known refusal, to be taken back. */
	public boolean handleEditError(EditException e) {
		return ViewUtils.showMessage(e.getMessage(), JOptionPane.WARNING_MESSAGE);
	}

	public void updateRowHeights() {
		getSheet().fitRowHeights();
		repaint();
	}

	public void updateColumnWidths() {
		getSheet().fitColumnWidths();
		repaint();
	}

	private float zoom() {
		// Turns the zoom percentage into a factor, so 100 gives 1.
		return getSheet().getSettings().zoom / 100;
	}

	@Override
	public Dimension getPreferredSize() {
		// The area covers at least 50 rows and 15 columns, and reaches 20 rows and 5 columns past
		// the farthest stored cell. For example, a cell in row 99 asks for rows up to 119, leaving
		// room to scroll past the data.
		int rows = 50;
		int cols = 15;
		for (long k : getSheet().getCells().keySet()) {
			rows = Math.max(rows, Sheet.rowOf(k) + 20);
			cols = Math.max(cols, Sheet.columnOf(k) + 5);
		}
		// With Integer.MAX_VALUE as the limit only max stops the loop, so the last edge is the
		// total width of columns 0 through cols.
		int[] xs = edges(getSheet().getColumnTable(), 0, Integer.MAX_VALUE, Math.min(cols, Sheet.MAX_COLUMN));
		int[] ys = edges(getSheet().getRowTable(), 0, Integer.MAX_VALUE, Math.min(rows, Sheet.MAX_ROW));
		return new Dimension(xs[xs.length - 1] + HEADER_WIDTH, ys[ys.length - 1] + HEADER_HEIGHT + TAB_HEIGHT);
	}

	/** The left (top) edges of the lines from the first until past limit, and one more. */
	private int[] edges(ColumnTable table, int start, int limit, int max) {
		List<Integer> edges = new ArrayList<>();
		int x = start;
		float zoom = zoom();
		// A line is included only while its left edge is at or before limit. The add after the
		// loop closes the last line, so the array holds one more entry than there are lines.
		// Example with start 40, limit 100, widths 72 and zoom 1: i=0 adds 40 and x becomes 112,
		// the loop stops, and the final add gives [40, 112], which is one column.
		for (int i = 0; i <= max && x <= limit; i++) {
			edges.add(x);
			// A hidden line has size 0, so it keeps an entry but takes no pixels. Painting skips
			// it by its equal edges.
			x += Math.round(table.getVisibleSize(i) * zoom);
		}
		edges.add(x);
		return edges.stream().mapToInt(Integer::intValue).toArray();
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		// Drawing on a copy keeps stroke, colour and font changes away from the caller's Graphics.
		// The copy is disposed at the end.
		Graphics2D g = (Graphics2D) graphics.create();
		CalcSheet sheet = getSheet();
		SheetSettings settings = sheet.getSettings();
		Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : new Rectangle(getSize());
		g.setColor(Color.WHITE);
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		int left = settings.showHeaders ? Math.round(HEADER_WIDTH * zoom()) : 0;
		int top = settings.showHeaders ? Math.round(HEADER_HEIGHT * zoom()) : 0;
		int[] xs = edges(sheet.getColumnTable(), left, clip.x + clip.width, Sheet.MAX_COLUMN);
		int[] ys = edges(sheet.getRowTable(), top, clip.y + clip.height, Sheet.MAX_ROW);
		for (int r = 0; r < ys.length - 1; r++) {
			for (int c = 0; c < xs.length - 1; c++) {
				paintCell(g, sheet, r, c, xs, ys);
			}
		}
		if (settings.showHeaders) {
			paintHeaders(g, xs, ys, left, top);
		}
		// The selection is drawn after cells and headers so it lies on top of them.
		g.setStroke(new BasicStroke(2));
		g.setColor(new Color(30, 90, 200));
		for (CellRange r : sheet.getSelection().getRanges()) {
			g.draw(bounds(r, xs, ys));
		}
		CellRange marked = ((CalcBookView) bookView).getClipboardMarker().getArea();
		if (marked != null) {
			// A 2-pixel stroke, 4 pixels on and 4 off, tells the cut outline from the solid
			// selection outline.
			g.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {4, 4}, 0));
			g.draw(bounds(marked, xs, ys));
		}
		g.setStroke(new BasicStroke(1));
		g.setColor(Color.DARK_GRAY);
		// ys[i] is the top edge of row i, so the split is drawn only while that row lies within
		// the computed edges.
		if (sheet.getSplitRow() > 0 && sheet.getSplitRow() < ys.length) {
			g.drawLine(0, ys[sheet.getSplitRow()], xs[xs.length - 1], ys[sheet.getSplitRow()]);
		}
		if (sheet.getSplitColumn() > 0 && sheet.getSplitColumn() < xs.length) {
			g.drawLine(xs[sheet.getSplitColumn()], 0, xs[sheet.getSplitColumn()], ys[ys.length - 1]);
		}
		if (settings.showSheetTabs) {
			paintTabs(g, sheet.getBook());
		}
		g.dispose();
		// When this view is not inside a CalcRootView the lookup gives null, and no formula bar is
		// refreshed.
		CalcRootView root = (CalcRootView) SwingUtilities.getAncestorOfClass(CalcRootView.class, this);
		if (root != null) {
			root.refreshFormulaBar();
		}
	}

	private static Rectangle bounds(CellRange r, int[] xs, int[] ys) {
		// Indices are clamped to the last edge, so a range running past the painted lines is cut
		// at their end. Example: with 4 painted columns (5 edges) and a range over columns 2..10,
		// the end index 11 becomes 4, and the width is xs[4]-xs[2].
		int x = xs[Math.min(r.getStartColumn(), xs.length - 1)];
		int y = ys[Math.min(r.getStartRow(), ys.length - 1)];
		return new Rectangle(x, y, xs[Math.min(r.getEndColumn() + 1, xs.length - 1)] - x,
				ys[Math.min(r.getEndRow() + 1, ys.length - 1)] - y);
	}

	private void paintCell(Graphics2D g, CalcSheet sheet, int r, int c, int[] xs, int[] ys) {
		CellRange merged = sheet.getMergeTable().find(r, c);
		// Cells inside a merge other than its upper-left one are skipped, and so are cells on
		// hidden lines, whose two edges are equal.
		if (merged != null && (merged.getStartRow() != r || merged.getStartColumn() != c)
				|| xs[c + 1] == xs[c] || ys[r + 1] == ys[r]) {
			return;
		}
		// The upper-left cell of a merge paints over the whole merged bounds, using its own
		// format.
		Rectangle b = bounds(merged != null ? merged : new CellRange(r, c, r, c), xs, ys);
		CellFormat f = sheet.getCellFormat(r, c);
		// A negative fill index leaves the cell white.
		if (f.fillColor >= 0) {
			g.setColor(sheet.getBook().getPalette().getColor(f.fillColor));
			g.fillRect(b.x, b.y, b.width, b.height);
		}
		if (sheet.getSettings().showGridlines) {
			g.setColor(Color.LIGHT_GRAY);
			g.drawRect(b.x, b.y, b.width, b.height);
		}
		g.setColor(Color.BLACK);
		if (f.topBorder > 0) {
			g.drawLine(b.x, b.y, b.x + b.width, b.y);
		}
		// right and bottom lines lie inside the cell, where the next cells' grid does not cover them
		if (f.bottomBorder) {
			g.drawLine(b.x, b.y + b.height - 1, b.x + b.width, b.y + b.height - 1);
		}
		if (f.leftBorder > 0) {
			g.drawLine(b.x, b.y, b.x, b.y + b.height);
		}
		if (f.rightBorder > 0) {
			g.drawLine(b.x + b.width - 1, b.y, b.x + b.width - 1, b.y + b.height);
		}
		Object value = sheet.getValue(r, c);
		// The value already computed is passed in, so a formula is not evaluated a second time for
		// its text.
		String text = sheet.getText(r, c, value);
		if (text.isEmpty()) {
			return;
		}
		// The child Graphics is clipped to the cell and uses cell-relative coordinates, so long
		// text is cut at the cell edge.
		Graphics2D cg = (Graphics2D) g.create(b.x, b.y, b.width, b.height);
		cg.setFont(sheet.getFont(f).toFont(sheet.getSettings().zoom));
		cg.setColor(sheet.getBook().getPalette().getColor(f.fontColor));
		FontMetrics fm = cg.getFontMetrics();
		int w = fm.stringWidth(text);
		// Alignment 0 means general: numbers take 3 (right) and anything else takes 1 (left).
		// These are the values toAlignment gives for left, centre and right.
		int align = f.horizontalAlign != 0 ? f.horizontalAlign : value instanceof Double ? 3 : 1;
		// There is 3 pixels of padding from the chosen edge. When centred, a 72-pixel cell with a
		// 30-pixel text starts at x = 21.
		int x = align == 1 ? 3 : align == 2 ? (b.width - w) / 2 : b.width - w - 3;
		// This centres the text's ascent-descent band vertically. For height 20, ascent 12 and
		// descent 3, the baseline is at y = 14.
		int y = (b.height + fm.getAscent() - fm.getDescent()) / 2;
		cg.drawString(text, x, y);
		if (f.underline != 0) {
			cg.drawLine(x, y + 2, x + w, y + 2);
		}
		cg.dispose();
	}

	private void paintHeaders(Graphics2D g, int[] xs, int[] ys, int left, int top) {
		// The header font scales with zoom, like the header strips.
		g.setFont(g.getFont().deriveFont(11f * zoom()));
		FontMetrics fm = g.getFontMetrics();
		g.setColor(HEADER);
		g.fillRect(0, 0, xs[xs.length - 1], top);
		g.fillRect(0, 0, left, ys[ys.length - 1]);
		g.setColor(Color.DARK_GRAY);
		for (int c = 0; c < xs.length - 1; c++) {
			String name = CellRange.columnName(c);
			// A hidden column, with equal edges, gets no header box or label.
			if (xs[c + 1] > xs[c]) {
				g.drawRect(xs[c], 0, xs[c + 1] - xs[c], top);
				g.drawString(name, (xs[c] + xs[c + 1] - fm.stringWidth(name)) / 2, top - fm.getDescent() - 3);
			}
		}
		for (int r = 0; r < ys.length - 1; r++) {
			// Row labels count from 1, while row indices count from 0.
			String name = String.valueOf(r + 1);
			if (ys[r + 1] > ys[r]) {
				g.drawRect(0, ys[r], left, ys[r + 1] - ys[r]);
				g.drawString(name, (left - fm.stringWidth(name)) / 2, ys[r + 1] - fm.getDescent() - 3);
			}
		}
	}

	private void paintTabs(Graphics2D g, Book book) {
		Rectangle visible = getVisibleRect();
		// The tabs sit at the bottom of the visible rectangle, so they stay in place while
		// scrolling. The preferred height adds TAB_HEIGHT so the last rows can scroll above them.
		int y = visible.y + visible.height - TAB_HEIGHT;
		g.setColor(HEADER);
		g.fillRect(visible.x, y, visible.width, TAB_HEIGHT);
		int x = visible.x + 4;
		for (int i = 0; i < book.getSheetCount(); i++) {
			String name = book.getSheet(i).getName();
			int w = g.getFontMetrics().stringWidth(name) + 16;
			// The tab of the shown sheet is white; the others use the header colour.
			g.setColor(book.getSheet(i) == getSheet() ? Color.WHITE : HEADER);
			g.fillRect(x, y, w, TAB_HEIGHT - 4);
			g.setColor(Color.BLACK);
			g.drawRect(x, y, w, TAB_HEIGHT - 4);
			g.drawString(name, x + 8, y + TAB_HEIGHT - 9);
			// Tabs are laid side by side, each 16 pixels wider than its name, with the name
			// starting 8 pixels in.
			x += w;
		}
	}
}
