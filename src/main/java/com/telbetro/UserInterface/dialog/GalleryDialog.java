/*
 * Shows a full-screen pager of local media with one page per item, where a page is an image, a
 * video player with a thumbnail, or an audio player. The constructor inflates the layout, binds
 * the views and attaches the adapter to an empty list. show(List) then copies the caller's items
 * into that list, refreshes the adapter and opens the dialog. The adapter reads the shared list
 * directly, so it should change only through show(), which also notifies the pager.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryDialog extends Dialog {
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Values for MultimediaItem.type; instantiateItem tests only the first two, so TYPE_AUDIO and
     * any other number get the audio page.
     */
    public final static int TYPE_IMAGE=0;
    public final static int TYPE_VIDEO=1;

    public final static int TYPE_AUDIO=2;

    private List<MultimediaItem> multimediaItems;


    Context context;
    public GalleryDialog(@NonNull Context context) {
        super(context);
        this.context=context;
        initView(context);
    }

    private void initView(Context context) {
        // Must come before setContentView, as Android rejects window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad?R.layout.dialog_gallery:R.layout.dialog_gallery_m);

        // Binding needs the content view in place, so it follows setContentView; it fills
        // viewPager and wires the close button.
        ButterKnife.bind(this);


        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window fills the screen both ways, with the decor padding removed and a transparent
        // background, so the layout alone decides what shows.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(true);


        // The list exists before the adapter is attached, because the pager reads getCount() as
        // soon as the adapter is set.
        multimediaItems=new ArrayList<>();
        adapter=new GalleryAdapter();
        viewPager.setAdapter(adapter);
    }


    public void show(List<MultimediaItem> items){
        // Items are copied into the dialog's own list, so later changes to the caller's list don't
        // reach the pager, and a null list fails in addAll. The refresh comes before super.show()
        // so the new items are what appears.
        multimediaItems.clear();
        multimediaItems.addAll(items);
        adapter.notifyDataSetChanged();
        super.show();
    }

    class GalleryAdapter extends PagerAdapter  {


        @Override
        public int getCount() {
            return multimediaItems.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MultimediaItem multimediaItem=multimediaItems.get(position);
            View view;
            // Images load from a local file path; video pages get the path and title plus a
            // thumbnail from thumbPath; the else branch uses the audio layout with an empty title
            // and no thumbnail.
            if (multimediaItem.type==TYPE_IMAGE){
                view=LayoutInflater.from(context).inflate(R.layout.view_gallery_image, null);
                ImageView imageView=view.findViewById(R.id.img);
                Glide.with(context).load(new File(multimediaItem.path)).into(imageView);
            }else if (multimediaItem.type==TYPE_VIDEO){
                view=LayoutInflater.from(context).inflate(R.layout.view_gallery_video, null);
                JzvdStd jzvdStd=view.findViewById(R.id.video);
                jzvdStd.setUp(multimediaItem.path, multimediaItem.title, 0);
                Glide.with(context).load(multimediaItem.thumbPath).into(jzvdStd.thumbImageView);
            }else{
                view=LayoutInflater.from(context).inflate(R.layout.view_gallery_audio,null);
                JzvdStd jzvdStd=view.findViewById(R.id.video);
                jzvdStd.setUp(multimediaItem.path, "", 0);
            }
            // The page is inflated with no parent, so it must add itself to the container;
            // destroyItem removes the same View.
            container.addView(view);
            return view;
        }




        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view==object;
        }

        // Pages are rebuilt after each show(), so none keeps an item of an earlier list.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * A non-static inner class, so callers create items through a dialog, e.g. dialog.new
     * MultimediaItem(TYPE_IMAGE, path, null, null), since the image branch ignores title and
     * thumbPath.
     */
    public class MultimediaItem{
        int type;
        String path;
        String title;
        String thumbPath;

        public MultimediaItem(int type, String path, String title, String thumbPath) {
            this.type = type;
            this.path = path;
            this.title = title;
            this.thumbPath = thumbPath;
        }
    }

    GalleryAdapter adapter;


    @OnClick(R.id.img_close)
    public void onCloseClick(){
        dismiss();
    }

    // Runs on every close (the close button, back or a tap outside), so a started page stops playing.
    @Override
    protected void onStop() {
        Jzvd.releaseAllVideos();
        super.onStop();
    }
}
