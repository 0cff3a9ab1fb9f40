/*
 * Runs one HTTP exchange for the request object held in field a on a lowered-priority thread,
 * using POST when that object carries a body and GET otherwise. A 200 response body is handed back
 * to the request, which is then passed on through com.igexin.a.a.b.d.c(). Any failure is reported
 * to the request with a(Exception) and rethrown unchanged. f() aborts the request in progress and
 * drops the client.
 */
package com.igexin.push.f.a;

import com.igexin.a.a.d.d;

import java.io.ByteArrayInputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class a extends d {
    /**
     * Set just before execute so f() can abort the request in flight; it stays null until a_()
     * builds one.
     */
    public HttpRequestBase b;
    public HttpClient c;
    public b a;

    public a(b request) {
        super(0);
        this.a = request;
    }

    @Override
    public final void a_() {
        try {
            super.a_();
            // Positive values are lower priorities on Android's thread priority scale, so this
            // exchange runs below the default priority.
            android.os.Process.setThreadPriority(10);
            // With no request or no URL in e, nothing is sent and no callback fires.
            if (this.a != null && this.a.e != null) {
                this.c = new DefaultHttpClient();

                HttpResponse response;
                try {
                    // A stream in g_2 wins over bytes in f_2; the stream is sent with length h,
                    // and the bytes with their array length.
                    if (this.a.f_2 != null || this.a.g_2 != null) {
                        HttpPost post = new HttpPost(URI.create(this.a.e));
                        this.b = post;
                        if (this.a.g_2 != null) {
                            post.setEntity(new InputStreamEntity(this.a.g_2, this.a.h));
                        } else {
                            ByteArrayInputStream content = new ByteArrayInputStream(this.a.f_2);
                            post.setEntity(new InputStreamEntity(content, this.a.f_2.length));
                        }

                        response = this.c.execute(post);
                    } else {
                        HttpGet get = new HttpGet(URI.create(this.a.e));
                        this.b = get;
                        response = this.c.execute(get);
                    }
                } catch (Exception e) {
                    // Connection and execution failures are reported to the request first, then
                    // rethrown.
                    this.a.a(e);
                    throw e;
                }

                // Any status other than 200, for example 404, becomes an exception carrying the
                // code, which is reported to the request and thrown.
                if (response.getStatusLine().getStatusCode() == 200) {
                    try {
                        this.a.a(EntityUtils.toByteArray(response.getEntity()));
                        // Reached only after the response body was delivered to the request
                        // without error.
                        com.igexin.a.a.b.d.c().a(this.a);
                        com.igexin.a.a.b.d.c().d();
                    } catch (Exception e) {
                        this.a.a(e);
                        throw e;
                    }
                } else {
                    Exception e = new Exception("Http response code is : " + response.getStatusLine().getStatusCode());
                    this.a.a(e);
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            // The outer catch lets a_() rethrow checked exceptions without declaring them;
            // sneakyThrow throws the original throwable, so its return value is never used.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final int b() {
        return -2147483639;
    }

    @Override
    public void d() {
        this.z = true;
    }

    @Override
    protected void e() {
    }

    @Override
    public void f() {
        super.f();
        if (this.b != null) {
            // Aborting the stored request interrupts an execute that is still in progress in a_().
            this.b.abort();
        }

        this.c = null;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
