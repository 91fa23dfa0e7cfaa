// Stand-in for RxDownload2 (download manager): downloads a URL with OkHttp into a folder, emitting the progress.
package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {
    private static RxDownload mInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    private int mMaxRetryCount;

    /**
     * The context is ignored here, while RxDownload2 keeps the application context for its saved
     * download records.
     */
    public static synchronized RxDownload getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RxDownload();
        }
        return mInstance;
    }

    // One stream per download here
    public RxDownload maxThread(int max) {
        return this;
    }

    public RxDownload maxRetryCount(int max) {
        mMaxRetryCount = max;
        return this;
    }

    /**
     * Saves the URL as savePath/saveName; a reply other than 2xx is an error.
     */
    public Observable<DownloadStatus> download(String url, String saveName, String savePath) {
        return Observable.<DownloadStatus>create(emitter -> {
            try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                // A null savePath fails here, while RxDownload2 falls back to its default download
                // folder.
                File dir = new File(savePath);
                dir.mkdirs();
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(new File(dir, saveName))) {
                    int read;
                    while ((read = in.read(buffer)) != -1 && !emitter.isDisposed()) {
                        out.write(buffer, 0, read);
                        done += read;
                        emitter.onNext(new DownloadStatus(done, total < 0 ? done : total));
                    }
                }
            }
            emitter.onComplete();
        }).retry(mMaxRetryCount);
    }
}
