/*
 * Uploads each image path in turn. Each image is compressed within the maximum width and height,
 * Base64-encoded and posted as a form field with shared parameters: device key, tag, type and
 * location when known. Successful results go into the caller's map keyed by path. The returned
 * UploadImgResponse records only the first failure's status and message. uploadImage maps HTTP
 * results and exceptions to per-image status codes.
 */
package com.fennelin.ls.common.module.common.image.upload;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.fennelin.AppContext;
import com.fennelin.ServerUrls;
import com.fennelin.ls.common.http.HttpUtil;
import com.fennelin.ls.common.module.ModuleRequest;
import com.fennelin.ls.common.module.bean.common.image.UploadImgResponse;
import com.fennelin.ls.common.module.common.location.LocationInfo;
import com.fennelin.ls.common.module.common.location.LocationManager;
import com.fennelin.util.image.ImageSaver;
import com.fennelin.util.log.Logger;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 上传图片请求
 */
public final class ImageUploadTask extends ModuleRequest {

    /**
     * Owned by the caller and never cleared here. Only successful uploads are added, so a path
     * missing from it failed or was skipped.
     */
    private Map<String, UploadImgResponse.OneImgUploadResponse> uploadResults;// 上传图片的结果集
    private List<String> imagePaths;
    /**
     * Read once, when the task is constructed, not when it runs.
     */
    private LocationInfo locationInfo = LocationManager.getInstance().getLocation();
    public int type;
    private final int maxWidth, maxHeight;
    /**
     * Public, so a caller can change it before handlePost runs.
     */
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * 上传图片请求
     *
     * @param imagePaths    列表
     * @param type          上传类型
     * @param uploadResults 上传结果
     * @param maxWidth      图片最大宽度
     * @param maxHeight     图片最大高度
     */
    public ImageUploadTask(List<String> imagePaths, int type, Map<String, UploadImgResponse.OneImgUploadResponse> uploadResults, int maxWidth, int maxHeight) {
        this.imagePaths = imagePaths;
        this.uploadResults = uploadResults;
        this.type = type;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    protected final Object parseResponse(Object content) {
        Logger.log("parseServerData  ..." + content);
        return content;
    }

    /**
     * 上传一张图片
     *
     * @param content 图片
     * @param params  参数
     * @return 返回结果
     */
    private static UploadImgResponse.OneImgUploadResponse uploadImage(byte[] content, Map<String, String> params) {
        // Stays in place when only UnsupportedEncodingException is thrown, because that catch
        // leaves it unchanged.
        int httpStatus = UploadImgResponse.OneImgUploadResponse.URL_ENCODE_ERR;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>(2);
        try {
            if (content != null) {
                // NO_WRAP keeps the Base64 text on one line with no newline characters in the
                // field.
                String mContentBody = Base64.encodeToString(content, Base64.NO_WRAP);
                mParams.add(new BasicNameValuePair(URLEncoder.encode("image", "utf-8"), mContentBody));
            } else {
                // A null image still sends an empty image field.
                mParams.add(new BasicNameValuePair(URLEncoder.encode("image", "utf-8"), ""));
            }

            for (String key : params.keySet()) {
                // Each value is added as is, and UrlEncodedFormEntity encodes it once as UTF-8. A
                // null value in params is sent as the bare name, with no "=" or value.
                mParams.add(new BasicNameValuePair(URLEncoder.encode(key, "utf-8"), params.get(key)));
            }
            HttpParams httpParams = new BasicHttpParams();
            // HTTP/1.0 with a 3 s connect timeout and a 10 s read timeout.
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_0);
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
            HttpClient client = HttpUtil.newClient(httpParams);
            HttpPost post = new HttpPost(ServerUrls.shareUploadUrl);
            post.setEntity(new UrlEncodedFormEntity(mParams, "utf-8"));

            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only a 200 reply with a non-empty body is parsed. Any other status, or an empty
            // body, counts as SERVER_ERR.
            if (HttpStatus.SC_OK == statusCode) {
                String data = EntityUtils.toString(response.getEntity());
                if (data == null || TextUtils.isEmpty(data)) {
                    httpStatus = UploadImgResponse.OneImgUploadResponse.SERVER_ERR;
                } else {
                    // The status comes from the JSON itself. Malformed JSON throws and is caught
                    // below as OTHER_ERR.
                    return new Gson().fromJson(data, UploadImgResponse.OneImgUploadResponse.class);
                }
            } else {
                httpStatus = UploadImgResponse.OneImgUploadResponse.SERVER_ERR;
            }
        } catch (java.io.UnsupportedEncodingException e) {
        } catch (ClientProtocolException e) {
            // This must come before the IOException catch because ClientProtocolException is a
            // subclass of it; any other I/O failure, including socket timeouts, becomes TIME_OUT.
            httpStatus = UploadImgResponse.OneImgUploadResponse.NET_WORK_ERR;
        } catch (IOException e) {
            httpStatus = UploadImgResponse.OneImgUploadResponse.TIME_OUT;
        } catch (Exception e) {
            httpStatus = UploadImgResponse.OneImgUploadResponse.OTHER_ERR;
        }
        // A failure result carries only the status code, with no message.
        UploadImgResponse.OneImgUploadResponse responseObj = new UploadImgResponse.OneImgUploadResponse();
        responseObj.status = httpStatus;
        return responseObj;
    }

    @Override
    protected final Object handlePost() {
        UploadImgResponse response = new UploadImgResponse();
        Map<String, String> params = new HashMap<String, String>();
        // appKey and tagId are inherited fields; these parameters are the same for every image.
        params.put("udid", appKey);
        params.put("tagId", String.valueOf(tagId));
        params.put("type", String.valueOf(type));

        if (locationInfo != null) {
            String cityName = locationInfo != null ? locationInfo.city : "";
            params.put("city", cityName);
            params.put("lat", "" + locationInfo.latitude);
            params.put("lon", "" + locationInfo.longitude);
        }
        //循环上传每张图片,并将上传结果记录到map中
        for (String path : imagePaths) {
            // An image that compresses to zero bytes is skipped: it is not uploaded, not added to
            // the map and does not change the overall status.
            byte[] imgBytes = ImageSaver.compressImage(AppContext.getContext(), Uri.fromFile(new File(path)), compressFormat, maxWidth, maxHeight);
            if (imgBytes.length != 0) {
                UploadImgResponse.OneImgUploadResponse oneResponse = uploadImage(imgBytes, params);
                if (oneResponse.status == UploadImgResponse.OneImgUploadResponse.SUCCESS) {
                    uploadResults.put(path, oneResponse);
                }

                //检测是否有失败情况发生
                if (response.status == UploadImgResponse.ALL_SUCCESS && oneResponse.status != UploadImgResponse.OneImgUploadResponse.SUCCESS) {
                    response.status = UploadImgResponse.SOME_FAIL;
                    if (TextUtils.isEmpty(oneResponse.msg)) {
                        response.msg = "图片上传失败," + UploadImgResponse.OneImgUploadResponse.getErrorMsg(oneResponse.status) + ",请重试！";
                    } else {
                        response.msg = oneResponse.msg;
                    }
                }
            }
        }
        Logger.log("handle post  ..." + response);
        return response;
    }

    @Override
    protected final String getUrl() {
        // The same URL that uploadImage posts to.
        return ServerUrls.shareUploadUrl;
    }
}
