package com.garvalio.baseframe.okhttp3.callback;

/**
 * 序列化接口，将返回的字符串转换为泛型对象
 */
public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
