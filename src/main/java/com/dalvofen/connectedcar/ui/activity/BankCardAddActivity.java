/*
 * Form for adding a bank card that fills in the bank field from the card number as it is typed. A
 * TextWatcher on the card-number field strips spaces and clears the bank field while fewer than 6
 * digits remain. Once there are at least 6 digits and the bank field is empty, it looks up the
 * bank through BankInfoUtil and shows the bank name both in the field and as a toast.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.utils.BankInfoUtil;
import com.dalvofen.widget.view.FormatEditText;

public class BankCardAddActivity extends MyActivity {

    @BindView(R.id.et_bank_card)
    FormatEditText etBankCard;
    @BindView(R.id.et_bank)
    AppCompatEditText etBank;
    @BindView(R.id.et_bank_name)
    AppCompatEditText etBankName;
    @BindView(R.id.et_phone)
    FormatEditText etPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_add;
    }

    @Override
    protected void initView() {
        etBankCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are removed before counting, so "6222 0" counts as 5 characters and
                // clears the bank field.
                String cardNum = s.toString().replaceAll(" ", "");
                int length = cardNum.length();
                LogUtils.d(cardNum);
                if(length < 6){
                    etBank.setText("");
                }
                //当卡号不少于6位，开始获取卡归属的银行和卡种
                if(length >= 6 && TextUtils.isEmpty(etBank.getText().toString())){
                    BankInfoUtil infoUtil = new BankInfoUtil(cardNum);
                    String bankName = infoUtil.getBankName();
                    String cardId = infoUtil.getBankId();
                    String cardType = infoUtil.getCardType();
                    etBank.setText(bankName);
                    toast(bankName);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }
}
