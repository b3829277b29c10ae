package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * XXPermissions（getActivity/XXPermissions，带 OnPermission 的旧版接口）的替代品，按本应用的调用写成：
 * 查询权限是否都已授予；申请时已全部授予就立即回调，否则经一个无界面的 Fragment 向 Android 申请，
 * 按结果回调 hasPermission（已授予的）/ noPermission（被拒绝的，never 表示勾选了"不再询问"）。
 */
public final class XXPermissions {

    private static final int REQUEST_CODE = 1025;

    private final Activity mActivity;
    private String[] mPermissions;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public XXPermissions permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * Every permission goes to the system dialog here, whereas the library sends special
     * permissions such as SYSTEM_ALERT_WINDOW or REQUEST_INSTALL_PACKAGES to their settings pages.
     */
    public void request(OnPermission call) {
        if (isHasPermission(mActivity, mPermissions)) {
            call.hasPermission(Arrays.asList(mPermissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = mPermissions;
        fragment.mCall = call;
        mActivity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** 代为申请权限并接收结果的无界面 Fragment */
    @SuppressWarnings("deprecation")
    public static final class PermissionFragment extends Fragment {

        private String[] mPermissions;
        private OnPermission mCall;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                mCall.hasPermission(granted, true);
            } else {
                mCall.noPermission(denied, never);
                if (!granted.isEmpty()) {
                    mCall.hasPermission(granted, false);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
