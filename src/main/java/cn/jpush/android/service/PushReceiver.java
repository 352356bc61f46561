/*
 * Receives broadcasts and routes each one by its action string, which is compared against a table
 * of constants built once when the class loads. A null intent, a null action, or push being
 * disabled for the application context ends handling before any branch runs. Otherwise the first
 * matching branch wins, and later branches use prefix matches. The branches do several jobs:
 * restart the service, report and dispatch opened message URIs, open downloaded files, build
 * notifications, show toasts or forward broadcasts to the host package, and track connectivity
 * through the shared NetworkState flag and ServiceInterface.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.PushEnabler;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.DownloadedPushMessage;
import cn.jpush.android.data.NotificationData;
import cn.jpush.android.data.PushDataStore;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.helpers.PushEventHelper;
import cn.jpush.android.helpers.PushMessageFactory;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.ProcessUtils;
import cn.jpush.android.util.SdkSettings;
import cn.jpush.android.util.StringUtils;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Holds 51 constants filled slot by slot in the static block, and onReceive reads them only by
	 * fixed index. Every action, extra key, log tag and toast fragment comes from here, so
	 * changing an index changes which intent a branch matches.
	 */
	private static final String[] strings;

	public static PushMessage pendingMessage;

	// Decodes the obfuscated string table.
	static {
		String[] temp = new String[51];
		String endValue = "";
		int step = -1;
		int slot = 0;
		// Each pass turns endValue into a char array and XORs each character with a five-value key
		// chosen by its index mod 5. The result is interned and stored in the current slot. Then
		// step picks the next slot and the next input.
		done: while (true) {
			char[] chars = endValue.toCharArray();
			int length = chars.length;
			int position;
			int decoding;
			if (length <= 1) {
				position = 0;
				decoding = 1;
			} else {
				position = 0;
				decoding = 0;
			}
			while (true) {
				if (decoding != 0) {
					int keyIndex = position;
					while (true) {
						char c = chars[position];
						int mask;
						switch (keyIndex % 5) {
						case 0:
							mask = 15;
							break;
						case 1:
							mask = 53;
							break;
						case 2:
							mask = 7;
							break;
						case 3:
							mask = 77;
							break;
						default:
							mask = 49;
							break;
						}
						chars[position] = (char) (c ^ mask);
						keyIndex++;
						if (length != 0) {
							break;
						}
						position = length;
					}
					position = keyIndex;
					decoding = 0;
					continue;
				}
				if (length <= position) {
					String decoded = new String(chars).intern();
					// step starts at -1, so the default case fills slot 0 first. Cases 0 to 48
					// then fill slots 1 to 50 in order, and case 49 publishes the complete array
					// and leaves the loop.
					switch (step) {
					case 0: temp[slot] = decoded; slot = 2; endValue = ""; step = 1; break;
					case 1: temp[slot] = decoded; slot = 3; endValue = ""; step = 2; break;
					case 2: temp[slot] = decoded; slot = 4; endValue = ""; step = 3; break;
					case 3: temp[slot] = decoded; endValue = ""; step = 4; slot = 5; break;
					case 4: temp[slot] = decoded; slot = 6; endValue = ""; step = 5; break;
					case 5: temp[slot] = decoded; endValue = ""; step = 6; slot = 7; break;
					case 6: temp[slot] = decoded; slot = 8; endValue = ""; step = 7; break;
					case 7: temp[slot] = decoded; slot = 9; endValue = ""; step = 8; break;
					case 8: temp[slot] = decoded; slot = 10; endValue = ""; step = 9; break;
					case 9: temp[slot] = decoded; slot = 11; endValue = ""; step = 10; break;
					case 10: temp[slot] = decoded; slot = 12; endValue = ""; step = 11; break;
					case 11: temp[slot] = decoded; slot = 13; endValue = ""; step = 12; break;
					case 12: temp[slot] = decoded; slot = 14; endValue = ""; step = 13; break;
					case 13: temp[slot] = decoded; endValue = ""; step = 14; slot = 15; break;
					case 14: temp[slot] = decoded; slot = 16; endValue = ""; step = 15; break;
					case 15: temp[slot] = decoded; slot = 17; endValue = ""; step = 16; break;
					case 16: temp[slot] = decoded; slot = 18; endValue = ""; step = 17; break;
					case 17: temp[slot] = decoded; slot = 19; endValue = ""; step = 18; break;
					case 18: temp[slot] = decoded; slot = 20; endValue = ""; step = 19; break;
					case 19: temp[slot] = decoded; slot = 21; endValue = ""; step = 20; break;
					case 20: temp[slot] = decoded; slot = 22; endValue = ""; step = 21; break;
					case 21: temp[slot] = decoded; slot = 23; endValue = ""; step = 22; break;
					case 22: temp[slot] = decoded; slot = 24; endValue = ""; step = 23; break;
					case 23: temp[slot] = decoded; slot = 25; endValue = ""; step = 24; break;
					case 24: temp[slot] = decoded; slot = 26; endValue = ""; step = 25; break;
					case 25: temp[slot] = decoded; slot = 27; endValue = ""; step = 26; break;
					case 26: temp[slot] = decoded; slot = 28; endValue = ""; step = 27; break;
					case 27: temp[slot] = decoded; slot = 29; endValue = ""; step = 28; break;
					case 28: temp[slot] = decoded; slot = 30; endValue = ""; step = 29; break;
					case 29: temp[slot] = decoded; slot = 31; endValue = ""; step = 30; break;
					case 30: temp[slot] = decoded; slot = 32; endValue = ""; step = 31; break;
					case 31: temp[slot] = decoded; slot = 33; endValue = ""; step = 32; break;
					case 32: temp[slot] = decoded; slot = 34; endValue = ""; step = 33; break;
					case 33: temp[slot] = decoded; slot = 35; endValue = ""; step = 34; break;
					case 34: temp[slot] = decoded; slot = 36; endValue = ""; step = 35; break;
					case 35: temp[slot] = decoded; slot = 37; endValue = ""; step = 36; break;
					case 36: temp[slot] = decoded; slot = 38; endValue = ""; step = 37; break;
					case 37: temp[slot] = decoded; slot = 39; endValue = ""; step = 38; break;
					case 38: temp[slot] = decoded; endValue = ""; step = 39; slot = 40; break;
					case 39: temp[slot] = decoded; endValue = ""; step = 40; slot = 41; break;
					case 40: temp[slot] = decoded; endValue = ""; slot = 42; step = 41; break;
					case 41: temp[slot] = decoded; endValue = ""; step = 42; slot = 43; break;
					case 42: temp[slot] = decoded; endValue = ""; step = 43; slot = 44; break;
					case 43: temp[slot] = decoded; endValue = ""; step = 44; slot = 45; break;
					case 44: temp[slot] = decoded; endValue = ""; step = 45; slot = 46; break;
					case 45: temp[slot] = decoded; endValue = ""; step = 46; slot = 47; break;
					case 46: temp[slot] = decoded; endValue = ""; step = 47; slot = 48; break;
					case 47: temp[slot] = decoded; endValue = ""; step = 48; slot = 49; break;
					case 48: temp[slot] = decoded; slot = 50; endValue = ""; step = 49; break;
					case 49:
						temp[slot] = decoded;
						strings = temp;
						break done;
					default: temp[slot] = decoded; endValue = ""; slot = 1; step = 0; break;
					}
					break;
				}
				decoding = 1;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Set to true only on the CONNECTED path, and reported through updateNetworkState at the
		// end of the connectivity branch. Every other connectivity outcome reports false.
		boolean connected = false;
		if (intent == null) {
			Logger.warn(strings[0], strings[18]);
			return;
		}

		String action = null;
		// A NullPointerException while reading the action is handled like a null action: it is
		// logged and the broadcast is ignored.
		try {
			action = intent.getAction();
			Logger.info(strings[0], strings[9] + action);
		} catch (NullPointerException e) {
			Logger.warn(strings[0], strings[8]);
			return;
		}
		if (action == null) {
			Logger.warn(strings[0], strings[8]);
			return;
		}

		// Both null checks run before this gate, so bad intents are logged even when push is
		// disabled. Nothing below runs while push is disabled.
		if (!PushEnabler.isEnabled(context.getApplicationContext())) {
			return;
		}

		if (action.equals(strings[30])) {
			ProcessUtils.refresh(context);
			// Refreshes process information first, then starts the service with a 500 ms delay
			// instead of immediately.
			ServiceInterface.startServiceDelayed(context, 500);
		} else if (action.equals(strings[14])) {
			String data = intent.getDataString();
			if (data == null) {
				Logger.warn(strings[0], action + strings[42]);
				return;
			}
			// The data string must be longer than 8 characters after trimming and must start with
			// the expected prefix. substring(8) then drops the first 8 characters, so a
			// 12-character string yields a 4-character param.
			if (data.trim().length() <= 8 || !data.startsWith(strings[2])) {
				Logger.warn(strings[0], strings[44] + data);
				return;
			}

			String param = data.substring(8);
			String jsonData = PushDataStore.lookup(context, param);
			// The parsed URI is reported before the stored data is checked, so a report is sent
			// even when the lookup finds nothing.
			PushEventHelper.report(context, PushUriParser.parse(param));
			try {
				String msgId = "";
				String uk = "";
				String btype = "";

				if (TextUtils.isEmpty(jsonData)) {
					return;
				}

				String arr[] = jsonData.split("");
				if (arr.length <= 0) {
					return;
				}

				// The first element is used as the message id, the optional second as btype, and
				// the optional third as uk. Missing elements leave the empty defaults.
				msgId = arr[0];

				PushEventHelper.reportEvent(msgId, 1002, null, context);

				if (arr.length >= 2) {
					btype = arr[1];
				}

				if (arr.length >= 3) {
					uk = arr[2];
				}

				Logger.error();
				// Event 1100 is reported when btype differs from the constant and SdkSettings
				// rejects the param. Dispatch below happens in both cases.
				if (!btype.equals(strings[12]) && !SdkSettings.isAllowed(context, param, btype)) {
					Logger.debug();
					PushEventHelper.reportEvent(msgId, 1100, null, context);
				}

				// uk takes precedence over the message id when it is non-empty.
				if(!StringUtils.isEmpty(uk)){
					PushApi.dispatch(context, uk);
				}else{
					PushApi.dispatch(context, msgId);
				}
			} catch (Exception e) {
				e.getMessage();
				Logger.error();
				return;
			}

		} else if (action.equals(strings[26])) {
			String data = intent.getDataString();
			if (data != null) {
				// Uses the same URI checks as the open branch, but only reports the basic parse.
				// It does no lookup and no dispatch.
				if (data.trim().length() > 8 && data.startsWith(strings[2])) {
					String param = data.substring(8);
					PushEventHelper.report(context, PushUriParser.parseBasic(param));
				} else {
					Logger.warn(strings[0], strings[44] + data);
				}
			} else {
				Logger.warn(strings[0], action + strings[42]);
			}
		} else if (action.equals(strings[41])) {
			ServiceInterface.startService(context);
		} else if (action.equals(strings[6])) {
			PushMessage pm = (PushMessage) intent.getSerializableExtra(strings[49]);
			if (pm != null) {
				// Only downloaded messages continue, which is what makes the DownloadedPushMessage
				// cast below hold. Event 1015 is reported before the activity starts.
				if (!pm.isDownloaded())
					return;
				PushEventHelper.reportEvent(pm.messageId, 1015, null, context);
				String filePath = ((DownloadedPushMessage) pm).filePath;
				Intent i = new Intent();
				// A receiver's context is not an Activity, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(strings[19]);
				Uri uri = Uri.fromFile(new File(filePath));
				i.setDataAndType(uri, strings[10]);
				context.startActivity(i);
			}
		} else if (action.startsWith(strings[29])) {

			// A missing type extra defaults to 0. Only type 0 is blocked when push is stopped or
			// notifications are not allowed; other types skip both checks.
			int type = intent.getIntExtra(strings[50], 0);

			new StringBuilder(strings[5]).append(type);
			Logger.debug();
			if (type == 0) {
				if (ServiceInterface.isPushStopped(context)) {
					Logger.verbose();
					return;
				} else if (!SdkSettings.canShowNotification(context)) {
					Logger.verbose();
					return;
				}
			}

			String message = intent.getStringExtra(strings[25]);
			if (StringUtils.isEmpty(message)) {
				return;
			}

			String title = intent.getStringExtra(strings[21]);
			String contentType = intent.getStringExtra(strings[48]);
			String extras = intent.getStringExtra(strings[36]);
			// A notification is built from the message, content type, title and extras. A null
			// result ends handling before the broadcast is aborted.
			NotificationData nd = PushMessageFactory.create(context, message, contentType, title, extras);

			if (nd == null) {
				Logger.warning();
				return;
			}
			if (nd.enabled) {
				// Marks the data as coming from a broadcast before processing it. Disabled
				// notifications are built but not processed.
				nd.fromBroadcast = true;
				PushMessageFactory.process(context, nd);
			}

			// Runs whether or not the notification was processed. It only has an effect on ordered
			// broadcasts, where it stops lower-priority receivers from getting this intent.
			abortBroadcast();

		} else if (action.startsWith(strings[27])) {
			boolean isInPhone = intent.getBooleanExtra(strings[13], false);
			if (isInPhone) {
				String msg = intent.getStringExtra(strings[7]);
				int type = intent.getIntExtra(strings[39], -1);
				// A missing type extra gives -1. That shows a plain long toast whose text is
				// replaced by msgCN when msgCN is non-empty. The text is restyled only when the
				// toast view is a LinearLayout whose first child is a TextView; otherwise the
				// toast is shown as built.
				if (type == -1) {
					String msgCN = intent.getStringExtra(strings[4]);
					Toast masterToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
					View toastView = masterToast.getView();
					if (toastView instanceof LinearLayout) {
						View childView = ((LinearLayout) toastView).getChildAt(0);
						if (childView instanceof TextView) {
							TextView tv = (TextView) childView;
							if (!StringUtils.isEmpty(msgCN)) {
								tv.setText(msgCN);
							}
							tv.setTextSize(13);
						}
					}
					masterToast.show();
					return;
				}

				if (StringUtils.isEmpty(msg)) {
					return;
				}

				String s1 = strings[16];
				String s2 = strings[46];
				String s3 = strings[24];
				String s4 = strings[43];

				// Types 1 and 2 swap the second and fourth fragments. Every other type keeps the
				// defaults, and the first and third fragments are the same in all cases.
				switch (type) {
				case 1:
					s1 = strings[16];
					s2 = strings[40];
					s3 = strings[24];
					s4 = strings[11];
					break;
				case 2:
					s1 = strings[16];
					s2 = strings[3];
					s3 = strings[24];
					s4 = strings[37];
					break;
				}
				String allMessage = s1 + msg + s2 + s3 + s4 + strings[32];
				SpannableStringBuilder ssb = new SpannableStringBuilder(allMessage);
				// Three spans colour msg, s2 without its first two characters, and s4. With s1=4,
				// msg=5, s2=6, s3=3 and s4=7 characters, the spans are [4,9), [11,15) and [18,25).
				int sPos = s1.length();
				int ePos = sPos + msg.length();
				ssb.setSpan(new ForegroundColorSpan(0xff3197ff), sPos, ePos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sPos = ePos + 2;
				ePos = sPos + s2.length() - 2;
				ssb.setSpan(new ForegroundColorSpan(0xff3197ff), sPos, ePos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sPos = ePos + s3.length();
				ePos = sPos + s4.length();
				ssb.setSpan(new ForegroundColorSpan(0xff3197ff), sPos, ePos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Toast masterToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
				View toastView = masterToast.getView();
				if (toastView instanceof LinearLayout) {
					View childView = ((LinearLayout) toastView).getChildAt(0);
					if (childView instanceof TextView) {
						TextView tv = (TextView) childView;
						if (ssb != null) {
							tv.setText(ssb);
						}
						tv.setTextSize(13);
					}
				}
				masterToast.show();
				return;
			} else {
				String extras = intent.getStringExtra(strings[1]);
				if (!StringUtils.isEmpty(extras)) {
					// A null wtype is not equal to the empty string, so event 1000 is reported
					// whenever extras is non-empty and wtype is anything but empty.
					String wtype = intent.getStringExtra(strings[33]);
					new StringBuilder(strings[23]).append(wtype);
					Logger.debug();
					if (!"".equals(wtype)) {
						PushEventHelper.reportEvent(extras, 1000, null, context);
					}
				}

				// Every extra is copied into a new intent with the target action. Its category is
				// the sender-supplied package name, or this application's own package when that
				// name is empty. It is sent with a permission built from that package name, so
				// only receivers holding that permission get it.
				if (SdkSettings.hasReceiver(context, strings[38], true)) {
					Intent i = new Intent(strings[38]);
					i.putExtras(intent.getExtras());

					String pkgName = intent.getStringExtra(strings[20]);
					if (StringUtils.isEmpty(pkgName)) {
						pkgName = context.getPackageName();
					}
					i.addCategory(pkgName);
					new StringBuilder(strings[35]).append(pkgName);
					Logger.verbose();
					context.sendBroadcast(i, pkgName + strings[34]);
				} else {
					// When no receiver handles the target action, the missing receiver is recorded
					// through SdkSettings and nothing is forwarded.
					Logger.info(strings[0], strings[15]);
					SdkSettings.onReceiverMissing(context);
				}

			}
		} else if (action.equalsIgnoreCase(strings[22])) {
			NetworkInfo nwInfo = intent.getParcelableExtra(strings[47]);
			if (nwInfo == null) {
				Logger.warning();
				return;
			}
			new StringBuilder(strings[45]).append(nwInfo.toString());
			Logger.debug();
			// MMS and SUPL mobile connections are ignored, so they neither connect nor disconnect
			// the service or change the shared flag.
			if (ConnectivityManager.TYPE_MOBILE_MMS == nwInfo.getType() || ConnectivityManager.TYPE_MOBILE_SUPL == nwInfo.getType()) {
				Logger.debug();
				return;
			}

			boolean networkChanged = intent.getBooleanExtra(strings[28], false);

			// A true flag from the extra is always treated as a disconnect, whatever state the
			// NetworkInfo reports.
			if (!networkChanged) {
				if (NetworkInfo.State.CONNECTED == nwInfo.getState()) {
					Logger.debug();
					ServiceInterface.onNetworkConnected(context);
					NetworkState.connected = true;
					// Pending downloads resume only after the connected flag is set.
					if (DownloadService.hasPendingDownloads()) {
						DownloadService.resumeDownloads(context);
					}
					connected = true;
				} else if (NetworkInfo.State.DISCONNECTED == nwInfo.getState()) {
					Logger.debug();
					NetworkState.connected = false;
					ServiceInterface.onNetworkDisconnected(context);
				} else {
					new StringBuilder(strings[17]).append(nwInfo.getState()).append(strings[31]);
					Logger.debug();
				}
			} else {
				Logger.debug();
				NetworkState.connected = false;
				ServiceInterface.onNetworkDisconnected(context);
			}
			SdkSettings.updateNetworkState(context, connected);

		}
	}

}
