/*
 * Confirmation view for a file download. setDownloadInfo fills the name and size and stores the
 * url. The button later enqueues that url into DownloadManagerImpl's public Downloads folder.
 * setDownloadInfo must therefore run before any click.
 */
package com.webapp.browser.main;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.downloadprovider.impl.DownloadManagerImpl;

/**
 * 下载确认视图：文件名、大小和下载按钮。按钮先通知监听者，再把文件加入下载队列。
 */
public class WebDownloadView extends LinearLayout {
    private TextView nameView, sizeView;
    private String url;
    private OnDownloadListener downloadListener;

    public interface OnDownloadListener {
        void onDownload();
    }

    public WebDownloadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_web_download, this);
        nameView = (TextView) findViewById(R.id.tv_file_name);
        sizeView = (TextView) findViewById(R.id.tv_file_size);
        findViewById(R.id.btn_download).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener records the ad under the url before the download can complete.
                if (downloadListener != null) downloadListener.onDownload();
                // Uri.parse throws on a null url, which is why setDownloadInfo must have run.
                DownloadManagerImpl.getInstance().enqueue(new DownloadManagerImpl.DownloadRequest(Uri.parse(url))
                        .setDestinationDir(Environment.DIRECTORY_DOWNLOADS, "/"));
            }
        });
    }

    public void setDownloadInfo(String url, String contentDisposition, String mimeType, long contentLength) {
        this.url = url;
        // guessFileName uses Content-Disposition first, else the url path, and takes the extension
        // from the mime type.
        nameView.setText(URLUtil.guessFileName(url, contentDisposition, mimeType));
        // A length of 0 or below, such as -1 for an unknown size, shows 大小未知.
        sizeView.setText(contentLength > 0 ? Formatter.formatFileSize(getContext(), contentLength) : "大小未知");
    }

    /**
     * A null listener is allowed; the click then only enqueues the download.
     */
    public void setDownloadListener(OnDownloadListener listener) {
        downloadListener = listener;
    }
}
