/*
 * Stand-in for a Gson internal under its shrunk name, which no registry serves:
 * a JSON reader, with its peeked state i, its token f(), its line and its
 * column t().
 */
package com.google.gson.d;

public class a {
	public int i;
	public int line = 1;
	public int column = 1;

	public String f() {
		return "state " + i;
	}

	public int t() {
		return column;
	}

	public static int access$2400(a reader) {
		return reader.i;
	}

	public static int access$2500(a reader) {
		return reader.line;
	}
}
