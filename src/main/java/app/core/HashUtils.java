/*
 * Combines any number of values into one hash code through Objects.hash.
 */
package app.core;

import java.util.Objects;

public class HashUtils {
	public static int hash(Object... obj) {
		return Objects.hash(obj);
	}
}
