/*
 * Shows every feature photo of the current project as swipeable pages in a bottom sheet and
 * reports the chosen photo to a listener. initUI loads the photo list once, builds a matching list
 * of false flags for the preview, and connects the ViewPager to the inner adapter. Selecting a
 * page sets isSelect only on that entry, records currentIndex and calls notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, that call rebuilds every live page, so the
 * highlight background moves to the new page.
 */
package com.telbetro.UserInterface.view;

import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeaturePhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.bigImage.ImagePreview;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryDialogView extends MyBottomSheetView {
    @BindView(R.id.gallery_layout)
    ConstraintLayout galleryLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private OnDialogListener onDialogListener;
    /**
     * Loaded once in initUI. The pager positions, the isSelect flags and the preview index all
     * refer to positions in this list.
     */
    private List<FeaturePhotoInfo> featurePhotoInfoList;
    /**
     * One false per photo, in the same order and of the same length as featurePhotoInfoList, so
     * both lists can be handed to ImagePreview together.
     */
    private List<Boolean> isProjectList;
    /**
     * Position of the selected page. onPageSelected and selectPhotoByFeatureId set it; navi,
     * location and the image click read it.
     */
    private int currentIndex;
    private View currentView;

    /**
     * Every call into this listener is skipped when it is null.
     */
    public interface OnDialogListener {
        void onPhotoSelected(FeaturePhotoInfo featurePhotoInfo);
        void onNavi(FeaturePhotoInfo featurePhotoInfo);
        void onPhotoGalleryDismiss();
    }

    /**
     * Builds the whole view at once. A null listener is allowed because each callback site checks
     * for it.
     */
    public PhotoGalleryDialogView(BaseActivity activity, OnDialogListener listener) {
        super(activity);
        this.onDialogListener = listener;
        initUI();
    }

    private void initUI() {
        boolean pad = MyApplication.isPad;
        // Inflating with this as the root returns this view, so ButterKnife binds galleryLayout
        // and viewPager from the inflated children.
        View layout = LayoutInflater.from(activity).inflate(R.layout.view_photo_gallery_dialog, this);
        ButterKnife.bind(layout);

        // Touches on the surrounding layout are handed to the pager, so a drag there also turns
        // pages.
        galleryLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.onTouchEvent(event);
            }
        });

        // The list is read only here, so photos added to the project later appear only in a newly
        // built gallery.
        featurePhotoInfoList = ProjectManager.getCurrentProject().getMediaDatabase().getAllFeaturePhotoList();
        isProjectList = new ArrayList<>();
        for (FeaturePhotoInfo it : featurePhotoInfoList) {
            isProjectList.add(false);
        }
        MyImageAdapter adapter = new MyImageAdapter();
        // Keeps two pages on each side of the current one alive, so up to five pages exist at
        // once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("setCurrentItem", "position= " + position);
                // Example: with three photos and position 1, entries 0 and 2 get isSelect false,
                // entry 1 gets true, and currentIndex becomes 1.
                for (int i = 0; i < featurePhotoInfoList.size(); i++) {
                    if (i == position) {
                        currentIndex = i;
                        featurePhotoInfoList.get(i).isSelect = true;
                    }
                    else {
                        featurePhotoInfoList.get(i).isSelect = false;
                    }
                }
                // The rebuilt pages read the new isSelect values, so only the selected page shows
                // the highlight drawable.
                adapter.notifyDataSetChanged();

                if (onDialogListener != null) {
                    onDialogListener.onPhotoSelected(featurePhotoInfoList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Scans for the first photo with this featureId. setCurrentItem fires onPageSelected when the
     * page changes, and that reports the photo to the listener. If no photo matches, nothing
     * changes.
     */
    public void selectPhotoByFeatureId(long feautreId) {
        for (int i = 0; i < featurePhotoInfoList.size(); i++) {
            if (featurePhotoInfoList.get(i).featureId == feautreId) {
                currentIndex = i;
                viewPager.setCurrentItem(currentIndex);
                break;
            }
        }
    }

    public void selectPhotoById(int id) {

    }

    /**
     * Hands the photo at currentIndex to onNavi.
     */
    public void navi(int i) {
        if (onDialogListener != null) {
            onDialogListener.onNavi(featurePhotoInfoList.get(currentIndex));
        }
    }

    /**
     * Sends the photo at currentIndex through onPhotoSelected again, the same callback a page
     * swipe triggers.
     */
    public void location(int i) {
        if (onDialogListener != null) {
            onDialogListener.onPhotoSelected(featurePhotoInfoList.get(currentIndex));
        }
    }

    /**
     * Both sizes are three fifths of MyApplication.mWidth in integer math, so 1080 gives 648.
     * Expanded and collapsed states therefore match.
     */
    @Override
    protected int getExpandSize() {
        return MyApplication.mWidth * 3 / 5;
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.mWidth * 3 / 5;
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected int scrollBarHeight() {
        return 0;
    }

    /**
     * Only notifies the listener of the dismissal.
     */
    @Override
    protected void close() {
        if (onDialogListener != null) {
            onDialogListener.onPhotoGalleryDismiss();
        }
    }

    /**
     * Builds one page per photo on demand and also keeps the pages in viewSparseArray, keyed by
     * position.
     */
    public class MyImageAdapter extends PagerAdapter {
        //这里保存的是当前container中显示的view
        SparseArray<View> viewSparseArray = new SparseArray<>();

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            //这里实例化页卡
            View page = LayoutInflater.from(activity).inflate(R.layout.item_photo, null);
            //页卡点击事件设置
            ImageView imageView = page.findViewById(R.id.image);
            // Glide loads the file path into the image asynchronously, so the page can show before
            // its picture.
            Glide.with(activity).load(featurePhotoInfoList.get(position).file_path).into(imageView);

            // The highlight follows the isSelect flag set in onPageSelected. The else branch
            // clears the background of a rebuilt page that is no longer selected.
            if (featurePhotoInfoList.get(position).isSelect) {
                imageView.setBackgroundResource(R.drawable.shape_choosed_photo);
            }
            else {
                imageView.setBackground(null);
            }

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full preview over the whole list, starting at currentIndex, with
                    // the download button hidden.
                    ImagePreview
                            .getInstance()
                            .setContext(activity)
                            .setIndex(currentIndex)
                            .setImageList(featurePhotoInfoList, isProjectList)
                            .setShowDownButton(false)
                            .start(2030);
                }
            });


            //将当前View保存到数组中
            viewSparseArray.put(position, page);
            // The page has to be added to the container here, because ViewPager expects
            // instantiateItem to attach the view it returns.
            container.addView(page);
            return page;
        }

        @Override
        public int getCount() {
            // A list that has not been set yet yields zero pages rather than throwing.
            return featurePhotoInfoList != null ? featurePhotoInfoList.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached entry as well, so getView returns only pages that are still in
            // the container.
            viewSparseArray.remove(position);
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page ViewPager treats as current, each time it calls this method.
            currentView = (View) object;
        }

        View getView(int position) {
            return viewSparseArray.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            //重写getItemPosition并返回None，这样在每次notifyDataSetChanged的时候就会刷新本窗口
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key, because instantiateItem returns the view itself.
            return view == object;
        }
    }
}
