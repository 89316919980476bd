package com.l.adlib_android;

/**
 * Stand-in for the ad network's listener, which BrideviaActivity implements. The ad service is
 * not rebuilt, so nothing here calls it.
 */
public interface AdListenerEx {
	void OnAcceptAd(int nCount);

	void OnConnectFailed(String strUrl);
}
