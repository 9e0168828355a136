/*
 * Lets the user define or edit one field's name, text length, decimal places and one of nine
 * types, and returns those values to the calling activity as result extras. When editing,
 * setContentView prefills the form either from the layer database or from intent extras, and
 * rebuilds any dictionary JSON into TreeItem nodes held in list. The same list backs MyAdapter, is
 * filled by the KeyListDialog picker, and is serialized back to JSON by getDictionaryJson when the
 * user taps finish. The type index in fieldType drives both validation in checkParam and whether
 * the dictionary area is active.
 */
package com.telbetro.UserInterface.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.DictionaryInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.pop.KeyListDialog;
import com.telbetro.UserInterface.view.GISEditView;
import com.telbetro.UserInterface.view.MyRadioButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddNewKeyValueActivity extends BaseActivity {
    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }


    @BindView(R.id.tv_finish)
    TextView tvFinish;

    @BindView(R.id.et_name)
    GISEditView etName;

    @BindView(R.id.et_length)
    GISEditView etLength;

    @BindView(R.id.et_float_length)
    GISEditView etFloatLength;

    @BindView(R.id.rg_btns)
    RadioGroup rgBtns;

    @BindView(R.id.rb_type_1)
    MyRadioButton rbType1;

    @BindView(R.id.rb_type_2)
    MyRadioButton rbType2;

    @BindView(R.id.rb_type_3)
    MyRadioButton rbType3;

    @BindView(R.id.rb_type_4)
    MyRadioButton rbType4;

    @BindView(R.id.rb_type_5)
    MyRadioButton rbType5;

    @BindView(R.id.rb_type_6)
    MyRadioButton rbType6;

    @BindView(R.id.rb_type_7)
    MyRadioButton rbType7;

    @BindView(R.id.rb_type_8)
    MyRadioButton rbType8;

    @BindView(R.id.rb_type_9)
    MyRadioButton rbType9;

    @BindView(R.id.list_view)
    RecyclerView listView;

    @BindView(R.id.tv_more_info)
    TextView tvMoreInfo;

    @BindView(R.id.tv_dic_list_1)
    TextView tvDicList1;

    @BindView(R.id.tv_dic_list_2)
    TextView tvDicList2;

    MyAdapter myAdapter;

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.view_title)
    RelativeLayout viewTitle;


    /**
     * Backing data shared with MyAdapter. parseDictionaryJson and the dictionary picker add root
     * nodes to it, and expanding a node makes the adapter insert that node's children here too, so
     * it can hold non-root TreeItems.
     */
    List<MultiItemEntity> list = new ArrayList<>();

    /**
     * Names already taken by other fields. checkParam compares them against the lowercased,
     * trimmed input, so a name typed in a different case only matches if this list holds it in
     * lowercase.
     */
    private List<String> fieldNameList = null;
    /**
     * Index of the checked radio button, 0 to 8: rbType1 is 0 and rbType9 is 8. Value 4, from
     * rbType5, is the dictionary type that enables the tree list and the picker.
     */
    private int fieldType = 0;
    /**
     * Position echoed back in the result. -1, the default when the "Index" extra is absent, means
     * a new field, and the form is then not prefilled.
     */
    private int index = -1;

    public static final int TYPE_ITEM = 0;


    @Override
    protected void setContentView() {

        if (MyApplication.isPad) {
            setContentView(R.layout.aty_add_new_aty_key_value);
        } else {
            setContentView(R.layout.aty_add_new_aty_key_value_m);
        }

        ButterKnife.bind(this);


        // Limits both length inputs to the numeric keyboard. The defaults below only fill the form
        // and are overwritten when an existing field is loaded.
        etLength.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER);
        etFloatLength.getmEtContent().setInputType(InputType.TYPE_CLASS_NUMBER);

        etLength.setEtText(String.valueOf(MainFieldInfo.getFieldDefaultLength()));
        etFloatLength.setEtText(String.valueOf(MainFieldInfo.getFloatDefaultLength()));

        // A missing extra becomes an empty list, so checkParam can call contains without a null
        // check.
        fieldNameList = getIntent().getStringArrayListExtra("fieldNameList");
        if (fieldNameList == null) {
            fieldNameList = new ArrayList<>();
        }

        index = getIntent().getIntExtra("Index", -1);


        // In edit mode the type buttons are locked, but setType below can still check one in code.
        if (getIntent().getBooleanExtra("IsEdit", false)) {
            disableRadioGroup(rgBtns);
        }



        // Prefill comes from one of two sources. A "LayerId" other than -1 loads the stored
        // MainFieldInfo from that layer's database. Otherwise the values come from string and int
        // extras passed by the caller.
        if (index != -1) {
            long layerId = getIntent().getLongExtra("LayerId", -1L);

            if (layerId != -1) {
                long fieldId = getIntent().getLongExtra("FieldId", -1L);
                MainFieldInfo info = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfo(fieldId);

                if (info != null) {

                    String fieldName = info.field_name;
                    String fieldLength = String.valueOf(info.field_text_length);
                    String fieldFloatLength = String.valueOf(info.field_float_length);
                    fieldType = info.field_type;
                    // Fills list before myAdapter is created further down, so the adapter starts
                    // with the parsed root nodes.
                    parseDictionaryJson(info.dictionary);

                    etName.setEtText(fieldName);
                    etLength.setEtText(fieldLength);
                    etFloatLength.setEtText(fieldFloatLength);

                    // Runs before any check listeners are attached, so checking the button here
                    // does not reach them. That is why fieldType is assigned directly above and
                    // why setType styles the dictionary area itself.
                    setType(fieldType);
                }
            } else {
                String fieldName = getIntent().getStringExtra("FieldName");
                String fieldLength = getIntent().getStringExtra("FieldLength");
                String fieldFloatLength = getIntent().getStringExtra("FieldFloatLength");
                fieldType = getIntent().getIntExtra("FieldType", 0);
                parseDictionaryJson(getIntent().getStringExtra("Dictionary"));

                etName.setEtText(fieldName);
                etLength.setEtText(fieldLength);
                etFloatLength.setEtText(fieldFloatLength);

                setType(fieldType);
            }
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Created only after any prefill has filled list, and bound to the same list instance that
        // later code mutates before calling notifyDataSetChanged.
        listView.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter(list);
        listView.setAdapter(myAdapter);

        // Enables the dictionary controls only for rbType5. Switching to any other type empties
        // list, so a dictionary built earlier is discarded and not sent back.
        rgBtns.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_type_5) {
                    tvMoreInfo.setTextColor(Color.parseColor("#009FE7"));
                    tvDicList1.setTextColor(Color.parseColor("#010101"));
                    tvDicList2.setTextColor(Color.parseColor("#009FE7"));
                    listView.setVisibility(View.VISIBLE);
                } else {
                    tvMoreInfo.setTextColor(Color.parseColor("#DDDDDD"));
                    tvDicList1.setTextColor(Color.parseColor("#DDDDDD"));
                    tvDicList2.setTextColor(Color.parseColor("#DDDDDD"));
                    listView.setVisibility(View.INVISIBLE);

                    list.clear();
                    myAdapter.notifyDataSetChanged();
                }
            }
        });

        // Each of the nine buttons writes its own index into fieldType when it becomes checked.
        // Unchecking is ignored because the newly checked button reports the new value.
        rbType1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    fieldType = 0;
                }
            }
        });

        rbType2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    fieldType = 1;
                }
            }
        });

        rbType3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    fieldType = 2;
                }
            }
        });

        rbType4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    fieldType = 3;
                }
            }
        });

        rbType5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    fieldType = 4;
                }
            }
        });

        rbType6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    fieldType = 5;
                }
            }
        });

        rbType7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    fieldType = 6;
                }
            }
        });

        rbType8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    fieldType = 7;
                }
            }
        });

        rbType9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    fieldType = 8;
                }
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns only after validation passes. The length texts go back as strings,
                // exactly as typed, while the type goes back as the int index.
                if (checkParam()) {
                    String fieldName = etName.getText();
                    String fieldLength = etLength.getText();
                    String fieldFloatLength = etFloatLength.getText();

                    Intent intent = new Intent();
                    intent.putExtra("FieldName", fieldName);
                    intent.putExtra("FieldLength", fieldLength);
                    intent.putExtra("FieldFloatLength", fieldFloatLength);
                    intent.putExtra("FieldType", fieldType);
                    // Sent for every type. After a non-dictionary type has cleared list, this
                    // yields an items array with no entries.
                    intent.putExtra("Dictionary", getDictionaryJson());
                    intent.putExtra("Index", index);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Disables the group and each child, because disabling only the RadioGroup container would
     * leave its buttons clickable.
     */
    public void disableRadioGroup(RadioGroup radioGroup) {
        radioGroup.setEnabled(false);
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }


    /**
     * Attaches item to parent, then builds its subtree, so each level's depth counts from its
     * parent's. If "code", "name" or "childs" is missing, the exception is swallowed and that item
     * is dropped with everything under it.
     */
    private void jsonToTreeItem(JSONObject json, TreeItem parent) {
        try {
            DictionaryInfo info = new DictionaryInfo();
            info.code = json.getString("code");
            info.name = json.getString("name");
            JSONArray childs = json.getJSONArray("childs");
            TreeItem item = new TreeItem(info, TYPE_ITEM);
            parent.addChlid(item);

            if (childs != null && childs.length() > 0) {
                int count = childs.length();
                for (int j = 0; j < count; j++) {
                    JSONObject f = childs.getJSONObject(j);
                    jsonToTreeItem(f, item);
                }
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Expects {"items":[{"code","name","childs":[...]}]} and adds one root TreeItem to list per
     * entry, with depth 0. Any failure is swallowed: a null or invalid string, or a missing
     * "items" key, adds nothing. An entry lacking "code", "name" or "childs" stops the loop, so
     * only the entries before it are kept.
     */
    private void parseDictionaryJson(String value) {
        try {
            JSONObject all_dic = new JSONObject(value);

            JSONArray items = all_dic.getJSONArray("items");

            if (items != null && items.length() > 0) {
                int count = items.length();
                for (int i = 0; i < count; i++) {
                    JSONObject f = items.getJSONObject(i);
                    DictionaryInfo info = new DictionaryInfo();
                    info.code = f.getString("code");
                    info.name = f.getString("name");
                    JSONArray childs = f.getJSONArray("childs");
                    TreeItem item = new TreeItem(info, TYPE_ITEM);

                    if (childs != null && childs.length() > 0) {
                        int count1 = childs.length();
                        for (int j = 0; j < count1; j++) {
                            JSONObject f1 = childs.getJSONObject(j);
                            jsonToTreeItem(f1, item);
                        }
                    }


                    // Only the root is added here. Its descendants stay inside the node until the
                    // user expands it.
                    list.add(item);
                }
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Writes the node's code and name, then recurses into its sub items. Every node gets a
     * "childs" array, empty for leaves, because jsonToTreeItem drops any node without that key
     * when the JSON is read back.
     */
    private void treeItemToJson(TreeItem treeItem, JSONObject jsonObject) {
        try {
            jsonObject.put("code", treeItem.dictionaryInfo.code);
            jsonObject.put("name", treeItem.dictionaryInfo.name);

            JSONArray childs = new JSONArray();

            if (treeItem.getSubItems() != null && treeItem.getSubItems().size() > 0) {
                for (TreeItem ti : treeItem.getSubItems()) {
                    JSONObject js = new JSONObject();
                    treeItemToJson(ti, js);
                    childs.put(js);
                }
            }

            jsonObject.put("childs", childs);

        } catch (Exception ex) {

        }
    }


    /**
     * Rebuilds the {"items":[...]} document from list. It returns an empty string if building the
     * JSON throws.
     */
    private String getDictionaryJson() {
        try {
            JSONObject result = new JSONObject();
            JSONArray items = new JSONArray();

            for (MultiItemEntity treeItem : list) {
                TreeItem node = (TreeItem) treeItem;
                // Expanded children are also present in list. Skipping anything with a parent
                // serializes each subtree once, through its root. For example, root A expanded to
                // show B gives list [A, B], but only A is written, with B nested in its "childs".
                if (node.getParent() != null) {
                    continue;
                }
                JSONObject js = new JSONObject();
                treeItemToJson(node, js);
                items.put(js);
            }

            result.put("items", items);

            // Indents with one space per nesting level.
            return result.toString(1);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Clamps the stored type into the button range, so 12 selects rbType9 (index 8) and -3 selects
     * rbType1 (index 0). It then styles the dictionary area the same way the group listener does,
     * because that listener is not yet attached when this runs.
     */
    private void setType(int type) {
        MyRadioButton btns[] = {rbType1, rbType2, rbType3, rbType4, rbType5, rbType6, rbType7, rbType8, rbType9};

        if (type < 0) {
            type = 0;
        }

        if (type > 8) {
            type = 8;
        }

        btns[type].setChecked(true);

        if (type == 4) {
            tvMoreInfo.setTextColor(Color.parseColor("#009FE7"));
            tvDicList1.setTextColor(Color.parseColor("#010101"));
            tvDicList2.setTextColor(Color.parseColor("#009FE7"));
            listView.setVisibility(View.VISIBLE);
        } else {
            tvMoreInfo.setTextColor(Color.parseColor("#DDDDDD"));
            tvDicList1.setTextColor(Color.parseColor("#DDDDDD"));
            tvDicList2.setTextColor(Color.parseColor("#DDDDDD"));
            listView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Checks are ordered and the first failure shows a toast and returns false. The order is: name
     * present, name unused, some type checked, length for rbType1, decimal places for rbType3 and
     * rbType6 to rbType9, and a dictionary for rbType5.
     */
    private boolean checkParam() {
        // The name is lowercased and trimmed only for these checks. The finish handler still
        // returns the untrimmed text.
        String name = etName.getText().toLowerCase().trim();

        if (name.isEmpty()) {
            Toast.makeText(this, "请输入字段名称", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (fieldNameList.contains(name)) {
            Toast.makeText(this, "字段名称重复，请修改名称", Toast.LENGTH_SHORT).show();
            return false;
        }


        if (!rbType1.isChecked() && !rbType2.isChecked() && !rbType3.isChecked() && !rbType4.isChecked() &&
                !rbType5.isChecked() && !rbType6.isChecked() && !rbType7.isChecked() && !rbType8.isChecked() && !rbType9.isChecked()) {
            Toast.makeText(this, "请选择字段类型", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (rbType1.isChecked() && etLength.getText().isEmpty()) {
            Toast.makeText(this, "请输入字段长度", Toast.LENGTH_SHORT).show();
            return false;
        }

        if ((rbType3.isChecked() || rbType6.isChecked() || rbType7.isChecked() || rbType8.isChecked() || rbType9.isChecked()) && etFloatLength.getText().isEmpty()) {
            Toast.makeText(this, "请输入小数点位数", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Any dictionary entry satisfies this, including one whose root has no children.
        if (rbType5.isChecked() && list.isEmpty()) {
            Toast.makeText(this, "请选择字典", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    /**
     * Created on first use and reused afterward, so the dismiss listener is registered only once.
     */
    KeyListDialog keyListDialog;

    /**
     * Does nothing unless the dictionary type is selected, even though the label is only greyed
     * out for the other types.
     */
    @OnClick(R.id.tv_dic_list_1)
    public void onRelKeyListClick() {
        if (fieldType != 4) {
            return;
        }

        if (keyListDialog == null) {
            keyListDialog = new KeyListDialog(this);
            keyListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Each confirmed pick appends another root to list, so choosing twice keeps
                    // both dictionaries.
                    if (keyListDialog.isOk()) {
                        DictionaryInfo dictionaryInfo = keyListDialog.getSelectedDictionary();
                        if (dictionaryInfo != null) {
                            // The root wraps the result of clone(), while loadDictionary wraps the
                            // selected dictionary's own child objects.
                            TreeItem treeItem = new TreeItem(dictionaryInfo.clone(), TYPE_ITEM);
                            loadDictionary(dictionaryInfo, treeItem);
                            list.add(treeItem);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        // The root (id 0) lists every dictionary to pick from.
        keyListDialog.show(new DictionaryInfo());
    }

    class MyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public MyAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(TYPE_ITEM, MyApplication.isPad ? R.layout.item_expandable_lv0 : R.layout.item_expandable_lv0_m);
        }

        /**
         * Indents the title by one full-width space plus a normal space per depth level. A
         * grandchild at depth 2 therefore gets the pair twice, and a root gets none.
         */
        private String getSpaceString(TreeItem treeItem) {
            String result = "";
            int type = treeItem.type;
            int level = treeItem.depth;

            for (int i = 0; i < level; i++) {
                if (type == TYPE_ITEM) {
                    result += "　 ";
                }
            }

            return result;
        }

        @Override
        protected void convert(final BaseViewHolder holder, MultiItemEntity entity) {
            switch (holder.getItemViewType()) {
                case 0:
                    final TreeItem treeItem = (TreeItem) entity;
                    holder.setText(R.id.title, getSpaceString(treeItem) + treeItem.dictionaryInfo.name);

                    // The arrow icon is hidden for nodes with no sub items, so a tap on a leaf
                    // only calls expand with nothing to insert.
                    if (treeItem.getSubItems() == null || treeItem.getSubItems().size() == 0) {
                        holder.getView(R.id.iv_head).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.iv_head).setVisibility(View.VISIBLE);
                    }

                    holder.setImageResource(R.id.iv_head, treeItem.isExpanded() ? R.mipmap.icon_list_key_img_open :
                            R.mipmap.icon_list_key_img_close);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the position at click time rather than capturing it at bind
                            // time, because expanding or collapsing earlier rows shifts later
                            // positions.
                            int pos = holder.getAdapterPosition();
                            if (treeItem.isExpanded()) {
                                collapse(pos, false);
                            } else {
                                expand(pos, false);
                            }
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Node of the dictionary tree shown in the list. parent and depth are set only through
     * addChlid, so a node built with the constructor alone is a root at depth 0.
     */
    public class TreeItem extends AbstractExpandableItem<TreeItem> implements MultiItemEntity {
        private int depth = 0;
        private boolean select = false;
        public DictionaryInfo dictionaryInfo;
        private int type;
        private TreeItem parent = null;


        TreeItem(DictionaryInfo dictionaryInfo, int type) {
            this.dictionaryInfo = dictionaryInfo;
            this.type = type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Reports depth as the level the expandable adapter uses when expanding and collapsing.
         */
        @Override
        public int getLevel() {
            return depth;
        }


        @Override
        public int getItemType() {
            return type;
        }

        public TreeItem getParent() {
            return parent;
        }

        /**
         * Sets the child's parent and gives it depth one more than this node before adding it. A
         * child therefore has to be attached before its own children, or their depths count from 0
         * instead of from the real parent.
         */
        public void addChlid(TreeItem item) {
            item.parent = this;
            item.depth = this.depth + 1;
            addSubItem(item);
        }
    }

    /**
     * Copies the DictionaryInfo childs hierarchy into TreeItems depth-first. It attaches each
     * child before recursing, so depths come out right at every level.
     */
    private void loadDictionary(DictionaryInfo parent, TreeItem treeItem) {
        for (DictionaryInfo dictionaryInfo : parent.childs) {
            TreeItem treeItem1 = new TreeItem(dictionaryInfo, TYPE_ITEM);
            treeItem.addChlid(treeItem1);
            loadDictionary(dictionaryInfo, treeItem1);
        }
    }

}
