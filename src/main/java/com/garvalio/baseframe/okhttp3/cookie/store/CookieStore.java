package com.garvalio.baseframe.okhttp3.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie接口存储
 */
public interface CookieStore {
    /**
     * 保存 {@code url} 的所有 {@link Cookie}
     */
    void add(HttpUrl url, List<Cookie> cookies);

    /**
     * 获取 {@code url}关联的cookie值.
     */
    List<Cookie> get(HttpUrl url);

    /**
     * 获取所有的cookie
     */
    List<Cookie> getCookies();

    /**
     * 移除 {@code url} 关联的 {@code cookie}.
     */
    boolean remove(HttpUrl url, Cookie cookie);

    /**
     * 删除所有的cookie.
     */
    boolean removeAll();
}
