/*
 * Uploads several local files in one multipart POST on a new thread, tagging the request with an
 * img_model field, and keeps the image names the server returns. uploadAvatar starts a thread that
 * calls uploadFile, which builds the parameters and hands the request to xUtils with a callback.
 * On success the callback parses the JSON reply and fills the static lists imageName and imageOg.
 * Because those lists are static, every instance and getter sees the result of the most recent
 * parsed reply. Getters return null before any reply and after clearImageNames.
 */
package com.teltatix.nb.widget;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.bean.ImageListBean;
import com.teltatix.nb.bean.NeighborMsgBean;
import com.teltatix.nb.utils.LogUtis;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadMoreImageWidget {

    private static HttpUtils httpUtils = null;
    /**
     * Parsed reply of the latest successful upload, shared by all instances.
     */
    static NeighborMsgBean<ImageListBean> uploadImgRetBean = null;

    private String uploadUrl;
    private String[] files;
    private String tag;

    public UploadMoreImageWidget(String uploadUrl, String[] files, String tag) {
        this.uploadUrl = uploadUrl;
        this.files = files;
        this.tag = tag;
    }

    /**
     * Filled in reply order, so the ith entries of imageName and imageOg come from the same
     * content item.
     */
    static List<String> imageName;
    static List<String> imageOg;

    public void uploadAvatar() {
        new Thread(networkTask).start();
    }


    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            UploadMoreImageWidget.uploadFile(uploadUrl, files, tag);
        }
    };

    public static String uploadFile(String actionUrl, String[] filePath, String tag) {
        httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        if (filePath.length > 0) {
            for (int j = 0; j < filePath.length; j++) {
                // Each path becomes a part named by its index, so two paths give parts file0 and
                // file1.
                params.addBodyParameter("file" + j, new File(filePath[j]));
            }
        }
        params.addBodyParameter("img_model", tag);
        httpUtils.send(HttpRequest.HttpMethod.POST, actionUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogUtis.log(">>>>>>>>>请求失败>>>>>>>>>" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtis.log(">>>>>>>>请求成功>>>>>>>>>>" + responseInfo.result);
                uploadImgRetBean = JSONObject.parseObject(responseInfo.result,
                        new TypeReference<NeighborMsgBean<ImageListBean>>() {
                        });

                if (uploadImgRetBean != null) {

                    int size = uploadImgRetBean.getContent().size();

                    // Fresh lists replace the earlier ones, so getters hold only this reply's
                    // names.
                    imageName = new ArrayList<>();
                    imageOg = new ArrayList<>();

                    for (int i = 0; i < size; i++) {

                        imageName.add(uploadImgRetBean.getContent().get(i).getImgName());
                        imageOg.add(uploadImgRetBean.getContent().get(i).getImgOg());

                    }
                }
            }
        });
        // Returns before the reply arrives, so results must be read later through the getters.
        return "";
    }

    /** Forgets the names of the last upload, so that no later form sends them. */
    public static void clearImageNames() {
        imageName = null;
        imageOg = null;
    }

    public List<String> getImageName() {
        return imageName;
    }

    public List<String> getImageOg() {
        return imageOg;
    }
}
