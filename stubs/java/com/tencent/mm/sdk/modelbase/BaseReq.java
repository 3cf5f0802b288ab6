/* Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not rebuilt): base of requests. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
