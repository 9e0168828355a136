/*
 * Longitude/latitude bounding box that clamps both corners into range and orders them so min never
 * exceeds max. It then hands the box out as a list.
 */
package com.telbetro.Struct;

import java.util.ArrayList;
import java.util.List;

public class RectInfo
{
    /**
     * Longitudes below -180 become -180 and those at or above 180 become 179; latitudes are held
     * to -85..85. For example, (200, 10, -190, 90) becomes minx -180, maxx 179, miny 10, maxy 85.
     */
    public RectInfo(double x1,double y1,double x2,double y2)
    {
        if(x1<-180.0)
            x1=-180.0;
        if(x1>=180.0)
            x1=179.0;
        if(x2<-180.0)
            x2=-180.0;
        if(x2>=180.0)
            x2=179.0;

        if(y1<-85.0)
            y1=-85.0;
        if(y1>=85.0)
            y1=85.0;

        if(y2<-85.0)
            y2=-85.0;
        if(y2>=85.0)
            y2=85.0;

        if(x1<x2)
        {
            minx=x1;
            maxx=x2;
        }
        else
        {
            minx=x2;
            maxx=x1;
        }

        if(y1<y2)
        {
            miny=y1;
            maxy=y2;
        }
        else
        {
            miny=y2;
            maxy=y1;
        }
    }
    /**
     * Order is minx, miny, maxx, maxy, so the example above yields [-180, 10, 179, 85].
     */
    public List<Double>toList()
    {
        List<Double>doubles=new ArrayList<>();
        doubles.add(minx);
        doubles.add(miny);
        doubles.add(maxx);
        doubles.add(maxy);
        return doubles;
    }
    double minx,maxx,miny,maxy;
}
