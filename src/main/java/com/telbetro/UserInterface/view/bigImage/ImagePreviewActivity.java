/*
 * Shows the photos from ImagePreview's shared lists in a swipeable pager, starting at the page
 * passed in the Intent, and keeps a title with the photo kind and "n/total" in step with the
 * current page. The two action buttons finish with a result code and the current page as
 * "position", while the back button finishes without setting a result.
 */
package com.telbetro.UserInterface.view.bigImage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;

import java.io.File;

/**
 * 大图预览：左右滑动查看，可返回导航（2002）或定位（2003）到当前照片
 */
public class ImagePreviewActivity extends BaseActivity {

    static final String EXTRA_INDEX = "index";
    public static final int RESULT_NAVI = 2002;
    public static final int RESULT_LOCATION = 2003;

    private ViewPager viewPager;
    private TextView titleText;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_image_preview);
        viewPager = findViewById(R.id.view_pager);
        titleText = findViewById(R.id.title_text);
        ImagePreview preview = ImagePreview.getInstance();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return preview.pathList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets its own ImageView, which is also returned as the page key, so
                // isViewFromObject can compare by identity and destroyItem can remove that view;
                // Glide loads the file into it asynchronously.
                ImageView imageView = new ImageView(ImagePreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImagePreviewActivity.this).load(new File(preview.pathList.get(position))).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        // The index comes from the Intent while the lists come from the shared instance; if the
        // index falls outside the list, updateTitle skips it and the title stays unset.
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        viewPager.setCurrentItem(index, false);
        // Called directly because onPageSelected does not fire when the pager is already on the
        // requested page, for example index 0.
        updateTitle(index);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.navi_text).setOnClickListener(v -> back(RESULT_NAVI));
        findViewById(R.id.location_text).setOnClickListener(v -> back(RESULT_LOCATION));
    }

    private void updateTitle(int position) {
        ImagePreview preview = ImagePreview.getInstance();
        if (position < 0 || position >= preview.pathList.size()) {
            return;
        }
        // Positions with no entry in isProjectList count as class photos; for example, position 2
        // of five project photos gives "项目照片 3/5".
        boolean isProject = position < preview.isProjectList.size() && preview.isProjectList.get(position);
        titleText.setText((isProject ? "项目照片 " : "小班照片 ") + (position + 1) + "/" + preview.pathList.size());
    }

    private void back(int resultCode) {
        // Returns the current item, not the start index, so swiping before tapping changes the
        // returned position.
        setResult(resultCode, new Intent().putExtra("position", viewPager.getCurrentItem()));
        finish();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}
