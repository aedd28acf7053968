// Stand-in for net.gotev.uploadservice.okhttp.OkHttpStack: uploadservice 3.3 is served but its okhttp
// module is not. An HttpStack handing on to the served HurlStack, with the client's redirect and timeout settings.
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.http.HttpConnection;
import net.gotev.uploadservice.http.HttpStack;
import net.gotev.uploadservice.http.impl.HurlStack;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class OkHttpStack implements HttpStack {

    private final HurlStack hurlStack;

    public OkHttpStack(OkHttpClient client) {
        hurlStack = new HurlStack(client.followRedirects(), false, client.connectTimeoutMillis(),
                client.readTimeoutMillis());
    }

    @Override
    public HttpConnection createNewConnection(String method, String url) throws IOException {
        return hurlStack.createNewConnection(method, url);
    }
}
