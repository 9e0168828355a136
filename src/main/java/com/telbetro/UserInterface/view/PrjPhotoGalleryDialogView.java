/*
 * Shows the current project's album-flagged photos in a swipeable bottom-sheet pager, highlights
 * the page in view, and reports choices to a listener. On construction the project's photo list is
 * filtered into projectPhotoInfos, and both the adapter and the page-change listener index that
 * list by pager position. currentIndex is set by swiping or by selectPhotoByFeatureId. It decides
 * which photo navi, location and the full-screen preview act on. Closing the sheet is reported
 * through onPhotoGalleryDismiss.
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
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.bigImage.ImagePreview;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class PrjPhotoGalleryDialogView extends MyBottomSheetView {

    @BindView(R.id.gallery_layout)
    ConstraintLayout galleryLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * May be null; each callback site checks it before calling.
     */
    private OnDialogListener onDialogListener;

    /**
     * Filtered photos whose positions match the pager pages and the entries of isProjectList one
     * to one.
     */
    private List<ProjectPhotoInfo> projectPhotoInfos;
    /**
     * Unfiltered list from the project's media database, kept only as the source for the filter.
     */
    private List<ProjectPhotoInfo> projectPhotoInfoList;
    /**
     * Runs parallel to projectPhotoInfos with one false per kept photo, and is handed with it to
     * ImagePreview.
     */
    private List<Boolean> isProjectList;

    private View currentView;
    /**
     * Starts at 0, so a tap before any swipe or selection previews the first photo.
     */
    private int currentIndex;

    public PrjPhotoGalleryDialogView ( BaseActivity activity, OnDialogListener onDialogListener ) {
        super(activity);
        this.onDialogListener = onDialogListener;
        initUI();
    }


    private void initUI () {
        LayoutInflater inflater = LayoutInflater.from(activity);
        boolean isPad = MyApplication.isPad;
        View layout = inflater.inflate(R.layout.view_photo_gallery_dialog, this);
        // Binding must precede any use of galleryLayout or viewPager, which are null until then.
        ButterKnife.bind(layout);


        // Forward touches on the surrounding layout to the pager
        galleryLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.onTouchEvent(event);
            }
        });
        projectPhotoInfos = new ArrayList<>();

        // Only entries with file_map_album_flag equal to 1 are kept; for photos flagged 1, 0, 1
        // the pager shows two pages, indices 0 and 1.
        projectPhotoInfoList = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList();
        isProjectList = new ArrayList<>();
        for (ProjectPhotoInfo info : projectPhotoInfoList) {
            if (info.file_map_album_flag == 1) {
                projectPhotoInfos.add(info);
                isProjectList.add(false);
            }
        }

        final MyImageAdapter myImageAdapter = new MyImageAdapter();
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(myImageAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("setCurrentItem", "position= " + position);
                currentIndex = position;
                // Exactly the selected page gets isSelect true, which instantiateItem turns into
                // the highlight border.
                for (int i=0;i<projectPhotoInfos.size();i++) {
                    if (i == position) {
                        projectPhotoInfos.get(i).isSelect = true;
                    } else {
                        projectPhotoInfos.get(i).isSelect = false;
                    }
                }
                // With getItemPosition returning POSITION_NONE, this rebuilds the live pages so
                // the border moves to the new page.
                myImageAdapter.notifyDataSetChanged();
                if (onDialogListener != null) {
                    // Also fires when setCurrentItem changes the page, not only on a user swipe.
                    onDialogListener.onPhotoSelected(projectPhotoInfos.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public class MyImageAdapter extends PagerAdapter {

        /**
         * Maps position to page view; filled in instantiateItem and cleared in destroyItem.
         */
        SparseArray<View> viewSparseArray = new SparseArray<>();


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so stale highlights are redrawn.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent and then added to the container below, as PagerAdapter
            // requires.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_photo, null);
            ImageView image = view.findViewById(R.id.image);
            Glide.with(activity).load(projectPhotoInfos.get(position).file_path).into(image);
            if (projectPhotoInfos.get(position).isSelect) {
                image.setBackgroundResource(R.drawable.shape_choosed_photo);
            } else {
                image.setBackground(null);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens at currentIndex, which is set by
                    // selectPhotoByFeatureId and by swiping.
                    ImagePreview.getInstance()
                            .setContext(activity)
                            .setIndex(currentIndex)
                            .setImageList(projectPhotoInfos, isProjectList)
                            .setShowDownButton(false)
                            .start(2031);

                }
            });
            viewSparseArray.put(position, view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            viewSparseArray.remove(position);
            container.removeView((View) object);
        }

        /**
         * Records the page the pager currently treats as primary.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            currentView = (View) object;
        }

        View getView(int position) {
            return viewSparseArray.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 when the list is null.
            return projectPhotoInfos != null ? projectPhotoInfos.size() : 0;
        }
    }


    /**
     * Linear search by id for the first match; with no match, neither currentIndex nor the page
     * changes.
     */
    public void selectPhotoByFeatureId(long id) {
        int index = -1;
        for (int i=0;i<projectPhotoInfos.size();i++) {
            if (projectPhotoInfos.get(i).id == id) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            currentIndex = index;
            // If the index differs from the shown page, onPageSelected runs and notifies the
            // listener.
            viewPager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Acts on currentIndex rather than the position argument.
     */
    public void navi( int position) {
        if (onDialogListener != null) {
            onDialogListener.onNavi(projectPhotoInfos.get(currentIndex));
        }
    }

    /**
     * Reuses onPhotoSelected with the photo at currentIndex; the position argument is not read.
     */
    public void location( int position) {
        if (onDialogListener != null) {
            onDialogListener.onPhotoSelected(projectPhotoInfos.get(currentIndex));
        }
    }

    @Override
    protected int getExpandSize() {
        // Expanded and collapsed sizes are both three fifths of mWidth, e.g. 1000 gives 600; with
        // canExpand false the sheet keeps that one size.
        return MyApplication.mWidth * 3 / 5;
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.mWidth * 3 / 5;
    }

    @Override
    protected void close() {
        // Only notifies the listener; no view state is reset here.
        if (onDialogListener != null) {
            onDialogListener.onPhotoGalleryDismiss();
        }
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected int scrollBarHeight() {
        // No height is reserved for a scroll bar.
        return 0;
    }

    /**
     * Implemented by the host to receive navigation, selection and dismissal events.
     */
    public interface OnDialogListener {

        void onNavi( ProjectPhotoInfo info);

        void onPhotoSelected( ProjectPhotoInfo info);

        void onPhotoGalleryDismiss();

    }



}
