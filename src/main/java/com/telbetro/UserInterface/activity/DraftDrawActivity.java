/*
 * Screen for drawing a sketch with a red brush over a background, then saving the result to the
 * path passed in the "filePath" extra. With "isEdit" set to 1 the existing file at that path is
 * loaded as the background; otherwise a white bitmap sized to the screen is used. The pen button
 * opens PaintSettingDialog, whose changes feed back into the shared photoEditor. A successful save
 * returns RESULT_OK with the file name and the echoed isEdit flag, and then finishes.
 */
package com.telbetro.UserInterface.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.PaintSettingDialog;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * 绘制草图的页面
 */
public class DraftDrawActivity extends BaseActivity {

	@BindView(R.id.btn_back)
	RelativeLayout btnBack;
	@BindView(R.id.img_ok)
	RelativeLayout imgOk;
	@BindView(R.id.phone_editor)
	PhotoEditorView photoEditorView;
	private PaintSettingDialog paintSettingDialog;

	/**
	 * Built at the end of setContentView; the save and pen handlers rely on it being set by then.
	 */
	PhotoEditor photoEditor;

	@Override
	protected void setContentView() {
		setContentView(MyApplication.isPad ? R.layout.aty_draft_draw : R.layout.aty_draft_draw_m);
		ButterKnife.bind(this);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The save target is the same path that is read as the background in edit mode, so
				// editing overwrites the original file.
				String fileName = getIntent().getStringExtra("filePath");
				photoEditor.saveAsFile(fileName, new PhotoEditor.OnSaveListener() {
					@Override
					public void onSuccess(@NonNull String path) {
						// The caller gets back the same isEdit it sent (1 or 0), so it can tell a
						// new sketch from an edited one.
						int isEdit = getIntent().getIntExtra("isEdit", 0);
						if (isEdit == 1) {
							Intent intent = new Intent();
							intent.putExtra("fileName", fileName);
							intent.putExtra("isEdit", 1);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							Intent intent = new Intent();
							intent.putExtra("fileName", fileName);
							intent.putExtra("isEdit", 0);
							setResult(RESULT_OK, intent);
							finish();
						}
					}

					@Override
					public void onFailure(@NonNull Exception exception) {
						// On failure the activity stays open, so the user can retry.
						ToastUtil.getInstance()._short(DraftDrawActivity.this, "保存失败");
					}
				});
			}
		});

		// The background is chosen before the editor is built, so the editor wraps an already
		// filled source image.
		int isEdit = getIntent().getIntExtra("isEdit", 0);
		if (isEdit == 1) {
			Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("filePath"));
			photoEditorView.getSource().setImageBitmap(bitmap);
		} else {
			photoEditorView.getSource().setImageBitmap(createWhiteBitmap());
		}
		photoEditor = new PhotoEditor.Builder(this, photoEditorView)
				.setPinchTextScalable(true)
				.build();
		photoEditor.setBrushDrawingMode(true);
		// 0xffff0000 is opaque red in ARGB.
		photoEditor.setBrushColor(0xffff0000);
		photoEditor.setBrushSize(20);
	}

	@Override
	protected boolean isNeedCheckAuth() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@OnClick(R.id.pen_img)
	public void clickPen() {
		if (paintSettingDialog == null) {
			paintSettingDialog = new PaintSettingDialog(this, new PaintSettingDialog.OnDialogListener() {
				@Override
				public void onChange(int color, int size) {
					photoEditor.setBrushColor(color);
					// The dialog works in units of ten brush pixels, for example dialog size 3
					// gives a brush of 30.
					photoEditor.setBrushSize(size * 10);
				}
			});
		}
		// Converts back to dialog units, so the initial brush of 20 shows as 2; integer division
		// drops any remainder.
		paintSettingDialog.show(photoEditor.getBrushColor(), (int) (photoEditor.getBrushSize() / 10));
	}

	/**
	 * Scales the white resource to the full screen width and to the screen height minus 66dp; the
	 * 66dp is converted to pixels with the current display density.
	 */
	private Bitmap createWhiteBitmap() {
		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.white);
		Bitmap bitmap = Bitmap.createScaledBitmap(bitmap1, MyApplication.mWidth, (int)(MyApplication.mHeight -
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, getResources().getDisplayMetrics())), true);
		return bitmap;
	}
}
