/* Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not rebuilt): a response with its
   error code (0 = ok) and command type (5 = pay). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
