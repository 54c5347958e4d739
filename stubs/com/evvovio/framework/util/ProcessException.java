// Stand-in for the maker's framework library (not to be had): the checked exception its data
// parsers throw when a body cannot be turned into a bean.
package com.evvovio.framework.util;

/**
 * Thrown when data cannot be processed (parsed onto a bean).
 */
public class ProcessException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProcessException(String message) {
        super(message);
    }

    public ProcessException(Throwable cause) {
        super(cause);
    }
}
