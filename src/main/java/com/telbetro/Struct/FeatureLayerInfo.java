/*
 * Minimal layer record: id, name and place in the layer order.
 */
package com.telbetro.Struct;

public class FeatureLayerInfo {

    /// 属性
	public long id = -1;
	public String name = "";
	public int layer_index = 0;
}
