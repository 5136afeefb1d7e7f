/*
 * Shows the about/settings screen with the app's version name, a logout button and a check-update
 * row. When AppState reports an update is available, a dot is added to the check-update row.
 * Logout asks for confirmation first. Check-update opens a loading dialog and queues a signed GET
 * request. The reply goes to VersionResponseListener or UpdateErrorListener, and both dismiss the
 * loadingDialog field set here. Requests carry this class as their tag, so finish can cancel any
 * still queued.
 */
package com.alrorio.tutorg.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.AppInfoUtils;
import com.alrorio.tutorg.util.GsonRequest;
import com.alrorio.tutorg.util.HttpHelper;
import com.alrorio.tutorg.entity.VersionWrapper;
import com.alrorio.tutorg.widget.ConfirmDialog;
import com.alrorio.tutorg.widget.NavigationBar;
import com.alrorio.tutorg.widget.LoadingDialog;
import com.android.volley.Request;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AboutActivity extends BaseActivity implements View.OnClickListener
{	
	private NavigationBar navigationBar;
	private TextView checkUpdateLabel; 
	private View checkUpdateView;
	private Button exitButton;
	
	/**
	 * Package-visible so the response and error listeners can dismiss it; null until the first
	 * check-update click.
	 */
	LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android does not accept window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		
		navigationBar = (NavigationBar) findViewById(R.id.nav);
		navigationBar.setTitle("设置");
		navigationBar.leftView.setOnClickListener(new FinishClickListener(this));
		
		TextView versionName = (TextView) findViewById(R.id.about_version);
		exitButton = (Button) findViewById(R.id.exit);
		checkUpdateView = findViewById(R.id.check_update);
		checkUpdateLabel = (TextView) findViewById(R.id.check_update_label);
		
		//绑定数据
		StringBuffer text = new StringBuffer("师家通 ").append(AppInfoUtils.getVersionName(this));
		// A resource id of 0 means no drawable, so only the right side of the label gets the dot.
		if(AppState.getInstance().isUpdateAvailable())
			checkUpdateLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unread_dot, 0);
		versionName.setText(text.toString());

		exitButton.setOnClickListener(this);
		checkUpdateView.setOnClickListener(this);
	}		

	@Override
	public void finish()
	{
		super.finish();
		
		// Cancels requests queued under this class's tag, the tag the update check sets in
		// onClick.
		AppState.getInstance().cancelAll(AboutActivity.class);
		ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);
	}
	
	/**
	 * Does nothing when the referenced activity has already been collected.
	 */
	public static void start(WeakReference<Activity> reference)
	{
		Activity activity = reference.get();		
		if(activity != null)
		{
			Intent intent = new Intent(activity, AboutActivity.class);
			activity.startActivity(intent);
			
			//切换动画
			ActivityTransition.applyTransition(reference, 2);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.exit:
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this).setMessage("您确定要退出吗？")
							  .setNegativeButton(new CancelClickListener(this)).setPositiveButton(new LogoutClickListener(this));
			builder.create().show();
			break;
			
		case R.id.check_update:
			loadingDialog = LoadingDialog.show(this);
			
			//获取更新信息
			HashMap params = RequestHelper.buildCommonParams();
			// The sign is computed over the common params before it is added, then travels as one
			// more query param.
			params.put("sign", HttpHelper.signParams("/org/common/chk-update", params));			
			String url = HttpHelper.buildUrl("https://api.app-service.example/org/common/chk-update", params);
			
			GsonRequest<VersionWrapper> request = new GsonRequest<VersionWrapper>(Request.Method.GET, url, 
											  VersionWrapper.class, 
											  new VersionResponseListener(this), new UpdateErrorListener(this));
			// Same tag that finish passes to cancelAll.
			request.setTag(AboutActivity.class);
			AppState.getInstance().addToRequestQueue(request);
			break;
		}
	}
}
