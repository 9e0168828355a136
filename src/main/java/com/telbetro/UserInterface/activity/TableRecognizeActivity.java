/*
 * Runs a capture-and-recognise loop for a table of surveyed points: it opens the camera at start,
 * uploads each photo to Baidu's form OCR service, and turns the returned cells into CoordinateInfo
 * rows held in dataList. The same dataList backs CoordinateAdapter, so recognised points, manually
 * added rows, typed edits and deletions all act on one list. takePhotoType, set by the retake and
 * continue buttons, tells onActivityResult whether a new photo replaces or extends the list. On
 * completion the list is range-checked against the project's spatial reference, sorted by index
 * and returned to the caller.
 */
package com.telbetro.UserInterface.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.CoordinateInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.baidu.Form;
import com.telbetro.UserInterface.bean.baidu.ResponseObject;
import com.telbetro.UserInterface.bean.baidu.ResultData;
import com.telbetro.UserInterface.bean.baidu.TableItem;
import com.telbetro.UserInterface.bean.baidu.TableResult;
import com.telbetro.UserInterface.dialog.CoordinatePlottingPointDialog;
import com.telbetro.UserInterface.utils.Base64Util;
import com.telbetro.UserInterface.utils.FileUtil;
import com.telbetro.UserInterface.utils.HttpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that photographs a coordinate table, sends it to Baidu form OCR, lets the user edit,
 * reorder, add or delete the recognised points, and returns them ordered by index as result
 * RESULT_RECOGNIZE_FORM.
 */
public class TableRecognizeActivity extends BaseActivity {

