/*
 * Lists events in a pull-to-refresh list, 20 per page. loadEvents fetches page 1 when the screen
 * is created and again whenever a started activity returns RESULT_OK. loadMore works out the next
 * page from the number of items already held and requests it with its own listeners. endLoadMore
 * clears the loading flag and stops the refresh indicator. The adapter is built over the items
 * list.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.adapter.HuodListAdapter;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.entity.HuodEntity;
import com.alrorio.tutorg.entity.HuodListWrapper;
import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.GsonRequest;
import com.alrorio.tutorg.util.HttpHelper;
import com.alrorio.tutorg.util.ScreenInfo;
import com.alrorio.tutorg.widget.LoadingDialog;
import com.alrorio.tutorg.widget.NavigationBar;
import com.alrorio.tutorg.widget.ptr.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动列表界面
 */
public class HuodActivity extends BaseActivity {
	private NavigationBar navBar;
	PullToRefreshListView listView;
	View emptyView;
	HuodListAdapter adapter;
	LoadingDialog progressDialog;
	ArrayList<HuodEntity> items;
	boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		navBar = (NavigationBar) findViewById(R.id.nav);
		navBar.setOnNavigationListener(new HuodNavigationListener(this));
		navBar.setRightText("发布");
		navBar.rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
		navBar.setTitle("活动列表");
		navBar.showRightButton();

		listView = (PullToRefreshListView) findViewById(R.id.list);
		// The divider is half a baseDp high, rounded; a baseDp of 3 gives 1.5, which rounds to 2
		// pixels.
		listView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.divider_huod));
		listView.getRefreshableView().setDividerHeight(Math
				.round(ScreenInfo.getInstance().baseDp * 0.5f));
		listView.setOnRefreshListener(new HuodRefreshListener(this));
		listView.setOnItemClickListener(new HuodItemClickListener(this));
		emptyView = findViewById(android.R.id.empty);
		items = new ArrayList<HuodEntity>();
		adapter = new HuodListAdapter(this, items);
		listView.setAdapter(adapter);

		loadEvents();
	}

	final void loadEvents() {
		progressDialog = LoadingDialog.show(HuodActivity.this);
		HashMap<String, String> params = RequestHelper.buildCommonParams();
		// Always requests page 1 with a page size of 20, tagged with this class.
		params.put("page_index", "1");
		params.put("page_size", "20");
		// The signature is computed over the path and the parameters above, before sign itself is
		// added.
		params.put("sign", HttpHelper.signParams("/org/event/list", params));
		String url = HttpHelper.buildUrl("https://api.service.example/org/event/list", params);
		GsonRequest<HuodListWrapper> request = new GsonRequest<HuodListWrapper>(Request.Method.GET, url,
				HuodListWrapper.class, new HuodListSuccessListener(HuodActivity.this),
				new HuodListErrorListener(HuodActivity.this));
		request.setTag(HuodActivity.class);
		AppState.getInstance().addToRequestQueue(request);
	}

	public final void loadMore() {
		int size;
		// size is the number of 20-item pages already held, rounded up: 40 items give 2 and 45
		// give 3, and page_index is then size + 1.
		if (items.size() % 20 == 0) {
			size = items.size() / 20;
		} else {
			size = items.size() / 20 + 1;
		}
		// With an empty list or a load already in progress, only the refresh indicator is stopped.
		if (loading || size == 0) {
			listView.onRefreshComplete();
		} else {
			AppState.getInstance().cancelAll(this);
			HashMap<String, String> params = RequestHelper.buildCommonParams();
			params.put("page_index", String.valueOf(size + 1));
			params.put("page_size", "20");
			params.put("sign", HttpHelper.signParams("/org/event/list", params));
			String url = HttpHelper.buildUrl("https://api.service.example/org/event/list", params);
			GsonRequest<HuodListWrapper> request = new GsonRequest<HuodListWrapper>(Request.Method.GET, url,
					HuodListWrapper.class, new HuodLoadMoreSuccessListener(HuodActivity.this),
					new HuodLoadMoreErrorListener(HuodActivity.this));
			request.setTag(HuodActivity.class);
			AppState.getInstance().addToRequestQueue(request);
		}
	}

	// 加载更多结束
	final void endLoadMore() {
		loading = false;
		listView.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK under any request code reloads the list from page 1.
		if (resultCode == Activity.RESULT_OK) {
			loadEvents();
		}
	}

	@Override
	public void finish() {
		super.finish();
		ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);
	}

	/**
	 * Started without expecting a result, using transition 2; finish applies transition 1.
	 */
	public static void start(WeakReference<Activity> wr) {
		Activity act = wr.get();
		if (act != null) {
			Intent intent = new Intent(act, HuodActivity.class);
			act.startActivity(intent);
			ActivityTransition.applyTransition(wr, 2);
		}
	}
}
