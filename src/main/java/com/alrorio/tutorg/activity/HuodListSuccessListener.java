/*
 * Handles a full reload of the list. It stops both loading indicators, then, unless
 * handleErrorCode deals with the response code, it replaces the items, chooses the pull mode from
 * the result size, refreshes the adapter, stamps the update time and shows or hides the empty
 * view.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.HuodListWrapper;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.DateUtil;
import com.alrorio.tutorg.widget.ptr.PullToRefreshBase;

import java.lang.ref.WeakReference;
import java.util.List;

final class HuodListSuccessListener implements Response.Listener {

    final HuodActivity activity;

    HuodListSuccessListener(HuodActivity huodactivity) {
        activity = huodactivity;
    }

    @Override
    public final void onResponse(Object obj) {
        HuodListWrapper huodlistwrapper = (HuodListWrapper) obj;
        activity.listView.onRefreshComplete();
        activity.progressDialog.dismiss();
        // When handleErrorCode returns true, the old items stay untouched and the empty view is
        // not changed.
        if (!ActivityTransition.handleErrorCode(new WeakReference<Activity>(activity), huodlistwrapper.getCode(), huodlistwrapper.getMsg())) {
            activity.items.clear();
            List list = huodlistwrapper.getContent();
            if (huodlistwrapper != null && list != null) {
                // More than five entries enables pulling from both ends, and the labels from
                // getLabels(false) are switched to load-more text. For example, 6 items gives
                // BOTH, while 5 or fewer gives PULL_FROM_START only, so no further page can be
                // pulled.
                if (list.size() > 5) {
                    activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    activity.listView.getLabels(false).setPullLabel(activity.getString(R.string.load_more_pull_label));
                    activity.listView.getLabels(false).setRefreshingLabel(activity.getString(R.string.load_more_refreshing_label));
                    activity.listView.getLabels(false).setReleaseLabel(activity.getString(R.string.load_more_release_label));
                } else {
                    activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                activity.items.addAll(list);
                activity.adapter.notifyDataSetChanged();
                activity.listView.getLabels(true).setLastUpdatedLabel(DateUtil.formatLastUpdated());
            }
            // An empty or missing list shows the empty view, and any other list hides it.
            if (list == null || list.size() == 0) {
                activity.emptyView.setVisibility(android.view.View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(android.view.View.GONE);
            }
        }
    }
}
