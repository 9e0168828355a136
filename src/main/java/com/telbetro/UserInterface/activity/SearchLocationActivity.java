/*
 * Searches points of interest by keyword through the AMap PoiSearch service, lists them page by
 * page, and returns the picked PoiItem to the caller. Typing only toggles the clear button. The
 * search key or search button copies the text into locationText and triggers a refresh, which
 * resets to page 1 and fetches. Each fetch reads the term from locationText and requests
 * currentPage, and load-more asks for the following page. Results arrive in onPoiSearched, which
 * appends them and ends the refresh or load-more animation. Tapping a row sets
 * RESULT_SEARCH_LOCATION with the item under the key poi and closes the screen.
 */
package com.telbetro.UserInterface.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, TextView.OnEditorActionListener, TextWatcher, PoiSearch.OnPoiSearchListener {

    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.location_text)
    TextView locationText;
    @BindView(R.id.remove_search_layout)
    FrameLayout removeSearchLayout;


    private List<PoiItem> poiItems;
    private PoiListAdapter poiListAdapter;

    /**
     * The next page to request, starting at 1. It is advanced as soon as a request is sent and
     * stepped back if that request fails.
     */
    private int currentPage = 1;//记录页数

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_location);
        ButterKnife.bind(this);
        poiItems = new ArrayList<>();
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the poiItems list, so clearing or appending to it and then notifying
        // updates the rows.
        poiListAdapter = new PoiListAdapter(R.layout.item_poiitem, poiItems);
        listView.setAdapter(poiListAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests currentPage, which the previous fetch already advanced, so the list continues
        // from where it ends.
        searchLocation();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh resets the page to 1 and empties the list before fetching. The adapter is told
        // straight away so it never binds positions that are gone.
        currentPage = 1;
        poiItems.clear();
        poiListAdapter.notifyDataSetChanged();
        searchLocation();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        // Only code 1000 counts as success and appends the page. Otherwise currentPage is stepped
        // back so the same page is asked for again: after a failed page 2, currentPage goes from 3
        // back to 2.
        if (rcode == 1000) {
            poiItems.addAll(poiResult.getPois());
            poiListAdapter.notifyDataSetChanged();
        } else {
            currentPage = currentPage - 1;
            ToastMessage("加载失败");
        }
        // Both are finished because this one callback serves both refresh and load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void search() {
        String filter = searchEdit.getText().toString();
        // locationText holds the submitted term, and later pages read it from there. Editing the
        // box without searching again therefore does not change what load-more fetches.
        locationText.setText(filter);
        // autoRefresh leads to onRefresh, which does the actual fetch.
        refreshLayout.autoRefresh();
    }

    /**
     * 位置搜索
     */
    private void searchLocation() {
        String filter = locationText.getText().toString();
        // The type is empty and the city is fixed, so only the keyword varies between queries.
        PoiSearch.Query query = new PoiSearch.Query(filter, "", "成都");
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);//设置查询页码
        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
            // Incremented only after the request is handed off. For example, page 1 is requested
            // and currentPage becomes 2 for the next load-more; a failure reported in
            // onPoiSearched undoes the step.
            currentPage++;
        } catch (AMapException e) {
            e.printStackTrace();
            ToastMessage(e.getErrorMessage());
        }
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action is consumed: it searches and hides the soft keyboard.
        // Other actions return false so their default handling applies.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                search();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The clear button is shown only while the box holds text.
        if ("".equals(editable.toString())) {
            removeSearchLayout.setVisibility(View.GONE);
        } else
            removeSearchLayout.setVisibility(View.VISIBLE);
    }


    class PoiListAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
        public PoiListAdapter(int layoutResId, List<PoiItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PoiItem item) {
            helper.setText(R.id.name_text, item.getTitle());
            // The second line joins the city name, ad name and snippet, separated by spaces.
            helper.setText(R.id.location_text, item.getCityName() + " " + item.getAdName() + " " + item.getSnippet());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    // The caller receives the tapped item under the key poi, together with result
                    // code RESULT_SEARCH_LOCATION.
                    data.putExtra("poi", item);
                    setResult(RESULT_SEARCH_LOCATION, data);
                    finish();
                }
            });
        }
    }

    @OnClick(R.id.btn_back)
    public void clickBack() {
        finish();
    }

    /**
     * Public codes for this screen's result; a picked row sets RESULT_SEARCH_LOCATION.
     */
    public static final int REQUEST_SEARCH_LOCATION = 643;
    public static final int RESULT_SEARCH_LOCATION = 644;

    @OnClick(R.id.btn_search)
    public void clickSearch() {
        search();
    }

    @OnClick(R.id.remove_search_layout)
    public void clickRemoveSearch() {
        // Clearing the text also hides the clear button through afterTextChanged. The page and
        // list are reset so the next search starts from page 1, while locationText keeps the last
        // submitted term.
        searchEdit.setText("");
        currentPage = 1;
        poiItems.clear();
        poiListAdapter.notifyDataSetChanged();
    }
}
