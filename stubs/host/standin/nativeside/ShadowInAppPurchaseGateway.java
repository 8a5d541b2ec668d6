// Stand-in for the game's native side (stubs/): the native callbacks of InAppPurchase.Gateway.
package standin.nativeside;

import com.jalvenex.InAppPurchase.Gateway;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Gateway.class)
public class ShadowInAppPurchaseGateway {
    @Implementation
    protected static void notifyPurchaseDidFailed() { NativeCalls.record("notifyPurchaseDidFailed()"); }

    @Implementation
    protected static void notifyPurchaseDidSuccessComplete() { NativeCalls.record("notifyPurchaseDidSuccessComplete()"); }
}
