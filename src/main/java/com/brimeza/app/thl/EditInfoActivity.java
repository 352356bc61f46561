/*
 * Shows the user's profile and lets each field be changed, either here or through other screens.
 * Each time the screen resumes, getUserInfo fetches the profile and fills the rows. Sex, birthday
 * and area are posted here by updateInfo. Username, company and address are edited in
 * EditInfoActivity2. The avatar goes through a chain of activity results: gallery or camera, then
 * the system crop screen, then JPEG compression, Base64 and upload. The two bottom popups send
 * their button clicks to the same onClick as the page rows, and onActivityResult routes each
 * returned result by its request code.
 */
package com.brimeza.app.thl;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rennetra.library.framework.imageloader.ImageLoader;
import com.brimeza.app.thl.bean.UserBean;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.ui.widget.AccountLayout;
import com.brimeza.app.thl.ui.widget.DateChooserWidget;
import com.brimeza.app.thl.util.GsonUtil;
import com.brimeza.app.thl.util.RequestHelper;
import com.brimeza.app.thl.util.TimeChooseUtil;
import com.brimeza.app.thl.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class EditInfoActivity extends BaseActivity implements DateChooserWidget.OnDateSetFinishListener {
	/**
	 * The image request codes are 16 (crop), 17 (camera) and 18 (gallery). They stay apart from
	 * codes 1, 3 and 4 (used for EditInfoActivity2) and from 110 (city picker), so each result in
	 * onActivityResult reaches exactly one case.
	 */
	private static final int REQUEST_CODE_CLIP_PICTURE = 0x10;
	private static final int REQUEST_CODE_CAMERA = 0x11;
	/**
	 * The camera writes its full photo to this name in the external storage root, and the camera
	 * result case rebuilds the same path to read it back, so both places must use this constant.
	 */
	private static final String IMAGE_FILE_NAME = "temp-pic.jpg";
	private static final int REQUEST_CODE_GALLERY = 0x12;

	private View v_head;
	private AccountLayout v_username, v_companyName, v_link, v_sex, v_zone, v_addr, v_birthday;
	/**
	 * These hold the last value picked or returned for each field; sex and birthday are set just
	 * before the matching update request is sent.
	 */
	String username, companyname, link, sex, address, birthday;
	PopupWindow sexPop;
	private View sexView;
	ProgressDialog loading;

	/**
	 * Binds the rows and sends every row click to onClick. Both popup layouts are inflated once
	 * here, but their buttons are wired only when show() or showImage() first builds the
	 * PopupWindow. The single loading dialog is reused by every request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editinfo);
		loading = new ProgressDialog(this);
		findViewById(R.id.back).setOnClickListener(this);
		iamgeview = (ImageView) findViewById(R.id.iamgeview);

		v_head = findViewById(R.id.head);
		v_username = (AccountLayout) findViewById(R.id.username);
		v_companyName = (AccountLayout) findViewById(R.id.companyname);
		v_link = (AccountLayout) findViewById(R.id.link);
		v_sex = (AccountLayout) findViewById(R.id.sex);
		v_zone = (AccountLayout) findViewById(R.id.zone);
		v_addr = (AccountLayout) findViewById(R.id.addr);
		v_birthday = (AccountLayout) findViewById(R.id.birthday);

		v_head.setOnClickListener(this);
		v_username.setOnClickListener(this);
		v_companyName.setOnClickListener(this);
		v_link.setOnClickListener(this);
		v_sex.setOnClickListener(this);
		v_zone.setOnClickListener(this);
		v_addr.setOnClickListener(this);
		v_birthday.setOnClickListener(this);
		sexView = LayoutInflater.from(this).inflate(R.layout.editinfo_pop, null);
		picView = LayoutInflater.from(this).inflate(R.layout.editinfo_pop1, null);

	}

	/**
	 * Refetching here refreshes the rows after every return from a child editor or picker.
	 * onActivityResult runs before onResume, so the text it sets locally is then replaced by the
	 * server's values.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getUserInfo();
	}

	/**
	 * type picks the field: 1 sex, 2 birthday, 3 area; any other type sends only the base
	 * parameters. The callback reads the captured content, so the label it sets shows the exact
	 * value that was sent, but only when the response state matches that field.
	 */
	private void updateInfo(final int type, String content) {
		loading.show();
		Map<String, String> map = new TreeMap<>();
		switch (type) {
		case 1:
			map.put("sex", content);
			break;
		case 2:
			map.put("birthday", content);
			break;

		case 3:
			map.put("area", content);
			break;
		default:
			break;
		}
		HttpService.get()
				.postJSONObject("http://api.mall.example/index.php/Home/user/user_update", RequestHelper.buildParams(map),
						new HttpRespListener<JSONObject>() {
							@Override
							public void onSuccess(int code, JSONObject data) {
								loading.dismiss();
								if (data == null) {
									return;
								}
								String state = data.optString("state");
								if (state.equals("10003")) {
									// content "0" shows the female label and anything else the
									// male one, matching button2 sending "0" and button1 sending
									// "1".
									if (content.equals("0")) {
										v_sex.setRightText("女生");
									} else {
										v_sex.setRightText("男生");
									}
								}

								if (state.equals("10004")) {
									ToastUtil.showMsg("性别修改失败");
								}

								if (state.equals("10005")) {

									v_zone.setRightText(content);
								}

								if (state.equals("10006")) {
									ToastUtil.showMsg("地区修改失败");
								}

								if (state.equals("10008")) {
									ToastUtil.showMsg("详细地址修改失败");

								}

								// content is the numeric string from onDateSetFinish, and it is
								// divided by 1000 before formatting; for example "946684800000"
								// becomes "946684800". A non-numeric content would make parseLong
								// throw here.
								if (state.equals("10009")) {
									v_birthday.setRightText(TimeChooseUtil.format(Long.parseLong(content) / 1000 + ""));
								}

								if (state.equals("10010")) {
									ToastUtil.showMsg("生日修改失败");
								}

							}

							@Override
							public void onFail(int errorCode, Exception exception, String errorMsg) {
								super.onFail(errorCode, exception, errorMsg);
								loading.dismiss();
							}

						});
	}

	/**
	 * No extra parameters are sent. The "user_info" object is parsed into a UserBean, and the
	 * method returns without touching the rows if the response, that object or the parsed bean is
	 * null.
	 */
	private void getUserInfo() {
		loading.show();
		Map<String, String> map = new TreeMap<>();
		HttpService.get().postJSONObject("http://api.mall.example/index.php/Home/user/user_info", RequestHelper.buildParams(null),
				new HttpRespListener<JSONObject>() {
					@Override
					public void onSuccess(int code, JSONObject data) {
						loading.dismiss();
						if (data == null || data.optJSONObject("user_info") == null) {
							return;
						}
						UserBean bean = GsonUtil.getBean(data.optJSONObject("user_info").toString(), UserBean.class);
						if (bean == null) {
							return;
						}

						v_username.setRightText(bean.getUsername());
						v_birthday.setRightText(TimeChooseUtil.format(bean.getBirthday()));
						// Writing the comparison as "0".equals means a null sex gives false
						// instead of throwing, so any value other than "0", null included, shows
						// the male label.
						v_sex.setRightText("0".equals(bean.getSex()) ? "女" : "男");
						v_addr.setRightText(bean.getAddress());
						v_zone.setRightText(bean.getArea());
						v_companyName.setRightText(bean.getCompany());
						v_link.setRightText(bean.getPhone());
						ImageLoader.loadImage(EditInfoActivity.this, bean.getHead_img(), iamgeview);

					}

					@Override
					public void onFail(int errorCode, Exception exception, String errorMsg) {
						super.onFail(errorCode, exception, errorMsg);
						loading.dismiss();
					}

				});
	}

	/**
	 * The Base64 JPEG goes in "img" on top of the base parameters. State 10011 loads the returned
	 * head_img address into the avatar; every other state shows the failure toast.
	 */
	private void upload(String headimg) {
		loading.show();
		Map<String, String> map = RequestHelper.buildParams(null);
		map.put("img", headimg);

		HttpService.get().postJSONObject("http://api.mall.example/index.php/Home/user/upload_img", map, new HttpRespListener<JSONObject>() {
			@Override
			public void onSuccess(int code, JSONObject data) {
				loading.dismiss();
				if (data == null) {
					return;
				}
				String state = data.optString("state");
				if ("10011".equals(state)) {
					ToastUtil.showMsg("上传成功");
					String headImg = data.optString("head_img");
					ImageLoader.loadImage(EditInfoActivity.this, headImg, iamgeview);
				} else {
					ToastUtil.showMsg("上传失败");
				}

			}

			@Override
			public void onFail(int errorCode, Exception exception, String errorMsg) {
				super.onFail(errorCode, exception, errorMsg);
				loading.dismiss();
			}

		});
	}

	/**
	 * One handler serves the page rows and the buttons of both popups. For EditInfoActivity2 the
	 * request code equals the "type" extra (1 username, 3 company, 4 address), so the result case
	 * matches the edited field.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head:
			showImage();
			break;
		case R.id.username:
			startActivityForResult(new Intent(this, EditInfoActivity2.class).putExtra("type", 1), 1);
			break;
		case R.id.companyname:
			startActivityForResult(new Intent(this, EditInfoActivity2.class).putExtra("type", 3), 3);
			break;
		case R.id.link:
			ToastUtil.showMsg("联系方式不可以修改");
			break;
		case R.id.sex:
			show();
			break;
		case R.id.zone:
			startActivityForResult(new Intent(this, ChooseCity1.class), 110);
			break;
		case R.id.birthday:
			showTime();
			break;

		case R.id.addr:
			startActivityForResult(new Intent(this, EditInfoActivity2.class).putExtra("type", 4), 4);
			break;

		// button1 to button3 belong to the sex popup. The popup is dismissed after the request
		// starts, and the null checks cover a click arriving before show() has built it.
		case R.id.button1:
			sex = "男生";

			updateInfo(1, "1");

			if (sexPop != null) {
				sexPop.dismiss();
			}
			break;
		case R.id.button2:
			sex = "女生";
			updateInfo(1, "0");

			if (sexPop != null) {
				sexPop.dismiss();
			}
			break;
		case R.id.button3:
			if (sexPop != null) {
				sexPop.dismiss();
			}
			break;

		// button11 to button31 belong to the image popup, which is dismissed before the gallery or
		// camera is launched so it does not stay over the returned screen.
		case R.id.button11:
			if (iamgePop != null)
				iamgePop.dismiss();
			clickGallery();

			break;
		case R.id.button21:
			if (iamgePop != null)
				iamgePop.dismiss();
			clickCam();
			break;
		case R.id.button31:
			if (iamgePop != null)
				iamgePop.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * The picker is attached to the container view and reports the chosen date through
	 * onDateSetFinish.
	 */
	private void showTime() {
		Calendar minDate = Calendar.getInstance();
		Calendar maxDate = Calendar.getInstance();

		// 最小日期 减70年
		minDate.add(Calendar.YEAR, -70);
		// 最大日期 加 279天
		maxDate.add(Calendar.DAY_OF_MONTH, 279);

		// 时间选择弹层的父view
		DateChooserWidget dateChooserWidget = new DateChooserWidget(this, findViewById(R.id.container), "", "", minDate,
				maxDate);

		dateChooserWidget.setOnDateSetFinishListener(this);
		dateChooserWidget.show();
	}

	/**
	 * The picker's result string is turned into a number by TimeChooseUtil.translate and stored as
	 * a decimal string, which becomes the type 2 update value.
	 */
	@Override
	public void onDateSetFinish(String result) {
		birthday = TimeChooseUtil.translate(result) + "";

		updateInfo(2, birthday);
	}

	PopupWindow iamgePop;
	ImageView iamgeview;
	private View picView;

	/**
	 * The sex popup is built and its three buttons wired on the first call only; later calls reuse
	 * it. The isShowing check stops a second tap from showing it again while it is open.
	 */
	private void show() {
		if (sexPop == null) {
			sexPop = new PopupWindow(sexView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			sexView.findViewById(R.id.button1).setOnClickListener(this);
			sexView.findViewById(R.id.button2).setOnClickListener(this);
			sexView.findViewById(R.id.button3).setOnClickListener(this);

			sexPop.setAnimationStyle(R.style.time_ui_anim);
			sexPop.setOutsideTouchable(false);
			sexPop.setFocusable(true);
			sexPop.setBackgroundDrawable(new BitmapDrawable());
		}
		if (!sexPop.isShowing()) {
			sexPop.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * Works like show() for the avatar popup, except that the gallery and camera button texts are
	 * set in code when the popup is first built.
	 */
	private void showImage() {
		if (iamgePop == null) {
			iamgePop = new PopupWindow(picView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			final Button button1 = (Button) picView.findViewById(R.id.button11);
			button1.setOnClickListener(this);
			button1.setText("从相册选择");
			final Button button2 = (Button) picView.findViewById(R.id.button21);
			button2.setOnClickListener(this);
			button2.setText("拍照");
			picView.findViewById(R.id.button31).setOnClickListener(this);

			iamgePop.setAnimationStyle(R.style.time_ui_anim);
			iamgePop.setOutsideTouchable(false);
			iamgePop.setFocusable(true);
			iamgePop.setBackgroundDrawable(new BitmapDrawable());
		}
		if (!iamgePop.isShowing()) {
			iamgePop.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM, 0, 0);
		}
	}

	private void clickGallery() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_PICK);
		startActivityForResult(intentFromGallery, REQUEST_CODE_GALLERY);
	}

	/**
	 * EXTRA_OUTPUT makes the camera write the full image to the temp file instead of returning it
	 * in the result intent. If no app handles the capture, a toast is shown instead of a crash.
	 */
	private void clickCam() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
		try {
			startActivityForResult(intentFromCapture, REQUEST_CODE_CAMERA);

		} catch (ActivityNotFoundException e) {
			ToastUtil.showMsg("没有可用的相机");
		}
	}

	/**
	 * Any result other than RESULT_OK, including a cancel, is ignored, so a cancelled crop or
	 * picker leaves the avatar and fields unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			username = data.getStringExtra("content");
			v_username.setRightText(username);
			break;
		case 2:
			link = data.getStringExtra("content");
			v_link.setRightText(link);
			break;
		case 3:
			companyname = data.getStringExtra("content");
			v_companyName.setRightText(companyname);
			break;
		case 4:
			address = data.getStringExtra("content");
			v_addr.setRightText(address);
			break;
		// The temp file is reopened only if external storage is mounted; otherwise the photo is
		// dropped silently.
		case REQUEST_CODE_CAMERA:
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(tempFile));
			}
			break;
		case REQUEST_CODE_GALLERY:
			startPhotoZoom(data.getData());
			break;

		// Because return-data is true, the cropped 320x320 bitmap arrives in the "data" extra. It
		// is compressed to JPEG at quality 75, and Base64.DEFAULT inserts line breaks into the
		// encoded string before upload.
		case REQUEST_CODE_CLIP_PICTURE:
			Bundle extras = data.getExtras();
			Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
			if (bitmap == null) {
				ToastUtil.showMsg("上传失败");
				break;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			String headimg = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			upload(headimg);

			break;
		// The city picker returns "city", which is sent as the area (type 3); the zone row changes
		// only when the server answers 10005.
		case 110:

			updateInfo(3, data.getStringExtra("city"));
			break;

		default:
			break;
		}

	}

	/**
	 * Starts the system crop action with a 1:1 aspect ratio and a 320x320 output, returned inline
	 * in the result rather than saved to a file. If no app handles the crop, a toast is shown.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		try {
			startActivityForResult(intent, REQUEST_CODE_CLIP_PICTURE);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showMsg("没有可用的裁剪程序");
		}
	}
}
