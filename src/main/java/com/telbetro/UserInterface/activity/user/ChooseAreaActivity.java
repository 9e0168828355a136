/*
 * Lets the user set their territory, either from a two-level province-then-city list or from the
 * current position found by the AMap location client. Provinces load first through
 * "GET_CITY_LIST_INFO" with an empty code. Tapping a province sets code to 1, swaps the province
 * panel for the city panel and requests that province's cities, and onNetworkSuccess uses code to
 * decide which list a reply fills. Picking a city, or tapping the located-city text, sends
 * "POST_UPDATE_USER_INFO" with a numeric territory code. On success, User's area text and
 * territory are updated from nowCity, or from the located values when nowCity is null, and the
 * activity finishes with RESULT_OK.
 */
package com.telbetro.UserInterface.activity.user;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.CityBean;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:选择地区
 */
public class ChooseAreaActivity extends BaseActivity implements AMapLocationListener {
    @BindView(R.id.province_layout)
    LinearLayout provinceLayout;
    @BindView(R.id.city_layout)
    LinearLayout cityLayout;
    @BindView(R.id.recyclerView1)
    RecyclerView cityRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView provinceRecyclerView;
    @BindView(R.id.location_now_city)
    TextView tvLocationCity;
    private BaseQuickAdapter<CityBean, BaseViewHolder> provinceAdapter;
    private BaseQuickAdapter<CityBean, BaseViewHolder> cityAdapter;
    /**
     * These are the adapters' first backing lists. onNetworkSuccess replaces the references with
     * the server's lists and passes them on through setNewData.
     */
    private List<CityBean> provinceData = new ArrayList<>();
    private List<CityBean> cityData = new ArrayList<>();

    //--------- 地图相关 ---------
    public AMapLocationClient mlocationClient;//定位客户端
    public AMapLocationClientOption mLocationOption = null;//定位参数

