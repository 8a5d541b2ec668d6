// Stand-in for the Chartboost SDK's CBError (stubs/): holds the impression error enum; the stand-in reports only NO_AD_FOUND.
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {}

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
