// Stand-in for the AppLovin SDK's AppLovinAdLoadListener (stubs/): only the type of preload(null)'s argument, so empty.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
}
