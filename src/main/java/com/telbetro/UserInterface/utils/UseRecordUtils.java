/*
 * Keeps one in-process tally of how often each app feature is used, and writes it to a
 * usage-record row through SecretManager. Each event method increases its own counter on a shared
 * UseRecord, puts only that column into a fresh ContentValues, and passes it to setCurrentTime.
 * setCurrentTime adds the elapsed session seconds, plus the split seconds while a split view is
 * open, then calls updateUseRecord with the stored id. setId has to be called before events so
 * updates reach the intended row. startSplit and stopSplit bracket the split-time measurement, and
 * all state lives in the single object from getInstance.
 */
package com.telbetro.UserInterface.utils;

import android.content.ContentValues;

import com.blankj.utilcode.util.ObjectUtils;
import com.telbetro.DataEngine.SecretManager;
import com.telbetro.Struct.UseRecord;

public class UseRecordUtils {
    /**
     * Created lazily by getInstance, so every caller shares this one object and its counters and
     * timers are per process rather than per screen.
     */
    private static UseRecordUtils instance;

    /**
     * Holds the running counters for this process. Each event writes the counter's in-memory
     * value, so the stored column mirrors this object rather than a value read back from the
     * database.
     */
    private UseRecord useRecord = new UseRecord();

    /**
     * Row key passed to updateUseRecord. It stays 0 until setId is called, so events fired before
     * that are sent with id 0.
     */
    private long id;

    //记录启动时间
    private long startTime = System.currentTimeMillis();

    //是否正在分屏
    private boolean isSplit = false;

    //用来记录进入分屏的时间
    private long splitTime;


    /**
     * Private, so getInstance is the only way to get an instance. The field initializers run with
     * this constructor, so startTime is fixed at the first getInstance call and use_time counts
     * from that moment.
     */
    private UseRecordUtils(){}

    /**
     * Returns the same instance on every call after the first, and the first call also starts the
     * session clock.
     */
    public static UseRecordUtils getInstance(){
        if (instance == null){
            instance = new UseRecordUtils();
        }
        return instance;
    }

    /**
     * Changing the id mid-session sends later updates to the new row, while the counters and
     * timers carry on unchanged from the old one.
     */
    public void setId(long id){
        this.id = id;
    }

    /**
     * Shared tail of every event: it stamps the time totals and sends the update. use_time is
     * recomputed from startTime each time, so it is a total, not an increment. For example, 90,750
     * ms after startTime gives 90 s, because the long division drops the remainder.
     */
    private void setCurrentTime(ContentValues cv) {
        long currentTime = System.currentTimeMillis();
        useRecord.setUseTime((currentTime-startTime)/1000);
        cv.put("use_time", useRecord.getUseTime());

        // Split time is added in slices: each flush adds the seconds since splitTime, then moves
        // splitTime forward so the next flush counts only the new slice. For example, a split
        // started at 10,000 ms and flushed at 25,500 ms adds 15 s and sets splitTime to 25,500,
        // and the 500 ms left over is not carried into the next slice.
        if (isSplit){
            useRecord.setLayerSplitTime(useRecord.getLayerSplitTime() + (currentTime-splitTime)/1000);
            // Without this reset, the same interval would be added again on the next flush.
            splitTime = currentTime;
            // Only put while a split is open, so other updates leave the stored layer_split_time
            // as it was.
            cv.put("layer_split_time", useRecord.getLayerSplitTime());
        }

        // The caller's column and the time columns go out together in one update for the row at
        // id.
        SecretManager.getInstance().updateUseRecord(id, cv);
    }


    //创建工程
    public void createProject(){
        // Same pattern as every counter method below: increase the UseRecord field, copy the new
        // total into a fresh ContentValues under its column key, then flush it with the time
        // columns. Adding a tracked feature means adding the field to UseRecord and a method
        // shaped like this one.
        useRecord.setCreateProject(useRecord.getCreateProject() + 1);

        // A new ContentValues per call keeps one event's column out of another event's update.
        ContentValues contentValues = new ContentValues();
        contentValues.put("create_project", useRecord.getCreateProject());

        // Flushing last means the counter column is written in the same update as the refreshed
        // use_time.
        setCurrentTime(contentValues);
    }

