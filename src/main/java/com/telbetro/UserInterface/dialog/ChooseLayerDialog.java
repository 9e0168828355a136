/*
 * Shows a two-step bottom dialog: the user first picks a project, then sees that project's layer
 * files and toggles them. One RecyclerView swaps between a project adapter and a layer adapter.
 * The int state tracks which step is shown and decides whether the top-left button closes the
 * dialog or goes back. Tapping a project sets currentProjectInfo, rescans its layer folder into
 * layerItems and switches to the layer step. Each layer row flips its LayerItem's choose flag.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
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
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.ProjectInfo;
import com.telbetro.UserInterface.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseLayerDialog extends Dialog{
    @BindView(R.id.close_img)
    ImageView closeImg;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.list_view)
    RecyclerView listView;
    List<ProjectInfo> projectInfos;
    List<LayerItem> layerItems;
    ProjectInfo currentProjectInfo;
    Context context;
    OnChooseLayerDialogListener onChooseLayerDialogListener;
    /*
     * state0:显示工程列表
     * state1:显示图层列表
     * */
    int state = 0;
    public ChooseLayerDialog(@NonNull Context context,OnChooseLayerDialogListener listener) {
        super(context);
        this.context = context;
        this.onChooseLayerDialogListener = listener;
        initView();
    }
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_layer);
        // Binding happens right after setContentView because the binder looks the views up in the
        // window's content.
        ButterKnife.bind(this);
        titleText.setText("请选择工程");
        projectInfos = new ArrayList<>();
        List<ProjectInfo> projectInfoList = ProjectManager.getProjectInfoList();
        // Sorts the list ProjectManager returned in place, using ProjectInfo's natural ordering,
        // before copying it.
        Collections.sort(projectInfoList);
        projectInfos.addAll(projectInfoList);
        listView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        projectAdapter = new ProjectAdapter(projectInfos);
        layerItems = new ArrayList<>();
        layerAdapter = new LayerAdapter(layerItems);
        listView.setAdapter(projectAdapter);

        // This runs after ButterKnife.bind, so it replaces the clickClose listener the binding
        // installed: in the layer step the button goes back to projects instead of closing.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(state==0){
                    dismiss();
                }else{
                    changeState(0);
                }
            }
        });
        //初始化样式
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        //调整dialog背景大小
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A full-width, wrap-height window pinned to the bottom edge, with zero decor padding and
        // an empty ColorDrawable background, lets the layout draw edge to edge.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(true);
    }

    /**
     * Bound through the view binding, but the listener that initView sets later on the same view
     * takes its place.
     */
    @OnClick(R.id.close_img)
    public void clickClose(){
        dismiss();
    }

    ProjectAdapter projectAdapter;
    LayerAdapter layerAdapter;
    private void changeState(int state){
        this.state= state;
        if(state==0){
            titleText.setText("请选择工程");
            closeImg.setImageResource(R.mipmap.icon_dialog_close);
            listView.setAdapter(projectAdapter);
        }else{
            titleText.setText("请选择图层");
            closeImg.setImageResource(R.mipmap.icon_arrow_left_black);
            // setAdapter rebinds every row, so the layer list refreshed by getLayerItems is fully
            // redrawn.
            listView.setAdapter(layerAdapter);
        }
    }
    /*
     * 获取图层
     * */
    public List<LayerItem> getLayerItems() {
        // Clears and refills the list that layerAdapter already holds, so the adapter sees the new
        // contents without being recreated. It needs currentProjectInfo to be set first.
        layerItems.clear();
        // The path is built from rootPath, the project title, ".Project/" and a fixed subfolder
        // name.
        File file = new File(ProjectManager.rootPath+currentProjectInfo.title+".Project/矢量数据");
        File[] files = file.listFiles();
        // listFiles returns null when the folder is missing or not a directory, which yields an
        // empty layer list.
        int number = files==null?0:files.length;
        for(int i=0;i<number;i++){
            if(files[i].toString().endsWith(".st1")){
                // Only the final ".st1" is stripped: "roads.st1" becomes "roads".
                String name = StringTool.replaceLast(files[i].getName(),".st1","");
                LayerItem item = new LayerItem();
                item.path = files[i].getPath();
                item.name = name;
                layerItems.add(item);
            }
        }
        return layerItems;
    }

    class ProjectAdapter extends BaseQuickAdapter<ProjectInfo, BaseViewHolder> {
        public ProjectAdapter(@Nullable List<ProjectInfo> data) {
            super(R.layout.item_file,data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder,ProjectInfo item) {
            holder.setImageResource(R.id.type_image,R.mipmap.icon_folder);
            holder.setText(R.id.name_text,item.title);
            // Hides the download area that the shared row layout includes.
            holder.setGone(R.id.download_layout,false);
            holder.itemView.setOnClickListener(v -> {
                currentProjectInfo = item;
                //切换为图层模式
                getLayerItems();
                changeState(1);
            });
        }
    }

    class LayerAdapter extends BaseQuickAdapter<LayerItem, BaseViewHolder> {
        public LayerAdapter(@Nullable List<LayerItem> data) {
            super(R.layout.item_layer_choose,data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, LayerItem item) {
            holder.setImageResource(R.id.type_image,R.mipmap.icon_svg);
            holder.setText(R.id.name_text,item.name);
            holder.setGone(R.id.download_layout,false);
            holder.itemView.setOnClickListener(v -> {
                 // Each tap flips the flag on the item object itself, so choices survive scrolling
                 // but are lost when getLayerItems rebuilds the list.
                 item.setChoose(!item.choose);
                 notifyItemChanged(holder.getLayoutPosition());
            });
        }
    }
    public interface OnChooseLayerDialogListener{
        void onChooseLayer(List<LayerItem> items);
    }
    public class LayerItem{
        boolean choose;
        String name;
        String path;
        int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
