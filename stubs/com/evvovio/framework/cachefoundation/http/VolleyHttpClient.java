// Stand-in for the HTTP client of the maker's framework library (not to be had). It sends the app's
// requests through Volley, maps the server's JSON answer onto the bean class with Gson, and hands
// a stored copy of the last good answer to a CacheListener before the network answer.
package com.evvovio.framework.cachefoundation.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.framework.vo.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one HTTP client (BaseApplication holds the instance). The server answers a JSON object
 * whose "state" is 1 on success; any other state reaches the ErrorListener with the JSON's "msg".
 * Every callback runs on the main thread.
 */
public class VolleyHttpClient {

    /** The server's success state (AppGrobalVars.G_HTTPREQSTATE_OK). */
    private static final int STATE_OK = 1;
    /** Header kept on stored copies, so a stored answer can be told from a network answer. */
    private static final String STORED = "X-Stored-Copy";
    private static final int TIMEOUT_MS = 15000;

    private final RequestQueue mQueue;
    private final Gson mGson = new Gson();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public VolleyHttpClient(Context context) {
        mQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        mQueue.start();
    }

    /** GET with params appended to the url; a non-null cl gets the stored copy first. */
    public <T> void get(String url, Class<T> c, Response.Listener<? super T> l,
            Response.CacheListener<? super T> cl, Response.ErrorListener el, Map<String, String> params) {
        get(url, c, null, l, cl, el, params);
    }

    /** GET with extra headers (null = none); a non-null cl gets the stored copy first. */
    public <T> void get(String url, Class<T> c, Map<String, String> headers, Response.Listener<? super T> l,
            Response.CacheListener<? super T> cl, Response.ErrorListener el, Map<String, String> params) {
        send(new BeanRequest<T>(Request.Method.GET, appendParams(url, params), c, headers, null, null,
                l, cl, el), cl != null);
    }

    /** GET that never answers from the store. */
    public <T> void getWithoutCache(String url, Class<T> c, Map<String, String> headers,
            Response.Listener<? super T> l, Response.CacheListener<? super T> cl, Response.ErrorListener el,
            Map<String, String> params) {
        send(new BeanRequest<T>(Request.Method.GET, appendParams(url, params), c, headers, null, null,
                l, null, el), false);
    }

    /** Form POST; with useCache and a non-null cl the stored copy comes first. */
    public <T> void post(String url, Class<T> c, Map<String, String> headers, Map<String, String> params,
            Response.Listener<? super T> l, Response.CacheListener<? super T> cl, Response.ErrorListener el,
            boolean useCache) {
        send(new BeanRequest<T>(Request.Method.POST, url, c, headers, params, null, l, cl, el),
                useCache && cl != null);
    }

    /** multipart/form-data POST of text params and file parts. */
    public void uploadFile(String url, Map<String, String> params, Map<String, File> files,
            Response.Listener<BaseResponse> l, Response.ErrorListener el) {
        send(new BeanRequest<BaseResponse>(Request.Method.POST, url, BaseResponse.class, null, params,
                files, l, null, el), false);
    }

