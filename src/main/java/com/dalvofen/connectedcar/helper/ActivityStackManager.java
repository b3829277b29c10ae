/*
 * Tracks live Activities in one list, registered as lifecycle callbacks on the Application in
 * init(). Creation appends an Activity, resume moves it to the end and destruction removes it, so
 * the last entry is the most recently resumed one. finishAllActivities closes every Activity
 * except those of the listed classes.
 */
package com.dalvofen.connectedcar.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：记录打开中的 Activity，最近可见的排在最后
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> mActivityList = new ArrayList<>();
    private Application mApplication;

    private ActivityStackManager() {}

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 获取栈顶的 Activity
     */
    public Activity getTopActivity() {
        return mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1);
    }

    /**
     * 销毁所有的 Activity，白名单中的除外
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        // Iterates a copy because entries are removed from mActivityList inside the loop.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            boolean isKeep = false;
            for (Class<? extends Activity> clazz : keep) {
                // Matches exact classes only, so a subclass of a kept class is still finished.
                isKeep |= activity.getClass() == clazz;
            }
            if (!isKeep) {
                activity.finish();
                // Removed at once so getTopActivity() skips it before onActivityDestroyed runs,
                // where the second remove simply finds nothing.
                mActivityList.remove(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivityList.add(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // 回到前台的 Activity 移到栈顶
        if (mActivityList.remove(activity)) {
            mActivityList.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mActivityList.remove(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
}
