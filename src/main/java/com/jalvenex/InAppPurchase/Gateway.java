/*
 * Exposes the purchase calls to native code as static methods that take and return strings, and
 * reports a purchase's outcome back through two native callbacks. Each method wraps its
 * InAppPurchase call in a FutureTask, posts it to the activity's UI thread and blocks on get()
 * until it has run, so the caller receives the result synchronously. Any exception, including one
 * caused by a null activity, becomes a fixed fallback string.
 */
package com.jalvenex.InAppPurchase;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Gateway {
    /**
     * Implemented in native code and called from the purchase-finished listener in
     * InAppPurchase.launchPurchaseFlow, so they fire after payForProduct has already returned.
     */
    protected static native void notifyPurchaseDidFailed();
    protected static native void notifyPurchaseDidSuccessComplete();

    /**
     * Stores the ';'-separated ids and begins billing setup; the returned string is always empty,
     * whether the call succeeds or throws.
     */
    public static String startSession(final String productIds){
        try {
            final FutureTask<String> futureTask = new FutureTask<>(
                    new Callable<String>() {
                        public String call() throws Exception {
                            // execute in UI thread
                            InAppPurchase.startSession(productIds);
                            return "";
                        }
                    });
            // runOnUiThread runs the task at once when already on the UI thread and queues it
            // otherwise; either way get() waits for call() to finish and rethrows its failure as
            // ExecutionException.
            InAppPurchase.activity().runOnUiThread(futureTask); // run code in UI thread
            return futureTask.get();
        } catch (InterruptedException | ExecutionException i) {
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Answers "YES" only after the inventory query has stored at least one product; before that,
     * or on any error, "NO".
     */
    public static String isProductsAvailable(final String dummy){
        try {
            final FutureTask<String> futureTask = new FutureTask<>(
                    new Callable<String>() {
                        public String call() throws Exception {
                            // execute in UI thread
                            return InAppPurchase.isProductsAvailable() ? "YES":"NO";
                        }
                    });
            InAppPurchase.activity().runOnUiThread(futureTask); // run code in UI thread
            return futureTask.get();
        } catch (InterruptedException | ExecutionException i) {
            return "NO";
        } catch (Exception e) {
            return "NO";
        }
    }

    public static String getProductPrice(final String productId){
        try {
            final FutureTask<String> futureTask = new FutureTask<>(
                    new Callable<String>() {
                        public String call() throws Exception {
                            // execute in UI thread
                            return InAppPurchase.getProductPrice(productId);
                        }
                    });
            InAppPurchase.activity().runOnUiThread(futureTask); // run code in UI thread
            return futureTask.get();
        } catch (InterruptedException | ExecutionException i) {
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "SUCCESS" means only that the purchase flow was launched; the real outcome arrives later
     * through the native notify callbacks.
     */
    public static String payForProduct(final String productId){
        try {
            final FutureTask<String> futureTask = new FutureTask<>(
                    new Callable<String>() {
                        public String call() throws Exception {
                            // execute in UI thread
                            return InAppPurchase.launchPurchaseFlow(productId) ? "SUCCESS":"FAILED";
                        }
                    });
            InAppPurchase.activity().runOnUiThread(futureTask); // run code in UI thread
            return futureTask.get();
        } catch (InterruptedException | ExecutionException i) {
            return "FAILED";
        } catch (Exception e) {
            return "FAILED";
        }
    }
}
