/*
 * Orders brands by plain string comparison of their sort letters, except that "#" entries always
 * come after all others, and two "#" entries compare equal.
 */
package com.dalvofen.connectedcar.utils;

import com.dalvofen.connectedcar.http.bean.CarBrandBean;

import java.util.Comparator;

/**
 * 按首字母排序品牌，"#" 排在最后
 */
public class PinyinComparator implements Comparator<CarBrandBean> {

    @Override
    public int compare(CarBrandBean o1, CarBrandBean o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
