/*
 * Interface of five method names, each overloaded to take a tag and a message with or without a
 * Throwable and to return an int; LogManager hands out an implementation.
 */
package com.huawei.cv81.photoview.log;

public interface Logger {

	int w(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

	int e(String tag, String msg, Throwable tr);

	int e(String tag, String msg);
}
