/*
 * Shows a loading dialog with no dimming behind it, whose content is an inflated layout with an
 * image loaded through Glide, and later dismisses it. Constructors keep the context only if it is
 * non-null and is not a finishing Activity. Otherwise the context stays null and both showDialog
 * and close return at once. Call showDialog before close, since close only acts on the dialog that
 * showDialog created.
 */
package com.telbetro.UserInterface.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telbetro.UserInterface.R;

public class LoadingAnimation implements View.OnClickListener {

    private Context context = null;
    private Dialog dialog = null;
    private LayoutInflater layoutInflater = null;
    private String text = "努力加载中...";
    private View view = null;
    private boolean isReturn = true;

    public LoadingAnimation(final Context context, String text, boolean isReturn) {
        // On a null context or a finishing Activity every field keeps its default, so later calls
        // do nothing.
        if (context == null) return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        this.context = context;
        this.text = text;
        this.isReturn = isReturn;
        layoutInflater = LayoutInflater.from(context);

    }


    public LoadingAnimation(final Context context) {
        this(context, "努力加载中...", true);
    }

    public LoadingAnimation(final Context context, boolean isReturn) {
        this(context, "努力加载中...", isReturn);
    }

    public LoadingAnimation(final Context context, String text) {
        this(context, text, true);
    }

    public void showDialog() {
        if (context == null) return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // Each call builds a fresh Dialog and replaces the stored reference, so close dismisses
        // only the most recent one.
        dialog = new Dialog(context , R.style.dialog);
        view = layoutInflater.inflate(R.layout.layout_loading, null);
        ImageView mImageView = view.findViewById(R.id.loading_image);
        Glide.with(mImageView.getContext())
                .load(R.drawable.looding)
                .into(mImageView);
        // isReturn decides whether the back key can cancel the dialog; the shorter constructors
        // pass true.
        dialog.setCancelable(isReturn);
        dialog.setContentView(view);
        dialog.show();
        // A dim amount of 0 leaves the screen behind the dialog at full brightness.
        dialog.getWindow().setDimAmount(0);
    }

    @Override
    public void onClick(View v) {

    }
    public void close(){
        // Like showDialog, this does nothing when the Activity is already finishing.
        if (context==null)return;
        if (context instanceof Activity){
            if (((Activity) context).isFinishing()){
                return;
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
