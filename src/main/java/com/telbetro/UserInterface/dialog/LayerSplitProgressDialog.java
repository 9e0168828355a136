/*
 * Full-screen dialog that tapping outside cannot close, used to report a layer split.
 * update(state) switches between running (0), failed (1) and finished (any other value), and shows
 * a different button set and message for each. While the split is running, updateProgress writes
 * the percentage. The buttons only forward clicks to the listener given at construction, and that
 * listener decides what happens next.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;

public class LayerSplitProgressDialog extends Dialog {
	@BindView(R.id.content_text)
	TextView contentText;

	@BindView(R.id.title_text)
	TextView titleText;

	@BindView(R.id.cancel_button)
	Button cancelButton;

	@BindView(R.id.two_button_layout)
	LinearLayout twoButtonLayout;

	@BindView(R.id.complete_button)
	Button completeButton;

	private Activity activity;
	private OnLayerSplitProgressDialogListener listener;

	/**
	 * Holds the last value passed to update; updateProgress writes text only while it is 0, so a
	 * late progress call cannot overwrite the failure or success message.
	 */
	private int state;

	public LayerSplitProgressDialog(Activity activity, OnLayerSplitProgressDialogListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		initView();
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layer_split_progress);
		ButterKnife.bind(this);

		Window dialogWindow = this.getWindow();
		if (dialogWindow != null) {
			dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.gravity = Gravity.CENTER | Gravity.CENTER;
			dialogWindow.setAttributes(lp);
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			dialogWindow.setBackgroundDrawable(new ColorDrawable());
		}
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Any state other than 0 or 1 shows the success layout; update(2), for example, shows the
	 * complete button and the success message.
	 */
	public void update(int state){
		this.state = state;
		if(state == 0){
			cancelButton.setVisibility(View.VISIBLE);
			twoButtonLayout.setVisibility(View.GONE);
			completeButton.setVisibility(View.GONE);
			titleText.setText("图层拆分中...");
			contentText.setText("0%");
		}else if(state == 1){
			cancelButton.setVisibility(View.GONE);
			twoButtonLayout.setVisibility(View.VISIBLE);
			completeButton.setVisibility(View.GONE);
			titleText.setText("图层拆分中...");
			contentText.setText("拆分失败！");
		}else{
			cancelButton.setVisibility(View.GONE);
			twoButtonLayout.setVisibility(View.GONE);
			completeButton.setVisibility(View.VISIBLE);
			titleText.setText("图层拆分中...");
			contentText.setText("拆分成功！");
		}
	}

	/**
	 * Both cancel buttons share this handler; with a null listener this click and the two below do
	 * nothing.
	 */
	@OnClick({R.id.cancel_button, R.id.cancel_button2})
	public void clickCancel() {
		if (listener != null) {
			listener.onCancelClick();
		}
	}

	@OnClick({R.id.restart_button})
	public void clickRestart() {
		if (listener != null) {
			listener.onRestartClick();
		}
	}

	@OnClick(R.id.complete_button)
	public void clickComplete() {
		if (listener != null) {
			listener.onCompleteClick();
		}
	}

	public void updateProgress(float progress) {
		if(state == 0) {
			// Expects a fraction: 0.374f becomes 37 because the int cast truncates, and values
			// above 1 show more than 100%.
			int percent = (int) (progress * 100);
			contentText.setText(percent + "%");
		}
	}

	public void show(int state){
		// The layout for the given state is set before showing, so the first frame already has the
		// right buttons.
		update(state);
		super.show();
	}

	public interface OnLayerSplitProgressDialogListener {
		void onCancelClick();

		void onCompleteClick();

		void onRestartClick();
	}
}
