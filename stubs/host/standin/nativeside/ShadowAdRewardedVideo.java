// Stand-in for the game's native side (stubs/): the native callbacks of AdRewardedVideo.
package standin.nativeside;

import com.jalvenex.AppSerenity.AdRewardedVideo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdRewardedVideo.class)
public class ShadowAdRewardedVideo {
    @Implementation
    protected static void didCompleteRewardedVideo() { NativeCalls.record("didCompleteRewardedVideo()"); }

    @Implementation
    protected static void didFailedRewardedVideo() { NativeCalls.record("didFailedRewardedVideo()"); }
}
