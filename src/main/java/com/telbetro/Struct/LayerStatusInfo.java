/*
 * Runtime state of one shown layer: the ArcGIS FeatureLayer, an overlay and backup database for
 * newly drawn features, and flags for lock, visibility, editing, selection and labels.
 */
package com.telbetro.Struct;

import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.telbetro.Map.BackupDatabase;

public class LayerStatusInfo{
		public long id;
		public String name;
		public FeatureLayer layer;
		public GraphicsOverlay overlay; // 渲染新建的图形要素
		public BackupDatabase database; // 数据库里数据和新建图形要素的对应关系
		public boolean lock;
		public boolean visible;
		public boolean canEdit;
		public boolean canSelect;
		public boolean showLabel;

		/**
		 * The layer itself is copied, but the overlay and database are new empty objects, so drawn
		 * graphics are not carried over. layer must be non-null.
		 */
		public LayerStatusInfo copy() {
			LayerStatusInfo l = new LayerStatusInfo();
			l.id = this.id;
			l.layer = this.layer.copy();
			l.overlay = new GraphicsOverlay();
			l.database = new BackupDatabase();
			l.lock = this.lock;
			l.visible = this.visible;
			l.canEdit = this.canEdit;
			l.canSelect = this.canSelect;
			l.showLabel = this.showLabel;
			l.name = this.name;
			
			return l;
		}
}
