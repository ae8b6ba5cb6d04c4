/* Stand-in for DownloadImpl of the "com.download.library" downloader, which no registry here serves:
 * only its set-up is called (the app's downloads go through the platform DownloadManager). */
package com.download.library;

import android.content.Context;

public class DownloadImpl {
    private static DownloadImpl instance;

    private Context mContext;

    public static synchronized DownloadImpl getInstance() {
        if (instance == null) {
            instance = new DownloadImpl();
        }
        return instance;
    }

    public DownloadImpl with(Context context) {
        mContext = context;
        return this;
    }
}
