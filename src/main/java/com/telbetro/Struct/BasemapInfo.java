/*
 * Holds the settings of one basemap layer as public fields. The red, green and blue band choice is
 * kept as JSON text, which the nested BandCombination class writes and reads back. getOpacity
 * turns the stored percentage into a 0 to 1 alpha.
 */
package com.telbetro.Struct;

import org.json.JSONObject;

public class BasemapInfo {
	
	public static class BandCombination{
		public int redIndex = 0;
		public int greenIndex = 1;
		public int blueIndex = 2;
		
		public static String createDefault() {
			BandCombination bc = new BandCombination();
			return bc.toJson();
		}
		
		public String toJson() {
			JSONObject json = new JSONObject();
			try {
				json.put("RedIndex", redIndex);
				json.put("GreenIndex", greenIndex);
				json.put("BlueIndex", blueIndex);
				return json.toString(1);
			}catch(Exception e) {}
			// Any serialization error is swallowed, and the caller gets an empty string.
			return "";
		}
		
		public void fromJson(String strJson) {
			try {
				JSONObject json = new JSONObject(strJson);
				// The keys are read in order, so a missing key stops the parse and leaves the
				// later indices unchanged.
				redIndex = json.getInt("RedIndex");
				greenIndex = json.getInt("GreenIndex");
				blueIndex = json.getInt("BlueIndex");
			}catch(Exception e) {}
		}
	}

	public long id;
	public String name = "";
	public String type = "";
	public String path = "";
	public int layer_index = 0;
	public int visible = 1;
	public int opacity = 0;
	public int filter = 0;
	public int background_color = 0xFF000000;
	/**
	 * Both scales start at scaleValue[0], which is 0, the unrestricted entry.
	 */
	public int min_display_scale = FeatureLayerConfig.scaleValue[0];
	public int max_display_scale = FeatureLayerConfig.scaleValue[0];
	public String band_combination = BandCombination.createDefault();
	public String description = "";
	
	public float getOpacity() {
		// opacity is a transparency percentage: 25 gives 1 - 0.25 = 0.75, and results outside 0..1
		// are clamped.
		float value = 1.0f - (float)opacity / 100.0f;
		if (value < 0) {
			value = 0;
		}
		if (value > 1.0f) {
			value = 1.0f;
		}
		return value;
	}
}
