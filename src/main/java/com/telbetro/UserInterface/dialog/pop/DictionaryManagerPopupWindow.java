/*
 * Offers two actions, importing a dictionary or creating one, in a drop-down popup whose layout
 * depends on MyApplication.isPad. Each option calls the matching listener method and then
 * dismisses the popup. showPopupWindow toggles the popup: it opens below the anchor when hidden
 * and closes it when already showing.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

public class DictionaryManagerPopupWindow extends PopupWindow {

    private View contentView;
    LinearLayout linImport, linAdd;
    /**
     * Both click handlers call this listener without a null check, so the constructor needs a
     * non-null one.
     */
    DictionaryManagerPopupWindowListener listener;

    @Override
    public View getContentView() {
        return contentView;
    }

    public DictionaryManagerPopupWindow(Activity context, DictionaryManagerPopupWindowListener listener) {
        //初始化布局
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Chooses the pad layout or the phone layout; both must contain lin_import and lin_add.
        contentView = inflater.inflate(MyApplication.isPad ? R.layout.pop_dictionary_manager : R.layout.pop_dictionary_manager_m, null);
        linImport = contentView.findViewById(R.id.lin_import);
        linAdd = contentView.findViewById(R.id.lin_add);

        setContentView(contentView);
        // 设置弹窗的宽高
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹窗可点击
        this.setFocusable(true);
        // 设置点击模态窗口外消失
        this.setOutsideTouchable(true);
        this.update();

        //窗口背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        // 设置弹窗动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        this.listener = listener;

        linImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.importDictionary();
                dismiss();
            }
        });

        linAdd.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               listener.createDictoinary();
               dismiss();
           }
        });

    }


    public void showPopupWindow(View view) {
        // 如果没有显示Popupwindow，则显示
        if (!this.isShowing()) {
            // The x offset is the anchor's layout-params width, so the anchor must have layout
            // params; for a fixed width, the popup moves right by that many pixels.
            showAsDropDown(view, view.getLayoutParams().width, 0);
        } else {
            // 如果已经显示Popupwindow，则隐藏
            dismiss();
        }
    }

    public interface DictionaryManagerPopupWindowListener {
        void importDictionary();
        void createDictoinary();
    }
}
