package com.huawei.cv81.manager;

import com.huawei.cv81.bean.http.ErrorResult;

/**
 * Success carries no data. Use HostRemoteManageListener when the result string is needed.
 */
public interface HostRemoteListener {
	void onSuccess();
	
	void onFailure(ErrorResult errorResult);
}