    /**
     * Starts at 0, so the first list reply fills provinces. The province click handler sets it to
     * 1 before requesting cities.
     */
    private int code = 0;//为1时请求的是城市列表
    /**
     * Set only by a successful location fix. Until then locationAdCode is null, which
     * clickLocation checks before sending anything.
     */
    private String locationCity, locationPro, locationAdCode;//定位省市

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_choose_area_layout);
        ButterKnife.bind(this);
        initLocation();
        initData();
    }

    /**
     * Null unless a city row was tapped. onNetworkSuccess treats null as meaning the update came
     * from the located city.
     */
    private CityBean nowCity;//点击更新领域的

    private void initLocation() {
        //--------定位---------
        try {
            tvLocationCity.setText("正在获取位置信息...");
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            // Without address data the fix would not include the province, city and adcode that
            // onLocationChanged reads.
            mLocationOption.setNeedAddress(true);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            // The 2000 ms interval only matters until the first callback, because
            // onLocationChanged stops the client on any non-null result.
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } catch (Exception e) {
            // If setup fails, the text keeps its loading message and locationAdCode stays null, so
            // tapping the located city does nothing.
            e.printStackTrace();
            ToastMessage(e.getMessage());
        }
    }

    private void initData() {
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The tick is shown on the row whose city matches the user's territory. is_choose is only
        // changed when a territory exists.
        cityAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.choose_area_list_item_layout, cityData) {
            @Override
            protected void convert(BaseViewHolder helper, CityBean item) {
                helper.setText(R.id.name, item.getCity());
                if (User.getInstance().getTerritory() != null) {
                    if (User.getInstance().getTerritory().getCity().equals(item.getCity())) {
                        helper.setVisible(R.id.is_choose, true);
                    } else {
                        helper.setVisible(R.id.is_choose, false);
                    }
                }
            }
        };
        provinceAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.choose_area_list_item_layout, provinceData) {
            @Override
            protected void convert(BaseViewHolder helper, CityBean item) {
                helper.setText(R.id.name, item.getProvince());
                if (User.getInstance().getTerritory() != null) {
                    if (User.getInstance().getTerritory().getProvince().equals(item.getProvince())) {
                        helper.setVisible(R.id.is_choose, true);
                    } else {
                        helper.setVisible(R.id.is_choose, false);
                    }
                }
            }
        };


        // A single vertical divider instance is shared by both lists.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(ChooseAreaActivity.this,
                DividerItemDecoration.VERTICAL);
        provinceRecyclerView.addItemDecoration(itemDecoration);

        cityRecyclerView.addItemDecoration(itemDecoration);
        cityRecyclerView.setAdapter(cityAdapter);
        provinceRecyclerView.setAdapter(provinceAdapter);

        provinceAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Must be set before the request, so the reply is routed to the city list.
            code = 1;//已选省份,接下来加载城市
            provinceLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.VISIBLE);
            // Sends the province's numeric code as a string; the empty string is kept for the
            // province list.
            getCityList(provinceData.get(position).getCode() + "");
        });

        cityAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Saved before the request so the success handler knows which city was chosen.
            nowCity = cityData.get(position);
            updateCity(nowCity.getCode());
        });

        // The empty code asks for provinces; code is still 0 here, so the reply fills
        // provinceData.
        getCityList("");
    }

    /**
     * 获取地区列表,参数为空时获取省份
     *
     * @param areaCode
     */
    private void getCityList(String areaCode) {
        Task task = new Task();
        task.setServiceTag("GET_CITY_LIST_INFO");
        // Unlike the update request, the request object here is the bare code string rather than a
        // map.
        task.setRequestObject(areaCode);
        sendRequest(task);
    }

    /**
     * 修改领域
     *
     * @param adCode
     */
    private void updateCity(int adCode) {
        Task task = new Task();
        task.setServiceTag("POST_UPDATE_USER_INFO");
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("territory", adCode);
        task.setRequestObject(paramMap);
        sendRequest(task);
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);
        if (task.getServiceTag().equals("GET_CITY_LIST_INFO")) {
            if (code == 1) {
                // The reply for this tag is cast to List<CityBean>.
                cityData = (List<CityBean>) result;
                // Moves the user's current city to the top. For example, [A, B, C] with territory
                // city C becomes [C, A, B]. The break right after changing the list ends the
                // for-each before its iterator can detect the modification.
                for (CityBean cityBean : cityData) {
                    if (User.getInstance().getTerritory() != null &&
                            User.getInstance().getTerritory().getCity().equals(cityBean.getCity())) {
                        cityData.remove(cityBean);
                        cityData.add(0, cityBean);
                        break;
                    }
                }
                cityAdapter.setNewData(cityData);
            } else {
                provinceData = (List<CityBean>) result;
                // Same top-of-list move for the user's province, compared by province name.
                for (CityBean cityBean : provinceData) {
                    if (User.getInstance().getTerritory() != null &&
                            User.getInstance().getTerritory().getProvince().equals(cityBean.getProvince())) {
                        provinceData.remove(cityBean);
                        provinceData.add(0, cityBean);
                        break;
                    }
                }
                provinceAdapter.setNewData(provinceData);
            }
        } else if (task.getServiceTag().equals("POST_UPDATE_USER_INFO")) {
            ToastMessage("修改成功");
            // The area text is province followed by city with no separator. The located adcode
            // string is parsed into the new CityBean's code.
            if (nowCity == null) {//定位的
                User.getInstance().setAreaInfo(locationPro + locationCity);
                CityBean nowCity = new CityBean();
                nowCity.setCity(locationCity);
                nowCity.setProvince(locationPro);
                nowCity.setCode(Integer.parseInt(locationAdCode));
                User.getInstance().setTerritory(nowCity);
            } else {//选择的
                User.getInstance().setAreaInfo(nowCity.getProvince() + nowCity.getCity());
                User.getInstance().setTerritory(nowCity);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.back_layout)
    public void clickBack() {
        // From the city panel, back returns to the province panel and keeps the loaded provinces;
        // from the province panel it closes the activity.
        if (cityLayout.getVisibility() == View.VISIBLE) {
            provinceLayout.setVisibility(View.VISIBLE);
            cityLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @OnClick(R.id.location_now_city)
    public void clickLocation() {
        //定位尚未成功时无可提交的地区
        if (locationAdCode == null) {
            return;
        }
        //调用接口
        updateCity(Integer.parseInt(locationAdCode));
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {// 如果不为空
            // Stops after the first non-null callback even when it carries an error, so a failed
            // fix is not retried and the loading text remains.
            mlocationClient.stopLocation();
            // An error code of 0 means the fix succeeded.
            if (amapLocation.getErrorCode() == 0) {
                tvLocationCity.setText(amapLocation.getProvince() + " " + amapLocation.getCity());
                locationPro = amapLocation.getProvince();
                locationCity = amapLocation.getCity();
                locationAdCode = amapLocation.getAdCode();
            } else {
                String errText = "location Error, ErrCode:" +
                        amapLocation.getErrorCode() + ", errInfo:" +
                        amapLocation.getErrorInfo();
                Log.e("AmapError", errText);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The client may be null if initLocation failed. The listener is unregistered and the
        // client stopped and destroyed before the base class teardown.
        if (mlocationClient != null) {
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}
