/*
 * Crop panel that inflates a tablet or phone layout depending on MyApplication.isPad and binds its
 * close and finish controls with ButterKnife. Pressing close goes through scrollClose, which asks
 * the listener given at construction to dismiss the dialog.
 */
package com.telbetro.UserInterface.view.AttributeImgEdit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.MyLinearLayout;

//裁剪

public class MainViewImgEditTrimmingDialog extends MyLinearLayout {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;

    /**
     * The listener is stored before initView runs and may be null, in which case close has no
     * effect in this class.
     */
    public MainViewImgEditTrimmingDialog(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout here, so ButterKnife finds both
        // ids in this view; each layout variant must contain them, or binding fails.
        ButterKnife.bind(LayoutInflater.from(activity).inflate(MyApplication.isPad ? R.layout.view_img_edit_trimming : R.layout.view_img_edit_trimming_m, this));

        //关闭
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollClose();
            }
        });

        //完成
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    protected void scrollClose() {
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
    }


}
