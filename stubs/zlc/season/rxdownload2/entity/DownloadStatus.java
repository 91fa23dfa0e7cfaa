// Stand-in for RxDownload2 (download manager): the bytes done of a download.
package zlc.season.rxdownload2.entity;

import java.util.Locale;

public class DownloadStatus {
    private final long mDownloadSize;
    private final long mTotalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        mDownloadSize = downloadSize;
        mTotalSize = totalSize;
    }

    // e.g. "45.20%"
    public String getPercent() {
        double percent = mTotalSize == 0 ? 0 : mDownloadSize * 100.0 / mTotalSize;
        return String.format(Locale.US, "%.2f%%", percent);
    }
}
