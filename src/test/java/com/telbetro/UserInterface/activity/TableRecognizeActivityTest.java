package com.telbetro.UserInterface.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.StringJoiner;

import local.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class TableRecognizeActivityTest {

    /** ButterKnife lets a click through only after the looper ran; the next test starts with clicks enabled. */
    @After
    public void settleClicks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(RecyclerView list, int row, String x, String y) {
        list.measure(0, 0);
        list.layout(0, 0, 800, 1200);
        ((EditText) list.getChildAt(row).findViewById(R.id.x_edit)).setText(x);
        ((EditText) list.getChildAt(row).findViewById(R.id.y_edit)).setText(y);
    }

    /** Opens the screen on its own; the OCR route of the server replacement finds no cells. */
    private static TableRecognizeActivity open() throws Exception {
        TestServer.start();
        return Robolectric.buildActivity(TableRecognizeActivity.class).setup().get();
    }

    /** Answers the camera the screen last started with a photo (resultCode RESULT_OK) or a cancel. */
    private static void answerCamera(TableRecognizeActivity table, int resultCode) throws Exception {
        Intent camera = shadowOf(table).getNextStartedActivityForResult().intent;
        try (FileOutputStream photo = new FileOutputStream(camera.getStringExtra("outputFilePath"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, photo);
        }
        ShadowToast.reset();
        shadowOf(table).receiveResult(camera, resultCode, new Intent());
        for (int i = 0; i < 100 && resultCode == Activity.RESULT_OK && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen, answers its camera with a photo and adds one row by hand. */
    private static TableRecognizeActivity openWithOneRow() throws Exception {
        TableRecognizeActivity table = open();
        answerCamera(table, Activity.RESULT_OK);
        table.findViewById(R.id.add_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return table;
    }

    /** No cached token and the token request fails (no network): the loading overlay closes again. */
    @Test
    public void tokenFailureClosesLoading() throws Exception {
        Field instance = OCR.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object cached = instance.get(null);
        instance.set(null, new OCR() {
            @Override
            public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
                listener.onError(new OCRError("网络不可用"));
            }
        });
        try {
            answerCamera(open(), Activity.RESULT_OK);
        } finally {
            instance.set(null, cached);
        }
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A retake whose photo shows no table empties the list on screen too, not only its data. */
    @Test
    public void retakeWithoutTableClearsShownRows() throws Exception {
        TableRecognizeActivity table = openWithOneRow();
        RecyclerView list = table.findViewById(R.id.list_view);
        assertEquals(1, list.getChildCount());
        table.findViewById(R.id.retake_layout).performClick();
        answerCamera(table, Activity.RESULT_OK);
        assertEquals(0, list.getChildCount());
    }

    /**
     * A full index/X/Y group followed by a group with only index and X: the first group's points,
     * added when the column changes, are shown although the trailing group is dropped.
     */
    @Test
    public void pointsBeforeIncompleteTrailingGroupShown() throws Exception {
        String[][] columns = {{"1", "2"}, {"512345.6", "512346.6"}, {"3456789.1", "3456790.1"}, {"3", "4"}, {"512347.6", "512348.6"}};
        StringJoiner cells = new StringJoiner(",");
        for (int c = 0; c < columns.length; c++) {
            for (int r = 0; r < 2; r++) {
                cells.add(String.format("{\"row\":[%d],\"column\":[%d],\"word\":\"%s\"}", r + 1, c, columns[c][r]));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("result_data", "{\"forms\":[{\"body\":[" + cells + "]}]}");
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        HttpServer ocr = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ocr.createContext("/", ex -> {
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        ocr.start();
        TableRecognizeActivity table = open();
        System.setProperty(LocalServer.PROPERTY, "http://127.0.0.1:" + ocr.getAddress().getPort() + "/");
        try {
            answerCamera(table, Activity.RESULT_OK);
        } finally {
            ocr.stop(0);
            TestServer.start();
        }
        RecyclerView list = table.findViewById(R.id.list_view);   // tall enough for one row
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, list.getChildCount());
        assertEquals("512345.6", ((EditText) list.getChildAt(0).findViewById(R.id.x_edit)).getText().toString());
    }

    /** Continue photographing, then cancel the camera: the screen stays open with its points. */
    @Test
    public void cancelledContinueKeepsPoints() throws Exception {
        TableRecognizeActivity table = openWithOneRow();
        table.findViewById(R.id.continue_layout).performClick();
        answerCamera(table, Activity.RESULT_CANCELED);
        assertFalse(table.isFinishing());
        assertEquals(1, ((RecyclerView) table.findViewById(R.id.list_view)).getAdapter().getItemCount());
    }

    /** A sign or decimal point typed first does not stop the entry; the full value is kept after it. */
    @Test
    public void partlyTypedNumbersAccepted() throws Exception {
        TableRecognizeActivity table = openWithOneRow();
        RecyclerView list = table.findViewById(R.id.list_view);
        ((EditText) list.getChildAt(0).findViewById(R.id.num_edit)).setText("-");
        fill(list, 0, "-", ".");
        fill(list, 0, "-104.06", ".5");
        table.findViewById(R.id.add_layout).performClick();   // rebinds the row from its point
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-104.06", ((EditText) list.getChildAt(0).findViewById(R.id.x_edit)).getText().toString());
        assertEquals("0.5", ((EditText) list.getChildAt(0).findViewById(R.id.y_edit)).getText().toString());
    }

    /**
     * J39 (photographed table): the OCR stand-in finds no cells, the rows typed by hand are checked
     * against the geographic ranges of a WGS84 project, and the accepted rows fill the plotting list.
     */
    @Test
    public void photographedTableRowsCheckedThenPlotted() throws Exception {
        WorkActivity work = WorkActivityToolsTest.openDemo();
        work.onDrawerItemClick(6);
        Dialog plotting = WorkActivityToolsTest.latestDialog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        plotting.findViewById(R.id.take_photo_layout).performClick();
        Intent intent = shadowOf(work).getNextStartedActivityForResult().intent;
        TableRecognizeActivity table = Robolectric.buildActivity(TableRecognizeActivity.class, intent).setup().get();
        Intent camera = shadowOf(table).getNextStartedActivityForResult().intent;
        try (FileOutputStream photo = new FileOutputStream(camera.getStringExtra("outputFilePath"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, photo);
        }
        shadowOf(table).receiveResult(camera, Activity.RESULT_OK, new Intent());
        for (int i = 0; i < 100 && !"未识别到表格，请保证表格文字与界限清晰，拍照重试".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals("未识别到表格，请保证表格文字与界限清晰，拍照重试", ShadowToast.getTextOfLatestToast());

        table.findViewById(R.id.add_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = table.findViewById(R.id.list_view);
        fill(list, 0, "104.06", "91");
        table.findViewById(R.id.complete_layout).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前坐标为地理坐标系"));
        assertFalse(table.isFinishing());

        fill(list, 0, "104.06", "30.67");
        shadowOf(Looper.getMainLooper()).idle();
        table.findViewById(R.id.complete_layout).performClick();
        assertTrue(table.isFinishing());
        shadowOf(work).receiveResult(intent, shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
        RecyclerView rows = plotting.findViewById(R.id.list_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 800, 1200);
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
