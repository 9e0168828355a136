// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): the hardware video decoder; with no aircraft there is nothing to decode.
package dji.sdk.codec;

import android.content.Context;
import android.graphics.SurfaceTexture;

/**
 * All no-ops; the SDK decodes into the surface.
 */
public class DJICodecManager {
    public DJICodecManager(Context context, SurfaceTexture surface, int width, int height) {
    }

    public void sendDataToDecoder(byte[] videoBuffer, int size) {
    }

    public void cleanSurface() {
    }
}
