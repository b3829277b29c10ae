/*
 * Reacts to two broadcast actions, a token-failure one and a service-error one, by showing the
 * same non-cancelable dialog over the top activity from ActivityStackManager. Confirming the
 * dialog deletes the push alias registered for the stored user. It then clears several MMKV
 * preference keys and the saved user record, starts LoginActivity and asks the stack manager to
 * finish activities. A static dialog field stops a second broadcast from opening another dialog
 * until the first one is confirmed.
 */
package com.dalvofen.connectedcar.recevier;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.GsonUtils;
import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.helper.ActivityStackManager;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.push.TagAliasOperatorHelper;
import com.dalvofen.connectedcar.ui.activity.LoginActivity;
import com.tencent.mmkv.MMKV;

public class TokenBroadCastReciever extends BroadcastReceiver {

    /**
     * Static, so it outlives any single receiver instance. While it is non-null a dialog is on
     * screen and both branches skip building a new one.
     */
    private static BaseDialog dialog;

    @Override
    public void onReceive(Context context, Intent intent) {

        String intentAction = intent.getAction();
        // The constant is on the left of equals, so a null action matches neither branch and the
        // receiver does nothing.
        if ("com.dalvofen.connectedcar.tokenfailurerecevier".equals(intentAction)) {
            //token失效
            Activity topActivity = ActivityStackManager.getInstance()
                    .getTopActivity();
            if (dialog == null) {
                dialog = new BaseDialog.Builder<>(topActivity)
                        .setContentView(R.layout.dialog_login_fail)
                        .setCancelable(false)
                        .setOnClickListener(R.id.dialog_confirm, (dialog, view) -> {
                            dialog.dismiss();
                            // The lambda parameter shadows the static field, so the class name is
                            // needed here. Without this reset, no later broadcast could ever show
                            // the dialog again.
                            TokenBroadCastReciever.dialog = null;
                            //删除登录时注册的Jpush别名
                            deleteJpushAlias(topActivity);

                            MMKV mmkv = MMKV.defaultMMKV();
                            mmkv.removeValueForKey("is_first_login");
                            mmkv.removeValueForKey("is_first_location");
                            mmkv.removeValueForKey("not_tips_version");
                            mmkv.removeValueForKey("dialog_not_tips");

                            // This removal must come after deleteJpushAlias, which reads this same
                            // user_data entry to find the phone number used as the alias.
                            MMKV userDataMmkv = MMKV.mmkvWithID("user_data_id", MMKV.SINGLE_PROCESS_MODE, "user_data_key");
                            userDataMmkv.removeValueForKey("user_data");

                            //清除后点击  跳转到登录界面
                            topActivity.startActivity(new Intent(topActivity, LoginActivity.class));
                            ActivityStackManager.getInstance()
                                    .finishAllActivities(LoginActivity.class);

                        })
                        .show();


            }
        } else if ("com.dalvofen.connectedcar.serviceerrorrecevier".equals(intentAction)) {
            //500  异常
            Activity topActivity = ActivityStackManager.getInstance()
                    .getTopActivity();
            // Repeats the token-failure flow and shares the same dialog guard, so whichever of the
            // two broadcasts arrives first owns the dialog and the other is dropped.
            if (dialog == null) {
                dialog = new BaseDialog.Builder<>(topActivity)
                        .setContentView(R.layout.dialog_login_fail)
                        .setCancelable(false)
                        .setOnClickListener(R.id.dialog_confirm, (dialog, view) -> {
                            dialog.dismiss();
                            TokenBroadCastReciever.dialog = null;

                            //删除登录时注册的Jpush别名
                            deleteJpushAlias(topActivity);

                            MMKV mmkv = MMKV.defaultMMKV();
                            mmkv.removeValueForKey("is_first_login");
                            mmkv.removeValueForKey("is_first_location");
                            mmkv.removeValueForKey("not_tips_version");
                            mmkv.removeValueForKey("dialog_not_tips");

                            MMKV userDataMmkv = MMKV.mmkvWithID("user_data_id", MMKV.SINGLE_PROCESS_MODE, "user_data_key");
                            userDataMmkv.removeValueForKey("user_data");

                            //清除后点击  跳转到登录界面
                            topActivity.startActivity(new Intent(topActivity, LoginActivity.class));
                            ActivityStackManager.getInstance()
                                    .finishAllActivities(LoginActivity.class);

                        })
                        .show();
            }
        }
    }

    /**
     * 删除登录时添加的Jpush 别名
     */
    private void deleteJpushAlias(Activity topActivity) {
        MMKV userDataMmkv = MMKV.mmkvWithID("user_data_id", MMKV.SINGLE_PROCESS_MODE, "user_data_key");
        // A missing entry decodes as an empty string instead of null.
        String userJson = userDataMmkv.decodeString("user_data", "");
        UserModel userModel = GsonUtils.fromJson(userJson, UserModel.class);
        // When the stored JSON yields no user, there is no alias to delete and no request is sent.
        if (userModel == null) {
            return;
        }

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        // 删除别名
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        tagAliasBean.alias = userModel.getPhone();
        tagAliasBean.isAliasAction = true;
        // The shared static counter is bumped before the call, so each delete request carries a
        // fresh sequence number. The request is handed the application context rather than the
        // activity.
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(topActivity.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }


}
