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

    PublishImagesTask(HuodPostActivity activity, boolean append, String text, String title, String category, String address, 
               String typeCode, String price, String location, String remark) {
        this.activity = activity;
        this.append = append;
        this.text = text;
        this.title = title;
        this.category = category;
        this.address = address;
        this.typeCode = typeCode;
        this.price = price;
        this.location = location;
        this.remark = remark;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return collectImageUrls();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Any failure, including a null entry from a failed upload, ends in onPostFailure and no
        // request is made.
        if (failed) {
            activity.onPostFailure();
        } else {
            ArrayList imageUrls = (ArrayList)obj;
            if (!append) {
            	// typeCode must parse as an int and price as a double. endTime is converted to its
            	// string form by appending it to an empty StringBuilder.
            	activity.createEvent(imageUrls, text, activity.eventType, title, category, address, 
                        Integer.parseInt(typeCode), Double.parseDouble(price), location, (new StringBuilder()).append(activity.endTime).toString(), remark);
            } else {
            	activity.saveEvent(imageUrls, text, activity.eventType, title, category, address, 
                        Integer.parseInt(typeCode), Double.parseDouble(price), location, (new StringBuilder()).append(activity.endTime).toString(), remark);
            }
        }
    }

    // Uploads local images; paths that are already remote URLs are kept as they are.
    private ArrayList collectImageUrls()
    {
        ArrayList imageUrls = new ArrayList();
        try {
            if (!activity.thumbPath.startsWith("http://")) {
                imageUrls.add(HttpHelper.uploadImage(activity.thumbPath, 9, "0", 1, "0", 0));
            } else {
                imageUrls.add(activity.thumbPath);
            }
            if (activity.imageItems != null) {
                java.util.Iterator iterator = activity.imageItems.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    PhotoItem photoitem = (PhotoItem)iterator.next();
                    // Items that already have a thumb path are skipped, so only items whose thumb
                    // path is null add their URI.
                    if (photoitem.getThumbPath() == null) {
                        if (!photoitem.getUri().startsWith("http://")) {
                            imageUrls.add(HttpHelper.uploadImage(photoitem.getUri(), 9, "0", 1, "0", 0));
                        } else {
                            imageUrls.add(photoitem.getUri());
                        }
                    }
                } while (true);
            }
            // uploadImage results are checked for null here. For example, a thumbnail plus two
            // items where one upload fails gives a three-entry list containing null, so failed
            // becomes true.
            failed = imageUrls.contains(null); // 有图片上传失败
            // The thumbnail entry makes the size at least 1 whenever no exception occurs, so null
            // is returned only after an exception.
            if (imageUrls.size() > 0) {
                return imageUrls;
            }
        } catch (Exception exception) {
            failed = true;
            Log.e("error", exception.getMessage());
        }
        return null;
    }
}
