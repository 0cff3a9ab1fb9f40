package com.fenlazo.market.presentation.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenlazo.market.appbase.util.StreamUtil;
import com.fenlazo.market.presentation.entity.SplashAdvEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 开屏广告缓存：首页取到的开屏广告，图片下载到本地文件，广告列表存为json，下次启动时显示
 * <p>
 * 在后台线程执行(run)，读取用 {@link #getCachedAdvert(Context)}
 */
public class SplashAdvLoader implements Runnable {

    private static final String TAG = "SplashAdvLoader";
    private static final String DIR = "splash_adv";
    private static final String LIST_FILE = "adverts.json";

    private final Context context;
    private final List<SplashAdvEntity> adverts;

    public SplashAdvLoader(Context context, List<SplashAdvEntity> adverts) {
        this.context = context.getApplicationContext();
        this.adverts = adverts;
    }

    @Override
    public void run() {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "不能创建缓存目录 " + dir);
            return;
        }
        List<SplashAdvEntity> saved = new ArrayList<>();
        Set<String> keep = new HashSet<>();
        keep.add(LIST_FILE);
        for (SplashAdvEntity advert : adverts) {
            if (TextUtils.isEmpty(advert.content)) {
                continue;
            }
            File image = new File(dir, "adv_" + advert.id + suffix(advert.content));
            if (image.exists() || download(advert.content, image)) {
                advert.filePath = image.getAbsolutePath();
                saved.add(advert);
                keep.add(image.getName());
            }
        }
        writeFile(new File(dir, LIST_FILE), JSON.toJSONString(saved));
        // 删除已下线广告的图片
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!keep.contains(file.getName())) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 缓存中当前可显示的开屏广告(图片已下载、在投放时间内)，没有时为null
     */
    public static SplashAdvEntity getCachedAdvert(Context context) {
        File list = new File(new File(context.getFilesDir(), DIR), LIST_FILE);
        if (!list.exists()) {
            return null;
        }
        List<SplashAdvEntity> adverts;
        try {
            adverts = JSON.parseArray(readFile(list), SplashAdvEntity.class);
        } catch (RuntimeException | IOException e) {
            Log.w(TAG, "开屏广告缓存无法读取", e);
            return null;
        }
        long now = System.currentTimeMillis();
        for (SplashAdvEntity advert : adverts) {
            if (advert.filePath != null && new File(advert.filePath).exists()
                    && time(advert.start_time, 0) <= now && now <= time(advert.end_time, Long.MAX_VALUE)) {
                return advert;
            }
        }
        return null;
    }

    /**
     * 投放时间：秒数或"yyyy-MM-dd HH:mm:ss"，为空或无法识别时用默认值
     */
    private static long time(String value, long defaultValue) {
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
            return defaultValue;
        }
        if (value.matches("\\d+")) {
            return Long.parseLong(value) * 1000L;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(value).getTime();
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    private static String suffix(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/') || path.length() - dot > 5) {
            return ".jpg";
        }
        return path.substring(dot);
    }

    private static boolean download(String url, File target) {
        HttpURLConnection connection = null;
        File temp = new File(target.getPath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                StreamUtil.copy(in, out);
            } finally {
                out.close();
            }
            return temp.renameTo(target);
        } catch (IOException e) {
            Log.w(TAG, "开屏广告图片下载失败: " + url, e);
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeFile(File file, String text) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "开屏广告列表保存失败", e);
        }
    }

    private static String readFile(File file) throws IOException {
        return new String(StreamUtil.readAll(new FileInputStream(file)), "UTF-8");
    }
}
