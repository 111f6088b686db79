/*
 * Downloads a url to a local file on the RxJava io scheduler and reports the outcome to an
 * Observer on the Android main thread. The body is streamed into a sibling .tmp file, and progress
 * goes to the DownloadProgressListener as bytes arrive. The temp file is renamed onto the target
 * only after the whole body is read. A failed request, write or rename throws inside subscribe,
 * which RxJava delivers to the observer as onError.
 */
package cn.priravex.player.down;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载音乐到本地文件，边下边回调进度；完成或失败通知给观察者（主线程）
 */
public class DownMusic {
    private final String baseUrl;
    private final DownloadProgressListener listener;
    private final OkHttpClient client = new OkHttpClient();

    public DownMusic(String url, DownloadProgressListener listener) {
        this.baseUrl = url;
        this.listener = listener;
    }

    /**
     * A null url falls back to the one given to the constructor; the download starts as soon as
     * the observer subscribes.
     */
    public void download(final String url, final File file, Observer observer) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                save(url == null ? baseUrl : url, file);
                // Skips onComplete if the observer disposed during the download; the file is still
                // written.
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void save(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            // Any non-2xx status fails here, e.g. a 404 becomes an IOException with the message
            // "download failed: 404".
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: " + response.code());
            }
            ResponseBody body = response.body();
            // This is -1 when the server sends no length; then no progress calls are made and only
            // the final done call fires.
            long total = body.contentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Writing to a .tmp sibling keeps a partial download from appearing under the target
            // name.
            File temp = new File(file.getAbsolutePath() + ".tmp");
            long read = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    if (listener != null && total > 0) {
                        listener.update(read, total, false);
                    }
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
            if (listener != null) {
                // The done call comes after the rename, so the file is in place when it is
                // reported; total may still be -1 here.
                listener.update(read, total, true);
            }
        }
    }
}
