/*
 * Stand-in for a Gson internal under its shrunk name, which no registry serves:
 * a reader over a tree; o() is where its pending name would become a value.
 */
package com.google.gson.b.a;

import com.google.gson.d.a;

public class g extends a {
	public void o() {
	}
}
