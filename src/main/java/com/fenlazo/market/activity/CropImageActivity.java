package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenlazo.market.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：传入PATH(本地图片路径)，确定后把图片裁成居中的正方形存到缓存目录，以PATH返回新路径
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private String path;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        ImageView iv_crop_image = (ImageView) findViewById(R.id.iv_crop_image);
        Button btn_crop_cancel = (Button) findViewById(R.id.btn_crop_cancel);
        Button btn_crop_ok = (Button) findViewById(R.id.btn_crop_ok);
        btn_crop_cancel.setOnClickListener(this);
        btn_crop_ok.setOnClickListener(this);
        path = getIntent().getStringExtra("PATH");
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        iv_crop_image.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop_ok) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream os = new FileOutputStream(out);
                square.compress(Bitmap.CompressFormat.JPEG, 90, os);
                os.close();
            } catch (Exception e) {
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent data = new Intent();
            data.putExtra("PATH", out.getPath());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
