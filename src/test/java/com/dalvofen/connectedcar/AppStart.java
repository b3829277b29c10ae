package com.dalvofen.connectedcar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import com.dalvofen.connectedcar.ui.activity.LoginSelectActivity;

import org.junit.Test;

/**
 * The start (README): opens the manifest's launcher through the Application class, with the
 * backend replacement on loopback, and prints each screen it reaches through to LoginSelectActivity.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(context, info.activityInfo.name);
        Activity screen = follow(launcher);
        while (true) {
            System.out.println(screen.getClass().getSimpleName() + ": "
                    + visibleTexts(screen.getWindow().getDecorView()));
            if (screen instanceof LoginSelectActivity) {
                break;
            }
            screen = follow(nextStarted());
        }
        assertEquals(LoginSelectActivity.class, screen.getClass());
    }
}
