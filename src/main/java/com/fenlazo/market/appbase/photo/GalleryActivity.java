/*
 * Full-screen pager for reviewing the photos selected so far, opened at the index passed in the
 * intent. initData reads the selection from PhotoManager, builds one PhotoView per image through
 * onMessage and hands that list to PhotoPagerAdapter; the page listener keeps currentIndex and the
 * "n/total" title in step. Complete posts CONFIRM with the selection and closes; delete removes
 * the current image from PhotoManager and its page, then posts CONFIRM and DELETE_PICTURES_UPDATED
 * for other photo screens. pageViews is built in the same order as selectedImages, and delete
 * removes the same index from both.
 */
package com.fenlazo.market.appbase.photo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.photo.manager.PhotoManager;
import com.fenlazo.market.appbase.photo.event.PhotoEventBus;
import com.fenlazo.market.appbase.photo.config.PhotoConfig;
import com.fenlazo.market.appbase.photo.entity.ImageItemEntity;
import com.fenlazo.market.appbase.photo.view.ViewPagerFixed;
import com.fenlazo.market.easemob.chatuidemo.widget.photoview.PhotoView;
import com.fenlazo.market.presentation.monitor.Monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的界面
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 滑动的ViewPage
     */
    private ViewPagerFixed viewPager;
    /**
     * 完成按钮
     */
    private Button completeButton;
    /**
     * 删除按钮
     */
    private Button deleteButton;
    /**
     * Created lazily by onMessage; the adapter keeps this same list object, so a page removed here
     * is also gone from the adapter's list.
     */
    private List<View> pageViews = null;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * 管理器
     */
    private PhotoManager photoManager;
    /**
     * Page currently shown, set from the intent and then by page changes; delete uses it as the
     * index into both pageViews and selectedImages.
     */
    private int currentIndex = 0;
    private List<ImageItemEntity> selectedImages;


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int arg0) {
            currentIndex = arg0;
            // currentIndex + 1 is summed as an int before the string join, so index 2 of 5 pages
            // shows "3/5".
            setCenterTitle(currentIndex + 1 + "/" + pagerAdapter.getCount());
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Appends one page: a black-backed PhotoView that Glide fills from the path, center-cropped
     * and sized to fill the pager.
     */
    private void onMessage(String original_path) {
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        PhotoView photoView = new PhotoView(this);
        photoView.setBackgroundColor(Color.BLACK);
        Glide.with(this)
                .load(original_path)
                .centerCrop()
                .into(photoView);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(photoView);

    }

    /**
     * Pager adapter over a list of prebuilt views; each page object is the view itself, and
     * isViewFromObject matches by identity.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private List<View> pageViews;
        private int pageCount;

        public void setPageViews(List<View> pageViews) {
            this.pageViews = pageViews;
            // pageCount is cached, so setPageViews must be called after the list changes;
            // notifyDataSetChanged then makes the pager recheck its pages.
            pageCount = pageViews == null ? 0 : pageViews.size();
            notifyDataSetChanged();
        }

        public PhotoPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
            pageCount = pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPagerFixed) arg0).removeView(pageViews.get(arg1 % pageCount));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed on notifyDataSetChanged, so after a delete
            // all pages are destroyed and created again from the new list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // A view that already has a parent cannot be added again; the IllegalStateException is
            // swallowed and the same view is still returned as the page object.
            try {
                ((ViewPagerFixed) arg0).addView(pageViews.get(arg1 % pageCount), 0);
            } catch (Exception ex) {
            }

            return pageViews.get(arg1 % pageCount);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        viewPager = (ViewPagerFixed) findViewById(R.id.vp_camera_gallery_complete);
        completeButton = (Button) findViewById(R.id.btn_camera_gallery_complete);
        deleteButton = (Button) findViewById(R.id.btn_camera_gallery_delete);
    }

    @Override
    protected void initListeners() {
        viewPager.setOnPageChangeListener(pageChangeListener);
        completeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The intent must carry extras with an int "index"; getExtras() returns null when no
        // extras were sent.
        currentIndex = getIntent().getExtras().getInt("index");
        photoManager = new PhotoManager(this);
        selectedImages = photoManager.getSelectedImages();
        int sum = selectedImages.size();
        //显示当前确定的图片数量
        completeButton.setText("完成(" + sum + "/" + PhotoConfig.maxSelectCount + ")");
        // Pages use thumbnail paths in selection order, so page i shows selectedImages entry i.
        for (int i = 0; i < sum; i++) {
            onMessage(selectedImages.get(i).getThumbnailPath());
        }
        pagerAdapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        setCenterTitle(currentIndex + 1 + "/" + pagerAdapter.getCount());
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //完成按钮点击事件
            case R.id.btn_camera_gallery_complete:
                selectedImages = photoManager.getSelectedImages();
                PhotoEventBus.getInstance().post(Monitor.PhotoEnum.CONFIRM, selectedImages);
                finish();
                break;
            //删除按键的点击事件
            case R.id.btn_camera_gallery_delete:
                // With one page or none left, delete clears the whole selection, posts the empty
                // result and closes, so the pager never has to show zero pages.
                if (pageViews == null || pageViews.size() <= 1) {
                    photoManager.clearImages();
                    //显示当前确定的图片数量
                    completeButton.setText("完成(0/" + PhotoConfig.maxSelectCount + ")");
                    selectedImages = photoManager.getSelectedImages();
                    PhotoEventBus.getInstance().post(Monitor.PhotoEnum.CONFIRM, selectedImages);
                    PhotoEventBus.getInstance().post(Monitor.PhotoEnum.DELETE_PICTURES_UPDATED, null);
                    finish();
                    return;
                }
                // Removes by the id of the image at currentIndex, which relies on pageViews and
                // selectedImages sharing one order.
                photoManager.removeImage(selectedImages.get(currentIndex).getImageId());

                // Detaching all children first lets the same view objects be added again when
                // setPageViews makes every page be instantiated anew.
                viewPager.removeAllViews();
                pageViews.remove(currentIndex);
                //查看的图片集合改变了，相应的适配器也应该改变
                pagerAdapter.setPageViews(pageViews);
                // Re-read so the count and any later delete use the reduced selection.
                selectedImages = photoManager.getSelectedImages();
                int sum = selectedImages.size();
                //此处说明：删除了一个，相应的确定的图片总数减少1
                completeButton.setText("完成(" + sum + "/" + PhotoConfig.maxSelectCount + ")");
                PhotoEventBus.getInstance().post(Monitor.PhotoEnum.CONFIRM, selectedImages);
                PhotoEventBus.getInstance().post(Monitor.PhotoEnum.DELETE_PICTURES_UPDATED, null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);
        initParams();
        initViews();
        initListeners();
        initData();
    }

}
