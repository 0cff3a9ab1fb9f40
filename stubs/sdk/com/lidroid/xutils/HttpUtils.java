// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils: sends a form for real, as multipart/form-data over
// HttpURLConnection to the full URL given (so the JVM's proxy setting applies), on a background thread; the
// callback is told on the main looper: onStart, then onSuccess with the body (2xx) or onFailure.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final int TIMEOUT = 15000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final int code;
					final String body;
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						conn.setConnectTimeout(TIMEOUT);
						conn.setReadTimeout(TIMEOUT);
						conn.setRequestMethod(method.name());
						if (params != null) {
							writeMultipart(conn, params);
						}
						code = conn.getResponseCode();
						InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
						body = in == null ? "" : readString(in);
					} finally {
						conn.disconnect();
					}
					mainHandler.post(new Runnable() {
						@Override
						@SuppressWarnings("unchecked")
						public void run() {
							if (code >= 200 && code < 300) {
								callBack.onSuccess(new ResponseInfo<T>((T) body));
							} else {
								callBack.onFailure(new HttpException("HTTP " + code), body);
							}
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		});
	}

	private static void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
		String boundary = "----xutils" + System.nanoTime();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (RequestParams.Part part : params.getBodyParams()) {
			out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			if (part.value instanceof File) {
				File file = (File) part.value;
				out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"\r\n\r\n").getBytes("UTF-8"));
				out.write(String.valueOf(part.value).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
