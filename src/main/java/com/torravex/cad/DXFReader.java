package com.torravex.cad;

public class DXFReader {

	static {
		// Loads the native library when the class is first used. If it is missing, an Error is
		// thrown, and convertToDatabase cannot catch it.
		System.loadLibrary("superman");		
	}
	
	private native void convertToDB(String dxfFilePath,String dbFilePath,String layerName,String tableName);
	
	public DXFReader() {
		hasPoint = false;
		hasPolyline = false;
		hasPolygon = false;
	}
	
	public void convertToDatabase(String dxfFilePath,String dbFilePath,String layerName,String tableName) {
		// Exceptions from the native call are swallowed, so callers get no sign of failure.
		try {
			convertToDB(dxfFilePath, dbFilePath, layerName, tableName);
		}catch (Exception ex) {
			
		}	
	}
	
	public boolean hasPoint;
	public boolean hasPolyline;
	public boolean hasPolygon;

}
