/*
 * Downloads a URL with HttpClient and returns the body as a UTF-8 string, or null when the status
 * is not 200 or there is no entity. A gzip-encoded body is read through GzipConcatInputStream, so
 * every concatenated member is decoded.
 */
package com.fennelin.ls.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP请求工具
 * 
 */
public class HttpUtil
{
	private static final String TAG = HttpUtil.class.getName();


	
	/**
	 * Shared by every fetchContent call: stale checking off, 10-second connect and read timeouts,
	 * an 8192-byte socket buffer and Nagle disabled.
	 */
	private static HttpParams params;
    static {
        params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpConnectionParams.setTcpNoDelay(params, true);
    }
	
	/**
	 * A client on the given params (defaults when null) that honours the JVM's proxy settings
	 * (http.proxyHost/http.proxyPort), as HttpURLConnection does.
	 */
	public static DefaultHttpClient newClient(HttpParams params)
	{
		DefaultHttpClient client = new DefaultHttpClient(params);
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		return client;
	}

	public static String fetchContent(String url) throws IOException
	{
		String content = null;
		HttpGet request = new HttpGet(url);
		request.addHeader("Accept-Encoding", "gzip");
		// A new client is built on each call rather than shared.
		HttpClient httpClient = newClient(params);
		HttpEntity entity = null;
		HttpResponse response = httpClient.execute(request);
		// Any status other than 200 aborts the request and leaves entity null, so null is returned
		// instead of an exception.
		if (response.getStatusLine().getStatusCode() != 200)
		{
			request.abort();
		}
		else
		{
			entity = response.getEntity();
		}
		InputStream is = null;
		if (entity != null)
		{
			// contains is a substring test, so a header value such as "x-gzip" also selects the
			// gzip path.
			if (entity.getContentEncoding() != null && entity.getContentEncoding().getValue().contains("gzip"))
			{
				is = new GzipConcatInputStream(entity.getContent());
			}
			else
			{
				is = entity.getContent();
			}
		}
		if (is != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n = -1;
			try
			{
				// A read error is passed on to the caller; no partial content is returned.
				while ((n = is.read(buf)) != -1)
				{
					baos.write(buf, 0, n);
				}
			}
			catch (IOException ie)
			{
				ie.printStackTrace();
				throw ie;
			}
			finally
			{
				if (is != null)
				{
					try
					{
						is.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			// Decoding happens once, after all bytes are buffered, so a multi-byte UTF-8 character
			// split across two 1024-byte reads is still decoded whole.
			content = baos.toString("UTF-8");
		}
		return content;
	}


}
