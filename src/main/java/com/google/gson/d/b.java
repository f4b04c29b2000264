package com.google.gson.d;

import com.google.gson.b.a.g;
import com.google.gson.b.u;

import java.io.IOException;

final class b extends u {
	// Turns a pending property name into a string value token
	@Override
	public final void a(a reader) throws IOException {
		if ((reader instanceof g)) {
			((g) reader).o();
		} else {
			int state = reader.i;
			// A state of 0 is resolved through access$2400 before it is checked, so the mapping
			// below never sees 0.
			if (state == 0) {
				state = a.access$2400(reader);
			}
			if (state == 13) {
				reader.i = 9;
			} else if (state == 12) {
				reader.i = 8;
			} else if (state == 14) {
				reader.i = 10;
			} else {
				// Any other state ends here, with the line and column taken from the reader.
				throw new IllegalStateException(new StringBuilder()
						.append("Expected a name but was ")
						.append(reader.f()).append("  at line ")
						.append(a.access$2500(reader)).append(" column ")
						.append(reader.t()).toString());
			}
		}
	}
}
