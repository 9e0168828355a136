/*
 * Holds a flat set of per-feature usage tallies, plus two long-valued fields and one string, as a
 * mutable bean with one getter and one setter per field. Every numeric field starts at zero and
 * the string starts empty, so a freshly constructed record already reads as no recorded activity.
 * The class does no counting itself. A caller that wants to bump a tally must read it with the
 * getter, add to it, and write the sum back with the setter, because each setter simply
 * overwrites. No method touches more than one field, so fields can be read and written in any
 * order.
 */
package com.telbetro.Struct;

/**
 * Only the implicit no-argument constructor exists. Every instance therefore begins with the
 * initializer values below and is filled in afterwards through the setters; there is no way to
 * supply values at construction.
 */
public class UseRecord {
    /**
     * Kept as a long, unlike most of the int tallies, so it can go past 2147483647 without
     * wrapping. The code here attaches no unit to the number and does no arithmetic on it.
     */
    private long useTime = 0;                   //使用时长，数字
    /**
     * Tallies from here on are plain ints with no range check. Repeated get-add-set increments
     * wrap to a negative number after 2147483647. Any negative value handed to a setter is stored
     * as is.
     */
    private int createProject = 0;              //创建项目，数字
    private int addFriend = 0;                  //添加好友
    private int shareFeature = 0;               //图斑分享
    private int shareLayer = 0;                 //图层分享
    private int shareLocation = 0;              //我的位置分享,导出
    private int sharePhoto = 0;                 //照片分享
    private int setMultimediaGroup = 0;         //照片分组，添加分组
    private int setMultimediaName = 0;         //照片分组，照片命名
    private int multimediaFolderDivide = 0;         //照片分组，文件夹分类
    private int track = 0;                      //轨迹记录
    private int toolNavigation = 0;             //工具导航，数字
    private int featureNavigation = 0;          //图斑导航，数字
    private int measureDistance = 0;            //两点距离测试，数字
    private int measureArea = 0;                //选定区域面积测量，数字
    private int measureCoordinate = 0;          //坐标测量，数字
    private int overlayAnalysis = 0;            //叠加分析，数字
    private int accumulateCalculator = 0;             //累积计算，数字
    private int bufferPolygon = 0;              //缓冲区构面，数字
    private int roller = 0;                     //转弯半径，数字
    private int locate = 0;                     //定位
    private int bookMark = 0;                   //书签，标注
    private int layerSplit = 0;                 //图层分割，数字
    /**
     * Stored separately from the layerSplit count above, so changing one leaves the other
     * untouched. A caller recording both the count and the time must call both setters.
     */
    private long layerSplitTime = 0;                 //图层分割，时间
    private int statistic = 0;                 //统计，数字
    private int createDictionary = 0;                 //自定义字典
    private int importDictionary = 0;                 //导入字典
    private int buyMember = 0;                  //付费升级
    private int businessCooperate = 0;          //商务合作
    private int qqGroup = 0;                    //STMR用户QQ群
    private int createLayer = 0;                //在线地图，新建图层
    private int createChildTable = 0;           //在线地图，新建字段
    private int loadDictionary = 0;             //在线地图，加载字典
    private int simpleRender = 0;               //在线地图，简单渲染
    private int multiRender = 0;                //在线地图，分类渲染
    private int layerExport = 0;                //在线地图，图层导出
    private int layerQuery = 0;                 //在线地图，图层查询
    private int layerImport = 0;                 //在线地图，地图导入
    private int layerVisible = 0;                 //在线地图，更改可见性
    private int layerLabelSingle = 0;                //在线地图，单点注记
    private int layerLabelMulti = 0;                //在线地图，多点注记
    private int gridLayerImport = 0;                //在线地图，离线地图导入
    /**
     * This is the only text field, and it starts as the empty string rather than null.
     * setWebMapDownload stores its argument unchanged, so after a call with null,
     * getWebMapDownload returns null instead of the empty default.
     */
    private String webMapDownload = "";            //在线地图，网络地图下载
    private int singleChooseField = 0;          //处理图斑，当个图斑，字段查询
    private int singleChooseMultimedia = 0;          //处理图斑，当个图斑，多媒体查询
    private int singleChooseEdit = 0;          //处理图斑，当个图斑，编辑图斑
    private int singleChooseExport = 0;          //处理图斑，当个图斑，导出图斑
    private int singleChooseCopy = 0;          //处理图斑，当个图斑，复制图斑
    /**
     * Held independently of the four multiChoose counters that follow. Nothing here keeps it equal
     * to their sum or updates it when they change, so each field has to be written on its own.
     */
    private int multiChoose = 0;          //处理图斑，多个图斑
    private int multiChooseField = 0;          //处理图斑，多个图斑，字段查询
    private int multiChooseEdit = 0;          //处理图斑，多个图斑，编辑图斑
    private int multiChooseExport = 0;          //处理图斑，多个图斑，导出图斑
    private int multiChooseCopy = 0;          //处理图斑，多个图斑，复制图斑
    private int ruler = 0;                  //标尺工具
    private int rulerLock = 0;                  //标尺工具测量
    private int editDraw = 0;                  //编辑配图
    private int editAim = 0;                  //编辑 瞄准
    private int editSinglePoint = 0;                  //编辑 单点录入
    private int editMultiPoint = 0;                  //编辑 追踪录入
    private int editLocationImport = 0;                  //编辑 导入我的位置
    private int editLocationExport = 0;                  //编辑 导出我的位置
    private int editPhoto = 0;                  //编辑 照片导入




