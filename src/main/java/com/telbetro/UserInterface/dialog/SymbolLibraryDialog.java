/*
 * Bottom-anchored dialog for a symbol library: it inflates dialog_symbol_library, binds two text
 * views and two button handlers, and holds a tab adapter that serves tab titles and fragments from
 * two lists. The adapter reads tabNameList and fragmentList as filled by initViewpager, so those
 * lists must exist before it is asked for a count, tab or page.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class SymbolLibraryDialog extends Dialog {

    public static final int CROP_PHOTO = 100;

    /**
     * Kept so the tab adapter can inflate its tab views.
     */
    Context context;

    public SymbolLibraryDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        boolean isPad = MyApplication.isPad;

        // One layout serves both device types; isPad is read above but does not select the layout.
        setContentView(R.layout.dialog_symbol_library);
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom); // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;

        window.setAttributes(wl);

        // 一定要设置Background，如果不设置，window属性设置无效
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    private List<String> tabNameList;
    private List<Fragment> fragmentList;

    private void initViewpager()
    {
		// Three tab titles; getCount reports this size, so the fragment list must hold as many
		// entries for getFragmentForPage to succeed.
		tabNameList = new ArrayList<>();
		tabNameList.add("点");
		tabNameList.add("线");
		tabNameList.add("面");
		fragmentList = new ArrayList<>();
    }

    @BindView(R.id.tv_projection)
    TextView tvProjection;

    @BindView(R.id.tv_project_create_time)
    TextView tvProjectCreateTime;

    @OnClick(R.id.export_btn)
    public void clickExport()
    {
    }

    @OnClick(R.id.import_btn)
    public void clickImport()
    {
    }

    /**
     * Only closes the dialog; nothing is saved here.
     */
    private void doSave() {

        dismiss();
    }


	@Override
    public void show() {
        super.show();
    }

    /**
     * Tab titles and pages are both indexed by position, so index i of tabNameList labels the page
     * at index i of fragmentList.
     */
    class FragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public int getCount() {
            return tabNameList.size();
        }
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused as it is; tab_top is inflated only when none is
            // supplied.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tab_top, container, false);
            }

            // The cast requires the root of tab_top to be a TextView.
            TextView textView = (TextView) convertView;
            textView.setText(tabNameList.get(position));
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragmentList.get(position);
        }
    }
}
