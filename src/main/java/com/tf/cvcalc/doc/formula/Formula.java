/*
 * Parses formula text into an immutable tree of numbers, references, negation and the four binary
 * operators, then evaluates it against a CellSource or prints it back through a CellMapping. The
 * parser nests expr over term over unary, so * and / bind tighter than + and -, and both are
 * left-associative. Values travel as Double and errors as String, and the first error found is
 * returned unchanged.
 */
package com.tf.cvcalc.doc.formula;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;

import java.math.BigDecimal;

/** A parsed formula (text without the leading '=') held as a small expression tree. */
public final class Formula {
	public interface CellSource {
		Object getValue(int row, int col);
	}

	/** Where a referenced cell now stands, as {row, column}; null when it is gone. */
	public interface CellMapping {
		int[] map(int row, int col);
	}

	private interface Node {
		Object eval(CellSource s);
		String text(CellMapping m);
	}

	/** Text that reads as a number. */
	public static final String NUMBER = "[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?";
	/**
	 * One counter per thread, kept in an array so it can be changed in place.
	 */
	private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);
	private final Node root;

	private Formula(Node root) {
		this.root = root;
	}

	public static Formula parse(String text) throws FormulaParseException {
		if (text == null || text.isBlank()) {
			throw new FormulaParseException("Empty formula");
		}
		Parser p = new Parser(text);
		Node n = p.expr();
		if (p.peek() != 0) {
			throw p.err("Unexpected '" + p.peek() + "'");
		}
		return new Formula(n);
	}

	public Object evaluate(CellSource src) {
		int[] d = DEPTH.get();
		// referenced cells evaluate their own formulas through src; stop endless recursion
		if (d[0] >= 200) {
			return "#CIRC!";
		}
		d[0]++;
		// The decrement in finally keeps the count right even when evaluation throws.
		try {
			return root.eval(src);
		} finally {
			d[0]--;
		}
	}

	public String shift(int dRow, int dCol) {
		// A reference pushed below row or column 0 or past the sheet limits prints as #REF!, e.g.
		// row 4 with dRow -5 gives row -1.
		return rewrite((row, col) -> new int[] {row + dRow, col + dCol});
	}

	/** The text with each reference rewritten through the mapping; one to a cell that is gone reads #REF!. */
	public String rewrite(CellMapping m) {
		return root.text(m);
	}

	private static int prec(Node n) {
		// Binding strength: 1 for + and -, 2 for * and /, 3 for negation, 4 for numbers and
		// references.
		return n instanceof Bin b ? (b.op == '+' || b.op == '-' ? 1 : 2) : n instanceof Neg ? 3 : 4;
	}

	private static String wrap(Node n, boolean paren, CellMapping m) {
		String t = n.text(m);
		return paren ? "(" + t + ")" : t;
	}

	private record Num(double v) implements Node {
		public Object eval(CellSource s) {
			return v;
		}

		public String text(CellMapping m) {
			// Prints without trailing zeros or exponent: 2.50 gives 2.5 and 100.0 gives 100.
			return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
		}
	}

	private record Ref(int row, int col) implements Node {
		public Object eval(CellSource s) {
			// Row -1 stands for #REF!; an empty cell counts as 0, numeric text becomes a number,
			// text starting with # passes on as an error, and other text gives #VALUE!.
			Object v = row < 0 ? "#REF!" : s.getValue(row, col);
			if (v == null) {
				return 0.0;
			}
			if (v instanceof Number n) {
				return n.doubleValue();
			}
			String t = v.toString();
			if (t.startsWith("#")) {
				return t;
			}
			return t.trim().matches(NUMBER) ? Double.valueOf(t.trim()) : "#VALUE!";
		}

		public String text(CellMapping m) {
			int[] p = row < 0 ? null : m.map(row, col);
			return p == null || p[0] < 0 || p[1] < 0 || p[0] > Sheet.MAX_ROW || p[1] > Sheet.MAX_COLUMN ? "#REF!"
					: CellRange.columnName(p[1]) + (p[0] + 1);
		}
	}

	private record Neg(Node a) implements Node {
		public Object eval(CellSource s) {
			Object x = a.eval(s);
			return x instanceof Double d ? (Object) (-d) : x;
		}

		public String text(CellMapping m) {
			return "-" + wrap(a, prec(a) < 3, m);
		}
	}

	private record Bin(char op, Node a, Node b) implements Node {
		public Object eval(CellSource s) {
			Object x = a.eval(s);
			if (!(x instanceof Double l)) {
				return x;
			}
			Object y = b.eval(s);
			if (!(y instanceof Double r)) {
				return y;
			}
			return switch (op) {
				case '+' -> l + r;
				case '-' -> l - r;
				case '*' -> l * r;
				// Any operator other than +, - or * divides; a zero divisor yields #DIV/0! instead
				// of an infinity.
				default -> r == 0 ? (Object) "#DIV/0!" : l / r;
			};
		}

		public String text(CellMapping m) {
			int p = prec(this);
			// The right side is bracketed at equal strength too, which keeps left-associativity:
			// a-(b-c) stays bracketed while (a-b)-c prints as a-b-c.
			return wrap(a, prec(a) < p, m) + op + wrap(b, prec(b) <= p, m);
		}
	}

	private static final class Parser {
		private final String s;
		private int i;

		Parser(String s) {
			this.s = s;
		}

		char peek() {
			// Moves past whitespace as a side effect, so afterwards the position sits on the
			// character returned; 0 means the end of the text.
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			return i < s.length() ? s.charAt(i) : 0;
		}

		// advances over characters in lo..hi (letters case-insensitive)
		void skip(char lo, char hi) {
			for (char c; i < s.length() && (c = Character.toUpperCase(s.charAt(i))) >= lo && c <= hi; ) {
				i++;
			}
		}

		FormulaParseException err(String msg) {
			return new FormulaParseException(msg + " at position " + (i + 1) + " in formula =" + s);
		}

		Node expr() throws FormulaParseException {
			Node n = term();
			for (char c = peek(); c == '+' || c == '-'; c = peek()) {
				i++;
				n = new Bin(c, n, term());
			}
			return n;
		}

		Node term() throws FormulaParseException {
			Node n = unary();
			for (char c = peek(); c == '*' || c == '/'; c = peek()) {
				i++;
				n = new Bin(c, n, unary());
			}
			return n;
		}

		Node unary() throws FormulaParseException {
			char c = peek();
			if (c == '-' || c == '+') {
				i++;
				Node n = unary();
				return c == '-' ? new Neg(n) : n;
			}
			if (c == '(') {
				i++;
				Node n = expr();
				if (peek() != ')') {
					throw err("Missing ')'");
				}
				i++;
				return n;
			}
			int st = i;
			if (c >= '0' && c <= '9' || c == '.') {
				skip('0', '9');
				if (i < s.length() && s.charAt(i) == '.') {
					i++;
					skip('0', '9');
				}
				// A lone '.' is rejected, and the position is reset so the message points at the
				// dot.
				if (i - st == 1 && c == '.') {
					i = st;
					throw err("Bad number");
				}
				return new Num(Double.parseDouble(s.substring(st, i)));
			}
			// Checked before letters because '#' would otherwise fall through to the error below;
			// the match is case-sensitive.
			if (s.startsWith("#REF!", i)) {
				i += 5;
				return new Ref(-1, -1);
			}
			if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
				return ref(st);
			}
			throw err(c == 0 ? "Missing operand" : "Unexpected '" + c + "'");
		}

		Node ref(int st) throws FormulaParseException {
			skip('A', 'Z');
			skip('0', '9');
			String token = s.substring(st, i);
			try {
				CellRange cell = CellRange.parse(token);
				return new Ref(cell.getStartRow(), cell.getStartColumn());
			} catch (IllegalArgumentException e) {
				// Resetting to the token's start makes the message point at the reference, not
				// past it.
				i = st;
				throw err("Bad reference '" + token + "'");
			}
		}
	}
}
