package com.valvolor.app.tools;

import com.android.volley.toolbox.HurlStack;

/**
 * 上传用的 Volley 网络栈。HurlStack 把请求的 getBody() 按 getBodyContentType() 发出，
 * MultiPartStringRequest 的请求体就是 multipart/form-data，所以这里照用 HurlStack。
 */
public class MultiPartStack extends HurlStack {
}
