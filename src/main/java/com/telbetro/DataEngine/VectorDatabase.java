/*
 * Creates, if absent, the featurelayer_exchange table, which holds per layer and feature an action
 * with before and after text, and four indexes so rows can be looked up by feature_id, id,
 * inherit_id or layer_id.
 */
package com.telbetro.DataEngine;

public class VectorDatabase extends Database {
    @Override
    protected void init() {
        db.execSQL("create table if not exists featurelayer_exchange (id integer primary key autoincrement,layer_id integer,datetime text(100),feature_id integer,inherit_id integer,action text(200),befor_info text(2000),after_info text(2000),description text(1000));");
        db.execSQL("create index if not exists exchange_featureid on featurelayer_exchange (feature_id);");
        db.execSQL("create index if not exists exchange_id on featurelayer_exchange (id);");
        db.execSQL("create index if not exists exchange_inheritid on featurelayer_exchange (inherit_id);");
        db.execSQL("create index if not exists exchange_layerid on featurelayer_exchange (layer_id);");
    }
}
