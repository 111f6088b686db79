/*
 * Receives a finished HttpResponse on the worker thread and turns it there into a result or an
 * error message. It then calls onSuccess or onFailure on the main thread through a shared Handler.
 * Subclasses supply parseResponse, and TextCallback reads the body as text.
 */
package cn.jalvovio.tasksdk.net;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ResponseCallback<T> {
    private boolean cancelled = false;

    /**
     * Cancellation is checked only here, so a callback cancelled after the post still gets
     * onSuccess (or onFailure).
     */
    void handleSuccess(final HttpResponse response) {
        if (cancelled) {
            return;
        }
        final T result = parseResponse(response);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A body that could not be read (null) goes to onFailure, with no message.
                if (result == null) {
                    onFailure(response.statusCode, null);
                } else {
                    onSuccess(result);
                }
            }
        });
    }

    /**
     * Sources the message in order: the body stream for non-200 statuses below 400, then the error
     * stream, then the exception text. With none of these the message is empty, and a stream that
     * fails to read gives null.
     */
    void handleFailure(final HttpResponse response) {
        if (cancelled) {
            return;
        }
        final String message;
        InputStream inputStream;
        if (response.inputStream != null) {
            inputStream = response.inputStream;
            message = readStream(inputStream);
        } else if (response.errorStream != null) {
            inputStream = response.errorStream;
            message = readStream(inputStream);
        } else if (response.exception != null) {
            message = response.exception.getMessage();
        } else {
            message = "";
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(response.statusCode, message);
            }
        });
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(int statusCode, String message);

    public abstract static class TextCallback extends ResponseCallback<String> {
        @Override
        public String parseResponse(HttpResponse response) {
            return readText(response);
        }

        /**
         * readStream catches its own errors and returns null, which handleSuccess turns into
         * onFailure.
         */
        public String readText(HttpResponse response) {
            try {
                return readStream(response.inputStream);
            } catch (Exception e) {
                throw new RuntimeException("failure");
            }
        }
    }

    /**
     * Reads UTF-8 lines and ends each with '\n', so "a\r\nb" yields "a\nb\n"; a null stream or a
     * read error returns null, and a non-null stream is closed in every case.
     */
    private static String readStream(InputStream inputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder builder = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                builder.append(str + "\n");
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Created when the class loads and bound to the main looper, so onSuccess and onFailure run on
     * the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public abstract T parseResponse(HttpResponse response);
}
