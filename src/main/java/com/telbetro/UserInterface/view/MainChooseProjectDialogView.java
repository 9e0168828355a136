/*
 * Shows the saved projects as a bottom sheet list, with the open project moved to the top and
 * highlighted. Callers fill the list through updateData, which rewrites the same dataList the
 * adapter was built on and then refreshes it. Each row lets the user confirm a switch or a delete
 * of any project other than the open one, and start an upload of the open one. Dismissal and
 * confirmed switches are passed to the listener; deletes go straight to ProjectManager.
 */
package com.telbetro.UserInterface.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.ProjectInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.UploadProjectActivity;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.utils.VariantUtil;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;
import com.telbetro.authority.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The overrides below give the bottom sheet its expanded and collapsed sizes, its scroll bar
 * height and its close behaviour.
 */
public class MainChooseProjectDialogView extends MyBottomSheetView {
    @BindView(R.id.list_view)
    RecyclerView listView;

    MyAdapter myAdapter = null;
    /**
     * The adapter keeps this exact list object, so it must only be changed in place; assigning a
     * new list would leave the adapter showing the old rows.
     */
    List<ProjectInfo> dataList = new ArrayList<>();
    MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    private boolean needRefresh;

    /**
     * The list stays empty until this is called after construction. Only the first row whose title
     * matches the open project's name is moved to the front, and the loop stops right after the
     * move so the shifted indices are never revisited. For example, [A, B, C] with C open becomes
     * [C, A, B].
     */
    public void updateData(){
        dataList.clear();
        dataList.addAll(ProjectManager.getProjectInfoList());
        for(int i=0; i<dataList.size();i++){
            ProjectInfo projectInfo = dataList.get(i);
            if(projectInfo.title.equals(ProjectManager.getCurrentProject().getProjectName())){
                dataList.remove(projectInfo);
                dataList.add(0,projectInfo);
                break;
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * The listener is stored before initUI, so every click handler created later can reach it.
     */
    public MainChooseProjectDialogView(BaseActivity activity, MainChooseProjectDialogViewListener listener) {
        super(activity);
        mainChooseProjectDialogViewListener = listener;
        initUI();
    }

    private void initUI() {
        // Inflating with this as the root attaches the layout to the sheet itself, and binding
        // then fills listView from it.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_main_choose_project_dialog, this);
        ButterKnife.bind(view);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        myAdapter = new MyAdapter(R.layout.item_dialog_choose_project, dataList);
        listView.setAdapter(myAdapter);
    }


    @Override
    protected int getExpandSize() {
        // The expanded size is the full screen length along the current orientation, minus the
        // pixel value dip2px gives for 107. In portrait, mHeight is used; in landscape, mWidth.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return MyApplication.mHeight - MyApplication.dip2px(activity, 107);
        } else {
            return MyApplication.mWidth - MyApplication.dip2px(activity, 107);
        }
    }

    @Override
    protected int getCollapseSize() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Half the screen length along the orientation, using integer division, so an mHeight
            // of 1920 gives 960.
            return MyApplication.mHeight/2;
        } else {
            return MyApplication.mWidth/2;
        }
    }

    @Override
    protected boolean canExpand() {
        return true;
    }

