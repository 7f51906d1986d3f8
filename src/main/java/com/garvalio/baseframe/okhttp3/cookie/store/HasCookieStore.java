/*
 * Exposes the CookieStore that an owner uses to keep its cookies.
 */
package com.garvalio.baseframe.okhttp3.cookie.store;

/**
 * 获取CookieStore接口实现
 */
public interface HasCookieStore {
	public CookieStore getCookieStore();
}
