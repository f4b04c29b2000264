/*
 * Stand-in for a Gson internal under its shrunk name, which no registry serves:
 * the hook that com.google.gson.d.b implements.
 */
package com.google.gson.b;

import com.google.gson.d.a;

import java.io.IOException;

public abstract class u {
	public abstract void a(a reader) throws IOException;
}
