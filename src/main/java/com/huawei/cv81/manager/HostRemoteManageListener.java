package com.huawei.cv81.manager;

import com.huawei.cv81.bean.http.ErrorResult;

/**
 * This is the same as HostRemoteListener except that success also passes the result as a String.
 */
public interface HostRemoteManageListener {
	void onSuccess(String result);
	
	void onFailure(ErrorResult errorResult);
}
