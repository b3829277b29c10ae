/*
 * Two factories fill one side's fields; with no getters, callers can read them only through
 * toString.
 */
package com.baidu.ocr.sdk.model;

/**
 * 百度 OCR SDK 的替身（见 OCR）：身份证识别结果，由测试或启动时构造后用 OCR.putResult 交给替身。
 * toString() 与原 SDK 的格式相同（"IDCardResult front{...}" / "IDCardResult back{...}"，字段以 ", " 分隔），
 * 只含本应用读取的字段；日期为 yyyyMMdd。
 */
public class IDCardResult {

    private final String mIdCardSide;
    private String mName;
    private String mIdNumber;
    private String mSignDate;
    private String mExpiryDate;

    private IDCardResult(String idCardSide) {
        mIdCardSide = idCardSide;
    }

    /** 正面：姓名与身份证号 */
    public static IDCardResult front(String name, String idNumber) {
        IDCardResult result = new IDCardResult("front");
        result.mName = name;
        result.mIdNumber = idNumber;
        return result;
    }

    /** 反面：签发日期与失效日期（yyyyMMdd） */
    public static IDCardResult back(String signDate, String expiryDate) {
        IDCardResult result = new IDCardResult("back");
        result.mSignDate = signDate;
        result.mExpiryDate = expiryDate;
        return result;
    }

    @Override
    public String toString() {
        if ("front".equals(mIdCardSide)) {
            return "IDCardResult front{idNumber=" + mIdNumber + ", name=" + mName + "}";
        }
        return "IDCardResult back{signDate=" + mSignDate + ", expiryDate=" + mExpiryDate + "}";
    }
}
