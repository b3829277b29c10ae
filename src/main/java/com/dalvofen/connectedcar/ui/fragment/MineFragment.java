/*
 * Shows the profile header (avatar, nickname or masked phone, shop name) and sends taps on the
 * profile rows to their screens. Each resume fetches the user's info. The response sets
 * f_shopIsPass, which decides where the "my store" row leads, and writes the shop approval status
 * and area into the saved UserModel. A separate listener on the avatar counts rapid taps and shows
 * a toast after five taps within five seconds.
 */
package com.dalvofen.connectedcar.ui.fragment;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.aop.SingleClick;
import com.dalvofen.connectedcar.common.MyFragment;
import com.dalvofen.connectedcar.http.bean.MyInfoBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.ui.activity.BankCardManagerActivity;
import com.dalvofen.connectedcar.ui.activity.CertificationStoreFailActivity;
import com.dalvofen.connectedcar.ui.activity.CertificationStoreNewActivity;
import com.dalvofen.connectedcar.ui.activity.CertificationStorePassActivity;
import com.dalvofen.connectedcar.ui.activity.HomeActivity;
import com.dalvofen.connectedcar.ui.activity.InviteRecordActivity;
import com.dalvofen.connectedcar.ui.activity.MyPropertyActivity;
import com.dalvofen.connectedcar.ui.activity.PersonalDataActivity;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * desc   : 我的界面
 */
public final class MineFragment extends MyFragment<HomeActivity> {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @BindView(R.id.iv_image_icon)
    AppCompatImageView ivImageIcon;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_company)
    AppCompatTextView tvCompany;
    @BindView(R.id.ll_data_setting)
    LinearLayout llDataSetting;
    @BindView(R.id.ll_my_store)
    LinearLayout llMyStore;
    @BindView(R.id.ll_my_property)
    LinearLayout llMyProperty;
    @BindView(R.id.ll_invite_persion)
    LinearLayout llInvitePersion;
    @BindView(R.id.ll_card_manager)
    LinearLayout llCardManager;

    /**
     * Stays -1 until the first successful fetch. While it is -1 (or any value other than 0–3),
     * tapping "my store" does nothing because no branch matches.
     */
    private int f_shopIsPass = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Attaches the five-tap counter to the avatar.
        ivImageIcon.setOnClickListener(new PonOnClick());
    }

    @Override
    protected void initData() {
        // The default head image stays until a fetched user has a non-empty head icon URL.
        GlideApp.with(this)
                .load(R.drawable.icon_default_head)
                .circleCrop()//裁剪
                .into(ivImageIcon);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
    }

    private void getUserInfo() {
        RxHttp.get("/api/Business/User/GetTwoNetUserInfo")
                .add("F_Id", getUserModel().getUserId())
                .asClass(MyInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    // Kept so the "my store" click uses the status from the latest fetch, not the
                    // cached one.
                    f_shopIsPass = res.getF_ShopIsPass();//实时改变审核状态
                    if (!TextUtils.isEmpty(res.getF_HeadIcon())) {
                        GlideApp.with(this)
                                .load(res.getF_HeadIcon())
                                .circleCrop()//裁剪
                                .into(ivImageIcon);
                    }
                    // Masks the middle four of eleven consecutive digits. For example,
                    // "12345678901" matches as 123, 4567 and 8901 and becomes "123****8901". A
                    // string without eleven such digits is left unchanged.
                    String mobileNum = res.getF_MobilePhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    // The nickname is preferred, and the masked phone is the fallback.
                    tvName.setText(!TextUtils.isEmpty(res.getF_NickName()) ? res.getF_NickName() : mobileNum);

                    // Only status 2 keeps the shop name and area. Every other status hides the
                    // shop line and saves empty area values, so stale area data from an earlier
                    // approval is cleared.
                    if (res.getF_ShopIsPass() == 2) {
                        //认证通过，有店铺信息
                        tvCompany.setText(res.getF_ShopName());
                        tvCompany.setVisibility(View.VISIBLE);
                        //更新本地审核状态基本信息
                        UserModel model = getUserModel();
                        // The status is saved as a string, while the field here holds it as an
                        // int.
                        model.setF_ShopIsPass(String.valueOf(res.getF_ShopIsPass()));
                        model.setF_ShopAreaName(res.getF_ShopAreaName());
                        model.setF_ShopAreaId(res.getF_ShopAreaId());
                        // Writes the edited model back so other screens read the updated status
                        // and area.
                        setUserModel(model);
                    } else {
                        //未认证通过，隐藏门店信息
                        tvCompany.setVisibility(View.GONE);
                        //更新本地审核状态基本信息
                        UserModel model = getUserModel();
                        model.setF_ShopIsPass(String.valueOf(res.getF_ShopIsPass()));
                        model.setF_ShopAreaName("");
                        model.setF_ShopAreaId("");
                        setUserModel(model);
                    }
                }, throwable -> {
                    // On failure only a toast is shown. f_shopIsPass and the saved model keep
                    // their previous values.
                    toast(throwable.getMessage());
                });
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * Holds the uptimes of the last five avatar taps, oldest first. The zeros at start count as
     * very old taps.
     */
    long[] mHits = new long[5];//连击数组

    private class PonOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Shifts every entry one slot left, dropping the oldest tap, before the newest time
            // goes into the last slot.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于5秒，即连续5次点击
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // Fires when the oldest of the last five taps is no older than five seconds. For
            // example, taps at uptimes 10000, 11000, 12000, 13000 and 14000 give 10000 >= 14000 −
            // 5000, so the toast shows.
            if (mHits[0] >= (SystemClock.uptimeMillis() - 5000)) {
                toast("http://203.0.113.10:10092");
                mHits = null;
                // Refilling with zeros means five new taps are needed before the toast shows
                // again.
                mHits = new long[5];
            }
        }
    }

    private class PonLongClick implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    @SingleClick
    @OnClick({R.id.iv_image_icon, R.id.tv_name, R.id.tv_company, R.id.ll_card_manager,
            R.id.ll_my_property, R.id.ll_my_store, R.id.ll_invite_persion, R.id.ll_data_setting})
    public void onViewClicked(View view) {
        // The avatar, name and company ids are bound here but have no case, so taps on them do
        // nothing in this method.
        switch (view.getId()) {
            case R.id.ll_data_setting:
                startActivity(PersonalDataActivity.class);
                break;
            case R.id.ll_my_store://我的门店
                //0有申请未提交、1已经提交还在审核、2、通过审核、3审核不通过
                if (f_shopIsPass == 0) {
                    //有申请没有审核，跳转新建
                    startActivity(CertificationStoreNewActivity.class);
                } else if (f_shopIsPass == 1) {
                    //正在审核中，请等待审核通过后查看
                    toast("正在审核中，请等待审核通过后查看");
                } else if (f_shopIsPass == 2) {
                    //认证通过
                    startActivity(CertificationStorePassActivity.class);
                } else if (f_shopIsPass == 3) {
                    //未通过驳回修改页面
                    startActivity(CertificationStoreFailActivity.class);
                }
                // A status of 1 only shows a toast, and no screen opens.
                break;
            case R.id.ll_my_property://我的资产
                startActivity(MyPropertyActivity.class);
                break;
            case R.id.ll_invite_persion:
                startActivity(InviteRecordActivity.class);
                break;
            case R.id.ll_card_manager://银行卡管理
                startActivity(BankCardManagerActivity.class);
                break;
        }
    }
}
