/*
 * Returns Class.forName's result and turns only ClassNotFoundException into null, so callers can
 * probe for a class by name.
 */
package jp.ralravex.smaad.identifier;

/**
 * Looks up a class by name.
 *
 */
public final class ClassLookup {
	/**
	 * @param name the fully qualified class name
	 * @return the class, or null when it is not present
	 */
	public static Class<?> findClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