    @Override
    protected void close() {
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 48);
    }

    /**
     * This class only stores the flag; callers set it and read it back through isNeedRefresh.
     */
    public void setNeedRefresh(boolean needRefresh){
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh(){
        return needRefresh;
    }

    class MyAdapter extends BaseQuickAdapter<ProjectInfo, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<ProjectInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProjectInfo item) {
            // Rows are recycled, so a row that is not the open project has its background cleared.
            // Otherwise it could keep the checked background from an earlier bind.
            if(item.title.equals(ProjectManager.getCurrentProject().getProjectName()))
                helper.setBackgroundRes(R.id.lin_item,R.drawable.shape_choose_project_item_view_bg_checked);
            else
                helper.getView(R.id.lin_item).setBackground(null);

            helper.setText(R.id.tv_project_name, item.title);
            helper.setText(R.id.tv_project_user, item.user);
            helper.setText(R.id.tv_project_gps_type, item.proj_name);
            helper.setText(R.id.tv_project_create_time, item.datetime);
            helper.setText(R.id.tv_project_file_path, ProjectManager.getDisplayProjectPath(item.title));

            // Both Glide caches are skipped, so the thumbnail is reloaded from thumbFilePath on
            // every bind and a rewritten file shows up at once.
            Glide.with(activity)
                    .load(item.thumbFilePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.img_project));

            ImageView uploadImageView = helper.getView(R.id.upload_button);
            FrameLayout uploadFrameLayout = helper.getView(R.id.upload_layout);
            uploadImageView.setImageResource(item.title.equals(ProjectManager.getCurrentProject().getProjectName())
                   ?  R.mipmap.icon_upload_project_blue:R.mipmap.icon_upload_project_black);

            // Upload is offered only for the open project. When getChannel returns 1, a logged-in
            // user goes to UploadProjectActivity with the "UserId" extra and anyone else to
            // LoginActivity. Any other channel value only shows a toast.
            uploadFrameLayout.setOnClickListener(v -> {
              if(item.title.equals(ProjectManager.getCurrentProject().getProjectName())){
                  //检查用户是否在试用版本
                  if( VariantUtil.getChannel() == 1){
                      //提示登录
                      if(User.getInstance().isLogin()){
                          Intent intent = new Intent(mContext, UploadProjectActivity.class);
                          intent.putExtra("UserId","10000");
                          mContext.startActivity(intent);
                      }else {
                          Intent intent= new Intent(mContext, LoginActivity.class);
                          mContext.startActivity(intent);
                      }

                  }
                  else{
                      ToastUtil.getInstance()._short(mContext,"当前未试用版App，不可使用上传功能");
                  }

              }else{
                  ToastUtil.getInstance()._short(mContext, "请先切换至该工程，再进行上传操作");
              }
            });

            helper.getView(R.id.lin_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open project is checked when the row is clicked, not when it was bound,
                    // so a switch made elsewhere since the bind is taken into account.
                    if (ProjectManager.getCurrentProject().getProjectName().equals(item.title)) {
                        Toast.makeText(getContext(), "工程已经打开", Toast.LENGTH_SHORT).show();
                    } else {
                        DialogUtils dialogUtils = DialogUtils.getInstance();
                        dialogUtils.createTwoBtnDialog(activity, "提示", "是否要切换工程？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                            @Override
                            public void onSure() {
                                // After confirming, the switch itself is left to the listener.
                                // This view does not reorder its rows, so the open project stays
                                // where it was until updateData runs again.
                                dialogUtils.dismiss();
                                if (mainChooseProjectDialogViewListener != null) {
                                    mainChooseProjectDialogViewListener.mainChooseProjectDiaSwitch(item.title);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                    }
                }
            });
            ((ImageView) helper.getView(R.id.img_del)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ProjectManager.getCurrentProject().getProjectName().equals(item.title)) {
                        Toast.makeText(getContext(), "工程正在使用无法删除", Toast.LENGTH_SHORT).show();
                    } else {
                        DialogUtils dialogUtils = DialogUtils.getInstance();
                        // Deleting the open project is refused above, so only other projects reach
                        // this confirmation.
                        dialogUtils.createTwoBtnDialog(activity, "提示", "是否删除工程？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                            @Override
                            public void onSure() {
                                dialogUtils.dismiss();
                                // The project is removed from ProjectManager first. Then the row
                                // at the holder's current layout position is dropped from dataList
                                // and the whole list is redrawn.
                                ProjectManager.delete(item.title);
                                dataList.remove(helper.getLayoutPosition());
                                myAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                    }
                }
            });
        }
    }

    /**
     * The host implements this to learn of dismissal and of confirmed switches, which receive the
     * chosen project's title. Nothing in this class calls mainCloseDownloadDialog.
     */
    public interface MainChooseProjectDialogViewListener {
        void mainChooseProjectDiaDismiss();
        void mainChooseProjectDiaSwitch( String nameProject);
        void mainCloseDownloadDialog();
    }
}
