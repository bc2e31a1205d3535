package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellRangeList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Sizes in pixels and hidden flags of the columns (or rows) of a sheet. A line has its own size,
 * else the size fitted to its fonts, else the default.
 */
public class ColumnTable {
	private final boolean rows;
	private final int defaultSize;
	private Map<Integer, Integer> sizes = new HashMap<>();
	private Map<Integer, Integer> fitted = new HashMap<>();
	private Set<Integer> hidden = new HashSet<>();

	public ColumnTable(boolean rows, int defaultSize) {
		this.rows = rows;
		this.defaultSize = defaultSize;
	}

	public int getSize(int i) {
		return sizes.getOrDefault(i, fitted.getOrDefault(i, defaultSize));
	}

	/** The size on screen: 0 when hidden. */
	public int getVisibleSize(int i) {
		return hidden.contains(i) ? 0 : getSize(i);
	}

	public boolean hasSize(int i) {
		return sizes.containsKey(i);
	}

	public void setSize(int i, int size) {
		sizes.put(i, size);
	}

	public void clearSize(int i) {
		sizes.remove(i);
	}

	/** Replaces the fitted sizes. */
	public void setFitted(Map<Integer, Integer> fitted) {
		this.fitted = fitted;
	}

	public boolean isHidden(int i) {
		return hidden.contains(i);
	}

	public void setHidden(int i, boolean b) {
		if (b) {
			hidden.add(i);
		} else {
			hidden.remove(i);
		}
	}

	public boolean[] getHidden(int[] indices) {
		boolean[] states = new boolean[indices.length];
		for (int i = 0; i < indices.length; i++) {
			states[i] = hidden.contains(indices[i]);
		}
		return states;
	}

	/** Hides or shows the columns (rows, in a row table) of the ranges. */
	public void setHidden(CellRangeList ranges, boolean b) {
		for (int i : rows ? ranges.getRowIndices() : ranges.getColumnIndices()) {
			setHidden(i, b);
		}
	}

	/** Moves the lines at or past from by n; n < 0 first drops the -n lines at from. */
	public void shift(int from, int n) {
		sizes = shift(sizes, from, n);
		fitted = shift(fitted, from, n);
		Map<Integer, Integer> h = new HashMap<>();
		hidden.forEach(i -> h.put(i, i));
		hidden = new HashSet<>(shift(h, from, n).keySet());
	}

	private static Map<Integer, Integer> shift(Map<Integer, Integer> map, int from, int n) {
		Map<Integer, Integer> moved = new HashMap<>();
		map.forEach((i, v) -> {
			if (i < from) {
				moved.put(i, v);
			} else if (n > 0 || i >= from - n) {
				moved.put(i + n, v);
			}
		});
		return moved;
	}

	public ColumnTable copy() {
		ColumnTable t = new ColumnTable(rows, defaultSize);
		t.sizes = new HashMap<>(sizes);
		t.fitted = new HashMap<>(fitted);
		t.hidden = new HashSet<>(hidden);
		return t;
	}
}
