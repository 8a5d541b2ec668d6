// Stand-in for the Facebook SDK's Sharer (stubs/): holds Result, what a successful share dialog gives.
package com.facebook.share;

public interface Sharer {
    final class Result {
        // Stand-in's own: made by ShareDialog on success.
        public Result() {
        }
    }
}
