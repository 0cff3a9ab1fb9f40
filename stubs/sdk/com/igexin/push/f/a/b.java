// Stand-in for the Getui SDK's internal HTTP request class com.igexin.push.f.a.b (obfuscated name kept, as its
// sibling com.igexin.push.f.a.a uses it): the URL (e), the body as bytes (f_2) or a stream (g_2) of length h,
// and where the answer (a(byte[])) or the failure (a(Exception)) is kept.
package com.igexin.push.f.a;

import java.io.InputStream;

public class b {

	/** 请求地址 */
	public String e;
	/** 请求体 */
	public byte[] f_2;
	/** 请求体流 */
	public InputStream g_2;
	/** 请求体流长度 */
	public long h;

	/** 应答 */
	public byte[] response;
	/** 失败原因 */
	public Exception error;

	/** 收到应答 */
	public void a(byte[] data) {
		response = data;
	}

	/** 请求失败 */
	public void a(Exception exception) {
		error = exception;
	}
}
