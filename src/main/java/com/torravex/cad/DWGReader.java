package com.torravex.cad;

public class DWGReader {

	/**
	 * No DWG reader is available here: nothing is written and every kind reports no data.
	 */
	private void convertToDB(String dwgFilePath,String pointDatabase,String polylineDatabase,String polygonDatabase) {
	}
	
	public DWGReader() {
		hasPoint = false;
		hasPolyline = false;
		hasPolygon = false;
	}
	
	public void convertToDatabase(String dwgFilePath,String pointDatabase,String polylineDatabase,String polygonDatabase) {
		// Exceptions from the conversion are swallowed, so callers get no sign of failure.
		try {
			convertToDB(dwgFilePath,pointDatabase,polylineDatabase,polygonDatabase);
		}catch (Exception ex) {
			
		}	
	}
	
	public boolean hasPoint;
	public boolean hasPolyline;
	public boolean hasPolygon;

}
