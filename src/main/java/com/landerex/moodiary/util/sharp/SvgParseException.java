package com.landerex.moodiary.util.sharp;

/**
 * Thrown when a problem occurs while parsing an SVG document.
 */
public class SvgParseException extends RuntimeException {
    public SvgParseException(String message) {
        super(message);
    }

    /**
     * Unchecked, so parsers can throw it without declaring it; keeps the underlying failure as the
     * cause.
     */
    public SvgParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public SvgParseException(Throwable cause) {
        super(cause);
    }
}