    @BindView(R.id.list_view)
    RecyclerView gridView;
    @BindView(R.id.table_img)
    ImageView tableImg;
    /**
     * The adapter holds this same list instance. Code here mutates it in place and then notifies
     * the adapter; it never hands the adapter a new list.
     */
    private ArrayList<CoordinateInfo> dataList;
    private CoordinateAdapter adapter;
    /**
     * Read only in onActivityResult: 1 clears dataList before the new recognition, and 2 keeps it
     * so recognised points are appended. The initial value 1 covers the capture started in
     * setContentView.
     */
    private int takePhotoType = 1;//1为重新拍照，2为继续拍照

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_table_recognize);
        ButterKnife.bind(this);
        // The camera opens as soon as the layout is set, and its result comes back later through
        // onActivityResult with request code 1603. Every capture writes to the same file from
        // FileUtil.getSaveFile, which onActivityResult and recognizeForm read back.
        Intent intent = new Intent(TableRecognizeActivity.this, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(MyApplication.getInstance().getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, 1603);
        dataList = new ArrayList<>();
        gridView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CoordinateAdapter(dataList);
        gridView.setAdapter(adapter);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(gridView);
        // A row is dragged by its item_view, and the drag starts on a long press. Dragging moves
        // entries within dataList but leaves their index unchanged. clickComplete re-sorts by
        // index, so the returned order follows the numbers in the rows, not the dragged order.
        adapter.enableDragItem(itemTouchHelper, R.id.item_view, true);
        // All three callbacks are empty; the adapter itself performs the reordering.
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        });
    }

    @OnClick(R.id.back_layout)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.complete_layout)
    public void clickComplete() {
        // getCurrentProject() is dereferenced directly, so a project must be open when complete is
        // tapped.
        String spatialReference = ProjectManager.getCurrentProject().getProjectConfigInfo().spatialReference;
        // Only these four reference names are validated as degrees. Every other value, including
        // null, is validated as a projected system in metres.
        boolean geographicCoordinate = "WGS1984".equals(spatialReference) || "北京54".equals(spatialReference)
                || "大地2000".equals(spatialReference) || "西安80".equals(spatialReference);
        if (geographicCoordinate) {
            // The first point out of range shows the toast and returns, which leaves the screen
            // open with no result set. An empty list passes both loops and returns an empty list.
            for (CoordinateInfo coordinateInfo : dataList) {
                if (coordinateInfo.x < -180 || coordinateInfo.x > 180) {
                    ToastUtil.getInstance()._short(TableRecognizeActivity.this, "当前坐标为地理坐标系，X值超出-180-180度，或Y值超出-90-90度，请核实坐标值。");
                    return;
                }
                if (coordinateInfo.y < -90 || coordinateInfo.y > 90) {
                    ToastUtil.getInstance()._short(TableRecognizeActivity.this, "当前坐标为地理坐标系，X值超出-180-180度，或Y值超出-90-90度，请核实坐标值。");
                    return;
                }
            }
        } else {
            for (CoordinateInfo coordinateInfo : dataList) {
                // Both axes use the same bounds here, 99999.0 to 9999999.0 inclusive. For example,
                // x = 512345.6 passes, while x = 51234.5 or 0 is rejected.
                if (coordinateInfo.x < 99999.0 || coordinateInfo.x > 9999999.0) {
                    ToastUtil.getInstance()._short(TableRecognizeActivity.this, "当前坐标为投影坐标系，X值超出99999m-99999999m；Y值超过了999999m-10000000m，请核实坐标值。");
                    return;
                }
                if (coordinateInfo.y < 99999.0 || coordinateInfo.y > 9999999.0) {
                    ToastUtil.getInstance()._short(TableRecognizeActivity.this, "当前坐标为投影坐标系，X值超出99999m-99999999m；Y值超过了999999m-10000000m，请核实坐标值。");
                    return;
                }
            }
        }
        // Sorts ascending by index. Collections.sort is stable, so points that share an index keep
        // their list order: points A, B, C with indices 3, 1, 1 come out as B, C, A.
        Collections.sort(dataList, (o1, o2) -> o1.index > o2.index ? 1 : (o1.index < o2.index ? -1 : 0));
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("coordinates", dataList);
        // The points travel as a parcelable list under "coordinates", with the custom result code
        // RESULT_RECOGNIZE_FORM rather than RESULT_OK.
        setResult(CoordinatePlottingPointDialog.RESULT_RECOGNIZE_FORM, intent);
        finish();
    }

    @OnClick(R.id.retake_layout)
    public void clickReTake() {
        // Marks the next capture as a replacement, so a successful photo makes onActivityResult
        // clear dataList first.
        takePhotoType = 1;
        Intent intent = new Intent(TableRecognizeActivity.this, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(MyApplication.getInstance().getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, 1603);
    }

    @OnClick(R.id.add_layout)
    public void clickAddPoint() {
        CoordinateInfo coordinateInfo = new CoordinateInfo();
        // A manual point takes the current list size as its index: with three rows it gets 3, and
        // on an empty list it gets 0.
        coordinateInfo.index = dataList.size();
        dataList.add(coordinateInfo);
        adapter.notifyDataSetChanged();
        gridView.smoothScrollToPosition(dataList.size() - 1);
    }

    @OnClick(R.id.continue_layout)
    public void continueToTake() {
        // Marks the next capture as an addition, so recognised points are appended after the
        // existing rows.
        takePhotoType = 2;
        Intent intent = new Intent(TableRecognizeActivity.this, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(MyApplication.getInstance().getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, 1603);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any outcome other than RESULT_OK closes the screen without setting a result while no
        // points are listed. A cancelled retake or continue keeps the listed points.
        if (requestCode == 1603 && resultCode == RESULT_OK) {
            if (takePhotoType == 1) {
                // The clearing happens before the upload, so the old rows are gone even if the
                // recognition that follows finds nothing.
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
            // Memory and disk caching are skipped because every capture reuses the same file path,
            // and a cached entry for that path could show the previous photo.
            Glide.with(TableRecognizeActivity.this)
                    .load(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath())//加载的图片来源
                    .skipMemoryCache(true)//跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存任何内容
                    .centerInside()
                    .into(tableImg);//加载到哪个imageview上

            // The loading overlay is closed either by recognizeForm's observer or by the token
            // error callback below.
            openLoadingUi();
            // A token the OCR singleton already holds is reused. Otherwise one is fetched
            // asynchronously, and recognition starts in its success callback.
            if (OCR.getInstance(MyApplication.getInstance().getApplicationContext()).getAccessToken() == null) {
                OCR.getInstance(MyApplication.getInstance().getApplicationContext()).initAccessToken(new OnResultListener<AccessToken>() {
                    @Override
                    public void onResult(AccessToken accessToken) {
                        String token = accessToken.getAccessToken();
                        recognizeForm(token);
                    }

                    @Override
                    public void onError(OCRError error) {
                        closeLoadingUi();
                        ToastUtil.getInstance()._short(TableRecognizeActivity.this, error.getMessage());
                    }
                }, MyApplication.getInstance().getApplicationContext());
            } else {
                String token = OCR.getInstance(MyApplication.getInstance().getApplicationContext()).getAccessToken().getAccessToken();
                recognizeForm(token);
            }
        } else if (dataList.isEmpty()) {
            finish();
        }
    }

    /**
     * Uploads the saved photo to the form OCR endpoint on an io thread and parses the reply on the
     * main thread, appending any recognised points to dataList. token is the access token obtained
     * in onActivityResult.
     */
    private void recognizeForm(String token) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                try {
                    // The host defaults to aip.baidubce.com but can be replaced through the
                    // telbetro.server system property. The path is appended directly, so an
                    // override must end with a slash.
                    String url = System.getProperty("telbetro.server", "https://aip.baidubce.com/") + "rest/2.0/solution/v1/form_ocr/request";
                    // 图片以base64编码上传，同步调用并返回json识别结果
                    String param = "image=" + URLEncoder.encode(Base64Util.encode(FileUtil.readFileByBytes(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath())), "UTF-8")
                            + "&is_sync=true&request_type=json";
                    // A blocking HTTP call, which runs off the main thread because of
                    // subscribeOn(Schedulers.io()).
                    String result = HttpUtil.post(url, token, param);
                    Log.e("result", result);
                    System.out.println(result);
                    // Emits a single value. Any exception from reading, encoding or posting goes
                    // to onError instead.
                    emitter.onNext(result);
                } catch (Exception e) {
                    Log.e("result", e.toString());
                    emitter.onError(e);
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        closeLoadingUi();
                        // Row count before parsing. If it is unchanged at the end, nothing was
                        // recognised and a hint is shown.
                        int size = dataList.size();
                        //解析post返回的ResponseObject 实体类
                        ResponseObject responseObject = new Gson().fromJson(result, ResponseObject.class);
                        // A reply that carries error_code is passed to this observer's own
                        // onError, which closes the overlay and shows error_msg.
                        if (responseObject.getError_code() != null) {
                            //请求出现错误
                            onError(new Exception(responseObject.getError_msg()));
                        } else {
                            TableResult tableResult = responseObject.getResult();
                            if (tableResult != null) {
                                // result_data is itself a JSON string, so it is parsed a second
                                // time into ResultData.
                                String result_data = tableResult.getResult_data();
                                if (result_data != null) {
                                    ResultData resultData = new Gson().fromJson(result_data, ResultData.class);
                                    List<Form> forms = resultData.getForms();
                                    if (forms != null && forms.size() > 0) {
                                        // Collects the points of the current group of columns.
                                        // Each cell is keyed by its first row number, so the
                                        // index, X and Y cells of one table row merge into one
                                        // CoordinateInfo.
                                        HashMap<Integer, CoordinateInfo> coordinateInfoHashMap = new HashMap<>();
                                        boolean hasX = false;
                                        boolean hasY = false;
                                        // Decided once per column from its first numeric cell, and
                                        // reset to -1 whenever a new column starts.
                                        int columnType = -1;//0表示该列是编号，1表示x，2表示y
                                        int columnNum = 0;
                                        for (Form form : forms) {
                                            List<TableItem> body = form.getBody();
                                            for (TableItem tableItem : body) {
                                                // Cells are taken column by column. A cell whose
                                                // columns do not include columnNum starts a new
                                                // column, which takes that cell's first column
                                                // number. columnNum and the map carry over from one
                                                // form to the next.
                                                if (!tableItem.getColumn().contains(columnNum)) {
                                                    columnNum = tableItem.getColumn().get(0);
                                                    columnType = -1;
                                                    // A group is complete once both an X and a Y column
                                                    // have been seen. Its rows are then flushed to
                                                    // dataList and a new map is started, so a table with
                                                    // side-by-side groups such as No, X, Y, No, X, Y
                                                    // yields one point per row per group. Until both
                                                    // have been seen, rows keep accumulating in the same
                                                    // map.
                                                    if (hasX && hasY) {
                                                        //换列，保存当前列的数据
                                                        addColumnDataList(coordinateInfoHashMap);
                                                        coordinateInfoHashMap = new HashMap<>();
                                                        hasX = false;
                                                        hasY = false;
                                                    }
                                                }
                                                // The magnitude picks the column's role: above
                                                // 999999 is Y, above 99999 is X, and anything else
                                                // is an index. For example, "3" marks an index
                                                // column, "512345.6" an X column and "3456789.1" a Y
                                                // column. Non-numeric headers are skipped and leave
                                                // the type at -1.
                                                if (columnType == -1) {
                                                    if (StringTool.isNumeric(tableItem.getWord())) {
                                                        double value = Double.parseDouble(tableItem.getWord());
                                                        if (value > 999999) {
                                                            columnType = 2;
                                                            hasY = true;
                                                        } else if (value > 99999) {
                                                            columnType = 1;
                                                            hasX = true;
                                                        } else {
                                                            columnType = 0;
                                                        }
                                                    }
                                                }
                                                // While the type is still -1 the cell's word is not
                                                // numeric, so falling into the last branch writes
                                                // nothing.
                                                CoordinateInfo coordinateInfo;
                                                if (columnType == 0) {
                                                    //该列是编号
                                                    if (StringTool.isNumeric(tableItem.getWord())) {
                                                        double value = Double.parseDouble(tableItem.getWord());
                                                        coordinateInfo = coordinateInfoHashMap.get(tableItem.getRow().get(0));
                                                        if (coordinateInfo == null) {
                                                            coordinateInfo = new CoordinateInfo();
                                                            coordinateInfoHashMap.put(tableItem.getRow().get(0), coordinateInfo);
                                                        }
                                                        // The index is truncated to an int, so "12.0"
                                                        // becomes 12. A recognised 0 is later handled by
                                                        // addColumnDataList like a missing index.
                                                        coordinateInfo.index = (int) value;
                                                    }
                                                } else if (columnType == 1) {
                                                    if (StringTool.isNumeric(tableItem.getWord())) {
                                                        double value = Double.parseDouble(tableItem.getWord());
                                                        coordinateInfo = coordinateInfoHashMap.get(tableItem.getRow().get(0));
                                                        if (coordinateInfo == null) {
                                                            coordinateInfo = new CoordinateInfo();
                                                            coordinateInfoHashMap.put(tableItem.getRow().get(0), coordinateInfo);
                                                        }
                                                        coordinateInfo.x = value;
                                                    }
                                                } else {
                                                    if (StringTool.isNumeric(tableItem.getWord())) {
                                                        double value = Double.parseDouble(tableItem.getWord());
                                                        coordinateInfo = coordinateInfoHashMap.get(tableItem.getRow().get(0));
                                                        if (coordinateInfo == null) {
                                                            coordinateInfo = new CoordinateInfo();
                                                            coordinateInfoHashMap.put(tableItem.getRow().get(0), coordinateInfo);
                                                        }
                                                        coordinateInfo.y = value;
                                                    }
                                                }
                                            }
                                        }
                                        // The final group is added only if it had both an X and a
                                        // Y column; otherwise its rows are dropped.
                                        if (hasX && hasY) {
                                            //保存最后一列的数据
                                            addColumnDataList(coordinateInfoHashMap);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        // Unchanged size means no group was added, whether the table was
                        // unreadable or lacked X or Y columns.
                        if (size == dataList.size()) {
                            //没提取到点位信息
                            ToastUtil.getInstance()._short(TableRecognizeActivity.this, "未识别到表格，请保证表格文字与界限清晰，拍照重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeLoadingUi();
                        ToastUtil.getInstance()._short(TableRecognizeActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        closeLoadingUi();
                    }
                });
    }

    /**
     * Appends one group's points to dataList in HashMap iteration order, not row order;
     * clickComplete sorts them by index later. A point whose index is 0 gets the list size at that
     * moment: with 5 rows already listed, two such points get 5 and 6.
     */
    private void addColumnDataList(HashMap<Integer, CoordinateInfo> coordinateInfoHashMap) {
        ArrayList<CoordinateInfo> infos = new ArrayList<>(coordinateInfoHashMap.values());
        for (CoordinateInfo coordinateInfo : infos) {
            if (coordinateInfo.index == 0) {
                coordinateInfo.index = dataList.size();
            }
            dataList.add(coordinateInfo);
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    /**
     * Binds each CoordinateInfo to a row of three EditTexts and a delete icon. Typed text is
     * written straight back into the bound item.
     */
    class CoordinateAdapter extends BaseItemDraggableAdapter<CoordinateInfo, BaseViewHolder> {

        public CoordinateAdapter(List<CoordinateInfo> datas) {
            super(R.layout.item_table_recognize, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoordinateInfo item) {
            EditText numTxt = helper.getView(R.id.num_edit);
            EditText xTxt = helper.getView(R.id.x_edit);
            EditText yTxt = helper.getView(R.id.y_edit);
            ImageView deleteImg = helper.getView(R.id.delete_img);
            // Row views are recycled, so each EditText keeps its current watcher in its tag.
            // Removing it first stops the watcher of a previously bound item from writing into
            // that item when this row's text is set.
            TextWatcher watcher = (TextWatcher) numTxt.getTag();
            if (watcher != null) {
                numTxt.removeTextChangedListener(watcher);
            }
            TextWatcher batchIDWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field, or one not yet a number such as "-", stores 0, which
                    // addColumnDataList and the delete path treat as an unnumbered point.
                    if ("".equals(s.toString())) {
                        item.index = 0;
                        return;
                    }
                    try {
                        // parseInt rejects decimals, so typing "3.5" stores 0.
                        item.index = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        item.index = 0;
                    }
                }
            };
            // The watcher is added before setText, so setting the text runs it once and parses the
            // shown value back into the item. For example, index 3 is shown as "3" and read back
            // as 3.
            numTxt.addTextChangedListener(batchIDWatcher);
            numTxt.setTag(batchIDWatcher);
            numTxt.setText((item.index + ""));

            watcher = (TextWatcher) xTxt.getTag();
            if (watcher != null) {
                xTxt.removeTextChangedListener(watcher);
            }
            batchIDWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if ("".equals(s.toString())) {
                        item.x = 0;
                        return;
                    }
                    // A number still being typed, such as "-" or ".", stores 0 like an empty field.
                    try {
                        item.x = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        item.x = 0;
                    }
                }
            };
            xTxt.addTextChangedListener(batchIDWatcher);
            xTxt.setTag(batchIDWatcher);
            // Concatenating a double uses Double.toString, so 512345.6 shows as "512345.6" while
            // 1.0E7 appears in scientific form. parseDouble reads both forms back.
            xTxt.setText((item.x + ""));

            watcher = (TextWatcher) yTxt.getTag();
            if (watcher != null) {
                yTxt.removeTextChangedListener(watcher);
            }
            batchIDWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if ("".equals(s.toString())) {
                        item.y = 0;
                        return;
                    }
                    // A number still being typed, such as "-" or ".", stores 0 like an empty field.
                    try {
                        item.y = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        item.y = 0;
                    }
                }
            };
            yTxt.addTextChangedListener(batchIDWatcher);
            yTxt.setTag(batchIDWatcher);
            yTxt.setText((item.y + ""));

            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time rather than at bind time, because
                    // earlier deletions shift the rows. A negative value means the holder is no
                    // longer bound.
                    int pos = helper.getBindingAdapterPosition();
                    if (pos < 0 || pos >= dataList.size()) {
                        return;
                    }
                    // Only the tapped row is removed; the index values of the remaining points are
                    // not renumbered.
                    dataList.remove(helper.getBindingAdapterPosition());
                    notifyItemRemoved(helper.getBindingAdapterPosition());
                }
            });
        }
    }
}
