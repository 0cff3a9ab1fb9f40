/*
 * Photo picker grid showing the images of every album AlbumHelper returns, with a selected count
 * held against PhotoConfig.maxSelectCount. initData loads the buckets, flattens their image lists
 * and gives them to PhotoGridAdapter with the current selection from PhotoManager. Taps on grid
 * items reach the select listener, which adds or removes images in PhotoManager; PhotoEventBus
 * events from the album list or the gallery refresh the grid. Confirm posts the selection as a
 * CONFIRM event and closes. initListeners creates the adapter, so onCreate must run it before
 * initData.
 */
package com.fenlazo.market.appbase.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.photo.adapter.PhotoGridAdapter;
import com.fenlazo.market.appbase.photo.manager.PhotoManager;
import com.fenlazo.market.appbase.photo.helper.AlbumHelper;
import com.fenlazo.market.appbase.photo.event.PhotoEventBus;
import com.fenlazo.market.appbase.photo.config.PhotoConfig;
import com.fenlazo.market.appbase.photo.entity.ImageBucketEntity;
import com.fenlazo.market.appbase.photo.entity.ImageItemEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.monitor.Monitor;

import java.util.ArrayList;
import java.util.List;

public class ShowAllPhotoActivity extends BaseActivity implements
         View.OnClickListener {


    /**
     * Buckets from AlbumHelper; the album button hands this list to the album list screen.
     */
    public List<ImageBucketEntity> albums;
    /**
     * Images of all buckets in bucket order, the grid's content at start.
     */
    private List<ImageItemEntity> allImages;

    private AlbumHelper albumHelper;
    private PhotoGridAdapter photoAdapter = null;
    /**
     * GridView
     */
    private GridView gridView;
    /**
     * 相册按钮，底部菜单栏
     */
    private Button albumButton;
    /**
     * 预览按钮，底部菜单栏
     */
    private Button previewButton;
    /**
     * 确认按钮，底部菜单栏
     */
    private Button confirmButton;
    /**
     * 图片管理类
     */
    private PhotoManager photoManager;

    // 结果数据
    private List<ImageItemEntity> selectedImages;


    /**
     * 如果图片已被选择则将其移除
     *
     * @param entity 图片
     * @return 是否移除了该图片
     */
    public boolean removeSelectedImage(ImageItemEntity entity) {
        // Matches by image id against the local selectedImages list but removes from photoManager,
        // leaving the local list as it was. Example: ids a and b selected, entity b matches at i =
        // 1, b is removed and true is returned.
        int size = selectedImages.size();
        for (int i = 0; i < size; i++) {
            if (selectedImages.get(i).getImageId().equals(entity.getImageId())) {
                photoManager.removeImage(entity.getImageId());
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initParams() {
        setCenterTitle("最新照片");
    }

    @Override
    protected void initViews() {
        gridView = (GridView) findViewById(R.id.myGrid);
        albumButton = (Button) findViewById(R.id.btn_album);
        previewButton = (Button) findViewById(R.id.btn_preview);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

    }

    // 注意里面的this不是指该类了
    @Override
    protected void initListeners() {
        albumButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        //适配器
        photoAdapter = new PhotoGridAdapter(getCurrentActivity());
        gridView.setAdapter(photoAdapter);

        //监听
        PhotoEventBus.getInstance().register(new PhotoEventBus.PhotoEventListener() {
            @Override
            public void onPhotoEvent(Monitor.PhotoEnum type, List<ImageItemEntity> selectImages) {
                selectedImages = photoManager.getSelectedImages();
                switch (type) {
                    //更新选择的文件夹
                    case CHOOSE_ALBUM_UPDATES:
                        photoAdapter.setData(selectImages, selectedImages);
                        break;
                    //删除图片之后更新
                    case DELETE_PICTURES_UPDATED:
                        photoAdapter.refreshSelected(selectedImages);
                        break;
                    default:
                        break;
                }


            }
        }, ShowAllPhotoActivity.class.getName());

        photoAdapter.setOnPhotoSelectListener(new PhotoGridAdapter.PhotoSelectListener() {
            @Override
            public void onPhotoSelected(ToggleButton toggleButton, int id, boolean isChecked, ImageView imageView, ImageItemEntity imageItem) {
                // Example with a limit of 9: once 9 are selected a tap never adds; it unchecks the
                // toggle and hides the mark, removes the image if it was among the 9, and
                // otherwise shows a toast with the limit. Below the limit the toggle state decides
                // add or remove, and the confirm label is refreshed, e.g. "(3/9)确认".
                selectedImages = photoManager.getSelectedImages();
                //当前选择的数量已达到可选的总数量
                if (selectedImages.size() >= PhotoConfig.maxSelectCount) {
                    //设为未选择状态
                    toggleButton.setChecked(false);
                    imageView.setVisibility(View.GONE);
                    if (!removeSelectedImage(imageItem)) {
                        Toast.makeText(ShowAllPhotoActivity.this, "最多可选" + PhotoConfig.maxSelectCount + "张", 1000).show();
                    }
                    return;
                }
                if (isChecked) {
                    imageView.setVisibility(View.VISIBLE);
                    photoManager.addImage(imageItem);
                } else {
                    imageView.setVisibility(View.GONE);
                    photoManager.removeImage(imageItem.getImageId());
                }
                selectedImages = photoManager.getSelectedImages();
                confirmButton.setText("(" + selectedImages.size() + "/" + PhotoConfig.maxSelectCount + ")确认");
            }
        });
    }

    @Override
    public void initData() {
        // init with the application context must come before getImageBuckets below.
        albumHelper = AlbumHelper.getInstance();
        albumHelper.init(getApplicationContext());
        photoManager = new PhotoManager(this);
        selectedImages = photoManager.getSelectedImages();
        albums = albumHelper.getImageBuckets(false);
        allImages = new ArrayList<ImageItemEntity>();

        // Flattens the buckets, so three buckets of 10, 5 and 2 images give 17 grid items.
        int albumSize = albums.size();
        for (int i = 0; i < albumSize; i++) {
            List<ImageItemEntity> imageList = albums.get(i).imageList;
            allImages.addAll(imageList);
        }

        photoAdapter.setData(allImages, selectedImages);

    }

    @Override
    protected Activity getCurrentActivity() {
        return ShowAllPhotoActivity.this;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_preview:
                // Passes 0 as the start index, so the preview opens on the first selected image.
                Navigator.openPreview(getCurrentActivity(), 0);
                break;
            case R.id.btn_album:
                Navigator.openAlbumList(getCurrentActivity(), albums);
                break;
            //退出此界面，把数据传回去
            case R.id.btn_confirm:
                selectedImages = photoManager.getSelectedImages();
                // The selection leaves this screen only through this CONFIRM event before the
                // activity closes.
                PhotoEventBus.getInstance().post(Monitor.PhotoEnum.CONFIRM, selectedImages);
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_show_all_photo_layout);
        initParams();
        initViews();
        initListeners();
        initData();
    }
}
