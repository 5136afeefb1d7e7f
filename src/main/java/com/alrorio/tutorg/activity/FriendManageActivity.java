/*
 * Edits a contact passed in as "Data": its name, phone, remark and avatar. A new avatar comes from
 * the camera (request 10) or from a photo selector (request 11). Either image is cropped to
 * 300×300 into croppedUri, and a request 13 result with RESULT_OK runs AvatarFetchTask. setAvatar
 * records the new URL, which save then sends. save checks the fields and posts a signed request.
 * cameraUri and croppedUri survive recreation through the saved instance state.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.entity.EntityWrapper;
import com.alrorio.tutorg.entity.Friend;
import com.alrorio.tutorg.entity.LabelItem;
import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.FileUtils;
import com.alrorio.tutorg.util.GsonRequest;
import com.alrorio.tutorg.util.HttpHelper;
import com.alrorio.tutorg.util.ScreenInfo;
import com.alrorio.tutorg.widget.LoadingDialog;
import com.alrorio.tutorg.widget.NavigationBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendManageActivity extends BaseActivity {
	/**
	 * 显示页面头部
	 */
	private NavigationBar navBar;
	/**
	 * Source image for the crop: either the camera's output file or the path picked in the
	 * selector.
	 */
	private Uri cameraUri;
	/**
	 * Destination of the crop; a fresh temp URI is created before each crop.
	 */
	Uri croppedUri;
	private ImageView avatarView;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText remarkEdit;
	/**
	 * Pixel value scaled from baseDp, e.g. a baseDp of 2 gives 236; it is passed to
	 * RoundedBitmapDisplayer as the corner radius.
	 */
	private int avatarSize;
	/**
	 * Stays null until setAvatar runs; while it is empty, save leaves friend_avatar out of the
	 * request.
	 */
	String avatarUrl;
	private DisplayImageOptions displayOptions;
	Friend friend;
	List<LabelItem> labels;
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_manage);
		// The camera or crop screen can outlive this activity instance, so both URIs are restored
		// here for onActivityResult to find the files.
		if (savedInstanceState != null) {
			String to = savedInstanceState.getString("toUri");
			if (to != null) {
				croppedUri = Uri.parse(to);
			}
			String from = savedInstanceState.getString("fromUri");
			if (from != null) {
				cameraUri = Uri.parse(from);
			}
		}
		friend = (Friend) getIntent().getSerializableExtra("Data");
		avatarSize = (int) (ScreenInfo.getInstance().baseDp * 118);

		navBar = (NavigationBar) findViewById(R.id.nav);
		avatarView = (ImageView) findViewById(R.id.item_avatar);
		nameEdit = (EditText) findViewById(R.id.item_name);
		phoneEdit = (EditText) findViewById(R.id.item_phone);
		remarkEdit = (EditText) findViewById(R.id.item_remark);

		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_nomal).showImageOnFail(R.drawable.user_nomal)
				.showImageOnLoading(R.drawable.user_nomal).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(avatarSize)).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		navBar.setTitle(R.string.title_alter);
		navBar.setRightText(R.string.save);
		navBar.showRightButton();
		navBar.setOnNavigationListener(new FriendManageNavigationListener(this));
		avatarView.setOnClickListener(new AvatarClickListener(this));

		ImageLoader.getInstance().displayImage(friend.getFriend_avatar(), avatarView, displayOptions);
		com.alrorio.tutorg.util.ActivityTransition.setText(friend.getFriend_name(), nameEdit);
		com.alrorio.tutorg.util.ActivityTransition.setText(friend.getFriend_mobile(), phoneEdit);
		com.alrorio.tutorg.util.ActivityTransition.setText(friend.getMark_up(), remarkEdit);
	}

	protected final void save() {
		final String name = nameEdit.getEditableText().toString();
		// Name and phone are both required; if either is empty, a toast is shown and nothing is
		// sent.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getApplicationContext(), "用户名不能为空！", Toast.LENGTH_LONG).show();
		} else {
			if (TextUtils.isEmpty(phoneEdit.getEditableText().toString())) {
				Toast.makeText(getApplicationContext(), "用户联系方式不能为空！", Toast.LENGTH_LONG).show();
			} else {
				final String remark = remarkEdit.getEditableText().toString();
				progressDialog = LoadingDialog.show(FriendManageActivity.this);
				HashMap<String, String> params = RequestHelper.buildCommonParams();
				params.put("friend_id", friend.getFriend_id());
				if (!TextUtils.isEmpty(avatarUrl)) {
					params.put("friend_avatar", avatarUrl);
				}
				params.put("friend_name", name);
				params.put("friend_mobile", phoneEdit.getEditableText().toString());
				if (!TextUtils.isEmpty(remark)) {
					params.put("mark_up", remark);
				}
				// The signature covers the path and every parameter added so far, so it must be
				// computed after all of them and only then added as "sign".
				String sign = HttpHelper.signParams("/org/contacts/save", params);
				params.put("sign", sign);
				// Although the method is POST, every field, including sign, goes into the URL
				// query.
				String url = HttpHelper.buildUrl("https://api.service.example/org/contacts/save", params);
				// The success listener receives the entered name, and both listeners receive this
				// activity, which holds progressDialog.
				GsonRequest<EntityWrapper> request = new GsonRequest<EntityWrapper>(Request.Method.POST, url,
						EntityWrapper.class, new NicknameUpdateListener(FriendManageActivity.this, name),
						new FriendManageErrorListener(FriendManageActivity.this));
				AppState.getInstance().addToRequestQueue(request);
			}

		}
	}

	public final void takePhoto() {
		// The camera writes its full-size image to cameraUri, which needs mounted external
		// storage; otherwise only a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraUri = FileUtils.createImageUri();
			take.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(take, 10);
		} else {
			Toast.makeText(getApplicationContext(), R.string.msg_nosdcard, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraUri != null) {
			outState.putString("fromUri", cameraUri.toString());
		}
		if (croppedUri != null) {
			outState.putString("toUri", croppedUri.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			// After the camera returns OK, the image at cameraUri is cropped to a new temp URI.
			if (resultCode == Activity.RESULT_OK && cameraUri.toString() != null) {
				croppedUri = FileUtils.createTempUri();
				ActivityTransition.startCrop(this, cameraUri, croppedUri, 300, 300);
			}
			break;
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				// The selector returns a list of path strings under "Back"; only the first is
				// used.
				ArrayList<String> photos = (ArrayList<String>) data.getSerializableExtra("Back");
				if (photos != null && photos.size() > 0) {
					String path = photos.get(0);
					cameraUri = Uri.parse(path);
					croppedUri = FileUtils.createTempUri();
					ActivityTransition.startCrop(this, cameraUri, croppedUri, 300, 300);
				}
			}
			break;
		// Code 13 with RESULT_OK starts AvatarFetchTask; any other request code is ignored.
		case 13:
			if (resultCode == Activity.RESULT_OK) {
				new AvatarFetchTask(FriendManageActivity.this).execute();
			}
			break;
		}
	}

	/**
	 * Storing the URL here is what makes the next save send friend_avatar.
	 */
	protected final void setAvatar(String avatar) {
		avatarUrl = avatar;
		ImageLoader.getInstance().displayImage(avatarUrl, avatarView, displayOptions);
	}

	@Override
	public void finish() {
		super.finish();
		ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);
	}

	public static void start(WeakReference<Activity> wr, Friend friend) {
		Activity act = wr.get();
		if (act != null) {
			Intent intent = new Intent(act, FriendManageActivity.class);
			intent.putExtra("Data", friend);
			// Launched for a result with request code 31 and transition 2 on entry; finish applies
			// transition 1 on exit.
			act.startActivityForResult(intent, 31);
			ActivityTransition.applyTransition(wr, 2);
		}
	}
}