    /** Writes the body at url to dirPath/fileName on a worker thread, reporting progress 0..100. */
    public void downloadFile(final String url, final String dirPath, final String fileName,
            final Response.FinishedListener f, final Response.ErrorListener el,
            final Response.ProgressListener p) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dirPath, fileName);
                int status = -1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    try {
                        status = conn.getResponseCode();
                        if (status < 200 || status >= 300) {
                            throw new IOException("HTTP " + status);
                        }
                        new File(dirPath).mkdirs();
                        long total = conn.getContentLength();
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buf = new byte[8192];
                            long done = 0;
                            int last = -1;
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                done += n;
                                int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                                if (percent != last) {
                                    last = percent;
                                    postProgress(p, percent);
                                }
                            }
                            if (last != 100) {
                                postProgress(p, 100);
                            }
                        } finally {
                            in.close();
                            out.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    mMainHandler.post(() -> f.onFinished());
                } catch (IOException e) {
                    file.delete();
                    final VolleyError error = new VolleyError(status, String.valueOf(e.getMessage()));
                    mMainHandler.post(() -> el.onErrorResponse(error));
                }
            }
        }, "download").start();
    }

    private void postProgress(final Response.ProgressListener p, final int percent) {
        mMainHandler.post(() -> p.onProgressUpdate(percent));
    }

    private void send(Request<?> request, boolean useStore) {
        request.setShouldCache(useStore);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        mQueue.add(request);
    }

    private static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? '&' : '?') + encode(params);
    }

    /** key=value pairs joined with '&', URL-encoded UTF-8 (a null value is sent empty). */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /** A parsed bean, and whether it came from the store. */
    private static class Parsed {
        final Object bean;
        final boolean stored;

        Parsed(Object bean, boolean stored) {
            this.bean = bean;
            this.stored = stored;
        }
    }

    /** An answer whose state is not 1, or that cannot be read; status goes to VolleyError.mStatus. */
    private static class StateError extends com.android.volley.VolleyError {
        private static final long serialVersionUID = 1L;
        final int status;

        StateError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * One request. A good network answer is stored with a soft TTL of 0, so Volley's CacheDispatcher
     * delivers the stored copy as an intermediate answer and then asks the network again.
     */
    private class BeanRequest<T> extends Request<Parsed> {
        private final Class<T> mClass;
        private final Map<String, String> mHeaders;
        private final Map<String, String> mParams;
        private final Map<String, File> mFiles;
        private final Response.Listener<? super T> mListener;
        private final Response.CacheListener<? super T> mCacheListener;
        private final Response.ErrorListener mErrorListener;
        private final String mBoundary = "----FormBoundary" + System.nanoTime();

        BeanRequest(int method, String url, Class<T> c, Map<String, String> headers,
                Map<String, String> params, Map<String, File> files, Response.Listener<? super T> l,
                Response.CacheListener<? super T> cl, Response.ErrorListener el) {
            super(method, url, null);
            mClass = c;
            mHeaders = headers;
            mParams = params;
            mFiles = files;
            mListener = l;
            mCacheListener = cl;
            mErrorListener = el;
        }

        @Override
        public String getCacheKey() {
            return getMethod() + ":" + getUrl() + (mParams == null ? "" : "#" + encode(mParams));
        }

        @Override
        public Map<String, String> getHeaders() {
            return mHeaders != null ? mHeaders : Collections.<String, String>emptyMap();
        }

        @Override
        public String getBodyContentType() {
            return mFiles != null ? "multipart/form-data; boundary=" + mBoundary
                    : "application/x-www-form-urlencoded; charset=UTF-8";
        }

        @Override
        public byte[] getBody() {
            if (mFiles != null) {
                return multipart();
            }
            try {
                return mParams == null ? null : encode(mParams).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        /** Text params, then file parts; a file that cannot be read fails the request. */
        private byte[] multipart() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                if (mParams != null) {
                    for (Map.Entry<String, String> e : mParams.entrySet()) {
                        write(out, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\""
                                + e.getKey() + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
                    }
                }
                for (Map.Entry<String, File> e : mFiles.entrySet()) {
                    File file = e.getValue();
                    write(out, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    write(out, "\r\n");
                }
                write(out, "--" + mBoundary + "--\r\n");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return out.toByteArray();
        }

        private void write(OutputStream out, String s) throws IOException {
            out.write(s.getBytes("UTF-8"));
        }

        @Override
        protected com.android.volley.Response<Parsed> parseNetworkResponse(NetworkResponse r) {
            boolean stored = r.headers != null && r.headers.containsKey(STORED);
            try {
                String body = new String(r.data, HttpHeaderParser.parseCharset(r.headers, "UTF-8"));
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                JsonElement state = json.get("state");
                if (state == null) {
                    throw new JsonParseException("no state");
                }
                if (state.getAsInt() != STATE_OK) {
                    JsonElement msg = json.get("msg");
                    return com.android.volley.Response.error(new StateError(state.getAsInt(),
                            msg == null || msg.isJsonNull() ? null : msg.getAsString()));
                }
                Object bean = mGson.fromJson(json, mClass);
                Cache.Entry entry = null;
                if (!stored) {
                    entry = new Cache.Entry();
                    entry.data = r.data;
                    entry.responseHeaders = new HashMap<String, String>(r.headers);
                    entry.responseHeaders.put(STORED, "1");
                    entry.ttl = Long.MAX_VALUE;
                    entry.softTtl = 0;
                }
                return com.android.volley.Response.success(new Parsed(bean, stored), entry);
            } catch (RuntimeException e) {
                return com.android.volley.Response.error(new StateError(r.statusCode,
                        "unreadable answer: " + e.getMessage()));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new StateError(r.statusCode, e.getMessage()));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void deliverResponse(Parsed p) {
            if (p.stored) {
                mCacheListener.onCacheResponse((T) p.bean);
            } else {
                mListener.onResponse((T) p.bean);
            }
        }

        @Override
        public void deliverError(com.android.volley.VolleyError e) {
            if (e instanceof StateError) {
                mErrorListener.onErrorResponse(new VolleyError(((StateError) e).status, e.getMessage()));
            } else {
                int status = e.networkResponse != null ? e.networkResponse.statusCode : -1;
                String msg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                mErrorListener.onErrorResponse(new VolleyError(status, msg));
            }
        }
    }
}
