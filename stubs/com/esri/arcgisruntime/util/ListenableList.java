// Stand-in for ArcGIS Runtime 100.x (not served): the runtime's observable list; here a plain list.
package com.esri.arcgisruntime.util;

import java.util.ArrayList;

public class ListenableList<E> extends ArrayList<E> {
}
