// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): the SDK entry point. No aircraft is attached to this host: getProduct() is null and no product ever connects.
package dji.sdk.sdkmanager;

import android.content.Context;

import dji.sdk.base.BaseProduct;

public class DJISDKManager {
    public static final String USB_ACCESSORY_ATTACHED = "dji.sdk.sdkmanager.USB_ACCESSORY_ATTACHED";
    private static final DJISDKManager instance = new DJISDKManager();

    public static DJISDKManager getInstance() {
        return instance;
    }

    /**
     * Always null; the SDK gives the connected product.
     */
    public BaseProduct getProduct() {
        return null;
    }

    /**
     * Ignored; the callback never fires.
     */
    public void registerApp(Context context, SDKManagerCallback callback) {
    }

    public interface SDKManagerCallback {
        void onProductConnect(BaseProduct product);

        void onProductDisconnect();
    }
}
