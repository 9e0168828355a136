/*
 * Runs a bottom sheet that gathers what is needed to download an online map: the map source, a
 * name, and an area picked on one of three tabs, each tab a fragment that reads the source, name
 * and area back through OnNameChangeListener. Construction inflates the layout, builds the tabs
 * and queues a background parse of a bundled region JSON; the worker fills the three picker lists
 * and the main-thread handler then sets a default area and enables the region picker. Choosing a
 * region zooms the map, outlines the region in a shared graphics overlay and hands its bounds to
 * the second tab. updateData must run each time the sheet is shown, since it sets the source and
 * registers this view for map feature events, while close undoes that map-side state.
 */
package com.telbetro.UserInterface.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.gson.Gson;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.LayoutBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.OnlineMap;
import com.telbetro.Struct.NetworkMapInfo;
import com.telbetro.Struct.RectInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.JsonBean;
import com.telbetro.UserInterface.fragment.downMap.DownMapType1Fragment;
import com.telbetro.UserInterface.fragment.downMap.DownMapType2Fragment;
import com.telbetro.UserInterface.fragment.downMap.DownMapType3Fragment;
import com.telbetro.UserInterface.fragment.layerManager.LayerManagerType3Fragment;
import com.telbetro.UserInterface.utils.GetJsonDataUtil;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.view.Interface.OnNameChangeListener;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the MapControl event listener only between updateData and close; feature focus events go
 * to the first tab's fragment.
 */
public class MainDownMapDialogView extends MyBottomSheetView implements OnNameChangeListener, MapControl.MapControlEventListener {
    @BindView(R.id.name_title_edit)
    EditText nameTitleEdit;
    @BindView(R.id.name_title_layout)
    LinearLayout nameTitleLayout;
    @BindView(R.id.rel_right)
    RelativeLayout relRight;
    @BindView(R.id.rel_left)
    RelativeLayout relLeft;
    @BindView(R.id.tv_layer_template)
    TextView tvLayerTemplate;
    @BindView(R.id.tv_address)
    TextView tvChooseAddress;
    /**
     * Optional callback told when the sheet closes; may stay null.
     */
    MainDownMapDialogViewListener mainDownMapDialogViewListener;
    FragmentManager fragmentManager;
    /**
     * Second close callback, passed in through the constructor; close notifies it before
     * mainDownMapDialogViewListener.
     */
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    IndicatorViewPager indicatorViewPager;
    /**
     * Tab titles, index-aligned with listFrg: page i shows tabNameList[i] and listFrg[i], so both
     * lists must grow together.
     */
    List<String> tabNameList = new ArrayList<>();
    List<Fragment> listFrg = new ArrayList<>();
    DownMapType1Fragment downMapType1Fragment;
    DownMapType2Fragment downMapType2Fragment;
    DownMapType3Fragment downMapType3Fragment;
    /**
     * Built in initUI only to forward its download clicks to
     * mainLayerManagerOnlineDownMapListener; it is not added to listFrg, so it is not a pager
     * page.
     */
    LayerManagerType3Fragment layerManagerType3Fragment;

    LayoutInflater inflate;
    /**
     * Indices of the last province, city and area picked; they start at 0 so the picker first
     * opens on the same entry the load handler shows as the default label.
     */
    int chooseIndex1 = 0;
    int chooseIndex2 = 0;
    int chooseIndex3 = 0;
    MyAdapter adapter;

    /**
     * Holds at most one region outline, since the picker clears it before each add; attached to
     * the map view once in initUI and only emptied, not removed, on close.
     */
    GraphicsOverlay overlay = new GraphicsOverlay();

    @Override
    protected int getExpandSize() {
        // Half of MyApplication.mHeight, e.g. 2000 px gives 1000.
        return MyApplication.mHeight / 2;
    }

    @Override
    protected int getCollapseSize() {
        // Portrait uses half the height, otherwise half the width: with mHeight 2000 and mWidth
        // 1200 this gives 1000 in portrait and 600 in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            return MyApplication.mHeight / 2;
        else return MyApplication.mWidth / 2;
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected void close() {
        // Removes the region outline, notifies both optional listeners, then returns MapControl to
        // no selection, drops this view as its event listener and cancels any identify in
        // progress, so feature taps stop reaching the first tab until updateData registers again.
        overlay.getGraphics().clear();
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainCloseDownloadDialog();
        }
        if (mainDownMapDialogViewListener != null) {
            mainDownMapDialogViewListener.downMapDialogViewClose();
        }
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
        MapControl.getInstance().setMapControlEventListener(null);
        MapControl.getInstance().cancelIdentify();
    }

