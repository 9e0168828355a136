/*
 * Shows a 3D scene with a topographic basemap draped over a tiled elevation surface. The camera is
 * placed over a latitude and longitude taken from the launching intent. All the work runs in the
 * setContentView hook. Views are bound before anything else, so sceneView and infoText are
 * non-null by the time they are used.
 */
package com.telbetro.UserInterface.activity.tool;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.ArcGISTiledElevationSource;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.ElevationSource;
import com.esri.arcgisruntime.mapping.Surface;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneActivity extends BaseActivity {

    @BindView(R.id.scene_view)
    SceneView sceneView;
    @BindView(R.id.info_text)
    TextView infoText;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_scene);
        ButterKnife.bind(this);
        // license the ArcGIS runtime
        ArcGISRuntimeEnvironment.setLicense("YOUR_ARCGIS_RUNTIME_LICENSE_KEY");

        // create a scene with a topographic basemap
        ArcGISScene scene = new ArcGISScene(Basemap.createTopographic());

        // create a new elevation source from Terrain3D REST service
        ArcGISTiledElevationSource elevationSource = new ArcGISTiledElevationSource(
                "https://elevation3d.arcgis.com/arcgis/rest/services/WorldElevation3D/Terrain3D/ImageServer");

        // add the elevation source to the scene to display elevation
        List<ElevationSource> elevationSourceList = new ArrayList<>();
        elevationSourceList.add(elevationSource);
        scene.setBaseSurface(new Surface(elevationSourceList));

        // Missing latitude or longitude extras default to 0, so a launch without them points the
        // camera at 0,0 and the text reads "latitude:0.0,longitude:0.0".
        Intent intent = getIntent();

        sceneView.setScene(scene);

        // set non default camera
        Double latitude = intent.getDoubleExtra("latitude",0);
        Double longitude = intent.getDoubleExtra("longitude",0);
        // ArcGIS Camera takes latitude, longitude, altitude, heading, pitch and roll. This places
        // the viewer 2000 meters up, facing north with no heading change, tilted 75 degrees from
        // straight down, and level.
        Camera camera = new Camera(latitude,longitude,2000,0,75,0);
        sceneView.setViewpointCamera(camera);

        // Shows the same coordinates the camera was built from, so the text and the view always
        // agree.
        infoText.setText("latitude:" + latitude + ",longitude:" + longitude);

    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}
