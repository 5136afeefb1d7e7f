/*
 * Appends a further page to the list. It ends the load-more state and the refresh indicator, and
 * unless handleErrorCode deals with the response code, it adds any returned entries to the
 * existing items and refreshes the adapter.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.alrorio.tutorg.entity.HuodListWrapper;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.DateUtil;

import java.lang.ref.WeakReference;
import java.util.List;

final class HuodLoadMoreSuccessListener implements Response.Listener {

    final HuodActivity activity;

    HuodLoadMoreSuccessListener(HuodActivity huodactivity) {
        activity = huodactivity;
    }

    @Override
    public final void onResponse(Object obj) {
        HuodListWrapper huodlistwrapper = (HuodListWrapper) obj;
        activity.endLoadMore();
        activity.listView.onRefreshComplete();
        if (!ActivityTransition.handleErrorCode(new WeakReference<Activity>(activity), huodlistwrapper.getCode(), huodlistwrapper.getMsg())) {
            List list = huodlistwrapper.getContent();
            // Existing items are kept, so an empty or missing page leaves the list unchanged.
            if (huodlistwrapper != null && list != null && list.size() > 0) {
                activity.items.addAll(list);
                activity.adapter.notifyDataSetChanged();
            }
            // The timestamp is updated even when the page came back empty.
            activity.listView.getLabels(false).setLastUpdatedLabel(DateUtil.formatLastUpdated());
        }
    }
}
