// Stand-in for the Volley copy bundled with the MO scale SDK (package com.zalsarel.android.mo.net.volley; the served
// com.android.volley cannot be used under this package name): a small request queue over HttpURLConnection.
package com.zalsarel.android.mo.net.volley;

import android.os.Handler;
import android.os.Looper;

import com.zalsarel.android.mo.net.volley.toolbox.HttpStack;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each added request on a two-thread pool, retrying timeouts and I/O failures through the
 * request's retry policy and posting results or errors to the main thread unless the request is
 * canceled. Here start() does nothing and no response cache is used, whereas Volley's queue starts
 * cache and network dispatchers.
 */
public class RequestQueue {

    private final HttpStack stack;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestQueue(HttpStack stack) {
        this.stack = stack;
    }

    public void start() {
    }

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private <T> void perform(final Request<T> request) {
        while (true) {
            if (request.isCanceled()) {
                return;
            }
            VolleyError error;
            try {
                NetworkResponse nr = stack.performRequest(request);
                if (nr.statusCode >= 200 && nr.statusCode < 300) {
                    final Response<T> response = request.parse(nr);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.isCanceled()) {
                                return;
                            }
                            if (response.isSuccess()) {
                                request.deliver(response.result);
                            } else {
                                request.deliverError(response.error);
                            }
                        }
                    });
                    return;
                }
                error = nr.statusCode == 401 || nr.statusCode == 403 ? new AuthFailureError(nr) : new ServerError(nr);
                deliverError(request, error);
                return;
            } catch (SocketTimeoutException e) {
                error = new TimeoutError(e);
            } catch (AuthFailureError e) {
                deliverError(request, e);
                return;
            } catch (IOException e) {
                error = new NoConnectionError(e);
            }
            try {
                request.getRetryPolicy().retry(error);
            } catch (VolleyError last) {
                deliverError(request, last);
                return;
            }
        }
    }

    private void deliverError(final Request<?> request, final VolleyError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    request.deliverError(error);
                }
            }
        });
    }
}
