/*
 * Screen for creating or editing one saved custom map entry made of a name and an address. init
 * prefills the two inputs when the launching intent carries a CustomMap under "map". saveData
 * checks both inputs and reads the whole list stored as JSON under the "maps" preference key. It
 * then adds a new entry or replaces the matching one by id, writes the list back and closes the
 * screen. Views are bound before init runs, because setContentView binds first.
 */
package com.telbetro.UserInterface.activity.custommap;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.custommap.CustomMap;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddCustomMapActivity extends BaseActivity {
    @BindView(R.id.map_name)
    EditText mapName;
    @BindView(R.id.map_address)
    EditText mapAddress;
    List<CustomMap> mapList;
    /**
     * The entry being edited; when it is null, saveData creates a new entry with a random UUID id.
     */
    CustomMap customMap;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_add_custom_map_layout);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // A missing extra leaves customMap null, so the screen acts as an add form.
        customMap = (CustomMap) getIntent().getSerializableExtra("map");
        if (customMap != null) {
            mapName.setText(customMap.getMapName());
            mapAddress.setText(customMap.getMapAddress());
        }
    }

    @OnClick(R.id.save_text)
    public void saveData() {
        // The checks run in order, so with both fields empty only the first toast shows and
        // nothing is saved.
        if (TextUtils.isEmpty(mapName.getText())) {
            ToastUtils.showShort("名称不能为空");
        } else if (TextUtils.isEmpty(mapAddress.getText())) {
            ToastUtils.showShort("地址不能为空");
        } else {
            // The stored list is read again on every save, so the write builds on whatever is
            // stored at that moment; an empty or absent value starts a new list.
            String mapString = SPUtils.getInstance().getString("maps");
            if (!TextUtils.isEmpty(mapString)) {
                mapList = new Gson().fromJson(mapString, new TypeToken<List<CustomMap>>() {
                }.getType());
            } else {
                mapList = new ArrayList<CustomMap>();
            }

            if (customMap == null) {
                // Keeping the new entry in customMap means a second save on this screen takes the
                // edit branch instead of adding a duplicate.
                customMap = new CustomMap(UUID.randomUUID().toString(), mapName.getText().toString(), mapAddress.getText().toString());
                mapList.add(customMap);
            } else {
                customMap.setMapName(mapName.getText().toString());
                customMap.setMapAddress(mapAddress.getText().toString());
                // Matching is by id, not position; every entry with that id is replaced by the
                // edited object.
                for (int i = 0; i < mapList.size(); i++) {
                    if (mapList.get(i).getMapId().equals(customMap.getMapId())) {
                        mapList.set(i, customMap);
                    }
                }
            }
            // The whole list is serialized and overwrites the previous value under "maps".
            mapString = new Gson().toJson(mapList);
            SPUtils.getInstance().put("maps", mapString);
            ToastUtils.showShort("保存成功");
            finish();
        }

    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        finish();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}
