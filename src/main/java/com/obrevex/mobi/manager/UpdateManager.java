/*
 * Calls ApiClient.checkUpdate, so both outcomes arrive on the main thread, and compares the
 * server's versionCode with the installed app's. A strictly greater code opens a dialog showing
 * the version and changelog, and confirming queues the APK URL with DownloadManagerImpl into the
 * public Downloads directory. silent suppresses only the "up to date" and failure toasts; the
 * dialog is shown whether or not silent is set.
 */
package com.obrevex.mobi.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.obrevex.mobi.R;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.downloadprovider.impl.DownloadManagerImpl;
import com.obrevex.mobi.model.UpdateInfo;
import com.obrevex.mobi.model.UpdateResponse;
import com.obrevex.mobi.util.AppUtils;

/**
 * Asks the server for the latest version and offers to download a newer one.
 */
public class UpdateManager {

    /**
     * @param silent true: say nothing when there is no update or the check fails
     */
    public static void checkUpdate(final Context context, final boolean silent) {
        ApiClient.checkUpdate(new ResponseCallback<UpdateResponse>() {
            @Override
            public void onSuccess(UpdateResponse response) {
                UpdateInfo info = response.getUpdateInfo();
                // No info, or an equal or lower versionCode, is treated as up to date, e.g. server
                // 12 against installed 12 shows no dialog.
                if (info != null && info.versionCode > VersionChecker.getAppVersionCode()) {
                    showUpdateDialog(context, info);
                } else if (!silent) {
                    AppUtils.showToast(context, "已是最新版本");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!silent) {
                    AppUtils.showToast(context, "检查更新失败：" + message);
                }
            }
        });
    }

    private static void showUpdateDialog(final Context context, final UpdateInfo info) {
        // The Context must be able to host a dialog, since an AlertDialog is built and shown with
        // it.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.version)
                .setMessage(info.updatelog)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManagerImpl.getInstance().enqueue(
                                new DownloadManagerImpl.DownloadRequest(Uri.parse(info.url))
                                        .setDestinationDir(Environment.DIRECTORY_DOWNLOADS, "/"));
                        AppUtils.showToast(context, "开始下载");
                    }
                })
                .show();
    }
}
