// Stand-in for the AppLovin SDK's AppLovinAd (stubs/): the ad handed to the listeners.
package com.applovin.sdk;

public interface AppLovinAd {
}