    @Override
    protected int scrollBarHeight() {
        // Tab strip height: 69 dp on tablets and 103 dp on phones, converted to pixels for this
        // activity.
        return MyApplication.dip2px(activity, MyApplication.isPad ? 69 : 103);
    }

    public MainDownMapDialogView(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, FragmentManager fragmentManager) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.fragmentManager = fragmentManager;
        // Field initialisers, including mHandler and the empty option lists, have already run when
        // this is called, because they run right after super returns.
        initUI();
    }

    public void setMainDownMapDialogViewListener(MainDownMapDialogViewListener mainDownMapDialogViewListener) {
        this.mainDownMapDialogViewListener = mainDownMapDialogViewListener;
    }

    private void initUI() {
        // The load request is only queued; the handler processes it after the constructor returns,
        // so by the time parsing finishes downMapType2Fragment and the bound views exist.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        View view;
        // Tablets and phones use different layouts; both must contain every view bound by
        // @BindView plus the pager and indicator looked up below.
        if (MyApplication.isPad)
            view = LayoutInflater.from(activity).inflate(R.layout.view_down_map_dialog, this);
        else
            view = LayoutInflater.from(activity).inflate(R.layout.view_down_map_dialog_m, this);
        // Inflating with this as root returns this view, so binding it fills this object's
        // @BindView fields.
        ButterKnife.bind(view);
        MapControl.getInstance().getMapView().getGraphicsOverlays().add(overlay);
        // Titles in page order; the second one is the region tab handled specially in
        // onPageSelected.
        tabNameList.add("选择要素");
        tabNameList.add("选择政区");
        tabNameList.add("屏幕范围");
        layerManagerType3Fragment = new LayerManagerType3Fragment();
        layerManagerType3Fragment.setOnlineDownMapListener(new LayerManagerType3Fragment.OnlineDownMapListener() {
            @Override
            public void onClickDownMap(int index) {
                // Null-checked at click time, so the listener may be set after construction
                // through setMainLayerManagerOnlineDownMapListener.
                if (mainLayerManagerOnlineDownMapListener != null)
                    mainLayerManagerOnlineDownMapListener.onClickDownMap(index);
            }
        });
        // Each page fragment gets this view as its OnNameChangeListener to read the chosen map
        // type, name and area; they are added in tab order.
        downMapType1Fragment = new DownMapType1Fragment();
        downMapType1Fragment.setOnNameChangeListener(this);
        listFrg.add(downMapType1Fragment);
        downMapType2Fragment = new DownMapType2Fragment();
        downMapType2Fragment.setOnNameChangeListener(this);
        listFrg.add(downMapType2Fragment);
        downMapType3Fragment = new DownMapType3Fragment();
        downMapType3Fragment.setOnNameChangeListener(this);
        listFrg.add(downMapType3Fragment);
        ViewPager viewPager = view.findViewById(R.id.down_viewPager);
        Indicator indicator = view.findViewById(R.id.tab_indicator);
        float dp_normal = 0;
        float dp_selected = 0;
        // Selected tab text is 1.2 times the normal size: 14 becomes 16.8 on tablets, 16 becomes
        // 19.2 on phones.
        if (MyApplication.isPad) {
            dp_normal = 14;
            dp_selected = 16.8f;
        } else {
            dp_normal = 16;
            dp_selected = 19.2f;
        }

        // The first colour and size apply to the selected tab, the second to the others.
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(Color.parseColor("#009FE7"), Color.parseColor("#999999"))
                .setSize(dp_selected, dp_normal));
        // A limit of 4 exceeds the three pages, so no page fragment is destroyed when switching
        // tabs and each keeps its state.
        viewPager.setOffscreenPageLimit(4);
        indicator.setScrollBar(new LayoutBar(activity, R.layout.view_slidebar, ScrollBar.Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 1, the region tab, hides the name editor and shows relRight; every other
                // page does the reverse.
                if (i == 1) {
                    nameTitleLayout.setVisibility(View.GONE);
                    relRight.setVisibility(View.VISIBLE);
                } else {
                    nameTitleLayout.setVisibility(View.VISIBLE);
                    relRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        inflate = LayoutInflater.from(activity);
        adapter = new MyAdapter(fragmentManager);
        // The second argument is the newly selected page; setCurrentItem sets the map selection
        // mode for it.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int i, int i1) {
                setCurrentItem(i1);
            }
        });
        indicatorViewPager.setAdapter(adapter);

        tvLayerTemplate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PopupMenu with a null anchor only supplies an empty Menu to fill; it is
                // never shown.
                PopupMenu popupMenu = new PopupMenu(activity, null);
                Menu menu = popupMenu.getMenu();
                List<NetworkMapInfo> networkMapInfos = MapControl.getInstance().getLayerControl().getNetworkMapInfo();
                // Item id is the list index, so the picked id can index getNetworkMapInfo again,
                // as updateData does.
                for (int i = 0; i < networkMapInfos.size(); ++i) {
                    menu.add(0, i, 0, networkMapInfos.get(i).mapName);
                }
                BottomSheetBuilder builder = new BottomSheetBuilder(activity, R.style.AppTheme_BottomSheetDialog)
                        .setMode(BottomSheetBuilder.MODE_LIST)
                        .setMenu(menu)
                        .setItemClickListener(new BottomSheetItemClickListener() {
                            @Override
                            public void onBottomSheetItemClick(MenuItem item) {
                                // Picking a source also resets the name field to the current
                                // project's name, replacing any edited name.
                                nameTitleEdit.setText(ProjectManager.getCurrentProject().getProjectName());
                                tvLayerTemplate.setText(item.getTitle().toString());
                                // This is the value onGetMapType returns to the fragments.
                                mapType = item.getItemId();
                            }
                        });
                builder.createDialog().show();
            }
        });

        tvChooseAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the load handler sets isLoaded the worker may still be filling the lists,
                // so the picker is refused with a wait message; it also stays refused if loading
                // produced no full first province, city and area.
                if (!isLoaded) {
                    Toast.makeText(activity, "解析数据中，请稍候", Toast.LENGTH_SHORT).show();
                } else {
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            chooseIndex1 = options1;
                            chooseIndex2 = options2;
                            chooseIndex3 = options3;
                            // Each level's text falls back to "" when its list is empty, e.g. a
                            // province with no cities gives tx1 "" and tx2 "".
                            String tx = options1Items.size() > 0 ?
                                    options1Items.get(options1).getPickerViewText() : "";
                            String tx1 = options2Items.size() > 0
                                    && options2Items.get(options1).size() > 0 ?
                                    options2Items.get(options1).get(options2).getPickerViewText() : "";
                            String tx2 = options3Items.size() > 0
                                    && options3Items.get(options1).size() > 0
                                    && options3Items.get(options1).get(options2).size() > 0 ?
                                    options3Items.get(options1).get(options2).get(options3).getPickerViewText() : "";
                            String finalString = tx + tx1 + tx2;
                            tvChooseAddress.setText(finalString);
                            Envelope envelope;
                            // The envelope comes from the deepest level that has text: a province
                            // with no cities uses the province's envelope, a city with no areas
                            // the city's, otherwise the area's.
                            if ("".equals(tx1))
                                envelope = options1Items.get(options1).getEnvelope();
                            else if ("".equals(tx2))
                                envelope = options2Items.get(options1).get(options2).getEnvelope();
                            else
                                envelope = options3Items.get(options1).get(options2).get(options3).getEnvelope();

                            // A scale_lock of -1, also the default when it is unset, fits the map
                            // to the envelope with 1700 as padding; any other value recentres on
                            // the envelope's centre at the saved scale_lock_scale.
                            if (SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getIntSP("scale_lock", -1) == -1)
                                MapControl.getInstance().getMapView().setViewpointGeometryAsync(envelope, 1700);
                            else
                                MapControl.getInstance().getMapView().setViewpointCenterAsync(
                                        envelope.getCenter(),
                                        SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getFloatSP("scale_lock_scale")
                                );

                            // A red solid outline of width 2 replaces any earlier one.
                            Graphic graphic = new Graphic();
                            graphic.setGeometry(envelope);
                            graphic.setSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2));
                            overlay.getGraphics().clear();
                            overlay.getGraphics().add(graphic);

                            // The region tab receives the bounds as min x, min y, max x, max y.
                            downMapType2Fragment.updateEnvelope(new RectInfo(
                                    envelope.getXMin(),
                                    envelope.getYMin(),
                                    envelope.getXMax(),
                                    envelope.getYMax()
                            ));
                        }
                    })
                            .setTitleText("城市选择")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK)
                            .setContentTextSize(20)
                            .build();
                    // The levels are linked by index: options2Items[i] are the cities of province
                    // i and options3Items[i][j] the areas of city j.
                    pvOptions.setPicker(options1Items, options2Items, options3Items);
                    // Restores the previous pick so reopening starts where the user left off.
                    pvOptions.setSelectOptions(chooseIndex1, chooseIndex2, chooseIndex3);
                    pvOptions.show();
                }
            }
        });
    }

    /**
     * Receives the index from layerManagerType3Fragment's download click; may be null.
     */
    MainLayerManagerOnlineDownMapListener mainLayerManagerOnlineDownMapListener;

    public interface MainLayerManagerOnlineDownMapListener {
        void onClickDownMap(int mapType);
    }

    /**
     * Page 0 turns on single selection so tapping a map feature can focus it and reach
     * foucsFeature; every other page turns selection off. Both paths cancel any identify in
     * progress.
     */
    public void setCurrentItem(int index) {
        if (index == 0) {
            MapControl.getInstance().setSelectMode(MapControl.SelectMode.SINGLE_SELECT);
            MapControl.getInstance().cancelIdentify();
        } else {
            MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
            MapControl.getInstance().cancelIdentify();
        }
    }

    /**
     * These three getters implement OnNameChangeListener; fragments call them for the current
     * source index, name and area label. Name and area are trimmed, so whitespace-only text gives
     * "".
     */
    @Override
    public int onGetMapType() {
        return mapType;
    }

    @Override
    public String onGetMapName() {
        return nameTitleEdit.getText().toString().trim();
    }

    @Override
    public String onGetAreaName() {
        return tvChooseAddress.getText().toString().trim();
    }

    public void setMainLayerManagerOnlineDownMapListener(MainLayerManagerOnlineDownMapListener mainLayerManagerOnlineDownMapListener) {
        this.mainLayerManagerOnlineDownMapListener = mainLayerManagerOnlineDownMapListener;
    }

    /**
     * Clamps mapType into 0..getMapCount()-1, e.g. -2 gives 0 and 9 with 5 maps gives 4, then
     * shows that map's name and the project name, registers this view for map events and applies
     * the selection mode of the current tab.
     */
    public void updateData(int mapType) {
        if (mapType < 0) {
            mapType = 0;
        }
        if (mapType >= OnlineMap.getMapCount()) {
            mapType = OnlineMap.getMapCount() - 1;
        }
        String mapName = MapControl.getInstance().getLayerControl().getNetworkMapInfo().get(mapType).mapName;
        nameTitleEdit.setText(ProjectManager.getCurrentProject().getProjectName());
        tvLayerTemplate.setText(mapName);
        this.mapType = mapType;
        MapControl.getInstance().setMapControlEventListener(this);
        // Needed because the sheet may reopen on page 0, which must turn single selection back on
        // after close turned it off.
        setCurrentItem(indicatorViewPager.getCurrentItem());
    }

    /**
     * Serves tabs and pages from tabNameList and listFrg, which hold three entries each after
     * initUI.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabNameList.size();
        }

        @Override
        public View getViewForTab(int i, View view, ViewGroup viewGroup) {
            // Reuses a supplied tab view and inflates only on first use; tab_top's root must be a
            // TextView for the cast below.
            if (view == null) {
                view = inflate.inflate(R.layout.tab_top, viewGroup, false);
            }
            TextView textView = (TextView) view;
            textView.setText(tabNameList.get(i));
            return view;
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            return listFrg.get(i);
        }
    }

    public interface MainDownMapDialogViewListener {
        void downMapDialogViewClose();
    }

    /**
     * These three lists are filled on the worker thread by initJsonData and read on the main
     * thread only after MSG_LOAD_SUCCESS.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean>>> options3Items = new ArrayList<>();
    /**
     * Non-null after the first MSG_LOAD_DATA, so the parse starts at most once per instance.
     */
    private Thread thread;
    /**
     * Message codes for mHandler: start the parse, parse finished, parse error.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Per instance, so it becomes true only once this view's own region data has loaded.
     */
    private boolean isLoaded = false;
    /**
     * Index into the network map list; 0 until updateData or the source picker changes it.
     */
    int mapType = 0;

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds this
     * view, which lets the worker hand results back by message.
     */
    @SuppressLint("HandlerLeak")
