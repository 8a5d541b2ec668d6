// The start command's program (stubs/): runs the app in its host, Robolectric, as the game would start it, and
// then calls the Gateways once as the game's native code would, printing each return value. Run it with the
// README's start command; the test command leaves it out.
package standin.host;

import com.jalvenex.AppSerenity.AdBanner;
import com.jalvenex.AppSerenity.AdInterstitial;
import com.jalvenex.AppSerenity.AdRewardedVideo;

import java.io.InputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.startApp(Host.SETTINGS);
        print("sync answered: banner=" + AdBanner.networksIdsQueue + " interstitial=" + AdInterstitial.networksIdsQueue
                + " rwvideo=" + AdRewardedVideo.networksIdsQueue);

        print("AppSerenity.Gateway.bannerDoAction(start-requests-and-show) = "
                + com.jalvenex.AppSerenity.Gateway.bannerDoAction("start-requests-and-show"));
        Host.runUntil(() -> true);
        print("AppSerenity.Gateway.interstitialIsReady() = " + com.jalvenex.AppSerenity.Gateway.interstitialIsReady());
        print("AppSerenity.Gateway.rewardedVideoDoAction(is-ready) = "
                + com.jalvenex.AppSerenity.Gateway.rewardedVideoDoAction("is-ready"));
        print("Facebook.Gateway.execute(isLoggedIn) = "
                + com.jalvenex.Facebook.Gateway.execute("isLoggedIn", "", "", "", "", ""));

        InputStream in = getClass().getClassLoader().getResourceAsStream("standin/billing-products.json");
        JSONArray products = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
        String skus = "";
        for (int i = 0; i < products.length(); i++)
            skus += (i == 0 ? "" : ";") + products.getJSONObject(i).getString("productId");
        print("InAppPurchase.Gateway.startSession(" + skus + ") = \""
                + com.jalvenex.InAppPurchase.Gateway.startSession(skus) + "\"");
        Host.runUntil(() -> com.jalvenex.InAppPurchase.Gateway.isProductsAvailable("").equals("YES"));
        String first = products.getJSONObject(0).getString("productId");
        print("InAppPurchase.Gateway.getProductPrice(" + first + ") = "
                + com.jalvenex.InAppPurchase.Gateway.getProductPrice(first));
    }

    private static void print(String line) {
        System.out.println("[game] " + line);
    }
}
