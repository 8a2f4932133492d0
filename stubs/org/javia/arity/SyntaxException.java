/*
 * Replaces the arity library's SyntaxException (no registry serves arity): thrown for an
 * expression that cannot be parsed.
 */
package org.javia.arity;

public class SyntaxException extends Exception {

    public SyntaxException(String message) {
        super(message);
    }
}
