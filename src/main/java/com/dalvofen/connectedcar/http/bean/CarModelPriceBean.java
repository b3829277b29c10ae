package com.dalvofen.connectedcar.http.bean;

/**
 * 车型价位参数（内容未使用，价位菜单为固定值）
 */
public class CarModelPriceBean {
}
