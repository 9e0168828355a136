/*
 * Builds the app's pop-up dialogs: a bottom-anchored dialog around a caller's view, and
 * confirmation dialogs with one or two buttons whose clicks go to small listener interfaces. A
 * single shared instance from getInstance remembers the last button dialog it created. Each new
 * button dialog dismisses that one first and replaces it, and dismiss closes it, so this helper
 * tracks at most one such dialog at a time. The create methods only build dialogs; callers must
 * call show themselves. The bottom dialog from createDiaLog is not tracked and closes through its
 * own close button.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetro.UserInterface.R;

public class DialogUtils
{
    private DialogUtils() {
    }

    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static DialogUtils instance = null;

    public static DialogUtils getInstance()
    {
        if (instance == null)
        {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * Callbacks for createTwoBtnDialog: onSure for the first button, and onCancel for the second,
     * called after that dialog is already dismissed.
     */
    public interface OnTwoBtnClickListener
    {
        void onSure();

        void onCancel();
    }

    public interface OnOneBtnClickListener
    {
        void onSure();
    }

    /**
     * Last dialog built by one of the button methods. Each of them overwrites it, and dismiss and
     * the next create call read it. BaseDialogs from createDiaLog are never stored here.
     */
    private Dialog dialog;

    /**
     * Wraps view in a BaseDialog; cancelable only controls closing by an outside touch. The view
     * must contain a RelativeLayout with id btn_close, because its click listener is set without a
     * null check.
     */
    public BaseDialog createDiaLog(final Activity activity, View view, final boolean cancelable)
    {
        // A view can have only one parent, and adding a view that still has one throws. So the
        // view is detached from any earlier parent, such as a previous dialog built from the same
        // view, before it becomes content.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null && viewGroup instanceof ViewGroup)
        {
            viewGroup.removeView(view);
        }
        final BaseDialog dialog = new BaseDialog(activity, view, cancelable);
        // Stored so callers can get the view back through getCurView.
        dialog.setCurView(view);
        RelativeLayout closeLayout = (RelativeLayout) view.findViewById(R.id.btn_close);
        closeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public Dialog createTwoBtnDialog(Context context
            , String title
            , String text
            , String btn1
            , String btn2
            , OnTwoBtnClickListener onTwoBtnClickListener)
    {
        // Closes the previously tracked dialog before building a new one, so a repeated call
        // replaces dialogs instead of stacking them.
        if(this.dialog != null)
            this.dialog.dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_btn, null, false);
        Dialog dialog = new Dialog(context);
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        TextView titleText = (TextView)view.findViewById(R.id.title_text);
        titleText.setText(title);
        TextView contentText = (TextView)view.findViewById(R.id.content_text);
        // A null text hides the content line entirely; an empty string leaves it visible but
        // blank.
        if(text == null)
            contentText.setVisibility(View.GONE);
        else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(text);
        }
        TextView sureText = (TextView)view.findViewById(R.id.sure_text);
        sureText.setText(btn1);
        // The sure button only reports the click. The dialog stays open until the listener or the
        // caller closes it, for example through dismiss().
        sureText.setOnClickListener(v->{
            if(onTwoBtnClickListener != null)
                onTwoBtnClickListener.onSure();
        });
        TextView cancelText = (TextView)view.findViewById(R.id.cancel_text);
        cancelText.setText(btn2);
        cancelText.setOnClickListener(v->{
            // The dialog is dismissed before onCancel runs, so the listener sees it already
            // closed.
            dialog.dismiss();
            if(onTwoBtnClickListener != null)
                onTwoBtnClickListener.onCancel();
        });

        this.dialog = dialog;
        return dialog;
    }

    /**
     * Same as createOneBtnDialog except for setCancelable(false): neither back press nor outside
     * touches can close it. Only code can, such as the sure listener calling dismiss().
     */
    public Dialog createOneBtnDialogUnCancel(Context context
            , String title
            , String text
            , String btn1
            , OnOneBtnClickListener onOneBtnClickListener)
    {
        if(this.dialog != null)
            this.dialog.dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_btn, null, false);
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        TextView titleText = (TextView)view.findViewById(R.id.title_text);
        titleText.setText(title);
        TextView contentText = (TextView)view.findViewById(R.id.content_text);
        if(text == null)
            contentText.setVisibility(View.GONE);
        else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(text);
        }
        TextView sureText = (TextView)view.findViewById(R.id.sure_text);
        sureText.setText(btn1);
        sureText.setOnClickListener(v->{
            if(onOneBtnClickListener != null)
                onOneBtnClickListener.onSure();
        });

        this.dialog = dialog;
        return dialog;
    }

    /**
     * A one-button dialog that back press or an outside touch can cancel; its sure button reports
     * the click without closing it.
     */
    public Dialog createOneBtnDialog(Context context
            , String title
            , String text
            , String btn1
            , OnOneBtnClickListener onOneBtnClickListener)
    {
        if(this.dialog != null)
            this.dialog.dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_btn, null, false);
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        TextView titleText = (TextView)view.findViewById(R.id.title_text);
        titleText.setText(title);
        TextView contentText = (TextView)view.findViewById(R.id.content_text);
        if(text == null)
            contentText.setVisibility(View.GONE);
        else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(text);
        }
        TextView sureText = (TextView)view.findViewById(R.id.sure_text);
        sureText.setText(btn1);
        sureText.setOnClickListener(v->{
            if(onOneBtnClickListener != null)
                onOneBtnClickListener.onSure();
        });

        this.dialog = dialog;
        return dialog;
    }

    /**
     * Closes only the last button dialog. The reference is not cleared, so the next create call
     * dismisses that dialog again, which does nothing.
     */
    public void dismiss()
    {
        if(this.dialog != null)
            this.dialog.dismiss();
    }

    /**
     * Dialog with no title, stretched to full width, as tall as its content, pinned to the bottom
     * of the screen and using the AlertChooserAnimationBottom window animations.
     */
    public static class BaseDialog extends Dialog
    {

        Context context;

        View curView;

        public BaseDialog(Context context, View view, boolean cancelable)
        {

            super(context);
            this.context = context;
            initView(context, view, cancelable);
        }

        private void initView(Context context, View view, boolean cancelable)
        {
            // Must come before setContentView, because Android rejects window features requested
            // after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view);
            Window dialogWindow = getWindow();
            dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
            Window win = getWindow();
            // Zero decor padding plus an empty ColorDrawable, which is transparent, let the
            // content reach the screen edges with no frame.
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setBackgroundDrawable(new ColorDrawable());
            // cancelable only governs outside touches; back press still cancels because
            // setCancelable keeps its default.
            setCanceledOnTouchOutside(cancelable);
        }

        public void setCurView(View view)
        {
            this.curView = view;
        }

        public View getCurView()
        {
            return this.curView;
        }
    }
}
