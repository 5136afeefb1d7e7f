package com.alrorio.tutorg.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alrorio.tutorg.select.PhotoItem;
import com.alrorio.tutorg.util.HttpHelper;

import java.util.ArrayList;

final class PublishImagesTask extends AsyncTask {

    final HuodPostActivity activity;
    boolean failed;
    final boolean append;
    final String text;
    final String title;
    final String category;
    final String address;
    final String typeCode;
    final String price;
    final String location;
    final String remark;

    PublishImagesTask(HuodPostActivity huodpostactivity, boolean flag, String s, String s1, String s2, String s3, 
               String s4, String s5, String s6, String s7) {
        activity = huodpostactivity;
        append = flag;
        text = s;
        title = s1;
        category = s2;
        address = s3;
        typeCode = s4;
        price = s5;
        location = s6;
        remark = s7;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return collectImageUrls();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        if (failed) {
            activity.onPostFailure();
        } else {
            ArrayList arraylist = (ArrayList)obj;
            if (!append) {
            	activity.createEvent(arraylist, text, activity.eventType, title, category, address, 
                        Integer.parseInt(typeCode), Double.parseDouble(price), location, (new StringBuilder()).append(activity.endTime).toString(), remark);
            } else {
            	activity.saveEvent(arraylist, text, activity.eventType, title, category, address, 
                        Integer.parseInt(typeCode), Double.parseDouble(price), location, (new StringBuilder()).append(activity.endTime).toString(), remark);
            }
        }
    }

    // Uploads local images; paths that are already remote URLs are kept as they are.
    private ArrayList collectImageUrls()
    {
        ArrayList arraylist = new ArrayList();
        try {
            if (!activity.thumbPath.startsWith("http://")) {
                arraylist.add(HttpHelper.uploadImage(activity.thumbPath, 9, "0", 1, "0", 0));
            } else {
                arraylist.add(activity.thumbPath);
            }
            if (activity.imageItems != null) {
                java.util.Iterator iterator = activity.imageItems.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    PhotoItem photoitem = (PhotoItem)iterator.next();
                    if (photoitem.getThumbPath() == null) {
                        if (!photoitem.getUri().startsWith("http://")) {
                            arraylist.add(HttpHelper.uploadImage(photoitem.getUri(), 9, "0", 1, "0", 0));
                        } else {
                            arraylist.add(photoitem.getUri());
                        }
                    }
                } while (true);
            }
            failed = arraylist.contains(null); // 有图片上传失败
            if (arraylist.size() > 0) {
                return arraylist;
            }
        } catch (Exception exception) {
            failed = true;
            Log.e("error", exception.getMessage());
        }
        return null;
    }
}
