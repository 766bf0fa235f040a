// Stand-in for the Umeng Social SDK's Sina Weibo SSO handler (com.umeng.socialize.sso.SinaSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
