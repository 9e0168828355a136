/*
 * A bottom sheet that lists a map feature's main-table attributes, or one child-table record's
 * fields, in a two-column grid and writes edits back to the layer database. updateUI loads field
 * definitions and stored values into FieldChooseBean lists. The adapter binds each bean to an
 * EditText whose filters, input mode and click behaviour depend on fieldType, and whose
 * TextWatcher copies every edit into the bean's value. The save, copy, paste, add-child and photo
 * actions then read those beans. updateUI must run before any action, because layerId, feature and
 * the lists are only filled there.
 */
package com.telbetro.UserInterface.view;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.data.Feature;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.AttribClipBoard;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureData;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.ChildFieldInfo;
import com.telbetro.Struct.childField.ChildFieldTable;
import com.telbetro.Struct.childField.FieldChooseBean;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.MultimediaSettingActivity;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.activity.camera.TestWaterMarkCameraActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.DictionaryKeyboardDialog;
import com.telbetro.UserInterface.dialog.SelectAttribCopyDialog;
import com.telbetro.UserInterface.dialog.pop.KeySelectDialog;
import com.telbetro.UserInterface.dialog.pop.TableChoosePopupWindow;
import com.telbetro.UserInterface.utils.FloatLengthFilter;
import com.telbetro.UserInterface.utils.LengthFilter;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;
import com.telbetro.authority.user.User;
import com.telbetro.exception.MultimediaGroupException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives ChooseMultimediaGroupDialog callbacks, because showChooseMultimediaGroupDialog
 * registers this view as that dialog's listener.
 */
public class MainAttributeEditDialogView extends MyBottomSheetView implements ChooseMultimediaGroupDialog.OnDialogListener {

    /**
     * Holds every main-table field, hidden ones included, as loaded by updateUI, even when a child
     * record is being edited. clickAddNewChild looks up link values here, so a linked main field
     * is found even if it is not shown.
     */
    List<FieldChooseBean> mainFieldChooseBeans;
    /**
     * Notified in close so the caller can react when the sheet is dismissed.
     */
    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;
    /**
     * The layer's child-table templates, refilled on each updateUI. clickAddNewChild offers them,
     * and clickSave scans them for fields linked to main fields.
     */
    List<ChildFieldTable> childFieldTables;
    /**
     * Bound to dataList in initUI, so updateUI only changes that list's contents and then notifies
     * this adapter.
     */
    MyAdapter myAdapter;

    /**
     * Created on the first copy and reused afterwards.
     */
    SelectAttribCopyDialog selectAttribCopyDialog;

    /**
     * Receives the dismiss flag and the notice that a new child row was inserted.
     */
    MainAttributeEditDialogListener mainAttributeEditDialogListener;
    //图层id
    long layerId = 0;

    /**
     * Two-column grid of field rows, filled by myAdapter.
     */
    @BindView(R.id.grid_view)
    RecyclerView gridView;
    /**
     * Anchor for the child-table choice popup in clickAddNewChild.
     */
    @BindView(R.id.add_new_child_text)
    TextView addNewChildText;

    /**
     * The feature being edited. Its id is looked up from MapControl wherever it is needed, and it
     * is refreshed after successful saves.
     */
    Feature feature;
    /**
     * When greater than zero, the sheet edits a record of this child table instead of the
     * feature's main row; clickSave branches on it.
     */
    private long tableId;
    /**
     * Child record id passed to getChildFieldData and updateChildFieldValue in child mode.
     */
    private long fieldId;
    /**
     * Not used here except to be returned through diaLogDismiss when the sheet closes.
     */
    private int flag;

    //--------------------------------------------------------------------
    public MainAttributeEditDialogView(BaseActivity baseActivity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, MainAttributeEditDialogListener mainAttributeEditDialogListener) {
        // The listeners are stored before initUI runs, and the view is fully inflated by the time
        // the constructor returns.
        super(baseActivity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        this.mainAttributeEditDialogListener = mainAttributeEditDialogListener;
        initUI();
    }

    //--------------------------------------------------------------------
    private void initUI() {
        // Picks the tablet or phone layout and item layout from MyApplication.isPad.
        // ButterKnife.bind wires the @BindView fields and every @OnClick method below, so it must
        // run before gridView is used.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(MyApplication.isPad ? R.layout.view_factor_attribute_edit_dialog : R.layout.view_factor_attribute_edit_dialog_m, this);
        ButterKnife.bind(view);
        gridView.setLayoutManager(new GridLayoutManager(activity, 2));
        mainFieldChooseBeans = new ArrayList<>();
        // All three lists are created here, once, because the adapter keeps the dataList reference
        // and updateUI only clears and refills them.
        dataList = new ArrayList<>();
        originFieldChooseBeans = new ArrayList<>();
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_attribute_edit : R.layout.item_attribute_edit_m, dataList);
        gridView.setAdapter(myAdapter);
    }

