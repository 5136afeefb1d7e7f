/*
 * Lets the user write a short text, attach up to nine photos and send them either to the platform
 * or to chosen contacts. On a fresh start, onCreate sets up the state and opens the camera or the
 * image picker right away. Results come back in onActivityResult, which edits imageItems; while
 * fewer than nine photos are held, the last entry of that list is an "add" placeholder. send
 * checks the text, photos and target, then shows loadingDialog and starts an ImageUploadTask.
 * publishToPlatform and sendToUsers build the signed POST for each mode and add it to the request
 * queue from AppState. The mode, template and photo choices are kept in fields and saved by
 * onSaveInstanceState for recreation.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.adapter.ImageGridAdapter;
import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.entity.EntityWrapper;
import com.alrorio.tutorg.entity.Friend;
import com.alrorio.tutorg.entity.LabelItem;
import com.alrorio.tutorg.select.PhotoItem;
import com.alrorio.tutorg.select.PreSelectActivity;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.FileUtils;
import com.alrorio.tutorg.util.GsonRequest;
import com.alrorio.tutorg.util.HttpHelper;
import com.alrorio.tutorg.widget.LoadingDialog;
import com.alrorio.tutorg.widget.NavigationBar;
import com.alrorio.tutorg.widget.NoScrollGridView;
import com.android.volley.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Launch mode: 1 opens the camera in onCreate, 2 opens the image picker, and 0 (what a
	 * recreated activity restores) opens neither.
	 */
	private int type;

	private NavigationBar navigationBar;
	private NoScrollGridView gridView;
	private TextView sendPlatformView;
	private TextView sendLinkmanView;
	private TextView selectLinkmanView;
	private TextView linkmanValueView;

	private TextView tempOneView;
	private TextView tempTwoView;

	private EditText contentEdit;
	private Uri photoUri;
	/**
	 * Stays true until the first photo is added; while it is true, any result that is not
	 * RESULT_OK closes this screen, so cancelling the first camera or picker backs out.
	 */
	private boolean isFirst = true;

	private ImageGridAdapter imageAdapter;

	/**
	 * Photos shown in the grid; while fewer than nine are held, the last element is a placeholder
	 * whose thumb path is "add", so a size of 1 means there is no real photo.
	 */
	ArrayList<PhotoItem> imageItems;

	List<LabelItem> labelItems;

	/**
	 * True sends to the platform, false sends to the contacts in sendTargets; it is changed
	 * through updateSendTarget.
	 */
	boolean sendToPlatform = true;

	/**
	 * Album template for platform posts: false sends album_type "1", true sends "2".
	 */
	private boolean tempTwoSelected;

	/**
	 * Contacts for contact mode; stays null until a result carrying a Friend list arrives or is
	 * restored.
	 */
	private ArrayList<Friend> sendTargets;

	// Shows the send-failure message and closes the loading dialog.
	static void onSendFailed(PublishActivity activity) {
		Toast.makeText(activity, "\u53d1\u9001\u5931\u8d25,\u8bf7\u91cd\u8bd5\uff01",
				Toast.LENGTH_SHORT).show();
		activity.loadingDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish);
		if (savedInstanceState != null) {
			// Defaults to 0, so a recreated activity does not reopen the camera or picker;
			// onSaveInstanceState always stores 0 under this key.
			type = savedInstanceState.getInt("Type", 0);

			String toUri = savedInstanceState.getString("toUri");
			if (toUri != null) {
				// Restored because the camera writes to this Uri, and the activity can be
				// recreated before the result is delivered.
				photoUri = Uri.parse(toUri);
			}

			sendToPlatform = savedInstanceState.getBoolean("IsSendPlatform");

			isFirst = savedInstanceState.getBoolean("IsFirst");

			imageItems = (ArrayList<PhotoItem>) savedInstanceState
					.getSerializable("ImageItems");
			sendTargets = (ArrayList<Friend>) savedInstanceState
					.getSerializable("SendTargets");
		} else {
			// A fresh start without a Type extra defaults to 1, which opens the camera.
			type = getIntent().getIntExtra("Type", 1);
		}
		navigationBar = (NavigationBar) findViewById(R.id.nav);
		gridView = (NoScrollGridView) findViewById(R.id.gv);
		sendPlatformView = (TextView) findViewById(R.id.send_platform);
		sendLinkmanView = (TextView) findViewById(R.id.send_linkman);
		selectLinkmanView = (TextView) findViewById(R.id.tv_select_linkman);
		linkmanValueView = (TextView) findViewById(R.id.val_linkman);

		tempOneView = (TextView) findViewById(R.id.temp_one);
		tempTwoView = (TextView) findViewById(R.id.temp_two);

		contentEdit = (EditText) findViewById(R.id.et);
		navigationBar.showRightButton();
		navigationBar.setRightText(R.string.send);
		navigationBar.setOnNavigationListener(new PublishNavigationListener(
				this));

		if (type == 1) {
			openCamera();
		} else if (type == 2) {
			openImagePicker();
		}

		// Draws the restored or default mode; in platform mode this also resets the template to
		// the first one.
		updateSendTarget(sendToPlatform);
		showTargetNames();

		sendPlatformView.setOnClickListener(this);
		sendLinkmanView.setOnClickListener(this);

		selectLinkmanView.setOnClickListener(this);
		tempOneView.setOnClickListener(this);
		tempTwoView.setOnClickListener(this);

		// Reached on a fresh start, or after a save that held no real photo, so the list starts
		// with only the placeholder.
		if (imageItems == null) {
			imageItems = new ArrayList<PhotoItem>();
			PhotoItem photoItem = new PhotoItem();
			photoItem.setThumbPath("add");
			imageItems.add(photoItem);
		}
		
		labelItems = RequestHelper.getPhotoMenuItems();

		imageAdapter = new ImageGridAdapter(this, imageItems);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new PublishItemClickListener(this));
	}

	/**
	 * Checks in this order: text is not empty, text is at most 50 characters (50 passes, 51
	 * fails), there is at least one real photo beside the placeholder, and there is a target. Each
	 * failed check shows a long toast; only when all pass does it show loadingDialog and start an
	 * ImageUploadTask with the text.
	 */
	protected final void send() {
		String text = contentEdit.getEditableText().toString();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(getApplicationContext(), R.string.tips_send_empty_text,
					Toast.LENGTH_LONG).show();
		} else if (text.length() > 50) {
			Toast.makeText(getApplicationContext(), R.string.tips_send_long_text,
					Toast.LENGTH_LONG).show();
		} else {
			if (imageItems == null || imageItems.size() <= 1) {
				Toast.makeText(getApplicationContext(), R.string.tips_send_empty_img,
						Toast.LENGTH_LONG).show();
			} else {
				// && binds tighter than ||, so platform mode passes whatever sendTargets holds,
				// while contact mode needs a non-empty list.
				if (sendToPlatform || sendTargets != null
						&& sendTargets.size() != 0) {
					loadingDialog = LoadingDialog.show(this);
					new ImageUploadTask(this, text).execute();
				} else {
					Toast.makeText(getApplicationContext(), R.string.tips_no_target,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Set only in send and dismissed by onSendFailed.
	 */
	LoadingDialog loadingDialog;

	/**
	 * Joins the picture strings with "|" and posts them, with the text and the chosen template, to
	 * the platform endpoint; the outcome goes to PublishSuccessListener or PublishErrorListener.
	 */
	protected final void publishToPlatform(ArrayList<String> result, String text) {
		StringBuffer pictures = new StringBuffer();
		for (String pic : result) {
			pictures.append(pic).append("|");
		}
		// Drops the trailing pipe: ["a","b"] builds "a|b|" and becomes "a|b". An empty list leaves
		// length 0, and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
		pictures.deleteCharAt(pictures.length() - 1);

		HashMap<String, String> parameters = RequestHelper.buildCommonParams();

		parameters.put("summary", text);

		parameters.put("image_list", pictures.toString());

		if (tempTwoSelected) {
			parameters.put("album_type", "2");
		} else {
			parameters.put("album_type", "1");
		}

		// The signature covers the parameters put so far, so it is computed after them and "sign"
		// is added last; a parameter added after this line would not be signed.
		String sign = HttpHelper.signParams("/org/album/send-platform", parameters);
		parameters.put("sign", sign);
		String url = HttpHelper.buildUrl(
				"https://api.album-service.example/org/album/send-platform",
				parameters);
		GsonRequest<EntityWrapper> request = new GsonRequest<EntityWrapper>(
				Request.Method.POST, url, EntityWrapper.class, new PublishSuccessListener(
						this), new PublishErrorListener(this));
		// The class tag lets this screen's requests be matched by tag in the queue.
		request.setTag(PublishActivity.class);
		AppState.getInstance().addToRequestQueue(request);
	}

	/**
	 * Works like publishToPlatform but posts to the send-user endpoint and adds receiver_list, the
	 * friend ids joined by "|" (ids 3 and 7 give "3|7"). With a null sendTargets the loop throws,
	 * and with an empty one the trim throws.
	 */
	public final void sendToUsers(ArrayList<String> result, String text) {
		StringBuffer pictures = new StringBuffer();
		for (String pic : result) {
			pictures.append(pic).append("|");
		}
		pictures.deleteCharAt(pictures.length() - 1);
		
		HashMap<String, String> parameters = RequestHelper.buildCommonParams();
		
		parameters.put("summary", text);
		parameters.put("image_list", pictures.toString());
		StringBuffer sendTarget=new StringBuffer();
		for (Friend friend : sendTargets) {
			sendTarget.append(friend.getFriend_id()).append("|");
		}
		sendTarget.deleteCharAt(sendTarget.length() - 1);
		parameters.put("receiver_list", sendTarget.toString());

		String sign = HttpHelper.signParams("/org/album/send-user", parameters);
		parameters.put("sign", sign);
		String url = HttpHelper.buildUrl(
				"https://api.album-service.example/org/album/send-user",
				parameters);
		GsonRequest<EntityWrapper> request = new GsonRequest<EntityWrapper>(
				Request.Method.POST, url, EntityWrapper.class,
				new PublishSubmitListener(this), new PublishSubmitErrorListener(
						this));
		request.setTag(PublishActivity.class);
		AppState.getInstance().addToRequestQueue(request);
	}

	/**
	 * Asks the picker for as many photos as still fit under nine, with request code 11: 3 items (2
	 * photos plus the placeholder) allow 9 - 3 + 1 = 7.
	 */
	final void openImagePicker() {
		if (imageItems == null || imageItems.size() == 0) {
			PreSelectActivity.start(new WeakReference<Activity>(this), 9, 11);
		} else {
			PreSelectActivity.start(new WeakReference<Activity>(this),
					9 - imageItems.size() + 1, 11);
		}
	}

	final void openCamera() {
		// The camera writes its output to a file Uri, so external storage must be mounted; if it
		// is not, only a toast is shown and no request is made.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photoUri = FileUtils.createImageUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// Request code 10; case 10 in onActivityResult reads the photoUri field, not the
			// result intent, to find the image.
			startActivityForResult(intent, 10);
		} else {
			Toast.makeText(this, R.string.msg_nosdcard, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_platform:
			// The guards skip a redraw when the mode is already selected; in platform mode a
			// redraw would reset the template choice.
			if (!sendToPlatform) {
				updateSendTarget(true);
			}
			break;
		case R.id.send_linkman:
			if (sendToPlatform) {
				updateSendTarget(false);
			}
			break;
		case R.id.tv_select_linkman:
			LinkmanActivity.startForResult(new WeakReference<Activity>(this));
			break;
		case R.id.temp_one:
			// Template clicks only take effect in platform mode, because updateSendTarget disables
			// these views in contact mode.
			tempTwoSelected = false;
			tempOneView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.selected, 0);
			tempTwoView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.unselected, 0);
			break;
		case R.id.temp_two:
			tempTwoSelected = true;
			tempOneView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.unselected, 0);
			tempTwoView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.selected, 0);
			break;
		}
	}

	/**
	 * Platform mode enables both template views and resets the template to the first one. Contact
	 * mode enables the contact selector, disables the template views and clears their marks.
	 * tempTwoSelected is not changed when switching to contacts.
	 */
	private void updateSendTarget(boolean sendToPlatform) {
		if (sendToPlatform) {
			this.sendToPlatform = true;
			tempTwoSelected = false;
			sendPlatformView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.radio, 0, 0, 0);
			sendLinkmanView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.unradio, 0, 0, 0);

			selectLinkmanView.setEnabled(false);
			tempOneView.setEnabled(true);
			tempTwoView.setEnabled(true);

			tempOneView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.selected, 0);
			tempTwoView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.unselected, 0);
		} else {
			this.sendToPlatform = false;
			sendPlatformView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.unradio, 0, 0, 0);
			sendLinkmanView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.radio, 0, 0, 0);

			selectLinkmanView.setEnabled(true);
			tempOneView.setEnabled(false);
			tempTwoView.setEnabled(false);

			tempOneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tempTwoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Shows [A, B] as " A , B ": each name adds " name ," and the last comma is removed. An empty
	 * list shows "", and a null list leaves the view unchanged.
	 */
	private void showTargetNames() {
		if (sendTargets != null) {
			StringBuffer stringBuffer = new StringBuffer();
			for (Friend friend : sendTargets) {
				stringBuffer.append(" ").append(friend.getFriend_name())
						.append(" ,");
			}
			if (stringBuffer.length() > 0
					&& stringBuffer.charAt(stringBuffer.length() - 1) == ',') {
				stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			}
			ActivityTransition.setText(stringBuffer.toString(), linkmanValueView);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				// photoUri is the field set by openCamera or restored in onCreate.
				String toUri = photoUri.toString();
				if (toUri != null) {
					isFirst = false;
					// Removes the placeholder, appends the new photo, and puts the placeholder
					// back only while there are fewer than nine entries; with 8 photos held, the
					// ninth fills the grid and the placeholder is dropped.
					PhotoItem addItem = imageItems.get(imageItems.size() - 1);
					imageItems.remove(imageItems.size() - 1);
					PhotoItem photoItem = new PhotoItem();
					photoItem.setUri(toUri);
					imageItems.add(photoItem);
					if (imageItems.size() != 9) {
						imageItems.add(addItem);
					}
					imageAdapter.notifyDataSetChanged();
				}
				break;
			case 11:
				if (data != null) {
					ArrayList<String> result = (ArrayList<String>) data
							.getSerializableExtra("Back");
					if (result != null) {
						isFirst = false;
						// Handles the placeholder the same way for a batch of picker paths; the
						// size of the batch was capped in openImagePicker.
						PhotoItem addItem = imageItems.get(imageItems.size() - 1);
						imageItems.remove(imageItems.size() - 1);
						for (int i = 0; i < result.size(); i++) {
							PhotoItem photoItem = new PhotoItem();
							photoItem.setUri(result.get(i));
							imageItems.add(photoItem);
						}
						if (imageItems.size() != 9) {
							imageItems.add(addItem);
						}
						imageAdapter.notifyDataSetChanged();
					}
				}
				break;
			// Replaces the whole list with the returned photos and adds a new placeholder when
			// there are fewer than nine.
			case 20:
				if (data != null) {
					ArrayList<PhotoItem> result = (ArrayList<PhotoItem>) data
							.getSerializableExtra("Back");
					if (result != null) {
						imageItems.clear();
						imageItems.addAll(result);
						if (imageItems.size() < 9) {
							PhotoItem photoItem = new PhotoItem();
							photoItem.setThumbPath("add");
							imageItems.add(photoItem);
						}
						imageAdapter.notifyDataSetChanged();
					}
				}
				break;
			// Replaces the target list with the returned Friend list and redraws the names line.
			case 30:
				if (data != null) {
					sendTargets = (ArrayList<Friend>) data
							.getSerializableExtra("Back");
					showTargetNames();
				}
				break;
			default:
				break;
			}
		} else {
			// Any cancelled or failed result before the first photo is added closes the screen.
			if (isFirst) {
				finish();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoUri != null) {
			outState.putString("toUri", photoUri.toString());
		}
		outState.putBoolean("IsSendPlatform", sendToPlatform);

		// A list holding only the placeholder is not saved, and onCreate rebuilds it; an empty
		// target list is likewise not saved and comes back as null.
		if (imageItems != null && imageItems.size() > 1) {
			outState.putSerializable("ImageItems", imageItems);
		}
		if (sendTargets != null && sendTargets.size() > 0) {
			outState.putSerializable("SendTargets", sendTargets);
		}

		outState.putBoolean("IsFirst", isFirst);

		// Always 0, so recreation restores the state without reopening the camera or picker.
		outState.putInt("Type", 0);
	}

	/**
	 * Starts the screen with the Type extra only if the caller activity still exists, then applies
	 * the transition.
	 */
	public static void start(WeakReference<Activity> activityContext, int type) {
		Activity activity = activityContext.get();
		if (activity != null) {
			Intent intent = new Intent(activity, PublishActivity.class);
			intent.putExtra("Type", type);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activityContext, 2);
		}
	}
}
