/*
 * Builds an ArcGIS label definition as JSON text for one feature layer, combining a text symbol, a
 * placement that depends on geometry type, and an Arcade script. getLabelStyle parses the stored
 * label configuration, then asks createExpression for the script. createExpression looks up the
 * layer's database, emits one translateN function per label field through translateField, and ends
 * with a single return that joins the translated values. translateField scales area and distance
 * fields by the unit ratio and appends the unit, or maps dictionary codes to names through the
 * recursive addDictionary. User authorities decide whether more than one field and dictionary
 * names are shown.
 */
package com.telbetro.UserInterface.utils;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.authority.user.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelUtil {
    /**
     * Returns the label definition as a JSON string holding labelExpressionInfo, labelPlacement,
     * deconflictionStrategy, allowOverrun and symbol; layerId picks the database whose field
     * metadata shapes the script.
     */
    public static String getLabelStyle(long layerId, String label, GeometryType type) {
        FeatureLayerConfig.LabelField labelField = new FeatureLayerConfig.LabelField();
        labelField.fromJson(label);
        TextSymbol textSymbol = new TextSymbol();
        textSymbol.setSize(labelField.labelFontSize);
        textSymbol.setColor(labelField.labelFontColor);
        // The halo is always white; only its width comes from the configuration.
        textSymbol.setHaloColor(Color.WHITE);
        textSymbol.setHaloWidth(labelField.labelBorderWidth);
        JsonObject labelStyle = new JsonObject();
        JsonObject labelExpressionInfo = new JsonObject();
        labelExpressionInfo.add("expression",new JsonPrimitive(createExpression(layerId,labelField)));
        labelStyle.add("labelExpressionInfo",labelExpressionInfo);
        // Any geometry other than polyline or point, such as multipoint or envelope, also gets the
        // horizontal polygon placement.
        if(type==GeometryType.POLYLINE){
            labelStyle.add("labelPlacement", new JsonPrimitive("esriServerLinePlacementBelowAlong"));
        }else if(type==GeometryType.POINT){
            labelStyle.add("labelPlacement", new JsonPrimitive("esriServerPointLabelPlacementBelowCenter"));
        }else{
            labelStyle.add("labelPlacement", new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal"));
        }
        labelStyle.add("deconflictionStrategy",new JsonPrimitive(("dynamic")));
        labelStyle.add("allowOverrun",new JsonPrimitive((true)));
        // The symbol is added to a deep copy, so labelStyle itself is left without a symbol
        // member.
        JsonObject _style = labelStyle.deepCopy();
        JsonParser jp = new JsonParser();
        // The symbol's JSON text is parsed back into a tree so that it nests as an object rather
        // than as an escaped string.
        _style.add("symbol",jp.parse(textSymbol.toJson()));
        return _style.toString();
    }

    /**
     * Returns an Arcade script made of the translate function definitions followed by one return
     * statement, for example with three fields: translate1(a) + "\n────── \n" + translate2(b) + "
     * - " + translate3(c).
     */
    private static String createExpression(long layerId, FeatureLayerConfig.LabelField labelField) {
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        StringBuilder expression = new StringBuilder();
        String ret = "";
        // translate1 is emitted before the count is checked, so it is present even in the fid
        // fallback, where nothing calls it.
        expression.append(translateField(db, labelField.labelField[0], 1));
        // Without the AMLLABEL authority, only the first field is shown, whatever the configured
        // count.
        if(!User.getInstance().hasAuthority("AMLLABEL") || labelField.labelFieldCount==1){
            //不给标签注记权限 只显示第一个字段的字典值
            expression.append("return translate1($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[0]));
            expression.append(')');
            ret = expression.toString();
        }
        else if(labelField.labelFieldCount==2){
            expression.append(translateField(db, labelField.labelField[1], 2));
            expression.append("return translate1($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[0]));expression.append(')');
            // With two fields both values stay on one line, joined by " - ".
            expression.append("+\" - \"");
            expression.append("+translate2($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[1]));expression.append(')');
            ret = expression.toString();
        }else if(labelField.labelFieldCount==3){
            expression.append(translateField(db, labelField.labelField[1], 2));
            expression.append(translateField(db, labelField.labelField[2], 3));
            expression.append("return translate1($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[0]));expression.append(')');
            // With three fields the first value sits alone on its own line above a rule, and the
            // other two follow joined by " - ".
            expression.append("+\"\\n────── \\n\"");
            expression.append("+translate2($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[1]));expression.append(')');
            expression.append("+ \" - \"");
            expression.append("+translate3($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[2]));expression.append(')');
            ret = expression.toString();
        }else if(labelField.labelFieldCount==4){
            // With four fields the values form two lines of two, separated by the rule line.
            expression.append(translateField(db, labelField.labelField[1], 2));
            expression.append(translateField(db, labelField.labelField[2], 3));
            expression.append(translateField(db, labelField.labelField[3], 4));
            expression.append("return translate1($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[0]));expression.append(')');
            expression.append("+ \" - \"");
            expression.append("+translate2($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[1]));expression.append(')');
            expression.append("+\"\\n────── \\n\"");
            expression.append("+translate3($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[2]));expression.append(')');
            expression.append("+ \" - \"");
            expression.append("+translate4($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[3]));expression.append(')');
            ret = expression.toString();
        }else if(labelField.labelFieldCount==5){
            // With five fields the first line holds two values and the second line holds three.
            expression.append(translateField(db, labelField.labelField[1], 2));
            expression.append(translateField(db, labelField.labelField[2], 3));
            expression.append(translateField(db, labelField.labelField[3], 4));
            expression.append(translateField(db, labelField.labelField[4], 5));
            expression.append("return translate1($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[0]));expression.append(')');
            expression.append("+ \" - \"");
            expression.append("+translate2($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[1]));expression.append(')');
            expression.append("+\"\\n────── \\n\"");
            expression.append("+translate3($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[2]));expression.append(')');
            expression.append("+ \" - \"");
            expression.append("+translate4($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[3]));expression.append(')');
            expression.append("+ \" - \"");
            expression.append("+translate5($feature.");expression.append(ST1Database.makeFieldName(labelField.labelField[4]));expression.append(')');
            ret = expression.toString();
        }else{
            // Any count other than 1 through 5, including 0, negative values or 6 and above,
            // labels each feature with its fid.
            ret = String.format("$feature.fid");
        }
        return ret;
    }


    /**
     * 添加字段字典转换内容
     * @param db 数据库
     * @param fieldId 字段id
     * @param translateIndex 转换函数序号
     * @return 转换
     */
    private static String translateField(ST1Database db, long fieldId,int translateIndex){
        // When the field has no metadata, an identity function is returned, so the raw value is
        // shown.
        MainFieldInfo info = db.getMainFieldInfoById(fieldId);
        if(info==null)return "function translate"+translateIndex+" (fieldCode) {\n" +
                "return fieldCode\n" +
                "}\n";
        // Type 5 values are scaled by the area ratio and shown with the area unit; with
        // field_float_length 2 the script becomes Text(fieldCode * ratio,'#.##') + 'unit', so up
        // to two decimals are kept.
        if(info.field_type == 5){
            StringBuilder res = new StringBuilder("function translate"+translateIndex + " (fieldCode) {\n" +
                    "return Text(fieldCode * " + StringTool.getAreaRatio() + ",'#");
            // A length of zero or less gives the pattern '#', which shows whole numbers only.
            if(info.field_float_length>0){
                res.append('.');
                for (int i = 0; i < info.field_float_length; i++) {
                    res.append('#');
                }
            }
            res.append("') + '").append(StringTool.getAreaUnit()).append("'\n" +
                    "}\n");
            return res.toString();
        }else if(info.field_type == 6){
            StringBuilder res = new StringBuilder("function translate"+translateIndex + " (fieldCode) {\n" +
                    "return Text(fieldCode * " + StringTool.getDistanceRatio() + ",'#");
            if(info.field_float_length>0){
                res.append('.');
                for (int i = 0; i < info.field_float_length; i++) {
                    res.append('#');
                }
            }
            res.append("') + '").append(StringTool.getDistanceUnit()).append("'\n" +
                    "}\n");
            return res.toString();
        }else if(User.getInstance().hasAuthority("AMLFLOADDICTIONARY") && (
                info.field_type == 1 || info.field_type == 4)){
            try {
                String json = info.dictionary;
                StringBuilder initCmd = new StringBuilder();
                initCmd.append("function translate");
                initCmd.append(translateIndex);
                initCmd.append(" (fieldCode) {\n");
                initCmd.append("var d = Dictionary(");
                // The dictionary must be an object with an items array; a missing array or
                // malformed JSON throws JSONException, which is caught below.
                JSONArray codeItems = (new JSONObject(json)).getJSONArray("items");
                if(codeItems!=null && codeItems.length()>0){
                    for (int i = 0; i < codeItems.length(); i++) {
                        addDictionary(initCmd,codeItems.getJSONObject(i));
                    }
                    // addDictionary ends each pair with a comma, so the last one is removed to
                    // keep the argument list of Dictionary valid.
                    if(initCmd.charAt(initCmd.length()-1) == ',')initCmd.deleteCharAt(initCmd.length()-1);
                    // Dictionary receives alternating key and value arguments, so 'A','Name
                    // A','B','Name B' maps A to Name A and B to Name B.
                    initCmd.append(")\nif(HasKey(d,fieldCode)){\n");
                    // The Java text \' is a plain quote, so the script reads d[''+fieldCode];
                    // prefixing an empty Arcade string turns the value into text, matching the
                    // quoted keys.
                    initCmd.append("return d['\'+fieldCode]\n");
                    initCmd.append("}else{\n");
                    initCmd.append("return fieldCode\n");
                    initCmd.append("}\n");
                    initCmd.append("}\n");
                    return initCmd.toString();
                }
                else return "function translate"+translateIndex+" (fieldCode) {\n" +
                            "return fieldCode\n" +
                            "}\n";
            } catch (JSONException e) {
                // A broken dictionary falls back to the identity function, so the label shows the
                // raw code instead of failing.
                return "function translate"+translateIndex+" (fieldCode) {\n" +
                        "return fieldCode\n" +
                        "}\n";
            }
        }
        return "function translate"+translateIndex+" (fieldCode) {\n" +
                "return fieldCode\n" +
                "}\n";
    }
    /**
     * Appends 'code','name', for the item and then, depth first, for each of its children, so
     * codes from every nesting level end up in one flat dictionary.
     */
    private static void addDictionary(StringBuilder initCmd, JSONObject item) throws JSONException{
        initCmd.append("\'");initCmd.append(item.getString("code"));initCmd.append("\',\'");initCmd.append(item.getString("name"));initCmd.append("\',");
        // Each item needs a childs array, which may be empty; without it JSONException is thrown,
        // and translateField then returns the identity function.
        JSONArray childs = item.getJSONArray("childs");
        if(childs!=null){
            for (int i = 0; i < childs.length(); i++) {addDictionary(initCmd,childs.getJSONObject(i));
            }}
    }
}
