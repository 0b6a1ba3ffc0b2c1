/*
 * Keeps the app's sign-in calendar state and runs the network calls that change it, as one lazily
 * built singleton. Public methods only pack their arguments into messages; handleMessage
 * dispatches each code to a private worker. That worker calls NetworkApi, parses the JSON reply,
 * updates the SignInData held in GlobalApp's local data through updateSignStatus, and reports
 * results either on MessageCenter codes 4128 to 4132 or, for calendar loads, through
 * handleDataMessage to the registered SignInDataListeners. The date, gift-bag and status helpers
 * read that same cached SignInData, and most return null, an empty string or -1 while none is
 * stored.
 */
package com.ixneren.reader.ui.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.ixneren.readerapi.beans.CalendarInfo;
import com.ixneren.readerapi.beans.GiftBagInfo;
import com.ixneren.readerapi.beans.SignInData;
import com.ixneren.readerapi.network.NetworkApi;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.thirdpay.ThirdPayManager;
import com.iwanvi.common.network.NetErrorException;
import com.iwanvi.common.utils.DataCache;
import com.iwanvi.common.utils.DateUtil;
import com.iwanvi.common.utils.LogUtils;
import com.iwanvi.common.utils.MessageCenter;
import com.iwanvi.common.utils.ProbabilityUtil;
import com.iwanvi.common.utils.ToastUtils;
import com.kanshuba.book.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type argument makes SignInDataListener the element type of the listeners collection that
 * notifyListeners walks.
 */
public class SignInManager extends BaseHandlerManager<SignInManager.SignInDataListener> {
    /**
     * Built once when the class loads, from UrlManager's sign endpoint for the rule page.
     */
    public static final String sign_rule_url = UrlManager.getSign("rule");
    /**
     * Set by loadSignInData and read by doLoadSignInData. It stays as set until the next
     * loadSignInData call.
     */
    private boolean forceLoad;//强制加载
    /**
     * Time in milliseconds of the last network load that returned a non-empty month calendar.
     * Failed loads leave it unchanged, so the next request may load again at once.
     */
    private long lastLoadTime;
    /**
     * Raised while a network load runs so that a 769 handled meanwhile does nothing. The finally
     * block lowers it whatever the outcome.
     */
    private boolean loading = false;
    /**
     * Obtained from the application context when the singleton is built, and exposed through
     * getCache.
     */
    private DataCache cache = DataCache.get(GlobalApp.getInstance().getApplicationContext());
    private static SignInManager instance;

    private SignInManager() {
    }

    public DataCache getCache() {
        return cache;
    }

