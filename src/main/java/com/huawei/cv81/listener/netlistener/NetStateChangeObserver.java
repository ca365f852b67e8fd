/*
 * Network-state callbacks: connected with a NetworkType, or disconnected.
 */
package com.huawei.cv81.listener.netlistener;

public interface NetStateChangeObserver {
	void onNetConnected(NetworkType networkType);

	void onNetDisconnected();
}
