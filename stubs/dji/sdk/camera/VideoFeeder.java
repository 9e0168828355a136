// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): the video feed; with no aircraft no frame arrives.
package dji.sdk.camera;

public class VideoFeeder {
    private static final VideoFeeder instance = new VideoFeeder();
    private final VideoFeed primaryVideoFeed = new VideoFeed();

    public static VideoFeeder getInstance() {
        return instance;
    }

    public VideoFeed getPrimaryVideoFeed() {
        return primaryVideoFeed;
    }

    public static class VideoFeed {
        /**
         * Listeners are dropped and never called; the SDK delivers frames to them.
         */
        public void addVideoDataListener(VideoDataListener listener) {
        }

        public void removeVideoDataListener(VideoDataListener listener) {
        }
    }

    public interface VideoDataListener {
        void onReceive(byte[] videoBuffer, int size);
    }
}
