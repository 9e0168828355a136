/*
 * Builds a move-spot panel that inflates either the pad or the _m layout and binds a close icon
 * and a finish text. The close icon's tap reaches the caller only through scrollClose and the
 * listener given to the constructor.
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

public class MainViewImgEditMoveSpotDialog extends MyLinearLayout  {

    /**
     * Set once in the constructor. It may be null, and then the close tap does nothing.
     */
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    public MainViewImgEditMoveSpotDialog(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener){
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        // Needs the activity field inherited from MyLinearLayout to get a LayoutInflater.
        initView();
    }

    private void initView(){
        // The layout is attached to this view, so binding finds both ids within this panel; each
        // variant must define both ids.
        ButterKnife.bind(LayoutInflater.from(activity).inflate(MyApplication.isPad ? R.layout.view_img_edit_move_spot : R.layout.view_img_edit_move_spot_m, this));

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               scrollClose();
            }
        });
        tvFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Hooks the inherited close into the listener's dismiss call.
     */
    @Override
    protected void scrollClose(){
        if(mainChooseProjectDialogViewListener != null){
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
    }

}
