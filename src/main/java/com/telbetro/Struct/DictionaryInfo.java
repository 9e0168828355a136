/*
 * Node of a code and name dictionary tree, linked to its parent through pid and holding its
 * children in childs.
 */
package com.telbetro.Struct;

import java.util.ArrayList;
import java.util.List;

public class DictionaryInfo {

    /// 属性
	public long id = 0;
	public long pid = 0;
	public String code = "";
	public String name = "";
	public List<DictionaryInfo> childs = new ArrayList<>();
	
	@Override
	public DictionaryInfo clone() {
	    DictionaryInfo info = new DictionaryInfo();
	    info.id = this.id;
	    info.pid = this.pid;
	    info.code = this.code;
	    info.name = this.name;
	    return info;
    }
}
