/*
 * Monthly sign-in calendar screen. SignInManager's cached SignInData feeds it: refreshCalendar
 * copies the month's CalendarInfo list into calendarInfos and the grid adapter, and
 * refreshRewardText derives the header tip, reward line and canSignIn from today's and tomorrow's
 * status. Taps hand the work to SignInManager (sign in, reserve, claim a reward, toggle the
 * reminder), and results return as MessageCenter messages. SignInHandler handles them on the main
 * looper by refreshing the calendar or opening and updating dialogs. The handler is registered in
 * onCreate and removed in onDestroy.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.reader.ui.adapter.SignInDateAdapter;
import com.ixneren.reader.ui.dialog.ReservationDialog;
import com.ixneren.reader.ui.dialog.SignInRewardDialog;
import com.ixneren.reader.ui.dialog.VipDialog;
import com.ixneren.reader.ui.util.BaseCallback;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.SignInManager;
import com.ixneren.readerapi.beans.CalendarInfo;
import com.ixneren.readerapi.beans.SignInData;
import com.iwanvi.common.activity.SlidingBackActivity;
import com.iwanvi.common.report.LogItem;
import com.iwanvi.common.report.ReportManager;
import com.iwanvi.common.utils.LogUtils;
import com.iwanvi.common.utils.MessageCenter;
import com.iwanvi.common.utils.ToastUtils;
import com.kanshuba.book.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends SlidingBackActivity {
	/**
	 * CLEAR_TOP reuses an instance already on the back stack, and NEW_TASK allows starting from a
	 * non-activity context.
	 */
	public static Intent createIntent(Context c) {
		Intent i = new Intent(c, SignInActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		return i;
	}
	
	private GridView gridView;
	private TextView tipsView, rewardMsgView,accumulationView,ruleView;
	private RelativeLayout remindLayout;
	ImageButton remindCheck;
	
	/**
	 * Indexed like the grid: a grid position or msg.arg1 indexes straight into this list, so it
	 * must hold the same items as the adapter.
	 */
	List<CalendarInfo> calendarInfos;
	private SignInDateAdapter dateAdapter;
	private  SignInCallback callback;
	private SignInHandler handler;
	private SignInRewardDialog rewardDialog;
	private VipDialog vipDialog;
	ReservationDialog reservationDialog;
	/**
	 * Gates the tipsView tap. It starts true and is set by refreshRewardText, turning false only
	 * when today is signed and tomorrow's status is SING_RESERVATION_NO.
	 */
	boolean canSignIn = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sign_in_layout);
		ReportManager.reportPage("2032", "");
		setTitle(R.string.txt_sign_in_title);
		setTitleRightBtn1Image(R.drawable.selector_btn_home);// 按钮1的图片
		setTitleRightBtn2Image(R.drawable.rv3_btn_nav_search_selector);//按钮2的图片
		// The callback is created before any tap can start a login that needs it.
		callback = new SignInCallback(this);
		handler = new SignInHandler(this);
		MessageCenter.addHandler(handler);
		calendarInfos = new ArrayList<CalendarInfo>();
		// findViews must come before refreshCalendar, because it creates the adapter that
		// refreshCalendar fills.
		findViews();
		refreshCalendar();
		bindListeners();
		// Called with null here, while the reminder toggle passes 1 or 0.
		SignInManager.getInstance().requestSignInPush(null);
	}
	
	/**
	 * Static, with a SoftReference, so the login flow's hold on the callback does not keep the
	 * activity strongly reachable. Success only calls complete(), and errors reach onMessage only
	 * while the activity is alive and not finishing.
	 */
	static class SignInCallback extends BaseCallback {
		
		private SoftReference<SignInActivity> activityRef;

		public SignInCallback(SignInActivity act) {
			activityRef = new SoftReference<SignInActivity>(act);
		}

		@Override
		protected void onSuccess(Message msg) {
			complete();
		}

		@Override
		protected void onError(Message e) {
			SignInActivity activity = activityRef == null ? null : activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				activity.onMessage(e);
			}
		}
		
	}
	
	private void onMessage(Message e) {
		switch (e.what) {
		
		}
	}
	
	/**
	 * Bound to the main looper so UI updates run on the main thread wherever MessageCenter posts
	 * from. Messages are dropped once the activity is collected or finishing.
	 */
	static class SignInHandler extends Handler {
		private SoftReference<SignInActivity> activityRef;

		public SignInHandler(SignInActivity signInActivity) {
			super(Looper.getMainLooper());
			activityRef = new SoftReference<SignInActivity>(signInActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			final SignInActivity activity = activityRef == null ? null : activityRef.get();
			if (activity != null && !activity.isFinishing() && msg != null) {
				switch (msg.what) {
				case 4128:
					//加载签到数据
					Boolean isSigned = (Boolean) msg.obj;
					if (isSigned != null) {
						activity.refreshCalendar();
						if (isSigned) {
							 activity.vipDialog = VipDialog.newInstance();
							 activity.vipDialog.showDialog(activity); //VIP 享双倍	
						}
					}
					break;
				case 4129:
					//点击签到的消息
					Integer giftBagId = (Integer) msg.obj;
					if (giftBagId != null) {
						if (activity.vipDialog != null && activity.vipDialog.isDialogShowing() && msg.obj != null){
							activity.vipDialog.update(giftBagId);//VIP 享双倍	
						}
						if (activity.reservationDialog != null && activity.reservationDialog.isDialogShowing() && msg.obj != null){
							activity.reservationDialog.update(giftBagId);//预约成功
						}
						activity.refreshRewardText();
						LogUtils.d("signin","handleMessage: ===============预约成功！！");
					} else {						
						ToastUtils.showToast(activity.getString(R.string.txt_sign_in_error3));
					}
					
					break;
				// Values are read from the message Bundle; the date goes along to the pay callback.
				case 4130:
					// 第三方支付
					Bundle bundle = msg.getData();
					String payType = bundle.getString("payType");
					String orderInfo = bundle.getString("orderInfo");
					String date = bundle.getString("date");
					SignInManager.getInstance().startThirdPay(activity, orderInfo, payType, date);
					break;
				case 4131:
					//点击弹出的气泡的事件
					Boolean isSign = (Boolean) msg.obj;
					// arg1 is the tapped day's index in calendarInfos. Its VIP flag is set from
					// obj before the reward dialog is built from that day.
					CalendarInfo calendarInfo = activity.calendarInfos.get(msg.arg1);
					if(calendarInfo != null &&isSign !=null){
						calendarInfo.setVipSign(isSign);
						activity.rewardDialog = SignInRewardDialog.newInstance(calendarInfo);
						activity.rewardDialog.showDialog(activity);//领取奖励
					}
					break;
				case 4132:
					// 签到提醒设置结果
					activity.remindCheck.setSelected(msg.arg1 == 1);
					if(msg.obj != null)
					ToastUtils.showToast( ((Integer)msg.obj).intValue() == 0 ? activity.getString(R.string.txt_sign_in_remind_tips1) : activity.getString(R.string.txt_sign_in_remind_tips2) );
					break;	
				}

			}
		}

	}

	private void bindListeners() {
		ruleView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogItem logItem = new LogItem();
				logItem.setPft("2006");
				logItem.setPfp("2-1");
				ReportManager.reportItem(logItem);
				PageRouter.openWebPageWithTitle(SignInActivity.this, "签到规则", SignInManager.sign_rule_url);
			}
		});
		
		// For an unsigned day that passes checkSignInTime, the tap ends with a toast for mode 1 or
		// 3 and nothing for other modes. Any other unsigned day needs a login, then acts by gift
		// mode. A signed day needs a login, then opens its reward dialog.
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CalendarInfo calendarInfo = calendarInfos.get(position);
				if (calendarInfo != null && !calendarInfo.isSigned() ) {
					if (calendarInfo.checkSignInTime()) {
						int mode = calendarInfo.getGiftMode();
						if(mode == 1){
							ToastUtils.showToast(getString(R.string.txt_sign_in_today_signed));
						}else if(mode == 3){
							ToastUtils.showToast(getString(R.string.txt_sign_in_after_tomorrow_reservation));
						}
						return;
					}
					// With no account, login starts with request code 10 and the callback, and the
					// tap does nothing more.
					if (AccountHolder.account == null) {
						ToastUtils.showToast("请先登录");
						LoginAuthCtr.startLogin(SignInActivity.this, 10, callback);
					} else {
						
						// Mode 1 signs in for today; mode 2 updates a showing reservation dialog
						// with the position or creates one; any other mode always creates a new
						// dialog.
						int mode = calendarInfo.getGiftMode();
						if(mode == 1){
							//今天签到
							SignInManager.getInstance().doSignIn(SignInManager.EnumSignInStatus.SING_NO, SignInActivity.this);
						}else if(mode == 2){
							//明天预约
							if (reservationDialog != null && reservationDialog.isDialogShowing()) {
								reservationDialog.update(position);//预约成功
							}else{
								reservationDialog = ReservationDialog.newInstance(position);
								reservationDialog.showDialog(SignInActivity.this);
							}
						}else{
							//后天预约
							reservationDialog = ReservationDialog.newInstance(position);
							reservationDialog.showDialog(SignInActivity.this);
						}
					}
				}else{
					// Already-signed days also need a login before the reward dialog opens.
					if (AccountHolder.account == null){
							ToastUtils.showToast("请先登录");
							LoginAuthCtr.startLogin(SignInActivity.this, 10, callback);
							return ;
					}else{		
						 rewardDialog = SignInRewardDialog.newInstance(calendarInfo);
						 rewardDialog.showDialog(SignInActivity.this);//领取奖励
					}
				}
			}
		});

		tipsView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canSignIn) {
					// Signs in only when the list is loaded and covers the current day; for
					// example, current day 15 needs at least 15 entries.
					if (!calendarInfos.isEmpty() && calendarInfos.size() >= SignInManager.getInstance().getCurrentDay()) {
						SignInManager.getInstance().doSignIn(SignInManager.EnumSignInStatus.SING_NO, SignInActivity.this);
					}
				}
			}
		});

		remindCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the toggle at once and sends 1 when selected, 0 otherwise; the 4132 result
				// later confirms the state.
				remindCheck.setSelected(!remindCheck.isSelected());
				SignInManager.getInstance().requestSignInPush(remindCheck.isSelected() ? 1 : 0);
			}
		});
		
	}

	/**
	 * Does nothing when SignInData is null. If the data has no month entries, calendarInfos is
	 * cleared, but setData and refreshRewardText are skipped.
	 */
	private void refreshCalendar() {
		SignInData signInData = SignInManager.getSignInData();
		if (signInData != null) {
			calendarInfos.clear();
			List<CalendarInfo> infoList = signInData.getMonthCalendar();
			if (infoList != null && !infoList.isEmpty()) {
				calendarInfos.addAll(infoList);
				dateAdapter.setData(calendarInfos);
				refreshRewardText();
			}
		}
	}
	
	/**
	 * Statuses are taken only as a pair, and so are calendars: if either of a pair is missing,
	 * both stay unset. Missing statuses end the method after the accumulated-days text is set.
	 */
	private void refreshRewardText() {
		CalendarInfo todayCalendarInfo = null, tomorrowCalendarInfo = null;
		SignInData signInData = SignInManager.getSignInData();
		String mTodayStatus = "", mTomorrowStatus = "";
		if (!TextUtils.isEmpty(SignInManager.getInstance().getTodayStatus()) && !TextUtils.isEmpty(SignInManager.getInstance().getTomorrowStatus())) {
			mTodayStatus = SignInManager.getInstance().getTodayStatus();
			mTomorrowStatus = SignInManager.getInstance().getTomorrowStatus();
		}
		if (SignInManager.getInstance().getTodayCalendar() != null && SignInManager.getInstance().getTomorrowCalendar() != null) {
			todayCalendarInfo = SignInManager.getInstance().getTodayCalendar();
			tomorrowCalendarInfo = SignInManager.getInstance().getTomorrowCalendar();
		}

		if (signInData != null&&!TextUtils.isEmpty(signInData.getTotalSignDay())) {
			accumulationView.setText(getString(R.string.txt_sign_in_continuous_sign_in2, signInData.getTotalSignDay()));
		}

		if (TextUtils.isEmpty(mTodayStatus) || TextUtils.isEmpty(mTomorrowStatus)) {
			return;
		}

		// One of three states is chosen. Today unsigned (SING_NO or SING_RESERVATION_NO) shows the
		// sign-in prompt. Signed with tomorrow not SING_RESERVATION_NO shows the tomorrow prompt.
		// Otherwise the signed-today style is applied.
		if (mTodayStatus.equals(SignInManager.EnumSignInStatus.SING_NO.getStatus()) || mTodayStatus.equals(SignInManager.EnumSignInStatus.SING_RESERVATION_NO.getStatus())) {
			tipsView.setText(getString(R.string.txt_sign_in_now));

			if (todayCalendarInfo != null && !TextUtils.isEmpty(todayCalendarInfo.getGitfbagName())) {
				try {
					String unit = RewardUnitUtil.getUnit(todayCalendarInfo.getGitfbagName());
					if (!TextUtils.isEmpty(unit)) {
						// Multiple times money comes first, then the unit is appended; for
						// example, multiple 2 and money 10 give 20 followed by the unit. The try
						// lets any failure here leave the reward line unchanged.
						String rewardQuantity = todayCalendarInfo.getGitfMultiple() * todayCalendarInfo.getGitfbagMoney() + unit;
						rewardMsgView.setText(getString(R.string.txt_sign_in_todays_reward, rewardQuantity));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			canSignIn = true;
		} else if (!mTomorrowStatus.equals(SignInManager.EnumSignInStatus.SING_RESERVATION_NO.getStatus())) {
				tipsView.setText(getString(R.string.txt_sign_in_yes_tomorrow));
				rewardMsgView.setText(GlobalApp.getInstance().getString(R.string.txt_sign_in_reservation));
				canSignIn = true;
		} else {
				tipsView.setText(getString(R.string.txt_sign_in_yes_today));
				// Only this branch changes the tip's text color and background.
				tipsView.setTextColor(getResources().getColor(R.color.sign_in_data_3282d8));
				tipsView.setBackgroundResource(R.drawable.sign_in_today_signed);
				if (tomorrowCalendarInfo != null && !TextUtils.isEmpty(tomorrowCalendarInfo.getGitfbagName())) {
					rewardMsgView.setText(getString(R.string.txt_sign_in_tomorrow_reward, tomorrowCalendarInfo.getGitfbagName()));
				}
				canSignIn = false;
		}
	}
	
	private void findViews() {
		gridView = this.findViewById(R.id.sign_in_gridview);
		ruleView = this.findViewById(R.id.iv_sign_in_rule);
		
		tipsView = this.findViewById(R.id.tv_sign_in_tips);
		
		rewardMsgView = this.findViewById(R.id.sign_in_tv_msg);
		accumulationView = this.findViewById(R.id.tv_sign_in_accumulation_status);
		
		remindCheck = this.findViewById(R.id.sign_in_remind_check);
		remindLayout = this.findViewById(R.id.llyt_remind);
		
		dateAdapter = new SignInDateAdapter(this);
		gridView.setAdapter(dateAdapter);
	}
	
	@Override
	protected void onTitleRightBtn1Clicked() {
		// 主屏幕
		reportAndOpenPage();
	}
	
	@Override
	protected void onTitleRightBtn2Clicked() {
		// 搜索
     	PageRouter.openSearch(this);
	}
	
	// 跳转到主屏幕
	protected void reportAndOpenPage() {
		//在签到页点击回到主屏幕的上报
		LogItem logItem = new LogItem();
		logItem.setPft("2005");
		logItem.setPfp("1-1");
		ReportManager.reportItem(logItem);
		
		PageRouter.openHome(this);
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The page exit through PageRouter runs after the default back handling.
		PageRouter.exitPage(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler is unregistered first so no new messages reach it, then queued ones are
		// dropped.
		MessageCenter.removeHandler(handler);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (calendarInfos != null && !calendarInfos.isEmpty()) {
			calendarInfos.clear();
		}
	}
	
}
