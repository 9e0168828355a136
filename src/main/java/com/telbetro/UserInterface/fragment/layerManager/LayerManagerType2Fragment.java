/*
 * Shows the current project's basemaps in a draggable list, where the user can import, reorder,
 * show or hide, filter, configure, zoom to and delete them. Rows come from the project's config
 * database through updateData. Each row's visible and filter state is read live from the map's
 * layer control, so no local copy can drift. Imports and deletes change the database first and
 * touch the map only when that succeeds, then reload the list. A drag saves every basemap's
 * position and asks the map to re-sort, and the search box swaps the adapter's data for a filtered
 * list.
 */
package com.telbetro.UserInterface.fragment.layerManager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.BasemapInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.BaseLayerSettingActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.CorrectionMapDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.MyFilePickerDialog;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.UserInterface.view.MainLayerManagerDialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 图层管理栅格切换控制页
 */

public class LayerManagerType2Fragment extends BaseFragment {

    /**
     * The view binding fills these fields from whichever layout setContentView chose, so both the
     * pad and the phone layout must define every bound ID or binding throws.
     */
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.et_search_text)
    EditText etSearch;
    @BindView(R.id.img_del)
    FrameLayout imgDel;
    @BindView(R.id.btn_import)
    TextView btnImport;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    CorrectionMapDialog correctionMapDialog;

    MainLayerManagerDialogView mainLayerManagerDialogView;

    MyAdapter adapter;
    /**
     * One row per basemap, in reverse database order (see updateData). The adapter is built on
     * this exact list instance, so updateData refills it in place rather than replacing it.
     */
    List<ChooseBean> dataList = new ArrayList<>();

    /**
     * Stores the hosting dialog view. The framework recreates fragments through the no-argument
     * constructor below, which leaves mainLayerManagerDialogView null.
     */
    @SuppressLint("ValidFragment")
    public LayerManagerType2Fragment(MainLayerManagerDialogView mainLayerManagerDialogView) {
        this.mainLayerManagerDialogView = mainLayerManagerDialogView;
    }

    public LayerManagerType2Fragment() {
    }

    @Override
    protected void setContentView() {
        // MyApplication.isPad picks the tablet or phone layout, and initUI picks the row layout
        // from the same flag.
        setContentView(MyApplication.isPad?R.layout.frag_layer_manager_type_2:R.layout.frag_layer_manager_type_2_m);
    }

    @Override
    protected void initUI() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new MyAdapter(MyApplication.isPad?R.layout.item_layer_manager_type_2:R.layout.item_layer_manager_type_2_m, dataList);

        listView.setAdapter(adapter);

        // ItemDragAndSwipeCallback passes touch moves to the adapter, which swaps entries in its
        // data list while a row is dragged.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(listView);

        adapter.enableDragItem(itemTouchHelper);

        // R.id.lin_layer_name is the part of the row that starts a drag, and the true argument
        // lets a long press there begin it.
        adapter.enableDragItem(itemTouchHelper, R.id.lin_layer_name, true);

        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            // Runs once the row is dropped, when dataList is already in its new order. Each
            // basemap id is paired with its list index and saved, then adjustBasemapOrder is
            // called so the map follows. Example: rows C, B, A give (C,0), (B,1), (A,2), so index
            // 0 is the top row.
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                List<Pair<Long, Integer>> orderList = new ArrayList<>();
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    orderList.add(new Pair<>(dataList.get(i).id, i));
                }
                ProjectManager.getCurrentProject().getConfigDatabase().updateBasemapOrder(orderList);
                MapControl.getInstance().getLayerControl().adjustBasemapOrder();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear button's space, so the search field
                // does not resize. Because the text is trimmed, only spaces count as empty: the
                // button hides and a search of "  " shows every row.
                imgDel.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                Log.e("Test", "搜索文字:" + s.toString().trim());
                doSearch(s.toString().trim());
            }
        });

        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button and runs an
                // empty search that restores the full list.
                etSearch.setText("");
            }
        });
        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseRecordUtils.getInstance().gridLayerImport();
                DialogProperties properties = new DialogProperties();
                properties.selection_mode = 1;
                properties.selection_type = 0;
                properties.root = MyApplication.getInstance().getExternalFilesDir(null);
                properties.error_dir = MyApplication.getInstance().getExternalFilesDir(null);
                properties.offset = MyApplication.getInstance().getExternalFilesDir(null);
                // Only files with these suffixes are listed, and each imported file's suffix later
                // becomes its basemap type.
                properties.extensions = new String[]{".gpkg", ".tpk", ".vtpk", ".tif", ".tiff", ".img"};
                MyFilePickerDialog dialog = new MyFilePickerDialog(activity, properties);
                dialog.setTitle("请选择需要导入的文件");
                dialog.setPositiveBtnName("确定");
                dialog.setNegativeBtnName("取消");

                dialog.setDialogSelectionListener(new DialogSelectionListener() {
                    @Override
                    public void onSelectedFilePaths(String[] files) {
                        if (files == null || files.length <= 0) {
                            return;
                        }
                        // Sizes are checked before anything is imported. If any one file is over
                        // the limit, the whole batch waits on the confirmation dialog.
                        for (String file : files) {
                            File f = new File(file);
                            long length = f.length();
                            // 大于5G的文件先提示用户确认
                            if (length > 5368709120L) {
                                // 5368709120 is 5 × 1024 × 1024 × 1024 bytes, so a file of exactly
                                // that size skips the prompt.
                                DialogUtils dialogUtils = DialogUtils.getInstance();
                                dialogUtils.createTwoBtnDialog(activity, "文件过大",
                                        "当前选择文件中有文件大于5G，可能会导致显示不全，建议切片后再导入，是否要继续",
                                        "继续", "取消", new DialogUtils.OnTwoBtnClickListener() {
                                            @Override
                                            public void onSure() {

                                                // Continue imports every selected file, including
                                                // those under the limit, with the same steps as the
                                                // plain loop below.
                                                for (String file : files) {
                                                    String name = StringTool.getFileName(file);

                                                    BasemapInfo basemapInfo = new BasemapInfo();
                                                    basemapInfo.name = StringTool.getFileNameNoEx(name);
                                                    basemapInfo.type = StringTool.getFileSuffix(name).toLowerCase();
                                                    basemapInfo.path = file;
                                                    // The map gets the layer only after the database
                                                    // insert succeeds. A failed insert leaves the map
                                                    // unchanged and shows a failure toast for that file
                                                    // alone.
                                                    if (ProjectManager.getCurrentProject().getConfigDatabase().insertBasemap(basemapInfo) > 0) {
                                                        MapControl.getInstance().getLayerControl().addBasemap(basemapInfo);
                                                        updateData();
                                                        Toast.makeText(getContext(), "导入成功", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getContext(), "导入失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                                dialogUtils.dismiss();
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        }).show();
                                // Ends the listener after showing the prompt, so the plain loop
                                // never runs for this batch. If the user cancels, nothing is
                                // imported.
                                return;
                            }
                        }

                        // Reached only when no file is over the limit. Each file is imported on
                        // its own, so one failure does not stop the rest, and updateData and a
                        // toast run once per file.
                        for (String file : files) {
                            String name = StringTool.getFileName(file);

                            BasemapInfo basemapInfo = new BasemapInfo();
                            // The display name and the lowercase type are taken from the file name
                            // through StringTool, and the full path is kept on the record.
                            basemapInfo.name = StringTool.getFileNameNoEx(name);
                            basemapInfo.type = StringTool.getFileSuffix(name).toLowerCase();
                            basemapInfo.path = file;
                            if (ProjectManager.getCurrentProject().getConfigDatabase().insertBasemap(basemapInfo) > 0) {
                                MapControl.getInstance().getLayerControl().addBasemap(basemapInfo);
                                updateData();
                                Toast.makeText(getContext(), "导入成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "导入失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                dialog.show();
            }
        });

        // Fills dataList now. The adapter already holds this list, so the first load appears
        // without replacing the adapter's data.
        updateData();

        // The tag keeps the last value this header applied. It starts false, so the first click
        // shows every basemap, the next hides them all, and one refresh then redraws every icon.
        tvTitle1.setTag(false);
        tvTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isE = (boolean) tvTitle1.getTag();
                for (ChooseBean chooseBean : dataList) {
                    chooseBean.setVisible(!isE);
                }
                tvTitle1.setTag(!isE);
                adapter.notifyDataSetChanged();
            }
        });
        tvTitle3.setTag(false);
        tvTitle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Rebuilds dataList from the project's basemap list, inserting each entry at index 0, so
     * database order A, B, C becomes C, B, A. The adapter check covers a call made before initUI
     * has created it.
     */
    public void updateData() {
        dataList.clear();
        for (BasemapInfo basemapInfo : ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList()) {
            dataList.add(0, new ChooseBean(basemapInfo.name, basemapInfo.id));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the rows of dataList whose name contains key as a case-sensitive substring and gives
     * them to the adapter. keyList holds the same bean objects, so toggling a filtered row acts on
     * the real basemap.
     */
    private void doSearch(String key) {
        List<ChooseBean> keyList = new ArrayList<>();
        // 在主线程中更新列表
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (ChooseBean bean : dataList) {
                    if (bean.name.contains(key)) {
                        keyList.add(bean);
                    }
                }
                // An empty key matches every name, since contains("") is true. It restores
                // dataList itself, so the adapter again shares the list that reloads and drags use.
                if (TextUtils.isEmpty(key)) {
                    adapter.setNewData(dataList);
                } else {
                    adapter.setNewData(keyList);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds each ChooseBean row. A row carries only a name and an id, and every icon is read from
     * the map's layer control at bind time.
     */
    class MyAdapter extends BaseItemDraggableAdapter<ChooseBean, BaseViewHolder> {


        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            ImageView imgLayer = helper.getView(R.id.img_layer);
            ImageView imgSelect = helper.getView(R.id.img_select);
            ImageView imgFilter = helper.getView(R.id.img_filter);
            RelativeLayout relDelete = helper.getView(R.id.rel_delete);
            RelativeLayout relFullExtent = helper.getView(R.id.rel_full_extent);
            TextView tvLayerName = helper.getView(R.id.tv_layer_name);

            // Icons are recomputed from the map on every bind, so the notifyDataSetChanged calls
            // below are what make a toggle show.
            imgLayer.setImageResource(item.isVisible() ? R.mipmap.icon_layer_visible_blue : R.mipmap.icon_layer_visible_black);
            imgFilter.setImageResource(item.isFilter() ? R.mipmap.icon_filter_blue : R.mipmap.icon_filter_black);

            tvLayerName.setText(item.name);

            // Listeners are set again on each bind because a holder can be reused for another
            // item, and each listener captures the item of this bind.
            helper.getView(R.id.rel_layer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setVisible(!item.isVisible());
                    notifyDataSetChanged();
                }
            });
            helper.getView(R.id.rel_filter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the map refuses the change, setFilter shows a toast, and the rebind draws
                    // whatever state the map then reports.
                    item.setFilter(!item.isFilter());
                    notifyDataSetChanged();
                }
            });
            helper.getView(R.id.rel_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), BaseLayerSettingActivity.class);
                    intent.putExtra("LayerId", item.id);
                    startActivity(intent);
                }
            });

            relFullExtent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapControl.getInstance().getLayerControl().basemapFullExtent(item.id);
                }
            });

            relDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    dialogUtils.createTwoBtnDialog(activity, "提示",
                            "是否删除？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                                @Override
                                public void onSure() {
                                    // The database row is deleted first. The layer leaves the map
                                    // and the list reloads only on success, so a failed delete
                                    // leaves both unchanged.
                                    if (ProjectManager.getCurrentProject().getConfigDatabase().deleteBasemap(item.id)) {
                                        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                        // 从地图中移除底图
                                        MapControl.getInstance().getLayerControl().removeBasemap(item.id);
                                        updateData();
                                    } else {
                                        Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                                    }
                                    dialogUtils.dismiss();
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                }
            });
        }
    }

    /**
     * A row's identity: the name for display and search, the id for every map and database call.
     * Visible and filter state are not stored here. Each getter and setter calls the map's layer
     * control directly, so two beans with the same id share their state.
     */
    class ChooseBean {
        public String name;
        public long id;

        public ChooseBean(String name, long id) {
            this.name = name;
            this.id = id;
        }

        public boolean isFilter() {
            return MapControl.getInstance().getLayerControl().isBasemapFilter(id);
        }

        public void setFilter(boolean filter) {
            if (!MapControl.getInstance().getLayerControl().setBasemapFilter(id, filter)) {
                Toast.makeText(getContext(), "该图层不支持过滤", Toast.LENGTH_SHORT).show();
            }
        }

        public boolean isVisible() {
            return MapControl.getInstance().getLayerControl().isBasemapVisible(id);
        }

        public void setVisible(boolean visible) {
            MapControl.getInstance().getLayerControl().setBasemapVisible(id, visible);
        }
    }
}
