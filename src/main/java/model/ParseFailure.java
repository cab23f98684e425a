/*
 * Failure type that carries a message and a code; the one-argument constructor uses code 0.
 */
package model;

public final class ParseFailure extends ConnectionStatusContent {
    public ParseFailure(String message) {
        super(message, 0);
    }

    public ParseFailure(String message, int code) {
        super(message, code);
    }
}
