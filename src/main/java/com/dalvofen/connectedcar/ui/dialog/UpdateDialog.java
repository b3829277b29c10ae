/*
 * Update prompt: the Builder inflates the dialog, shows a version name and change log, and offers
 * close and update buttons. Update first downloads the package into the cache directory, then
 * opens the system installer. A tap while downloading does nothing, and a tap after a successful
 * download installs again without downloading. Closing with the checkbox ticked writes a flag and
 * the version name to MMKV. Force update hides both close and the checkbox and makes the dialog
 * non-cancelable.
 */
package com.dalvofen.connectedcar.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;
import com.tencent.mmkv.MMKV;

import java.io.File;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import rxhttp.RxHttp;

/**
 * desc   : 版本升级对话框（下载安装包后打开安装界面）
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final CheckBox mNotTipsView;
        private final TextView mCloseView;
        private final TextView mUpdateView;

        /** 版本名 */
        private String mVersionName;
        /** 下载地址 */
        private String mDownloadUrl;
        /** 是否正在下载 */
        private boolean mDownloading;
        /** 下载完成的安装包 */
        private File mApkFile;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_update);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mNotTipsView = findViewById(R.id.cb_update_not_tips);
            mCloseView = findViewById(R.id.tv_update_close);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView.setOnClickListener(v -> {
                // 勾选了不再提示：记住此版本，HomeActivity 不再弹出
                if (mNotTipsView.isChecked()) {
                    // Written only when the box is ticked; closing with it unticked leaves any
                    // earlier values in MMKV untouched.
                    MMKV.defaultMMKV().encode("dialog_not_tips", true);
                    MMKV.defaultMMKV().encode("not_tips_version", mVersionName);
                }
                dismiss();
            });
            mUpdateView.setOnClickListener(v -> {
                // Three states: a downloaded file installs, an idle dialog starts a download, and
                // a running download ignores the tap.
                if (mApkFile != null) {
                    installApk();
                } else if (!mDownloading) {
                    downloadApk();
                }
            });
        }

        public Builder setVersionName(String name) {
            mVersionName = name;
            mNameView.setText(name);
            return this;
        }

        /**
         * 强制更新：不能关闭对话框
         */
        public Builder setForceUpdate(boolean force) {
            // Hiding the checkbox as well means a forced update can never be marked as not to be
            // shown again.
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            mNotTipsView.setVisibility(force ? View.GONE : View.VISIBLE);
            return setCancelable(!force);
        }

        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        /**
         * 下载安装包到应用缓存目录
         */
        private void downloadApk() {
            // Set before the request starts, so taps during the download are ignored until
            // onDownloadEnd clears it.
            mDownloading = true;
            mUpdateView.setText("正在下载…");
            // A fixed file name, so every download overwrites the previous package in the cache
            // directory.
            File file = new File(getContext().getCacheDir(), "update.apk");
            // Results are observed on the main thread because onDownloadEnd updates views; success
            // passes the file and any error passes null.
            RxHttp.get(mDownloadUrl)
                    .setAssemblyEnabled(false)
                    .asDownload(file.getPath())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> onDownloadEnd(file), throwable -> onDownloadEnd(null));
        }

        private void onDownloadEnd(File apkFile) {
            mDownloading = false;
            mApkFile = apkFile;
            // Null marks failure: the button offers a retry, and mApkFile stays null so the next
            // tap downloads again.
            if (apkFile == null) {
                mUpdateView.setText("重新下载");
                ToastUtils.showShort("下载失败");
                return;
            }
            mUpdateView.setText("立即安装");
            // A successful download goes straight to the installer; the new button text lets the
            // user open it again if they leave it.
            installApk();
        }

        /**
         * 打开系统安装界面
         */
        private void installApk() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // From Android 7.0 a file Uri may not be handed to another app, so a content Uri is
            // built instead; the authority requires a provider declared as package name plus
            // .fileprovider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 安装器读不到应用私有目录的文件，经 FileProvider 授权读取
                uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", mApkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(mApkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets the installer start even when the dialog's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