    /**
     * Returns the stored value directly; nothing is computed or accumulated on read.
     */
    public long getUseTime() {
        return useTime;
    }

    /**
     * Replaces the stored value outright. To add elapsed time, read the current value first: with
     * 120 stored, setUseTime(getUseTime() + 30) leaves 150.
     */
    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public int getCreateProject() {
        return createProject;
    }

    /**
     * Overwrites rather than increments. Counting one more use is
     * setCreateProject(getCreateProject() + 1), which takes a fresh record from 0 to 1 and then to
     * 2. Calling setCreateProject(1) twice leaves 1.
     */
    public void setCreateProject(int createProject) {
        this.createProject = createProject;
    }

    public int getAddFriend() {
        return addFriend;
    }

    public void setAddFriend(int addFriend) {
        this.addFriend = addFriend;
    }

    public int getShareFeature() {
        return shareFeature;
    }

    public void setShareFeature(int shareFeature) {
        this.shareFeature = shareFeature;
    }

    public int getShareLayer() {
        return shareLayer;
    }

    public void setShareLayer(int shareLayer) {
        this.shareLayer = shareLayer;
    }

    public int getShareLocation() {
        return shareLocation;
    }

    public void setShareLocation(int shareLocation) {
        this.shareLocation = shareLocation;
    }

    public int getSharePhoto() {
        return sharePhoto;
    }

    public void setSharePhoto(int sharePhoto) {
        this.sharePhoto = sharePhoto;
    }

    public int getSetMultimediaGroup() {
        return setMultimediaGroup;
    }

    /**
     * The doubled prefix comes from the field name itself starting with "set". Under JavaBeans
     * naming, stripping "set" from this method gives the property setMultimediaGroup, which
     * matches the field.
     */
    public void setSetMultimediaGroup(int setMultimediaGroup) {
        this.setMultimediaGroup = setMultimediaGroup;
    }

    public int getSetMultimediaName() {
        return setMultimediaName;
    }

    public void setSetMultimediaName(int setMultimediaName) {
        this.setMultimediaName = setMultimediaName;
    }

    public int getMultimediaFolderDivide() {
        return multimediaFolderDivide;
    }

    public void setMultimediaFolderDivide(int multimediaFolderDivide) {
        this.multimediaFolderDivide = multimediaFolderDivide;
    }

    public int getTrack() {
        return track;
    }

    public void setTrack(int track) {
        this.track = track;
    }

    public int getToolNavigation() {
        return toolNavigation;
    }

    public void setToolNavigation(int toolNavigation) {
        this.toolNavigation = toolNavigation;
    }

    public int getFeatureNavigation() {
        return featureNavigation;
    }

    public void setFeatureNavigation(int featureNavigation) {
        this.featureNavigation = featureNavigation;
    }

    public int getMeasureDistance() {
        return measureDistance;
    }

    public void setMeasureDistance(int measureDistance) {
        this.measureDistance = measureDistance;
    }

    public int getMeasureArea() {
        return measureArea;
    }

    public void setMeasureArea(int measureArea) {
        this.measureArea = measureArea;
    }

    public int getMeasureCoordinate() {
        return measureCoordinate;
    }

    public void setMeasureCoordinate(int measureCoordinate) {
        this.measureCoordinate = measureCoordinate;
    }

