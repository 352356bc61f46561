/*
 * Hosts the app's five bottom tabs and runs its start-up work. On creation it registers for bus
 * events, posts a version check, shows any push alert carried by the launching intent, stores the
 * push registration ID, requests runtime permissions and tints the status bar. The three tab
 * arrays run in parallel, so entry i of the classes, icons and names all describe the same tab.
 * Later intents that reach onNewIntent take the same push-alert path, and a CommonEvent with the
 * TAB4ME code switches to the account tab. Permission results go to PermissionHelper, which calls
 * back into the OnPermissionCallback methods; of these, only the explanation callback opens a
 * dialog.
 */
package com.brimeza.app.thl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.fastaccess.permission.base.PermissionHelper;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.flyco.systembar.SystemBarHelper;
import com.rennetra.library.base.MainTabActivity;
import com.rennetra.library.ui.common.CommonDialog;
import com.rennetra.library.utils.StringUtils;
import com.brimeza.app.thl.bean.CommonCode;
import com.brimeza.app.thl.bean.CommonEvent;
import com.brimeza.app.thl.bean.VersionBean;
import com.brimeza.app.thl.server.UpdateService;
import com.brimeza.app.thl.service.CommonService;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.ui.fragment.DiscoverFragment;
import com.brimeza.app.thl.ui.fragment.HomeFragment;
import com.brimeza.app.thl.ui.fragment.MyFragment;
import com.brimeza.app.thl.ui.fragment.OtherFragment;
import com.brimeza.app.thl.ui.fragment.QueryFragment;
import com.brimeza.app.thl.util.GsonUtil;
import com.brimeza.app.thl.util.PackageUtil;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends MainTabActivity implements OnPermissionCallback {
  private static final String TAG = "MainActivity";
  
  @Override
  protected Class<?>[] initTabClasses() {
    // The order here fixes each tab's index: HomeFragment is 0 and MyFragment is 2, the index that
    // onEventMainThread selects.
    return new Class<?>[]{HomeFragment.class, QueryFragment.class, MyFragment.class, DiscoverFragment.class,OtherFragment.class};
  }
  
  @Override
  protected int[] initTabImgs() {
    // Must keep the same length and order as the class array, because entry i is the icon for tab
    // i.
    return new int[]{R.drawable.home_tab_select,R.drawable.home_tab_select2,
        R.drawable.home_tab_select3,R.drawable.home_tab_select4,R.drawable.home_tab_select5};
  }
  
  @Override
  protected String[] initTabNames() {
    // Labels are in tab order; the third one, at index 2, is the account tab paired with
    // MyFragment.
    return new String[]{"首页","查询订单","我的账户","附近","其他服务"};
  }
  
  @Override
  protected boolean initShowName() {
    return true;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Pairs with the unregister in onDestroy; without it, onEventMainThread never receives
    // tab-switch events.
    EventBus.getDefault().register(this);
    // The version check runs asynchronously, so any update prompt appears later from its callback.
    checkupdate();
    // Handles a push that started this activity; later intents delivered to this same instance
    // arrive through onNewIntent instead.
    processJPushMsg(getIntent().getExtras());
    Log.d("registerid",JPushInterface.getRegistrationID(this)+"------------------------");
    CommonService.get().saveRegistrationID(JPushInterface.getRegistrationID(this));
    // The helper must be set before any permission result arrives, because
    // onRequestPermissionsResult and onActivityResult both dereference it.
    permissionHelper = PermissionHelper.getInstance(this);
    permissionHelper.setForceAccepting(false).request(MULTI_PERMISSIONS);
    // Status-bar tinting needs API 19 or later; older devices keep the default bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Dark status-bar mode is applied only where the helper's ROM checks pass or the device runs
      // API 23 or later; both branches tint the bar with the same blue.
      if (SystemBarHelper.isMIUI6Later() || SystemBarHelper.isFlyme4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.tintStatusBar(this, Color.parseColor("#0b71c3"), 0);
      }else {
        SystemBarHelper.tintStatusBar(this, Color.parseColor("#0b71c3"), 0);
      }
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Passes the request code so the helper can process a return from a screen it started.
    permissionHelper.onActivityForResult(requestCode);
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // An instance that is already running receives new pushes here, so they reach the same alert
    // path as the launch intent.
    processJPushMsg(intent.getExtras());
  }

  /**
   * 处理推送消息
   */
  private void processJPushMsg(Bundle extras) {
    // Intents without extras carry no push, so nothing is shown.
    if(extras == null) {
      return;
    }
    // The empty-string default lets the single isEmpty check cover both a missing key and a blank
    // alert.
    String alert = extras.getString(JPushInterface.EXTRA_ALERT, "");
    if(StringUtils.isEmpty(alert)) {
      return;
    }
    // Shows the push text in the library's default dialog, with null passed as the third argument.
    CommonDialog.showDefaultDialog(this, alert, null);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register in onCreate, so the bus stops delivering events to a destroyed
    // activity.
    EventBus.getDefault().unregister(this);
  }
  
  /**
   * EventBus calls this on the main thread for each posted CommonEvent. Only TAB4ME is handled,
   * switching to index 2 (the MyFragment tab); other codes are ignored.
   */
  public void onEventMainThread(CommonEvent event) {
    int code = event.getEventCode();
    if (code == CommonCode.TAB4ME) {
      mTabHost.setCurrentTab(2);
    }
  }
  
  private void checkupdate() {
    // Posts the installed version name to the version-check endpoint; the server's reply decides
    // whether to prompt.
    Map<String, String> params = new HashMap<String, String>();
    params.put("channal", "");
    params.put("vcode", PackageUtil.getVersionName(this));
    HttpService.get().postJSONObject("http://app-server.example/index.php/Home/user/check_app_version", params,
        new HttpRespListener<JSONObject>() {
          @Override
          public void onSuccess(int flag, JSONObject jo) {
            // A null body, or one that cannot be mapped to VersionBean, ends the check silently
            // with no prompt.
            if (jo == null) {
              return;
            }
            final VersionBean bean = GsonUtil.getBean(jo.toString(), VersionBean.class);
            Log.d(TAG, "bean=" + bean);
            if (bean == null) {
              return;
            }
            // Only type "1" prompts for an update. Any other type, including null, offers none;
            // for example, type "0" returns without a dialog.
            if ("1".equals(bean.getType())) {
              // 版本更新
              AlertDialog.Builder mydialog = new AlertDialog.Builder(MainActivity.this);
              mydialog.setTitle("提示");
              mydialog.setMessage(bean.getMsg());
              // On confirm, UpdateService is started with the app name, the download link and the
              // new version name under the keys apkname, apkpath and apkversion.
              mydialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  String downloadURL = bean.getLink();
                  String versionName = bean.getVcode();
                  Intent intent = new Intent(MainActivity.this, UpdateService.class);
                  intent.putExtra("apkname", getString(R.string.app_name));
                  intent.putExtra("apkpath", downloadURL);
                  intent.putExtra("apkversion", versionName);
                  startService(intent);
                }
              });
              // Cancel only closes the dialog; the check runs again on the next onCreate.
              mydialog.setNegativeButton("取消", null);
              mydialog.create().show();
            }
          }
        });
  }

  //=================================请求权限===================================
  PermissionHelper permissionHelper;
  /**
   * This whole set is requested at start-up and is also used to work out which permissions are
   * still declined when an explanation is needed.
   */
  private static final String[] MULTI_PERMISSIONS = new String[]{
      "android.permission.WRITE_EXTERNAL_STORAGE",
      "android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.ACCESS_COARSE_LOCATION",
      "android.permission.CALL_PHONE"};
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Delegates the system result so the helper can route it to the OnPermissionCallback methods
    // below.
    permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
  @Override public void onPermissionGranted(@NonNull String[] permissionName) {
    Log.i("onPermissionGranted", "Permission(s) " + Arrays.toString(permissionName) + " Granted");
  }
  @Override public void onPermissionDeclined(@NonNull String[] permissionName) {
    Log.i("onPermissionDeclined", "Permission(s) " + Arrays.toString(permissionName) + " Declined");
  }
  @Override public void onPermissionPreGranted(@NonNull String permissionsName) {
    Log.i("onPermissionPreGranted", "Permission( " + permissionsName + " ) preGranted");
  }
  @Override public void onPermissionNeedExplanation(@NonNull String permissionName) {
    Log.i("NeedExplanation", "Permission( " + permissionName + " ) needs Explanation");
    // Asks the helper for the declined members of the whole set, not only permissionName, so one
    // dialog can cover all of them.
    final String[] declinedPermissions = PermissionHelper.declinedPermissions(this, MULTI_PERMISSIONS);
    StringBuilder builder = new StringBuilder(declinedPermissions.length);
    // Each declined name goes on its own line; an empty array leaves the text empty, and the
    // dialog still shows.
    if (declinedPermissions.length > 0) {
      for (String declinedPermission : declinedPermissions) {
        builder.append(declinedPermission).append("\n");
      }
    }
    AlertDialog dialog = getAlertDialog(declinedPermissions, builder.toString());
    // The check avoids calling show again when the reused dialog is already on screen, for example
    // when several permissions need explanation one after another.
    if (!dialog.isShowing()) dialog.show();
  }
  @Override public void onPermissionReallyDeclined(@NonNull String permissionName) {
    Log.i("ReallyDeclined", "Permission " + permissionName + " can only be granted from settingsScreen");
  }
  @Override public void onNoPermissionNeeded() {
    Log.i("onNoPermissionNeeded", "Permission(s) not needed");
  }
  /**
   * Created once and then reused, so repeated explanation requests update one dialog instead of
   * stacking new ones.
   */
  private AlertDialog explanationDialog;
  public AlertDialog getAlertDialog(final String[] permissions, String declinedText) {
    if (explanationDialog == null) {
      explanationDialog = new AlertDialog.Builder(this).setTitle("Permission Needs Explanation").create();
    }
    // The button and message are reset on every call, so Request retries the latest declined set
    // rather than the one captured when the dialog was first built.
    explanationDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Request",
        new DialogInterface.OnClickListener() {
          @Override public void onClick(final DialogInterface dialog, final int which) {
            permissionHelper.requestAfterExplanation(permissions);
          }
        });
    String message = "Permissions need explanation (" + declinedText + ")";
    explanationDialog.setMessage(message);
    return explanationDialog;
  }
}
