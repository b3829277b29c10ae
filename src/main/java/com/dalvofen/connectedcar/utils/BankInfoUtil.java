/*
 * Finds the issuing bank and card type of a card number by matching its start against a small
 * fixed table. The constructor does the lookup once and the getters only return its result. A
 * number with no matching prefix keeps the unknown name and type and an empty bank code.
 */
package com.dalvofen.connectedcar.utils;

/**
 * 根据银行卡号前 6 位（BIN）查询发卡银行和卡种，使用本地的常见 BIN 表
 */
public class BankInfoUtil {

    /** BIN，银行名称，银行编码，卡种 */
    private static final String[][] BANK_BIN = {
            {"622202", "中国工商银行", "ICBC", "借记卡"},
            {"622208", "中国工商银行", "ICBC", "借记卡"},
            {"621226", "中国工商银行", "ICBC", "借记卡"},
            {"622848", "中国农业银行", "ABC", "借记卡"},
            {"403361", "中国农业银行", "ABC", "信用卡"},
            {"621661", "中国银行", "BOC", "借记卡"},
            {"456351", "中国银行", "BOC", "借记卡"},
            {"621700", "中国建设银行", "CCB", "借记卡"},
            {"622700", "中国建设银行", "CCB", "借记卡"},
            {"436742", "中国建设银行", "CCB", "借记卡"},
            {"622262", "交通银行", "COMM", "借记卡"},
            {"622588", "招商银行", "CMB", "借记卡"},
            {"621483", "招商银行", "CMB", "借记卡"},
            {"518710", "招商银行", "CMB", "信用卡"},
            {"622188", "中国邮政储蓄银行", "PSBC", "借记卡"},
            {"622908", "兴业银行", "CIB", "借记卡"},
    };

    private String bankName = "未知银行";
    private String bankId = "";
    private String cardType = "未知卡种";

    public BankInfoUtil(String cardNum) {
        for (String[] bin : BANK_BIN) {
            // Only a prefix match counts, so a number shorter than six digits never matches. A
            // space inside the first six characters, as in "6222 02…", also prevents a match. All
            // BINs are six distinct digits, so at most one row can match. A null cardNum throws
            // NullPointerException.
            if (cardNum.startsWith(bin[0])) {
                bankName = bin[1];
                bankId = bin[2];
                cardType = bin[3];
                break;
            }
        }
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCardType() {
        return cardType;
    }
}
