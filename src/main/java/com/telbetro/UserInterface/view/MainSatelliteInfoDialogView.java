/*
 * Bottom sheet showing live longitude, latitude, altitude, speed, compass azimuth and accuracy.
 * Values start from the last known location, then refresh on GPS location or satellite-count
 * changes and on each sensor azimuth reading, with every update redrawing all six texts. show()
 * registers with GPS and Sensors, and close() unregisters and then tells the project-dialog
 * listener the sheet was dismissed.
 */
package com.telbetro.UserInterface.view;

import android.content.res.Configuration;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetro.Platform.GPS;
import com.telbetro.Platform.Sensors;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.text.DecimalFormat;

public class MainSatelliteInfoDialogView extends MyBottomSheetView implements GPS.GPSStatusChangeListener, Sensors.SensorChangeListener {

    private TextView textLong;
    private TextView textLat;
    private TextView textAlt;
    private TextView textSpeed;
    private TextView textAzimuth;
    private TextView textAccuracy;
    private TextView textTotal;
    private TextView textCount;
    /**
     * Cached readings start at 0, so the texts show zeros until a fix or sensor event arrives.
     */
    private double longitude = 0;
    private double latitude = 0;
    private double altitude = 0;
    private double speed = 0;
    private double azimuth = 0;
    private double accuracy = 0;

    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;

    public MainSatelliteInfoDialogView(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener) {
        super(activity);

        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;

        initUI();

        textLong = (TextView) findViewById(R.id.text_long);
        textLat = (TextView) findViewById(R.id.text_lat);
        textAlt = (TextView) findViewById(R.id.text_altitude);
        textSpeed = (TextView) findViewById(R.id.text_speed);
        textAzimuth = (TextView) findViewById(R.id.text_azimuth);
        textAccuracy = (TextView) findViewById(R.id.text_accuracy);
        textTotal = (TextView) findViewById(R.id.text_total);
        textCount = (TextView) findViewById(R.id.text_count);

        // Registers before the sheet is shown, so values update from construction onward.
        GPS.addGPSStatusChangeListener(this);

        Sensors.addListener(this);

        // Leaves the zeros in place when there is no last known location; azimuth waits for the
        // first sensor reading.
        initDisplayInfo();

        updateDisplayInfo();

    }

    private void initUI() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflates into this view as root, choosing the tablet or phone layout.
        View mainView = inflater.inflate(MyApplication.isPad?R.layout.view_main_satellite_info_dialog:R.layout.view_main_satellite_info_dialog_m, this);
        ButterKnife.bind(mainView);
    }

    private void initDisplayInfo(){
        Location location = GPS.getLastKnownLocation();

        if(location!=null){
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            altitude = location.getAltitude();
            speed = location.getSpeed();
            accuracy = location.getAccuracy();
        }
    }

    private void updateDisplayInfo() {

        // Six decimals for coordinates, e.g. 116.4 shows as "116.400000"; one decimal for
        // altitude, speed and azimuth.
        DecimalFormat numberFormat = new DecimalFormat("#0.000000");

        DecimalFormat numberFormat1 = new DecimalFormat("#0.0");

        textLong.setText(numberFormat.format(longitude));
        textLat.setText(numberFormat.format(latitude));
        textAlt.setText(numberFormat1.format(altitude));
        textSpeed.setText(numberFormat1.format(speed));
        textAzimuth.setText(numberFormat1.format(azimuth));
        // Accuracy is shown through plain string concatenation, with no DecimalFormat.
        textAccuracy.setText("" + accuracy);
    }

    @Override
    public void onGPSEnabled() {

    }

    @Override
    public void onGPSDisabled() {

    }

    @Override
    public void onLocationChanged() {
        // Reads GPS's current location itself; when it is null the old values are kept but still
        // redrawn.
        Location location = GPS.getLocation();

        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            altitude = location.getAltitude();
            speed = location.getSpeed();
            accuracy = location.getAccuracy();
        }

        updateDisplayInfo();
    }

    @Override
    public void onSatelliteCountChanged() {
        updateDisplayInfo();
    }

    @Override
    public void onChanged(float azimuth) {
        // Azimuth comes only from Sensors, never from the location.
        this.azimuth = azimuth;
        updateDisplayInfo();
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.mHeight/2;
    }

    @Override
    protected boolean canExpand() {
        return true;
    }

    @Override
    protected int getExpandSize() {
        // Whole screen extent less 107 dp, using height in portrait and width in landscape; with
        // mHeight 2000 and 107 dp at 321 px, it is 1679.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? MyApplication.mHeight - MyApplication.dip2px(activity, 107) : MyApplication.mWidth - MyApplication.dip2px(activity, 107);
    }


    @Override
    protected int getCollapseSize() {
        // Half of the same extent: 1000 for a portrait mHeight of 2000.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? MyApplication.mHeight / 2 : MyApplication.mWidth / 2;
    }

    @Override
    protected void show() {
        GPS.addGPSStatusChangeListener(this);
        Sensors.addListener(this);
    }

    @Override
    protected void close() {
        // Unregisters first so no updates arrive after the listener is told of the dismissal.
        GPS.removeGPSStatusChangeListener(this);
        Sensors.removeListener(this);
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
    }
}
