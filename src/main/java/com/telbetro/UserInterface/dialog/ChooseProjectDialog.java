/*
 * A dialog anchored to the bottom of the screen that shows every project from ProjectManager as a
 * grid of thumbnail cards. The list is read and sorted once, when the dialog is built. A cell tap
 * passes that project to OnChooseProjectDialogListener together with the mode given to show(int),
 * so one dialog can serve several purposes. Thumbnails are loaded with Glide, keyed on the file's
 * modification time and with disk caching off, so an updated thumbnail file is shown instead of a
 * stale cached image. Each cell hides its upload and wait overlays.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.ProjectInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.view.CircleProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseProjectDialog extends Dialog {

    Context context;

    OnChooseProjectDialogListener onChooseProjectDialogListener;

    MyAdapter adapter;

    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * A snapshot taken in the constructor; projects added later do not appear until a new dialog
     * is built.
     */
    List<ProjectInfo> projectInfos;
    /**
     * Set by show(int) and read only when a cell is tapped, so a reused dialog reports the latest
     * mode; it stays 0 if plain show() is called.
     */
    int mode;

    public void setOnChooseProjectDialogListener(OnChooseProjectDialogListener onChooseProjectDialogListener) {
        this.onChooseProjectDialogListener = onChooseProjectDialogListener;
    }

    public interface OnChooseProjectDialogListener {
        void onChooseProject(ProjectInfo projectInfo, int mode);
    }

    public ChooseProjectDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_project);
        ButterKnife.bind(this);

        projectInfos = new ArrayList<>();
        List<ProjectInfo> infos = ProjectManager.getProjectInfoList();
        // Sorts the returned list in place by ProjectInfo's natural order before copying it.
        Collections.sort(infos);
        projectInfos.addAll(infos);

        // Tablets get four columns, other devices three.
        listView.setLayoutManager(new GridLayoutManager(context, MyApplication.isPad? 4 : 3));
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new MyAdapter(projectInfos);
        listView.setAdapter(adapter);

        // The window is made full width, sized to its content and pinned to the bottom. Zero decor
        // padding and a transparent ColorDrawable let the layout reach the screen edges.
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

    class MyAdapter extends BaseQuickAdapter<ProjectInfo, BaseViewHolder> {

        public MyAdapter(@Nullable List<ProjectInfo> data) {
            super(R.layout.item_choose_project, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ProjectInfo item) {

            helper.setText(R.id.tv_project_name, item.title);
            helper.setText(R.id.tv_project_user, item.user);

            // The signature changes whenever the thumbnail file's lastModified changes (0 if the
            // file is missing), which forces a reload in place of a cached bitmap.
            Glide.with(context)
                    .load(item.thumbFilePath)
                    .signature(new ObjectKey(String.valueOf(new File(item.thumbFilePath).lastModified())))
                    .diskCacheStrategy(DiskCacheStrategy.NONE) //禁用磁盘缓存
                    .centerCrop()
                    .into(((ImageView) helper.getView(R.id.img_project)));

            FrameLayout checkLayout = helper.getView(R.id.check_layout);
            View shadowView = helper.getView(R.id.shadow_view);
            CircleProgressBar progressBar = helper.getView(R.id.progress_bar);
            TextView uploadText = helper.getView(R.id.upload_text);
            ImageView waitImg = helper.getView(R.id.wait_img);
            TextView waitText = helper.getView(R.id.wait_text);

            // Rows are recycled, so every overlay is reset on each bind; none of them is shown in
            // this dialog.
            shadowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            uploadText.setVisibility(View.INVISIBLE);
            waitImg.setVisibility(View.INVISIBLE);
            waitText.setVisibility(View.INVISIBLE);
            checkLayout.setVisibility(View.GONE);
            ((CircleProgressBar) helper.getView(R.id.progress_bar)).setVisibility(View.GONE);

            // The listener is replaced on every bind, so the captured item always matches the row
            // now shown.
            helper.itemView.setOnClickListener(v -> {
                if (onChooseProjectDialogListener != null) {
                    onChooseProjectDialogListener.onChooseProject(item, mode);
                }
            });
        }
    }

    @OnClick(R.id.close_img)
    public void clickClose() {
        dismiss();
    }

    /**
     * Stores the mode before showing so that the next tap reports it.
     */
    public void show(int mode) {
        this.mode = mode;
        super.show();
    }
}
