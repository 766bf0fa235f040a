// Stand-in for the Umeng Social SDK's share media type (com.umeng.socialize.media.UMediaObject):
// the common type of UMImage and SinaShareContent for UMSocialService.setShareMedia.
package com.umeng.socialize.media;

public interface UMediaObject {
}
