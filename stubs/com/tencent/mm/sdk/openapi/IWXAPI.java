/*
 * Stand-in for the WeChat SDK (sign-in, share and pay service), which no registry serves. It
 * behaves as a device without the WeChat app (every request goes nowhere) unless a test turns
 * WXAPIFactory.installed on; the last request is kept where a test reads it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
