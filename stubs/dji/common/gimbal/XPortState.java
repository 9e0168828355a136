// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): gimbal balance check, reported only by a connected gimbal.
package dji.common.gimbal;

public final class XPortState {
    public enum BalanceDetectionProgressStatus { FINISHED }

    public abstract static class GimbalBalanceDetectionState {
        public abstract BalanceDetectionProgressStatus getStatus();

        public interface Callback {
            void onUpdate(GimbalBalanceDetectionState state);
        }
    }
}
