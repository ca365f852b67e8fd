package com.huawei.cv81.base;

/**
 * 数据返回
 */
public interface IBaseResponse {
}
