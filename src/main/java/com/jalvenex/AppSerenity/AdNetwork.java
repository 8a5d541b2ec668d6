/*
 * Network identifiers used by the ad queues; UNDEFINED means none.
 */
package com.jalvenex.AppSerenity;

public enum AdNetwork
{
    UNDEFINED,
    ADMOB,
    APPLOVIN,
    CHARTBOOST,
    FACEBOOK,
    UNITY_ADS,
}
