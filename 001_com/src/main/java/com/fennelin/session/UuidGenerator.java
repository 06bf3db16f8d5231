/*
 * Returns a random version 4 UUID as a standard 36-character hyphenated string.
 */
package com.fennelin.session;

import java.util.UUID;

public final class UuidGenerator {
	public static synchronized String generateUuid() {
		return UUID.randomUUID().toString();
	}
}