//消息处理中心
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA: {
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                }

                case MSG_LOAD_SUCCESS: {
                    // The default needs a first province with a first city that has a first area;
                    // otherwise it breaks and isLoaded stays false. These checks also guarantee
                    // index 0 exists in options1Items and options2Items.
                    if (options3Items.isEmpty() || options3Items.get(0).isEmpty() || options3Items.get(0).get(0).isEmpty()) {
                        break;
                    }
                    // The first area of the first city of the first province becomes the default
                    // region for the region tab and the address label.
                    Envelope envelope = options3Items.get(0).get(0).get(0).getEnvelope();
                    downMapType2Fragment.updateEnvelope(new RectInfo(
                            envelope.getXMin(),
                            envelope.getYMin(),
                            envelope.getXMax(),
                            envelope.getYMax()
                    ));
                    String tx = options1Items.get(0).getPickerViewText();
                    String tx1 = options2Items.get(0).get(0).getPickerViewText();
                    String tx2 = options3Items.get(0).get(0).get(0).getPickerViewText();
                    String finalString = tx + tx1 + tx2;
                    tvChooseAddress.setText(finalString);
                    isLoaded = true;
                    break;
                }

                case MSG_LOAD_FAILED:
                    // Shown when parseData throws; initJsonData still posts MSG_LOAD_SUCCESS
                    // afterwards, which with no usable data stops at the guard above.
                    Toast.makeText(activity, "加载错误", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    /**
     * 解析数据
     */

    private void initJsonData() {
        //读取province.json数据
        String JsonData = new GetJsonDataUtil().getJson(activity, "province.json");
        //用Gson 转成实体

        /**

         * 添加省份数据

         */
        options1Items = parseData(JsonData);


        /**

         * 添加城市数据
         */
        for (int i = 0; i < options1Items.size(); ++i) {
            ArrayList<JsonBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<JsonBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int j = 0; j < options1Items.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                CityList.add(options1Items.get(i).getCityList().get(j));//添加城市
                ArrayList<JsonBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // A city bean keeps its areas in its own getCityList, one level down; they are
                // copied into a fresh list.
                City_AreaList.addAll(options1Items.get(i).getCityList().get(j).getCityList());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

           /*

            * 添加城市数据

            */options2Items.add(CityList);

            /*


            * 添加地区数据

            */options3Items.add(Province_AreaList);

        }

        // Posted from the worker; the handler reads the filled lists on its own thread after this.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Converts each element of the top-level JSON array to a JsonBean with Gson. On any exception
     * it posts MSG_LOAD_FAILED and returns the beans parsed so far, possibly none; a non-object
     * element makes optJSONObject return null, which throws and ends parsing.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析

        ArrayList<JsonBean> detail = new ArrayList<>();

        try {

            JSONArray data = new JSONArray(result);

            Gson gson = new Gson();

            for (int i = 0; i < data.length(); i++) {

                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);

                detail.add(entity);

            }

        } catch (Exception e) {

            e.printStackTrace();

            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);

        }

        return detail;

    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending messages so a load result or error posted after the view leaves the window
        // is not handled.
        super.onDetachedFromWindow();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean foucsFeature(long layerId, Feature feat) {
        // The focused feature is handed to the first tab's fragment.
        downMapType1Fragment.updateFeature(feat);
        return true;
    }

    @Override
    public boolean longPressFeature(long layerId, Feature feature) {
        return false;
    }

    @Override
    public void multiSelectFeature(long layerId, Feature feat, boolean isSelected) {

    }

    @Override
    public void lostFoucsFeature() {
        // Passing null tells the first tab's fragment that no feature is focused any more.
        downMapType1Fragment.updateFeature(null);
    }

    @Override
    public void clearSelection() {

    }
}
