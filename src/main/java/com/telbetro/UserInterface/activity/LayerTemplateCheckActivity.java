/*
 * Shows the field definitions of one layer template that another screen passes in. The "name"
 * extra becomes the title, and the "info" extra is parsed as a JSON array whose objects become
 * ChooseBean rows. The rows appear in a RecyclerView whose items can be reordered by dragging.
 * Parsing, adapter setup and drag wiring all happen in setContentView, in that order.
 */
package com.telbetro.UserInterface.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerTemplateCheckActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list_view)
    RecyclerView listView;

    @Override
    protected void setContentView() {
        // Picks the tablet layout when MyApplication.isPad is set and the phone layout otherwise;
        // the row layout at adapter creation follows the same flag.
        setContentView(MyApplication.isPad ? R.layout.activity_layer_template_check : R.layout.activity_layer_template_check_m);
        ButterKnife.bind(this);
        String templateName = getIntent().getStringExtra("name");
        // The layout's default title stays when the extra is absent.
        if (templateName != null) tvTitle.setText(templateName);
        String fieldInfo = getIntent().getStringExtra("info");
        List<ChooseBean> list = new ArrayList<>();
        // A JSONException only logs and leaves the list as it stands. For example, if the fifth
        // object lacks "FieldType", the first four beans are already added and four rows are
        // shown.
        try {
        JSONArray array = new JSONArray(fieldInfo);
            for(int i=0; i < array.length(); i++){
                JSONObject itemObj = array.getJSONObject(i);
                // Each object must carry all five keys. getString and getInt throw JSONException
                // when a key is missing or an int value cannot be coerced. The float length and
                // dictionary are stored but not shown in the row.
                ChooseBean bean = new ChooseBean(itemObj.getString("FieldName"), itemObj.getInt("FieldLength"), itemObj.getInt("FloatLength"), itemObj.getInt("FieldType"), itemObj.getString("Dictionary"));
                list.add(bean);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        btnBack.setOnClickListener(v -> finish());
        listView.setLayoutManager(new LinearLayoutManager(this));
        MyAdapter adapter = new MyAdapter(MyApplication.isPad ? R.layout.item_layer_template_check : R.layout.item_layer_template_check_m, list);
        listView.setAdapter(adapter);
        // The drag callback and ItemTouchHelper must be attached to the list before enableDragItem
        // is called. The tv_name view is the drag handle, and true means a long press starts the
        // drag.
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(listView);
        adapter.enableDragItem(mItemTouchHelper, R.id.tv_name, true);
        // All three drag callbacks are empty, so a reordered sequence stays in the adapter's list
        // and is not passed on from this screen.
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {

            }
        });
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    /**
     * Fills each row with the field name, the length as text and the type name that MainFieldInfo
     * maps from the numeric type.
     */
    class MyAdapter extends BaseItemDraggableAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_length, String.valueOf(item.fieldLength));
            helper.setText(R.id.tv_type, MainFieldInfo.getFieldTypeName(item.fieldType));
        }
    }

    /**
     * Holds one parsed field entry. The constructor sets every field except fieldId.
     */
    class ChooseBean{
        int fieldLength;
        int fieldFloatLength;
        public int fieldType;
        String dictionary;

        ChooseBean(String name, int fieldLength, int fieldFloatLength, int fieldType, String dictionary){
            this.name = name;
            this.fieldLength = fieldLength;
            this.fieldFloatLength = fieldFloatLength;
            this.fieldType = fieldType;
            this.dictionary = dictionary;
        }
        private String name;
        public long fieldId;
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