    /**
     * 功能:弹出日期选择对话框，并将所选日期写入输入框
     */
    public void editDate(BaseActivity activity, EditText textView) {

        // Seeds the picker with the date already in the field, so reopening it starts on the
        // stored value.
        Date oldDate = DateTool.ConverToDate(textView.getText().toString());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(oldDate);

        DatePickerDialog dateDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months start at zero, so one is added, and month and day are padded
                // to two digits: month 0 with day 5 gives "-01-05" after the year. setText fires
                // the row's TextWatcher, which stores the new text in the bean.
                textView.setText(year + "-" + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }

    //-------------------------------------------------------------------------------
    public void updateUI(long _layerId, Feature feature, long _tableId, long _fieldId, int _flag) {
        // Every call replaces the whole state of the sheet, so one instance can be reused for
        // different features and for main or child editing.
        layerId = _layerId;


        this.feature = feature;
        // Resolves the feature's row id once; getFeatureData below uses it to read the stored
        // attribute values.
        long featureId = MapControl.getInstance().getFeatureId(feature);

        tableId = _tableId;
        fieldId = _fieldId;
        flag = _flag;

        //--------------------------------------------------
        mainFieldChooseBeans.clear();
        // The three lists are cleared, not replaced, because the adapter and mainFieldChooseBeans
        // users keep these same list objects.
        dataList.clear();
        originFieldChooseBeans.clear();
        // Field definitions come from the layer's database; featureData can be null, in which case
        // every bean keeps a null value and shows empty.
        List<MainFieldInfo> mainFieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        FeatureData featureData = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureData(featureId);
        // Created here on first use, then reused and refilled, so any holder of this list sees the
        // current templates.
        if (childFieldTables == null) {
            childFieldTables = new ArrayList<>();
        }
        childFieldTables.clear();
        childFieldTables.addAll(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getChildFieldTables());
        // Each main field yields two beans with identical data. The one placed in dataList is
        // edited by the UI; its twin goes into mainFieldChooseBeans and originFieldChooseBeans and
        // keeps the loaded value for comparison on save.
        for (MainFieldInfo mainFieldInfo : mainFieldInfos) {
            FieldChooseBean fieldChooseBean1 = new FieldChooseBean();//存储在mainFieldChooseBeans里面
            FieldChooseBean fieldChooseBean = new FieldChooseBean();//经过复制的对象
            // Chained assignment writes the same value into both beans.
            fieldChooseBean1.fieldId = fieldChooseBean.fieldId = mainFieldInfo.id;
            fieldChooseBean1.name = fieldChooseBean.name = mainFieldInfo.field_name;
            fieldChooseBean1.fieldLength = fieldChooseBean.fieldLength = mainFieldInfo.field_text_length;
            fieldChooseBean1.decimalDigit = fieldChooseBean.decimalDigit = mainFieldInfo.field_float_length;
            fieldChooseBean.relative = false;
            fieldChooseBean1.relative = false;
            // makeFieldName turns a field id into the key under which its value is stored, both in
            // featureData.values and in ContentValues on save.
            String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
            // A missing key or a null stored value leaves the bean's value null; any other object
            // is kept as its toString text.
            if (featureData != null && featureData.values.containsKey(fieldName) && featureData.values.get(fieldName) != null) {
                String value = featureData.values.get(fieldName).toString();
                if (value == null) {
                    value = "";
                }
                fieldChooseBean.value = value;
                fieldChooseBean1.value = value;
            }
            fieldChooseBean1.fieldType = fieldChooseBean.fieldType = mainFieldInfo.field_type;
            fieldChooseBean1.dictionary = fieldChooseBean.dictionary = mainFieldInfo.dictionary;
            fieldChooseBean1.dictionarys = fieldChooseBean.dictionarys = DictionaryItem.parseDictionaryJson(mainFieldInfo.dictionary);
            fieldChooseBean1.visible = fieldChooseBean.visible = mainFieldInfo.visible;
            // Hidden fields still go into mainFieldChooseBeans so their values can be copied into
            // new child rows.
            mainFieldChooseBeans.add(fieldChooseBean1);//所有字段
            // Only in main mode with a visible field is a bean shown. The shown bean and its
            // snapshot twin are added together, which keeps dataList and originFieldChooseBeans
            // index-aligned; clickSave relies on that.
            if (_tableId <= 0 && fieldChooseBean.visible == true) {
                dataList.add(fieldChooseBean);//可见字段
                originFieldChooseBeans.add(fieldChooseBean1);
            }
        }
        // In child mode the grid shows only the child table's visible fields, and
        // originFieldChooseBeans stays empty.
        if (_tableId > 0) {
            List<ChildFieldInfo> childFieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getVisibleChildFieldInfo(_tableId);
            // Stored values of the single child record identified by _tableId and _fieldId; null
            // leaves every bean without a value.
            HashMap<String, Object> values = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getChildFieldData(_tableId, _fieldId);
            for (ChildFieldInfo mainFieldInfo : childFieldInfos) {
                FieldChooseBean fieldChooseBean = new FieldChooseBean();
                fieldChooseBean.fieldId = mainFieldInfo.id;
                fieldChooseBean.name = mainFieldInfo.field_name;
                fieldChooseBean.fieldLength = mainFieldInfo.field_text_length;
                fieldChooseBean.decimalDigit = mainFieldInfo.field_float_length;
                fieldChooseBean.fieldType = mainFieldInfo.field_type;
                // A positive relative_field_id marks a field whose value is copied from a main
                // field; the adapter makes such rows read-only.
                fieldChooseBean.relative = mainFieldInfo.relative_field_id > 0;
                String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
                if (values != null && values.containsKey(fieldName) && values.get(fieldName) != null) {
                    String value = values.get(fieldName).toString();
                    if (value == null) {
                        value = "";
                    }
                    fieldChooseBean.value = value;
                }
                //-----------------------------------------
                fieldChooseBean.dictionary = mainFieldInfo.dictionary;
                // Dictionary JSON is parsed once per bean here; the adapter reuses the parsed list
                // for pickers and for the dictionary label.
                fieldChooseBean.dictionarys = DictionaryItem.parseDictionaryJson(mainFieldInfo.dictionary);
                dataList.add(fieldChooseBean);
            }
        }

        //---------------------------------------------------
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Lets the bottom sheet grow from its collapsed size to getExpandSize.
     */
    @Override
    protected boolean canExpand() {
        return true;
    }

    @Override
    protected int getExpandSize() {
        // In portrait the expanded height is the stored screen height, otherwise the stored screen
        // width, less 107 converted by dip2px in either case.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return MyApplication.mHeight - MyApplication.dip2px(activity, 107.0F);
        } else {
            return MyApplication.mWidth - MyApplication.dip2px(activity, 107.0F);
        }
    }

    /**
     * The collapsed sheet takes half of the stored screen height.
     */
    @Override
    protected int getCollapseSize() {
        return MyApplication.mHeight / 2;
    }

    /**
     * Both listeners are optional; flag is the value last given to updateUI.
     */
    @Override
    protected void close() {
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
        if (mainAttributeEditDialogListener != null) {
            mainAttributeEditDialogListener.diaLogDismiss(flag);
        }
    }

    /**
     * Height of the drag bar, 46 converted by dip2px.
     */
    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 46.0F);
    }

    //-------------------------------------------------------------------------------
    class MyAdapter extends BaseQuickAdapter<FieldChooseBean, BaseViewHolder> {

        /**
         * Rows are bound straight to the FieldChooseBean objects in dataList, so edits in a row
         * change the shared bean.
         */
        public MyAdapter(int layoutId, List<FieldChooseBean> data) {
            super(layoutId, data);
        }

        /**
         * Runs every time a row is bound or rebound, including after notifyDataSetChanged from
         * paste. Each listener, filter and input mode is therefore set on every bind, because
         * RecyclerView hands back EditTexts configured for another field.
         */
        @Override
        protected void convert(BaseViewHolder helper, final FieldChooseBean item) {
            {
                helper.setText(R.id.attr_name, item.name);
                // Type 2 gets FloatLengthFilter with decimalDigit and fieldLength; every other
                // type gets LengthFilter with fieldLength only.
                final EditText editText = helper.getView(R.id.attr_edit);
                //--------------------------------------------------------------------------------
                if (item.fieldType == 2) {
                    editText.setFilters(new InputFilter[]{new FloatLengthFilter(item.decimalDigit, item.fieldLength)});
                } else {
                    editText.setFilters(new InputFilter[]{new LengthFilter(item.fieldLength)});
                }
                //--------------------------------------------------------------------------------
                TextWatcher oldTextWatcher = (TextWatcher) editText.getTag();
                // The watcher from a previous bind is kept in the view's tag and removed here.
                // Without this, a recycled EditText would keep writing its text into the bean of
                // the row it showed before.
                if (oldTextWatcher != null) {
                    editText.removeTextChangedListener(oldTextWatcher);
                }
                // This watcher is the only path from the EditText to item.value, and save, copy
                // and paste all read item.value.
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        item.value = editable.toString();
                        // Dictionary labels are refreshed live only for types 0, 1 and 4, the
                        // types that can carry a dictionary.
                        if (item.fieldType == 0 || item.fieldType == 1 || item.fieldType == 4) {
                            setDictionaryText(helper.getView(R.id.dictionary_text), item, item.value);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }
                };
                // Added before setText below, so the initial setText also runs afterTextChanged
                // and overwrites item.value with the formatted text.
                editText.addTextChangedListener(textWatcher);
                editText.setTag(textWatcher);
                //--------------------------------------------------------------------------------
                int decimalDigit = item.decimalDigit;
                // Stored text is formatted for display by type. For type 2 with decimalDigit 2,
                // "3.5" becomes "3.50"; type 5 goes through getAreaString and type 6 through
                // getDistanceString with the same digit count; 7 and 8 use the plain decimal
                // format; other types show the text unchanged.
                String value = "";
                if (item.value == null || item.value.isEmpty()) {
                    value = "";
                } else {
                    if (item.fieldType == 2) {
                        // A lone ".", "-" or "-." would make Double.parseDouble throw, so it is
                        // turned into zero first.
                        if (item.value.equals(".") || item.value.equals("-") || item.value.equals("-.")) {
                            // Replaces item.value itself, not only the shown text, so the bean
                            // also holds a parseable number afterwards.
                            item.value = "0.0";
                        }
                        value = String.format("%." + decimalDigit + "f", Double.parseDouble(item.value));
                    } else if (item.fieldType == 5) {
                        // Types 5 to 8 call Double.parseDouble without the guard used for type 2,
                        // so their stored text must already be numeric.
                        value = StringTool.getAreaString(Double.parseDouble(item.value), decimalDigit);
                    } else if (item.fieldType == 6) {
                        value = StringTool.getDistanceString(Double.parseDouble(item.value), decimalDigit);
                    } else if (item.fieldType == 7) {
                        value = String.format("%." + decimalDigit + "f", Double.parseDouble(item.value));
                    } else if (item.fieldType == 8) {
                        value = String.format("%." + decimalDigit + "f", Double.parseDouble(item.value));
                    } else {
                        value = item.value;
                    }
                }
                // Fires the watcher added above, so item.value ends up equal to the formatted
                // text, e.g. "3.50" in the example above.
                editText.setText(value);
                // Called for every type, so a recycled row's dictionary label is cleared for
                // fields without a dictionary.
                setDictionaryText(helper.getView(R.id.dictionary_text), item, item.value);
                //--------------------------------------------------------------------------------
                if (item.relative) {//如果是关联字段
                    // Link fields are read-only: with no key listener typing does nothing, and
                    // focus or a click only shows a toast.
                    editText.setHint("关联字段为空");
                    editText.setKeyListener(null);
                    editText.setOnFocusChangeListener((view, b) -> {
                        if (b) {
                            ToastUtil.getInstance()._short(activity, "子表中的关联字段值无法编辑");
                        }
                    });
                    editText.setOnClickListener(view -> {
                        ToastUtil.getInstance()._short(activity, "子表中的关联字段值无法编辑");
                    });
                } else {
                    // Type 0 is the text field; with a dictionary it is filled only through the
                    // dictionary keyboard.
                    if (item.fieldType == 0) {//字符串
                        editText.setHint("请输入字段值");
                        // With a dictionary, TYPE_NULL suppresses the soft keyboard. The field is
                        // filled by DictionaryKeyboardDialog, whose callback calls setText and so
                        // reaches the watcher. Both focus and click open it, so a tap on an
                        // already focused field still shows the picker.
                        if (item.dictionarys != null && item.dictionarys.size() > 0) {//设置了数据字典
                            editText.setInputType(InputType.TYPE_NULL);
                            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View view, boolean b) {
                                    if (b) {
                                        dialog = new DictionaryKeyboardDialog(activity, editText::setText);
                                        dialog.initUi(getDictionaryItemStrings(item.dictionarys));
                                        dialog.show();
                                    }
                                }
                            });
                            editText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog = new DictionaryKeyboardDialog(activity, editText::setText);
                                    dialog.initUi(getDictionaryItemStrings(item.dictionarys));
                                    dialog.show();
                                }
                            });
                        } else {
                            // Without a dictionary the listeners are cleared, so no picker from a
                            // previous bind of this EditText survives.
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                            editText.setOnFocusChangeListener(null);
                            editText.setOnClickListener(null);
                        }
                    } else if (item.fieldType == 1) {//整数
                        // Type 1 follows the same dictionary rule as type 0, but plain input is a
                        // signed whole number.
                        editText.setHint("请输入字段值");
                        if (item.dictionarys != null && item.dictionarys.size() > 0) {//设置了数据字典
                            editText.setInputType(InputType.TYPE_NULL);
                            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View view, boolean b) {
                                    if (b) {
                                        dialog = new DictionaryKeyboardDialog(activity, editText::setText);
                                        dialog.initUi(getDictionaryItemStrings(item.dictionarys));
                                        dialog.show();
                                    }
                                }
                            });
                            editText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog = new DictionaryKeyboardDialog(activity, editText::setText);
                                    dialog.initUi(getDictionaryItemStrings(item.dictionarys));
                                    dialog.show();
                                }
                            });
                        } else {
                            // Signed integer keyboard; the LengthFilter set above limits the
                            // number of characters.
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                            editText.setOnFocusChangeListener(null);
                            editText.setOnClickListener(null);
                        }
                    } else if (item.fieldType == 2) {//浮点
                        // Type 2 takes a signed decimal number; FloatLengthFilter limits its
                        // digits before and after the point.
                        editText.setHint("请输入字段值");
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        editText.setOnFocusChangeListener(null);
                        editText.setOnClickListener(null);
                    } else if (item.fieldType == 3) {//日期
                        // Type 3 is a date: typing is disabled and editDate writes the picked date
                        // as year-month-day text.
                        editText.setHint("请选择时间");
                        editText.setKeyListener(null);
                        editText.setOnFocusChangeListener((view, b) -> {
                            if (b) {
                                editDate(activity, editText);
                            }
                        });
                        editText.setOnClickListener(view -> {
                            editDate(activity, editText);
                        });
                    } else if (item.fieldType == 4) {//字典
                        // Type 4 is picked through KeySelectDialog, which receives the raw
                        // dictionary JSON.
                        editText.setHint("请选择字典项");
                        editText.setKeyListener(null);
                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                if (b) {
                                    // A dictionary field without dictionary entries only shows a
                                    // toast and opens nothing.
                                    if (item.dictionarys == null || item.dictionarys.size() == 0) {
                                        ToastUtil.getInstance()._short(activity, "该字典字段没有选择数据字典，请在字段设置中为其选择数据字典");
                                        return;
                                    }
                                    String dictionaryTiled = item.dictionary;
                                    KeySelectDialog keySelectDialog = new KeySelectDialog(activity);
                                    keySelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            // The field changes only when the dialog reports OK;
                                            // its key code then becomes the text and, through the
                                            // watcher, the value.
                                            if (keySelectDialog.isOk()) {
                                                editText.setText(keySelectDialog.getKeyCode());
                                            }
                                        }
                                    });
                                    keySelectDialog.show(dictionaryTiled);
                                }
                            }
                        });
                        editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (item.dictionarys == null || item.dictionarys.size() == 0) {
                                    ToastUtil.getInstance()._short(activity, "该字典字段没有选择数据字典，请在字段设置中为其选择数据字典");
                                    return;
                                }
                                String dictionaryTiled = item.dictionary;
                                KeySelectDialog keySelectDialog = new KeySelectDialog(activity);
                                keySelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        if (keySelectDialog.isOk()) {
                                            editText.setText(keySelectDialog.getKeyCode());
                                        }
                                    }
                                });
                                keySelectDialog.show(dictionaryTiled);
                            }
                        });
                    } else if (item.fieldType == 5) {//面积
                        // Types 5 to 8 are read-only displays of the stored number; clickSave and
                        // clickCopy skip them.
                        editText.setHint("请输入面积");
                        editText.setKeyListener(null);
                        editText.setOnFocusChangeListener(null);
                        editText.setOnClickListener(null);
                    } else if (item.fieldType == 6) {//长度
                        editText.setHint("请输入长度");
                        editText.setKeyListener(null);
                        editText.setOnFocusChangeListener(null);
                        editText.setOnClickListener(null);
                    } else if (item.fieldType == 7) {//横坐标
                        editText.setHint("请输入横坐标");
                        editText.setKeyListener(null);
                        editText.setOnFocusChangeListener(null);
                        editText.setOnClickListener(null);
                    } else if (item.fieldType == 8) {//纵坐标
                        editText.setHint("请输入纵坐标");
                        editText.setKeyListener(null);
                        editText.setOnFocusChangeListener(null);
                        editText.setOnClickListener(null);
                    }
                }
            }
        }

    }

    /**
     * The beans currently shown in the grid and bound to myAdapter.
     */
    List<FieldChooseBean> dataList;
    /**
     * Snapshot of the loaded main-field values, index-aligned with dataList in main mode and empty
     * in child mode; clickSave compares against it to find changed fields.
     */
    List<FieldChooseBean> originFieldChooseBeans;

    /**
     * The most recently opened dictionary keyboard; each focus or click creates a new one.
     */
    private DictionaryKeyboardDialog dialog;

    /**
     * 功能:获取字典项显示字符串列表
     */
    private List<String> getDictionaryItemStrings(List<DictionaryItem> dictionaryItems) {
        // Flattens the dictionary tree depth first, each item before its children, into
        // "code-name" strings. A root A with one child B gives A's entry and then B's.
        List<String> data = new ArrayList<>();
        for (DictionaryItem dictionaryItem : dictionaryItems) {
            getDictionaryItemValues(data, dictionaryItem);
        }
        return data;
    }

    /**
     * 功能: 获取所有字典项
     */
    private void getDictionaryItemValues(List<String> data, DictionaryItem dictionaryItem) {
        // Adds this item, then recurses into each child, so the whole subtree is listed in
        // pre-order.
        data.add(dictionaryItem.dictionaryInfo.code + "-" + dictionaryItem.dictionaryInfo.name);
        List<DictionaryItem> subDictionaryItems = dictionaryItem.getSubItems();
        if (subDictionaryItems == null || subDictionaryItems.size() == 0) {
            return;
        } else {
            for (DictionaryItem subDictionaryItem : subDictionaryItems) {
                getDictionaryItemValues(data, subDictionaryItem);
            }
        }
    }

    /**
     * 功能:根据字典Code获取显示字段
     */
    private String getValueName(DictionaryItem dictionaryItem, String value) {
        // Searches only the children of the given item, depth first, and returns the name of the
        // first one whose code equals value, or null. The item's own code is never compared.
        List<DictionaryItem> subDictionaryItems = dictionaryItem.getSubItems();
        if (subDictionaryItems != null && subDictionaryItems.size() != 0) {
            for (DictionaryItem subDictionaryItem : subDictionaryItems) {
                // Comparing code against value means a null value never matches, while a null code
                // throws; setDictionaryText catches that.
                if (subDictionaryItem.dictionaryInfo.code.equals(value)) {
                    return subDictionaryItem.dictionaryInfo.name;
                } else {
                    String result = getValueName(subDictionaryItem, value);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 功能:设置字典字段显示内容
     */
    private void setDictionaryText(TextView textView, FieldChooseBean item, String fieldValue) {
        // Shows the name for fieldValue found under the first top-level dictionary item only; no
        // dictionary, no match or any exception during the lookup all leave the label empty.
        if (item.dictionarys == null || item.dictionarys.size() == 0) {
            textView.setText("");
        } else {
            try {
                String result = getValueName(item.dictionarys.get(0), fieldValue);
                if (result == null) {
                    textView.setText("");
                } else {
                    textView.setText(result);
                }
            } catch (Exception e) {
                textView.setText("");
            }
        }
    }

    /**
     * 功能: 判断该图层是否设置了分组配置
     */
    private boolean checkMultimediaGroup(FeatureLayerConfig config) {
        // Null or the literal "[]" both count as no grouping configured; any other text counts as
        // configured.
        if (config.multimedia_group == null || "[]".equals(config.multimedia_group)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 功能: 显示配置分组的对话框
     */
    private void showChooseMultimediaGroupDialog() {
        // Field definitions are reloaded here; the dialog reports back through onSureClick on this
        // view.
        List<MainFieldInfo> mainFieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        ChooseMultimediaGroupDialog chooseMultimediaGroupDialog = new ChooseMultimediaGroupDialog(activity, layerId, mainFieldInfos);
        chooseMultimediaGroupDialog.setOnDialogListener(this);
        chooseMultimediaGroupDialog.show();
    }

    /**
     * Created on the first add-child click and reused; its item listener is replaced on each
     * click.
     */
    private TableChoosePopupWindow tableChoosePopupWindow;

    /**
     * 功能: 新建一个子表的值
     */
    @OnClick(R.id.add_new_child_text)
    public void clickAddNewChild() {
        // Nothing happens without the child-table authority; no templates only shows a toast.
        if (User.getInstance().hasAuthority(activity, "AMLCHILDTABLE")) {//检测权限
            if (childFieldTables == null || childFieldTables.size() == 0) {
                ToastUtil.getInstance()._short(activity, "请先在字段设置中新建子表模板");
                return;
            } else {
                if (tableChoosePopupWindow == null) {
                    tableChoosePopupWindow = new TableChoosePopupWindow(activity, childFieldTables);
                }
                // Choosing a table loads its field definitions on the io scheduler and builds and
                // inserts the new row on the main thread.
                tableChoosePopupWindow.setOnItemChooseListener((position, table) -> {
                    Observable.create(new ObservableOnSubscribe<List<ChildFieldInfo>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<ChildFieldInfo>> emitter) throws Exception {
                            List<ChildFieldInfo> fieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getChildFieldInfo(table.getId());
                            emitter.onNext(fieldInfos);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ChildFieldInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<ChildFieldInfo> childFieldInfos) {
                            // Only link fields get values: each child field with a positive
                            // relative_field_id takes the value of the main bean with that field
                            // id. A child field 12 linked to main field 3 holding "A01" gives
                            // makeFieldName(12) mapped to "A01".
                            ContentValues contentValues = new ContentValues();
                            for (ChildFieldInfo childFieldInfo : childFieldInfos) {
                                // Values come from mainFieldChooseBeans, which hold loaded or last
                                // synced values, not unsaved edits in the grid.
                                if (childFieldInfo.relative_field_id > 0) {
                                    for (FieldChooseBean fieldChooseBean : mainFieldChooseBeans) {
                                        if (childFieldInfo.relative_field_id == fieldChooseBean.fieldId) {
                                            contentValues.put(ST1Database.makeFieldName(childFieldInfo.id), fieldChooseBean.value);
                                            break;
                                        }
                                    }
                                }
                            }
                            // A table with no matching link field gets no row, only a toast.
                            if (contentValues.size() == 0) {
                                ToastUtil.getInstance()._short(activity, "该子表未设置关联字段，请先设置关联字段");
                                return;
                            } else {
                                // After the insert the listener is told, with the same layer and
                                // feature, so the caller can show the new child row.
                                ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).insertChildFieldValue(table.getId(), contentValues);
                                if (mainAttributeEditDialogListener != null) {
                                    mainAttributeEditDialogListener.onAddNewChild(layerId, feature);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                });
                tableChoosePopupWindow.showPopupWindow(addNewChildText);
            }
        }
    }


    /**
     * 功能:拷贝属性
     */

    @OnClick(R.id.copy)
    public void clickCopy() {
        // The copy dialog is built once from this view's context and reused.
        if (selectAttribCopyDialog == null) {
            selectAttribCopyDialog = new SelectAttribCopyDialog(MainAttributeEditDialogView.this.getContext());
        }
        // Maps field id to its name and current value for every shown field except types 5 to 8;
        // layerId goes with it to the dialog.
        Map<Long, Pair<String, String>> attribs = new HashMap<>();
        //--------------------------------------------
        for (FieldChooseBean fieldChooseBean : dataList) {
            if (fieldChooseBean.fieldType == 5
                    || fieldChooseBean.fieldType == 6
                    || fieldChooseBean.fieldType == 7
                    || fieldChooseBean.fieldType == 8) {
                continue;
            }
            String name = fieldChooseBean.name;
            // When the bean has no valueEdit, value is used, which the row's TextWatcher keeps
            // current.
            String value = fieldChooseBean.valueEdit == null ? fieldChooseBean.value : fieldChooseBean.valueEdit.getText().toString();
            attribs.put(fieldChooseBean.fieldId,new Pair<>(name,value));
        }
        //----------------------------------------------------
        selectAttribCopyDialog.show(layerId, attribs);
    }


    /**
     * 功能:黏贴属性
     */
    @OnClick(R.id.paste)
    public void clickPaste() {
        // The clipboard is looked up per layer, so only attributes copied on this layer are
        // offered; null means nothing is stored for it.
        Map<Long, String > attrib= AttribClipBoard.getInstance().getAttrib(layerId);
        if (attrib == null) {
            Toast.makeText(activity, "没有可粘贴数据", Toast.LENGTH_SHORT).show();
        } else {
            // Only shown fields whose id is on the clipboard are overwritten; others keep their
            // current values.
            for (FieldChooseBean fieldChooseBean : dataList) {
                if(attrib.containsKey(fieldChooseBean.fieldId)){
                    fieldChooseBean.value=attrib.get(fieldChooseBean.fieldId);
                }
            }
            // Rebinding runs convert, which formats the pasted values and writes them back through
            // the watcher; nothing is stored until save.
            myAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "粘贴完成", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 功能:保存修改属性
     */
    @OnClick(R.id.save)
    public void clickSave() {
        // With no shown fields there is nothing to save, so only a toast appears.
        if (dataList.isEmpty()) {
            Toast.makeText(activity, "该图层没有配置字段", Toast.LENGTH_SHORT).show();
            return;
        }
        //--------------------------------------------
        ContentValues contentValues = new ContentValues();
        // One column per shown field, keyed by makeFieldName, except types 5 to 8, which are never
        // written from this sheet.
        for (FieldChooseBean fieldChooseBean : dataList) {
            if (fieldChooseBean.fieldType == 5
                    || fieldChooseBean.fieldType == 6
                    || fieldChooseBean.fieldType == 7
                    || fieldChooseBean.fieldType == 8) {
                continue;
            }
            String name = fieldChooseBean.valueEdit == null ? fieldChooseBean.value : fieldChooseBean.valueEdit.getText().toString();
            contentValues.put(ST1Database.makeFieldName(fieldChooseBean.fieldId), name);
        }
        //----------------------------------------------------
        long fid = MapControl.getInstance().getFeatureId(feature);
        // Child mode writes the single record chosen in updateUI; main mode may also have to
        // update linked child rows.
        if (tableId > 0) {
            if (ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateChildFieldValue(tableId, fieldId, contentValues)) {
                feature.refresh();
                Toast.makeText(activity, "属性保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "数据更新失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // old becomes true when a changed main field is the target of any child table's link
            // field.
            boolean old = false;
            List<FieldChooseBean> changedField = new ArrayList<>();
            // Compares each shown bean with its snapshot by index. A field loaded as "A" and
            // edited to "B" lands in changedField; an unchanged one does not.
            for (int i = 0; i < dataList.size(); i++) {
                FieldChooseBean oldFieldChooseBean = originFieldChooseBeans.get(i);
                FieldChooseBean newFieldChooseBean = dataList.get(i);
                if (StringTool.equals(oldFieldChooseBean.value, newFieldChooseBean.value)) {
                    continue;
                }
                changedField.add(newFieldChooseBean);
            }
            // Collects the link fields of every child table so each can be matched against the
            // changed main fields.
            List<ChildFieldInfo> relatives = new ArrayList<>();
            for (ChildFieldTable childFieldTable : childFieldTables) {
                relatives.addAll(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getRelativeChildFieldInfo(childFieldTable.getId()));
            }

            for (ChildFieldInfo relative : relatives) {
                for (FieldChooseBean fieldChooseBean : changedField) {
                    if (fieldChooseBean.fieldId == relative.relative_field_id) {
                        old = true;
                        break;
                    }
                }
                if (old == true) {
                    break;
                }
            }
            // When a linked main field changed, the user chooses whether child rows follow the new
            // value; otherwise the main row is written directly.
            if (old == true) {
                DialogUtils dialogUtils = DialogUtils.getInstance();
                dialogUtils.createTwoBtnDialog(activity, "是否改变子表关联字段值", "即将修改当前主表被关联字段的值，是否同时修改子表关联字段的值使其继续关联？", "修改", "不修改", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        try {
                            // The main row is written first; a failed write throws to the catch
                            // below, so no child table is touched.
                            boolean result = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeature(fid, contentValues);
                            if (result != true) {
                                throw new Exception("主表更新失败");
                            }
                            // For each child table, rows still holding the old linked values are
                            // updated to the new ones. Only shown main fields are matched, because
                            // originFieldChooseBeans holds only those.
                            for (ChildFieldTable childFieldTable : childFieldTables) {
                                ContentValues childContentValues = new ContentValues();
                                // Builds one condition over all link columns with a known old
                                // value, each as "name = ? and "; the old values become the bound
                                // arguments.
                                StringBuilder where = new StringBuilder("");
                                List<String> whereArgs = new ArrayList<>();
                                List<ChildFieldInfo> relativeChildFieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getRelativeChildFieldInfo(childFieldTable.getId());
                                for (ChildFieldInfo relativeChildFieldInfo : relativeChildFieldInfos) {
                                    for (int i = 0; i < originFieldChooseBeans.size(); i++) {
                                        FieldChooseBean oldFieldChooseBean = originFieldChooseBeans.get(i);
                                        FieldChooseBean newFieldChooseBean = dataList.get(i);
                                        if (relativeChildFieldInfo.relative_field_id == oldFieldChooseBean.fieldId) {//比较关联字段
                                            String name = ST1Database.makeFieldName(relativeChildFieldInfo.id);
                                            if (oldFieldChooseBean.value != null) {
                                                where.append(name).append(" = ?").append(" and ");
                                                whereArgs.add(oldFieldChooseBean.value);
                                            }
                                            // Only link columns whose value actually changed are
                                            // written; a link column with a null old value is
                                            // absent from the condition but can still be set.
                                            if (!StringTool.equals(newFieldChooseBean.value, oldFieldChooseBean.value)) {
                                                childContentValues.put(name, newFieldChooseBean.value);
                                            }
                                            break;
                                        }
                                    }
                                }
                                // Without any old linked value no child row is linked, as in
                                // MainTableChooseDialogView, so the table is left alone.
                                if (childContentValues.size() > 0 && where.length() > 0) {//比较是否有关联字段发生变化
                                    // The argument list is copied into the array form expected by
                                    // updateChildFieldValue.
                                    String[] whereArgArray = new String[whereArgs.size()];
                                    for (int i = 0; i < whereArgs.size(); i++) {
                                        whereArgArray[i] = whereArgs.get(i);
                                    }
                                    //----------------一次性更新----------------
                                    where.append(1);
                                    ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateChildFieldValue(childFieldTable.getId(), childContentValues, where.toString(), whereArgArray);
                                }
                            }


                            // Refreshes the snapshot with the saved values so the next save diffs
                            // against what is stored. mainFieldChooseBeans shares these objects,
                            // so new child rows get the new link values too.
                            for (int i = 0; i < originFieldChooseBeans.size(); i++) {
                                FieldChooseBean oldFieldChooseBean = originFieldChooseBeans.get(i);
                                FieldChooseBean newFieldChooseBean = dataList.get(i);
                                oldFieldChooseBean.value = newFieldChooseBean.value;
                            }
                            Toast.makeText(activity, "属性保存成功", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(activity, "数据更新失败", Toast.LENGTH_SHORT).show();
                        }
                        dialogUtils.dismiss();
                    }

                    // Declining updates only the main row, leaving child rows with their old link
                    // values.
                    @Override
                    public void onCancel() {
                        boolean result = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeature(fid, contentValues);
                        if (result) {
                            feature.refresh();
                            Toast.makeText(activity, "属性保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "数据更新失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
            } else {
                boolean result = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeature(fid, contentValues);
                if (result) {
                    feature.refresh();
                    Toast.makeText(activity, "属性保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "数据更新失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Every path starts from the layer's config: an unanswered grouping prompt, a configured
     * grouping that opens the camera, or no grouping, which opens the group dialog.
     */
    @OnClick(R.id.take_photo)
    public void clickTakePhoto() {
        long fid = MapControl.getInstance().getFeatureId(feature);
        FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
        // -1 means the user was never asked about multimedia folders; both answers are handled
        // below.
        if (config.is_multimedia_folder_divide == -1) {
            DialogUtils dialogUtils = DialogUtils.getInstance();
            dialogUtils.createTwoBtnDialog(activity, "当前图层未设置多媒体分组，是否需要设置多媒体分组，以方便多媒体文件的管理", null, "去设置", "不设置", new DialogUtils.OnTwoBtnClickListener() {
                @Override
                public void onSure() {
                    // Opens the multimedia settings screen; nothing is stored here, so the prompt
                    // appears again if the value stays -1.
                    Intent intent = new Intent(activity, MultimediaSettingActivity.class);
                    activity.startActivity(intent);
                    dialogUtils.dismiss();

                }

                @Override
                public void onCancel() {
                    //点击不设置时，将is_multimedia_folder_divide置为0，不再提醒
                    ContentValues contentValues = new ContentValues();
                    // Storing 0 takes the config out of the -1 branch, so the prompt is not shown
                    // again.
                    contentValues.put("is_multimedia_folder_divide", 0);
                    ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(contentValues);
                    dialogUtils.dismiss();
                }
            }).show();
        } else if (checkMultimediaGroup(config)) {//设置了多媒体分组
            try {
                // The photo name is built from the grouping fields and can throw
                // MultimediaGroupException, which leads to the dialog below.
                String photoName = ProjectManager.getCurrentProject().createFeaturePhotoName(layerId, config, fid);
                // Layer, feature and photo name are stored on WorkActivity before the camera
                // starts.
                WorkActivity.setCameraLayerIdAndFeatureId(layerId, fid, photoName);

                //请求相机权限
                ((WorkActivity) getContext()).requestPermissions(new String[]{Manifest.permission.CAMERA}, WorkActivity.REQUEST_CAMERA_PERMISSION);
                //检测相机权限
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // requestPermissions does not wait for an answer, so this check sees the state
                    // from before the user responds; when it is not granted the method stops here
                    // and the camera opens only on a later tap.
                    ToastUtils.showShort("未打开相机权限");
                    return;
                }
                // The camera screen receives the layer and feature ids as extras.
                Intent intent = new Intent(getContext(), TestWaterMarkCameraActivity.class);
                intent.putExtra("LayerId", layerId);
                intent.putExtra("FeatureId", fid);
                getContext().startActivity(intent);


            } catch (MultimediaGroupException multimediaGroupException) {
                // Offers to reset the grouping through showChooseMultimediaGroupDialog, or to go
                // back and edit the fields used in the photo name.
                DialogUtils dialogUtils = DialogUtils.getInstance();
                dialogUtils.createTwoBtnDialog(activity, "当前不能拍摄小班照片", multimediaGroupException.getMessage() + "，您可以返回编辑并保存已选的字段，也可以重新设置分组字段", "去设置", "去编辑", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        dialogUtils.dismiss();
                        showChooseMultimediaGroupDialog();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            } catch (Exception e) {
                // Any other failure, including a host context that is not a WorkActivity, is shown
                // as a toast with the exception message.
                ToastUtil.getInstance()._short(activity, e.getMessage());
            }
        } else {
            // No grouping configured, so the user is sent straight to choosing one.
            showChooseMultimediaGroupDialog();
        }

    }


    @Override
    public void onSureClick(String groupName) {
    }

    /**
     * Callbacks for the owner of this sheet.
     */
    public interface MainAttributeEditDialogListener {
        /**
         * Receives the flag given to the last updateUI.
         */
        void diaLogDismiss(int flag);

        /**
         * Called after a child row linked to this feature has been inserted.
         */
        void onAddNewChild(long layerId, Feature feature);
    }
}
