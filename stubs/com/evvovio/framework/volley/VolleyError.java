// Stand-in for the maker's framework library (not to be had): the error VolleyHttpClient hands to
// an ErrorListener.
package com.evvovio.framework.volley;

/**
 * A failed request. mStatus is the server's state when the server answered with a state other than
 * 1, else the HTTP status code (-1 when there was none). message is also the exception message.
 */
public class VolleyError extends Exception {

    private static final long serialVersionUID = 1L;

    public int mStatus;
    public String message;

    public VolleyError(int status, String message) {
        super(message);
        this.mStatus = status;
        this.message = message;
    }
}
