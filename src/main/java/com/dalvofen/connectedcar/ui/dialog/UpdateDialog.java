package com.dalvofen.connectedcar.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvofen.base.BaseDialog;
import com.dalvofen.base.action.HandlerAction;
import com.dalvofen.connectedcar.R;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
                    MMKV.defaultMMKV().encode("dialog_not_tips", true);
                    MMKV.defaultMMKV().encode("not_tips_version", mVersionName);
                }
                dismiss();
            });
            mUpdateView.setOnClickListener(v -> {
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
            mDownloading = true;
            mUpdateView.setText("正在下载…");
            File file = new File(getContext().getCacheDir(), "update.apk");
            new OkHttpClient().newCall(new Request.Builder().url(mDownloadUrl).build()).enqueue(new Callback() {

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    HandlerAction.HANDLER.post(() -> onDownloadEnd(null));
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    File apkFile = null;
                    if (response.isSuccessful()) {
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int length;
                            while ((length = in.read(buffer)) != -1) {
                                out.write(buffer, 0, length);
                            }
                            apkFile = file;
                        } catch (IOException ignored) {
                            // 写入失败按下载失败处理
                        }
                    }
                    response.close();
                    File result = apkFile;
                    HandlerAction.HANDLER.post(() -> onDownloadEnd(result));
                }
            });
        }

        private void onDownloadEnd(File apkFile) {
            mDownloading = false;
            mApkFile = apkFile;
            if (apkFile == null) {
                mUpdateView.setText("重新下载");
                ToastUtils.showShort("下载失败");
                return;
            }
            mUpdateView.setText("立即安装");
            installApk();
        }

        /**
         * 打开系统安装界面
         */
        private void installApk() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