    public int getOverlayAnalysis() {
        return overlayAnalysis;
    }

    public void setOverlayAnalysis(int overlayAnalysis) {
        this.overlayAnalysis = overlayAnalysis;
    }

    public int getAccumulateCalculator() {
        return accumulateCalculator;
    }

    public void setAccumulateCalculator(int accumulateCalculator) {
        this.accumulateCalculator = accumulateCalculator;
    }

    public int getBufferPolygon() {
        return bufferPolygon;
    }

    public void setBufferPolygon(int bufferPolygon) {
        this.bufferPolygon = bufferPolygon;
    }

    public int getRoller() {
        return roller;
    }

    public void setRoller(int roller) {
        this.roller = roller;
    }

    public int getLocate() {
        return locate;
    }

    public void setLocate(int locate) {
        this.locate = locate;
    }

    public int getBookMark() {
        return bookMark;
    }

    public void setBookMark(int bookMark) {
        this.bookMark = bookMark;
    }

    public int getLayerSplit() {
        return layerSplit;
    }

    public void setLayerSplit(int layerSplit) {
        this.layerSplit = layerSplit;
    }

    /**
     * Returns the long exactly as last stored, or 0 if no setter call has been made. It is
     * independent of getLayerSplit.
     */
    public long getLayerSplitTime() {
        return layerSplitTime;
    }

    public void setLayerSplitTime(long layerSplitTime) {
        this.layerSplitTime = layerSplitTime;
    }

    public int getStatistic() {
        return statistic;
    }

    public void setStatistic(int statistic) {
        this.statistic = statistic;
    }

    public int getCreateDictionary() {
        return createDictionary;
    }

    public void setCreateDictionary(int createDictionary) {
        this.createDictionary = createDictionary;
    }

    public int getImportDictionary() {
        return importDictionary;
    }

    public void setImportDictionary(int importDictionary) {
        this.importDictionary = importDictionary;
    }

    public int getBuyMember() {
        return buyMember;
    }

    public void setBuyMember(int buyMember) {
        this.buyMember = buyMember;
    }

    public int getBusinessCooperate() {
        return businessCooperate;
    }

    public void setBusinessCooperate(int businessCooperate) {
        this.businessCooperate = businessCooperate;
    }

    /**
     * JavaBeans decapitalization of "QqGroup" yields the property name qqGroup, the same as the
     * field. Bean-style tools see this pair under that name.
     */
    public int getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(int qqGroup) {
        this.qqGroup = qqGroup;
    }

    public int getCreateLayer() {
        return createLayer;
    }

    public void setCreateLayer(int createLayer) {
        this.createLayer = createLayer;
    }

    public int getCreateChildTable() {
        return createChildTable;
    }

    public void setCreateChildTable(int createChildTable) {
        this.createChildTable = createChildTable;
    }

    public int getLoadDictionary() {
        return loadDictionary;
    }

    public void setLoadDictionary(int loadDictionary) {
        this.loadDictionary = loadDictionary;
    }

    public int getSimpleRender() {
        return simpleRender;
    }

    public void setSimpleRender(int simpleRender) {
        this.simpleRender = simpleRender;
    }

    public int getMultiRender() {
        return multiRender;
    }

    public void setMultiRender(int multiRender) {
        this.multiRender = multiRender;
    }

    public int getLayerExport() {
        return layerExport;
    }

    public void setLayerExport(int layerExport) {
        this.layerExport = layerExport;
    }

    public int getLayerQuery() {
        return layerQuery;
    }

    public void setLayerQuery(int layerQuery) {
        this.layerQuery = layerQuery;
    }

    public int getLayerImport() {
        return layerImport;
    }

    public void setLayerImport(int layerImport) {
        this.layerImport = layerImport;
    }

    public int getLayerVisible() {
        return layerVisible;
    }

    public void setLayerVisible(int layerVisible) {
        this.layerVisible = layerVisible;
    }

    public int getLayerLabelSingle() {
        return layerLabelSingle;
    }

    public void setLayerLabelSingle(int layerLabelSingle) {
        this.layerLabelSingle = layerLabelSingle;
    }

    public int getLayerLabelMulti() {
        return layerLabelMulti;
    }

    public void setLayerLabelMulti(int layerLabelMulti) {
        this.layerLabelMulti = layerLabelMulti;
    }

    public int getGridLayerImport() {
        return gridLayerImport;
    }

