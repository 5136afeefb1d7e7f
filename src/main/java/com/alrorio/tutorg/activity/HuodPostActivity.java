/*
 * Shows a form for publishing a new event or editing an existing one, chosen by the integer "Id"
 * extra: zero means create, and any other value loads the event's detail from the server and
 * offers save, shelf toggle and delete actions. Photos come from the camera or an album picker
 * through startActivityForResult. onActivityResult folds the returned URIs either into the main
 * image, which is cropped first, or into the image grid. The grid list ends with an "add"
 * placeholder until it holds 20 items. Network calls are signed GET or POST requests added to the
 * shared request queue and tagged with this class, with listener objects that receive this
 * activity. Camera and crop URIs, the chosen type, the deadline and the image list are saved
 * across recreation, so a pending photo result can still be handled.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bigkoo.pickerview.TimePickerView;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.adapter.ImageGridAdapter;
import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.entity.EntityWrapper;
import com.alrorio.tutorg.entity.HuodEntity;
import com.alrorio.tutorg.entity.HuodWrapper;
import com.alrorio.tutorg.entity.LabelItem;
import com.alrorio.tutorg.select.PhotoItem;
import com.alrorio.tutorg.select.PreSelectActivity;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.DateUtil;
import com.alrorio.tutorg.util.FileUtils;
import com.alrorio.tutorg.util.GsonRequest;
import com.alrorio.tutorg.util.HttpHelper;
import com.alrorio.tutorg.widget.LoadingDialog;
import com.alrorio.tutorg.widget.NavigationBar;
import com.alrorio.tutorg.widget.TypePicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HuodPostActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Backs the image grid. While it holds fewer than 20 entries, its last element is a
	 * placeholder whose thumb path is "add", so code that appends photos removes that element
	 * first and re-adds it afterwards.
	 */
	ArrayList<PhotoItem> imageItems;
	private ImageGridAdapter adapter;//图片网格适配器
	private GridView gridView;//图片网格
	// 添加照片的Uri
	Uri cameraUri;
	// 剪切图片的Uri
	private Uri fromUri, cropUri;

	// image
	String thumbPath;
	private ImageView mainImage;

	/**
	 * Built only in edit mode (eventId != 0). Index 1 is the shelf toggle entry that
	 * updateMenuLabel relabels.
	 */
	private List<LabelItem> menuItems;
	/**
	 * Photo source menu, shown for both the main image and the grid.
	 */
	private List<LabelItem> labelItems;

	// type
	TextView typeView;//活动类型
	private TypePicker typePicker;
	ArrayList<String> typeNames;
	/**
	 * Event type code 1, 2 or 3, labelled in the same order as typeNames. It stays 1 for a new
	 * event unless changed.
	 */
	int eventType = 1;

	private EditText timeEdit,//活动时间
			themeEdit,//主题
			locationEdit,//地点
			joinNumEdit,//参与人数
			costEdit,//花费
			speakerEdit,//主讲
			telEdit,//联系电话
			summaryEdit;//简介

	// date
	TextView endDateView;//报名截至日期
	/**
	 * Both are in seconds since the epoch. startTime is when the screen was created; endTime is
	 * the registration deadline and stays 0 until one is picked or loaded, which submit rejects.
	 */
	long startTime, endTime;
	TimePickerView datePicker;
	Calendar calendar;

	/**
	 * Server id of the event being edited; 0 means a new event is being published.
	 */
	int eventId;
	// 操作菜单
	private NavigationBar navigationBar;
	/**
	 * Shelf state from the server: 1 makes the menu offer taking the event off sale, and 2 offers
	 * putting it on sale.
	 */
	int attr;

	LoadingDialog loadingDialog;

	View emptyView;
	ScrollView scrollView;
	private int uiType;//1,加载详情.0 不加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huod_post);

		// An absent extra yields 0, which every branch below treats as create mode.
		eventId = getIntent().getIntExtra("Id", 0);

		// Restores the camera and crop URIs so that a photo or crop result delivered after the
		// activity was recreated can still be read in onActivityResult.
		if (savedInstanceState != null) {
			String uriFrom = savedInstanceState.getString("UriMainFrom");
			if (uriFrom != null) {
				fromUri = Uri.parse(uriFrom);
			}
			String uriMain = savedInstanceState.getString("UriMainTo");
			if (uriMain != null) {
				cropUri = Uri.parse(uriMain);
			}
			String uriTo = savedInstanceState.getString("UriTo");
			if (uriTo != null) {
				cameraUri = Uri.parse(uriTo);
			}
			thumbPath = savedInstanceState.getString("PathUploadMain");
			eventType = savedInstanceState.getInt("TypeVal");
			// A missing key leaves 0, meaning no deadline, because onSaveInstanceState writes it
			// only when it is nonzero.
			endTime = savedInstanceState.getLong("EndDate", 0l);
			// Null when the saved list held only the placeholder, in which case a fresh
			// placeholder list is built below.
			imageItems = (ArrayList<PhotoItem>) savedInstanceState.getSerializable("ImageItems");
			// start and startWithId put no UiType extra, so a restored screen gets 0 and skips the
			// detail request that would overwrite the restored input. A fresh start defaults to 1.
			uiType = getIntent().getIntExtra("UiType", 0);
		} else {
			uiType = getIntent().getIntExtra("UiType", 1);
		}


		// 操作按钮
		navigationBar = (NavigationBar) findViewById(R.id.nav);
		navigationBar.showRightButton();
		// The right button acts directly in create mode. In edit mode it opens a three-entry menu
		// whose ids save, up and delete identify the chosen action.
		if (eventId == 0) {
			navigationBar.setRightText("发布");
			navigationBar.setTitle("发布活动");
		} else {
			navigationBar.setRightText("操作");
			navigationBar.setTitle("编辑活动");

			ArrayList<LabelItem> operaList = new ArrayList<LabelItem>();
			LabelItem save = new LabelItem();
			save.setLabel("保存修改");
			save.setId(R.id.save);
			LabelItem upOrDown = new LabelItem();
			upOrDown.setLabel("上架");
			upOrDown.setId(R.id.up);
			LabelItem delete = new LabelItem();
			delete.setLabel("删除");
			delete.setId(R.id.delete);
			operaList.add(save);
			operaList.add(upOrDown);
			operaList.add(delete);
			menuItems = operaList;
		}

		gridView = (GridView) findViewById(R.id.gv);
		mainImage = (ImageView) findViewById(R.id.upload_main);
		typeView = (TextView) findViewById(R.id.huod_type_value);
		timeEdit = (EditText) findViewById(R.id.huod_time_value);
		endDateView = (TextView) findViewById(R.id.huod_endate_value);
		themeEdit = (EditText) findViewById(R.id.huod_theme_value);
		locationEdit = (EditText) findViewById(R.id.huod_location_value);
		joinNumEdit = (EditText) findViewById(R.id.huod_joinnum_value);
		costEdit = (EditText) findViewById(R.id.huod_cost_value);
		speakerEdit = (EditText) findViewById(R.id.huod_emcee_value);
		telEdit = (EditText) findViewById(R.id.huod_tel_value);
		summaryEdit = (EditText) findViewById(R.id.huod_info_value);
		emptyView = findViewById(android.R.id.empty);
		scrollView = (ScrollView) findViewById(R.id.scroll);

		// In edit mode with a detail load pending, both the form and the empty view are hidden
		// before the request is sent.
		if (uiType == 1 && eventId != 0) {
			emptyView.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}


		endDateView.setOnClickListener(this);
		typeView.setOnClickListener(this);
		navigationBar.setOnNavigationListener(new HuodPostNavigationListener(this));

		// 初始化图片列表
		if (imageItems == null) {
			// A first launch starts with only the add placeholder.
			imageItems = new ArrayList<PhotoItem>();
			PhotoItem item = new PhotoItem();
			item.setThumbPath("add");
			imageItems.add(item);
		}

		labelItems = RequestHelper.getPhotoMenuItems();
		mainImage.setOnClickListener(this);
		adapter = new ImageGridAdapter(this, imageItems, true);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new HuodPostItemClickListener(this));

		//进行类型选择
		typePicker = new TypePicker(this);
		// Names are listed in the same order in which eventType codes 1, 2 and 3 map to their
		// labels below.
		typeNames = new ArrayList<String>();
		typeNames.add("亲子活动");
		typeNames.add("讲座");
		typeNames.add("游学");
		typePicker.setItems(typeNames);
		typePicker.setOnItemSelectListener(new HuodPostTypeClickListener(this));

		//进行日期选择
		datePicker = new TimePickerView(this, TimePickerView.Type.ALL);


		calendar = DateUtil.getGmt8Calendar();
		int year = calendar.get(Calendar.YEAR);
		// The picker allows years from the current one up to thirty years ahead.
		datePicker.setRange(year, year + 30);
		if (endTime == 0) {
			// Set default time to now

			datePicker.setTime(calendar.getTime());
		} else {
			// endTime is stored in seconds, so it is scaled to milliseconds; for example,
			// 1700000000 becomes 1700000000000.
			long t = endTime * 1000;
			datePicker.setTime(new Date(t));

			// A formatting failure leaves the deadline label blank instead of aborting creation.
			try {
				endDateView.setText(DateUtil.formatTime(t, "yyyy年MM月dd日 HH:mm"));
			} catch (Exception e) {
			}
		}
		datePicker.setCyclic(false);
		datePicker.setCancelable(true);
		// Captured in seconds, the same unit as endTime.
		startTime = calendar.getTimeInMillis() / 1000;

		datePicker.setOnTimeSelectListener(new HuodPostTimeSelectListener(this));

		if (thumbPath != null) {
			if (thumbPath.startsWith("http://")) {
				ImageLoader.getInstance().displayImage(thumbPath, mainImage);

			} else {
				ImageLoader.getInstance().displayImage("file://" + thumbPath, mainImage);
			}
		}

		if (eventType == 1) {
			typeView.setText("亲子活动");
		} else if (eventType == 2) {
			typeView.setText("讲座");
		} else if (eventType == 3) {
			typeView.setText("游学");
		}

		if (uiType == 1) {
			// 编辑
			if (eventId != 0) {
				loadingDialog = LoadingDialog.show(HuodPostActivity.this);
				HashMap<String, String> params = RequestHelper.buildCommonParams();
				params.put("id", eventId + "");
				// sign is computed over the parameters present at this point, so it must be added
				// last; a parameter put after it would not be covered by the signature.
				params.put("sign", HttpHelper.signParams("/org/event/detail", params));

				// 发送网络请求
				GsonRequest<HuodWrapper> request = new GsonRequest<HuodWrapper>(Request.Method.GET, HttpHelper.buildUrl(
						"http://api.eventhub.example/org/event/detail", params), HuodWrapper.class, new HuodPostSuccessListener(this),
						new HuodPostFailListener(this));
				// Tagging with the class lets all of this screen's requests be cancelled together
				// through the Volley queue.
				request.setTag(HuodPostActivity.class);
				AppState.getInstance().addToRequestQueue(request);
			}
		}
	}


	/**
	 * 上下架的具体操作
	 */
	protected final void toggleOnSale() {
		// Shows the loading dialog, then asks the server to flip the shelf state: attr 1 sends
		// action 2 and attr 2 sends action 1, and any other attr sends no action. attr itself is
		// not changed here.
		loadingDialog = LoadingDialog.show(HuodPostActivity.this);
		HashMap<String, String> params = RequestHelper.buildCommonParams();
		params.put("id", eventId + "");
		// attr 为 1 时执行下架
		if (attr == 1) {
			params.put("action", "2");
		}
		if (attr == 2) {
			params.put("action", "1");
		}
		params.put("sign", HttpHelper.signParams("/org/event/set-onsell", params));

		// 发送网络请求
		GsonRequest<EntityWrapper> request = new GsonRequest<EntityWrapper>(Request.Method.GET, HttpHelper.buildUrl(
				"http://api.eventhub.example/org/event/set-onsell", params), EntityWrapper.class, new HuodPostShelfToggleListener(
				this), new HuodPostShelfErrorListener(this));
		request.setTag(HuodPostActivity.class);
		AppState.getInstance().addToRequestQueue(request);
	}

	/**
	 * 删除活动的具体操作
	 */
	protected final void deleteEvent() {
		// Sends only the id with the common parameters. The outcome goes to the delete listeners,
		// which receive this activity.
		loadingDialog = LoadingDialog.show(HuodPostActivity.this);
		HashMap<String, String> params = RequestHelper.buildCommonParams();
		params.put("id", eventId + "");
		params.put("sign", HttpHelper.signParams("/org/event/del", params));
		GsonRequest<EntityWrapper> request = new GsonRequest<EntityWrapper>(Request.Method.GET, HttpHelper.buildUrl(
				"http://api.eventhub.example/org/event/del", params), EntityWrapper.class, new HuodPostDeleteListener(this),
				new HuodPostDeleteErrorListener(this));

		request.setTag(HuodPostActivity.class);
		AppState.getInstance().addToRequestQueue(request);
	}

	/**
	 * 由服务器返回的一个响应用来填充数据的
	 * @param entity
	 */
	protected final void fillEvent(HuodEntity entity) {

		// Copies the server event into the form. Codes other than 1 to 3 leave the type label as
		// it was.
		eventType = entity.getEvent_type();

		if (eventType == 1) {
			typeView.setText("亲子活动");
		} else if (eventType == 2) {
			typeView.setText("讲座");
		} else if (eventType == 3) {
			typeView.setText("游学");
		}
		ActivityTransition.setText(entity.getTitle(), themeEdit);
		ActivityTransition.setText(entity.getEvent_time(), timeEdit);
		ActivityTransition.setText(entity.getPlace(), locationEdit);
		// Quota and cost are numeric, so they are concatenated with an empty string to become
		// text.
		ActivityTransition.setText(entity.getQuota() + "", joinNumEdit);
		ActivityTransition.setText(entity.getCost() + "", costEdit);
		ActivityTransition.setText(entity.getSpeaker(), speakerEdit);
		ActivityTransition.setText(entity.getTel(), telEdit);
		ActivityTransition.setText(entity.getDeadline(), endDateView);
		ActivityTransition.setText(entity.getSummary(), summaryEdit);
		thumbPath = entity.getThumb();
		ImageLoader.getInstance().displayImage(entity.getThumb(), mainImage);
		if (!TextUtils.isEmpty(entity.getContent())) {
			// content holds the extra image URLs separated by semicolons; for example,
			// "a.jpg;b.jpg" gives two grid items plus the placeholder.
			ArrayList<String> imgs = new ArrayList<String>(
					Arrays.asList(entity.getContent().split(";")));

			setImages(imgs);
		}
		attr = entity.getAttr();
		// The deadline text is parsed back to a Date so the picker opens on it, and endTime, in
		// seconds, then passes submit's deadline check.
		if (!TextUtils.isEmpty(entity.getDeadline())) {
			Date d = DateUtil.parseDate(entity.getDeadline());
			datePicker.setTime(d);
			endTime = d.getTime() / 1000;
		}
	}

	/**
	 * 初始化已发布的活动图片
	 *
	 * @param imgUrls
	 */
	private void setImages(ArrayList<String> imgUrls) {

		// Replaces any existing grid contents with the server URLs. With exactly 20 URLs no
		// placeholder is appended, so the grid is full. Example: 3 URLs give 4 items, the last
		// being add.
		imageItems.clear();
		for (int i = 0; i < imgUrls.size(); i++) {
			PhotoItem item = new PhotoItem();
			item.setUri(imgUrls.get(i));
			imageItems.add(item);
		}

		// 添加一个添加的标志位
		if (imageItems.size() != 20) {
			PhotoItem item = new PhotoItem();
			item.setThumbPath("add");
			imageItems.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新菜单
	 */
	protected final void updateMenuLabel() {
		// Must run only in edit mode, since menuItems is null otherwise. attr values other than 1
		// or 2 keep the entry's current label.
		LabelItem operaItem = menuItems.get(1);
		if (attr == 1) {
			operaItem.setLabel("下架");
		}

		if (attr == 2) {
			operaItem.setLabel("上架");
		}
		ActivityTransition.showMenu(this, menuItems, new HuodPostClickListener(this));
	}

	protected final void showLabelDialog(boolean isCropMode) {
		// isCropMode is true for the main image, which goes through cropping, and false for adding
		// grid photos; it is the same flag that takePhoto and pickFromAlbum branch on.
		ActivityTransition.showMenu(this, labelItems, new HuodPostPhotoClickListener(this, isCropMode));
	}

	@Override
	public void onClick(View v) {

		// The main image opens the photo source menu in crop mode, and the type and deadline
		// fields open their pickers.
		switch (v.getId()) {
			case R.id.upload_main:
				showLabelDialog(true);
				break;
			case R.id.huod_type_value:
				typePicker.show(v);
				break;
			case R.id.huod_endate_value:
				datePicker.show();
				break;
			default:
				break;
		}
	}

	/**
	 * 提交表单
	 */
	protected final void submit(boolean post) {
		// Checks required fields in a fixed order and stops at the first empty one, showing a
		// single toast for it. Speaker and summary are optional. Whitespace-only input counts as
		// filled, since TextUtils.isEmpty only tests length.
		boolean isValidate = true;

		String theme = themeEdit.getEditableText().toString();
		String time = timeEdit.getEditableText().toString();
		String location = locationEdit.getEditableText().toString();
		String joinNum = joinNumEdit.getEditableText().toString();
		String cost = costEdit.getEditableText().toString();
		String tel = telEdit.getEditableText().toString();

		if (TextUtils.isEmpty(thumbPath)) {
			isValidate = false;
			Toast.makeText(getApplicationContext(), "请选择活动主图！", Toast.LENGTH_LONG).show();

		} else if (TextUtils.isEmpty(theme)) {
			isValidate = false;
			Toast.makeText(getApplicationContext(), "请输入本次活动的主题！", Toast.LENGTH_LONG).show();

		} else if ((TextUtils.isEmpty(time))) {
			isValidate = false;
			Toast.makeText(getApplicationContext(), "请选择本次活动的时间！", Toast.LENGTH_LONG).show();

		} else if ((TextUtils.isEmpty(location))) {
			isValidate = false;
			Toast.makeText(getApplicationContext(), "请输入活动地址!", Toast.LENGTH_LONG).show();

		} else if ((TextUtils.isEmpty(joinNum))) {
			isValidate = false;
			Toast.makeText(getApplicationContext(), "请输入人数!", Toast.LENGTH_LONG).show();

		} else if ((TextUtils.isEmpty(cost))) {
			isValidate = false;
			Toast.makeText(getApplicationContext(), "请输入费用!", Toast.LENGTH_LONG).show();

		} else if ((TextUtils.isEmpty(tel))) {
			isValidate = false;
			Toast.makeText(getApplicationContext(), "请输入预约电话!", Toast.LENGTH_LONG).show();

		} else if (endTime == 0) {
			isValidate = false;
			Toast.makeText(getApplicationContext(), "请选择报名截止日期!", Toast.LENGTH_LONG).show();

		}
		if (isValidate) {
			String speaker = speakerEdit.getText().toString();

			String summary = summaryEdit.getText().toString();

			// The dialog stays up while PublishImagesTask runs with the form values and the post
			// flag; onPostSuccess and onPostFailure both dismiss it.
			loadingDialog = LoadingDialog.show(HuodPostActivity.this);
			new PublishImagesTask(HuodPostActivity.this, post, theme, time, location, speaker, joinNum, cost, tel,
					summary).execute();

		}
	}

	/**
	 * 发布成功之后
	 */
	protected final void onPostSuccess() {
		// RESULT_OK tells the caller, which started this screen with request code 40, that
		// publishing or saving succeeded.
		setResult(RESULT_OK);

		if (eventId == 0) {
			Toast.makeText(HuodPostActivity.this, "发布活动成功！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(HuodPostActivity.this, "修改活动成功！", Toast.LENGTH_SHORT).show();
		}
		loadingDialog.dismiss();
		finish();
	}

	/**
	 * 发布失败之后的处理
	 *
	 */
	protected final void onPostFailure() {
		if (eventId == 0) {
			Toast.makeText(HuodPostActivity.this, "发布活动失败,请重试！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(HuodPostActivity.this, "修改活动失败,请重试！", Toast.LENGTH_SHORT).show();
		}
		// The screen stays open so the user can retry with the same input.
		loadingDialog.dismiss();
	}

	/**
	 * 创建活动.
	 *
	 * @param images
	 *            图片地址列表,第一张为主图
	 * @param theme            主题
	 * @param startTime            开始时间
	 * @param location            地点
	 * @param speaker            主讲嘉宾
	 * @param joinNum            参与人数
	 * @param cost            费用
	 * @param tel            预约电话
	 * @param endDate            报名截至日期
	 * @param summary            活动简介
	 */
	protected final void createEvent(ArrayList<String> images, String theme, int eventType, String startTime,
									 String location, String speaker, int joinNum, double cost, String tel, String endDate, String summary) {

		// The first image is the main image, and the rest are joined with semicolons in the format
		// fillEvent splits. For example, [t, a, b] sends thumb t and content "a;b", with the
		// trailing separator removed by deleteCharAt. A single image gives empty content, and an
		// empty list throws on get(0).
		String thumb = images.get(0);
		StringBuffer contentBuffer = new StringBuffer();
		if (images.size() > 1) {
			for (int i = 1; i < images.size(); i++) {
				contentBuffer.append(images.get(i)).append(";");
			}
			contentBuffer.deleteCharAt(contentBuffer.length() - 1);
		}
		HashMap<String, String> params = RequestHelper.buildCommonParams();

		params.put("title", theme);
		params.put("event_type", String.valueOf(eventType));
		params.put("event_time", startTime);
		params.put("place", location);
		params.put("speaker", speaker);
		params.put("quota", String.valueOf(joinNum));
		params.put("cost", String.valueOf(cost));
		params.put("tel", tel);
		params.put("deadline", endDate);
		params.put("summary", summary);

		params.put("thumb", thumb);
		params.put("content", contentBuffer.toString());
		params.put("sign", HttpHelper.signParams("/org/event/create", params));
		GsonRequest<EntityWrapper> request = new GsonRequest<EntityWrapper>(Request.Method.POST, HttpHelper.buildUrl(
				"http://api.eventhub.example/org/event/create", params), EntityWrapper.class, new HuodPostSaveSuccessListener(this),
				new HuodPostSaveErrorListener(this));
		request.setTag(HuodPostActivity.class);
		AppState.getInstance().addToRequestQueue(request);
	}

	/**
	 * 保存活动.
	 *
	 * @param images
	 *            图片地址列表
	 */
	protected final void saveEvent(ArrayList<String> images, String theme, int eventType, String startTime,
								   String location, String speaker, int joinNum, double cost, String tel, String endDate, String summary) {

		// Builds the same parameters as createEvent plus the event id and posts them to the save
		// path, so both methods must be kept in step when fields change.
		String thumb = images.get(0);
		StringBuffer contentBuffer = new StringBuffer();
		if (images.size() > 1) {
			for (int i = 1; i < images.size(); i++) {
				contentBuffer.append(images.get(i)).append(";");
			}
			contentBuffer.deleteCharAt(contentBuffer.length() - 1);
		}
		HashMap<String, String> params = RequestHelper.buildCommonParams();
		params.put("id", eventId + "");
		params.put("title", theme);
		params.put("event_type", String.valueOf(eventType));
		params.put("event_time", startTime);
		params.put("place", location);
		params.put("speaker", speaker);
		params.put("quota", String.valueOf(joinNum));
		params.put("cost", String.valueOf(cost));
		params.put("tel", tel);
		params.put("deadline", endDate);
		params.put("summary", summary);

		params.put("thumb", thumb);
		params.put("content", contentBuffer.toString());
		params.put("sign", HttpHelper.signParams("/org/event/save", params));
		GsonRequest<EntityWrapper> request = new GsonRequest<EntityWrapper>(Request.Method.POST, HttpHelper.buildUrl(
				"http://api.eventhub.example/org/event/save", params), EntityWrapper.class, new HuodPostUpdateSuccessListener(
				this), new HuodPostErrorListener(this));
		request.setTag(HuodPostActivity.class);
		AppState.getInstance().addToRequestQueue(request);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 10 and 11 add grid photos from the camera or album, 14 and 15 take a main
		// image from the camera or album and forward it to cropping, 13 is the crop result, and 20
		// returns a complete PhotoItem list that replaces the grid.
		switch (requestCode) {
			case 11:// 获得退回的相片列表
				if (data != null) {

					@SuppressWarnings("unchecked")
					ArrayList<String> backs = (ArrayList<String>) data.getSerializableExtra("Back");
					if (backs != null) {
						// Removes the add placeholder, appends the picked URIs and puts the
						// placeholder back unless the list reached 20; for example, [a, add] with
						// two picks becomes [a, b, c, add].
						PhotoItem addItem = imageItems.get(imageItems.size() - 1);
						imageItems.remove(imageItems.size() - 1);
						for (int i = 0; i < backs.size(); i++) {
							PhotoItem item = new PhotoItem();
							item.setUri(backs.get(i));
							imageItems.add(item);
						}
						if (imageItems.size() != 20) {
							imageItems.add(addItem);
						}
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 10:
				if (resultCode != Activity.RESULT_OK) {
					break;
				}
				// cameraUri was set by takePhoto, and it is restored from the bundle if the
				// activity was recreated while the camera ran.
				String path = cameraUri.toString();
				if (path != null) {
					PhotoItem addItem = imageItems.get(imageItems.size() - 1);
					imageItems.remove(imageItems.size() - 1);
					PhotoItem item = new PhotoItem();
					item.setUri(path);
					imageItems.add(item);
					if (imageItems.size() != 20) {
						imageItems.add(addItem);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case 15:
				if (data != null) {
					@SuppressWarnings("unchecked")
					ArrayList<String> backs2 = (ArrayList<String>) data.getSerializableExtra("Back");
					if (backs2 != null && backs2.size() > 0) {
						fromUri = Uri.parse(backs2.get(0));
						// The crop writes to a new temp URI at 200 by 200, and its path becomes
						// thumbPath when result 13 arrives.
						cropUri = FileUtils.createTempUri();
						ActivityTransition.startCrop(this, fromUri, cropUri, 200, 200);
					}
				}
				break;
			case 14:
				if (resultCode != Activity.RESULT_OK) {
					break;
				}
				String path2 = cameraUri.toString();
				if (path2 != null) {
					fromUri = Uri.parse(path2);
					cropUri = FileUtils.createTempUri();
					ActivityTransition.startCrop(this, fromUri, cropUri, 200, 200);
				}
				break;
			case 13:
				if (resultCode == Activity.RESULT_OK) {
					// cropUri must be the one passed to startCrop; it survives recreation through
					// onSaveInstanceState.
					thumbPath = cropUri.getPath();
					ImageLoader.getInstance().displayImage("file://" + thumbPath, mainImage);
				}
				break;
			case 20:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						@SuppressWarnings("unchecked")
						ArrayList<PhotoItem> backs3 = (ArrayList<PhotoItem>) data.getSerializableExtra("Back");
						if (backs3 != null) {
							// The returned list replaces the grid entirely and then gets a fresh
							// placeholder if it holds fewer than 20 items.
							imageItems.clear();
							imageItems.addAll(backs3);
							if (imageItems.size() < 20) {
								PhotoItem item = new PhotoItem();
								item.setThumbPath("add");
								imageItems.add(item);
							}
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (fromUri != null) {
			outState.putString("UriMainFrom", fromUri.toString());
		}
		if (cropUri != null) {
			outState.putString("UriMainTo", cropUri.toString());
		}
		if (cameraUri != null) {
			outState.putString("UriTo", cameraUri.toString());
		}
		if (thumbPath != null) {
			outState.putString("PathUploadMain", thumbPath);
		}
		outState.putInt("TypeVal", eventType);
		if (endTime != 0) {
			outState.putLong("EndDate", endTime);
		}

		// A list of size one holds only the placeholder, so it is not saved, and onCreate rebuilds
		// it.
		if (imageItems != null && imageItems.size() > 1) {
			outState.putSerializable("ImageItems", imageItems);
		}
		outState.putInt("UiType", 0);
	}

	@Override
	public void finish() {
		// Transition type 1 is applied after every finish, including the one in onPostSuccess,
		// while start uses type 2.
		super.finish();
		ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);
	}

	/**
	 * Opens create mode with request code 40, and does nothing if the referenced activity is gone.
	 */
	public static void start(WeakReference<Activity> activity) {
		Activity act = activity.get();
		if (act != null) {
			Intent intent = new Intent(act, HuodPostActivity.class);
			act.startActivityForResult(intent, 40);
			ActivityTransition.applyTransition(activity, 2);
		}
	}

	/**
	 * Same as start, but passes the event id, which switches the screen to edit mode and loads the
	 * detail.
	 */
	public static void startWithId(WeakReference<Activity> activity, int eventId) {
		Activity act = activity.get();
		if (act != null) {
			Intent intent = new Intent(act, HuodPostActivity.class);
			intent.putExtra("Id", eventId);
			act.startActivityForResult(intent, 40);
			ActivityTransition.applyTransition(activity, 2);
		}
	}

	/**
	 * 拍照,主图拍照后进行剪切
	 */
	static void takePhoto(HuodPostActivity activity, boolean isCropMode) {
		// The camera writes to a new file URI stored on the activity so that onActivityResult can
		// read it. Crop mode uses request 14 and grid mode uses 10. Without mounted external
		// storage, only a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			activity.cameraUri = FileUtils.createImageUri();
			intent.putExtra("output", activity.cameraUri);
			if (isCropMode) {
				activity.startActivityForResult(intent, 14);
			} else {
				activity.startActivityForResult(intent, 10);
			}
		} else {
			Toast.makeText(activity, R.string.msg_nosdcard, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从相册选择,主图只选一张,其余最多共 20 张
	 */
	static void pickFromAlbum(HuodPostActivity activity, boolean isCropMode) {
		// The main image picks one photo with request 15. For the grid, the list size includes the
		// placeholder, so the limit is 20 - size + 1; for example, 4 photos plus add gives size 5
		// and allows 16. An empty or null list allows 20.
		if (isCropMode) {
			PreSelectActivity.start(new WeakReference<Activity>(activity), 1, 15);
		} else if (activity.imageItems != null && activity.imageItems.size() != 0) {
			PreSelectActivity.start(new WeakReference<Activity>(activity), 20 - activity.imageItems.size() + 1, 11);
		} else {
			PreSelectActivity.start(new WeakReference<Activity>(activity), 20, 11);
		}
	}

}
