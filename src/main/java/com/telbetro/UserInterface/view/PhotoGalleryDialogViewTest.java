/*
 * Shows the current project's feature photos as swipeable pages in a bottom sheet, working on
 * PhotoGalleryInfo copies of them. initUI copies each FeaturePhotoInfo into dataList, builds a
 * matching list of false flags for the preview, and connects the ViewPager to the inner adapter.
 * Selecting a page sets isSelect only on that copy, stores currentIndex and calls
 * notifyDataSetChanged. POSITION_NONE makes that call rebuild every live page, so the highlight
 * moves. Photos can be selected by featureId or by id, and navi and location report the entry at
 * the index they are given.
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
import com.telbetro.UserInterface.bean.PhotoGalleryInfo;
import com.telbetro.UserInterface.view.bigImage.ImagePreview;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryDialogViewTest extends MyBottomSheetView {
    @BindView(R.id.gallery_layout)
    ConstraintLayout galleryLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private OnDialogListener onDialogListener;
    /**
     * Starts empty and is filled once in initUI, one copy per FeaturePhotoInfo, in the same order.
     */
    private List<PhotoGalleryInfo> dataList = new ArrayList<>();
    /**
     * One false per entry of dataList, passed together with it to ImagePreview.
     */
    private List<Boolean> isProjectList;
    /**
     * Position of the selected page. onPageSelected and both select methods set it, and the image
     * click reads it.
     */
    private int currentIndex;
    private View currentView;

    public interface OnDialogListener {
        void onPhotoSelected(PhotoGalleryInfo info);

        void onNavi(PhotoGalleryInfo info);

        void onPhotoGalleryDismiss();
    }

    /**
     * Builds the whole view at once. A null listener is allowed because each callback site checks
     * for it.
     */
    public PhotoGalleryDialogViewTest(BaseActivity activity, OnDialogListener listener) {
        super(activity);
        this.onDialogListener = listener;
        initUI();
    }

    private void initUI() {
        boolean pad = MyApplication.isPad;
        // Inflating with this as the root returns this view, so ButterKnife binds galleryLayout
        // and viewPager from it.
        View layout = LayoutInflater.from(activity).inflate(R.layout.view_photo_gallery_dialog, this);
        ButterKnife.bind(layout);

        // Touches on the surrounding layout are passed to the pager, so a drag there also turns
        // pages.
        galleryLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.onTouchEvent(event);
            }
        });

        List<FeaturePhotoInfo> featurePhotoInfoList = ProjectManager.getCurrentProject().getMediaDatabase().getAllFeaturePhotoList();
        isProjectList = new ArrayList<>();
        for (FeaturePhotoInfo it : featurePhotoInfoList) {
            // Copies id, layerId, featureId, both coordinates and the file path. Selection flags
            // are then set on these copies only, not on the FeaturePhotoInfo objects.
            PhotoGalleryInfo photoGalleryInfo = new PhotoGalleryInfo(it.id, it.layerId, it.featureId, it.longitude, it.latitude, it.file_path);
            dataList.add(photoGalleryInfo);
            isProjectList.add(false);
        }
        MyImageAdapter adapter = new MyImageAdapter();
        // Keeps two pages on each side of the current one alive, up to five at once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("setCurrentItem", "position= " + position);
                // Example: with four entries and position 2, entries 0, 1 and 3 get isSelect
                // false, entry 2 gets true, and currentIndex becomes 2.
                for (int i = 0; i < dataList.size(); i++) {
                    if (i == position) {
                        currentIndex = i;
                        dataList.get(i).isSelect = true;
                    }
                    else {
                        dataList.get(i).isSelect = false;
                    }
                }
                // Rebuilds the live pages so their backgrounds follow the new isSelect values.
                adapter.notifyDataSetChanged();

                if (onDialogListener != null) {
                    onDialogListener.onPhotoSelected(dataList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Stops at the first entry with this featureId. setCurrentItem fires onPageSelected when the
     * page changes, which reports the entry. If nothing matches, nothing changes.
     */
    public void selectPhotoByFeatureId(long feautreId) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).featureId == feautreId) {
                currentIndex = i;
                viewPager.setCurrentItem(currentIndex);
                break;
            }
        }
    }

    /**
     * Only entries whose featureId is -1 are matched by id. For example, id 7 skips an entry with
     * id 7 and featureId 12 but selects one with id 7 and featureId -1.
     */
    public void selectPhotoById(long id) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).featureId == -1 && dataList.get(i).id == id) {
                currentIndex = i;
                viewPager.setCurrentItem(currentIndex);
                break;
            }
        }
    }

    /**
     * Uses the argument as an index into dataList. An index outside the list throws
     * IndexOutOfBoundsException from List.get.
     */
    public void navi(int i) {
        if (onDialogListener != null) {
            onDialogListener.onNavi(dataList.get(i));
        }
    }

    /**
     * Reports the entry at index i through onPhotoSelected, the same callback a page swipe uses.
     */
    public void location(int i) {
        if (onDialogListener != null) {
            onDialogListener.onPhotoSelected(dataList.get(i));
        }
    }

    /**
     * Three fifths of MyApplication.mWidth in integer math, so 1080 gives 648, for both expanded
     * and collapsed states.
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
     * Builds one page per entry of dataList on demand and keeps the live pages in viewSparseArray,
     * keyed by position.
     */
    public class MyImageAdapter extends PagerAdapter {
        //这里保存的是当前container中显示的view
        SparseArray<View> viewSparseArray = new SparseArray<View>();

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            //这里实例化页卡
            View page = LayoutInflater.from(activity).inflate(R.layout.item_photo, null);
            //页卡点击事件设置
            ImageView imageView = page.findViewById(R.id.image);
            // Glide loads the file asynchronously, so the page can appear before its picture does.
            Glide.with(activity).load(dataList.get(position).file_path).into(imageView);

            // The else branch clears the highlight on a rebuilt page that is no longer selected.
            if (dataList.get(position).isSelect) {
                imageView.setBackgroundResource(R.drawable.shape_choosed_photo);
            }
            else {
                imageView.setBackground(null);
            }

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full preview over all entries, starting at currentIndex, with the
                    // download button hidden.
                    ImagePreview
                            .getInstance()
                            .setContext(activity)
                            .setIndex(currentIndex)
                            .setImageList(dataList, isProjectList)
                            .setShowDownButton(false)
                            .start(2030);
                }
            });


            //将当前View保存到数组中
            viewSparseArray.put(position, page);
            // ViewPager expects instantiateItem to attach the view it returns, so the page is
            // added to the container here.
            container.addView(page);
            return page;
        }

        @Override
        public int getCount() {
            // An unset list yields zero pages instead of throwing.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached entry too, so getView sees only pages still in the container.
            viewSparseArray.remove(position);
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page ViewPager currently treats as primary.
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
