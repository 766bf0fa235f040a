// Stand-in for the Umeng Social SDK's error type (com.umeng.socialize.exception.SocializeException),
// the parameter of UMAuthListener.onError. The stand-in never raises it.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
