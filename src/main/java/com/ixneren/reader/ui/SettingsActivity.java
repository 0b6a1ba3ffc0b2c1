/*
 * Settings screen with two-button switches for push and wifi, a cache-clear action, an update
 * check and an about page. onCreate binds every clickable view to this activity's onClick, which
 * tells the views apart by reference. Switch values live in AppSettings, and refreshSwitchStates
 * copies them into the selected state of each button pair so one button of a pair is selected. A
 * push change is saved and also broadcast through MessageCenter; cache clearing runs in
 * ClearCacheTask behind a progress dialog.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;

import com.ixneren.reader.ui.util.AppSettings;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.JsAndJava;
import com.ixneren.readerapi.network.UrlManager;
import com.iwanvi.common.AppPaths;
import com.iwanvi.common.activity.AnalyticsSupportedActivity;
import com.iwanvi.common.network.CommonParams;
import com.iwanvi.common.network.ErrorMsgException;
import com.iwanvi.common.report.ReportManager;
import com.iwanvi.common.task.ProgressTask;
import com.iwanvi.common.update.UpdateManager;
import com.iwanvi.common.utils.FileUtils;
import com.iwanvi.common.utils.MessageCenter;
import com.iwanvi.common.utils.ToastUtils;
import com.kanshuba.book.R;

import java.io.File;
import java.io.FileFilter;

public class SettingsActivity extends AnalyticsSupportedActivity implements View.OnClickListener {

	/**
	 * CLEAR_TOP finishes screens above an existing instance so it is reused, and NEW_TASK lets a
	 * non-activity context start the screen.
	 */
	public static Intent createIntent(Context c) {
		Intent i = new Intent(c, SettingsActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		return i;
	}
	
	/**
	 * Each switch is a pair of views whose selected state shows the current value;
	 * versionUpdateTip is only a badge and gets no click listener.
	 */
	private View pushOpenButton, pushCloseButton, wifiOpenButton, wifiCloseButton, clearCacheButton,versionUpdateView,aboutUsView,versionUpdateTip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rv4_settings_layout);
		setTitle(R.string.txt_soft_setting);
		
		// The push row and its divider are hidden when push is unavailable, although the push
		// buttons are still bound below.
		findViewById(R.id.v_push_settings).setVisibility(CommonParams.pushAvailable ? View.VISIBLE : View.GONE);
		findViewById(R.id.v_divider1).setVisibility(CommonParams.pushAvailable ? View.VISIBLE : View.GONE);
		
	
		// settings must be set before refreshSwitchStates and before any click, since both read
		// it.
		settings = AppSettings.getInstance();
		
		pushOpenButton = findViewById(R.id.btn_push_open);
		pushCloseButton = findViewById(R.id.btn_push_close);
		wifiOpenButton = findViewById(R.id.btn_wifi_open);
		wifiCloseButton = findViewById(R.id.btn_wifi_close);
		clearCacheButton = findViewById(R.id.btn_clear);
		versionUpdateView = findViewById(R.id.v_version_update);
		versionUpdateTip = findViewById(R.id.v_version_update_tip);
		aboutUsView = findViewById(R.id.v_about_us);
		
		boolean hasNewVersion = GlobalApp.getInstance().hasNewVersion();
		// INVISIBLE rather than GONE keeps the badge's space in the layout.
		versionUpdateTip.setVisibility(hasNewVersion?View.VISIBLE:View.INVISIBLE);
		
		pushOpenButton.setOnClickListener(this);
		pushCloseButton.setOnClickListener(this);
		wifiOpenButton.setOnClickListener(this);
		wifiCloseButton.setOnClickListener(this);
		clearCacheButton.setOnClickListener(this);
		versionUpdateView.setOnClickListener(this);
		aboutUsView.setOnClickListener(this);
		
		refreshSwitchStates();
	}

	private AppSettings settings = null;
	
	/**
	 * With push enabled, open is selected and close unselected; disabled gives the reverse. Wifi
	 * follows the same rule.
	 */
	private void refreshSwitchStates() {
		if (settings.isPushEnabled()) {
			pushCloseButton.setSelected(false);
			pushOpenButton.setSelected(true);
		} else {
			pushCloseButton.setSelected(true);
			pushOpenButton.setSelected(false);
		}
		
		if (settings.isWifiEnabled()) {
			wifiCloseButton.setSelected(false);
			wifiOpenButton.setSelected(true);
		} else {
			wifiCloseButton.setSelected(true);
			wifiOpenButton.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == pushOpenButton) {
			ReportManager.reportClick("2002", "2-3", "1");
			// Acts only when the switch really changes, so another tap on the already-selected
			// button writes nothing and sends no broadcast, though the click is still reported.
			if(!pushOpenButton.isSelected()){
				pushCloseButton.setSelected(false);
				pushOpenButton.setSelected(true);
				settings.setPushEnabled(true);
				Message msg = Message.obtain();
				// 通知推送开关变化
				msg.what = 4206;
				// The new Boolean value travels in obj for receivers of message 4206.
				msg.obj = true;
				MessageCenter.sendMessage(msg);
			}
		} else if(v == pushCloseButton){
			ReportManager.reportClick("2002", "2-3", "0");
			if(!pushCloseButton.isSelected()){
				settings.setPushEnabled(false);
				Message msg = Message.obtain();
				// 通知推送开关变化
				msg.what = 4206;
				msg.obj = false;
				MessageCenter.sendMessage(msg);
				pushCloseButton.setSelected(true);
				pushOpenButton.setSelected(false);
			}
		} else if (v == wifiOpenButton) {
			ReportManager.reportClick("2002", "2-4", "1");
			// Unlike push, the wifi buttons write and reselect on every tap without checking
			// state, and send no broadcast.
			settings.setWifiEnabled(true);
			wifiOpenButton.setSelected(true);
			wifiCloseButton.setSelected(false);
		} else if(v == wifiCloseButton){
			ReportManager.reportClick("2002", "2-4", "0");
			settings.setWifiEnabled(false);
			wifiOpenButton.setSelected(false);
			wifiCloseButton.setSelected(true);
		} else if (v == clearCacheButton) {
			ReportManager.reportClick("2002", "2-5", "");
			// The string argument is not read by runInBackground.
			new ClearCacheTask().execute("");
		} else if(v == versionUpdateView){
			UpdateManager.getInstance().checkUpdate(false);
			// The global new-version flag is cleared as soon as a check starts, whatever it finds,
			// and the badge is hidden here to match.
			GlobalApp.getInstance().clearNewVersionFlag();
			if(versionUpdateTip.getVisibility() == View.VISIBLE)
				versionUpdateTip.setVisibility(View.INVISIBLE);
		} else if(v == aboutUsView){
			PageRouter.openWebPage(this, UrlManager.getAboutUs());
		}
	}
	
	/**
	 * Inner class so it can call the enclosing activity's getPackageName and
	 * getApplicationContext.
	 */
	class ClearCacheTask extends ProgressTask {

		public ClearCacheTask() {
			super(SettingsActivity.this, "正在清理");
		}

		@Override
		protected boolean runInBackground(Object... params) throws ErrorMsgException {
			JsAndJava.clearWebViewCache(getApplicationContext());
			// The package-named folders under the public "data" and "Android/data" directories on
			// external storage are removed whole, each only if it exists.
			final File extDataDir = new File(Environment.getExternalStoragePublicDirectory("data"), getPackageName());
			if (extDataDir.exists()) {
				FileUtils.deleteFile(extDataDir);
			}
			final File extAndroidDataDir = new File(Environment.getExternalStoragePublicDirectory("Android"), "data/" + getPackageName());
			if (extAndroidDataDir.exists()) {
				FileUtils.deleteFile(extAndroidDataDir);
			}
			
			// In ROOT_DIR only plain files directly inside are deleted; subfolders such as the
			// wifi upload folder are kept.
			File file = new File(AppPaths.ROOT_DIR);
						if (file.exists() && file.isDirectory()) {
							File[] files = file.listFiles();
							// listFiles gives null on an I/O error, so an empty array stands in
							// and the loop does not throw.
							for (File f : files != null ? files : new File[0]) {
								if(f.isFile()) {
									f.delete();
								}
							}
						}
						
						file = new File(AppPaths.CACHE_DIR);
						if (file.exists()) {
							// CACHE_DIR is removed entirely, unlike ROOT_DIR and DATA_DIR.
							FileUtils.deleteFile(file);
						}
						file = new File(AppPaths.DATA_DIR);
						if (file.exists()) {
							// Only names ending in ".cls" are taken, case-sensitively: "a.cls" is
							// deleted while "a.CLS" and "a.cls.bak" are kept.
							File[] files = file.listFiles(new FileFilter() {

								@Override
								public boolean accept(File pathname) {
									if (pathname.getName().endsWith(".cls")) {
										return true;
									}
									return false;
								}
							});
							
							for (File f : files != null ? files : new File[0]) {
								if(f.isFile()) {
									f.delete();
								}
							}
						}
			// Returns true without checking any delete result, so partial deletion still counts as
			// success.
			return true;
		}

		@Override
		protected void onSuccess() {
			ToastUtils.showToast("清理成功");
		}

		@Override
		protected void onFailure(String e) {
			ToastUtils.showToast("清理成功");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