    /**
     * Runs the request codes 769 and 771 to 775, each queued by one public method below. Each
     * worker returns only after its NetworkApi call replies or throws.
     */
    @Override
    protected void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 769: {
                    //加载签到数据
                    doLoadSignInData();
                }
                break;
                case 771: {
                    //签到
                    Bundle data = msg.getData();
                    String date = data.getString("date");
                    int signType = data.getInt("signType");
                    // A request with an empty date or sign type 0 is dropped, and no 4128 reply
                    // follows.
                    if (!TextUtils.isEmpty(date) && signType != 0) {
                        doSignIn(date, signType);
                    }
                }
                break;
                case 772: {
                    //预约
                    LogUtils.d("devtag", "doSignReservation: 去预约>>>>>>>>>>>>>>>>>>>>>>>>22222222222");
                    doSignReservation();
                }
                break;
                case 773: {
                    //创建支付订单
                    Bundle data = msg.getData();
                    String date = data.getString("date");
                    int fee = data.getInt("fee");
                    // No checks are needed here because payForSignIn already drops an empty date
                    // or a zero fee.
                    createPayOrder(date, fee);
                }
                break;
                case 774: {
                    //查询某天签到状态
                    String date = (String) msg.obj;
                    // arg1 is handed back unchanged in the 4131 reply, so a caller can match each
                    // reply to its query.
                    int requestId = msg.arg1;
                    fetchDateSignStatus(date, requestId);
                }
                break;
                case 775: {
                    //查询签到推送消息类型
                    if (msg.obj != null) {
                        fetchSignInPushType((Integer) msg.obj);
                    } else {
                        fetchSignInPushType(null);
                    }
                }
                default:
                    break;
            }
        }
    }

    /**
     * Receives code 770 from sendDataMessage, carrying either cached or freshly loaded SignInData.
     */
    @Override
    protected void handleDataMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 770: {
                    //刷新签到数据通知
                    SignInData data = (SignInData) msg.obj;
                    notifyListeners(data);
                }
                default:
                    break;
            }
        }
    }

    private void notifyListeners(SignInData signInInfo) {
        // Each listener receives the same SignInData reference, the one stored in local data.
        synchronized (listeners) {
            for (final SignInDataListener listener : listeners) {
                listener.onSignInDataChanged(signInInfo);
            }
        }
    }

    //单例获取签到数据管理类对象
    public static SignInManager getInstance() {
        // The unsynchronized test skips the lock once the instance is built. The second test
        // inside the lock stops two threads that both passed the first test from building two
        // instances.
        if (instance == null) {
            synchronized (SignInManager.class) {
                if (instance == null) {
                    instance = new SignInManager();
                }
            }
        }

        return instance;
    }

    //加载签到数据
    public void loadSignInData(boolean forceLoad) {
        // forceLoad is not carried in the message: it is set first, and doLoadSignInData reads the
        // field when 769 is handled.
        this.forceLoad = forceLoad;
        sendEmptyMessage(769);
    }

    //签到
    public void gotoSignIn(String date, int signType) {
        // signType picks the branch in doSignIn: 1 for the daily sign-in, and 2 or 3 for the two
        // retroactive kinds.
        Bundle data = new Bundle();
        data.putString("date", date);
        data.putInt("signType", signType);
        Message msg = Message.obtain();
        msg.what = 771;
        // The arguments travel in a Bundle because obj holds only one object and arg1/arg2 hold
        // only ints.
        msg.setData(data);
        sendMessage(msg);
    }

    //今天签到
    public void doSignIn(EnumSignInStatus status, Activity activity) {
        // Queues a type 1 sign-in for today's key from the cached data. With no cached data that
        // key is empty, and the 771 handler drops the request.
        gotoSignIn(getTodayDateKey(), 1);
    }

    //预约
    public void signReservation() {
        // The gift bag for the reservation is drawn only when code 772 is handled.
        sendEmptyMessage(772);
    }

    //支付
    public void payForSignIn(int fee, String date) {
        // An empty date or zero fee queues nothing, so no 4130 reply follows.
        if (!TextUtils.isEmpty(date) && fee != 0) {
            Bundle data = new Bundle();
            data.putInt("fee", fee);
            data.putString("date", date);
            Message msg = Message.obtain();
            msg.what = 773;
            msg.setData(data);
            sendMessage(msg);
        }
    }

    //查询某天签到状态
    public void queryDateSignStatus(String date, int requestId) {
        // An empty date queues nothing, so no 4131 reply ever comes for that request id.
        if (!TextUtils.isEmpty(date)) {
            Message msg = Message.obtain();
            msg.what = 774;
            msg.obj = date;
            msg.arg1 = requestId;
            sendMessage(msg);
        }
    }

    //查询签到推送消息类型
    public void requestSignInPush(Integer signInPushType) {
        Message msg = Message.obtain();
        msg.what = 775;
        // Leaving obj null tells the 775 handler that no type was given.
        if (signInPushType != null) {
            msg.obj = signInPushType;
        }
        sendMessage(msg);
    }

    private void doLoadSignInData() {
        if (!loading) {
            // Cached data with a non-empty month calendar is posted before any network load. A
            // caller therefore gets two 770 updates when a load follows.
            SignInData data = getSignInData();
            if (data != null && data.getMonthCalendar() != null && !data.getMonthCalendar().isEmpty()) {
                Message msg = Message.obtain();
                msg.what = 770;
                msg.obj = data;
                sendDataMessage(msg);
            } else {
                LogUtils.d("devtag", "doLoadSignInData: 获取签到数据异常111");
            }
            // Network loads are spaced at least 10 seconds apart unless forced. With a last
            // success at t, a call at t+4s posts only the cache, and one at t+12s loads again.
            if (System.currentTimeMillis() - lastLoadTime >= 10 * 1000 || forceLoad) {
                loading = true;
                try {
                    // IOException and NetErrorException are only printed, leaving the stored data
                    // and lastLoadTime as they were.
                    SignInData signInInfo = NetworkApi.loadSignInData();
                    if (signInInfo != null && signInInfo.getMonthCalendar() != null && !signInInfo.getMonthCalendar().isEmpty()) {
                        // The fresh data replaces the stored copy before the 770 is posted, so the
                        // helpers below already see it when listeners are called.
                        GlobalApp.getLocalData().setSignInData(signInInfo);
                        lastLoadTime = System.currentTimeMillis();
                        loading = false;
                        Message msg = Message.obtain();
                        msg.what = 770;
                        msg.obj = signInInfo;
                        sendDataMessage(msg);
                    } else {
                        LogUtils.d("devtag", "doLoadSignInData: 获取签到数据异常222");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NetErrorException e) {
                    e.printStackTrace();
                } finally {
                    loading = false;
                }
            }
        }


    }

    private void doSignReservation() {
        LogUtils.d("devtag", "doSignReservation: 去预约>>>>>>>>>>>>>>>>>>>>>>>>44444444");
        // -1 means no gift bag list is cached, so no reservation is sent and no 4129 reply is
        // posted.
        int giftBagId = getRandomGiftBagId();
        if (giftBagId == -1) {
            return;
        }
        try {
            String reservationJson = NetworkApi.reserveSignIn(giftBagId);
            if (!TextUtils.isEmpty(reservationJson)) {
                JSONObject sign = new JSONObject(reservationJson);
                // Only a reply with error_code "0" and a Boolean data can succeed. A true value
                // marks tomorrow as code 5 with the drawn bag's name and posts 4129 carrying the
                // bag id; any other parsed reply posts 4129 with no obj.
                if (sign != null && sign.optString("error_code").equals("0")) {
                    Object data = sign.opt("data");
                    if (data != null && data instanceof Boolean) {
                        if ((Boolean) data) {
                            // If the reply is true but there is no tomorrow entry or key, nothing
                            // is updated or posted.
                            if (getTomorrowCalendar() != null && !TextUtils.isEmpty(getTomorrowCalendar().getDateKey())) {
                                //预约成功
                                updateSignStatus(getTomorrowCalendar().getDateKey(), EnumSignInStatus.SING_RESERVATION_NO.getStatus(), giftBagId);
                                Message msg = Message.obtain();
                                msg.obj = giftBagId;
                                msg.what = 4129;
                                MessageCenter.sendMessage(msg);
                                LogUtils.d("devtag", "doGotoSignIn2222: " + reservationJson);
                            }
                        } else {
                            //预约失败
                            Message msg = Message.obtain();
                            msg.what = 4129;
                            MessageCenter.sendMessage(msg);
                        }
                    } else {
                        //预约服务异常
                        Message msg = Message.obtain();
                        msg.what = 4129;
                        MessageCenter.sendMessage(msg);
                    }
                } else {
                    //预约服务异常
                    Message msg = Message.obtain();
                    msg.what = 4129;
                    MessageCenter.sendMessage(msg);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NetErrorException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void doSignIn(String date, int signType) {
        try {
            String resultJson = NetworkApi.signIn(date, signType);
            if (!TextUtils.isEmpty(resultJson)) {
                LogUtils.d("devtag", "doGotoSignIn111: " + resultJson);
                JSONObject sign = new JSONObject(resultJson);
                if (sign != null) {
                    if (sign.optString("error_code").equals("0")) {
                        Object data = sign.opt("data");
                        if (data != null && data instanceof Boolean) {
                            //data为false时弹出签到失败提示
                            Message msg = Message.obtain();
                            msg.what = 4128;
                            // For signType 1 the 4128 obj is true and the day becomes code 2. For
                            // 2 it is false, the day becomes code 4 and a toast is shown. For 3 it
                            // is false and the day becomes code 3. Any other type posts 4128 with
                            // no obj and changes no status.
                            if ((Boolean) data) {
                                switch (signType) {
                                    case 1: {
                                        msg.obj = true;
                                        updateSignStatus(date, EnumSignInStatus.SING_YES.getStatus(), -1);
                                    }
                                    break;
                                    case 2: {
                                        //弹补签成功提示
                                        msg.obj = false;
                                        updateSignStatus(date, EnumSignInStatus.SING_VIP_REPLENISHMENT.getStatus(), -1);
                                        // The toast's gift bag name comes from the month entry for
                                        // that date, looked up after its status was changed.
                                        CalendarInfo calendarInfo = findMonthCalendarByDate(date);
                                        if (calendarInfo != null && !TextUtils.isEmpty(calendarInfo.getGitfbagName())) {
                                            ToastUtils.show(GlobalApp.getInstance().getString(R.string.txt_sign_in_retroactive_success_tips, calendarInfo.getGitfbagName()));
                                        }
                                    }
                                    break;
                                    case 3: {
                                        msg.obj = false;//补签
                                        updateSignStatus(date, EnumSignInStatus.SING_CHARGE_REPLENISHMENT.getStatus(), -1);

                                    }
                                    break;
                                    default:
                                        break;
                                }
                                MessageCenter.sendMessage(msg);
                            } else {
                                // A false data value posts nothing and shows only the generic
                                // failure toast.
                                ToastUtils.show(GlobalApp.getInstance().getString(R.string.txt_sign_in_error1));
                            }
                        }
                    } else {
                        // On a nonzero error_code, the server's error_msg is shown when present,
                        // and no message is posted.
                        String errorMsg = (String) sign.opt("error_msg");
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.show(errorMsg);
                        }
                    }
                } else {
                    //签到失败
                    ToastUtils.show(GlobalApp.getInstance().getString(R.string.txt_sign_in_error1));
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NetErrorException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void createPayOrder(String date, int fee) {
        try {
            // Code 4130 is posted only when both payType and orderInfo are non-empty, and the date
            // is carried along with them.
            String result = NetworkApi.createSignInPayOrder(fee, date);
            if (!TextUtils.isEmpty(result)) {
                JSONObject sign = new JSONObject(result);
                String payType = sign.optString("payType");
                String orderInfo = sign.optString("orderInfo");
                if (!TextUtils.isEmpty(payType) && !TextUtils.isEmpty(orderInfo)) {
                    Bundle data = new Bundle();
                    data.putString("orderInfo", orderInfo);
                    data.putString("payType", payType);
                    data.putString("date", date);
                    Message msg = Message.obtain();
                    msg.setData(data);
                    msg.what = 4130;
                    MessageCenter.sendMessage(msg);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NetErrorException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchDateSignStatus(String date, int reqId) {
        try {
            String result = NetworkApi.querySignStatus(date);
            if (!TextUtils.isEmpty(result)) {
                LogUtils.d("devtag", "doGotoSignIn111: " + result);
                JSONObject sign = new JSONObject(result);
                if (sign != null) {
                    Message msg = Message.obtain();
                    msg.what = 4131;
                    msg.arg1 = reqId;
                    // Every reply that parses posts exactly one 4131. Its obj is the server's
                    // Boolean only when error_code is "0" and data is a Boolean, and false
                    // otherwise.
                    if (!TextUtils.isEmpty(sign.optString("error_code")) && sign.optString("error_code").equals("0")) {
                        Object data = sign.opt("data");
                        if (data != null && data instanceof Boolean) {
                            msg.obj = data;
                        } else {
                            msg.obj = false;
                        }
                    } else {
                        msg.obj = false;
                    }
                    MessageCenter.sendMessage(msg);

                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NetErrorException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchSignInPushType(Integer signInPushType) {
        try {
            String result = NetworkApi.querySignInPushType(signInPushType);
            if (!TextUtils.isEmpty(result)) {
                JSONObject sign = new JSONObject(result);
                if (sign != null && sign.optString("error_code").equals("0")) {
                    JSONObject data = sign.optJSONObject("data");
                    if (data != null) {
                        // optInt yields 0 when signInPushType is absent or not numeric, so such a
                        // reply reports type 0 in arg1.
                        Integer reportedType = data.optInt("signInPushType");
                        if (reportedType != null) {
                            Message msg = Message.obtain();
                            msg.arg1 = reportedType;
                            if (signInPushType != null) {
                                // The requested type goes in obj so the receiver can set it beside
                                // the reported type in arg1.
                                msg.obj = signInPushType;
                            }
                            msg.what = 4132;
                            MessageCenter.sendMessage(msg);
                        }

                    }

                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NetErrorException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the SignInData from GlobalApp's local data on every call; this class holds no copy of
     * its own.
     */
    public static SignInData getSignInData() {
        return GlobalApp.getLocalData().getSignInData();
    }

    /**
     * Prefers the server's today key and falls back to the device date formatted as yyyy-MM-dd.
     * Returns an empty key while no SignInData is stored.
     */
    public String getTodayDateKey() {
        String todayKey = "";
        if (getSignInData() != null) {
            todayKey = getSignInData().getToDayKey();
            if (TextUtils.isEmpty(todayKey)) {
                todayKey = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
            }

        }
        return todayKey;
    }

    /**
     * Compares whole days parsed as yyyy-MM-dd. The result is true only when date is strictly
     * after today, so today itself is not a future date.
     */
    public boolean isFutureDate(String date) {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(DateUtil.parse(getTodayDateKey(), "yyyy-MM-dd"));
        Date today = todayCalendar.getTime();
        todayCalendar.setTime(DateUtil.parse(date, "yyyy-MM-dd"));
        Date dateTime = todayCalendar.getTime();
        return today.before(dateTime);
    }

    // 今天是本月的第几天
    public int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        // If parsing yields null, the device's current day of month is used instead. For a key
        // ending in -07 the result is 7.
        Date today = DateUtil.parse(getTodayDateKey(), "yyyy-MM-dd");
        if (today != null) {
            calendar.setTime(today);
        }
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarInfo getTodayCalendar() {
        CalendarInfo calendarInfo = null;
        if (getSignInData() != null) {
            calendarInfo = getSignInData().getTodayCalendar();
        }
        return calendarInfo;
    }

    public CalendarInfo getTomorrowCalendar() {
        CalendarInfo calendarInfo = null;
        if (getSignInData() != null) {
            calendarInfo = getSignInData().getTomorrowCalendar();
        }
        return calendarInfo;
    }

    public String getTodayStatus() {
        CalendarInfo todayCalendar = getTodayCalendar();
        if (todayCalendar != null) {
            return todayCalendar.getSignStatus();
        }
        return null;
    }

    public String getTomorrowStatus() {
        CalendarInfo tomorrowCalendar = getTomorrowCalendar();
        if (tomorrowCalendar != null) {
            return tomorrowCalendar.getSignStatus();
        }
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the singleton after the base reset, so the next getInstance builds a fresh
        // manager with new flags and load time.
        instance = null;
    }

    //从签到数据中随机一个礼包Id并返回
    public int getRandomGiftBagId() {
        SignInData signInData = getSignInData();
        if (signInData != null && signInData.getSignGitfbags() != null) {
            List<GiftBagInfo> gitfbags = signInData.getSignGitfbags();
            // Each bag's probability is read as a percentage: 25 becomes 0.25, and a negative
            // value is clamped to 0 before scaling.
            List<Double> probabilities = new ArrayList<Double>(gitfbags.size());
            for (GiftBagInfo bagInfo : gitfbags) {
                double probability = bagInfo.getProbability();
                if (probability < 0) {
                    probability = 0d;
                }
                LogUtils.d("devtag", "getSignInlotteryGitfBagId: 概率百分比====="+probability/100);
                probabilities.add(probability / 100);
            }
            // The index drawn by ProbabilityUtil.randomIndex picks the bag. With an empty list no
            // bag is looked up and -1 is returned.
            int luckIndex = ProbabilityUtil.randomIndex(probabilities);
            if (gitfbags != null && !gitfbags.isEmpty()) {
                int randomId = gitfbags.get(luckIndex).getId();
                LogUtils.d("devtag", "getSignInlotteryGitfBagId: 随机后的礼包id========"+randomId);
                return randomId;

            }
        }

        return -1;
    }

    //得到除了指定id的礼包, 且随机排序
    public List<GiftBagInfo> getGiftBagsExcluding(int id) {
        // Works on a copy so the cached list keeps its order, and needs cached data with a
        // non-null bag list. The loop walks from the end so each removal leaves the indices still
        // to visit unchanged.
        List<GiftBagInfo> gitfbags = new ArrayList<GiftBagInfo>(getSignInData().getSignGitfbags());
        for (int i = gitfbags.size() - 1; i >= 0; i--) {
            if (gitfbags.get(i).getId() == id) {
                gitfbags.remove(gitfbags.get(i));
            }
        }
        Collections.shuffle(gitfbags);
        return gitfbags;
    }

    //得到指定id的礼包
    public GiftBagInfo findGiftBagById(int id) {
        // Returns the first bag with that id, or null. It needs cached data with a non-null bag
        // list.
        List<GiftBagInfo> gitfbags = getSignInData().getSignGitfbags();
        for (int i = 0; i < gitfbags.size(); i++) {
            if (gitfbags.get(i).getId() == id) {
                return gitfbags.get(i);
            }
        }
        return null;
    }

    /**
     * 更新签到状态
     */
    public void updateSignStatus(String date, String signInStatus, int giftBagId) {
        // The counters are numeric strings. Code 5 changes neither, code 2 adds one to the total,
        // and any other code also takes one from the unsigned days: a total of 10 and unsigned 3
        // with code 4 become 11 and 2. Integer.parseInt throws on a non-numeric counter.
        SignInData data = getSignInData();
        if (data != null) {
            if (!signInStatus.equals(EnumSignInStatus.SING_RESERVATION_NO.getStatus())) {
                data.setTotalSignDay(String.valueOf(Integer.parseInt(data.getTotalSignDay()) + 1));
            }

            if (!signInStatus.equals(EnumSignInStatus.SING_RESERVATION_NO.getStatus()) && !signInStatus.equals(EnumSignInStatus.SING_YES.getStatus())) {
                data.setUnSignDay(String.valueOf(Integer.parseInt(data.getUnSignDay()) - 1));
            }

            // The status is written into today's and tomorrow's entries when their key matches the
            // date. Tomorrow also takes the gift bag name when giftBagId is not -1 and that bag
            // has a non-empty name.
            if (getTodayCalendar() != null && !TextUtils.isEmpty(getTodayCalendar().getDateKey()) && getTodayCalendar().getDateKey().equals(date)) {
                getTodayCalendar().setSignStatus(signInStatus);
                data.setTodayCalendar(getTodayCalendar());
            }
            if (getTomorrowCalendar() != null && !TextUtils.isEmpty(getTomorrowCalendar().getDateKey()) && getTomorrowCalendar().getDateKey().equals(date)) {
                getTomorrowCalendar().setSignStatus(signInStatus);
                if (giftBagId != -1) {
                    GiftBagInfo giftBagInfo = findGiftBagById(giftBagId);
                    if (giftBagInfo != null && !TextUtils.isEmpty(giftBagInfo.getName())) {
                        getTomorrowCalendar().setGitfbagName(giftBagInfo.getName());
                    }

                }
                data.setTomorrowCalendar(getTomorrowCalendar());
            }

            // The break stops at the first month entry with that key, so only that entry changes.
            List<CalendarInfo> monthCalendar = data.getMonthCalendar();
            if (monthCalendar != null && !monthCalendar.isEmpty()) {
                for (int i = 0; i < monthCalendar.size(); i++) {
                    if (monthCalendar.get(i).getDateKey().equals(date)) {
                        monthCalendar.get(i).setSignStatus(signInStatus);
                        if (giftBagId != -1) {
                            GiftBagInfo giftBagInfo = findGiftBagById(giftBagId);
                            if (giftBagInfo != null && !TextUtils.isEmpty(giftBagInfo.getName())) {
                                monthCalendar.get(i).setGitfbagName(giftBagInfo.getName());
                            }

                        }
                        break;
                    }
                }

            }
            // The changed data is stored back, but listeners hear of it only on the next 770.
            GlobalApp.getLocalData().setSignInData(data);
        }
    }

    /**
     * Linear search of the month calendar. Returns null when there is no data, the calendar is
     * empty or no key matches.
     */
    public CalendarInfo findMonthCalendarByDate(String date) {
        List<CalendarInfo> calendarInfos;
        if (getSignInData() != null) {
            calendarInfos = getSignInData().getMonthCalendar();
            if (calendarInfos != null && !calendarInfos.isEmpty()) {
                for (int i = 0; i < calendarInfos.size(); i++) {
                    if (calendarInfos.get(i).getDateKey().equals(date)) {
                        return calendarInfos.get(i);
                    }
                }
            }
        }
        return null;
    }

    public String getSignAmount() {
        // Returns an empty string while no data is stored.
        return getSignInData() != null ? getSignInData().getSignAmount() : "";

    }

    public String getSignAmountDesc() {
        return getSignInData() != null ? getSignInData().getSignAmountDesc() : "";
    }

    public void startThirdPay(final Activity activity, final String orderInfo, final String payType, final String date) {
        // SignInPayCallback receives this manager, the activity and the date of the day being paid
        // for.
        ThirdPayManager.getInstance().pay(payType, orderInfo, new SignInPayCallback(this, activity, date));
    }


    /**
     * Called from notifyListeners once for each 770 message.
     */
    public interface SignInDataListener {
        void onSignInDataChanged(SignInData signInData);
    }

    /**
     * The codes are compared with CalendarInfo.getSignStatus through getStatus. A successful
     * reservation sets 5. The adapter draws 6 like 2, and 7 and 8 like 3 and 4.
     */
    public enum EnumSignInStatus {

        SING_NO("1"),//未签到
        SING_YES("2"),//已签到
        SING_CHARGE_REPLENISHMENT("3"),//已充值补签
        SING_VIP_REPLENISHMENT("4"),//已会员补签

        SING_RESERVATION_NO("5"),
        SING_RESERVATION_YES("6"),
        SING_RESERVATION_CHARGE_YES("7"),
        SING_RESERVATION_VIP_YES("8");


        private String status;

        EnumSignInStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

    }
}