    //添加好友
    public void addFriend(){
        useRecord.setAddFriend(useRecord.getAddFriend() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("add_friend", useRecord.getAddFriend());

        setCurrentTime(contentValues);
    }

    //分享要素
    public void shareFeature(){
        useRecord.setShareFeature(useRecord.getShareFeature() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("share_feature", useRecord.getShareFeature());

        setCurrentTime(contentValues);
    }

    //分享图层
    public void shareLayer(){
        useRecord.setShareLayer(useRecord.getShareLayer() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("share_layer", useRecord.getShareLayer());

        setCurrentTime(contentValues);
    }

    //分享位置
    public void shareLocation(){
        useRecord.setShareLocation(useRecord.getShareLocation() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("share_location", useRecord.getShareLocation());

        setCurrentTime(contentValues);
    }

    //分享照片
    public void sharePhoto(){
        useRecord.setSharePhoto(useRecord.getSharePhoto() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("share_photo", useRecord.getSharePhoto());

        setCurrentTime(contentValues);
    }

    //设置多源分组
    public void setMultimediaGroup(){
        // Despite its set prefix, this only counts. It takes no argument and changes nothing but
        // its counter and the time columns.
        useRecord.setSetMultimediaGroup(useRecord.getSetMultimediaGroup() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("set_multimedia_group", useRecord.getSetMultimediaGroup());

        setCurrentTime(contentValues);
    }

    //设置多源名称
    public void setMultimediaName(){
        useRecord.setSetMultimediaName(useRecord.getSetMultimediaName() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("set_multimedia_name", useRecord.getSetMultimediaName());

        setCurrentTime(contentValues);
    }

    //多源文件夹划分
    public void multimediaFolderDivide(){
        useRecord.setMultimediaFolderDivide(useRecord.getMultimediaFolderDivide() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("multimedia_folder_divide", useRecord.getMultimediaFolderDivide());

        setCurrentTime(contentValues);
    }

    //追踪
    public void track(){

        // Like every counter here, a call also refreshes use_time, so frequent events keep the
        // stored session length close to current.
        useRecord.setTrack(useRecord.getTrack() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("track", useRecord.getTrack());

        setCurrentTime(contentValues);
    }

    //工具栏切换
    public void toolNavigation(){

        useRecord.setToolNavigation(useRecord.getToolNavigation() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("tool_navigation", useRecord.getToolNavigation());

        setCurrentTime(contentValues);
    }

    //功能栏切换
    public void featureNavigation(){

        useRecord.setFeatureNavigation(useRecord.getFeatureNavigation() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("feature_navigation", useRecord.getFeatureNavigation());

        setCurrentTime(contentValues);
    }

    //测量距离
    public void measureDistance(){
        useRecord.setMeasureDistance(useRecord.getMeasureDistance() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("measure_distance", useRecord.getMeasureDistance());

        setCurrentTime(contentValues);
    }

    //测量面积
    public void measureArea(){

        useRecord.setMeasureArea(useRecord.getMeasureArea() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("measure_area", useRecord.getMeasureArea());

        setCurrentTime(contentValues);
    }

    //测量坐标
    public void measureCoordinate(){
        useRecord.setMeasureCoordinate(useRecord.getMeasureCoordinate() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("measure_coordinate", useRecord.getMeasureCoordinate());

        setCurrentTime(contentValues);
    }

    //叠加分析
    public void overlayAnalysis(){
        useRecord.setOverlayAnalysis(useRecord.getOverlayAnalysis() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("overlay_analysis", useRecord.getOverlayAnalysis());

        setCurrentTime(contentValues);
    }

    //记录计算器
    public void accumulateCalculator(){

        useRecord.setAccumulateCalculator(useRecord.getAccumulateCalculator() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("accumulate_calculator", useRecord.getAccumulateCalculator());

        setCurrentTime(contentValues);
    }

    //缓冲区面计算
    public void bufferPolygon(){

        useRecord.setBufferPolygon(useRecord.getBufferPolygon() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("buffer_polygon", useRecord.getBufferPolygon());

        setCurrentTime(contentValues);
    }

    //放大镜
    public void roller(){
        useRecord.setRoller(useRecord.getRoller() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("roller", useRecord.getRoller());

        setCurrentTime(contentValues);
    }

    //定位
    public void locate(){
        useRecord.setLocate(useRecord.getLocate() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("locate", useRecord.getLocate());

        setCurrentTime(contentValues);
    }

    //图层书签
    public void bookMark(){
        useRecord.setBookMark(useRecord.getBookMark() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("book_mark", useRecord.getBookMark());

        setCurrentTime(contentValues);
    }

    //图层分屏
    public void layerSplit(){

        // Only counts that a split was opened. It does not start the split clock; that happens
        // only in startSplit.
        useRecord.setLayerSplit(useRecord.getLayerSplit() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("layer_split", useRecord.getLayerSplit());

        setCurrentTime(contentValues);
    }

    //开始分屏
    public void startSplit(){
        // Marks the split as open so each later flush adds split seconds, but nothing is written
        // here. A second call while a split is already open restarts splitTime, so split seconds
        // since the last flush are not counted.
        isSplit = true;
        splitTime = System.currentTimeMillis();
    }

    //结束分屏
    public void stopSplit(){

        // No counter is put here, so the update only refreshes use_time and layer_split_time.
        ContentValues contentValues = new ContentValues();

        // The flush runs while isSplit is still true, so the final slice since the last flush is
        // added. Clearing the flag first would drop that slice.
        setCurrentTime(contentValues);

        // After this, flushes leave layer_split_time alone until startSplit is called again.
        // Calling stopSplit with no split open just refreshes use_time.
        isSplit = false;
    }


    //属性统计
    public void statistic(){

        useRecord.setStatistic(useRecord.getStatistic() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("statistic", useRecord.getStatistic());

        setCurrentTime(contentValues);
    }

    //创建字典
    public void createDictionary(){

        useRecord.setCreateDictionary(useRecord.getCreateDictionary() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("create_dictionary", useRecord.getCreateDictionary());

        setCurrentTime(contentValues);
    }

    //导入字典
    public void importDictionary(){
        useRecord.setImportDictionary(useRecord.getImportDictionary() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("import_dictionary", useRecord.getImportDictionary());

        setCurrentTime(contentValues);
    }

    //购买会员
    public void buyMember(){
        useRecord.setBuyMember(useRecord.getBuyMember() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("buy_member", useRecord.getBuyMember());

        setCurrentTime(contentValues);
    }

    //商务合作
    public void businessCooperate(){
        useRecord.setBusinessCooperate(useRecord.getBusinessCooperate() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("business_cooperate", useRecord.getBusinessCooperate());

        setCurrentTime(contentValues);
    }

    //QQ群
    public void qqGroup(){
        useRecord.setQqGroup(useRecord.getQqGroup() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("qq_group", useRecord.getQqGroup());

        setCurrentTime(contentValues);
    }

    //创建图层
    public void createLayer(){

        useRecord.setCreateLayer(useRecord.getCreateLayer() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("create_layer", useRecord.getCreateLayer());

        setCurrentTime(contentValues);
    }

    //创建子表
    public void createChildTable(){
        useRecord.setCreateChildTable(useRecord.getCreateChildTable() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("create_child_table", useRecord.getCreateChildTable());

        setCurrentTime(contentValues);
    }

    //转载字典表
    public void loadDictionary(){

        // Kept in a separate column from createDictionary and importDictionary, so each dictionary
        // action is counted only by the method the caller picks.
        useRecord.setLoadDictionary(useRecord.getLoadDictionary() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("load_dictionary", useRecord.getLoadDictionary());

        setCurrentTime(contentValues);
    }

    //简单渲染
    public void simpleRender(){

        useRecord.setSimpleRender(useRecord.getSimpleRender() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("simple_render", useRecord.getSimpleRender());

        setCurrentTime(contentValues);
    }

    //多级渲染
    public void multiRender(){
        useRecord.setMultiRender(useRecord.getMultiRender() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("multi_render", useRecord.getMultiRender());

        setCurrentTime(contentValues);
    }


    //图层导出
    public void layerExport(){
        useRecord.setLayerExport(useRecord.getLayerExport() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("layer_export", useRecord.getLayerExport());

        setCurrentTime(contentValues);
    }

    //图层查询
    public void layerQuery(){
        useRecord.setLayerQuery(useRecord.getLayerQuery() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("layer_query", useRecord.getLayerQuery());

        setCurrentTime(contentValues);
    }

    //图层导入
    public void layerImport(){
        useRecord.setLayerImport(useRecord.getLayerImport() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("layer_import", useRecord.getLayerImport());

        setCurrentTime(contentValues);
    }

    //图层管理，控制显示隐藏
    public void layerVisible(){
        useRecord.setLayerVisible(useRecord.getLayerVisible() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("layer_visible", useRecord.getLayerVisible());

        setCurrentTime(contentValues);
    }

    //单标注
    public void layerLabelSingle(){

        useRecord.setLayerLabelSingle(useRecord.getLayerLabelSingle() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("layer_label_single", useRecord.getLayerLabelSingle());

        setCurrentTime(contentValues);
    }

    //多标注
    public void layerLabelMulti(){
        useRecord.setLayerLabelMulti(useRecord.getLayerLabelMulti() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("layer_label_multi", useRecord.getLayerLabelMulti());

        setCurrentTime(contentValues);
    }

    //瓦片图层加载
    public void gridLayerImport(){

        useRecord.setGridLayerImport(useRecord.getGridLayerImport() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("grid_layer_import", useRecord.getGridLayerImport());

        setCurrentTime(contentValues);
    }

    //网络图下载
    public void webMapDownload(String name){
        // Unlike the counters, this column is a running list of names joined by a full-width
        // comma. ObjectUtils.isEmpty treats null and "" alike, so the first name replaces an empty
        // value. For example, "" then "A" gives "A", and then "B" gives "A，B".
        String webMapDownload = useRecord.getWebMapDownload();
        if (!ObjectUtils.isEmpty(webMapDownload)){
            // String concatenation turns a null name into the text "null" here, while in the else
            // branch a null name leaves the value null.
            webMapDownload += ("，" + name);
        }else {
            webMapDownload = name;
        }
        // The whole accumulated string is written each time, so the column holds every name from
        // this session, duplicates included.
        useRecord.setWebMapDownload(webMapDownload);

        ContentValues contentValues = new ContentValues();
        contentValues.put("web_map_download", useRecord.getWebMapDownload());

        setCurrentTime(contentValues);
    }

    //单选-》点击字段信息
    public void singleChooseField(){
        useRecord.setSingleChooseField(useRecord.getSingleChooseField() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("single_choose_field", useRecord.getSingleChooseField());

        setCurrentTime(contentValues);
    }

    //单选-》点击多源信息
    public void singleChooseMultimedia(){
        useRecord.setSingleChooseMultimedia(useRecord.getSingleChooseMultimedia() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("single_choose_multimedia", useRecord.getSingleChooseMultimedia());

        setCurrentTime(contentValues);
    }

    //单选-》点击编辑
    public void singleChooseEdit(){

        useRecord.setSingleChooseEdit(useRecord.getSingleChooseEdit() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("single_choose_edit", useRecord.getSingleChooseEdit());

        setCurrentTime(contentValues);
    }

    //单选-》点击导出
    public void singleChooseExport(){

        useRecord.setSingleChooseExport(useRecord.getSingleChooseExport() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("single_choose_export", useRecord.getSingleChooseExport());

        setCurrentTime(contentValues);
    }


    //单选-》点击复制
    public void singleChooseCopy(){

        useRecord.setSingleChooseCopy(useRecord.getSingleChooseCopy() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("single_choose_copy", useRecord.getSingleChooseCopy());

        setCurrentTime(contentValues);
    }

    //多选
    public void multiChoose(){

        // Counted separately from the multiChooseField, Edit, Export and Copy counters below. A
        // multi-select action that also edits increases two columns only if both methods are
        // called.
        useRecord.setMultiChoose(useRecord.getMultiChoose() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("multi_choose", useRecord.getMultiChoose());

        setCurrentTime(contentValues);
    }

    //多选-》选择字段信息
    public void multiChooseField(){
        useRecord.setMultiChooseField(useRecord.getMultiChooseField() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("multi_choose_field", useRecord.getMultiChooseField());

        setCurrentTime(contentValues);
    }

    //多选-》批量编辑
    public void multiChooseEdit(){

        useRecord.setMultiChooseEdit(useRecord.getMultiChooseEdit() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("multi_choose_edit", useRecord.getMultiChooseEdit());

        setCurrentTime(contentValues);
    }

    //多选-》导出
    public void multiChooseExport(){

        useRecord.setMultiChooseExport(useRecord.getMultiChooseExport() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("multi_choose_export", useRecord.getMultiChooseExport());

        setCurrentTime(contentValues);
    }

    //多选-》复制
    public void multiChooseCopy(){

        useRecord.setMultiChooseCopy(useRecord.getMultiChooseCopy() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("multi_choose_copy", useRecord.getMultiChooseCopy());

        setCurrentTime(contentValues);
    }

    //标尺
    public void ruler(){
        // Independent of rulerLock, so locking the ruler does not also add to this count.
        useRecord.setRuler(useRecord.getRuler() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("ruler", useRecord.getRuler());

        setCurrentTime(contentValues);
    }

    //标尺锁定
    public void rulerLock(){
        useRecord.setRulerLock(useRecord.getRulerLock() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("ruler_lock", useRecord.getRulerLock());

        setCurrentTime(contentValues);
    }

    //大数据编辑-要素绘制
    public void editDraw(){

        useRecord.setEditDraw(useRecord.getEditDraw() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("edit_draw", useRecord.getEditDraw());

        setCurrentTime(contentValues);
    }

    //大数据编辑-Aim
    public void editAim(){

        useRecord.setEditAim(useRecord.getEditAim() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("edit_aim", useRecord.getEditAim());

        setCurrentTime(contentValues);
    }

    //大数据编辑-单点编辑
    public void editSinglePoint(){
        useRecord.setEditSinglePoint(useRecord.getEditSinglePoint() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("edit_single_point", useRecord.getEditSinglePoint());

        setCurrentTime(contentValues);
    }

    //大数据编辑-多点编辑
    public void editMultiPoint(){
        useRecord.setEditMultiPoint(useRecord.getEditMultiPoint() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("edit_multi_point", useRecord.getEditMultiPoint());

        setCurrentTime(contentValues);
    }

    //大数据编辑-轨迹导入
    public void editLocationImport(){
        useRecord.setEditLocationImport(useRecord.getEditLocationImport() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("edit_location_import", useRecord.getEditLocationImport());

        setCurrentTime(contentValues);
    }

    //大数据编辑-轨迹导出
    public void editLocationExport(){
        useRecord.setEditLocationExport(useRecord.getEditLocationExport() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("edit_location_export", useRecord.getEditLocationExport());

        setCurrentTime(contentValues);
    }

    //大数据编辑-照片编辑
    public void editPhoto(){
        // As with every other event, this update also carries layer_split_time when a split is
        // open, so any event can advance the stored split time.
        useRecord.setEditPhoto(useRecord.getEditPhoto() + 1);

        ContentValues contentValues = new ContentValues();
        contentValues.put("edit_photo", useRecord.getEditPhoto());

        setCurrentTime(contentValues);
    }
}
