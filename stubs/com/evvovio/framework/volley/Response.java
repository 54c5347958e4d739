// Stand-in for the maker's framework library (not to be had): the callback types of its HTTP
// client. VolleyHttpClient calls them on the main thread.
package com.evvovio.framework.volley;

/**
 * Holder of the callback interfaces that VolleyHttpClient takes.
 */
public class Response {

    /** Receives the answer of a request, parsed onto the bean class. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Receives a failed request: network failure, unreadable answer or a server state other than 1. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** Receives the stored copy of the last good answer to the same request, before the network answer. */
    public interface CacheListener<T> {
        void onCacheResponse(T response);
    }

    /** Told when a download has been written to its file. */
    public interface FinishedListener {
        void onFinished();
    }

    /** Told how far a download has come, in percent 0..100. */
    public interface ProgressListener {
        void onProgressUpdate(int percent);
    }
}