    public void setGridLayerImport(int gridLayerImport) {
        this.gridLayerImport = gridLayerImport;
    }

    /**
     * Returns the held reference itself. On a new record this is the empty string from the field
     * initializer, not null.
     */
    public String getWebMapDownload() {
        return webMapDownload;
    }

    /**
     * Accepts any String, including null or empty. No trimming or validation happens here.
     */
    public void setWebMapDownload(String webMapDownload) {
        this.webMapDownload = webMapDownload;
    }

    public int getSingleChooseField() {
        return singleChooseField;
    }

    public void setSingleChooseField(int singleChooseField) {
        this.singleChooseField = singleChooseField;
    }

    public int getSingleChooseMultimedia() {
        return singleChooseMultimedia;
    }

    public void setSingleChooseMultimedia(int singleChooseMultimedia) {
        this.singleChooseMultimedia = singleChooseMultimedia;
    }

    public int getSingleChooseEdit() {
        return singleChooseEdit;
    }

    public void setSingleChooseEdit(int singleChooseEdit) {
        this.singleChooseEdit = singleChooseEdit;
    }

    public int getSingleChooseExport() {
        return singleChooseExport;
    }

    public void setSingleChooseExport(int singleChooseExport) {
        this.singleChooseExport = singleChooseExport;
    }

    public int getSingleChooseCopy() {
        return singleChooseCopy;
    }

    public void setSingleChooseCopy(int singleChooseCopy) {
        this.singleChooseCopy = singleChooseCopy;
    }

    /**
     * Reports only the value last set for the multiple-selection total. It is not derived from the
     * individual multiChoose counters.
     */
    public int getMultiChoose() {
        return multiChoose;
    }

    /**
     * Setting this total does not touch multiChooseField, multiChooseEdit, multiChooseExport or
     * multiChooseCopy. The reverse is also true, so a caller tracking both levels must write each
     * one.
     */
    public void setMultiChoose(int multiChoose) {
        this.multiChoose = multiChoose;
    }

    public int getMultiChooseField() {
        return multiChooseField;
    }

    public void setMultiChooseField(int multiChooseField) {
        this.multiChooseField = multiChooseField;
    }

    public int getMultiChooseEdit() {
        return multiChooseEdit;
    }

    public void setMultiChooseEdit(int multiChooseEdit) {
        this.multiChooseEdit = multiChooseEdit;
    }

    public int getMultiChooseExport() {
        return multiChooseExport;
    }

    public void setMultiChooseExport(int multiChooseExport) {
        this.multiChooseExport = multiChooseExport;
    }

    public int getMultiChooseCopy() {
        return multiChooseCopy;
    }

    public void setMultiChooseCopy(int multiChooseCopy) {
        this.multiChooseCopy = multiChooseCopy;
    }

    public int getRuler() {
        return ruler;
    }

    public void setRuler(int ruler) {
        this.ruler = ruler;
    }

    /**
     * Independent of getRuler. Reading one tells nothing about the other, since the two fields are
     * stored and set separately.
     */
    public int getRulerLock() {
        return rulerLock;
    }

    public void setRulerLock(int rulerLock) {
        this.rulerLock = rulerLock;
    }

    public int getEditDraw() {
        return editDraw;
    }

    public void setEditDraw(int editDraw) {
        this.editDraw = editDraw;
    }

    public int getEditAim() {
        return editAim;
    }

    public void setEditAim(int editAim) {
        this.editAim = editAim;
    }

    public int getEditSinglePoint() {
        return editSinglePoint;
    }

    public void setEditSinglePoint(int editSinglePoint) {
        this.editSinglePoint = editSinglePoint;
    }

    public int getEditMultiPoint() {
        return editMultiPoint;
    }

    public void setEditMultiPoint(int editMultiPoint) {
        this.editMultiPoint = editMultiPoint;
    }

    public int getEditLocationImport() {
        return editLocationImport;
    }

    public void setEditLocationImport(int editLocationImport) {
        this.editLocationImport = editLocationImport;
    }

    public int getEditLocationExport() {
        return editLocationExport;
    }

    public void setEditLocationExport(int editLocationExport) {
        this.editLocationExport = editLocationExport;
    }

    public int getEditPhoto() {
        return editPhoto;
    }

    /**
     * Like every setter in this class, it replaces the value instead of adding to it. Passing 0
     * resets this tally to its initial state.
     */
    public void setEditPhoto(int editPhoto) {
        this.editPhoto = editPhoto;
    }
}
