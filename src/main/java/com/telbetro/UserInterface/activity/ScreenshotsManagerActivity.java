/*
 * Shows a grid of image entries, each with a selection checkbox, a full-screen preview on tap, and
 * a navigation button that asks for confirmation. dataList holds the ChooseBean entries and
 * urlList holds their URLs in the same order, so an adapter position is also the preview index.
 * Selection lives in each bean: both the per-item checkbox and the select-all control flip the
 * flags and redraw the whole adapter. The delete button shows a confirmation dialog and the export
 * button shows a toast.
 */
package com.telbetro.UserInterface.activity;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.ChooseMultiMediaMapNavDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotsManagerActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.cb_choose)
    CheckBox cbChoose;
    @BindView(R.id.lin_all_choose)
    LinearLayout linAllChoose;
    @BindView(R.id.lin_del)
    LinearLayout linDel;
    @BindView(R.id.lin_export)
    LinearLayout linExport;
    MyAdapter adapter;
    ChooseMultiMediaMapNavDialog chooseMultiMediaMapNavDialog;

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.aty_screenshots_manager : R.layout.aty_screenshots_manager_m);
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Four columns on tablets, two on phones.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), MyApplication.isPad ? 4 : 2, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        // The adapter keeps a reference to dataList itself, so entries added afterwards appear
        // once notifyDataSetChanged runs. dataList is created with the instance, before
        // setContentView is called.
        adapter = new MyAdapter(MyApplication.isPad ? R.layout.item_multi_media_for_photo : R.layout.item_multi_media_for_photo_m, dataList);
        listView.setAdapter(adapter);
        dataList.add(new ChooseBean("http://www.3dmgame.com/uploads/allimg/161102/1432361a7-0.jpg", false));
        dataList.add(new ChooseBean("http://img4.imgtn.bdimg.com/it/u=268952074,868375929&fm=214&gp=0.jpg", false));
        dataList.add(new ChooseBean("http://imgs.soufun.com/news/2017_06/28/house/1498617041500_000.jpg", false));
        dataList.add(new ChooseBean("http://img4.imgtn.bdimg.com/it/u=3952782835,3739065547&fm=11&gp=0.jpg", false));
        // urlList is built from dataList in the same order, and previews rely on the indexes
        // matching.
        for (ChooseBean bean : dataList) {
            urlList.add(bean.getUrl());
        }
        adapter.notifyDataSetChanged();
    }

    List<ChooseBean> dataList = new ArrayList<>();
    List<String> urlList = new ArrayList<>();

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ChooseBean item) {
            // Each bind loads the item's URL with Glide and sets the checkbox from the bean, so a
            // recycled view never keeps the previous item's image request target or checked state.
            ImageView imageView = helper.getView(R.id.img_icon);
            Glide.with(getActivity()).load(item.getUrl()).into(imageView);
            CheckBox checkBox = helper.getView(R.id.cd_choose);
            checkBox.setChecked(item.isChoose());
            helper.getView(R.id.img_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at click time through getAdapterPosition, so it stays
                    // correct if the item has moved since binding; urlList gives the preview the
                    // full set of images.
                    ImagePreview.getInstance()
                            .setContext(getActivity())
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(helper.getAdapterPosition())
                            .setImageList(urlList)
                            // 不显示右下角的下载图标
                            .setShowDownButton(false)
                            // 打开预览；
                            .start();
                }
            });

            helper.getView(R.id.btn_nav).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at click time, for the same reason as the preview
                    // index.
                    doMapNavigation(helper.getAdapterPosition());
                }
            });
            helper.getView(R.id.cd_choose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the bean and the whole adapter is redrawn, which
                    // re-applies the checked state in convert. cbChoose is not touched here.
                    item.setChoose(!item.isChoose());
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void doMapNavigation(int position) {
        // DialogUtils is a shared instance. The confirm button closes the dialog through it, and
        // cancel has no handler code.
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(getActivity(), "提示", "是否进入导航模式?", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                dialogUtils.dismiss();
            }

            @Override
            public void onCancel() {

            }
        }).show();

    }

    /**
     * One grid entry: an image URL and whether it is selected.
     */
    class ChooseBean {
        private String url;
        private boolean isChoose;

        public ChooseBean(String url, boolean isChoose) {
            this.url = url;
            this.isChoose = isChoose;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }

    @OnClick(R.id.lin_all_choose)
    public void onLinAllChooseClick() {
        Log.e("Test", "点击了全选");
        // Every entry gets the opposite of the current select-all state, then the checkbox flips
        // to match. If the box is unchecked, all entries become selected and the box becomes
        // checked; if it is checked, all entries are cleared. Picking entries one by one never
        // changes cbChoose, so the next press follows the box, not the entries.
        for (ChooseBean bean : dataList) {
            bean.setChoose(!cbChoose.isChecked());
        }
        adapter.notifyDataSetChanged();
        cbChoose.setChecked(!cbChoose.isChecked());
    }

    @OnClick(R.id.lin_del)
    public void onLinDelClick() {
        DialogUtils dialogUtils = DialogUtils.getInstance();
        // Only the confirm button has code, and that code closes the dialog.
        dialogUtils.createTwoBtnDialog(this, "提示", "是否要删除选中？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                dialogUtils.dismiss();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @OnClick(R.id.lin_export)
    public void onLinExportClick() {
        ToastMessage("点击了导出");
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

}
