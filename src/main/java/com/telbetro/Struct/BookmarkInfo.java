/*
 * Plain record of one bookmark, with its geometry kept as a string and display on by default.
 */
package com.telbetro.Struct;

public class BookmarkInfo {
	
	public long id = -1;
	public String name = "";
	public String create_time = "";
	public String bookmark_geo = "";
	public String description = "";
	public boolean is_display = true;
}
