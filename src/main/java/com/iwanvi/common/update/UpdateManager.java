/*
 * Asks the server's update address for a version record, parsed by JsonCallback, and compares its
 * versionCode with the installed one. When the server's is larger, GlobalApp's newVersion flag is
 * set and, unless silent, the record's url opens in whatever app handles it. Otherwise, unless
 * silent, a toast says the app is up to date or that the check failed.
 */
package com.iwanvi.common.update;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.iwanvi.common.http.HttpManager;
import com.iwanvi.common.http.JsonCallback;
import com.iwanvi.common.http.QueryParams;
import com.iwanvi.common.http.RequestFactory;
import com.iwanvi.common.utils.ToastUtils;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;

/**
 * Asks the server for the newest version. A newer one than the app's versionCode sets
 * GlobalApp's flag and, unless silent, opens its download address.
 */
public class UpdateManager {
	private static UpdateManager instance;

	/**
	 * Created lazily; synchronized so two threads can't make two instances.
	 */
	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * Gson fills these fields by name, so they must match the reply's JSON keys.
	 */
	static class VersionInfo {
		int versionCode;
		String versionName;
		String url;
	}

	public void checkUpdate(final boolean silent) {
		HttpManager.newCall(RequestFactory.create(UrlManager.getUpdate(), new QueryParams()))
				.enqueue(new JsonCallback<VersionInfo>() {
					@Override
					protected void onSuccess(VersionInfo info) {
						GlobalApp app = GlobalApp.getInstance();
						if (info.versionCode > appVersionCode(app)) {
							app.setNewVersion(true);
							if (!silent) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
								// Needed because the activity is started from the application
								// context rather than from an activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								app.startActivity(intent);
							}
						} else if (!silent) {
							ToastUtils.showToast("当前已是最新版本");
						}
					}

					@Override
					protected void onFail(String failStr) {
						if (!silent) {
							ToastUtils.showToast("检查更新失败，请检查网络");
						}
					}

					@Override
					protected Class<VersionInfo> getDataClass() {
						return VersionInfo.class;
					}
				});
	}

	private static int appVersionCode(GlobalApp app) {
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Zero makes any server versionCode above zero count as newer.
			return 0;
		}
	}
}
