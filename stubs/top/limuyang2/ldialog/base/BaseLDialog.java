// Stand-in for limuyang2 LDialog (not served): DialogFragment built from a layout resource, with window
// background, gravity and width as a share of the screen width.
package top.limuyang2.ldialog.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseLDialog<T extends BaseLDialog<T>> extends DialogFragment {
    protected FragmentManager fragmentManager;
    protected ViewHandlerListener viewHandlerListener;
    private int layoutRes;
    private int backgroundDrawableRes;
    private int gravity = android.view.Gravity.CENTER;
    private float widthScale;
    private OnDialogDismissListener dismissListener;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return self();
    }

    public T setBackgroundDrawableRes(int backgroundDrawableRes) {
        this.backgroundDrawableRes = backgroundDrawableRes;
        return self();
    }

    public T setGravity(int gravity) {
        this.gravity = gravity;
        return self();
    }

    public T setWidthScale(float widthScale) {
        this.widthScale = widthScale;
        return self();
    }

    public T setDismissListener(OnDialogDismissListener listener) {
        dismissListener = listener;
        return self();
    }

    public T show() {
        show(fragmentManager, getClass().getSimpleName());
        return self();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewHandlerListener != null) {
            viewHandlerListener.convertView(new ViewHolder(view), this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        if (backgroundDrawableRes != 0) {
            window.setBackgroundDrawableResource(backgroundDrawableRes);
        }
        window.setGravity(gravity);
        int width = widthScale > 0
                ? (int) (getResources().getDisplayMetrics().widthPixels * widthScale)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
