/*
 * Uploads the publish screen's selected images one at a time on a background thread. Each upload
 * is a signed multipart POST of a compressed copy of the image. The failed flag is written in the
 * background and read in onPostExecute on the main thread, which then passes the returned server
 * file paths to platform publishing or to sending to users. The first failure stops the loop, so
 * later images are not sent.
 */
package com.alrorio.tutorg.activity;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.entity.UploadEntity;
import com.alrorio.tutorg.select.PhotoItem;
import com.alrorio.tutorg.util.FileUtils;
import com.alrorio.tutorg.util.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片上传
 */
final class ImageUploadTask extends AsyncTask {
    /**
     * Set by uploadImages on any error or missing file path; it decides which branch onPostExecute
     * takes.
     */
    boolean failed;
    final PublishActivity activity;
    /**
     * Passed unchanged to the publish or send call after the uploads finish.
     */
    final String tag;
    ImageUploadTask(PublishActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return uploadImages();
    }

    private ArrayList<String> uploadImages() {
        ArrayList<String> result = new ArrayList<>();
        // Items that already have a thumb path are skipped and add no entry to the result.
        for (PhotoItem item : activity.imageItems) {
            if (item.getThumbPath() != null) {
                continue;
            }
            try {
                // 基本参数
                HashMap<String, String> params = RequestHelper.buildCommonParams();
                params.put("use_for", "8");
                params.put("compress", "1080x720");
                params.put("compress_cover", "1");
                params.put("thumb", "200x200");
                params.put("thumb_cover", "0");
                params.put("ext", "jpg");
                // The signature is computed from the map as filled so far, so this line must come
                // after every other key is put.
                params.put("sign", HttpHelper.signParams("/upload/image", params));
                String path = FileUtils.stripFilePrefix(item.getUri());
                File file = new File(FileUtils.compressImage(path));
                String out = HttpHelper.postMultipart(file, HttpHelper.buildUrl("https://api.studyapp.example/upload/image",
                        params), params);
                UploadEntity wrapper = new Gson().fromJson(out, UploadEntity.class);
                // A response without file_path counts as a failure; a missing content map throws
                // and is caught the same way.
                String filePath = (String) wrapper.getContent().get("file_path");
                if (filePath != null) {
                    result.add(filePath);
                } else {
                    failed = true;
                    break;
                }
            } catch (Exception e) {
                // Any exception from compression, the network or JSON parsing marks failure and
                // ends the loop.
                failed = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (failed) {
            PublishActivity.onSendFailed(activity);
        } else {
            // On success the list holds one path per uploaded item, in imageItems order; it is
            // empty when every item was skipped.
            ArrayList<String> uploads = (ArrayList<String>) o;
            if (activity.sendToPlatform) {
                activity.publishToPlatform(uploads, tag);
            } else {
                activity.sendToUsers(uploads, tag);
            }
        }
    }
}
