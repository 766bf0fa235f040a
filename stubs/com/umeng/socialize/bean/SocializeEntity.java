// Stand-in for the Umeng Social SDK's callback payload (com.umeng.socialize.bean.SocializeEntity).
// The app only receives it in its listeners and reads nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
