/*
 * Declares AES as an empty class with no fields or methods.
 */
package com.huawei.cv81.utils;

public class AES {
}
