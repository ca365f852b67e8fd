/*
 * Generic callback type whose single method receives one value of type T.
 */
package com.huawei.cv81.utils;

public interface Consumer<T> {
    void accept(T t);
}
