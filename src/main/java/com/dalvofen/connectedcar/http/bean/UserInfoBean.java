/*
 * Declares an empty class with no fields or methods.
 */
package com.dalvofen.connectedcar.http.bean;

public class UserInfoBean {
}
