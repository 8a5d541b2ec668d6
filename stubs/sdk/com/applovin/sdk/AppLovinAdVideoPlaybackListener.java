// Stand-in for the AppLovin SDK's AppLovinAdVideoPlaybackListener (stubs/): only the type of show(..., null, ...)'s argument, so empty.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
