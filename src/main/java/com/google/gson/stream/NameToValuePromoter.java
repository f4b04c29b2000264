/*
 * Implements the JsonReaderInternalAccess hook that makes a reader hand out a pending property
 * name as a value. A JsonTreeReader is passed on to its own promoteNameToValue method. Any other
 * reader has its peeked state read (resolving it through doPeek first) and rewritten, or an
 * IllegalStateException is thrown.
 */
package com.google.gson.stream;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;

/**
 * It sits in JsonReader's own package, which lets it read and set peeked and call doPeek directly.
 */
final class NameToValuePromoter extends JsonReaderInternalAccess {
	// Turns a pending property name into a string value token
	@Override
	public final void promoteNameToValue(JsonReader reader) throws IOException {
		if (reader instanceof JsonTreeReader) {
			((JsonTreeReader) reader).promoteNameToValue();
		} else {
			int state = reader.peeked;
			// A state of 0 is resolved through doPeek before it is checked, so the mapping
			// below never sees 0.
			if (state == 0) {
				state = reader.doPeek();
			}
			// Only three states are accepted, and each is swapped for a fixed counterpart. Only
			// peeked changes, so nothing is consumed from the input.
			if (state == 13) {
				reader.peeked = 9;
			} else if (state == 12) {
				reader.peeked = 8;
			} else if (state == 14) {
				reader.peeked = 10;
			} else {
				// Any other state ends here, with the reader's location.
				throw new IllegalStateException("Expected a name but was "
						+ reader.peek() + reader.locationString());
			}
		}
	}
}
