/*
 * Shows a centred, untitled dialog with a vertical list of four fixed strings. Tapping any row or
 * the close control dismisses it. The constructor builds everything at once: it picks tablet or
 * phone layouts from MyApplication.isPad and binds views with ButterKnife. It then fills dataList
 * and hands it to MyAdapter, whose convert sets each row's text and click handler. Nothing about
 * the tapped row is reported back to the caller.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class LocationCorrectionDialog2 extends Dialog {

    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.img_close)
    RelativeLayout imgClose;

    MyAdapter myAdapter;
    List<String> dataList = new ArrayList<>();

    public LocationCorrectionDialog2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Must run before setContentView, because Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad ? R.layout.dia_location_correction_2 : R.layout.dia_location_correction_2_m);
        // Binding needs the content view set just above. listView and imgClose stay null until
        // this runs, so the listener and adapter setup below depend on this order.
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // An empty ColorDrawable replaces the default dialog background, so only the layout's own
        // drawing shows around the content.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dataList.add("四川省");
        dataList.add("成都市");
        dataList.add("双流区");
        dataList.add("德阳市");

        listView.setLayoutManager(new LinearLayoutManager(context));
        // The row layout follows the same isPad choice as the dialog layout. Both row layouts must
        // contain tv_name, which convert writes into.
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_location_correction_dialog2 : R.layout.item_location_correction_dialog2_m, dataList);
        listView.setAdapter(myAdapter);


    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Adapter over dataList. As an inner class it can call the enclosing dialog's dismiss from a
     * row click.
     */
    class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_name, item);

            // The listener is set again on every bind because rows are recycled. It only closes
            // the dialog and does not pass the tapped string anywhere.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
