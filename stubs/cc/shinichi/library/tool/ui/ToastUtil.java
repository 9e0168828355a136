// Stand-in for cc.shinichi BigImageViewPager (not served): short toast helper.
package cc.shinichi.library.tool.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The services call it from their io threads (the toast is then shown on the main thread), with the
     * current activity, which is null while no screen is open: then there is nothing to show it on.
     */
    public void _short(Context context, String text) {
        if (context == null) {
            return;
        }
        Runnable show = () -> Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
