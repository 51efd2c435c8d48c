package jp.ralravex.smaad.util;

/**
 * Marker for public SDK classes whose names must survive obfuscation.
 *
 */
public interface SAINoProguard {
}
