/*
 * A bottom-anchored dialog listing every project by title, each with a folder icon, for choosing
 * the project that a layer is imported into. Projects are read from ProjectManager and sorted
 * once, in the constructor, and a row tap passes that project to the listener given at
 * construction. Both the close button and a touch outside the window dismiss it. Window setup
 * matches ChooseProjectDialog: full width, content height, bottom gravity, no padding.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.ProjectInfo;
import com.telbetro.UserInterface.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseProjectDialog2 extends Dialog {

    Context context;

    OnChooseProjectDialogListener onChooseProjectDialogListener;

    ProjectAdapter projectAdapter;

    @BindView(R.id.close_img)
    ImageView closeImg;
    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.list_view)
    RecyclerView listView;


    /**
     * A snapshot taken at construction; it is not refreshed when the dialog is shown again.
     */
    List<ProjectInfo> projectInfos;

    public ChooseProjectDialog2(@NonNull Context context, OnChooseProjectDialogListener onChooseProjectDialogListener) {
        super(context);
        this.context = context;
        this.onChooseProjectDialogListener = onChooseProjectDialogListener;

        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_layer);
        ButterKnife.bind(this);

        // The shared choose-layer layout gets this dialog's own prompt as its heading.
        titleText.setText("请选择要导入图层的工程");

        projectInfos = new ArrayList<>();
        List<ProjectInfo> infos = ProjectManager.getProjectInfoList();
        // Sorts the returned list in place by ProjectInfo's natural order before copying it.
        Collections.sort(infos);
        projectInfos.addAll(infos);


        listView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

        projectAdapter = new ProjectAdapter(projectInfos);
        listView.setAdapter(projectAdapter);

        // Setting this after ButterKnife.bind replaces the debouncing listener the binding put on
        // close_img, so taps call dismiss() directly and not clickClose(); both only dismiss.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Full width, content height and bottom gravity, with zero padding and a transparent
        // background, so the sheet sits flush against the screen edges.
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());

        setCanceledOnTouchOutside(true);
    }


    /**
     * Bound through the view binding, but the listener set in initView replaces it on the same
     * view.
     */
    @OnClick(R.id.close_img)
    public void clickClose() {
        dismiss();
    }

    /**
     * 监听器
     */
    public interface OnChooseProjectDialogListener {
        void onChooseProject(ProjectInfo projectInfo);
    }

    class ProjectAdapter extends BaseQuickAdapter<ProjectInfo, BaseViewHolder> {

        public ProjectAdapter(@Nullable List<ProjectInfo> data) {
            super(R.layout.item_file, data);
        }

        /**
         * Runs for every recycled row, so the icon, text and download area are all set each time.
         */
        @Override
        protected void convert(BaseViewHolder helper, final ProjectInfo item) {
            helper.setImageResource(R.id.type_image, R.mipmap.icon_folder);
            helper.setText(R.id.name_text, item.title);
            helper.setGone(R.id.download_layout, false);

            // Replaced on each bind so that the captured item matches the row now shown.
            helper.itemView.setOnClickListener(view -> {
                if (onChooseProjectDialogListener != null) {
                    onChooseProjectDialogListener.onChooseProject(item);
                }
            });
        }
    }
}
