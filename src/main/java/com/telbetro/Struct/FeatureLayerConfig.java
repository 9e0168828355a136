/*
 * Describes how one feature layer is shown and edited: lock, visibility, selection, opacity, scale
 * range, labels, filter, rendering and inherited fields. Several settings are stored as JSON
 * strings. Each is made and parsed by a nested class (LabelField, MultimediaGroup, Render,
 * InheritField), and that class's createDefault supplies the field's initial value.
 * getFilterCondition turns the stored filter JSON into an SQL where-clause by looking up field
 * types in the current project's database for the layer. getMultimediaGroupFields resolves the
 * stored field ids in the same way. Static tables map scale indexes to scale values and their
 * display text.
 */
package com.telbetro.Struct;

import android.graphics.Color;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.childField.MainFieldInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeatureLayerConfig {
	
	/**
	 * Passed to the one-argument constructor to mark a layer as newly created or imported.
	 */
	public static final int TYPE_CREATE = 1;
	public static final int TYPE_IMPORT = 2;

	/**
	 * Indexed by a filter condition's Method value: 0 joins conditions with and, 1 with or.
	 */
	public static final String[] method = {" and ", " or "};
	public static final String[] symbol = {" = ", " < ", " > ", " <= ", " >= ", " != "};
	/**
	 * Scale denominators chosen by index, where index 0 holds 0 for no limit. scaleValueText holds
	 * the display text at the same index, so the two arrays must keep the same length and order.
	 */
	public static final int[] scaleValue = {0, 50, 100, 250, 500, 1000, 2500, 5000, 10000, 25000,
		50000, 500000, 1000000, 2500000, 5000000, 10000000, 25000000, 50000000, 100000000, 250000000, 500000000 };
	public static final String[] scaleValueText = {"无限制", "50", "100", "250", "500", "1000", "2500", "5000", "10000", "25000",
		"50000", "500000", "1000000", "2500000", "5000000", "10000000", "25000000", "50000000", "100000000", "250000000", "500000000" };
	
	public static class LabelField {	
		/**
		 * Up to five label field ids; only the first labelFieldCount slots are used, so that count
		 * must stay within 0..5 for isValid.
		 */
		public long labelField[] = new long[5];
		public int labelFieldCount = 1;
		public int labelFontColor = 0;
		public int labelBorderWidth = 0;
		public int labelFontSize = 0;
		public LabelField() {
			// Field id 0 marks an empty slot.
			labelField[0] = 0;
			labelField[1] = 0;
			labelField[2] = 0;
			labelField[3] = 0;
			labelField[4] = 0;
			labelFontColor = 0xFFFF0000;
			labelBorderWidth = 1;
			labelFontSize = 12;
		}
		
		public static String createDefault() {
			LabelField lf = new LabelField();
			return lf.toJson();
		}
		
		public boolean isValid() {
			// Valid only when every used slot holds a non-zero id; a count of 0 is always valid.
			for(int i = 0; i < labelFieldCount; i++) {
				if (labelField[i] == 0) {
					return false;
				}
			}
			
			return true;
		}
		
		public String toJson() {
			JSONObject json = new JSONObject();
			try {
				json.put("LabelFieldCount", labelFieldCount);
				json.put("LabelField1", labelField[0]);
				json.put("LabelField2", labelField[1]);
				json.put("LabelField3", labelField[2]);
				json.put("LabelField4", labelField[3]);
				json.put("LabelField5", labelField[4]);
				json.put("LabelFontColor", labelFontColor);
				json.put("LabelBorderWidth", labelBorderWidth);
				json.put("LabelFontSize", labelFontSize);
				// toString(1) indents each level by one space; on any failure the method returns
				// an empty string instead.
				return json.toString(1);
			}catch(Exception e) {}
			return "";
		}
		
		public void fromJson(String strJson) {
			try {
				JSONObject json = new JSONObject(strJson);
				// The keys are read in order, so the first missing key stops the parse and leaves
				// the later fields unchanged.
				labelFieldCount = json.getInt("LabelFieldCount");
				labelField[0] = json.getInt("LabelField1");
				labelField[1] = json.getInt("LabelField2");
				labelField[2] = json.getInt("LabelField3");
				labelField[3] = json.getInt("LabelField4");
				labelField[4] = json.getInt("LabelField5");
				labelFontColor = json.getInt("LabelFontColor");
				labelBorderWidth = json.getInt("LabelBorderWidth");
				labelFontSize = json.getInt("LabelFontSize");
			}catch(Exception e) {}
		}
	}
	
	public static class MultimediaGroup {
		public List<Long> fieldIds = new ArrayList<Long>();

		public static String createDefault() {
			MultimediaGroup mg = new MultimediaGroup();
			return mg.toJson();
		}

		public String toJson() {
			// A null list serializes as an empty JSON array, the same text that is returned on
			// failure.
			if (fieldIds == null) {
				return "[]";
			}

			try {
				JSONArray json = new JSONArray();
				for (int i = 0; i < fieldIds.size(); i++) {
					json.put(fieldIds.get(i).longValue());
				}
				return json.toString(1);
			} catch (Exception e) {
			}
			return "[]";
		}

		public void fromJson(String strJson) {
			// The list is cleared first, so input that cannot be parsed leaves it empty, or
			// holding only the ids read before the error.
			fieldIds.clear();
			try {
				JSONArray json = new JSONArray(strJson);
				for (int i = 0; i < json.length(); i++) {
					fieldIds.add(json.getLong(i));
				}
			} catch (Exception e) {
			}
		}
	}
	
	// RenderType
	//  0 : NONE
	//  1 : SIMPLE
	//  2 : MULTI
	//  3 : STATE
	static final String[] randomColors = {
		"#FF00FF",
		"#FF8000",
		"#0000FF",
		"#00FF00",
		"#FF0000",
	};
	
	public static class Render{
		public static final int RENDER_TYPE_NONE = 0;
		public static final int RENDER_TYPE_SIMPLE = 1;
		public static final int RENDER_TYPE_MULTI = 2;
		public static final int RENDER_TYPE_STATE = 3;

		public int renderType = RENDER_TYPE_NONE;
		/**
		 * Colours are packed ARGB ints: 0xB30000FF is blue with alpha 0xB3 (179 of 255, about
		 * 70%).
		 */
		public int fillColor = 0xB30000FF;
		public int borderColor = 0xFFFFFF00;
		public int borderWidth = 1;
		public String fieldCompose = ""; // 栅格渲染的字段组合值
		public String colorTable = ""; // 栅格渲染的颜色表值
		public int colorTapeIndex = 0;
		public static String createDefault() {
			Render info = new Render();
			return info.toJson();
		}
		
		/**
		 * Picks one of the randomColors entries uniformly and uses it as the border colour; the
		 * fill stays the default.
		 */
		public static String createRandom() {
			Random random = new Random();
			int randomIndex = random.nextInt(randomColors.length); // return [0, length)
			int randomColor = Color.parseColor(randomColors[randomIndex]);

			Render info = new Render(randomColor);
			return info.toJson();
		}
		
		public static String createRed() {
			Render info = new Render(0xFFFF0000);
			return info.toJson();
		}
		
		public static String createOrange() {
			Render info = new Render(Color.parseColor("#FF8000"));
			return info.toJson();
		}
		
		public Render() {			
		}

		/**
		 * Matches the field defaults except for borderColor.
		 */
		public Render(int borderColor) {
			renderType = RENDER_TYPE_NONE;
			fillColor = 0xB30000FF;
			this.borderColor = borderColor;
			borderWidth = 1;
		}

		public String toJson() {
			JSONObject json = new JSONObject();
			try {
				json.put("RenderType", renderType);
				json.put("FillColor", fillColor);
				json.put("BorderColor", borderColor);
				json.put("BorderWidth", borderWidth);
				json.put("FieldCompose", fieldCompose);
				json.put("ColorTable", colorTable);
				// This key starts with a lower-case c, and fromJson reads the same spelling, so
				// both must change together.
				json.put("colorTapeIndex", colorTapeIndex);
				return json.toString(1);
			}catch(Exception e) {}
			return "";
		}
		
		public void fromJson(String strJson) {
			try {
				JSONObject json = new JSONObject(strJson);
				// Keys are read in order, so JSON without colorTapeIndex still loads every earlier
				// field and keeps the previous index.
				renderType = json.getInt("RenderType");
				fillColor = json.getInt("FillColor");
				borderColor = json.getInt("BorderColor");
				borderWidth = json.getInt("BorderWidth");
				fieldCompose = json.getString("FieldCompose");
				colorTable = json.getString("ColorTable");
				colorTapeIndex = json.getInt("colorTapeIndex");
			}catch(Exception e) {}
		}
		
		/**
		 * 解析出来颜色表信息
		 * @return List<List<Object>>值包含多个属性字段值和渲染颜色值
		 */
		public List<List<Object>> parseColorTable() {
			// fieldCompose must be an object with a FieldList array. Its length n is how many
			// leading strings each colorTable row holds before the colour string at position n.
			// For example, with two fields the row ["A","1","#FF0000"] becomes ["A","1", red as an
			// int].
			List<List<Object>> result = new ArrayList<>();
			try {
				JSONObject json = new JSONObject(fieldCompose);
				JSONArray fieldList = json.getJSONArray("FieldList");
				int fieldSize = 0;
				// An empty FieldList gives n = 0, so each row is just a colour.
				if (fieldList != null && fieldList.length() > 0) {
					fieldSize = fieldList.length(); // 有几个属性字段用来组合渲染
				}
				
				JSONArray colorList = new JSONArray(colorTable);
				int colorSize = colorList.length();
				for(int i = 0; i < colorSize; i++) {
					JSONArray oneJson = colorList.getJSONArray(i);
					List<Object> list = new ArrayList<>();
					for(int j = 0; j < fieldSize; j++) { // 属性字段值
						list.add(oneJson.getString(j));
					}
					// 颜色
					list.add(Color.parseColor(oneJson.getString(fieldSize)));
					result.add(list);
				}
			}catch(Exception e) {}
			// A parse error ends the loop early and the rows built so far are returned, so one bad
			// row cuts off the rest of the table.
			return result;
		} 
		
		/**
		 * 解析出来颜色表的字段组合信息
		 */
		public LinkedHashMap<Long, Set<String>> parseFieldCompose() {
			// The LinkedHashMap keeps FieldList order, and each field's values go into a TreeSet,
			// so they come out sorted with no duplicates.
			LinkedHashMap<Long, Set<String>> result = new LinkedHashMap<>();
			try {
				JSONObject json = new JSONObject(fieldCompose);
				JSONArray fieldList = json.getJSONArray("FieldList");
				if (fieldList != null && fieldList.length() > 0) {
					int size = fieldList.length();
					for(int i = 0; i < size; i++) {
						JSONObject oneJson = fieldList.getJSONObject(i);
						long fieldId = oneJson.getLong("FieldId");
						Set<String> valueSet = new TreeSet<>();
						// The set is stored before its values are read, so a field whose Values
						// fail to parse still appears with the values added so far.
						result.put(fieldId, valueSet);
						
						JSONArray values = oneJson.getJSONArray("Values");
						if (values != null) {
							int len = values.length();
							for(int j = 0; j < len; j++) {
								valueSet.add(values.getString(j));
							}
						}
					}
				}
			}catch(Exception e) {}
			return result;
		}
	}
	
	public static class InheritField {
		/**
		 * Field ids to inherit; id 0 stands for every field, and createDefault stores just that
		 * id.
		 */
		private Set<Long> fields = new HashSet<Long>();
		
		public void addValue(long value) {
			fields.add(value);
		}
		
		public boolean containsField(String fieldName) {
			// Id 0 matches any field name.
			if (fields.contains((long)0)) {
				return true;
			}
			for(Iterator<Long> it = fields.iterator(); it.hasNext();) {
				long value = it.next();
				// Any other id matches when makeFieldName turns it into the given name.
				if (fieldName.equals(ST1Database.makeFieldName(value))) {
					return true;
				}
			}
			return false;
		}
		
		public boolean contains(long fieldId) {	
			if(fields.contains((long)0)) {
				return true;
			}
			if (fields.contains(fieldId)) {
				return true;
			}
			return false;
		}
		
		public static String createDefault() {
			InheritField inf = new InheritField();
			inf.fields.add((long)0);
			return inf.toJson();
		}
		
		public String toJson() {
			JSONArray json = new JSONArray();
			try {
				for(Iterator<Long> it = fields.iterator(); it.hasNext();) {
					long value = it.next();
					json.put(value);
				}
				return json.toString(1);
			}catch(Exception e) {}
			return "";
		}
		
		public void fromJson(String strJson) {
			// Because the set is cleared first, a failed parse can drop the 0 entry, and then only
			// the ids read before the error match.
			fields.clear();
			try {
				JSONArray json = new JSONArray(strJson);
				for(int i = 0; i < json.length(); i++) {
					long value = json.getLong(i);
					fields.add(value);
				}
			}catch(Exception e) {}
		}
	}

    /// 属性
	public String name = "";
	public String table_name = "";
	/**
	 * These JSON-string fields start as the createDefault output of the matching nested class and
	 * are parsed when needed.
	 */
	public String label_name = LabelField.createDefault();
	public String multimedia_group = MultimediaGroup.createDefault();
	public int is_multimedia_folder_divide = -1;  // 是否划分多媒体文件夹
	public int multimedia_name_method = 0; // 多媒体命名方法
	public String lock_password;
	public int geo_type = -1;
	public int lock = 0;
	public int visible = 1;
	public int opacity = 0;
	public int editor = 0;
	public int enable_select = 0;
	public long renderer_id = -1;
	/**
	 * min starts at the largest scale value and max at 0, the unrestricted entry.
	 */
	public int min_display_scale = scaleValue[scaleValue.length-1];
	public int max_display_scale = scaleValue[0];
	public String filter_condition = "";
	public int show_label = 0;
	public String dialog_label = "";
	public String create_time = "";
	public String renderer = Render.createDefault();
	public String inherit_field = InheritField.createDefault();
	public int has_child_field = 1; // 是否具有子属性设置

	/**
	 * Keeps the field defaults: editing and selection off and the default render.
	 */
	public FeatureLayerConfig() {
		lock_password = "";
	}

	/**
	 * 
	 * @param type
	 * 		FeatureLayerConfig.TYPE_CREATE  新建
	 * 		FeatureLayerConfig.TYPE_IMPORT  导入
	 */
	public FeatureLayerConfig(int type) {
		// Unlike the no-argument constructor, this turns editing and selection on. Created and
		// imported layers both get a random border colour, and any other type gets the default
		// render.
		editor = 1;
		enable_select = 1;
		if (type == TYPE_CREATE) { // 图形是否为随机色
			renderer = Render.createRandom();
		} else if (type == TYPE_IMPORT) {
			renderer = Render.createRandom();
		} else {
			renderer = Render.createDefault();
		}
		inherit_field = InheritField.createDefault();
	}

	public boolean isLock() {
		return lock == 1;
	}
	
	public boolean isVisible() {
		return visible == 1;
	}
	
	public boolean canEdit() {
		return editor == 1;
	}
	
	public boolean canSelect() {
		// Only odd values count, so 1 and 3 allow selection while 0 and 2 do not.
		return enable_select % 2 == 1;
	}
	
	public float getOpacity() {
		// The same transparency mapping as the basemap: opacity 40 gives 0.6, clamped to 0..1.
		float value = 1 - (float)opacity / 100.0f;;
		if (value < 0) {
			value = 0;
		}
		if (value > 1.0f) {
			value = 1.0f;
		}
		return value;
	}
	
	public boolean showLabel() {
		return show_label == 1;
	}
	
	public boolean hasChildField() {
		return has_child_field == 1;
	}
	
	public static int getScaleValue(int index) {
		// Out-of-range indexes fall back to 0, the unrestricted scale.
		if (index >= 0 && index < scaleValue.length) {
			return scaleValue[index];
		}
		return 0; // 无限制
	}
	
	public static int getScaleIndex(int scale) {
		// Reverse lookup by exact match, so 500 gives index 4 while 300, which is not in the
		// table, gives 0.
		int size = FeatureLayerConfig.scaleValue.length;
		for(int i = 0; i < size; i++) {
			if (scale == scaleValue[i]) {
				return i;
			}
		}
		return 0; // 无限制
	}
	
	public static String getScaleIndexName(int index) {
		if (index >= 0 && index < scaleValueText.length) {
			return scaleValueText[index];
		}
		return "";
	}
	
    /**
     * 根据显示设置算出来的查询条件
     * @param layerId
     * @return
     */
    public String getFilterCondition(long layerId) {
        // filter_condition is a JSON object whose ConditionList entries each carry FieldId,
        // Method, Symbol and Value; these are joined into one where-clause.
        String filterCondition = "";
        if (filter_condition == null) {
            return filterCondition;
        }

        try {
            JSONObject json = new JSONObject(filter_condition);
            JSONArray conditions = json.getJSONArray("ConditionList");
            if (conditions == null || conditions.length() == 0) {
                return filterCondition;
            }

            // built separately so that a failure part-way leaves the result empty
            String result = "";
            int size = conditions.length();
            for (int i = 0; i < size; i++) {
                JSONObject condition = conditions.getJSONObject(i);
                long fieldId = condition.getLong("FieldId");
                int method = condition.getInt("Method");
                String symbol = condition.getString("Symbol");
                String value = condition.getString("Value");
                // escape quotes for the SQL string literal
                String escapedValue = value.replace("'", "''");

                MainFieldInfo mainFieldInfo = ProjectManager.getCurrentProject()
                        .getST1DBManager().getDatabase(layerId).getMainFieldInfo(fieldId);

                // A condition whose field is not found in this layer's database is skipped and
                // adds no connector.
                if (mainFieldInfo != null) {
                    if (!result.isEmpty()) {
                        // The first kept condition's Method is ignored, and each later one must be
                        // 0 or 1: A then B with B's Method 1 gives "A or B".
                        result += FeatureLayerConfig.method[method];
                    }
                    // Field type 3 is compared with date() on both sides; all other types compare
                    // as quoted text.
                    boolean isDateFormat = mainFieldInfo.field_type == 3;
                    if (isDateFormat) {
                        result += "date(" + ST1Database.makeFieldName(fieldId) + ")" + symbol + "date ('" + escapedValue
                            + "')";
                    } else {
                        result += ST1Database.makeFieldName(fieldId) + symbol + "'" + escapedValue + "'";
                    }
                }
            }
            filterCondition = result;
        } catch (Exception e) {

        }
        return filterCondition;
    }
	
	public List<MainFieldInfo> getMultimediaGroupFields(long layerId) {
		// A group string that fails to parse gives an empty id list, which is then looked up in
		// the current project's database for this layer.
		MultimediaGroup mg = new MultimediaGroup();
		mg.fromJson(multimedia_group);
		
		return ProjectManager.getCurrentProject()
                .getST1DBManager().getDatabase(layerId).getMainFieldInfoListByIds(mg.fieldIds);
	}
}
