/*
 * Shows one chat conversation, either with a merchant (when no "discuss_count" extra arrives) or a
 * group-order discussion (when it does), and keeps it current. On start it loads stored messages
 * from the local database in a background task, then polls the server every ten seconds through
 * Volley. Each poll's new messages are merged by msg_id, stored, and sorted oldest first by
 * create_time, and the whole list is reported back as read. Sending appends the message at once
 * and stores it only after the server confirms it. discussList and showTimeList are shared with
 * the adapter, and the isExit flag and sending counter decide when polling stops and who closes
 * the database.
 */
package com.lanrezo.iwantphoto.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.MessSendResBean;
import com.lanrezo.iwantphoto.db.DatabaseAdapter;
import com.lanrezo.iwantphoto.db.JoinOrderMsgDbDao;
import com.lanrezo.iwantphoto.db.MerchantMsgDbDao;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.joinorder.JoinOrderMembersActivity;
import com.lanrezo.iwantphoto.module.joinorder.adapter.DiscussAdapter;
import com.lanrezo.iwantphoto.module.joinorder.bean.GetMearchantMessageEntity;
import com.lanrezo.iwantphoto.module.joinorder.bean.GetMerchantMessageBean;
import com.lanrezo.iwantphoto.ui.DiscussListView;
import com.lanrezo.iwantphoto.ui.LoadingDialog;
import com.lanrezo.iwantphoto.util.CommonUtils;
import com.lanrezo.iwantphoto.util.DateUtil;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the list's pull-to-refresh listener, the click handler for every button on the screen,
 * and a Volley listener for GetBase answers.
 */
public class DiscussActivity extends Activity implements DiscussListView.IXListViewListener, View.OnClickListener,
        ResponseListener<GetBase> {

    private TextView hisTv;

    private DiscussListView discussLv;

    private DiscussAdapter mAdapter;

    private EditText messEdit;

    private TextView sendTv;

    /**
     * Messages shown, kept sorted oldest first by create_time after each merge. Index 0 is
     * therefore the oldest, and getDataFromDb relies on this.
     */
    private List<GetMearchantMessageEntity> discussList;

    /**
     * create_time strings at which the adapter shows a time header. An entry is appended only when
     * it is at least five minutes after the last entry, so the list stays in ascending order.
     */
    private List<String> showTimeList;

    private ImageView mBackBtn;

    private TextView mTitleText;

    private ImageView rightIv;

    /**
     * The conversation id from the "discuss_id" extra. In merchant mode it is compared with each
     * message's merchant_id. In group mode it is passed as "order_id" to the members screen.
     */
    private String id = "";

    private String name = "";

    private String head = "";

    private Context mContext;

    /**
     * curPage and page_size never change in this class, so every poll asks for page 1 with 20
     * messages.
     */
    private int curPage = 1;

    private int page_size = 20;

    private MerchantMsgDbDao msgDbDao;

    private JoinOrderMsgDbDao orderMsgDbDao;

    private LoadingDialog loadingDialog;

    private Timer getMessTimer;

    private TimerTask getMessTask;

    /**
     * Null selects merchant mode, and any other value selects group mode. In group mode it is also
     * the member count shown in the title, so every mode check in this class tests it against
     * null.
     */
    private String count;

    public DatabaseAdapter dbAdapter;

    public SQLiteDatabase db;

    /**
     * Set by finish and onDestroy. Once true, no new polls are sent, late poll answers are
     * dropped, and the last pending send closes the database.
     */
    private boolean isExit = false;

    /** Messages sent and not yet answered. After onDestroy the last answer closes the database. */
    private int sending = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_order_discuss_act);
        mContext = this;

        // The database is opened before initDataBase runs, so initDataBase finds dbAdapter already
        // set and builds both DAOs on this same adapter.
        dbAdapter = new DatabaseAdapter(this);
        db = dbAdapter.openOrCreateDB();

        initDataBase();

        // Missing extras leave id, name and head as empty strings and count as null, which selects
        // merchant mode.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            id = intent.getExtras().getString("discuss_id");
            name = intent.getExtras().getString("discuss_name");
            head = intent.getExtras().getString("discuss_head");
            count = intent.getExtras().getString("discuss_count");
        }
        findView();
        setView();
        setListenner();
        // The dialog stays up until GetMsgFromDbTask.onPostExecute dismisses it, whether or not
        // the load succeeded.
        showLoadingDialog();
        new GetMsgFromDbTask().execute();
        // The first poll runs about 40 ms after this call, usually while the database load is
        // still running.
        startTime();
    }

    @Override
    public void finish() {

        // The timer and task are nulled after cancel because a cancelled Timer cannot schedule
        // again, and startTime creates new ones only when these fields are null.
        if (getMessTimer != null) {
            getMessTimer.cancel();
            getMessTimer = null;
        }

        if (getMessTask != null) {
            getMessTask.cancel();
            getMessTask = null;
        }

        isExit = true;
        // Every unread id in the app-wide list that matches a message now shown is removed. For
        // example, unread [a, b, x] with a and b listed leaves [x]. Ids are collected first so the
        // list is not changed while it is being walked.
        List<String> removeList = new ArrayList<String>();
        for (int i = 0; i < discussList.size(); i++) {
            for (int j = 0; j < IWantPhotoApp.getNoReadList().size(); j++) {
                if (IWantPhotoApp.getNoReadList().get(j)
                        .equals(discussList.get(i).getMsg_id())) {
                    removeList.add(IWantPhotoApp.getNoReadList().get(j));
                }
            }
        }
        IWantPhotoApp.getNoReadList().removeAll(removeList);
        super.finish();
    }

    @Override
    protected void onDestroy() {

        // A destroy without finish(), as on a configuration change, stops the polls too.
        if (getMessTimer != null) {
            getMessTimer.cancel();
        }
        isExit = true;
        // Closes the database opened in onCreate. The DAOs share it, so they must not be used
        // after this point. While a message is still being sent, its answer closes it instead.
        if (db != null && sending == 0) {
            dbAdapter.close();
        }
        super.onDestroy();
    }

    private void findView() {

        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mTitleText = (TextView) findViewById(R.id.title);
        rightIv = (ImageView) findViewById(R.id.top_right_iv);
        sendTv = (TextView) findViewById(R.id.join_order_send_btn);
        messEdit = (EditText) findViewById(R.id.mess_edit);
        hisTv = (TextView) findViewById(R.id.popu);
        discussLv = (DiscussListView) findViewById(R.id.join_discuss_lv);
        showTimeList = Collections.synchronizedList(new ArrayList<String>());
        discussList = Collections.synchronizedList(new ArrayList<GetMearchantMessageEntity>());
        // The adapter holds these same list instances. Code must change them in place and then
        // call notifyDataSetChanged, never reassign them. They are synchronized because
        // GetMsgFromDbTask reads them and adds headers off the UI thread.
        mAdapter = new DiscussAdapter(discussList, mContext, showTimeList);
        discussLv.setAdapter(mAdapter);

    }

    private void setView() {

        // In group mode the members button is shown and the title becomes the group title followed
        // by the count in parentheses, so count "3" appends "(3)". An empty count appends nothing.
        if (count != null) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setBackgroundResource(R.drawable.all_order);
            mTitleText
                    .setText("拼单讨论"
                            + (TextUtils.isEmpty(count) ? "" : ("(" + count + ")")));
        } else {
            mTitleText.setText(name);
        }
        hisTv.setText("历史");
        mTitleText.setMaxWidth(250);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        discussLv.setXListViewListener(this);
        // Pull-up loading is off. Older history comes only from pull-down refresh, which calls
        // onRefresh.
        discussLv.setPullLoadEnable(false);
        discussLv.setHeaderDividersEnabled(false);
    }

    private void setListenner() {

        mBackBtn.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        hisTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.top_right_iv:
                Bundle bundle = new Bundle();
                bundle.putSerializable("order_id", id);
                bundle.putSerializable("member_count", count);
                Intent intent = new Intent(mContext, JoinOrderMembersActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.join_order_send_btn:
                // Always-scroll mode keeps the newly added message in view.
                discussLv.setTranscriptMode(DiscussListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                String message = messEdit.getText().toString().trim();
                // Text that is empty after trimming sends nothing and leaves the input as it was.
                if (!TextUtils.isEmpty(message)) {
                    messEdit.setText("");
                    GetMearchantMessageEntity mess = new GetMearchantMessageEntity();
                    mess.setFrom_type("0");
                    mess.setCreate_time(DateUtil.longToDate("yyyy-MM-dd HH:mm:ss",
                            System.currentTimeMillis()));
                    mess.setMerchant_id(id);
                    mess.setMerchant_name(name);
                    String msg_id = CommonUtils.getUUID();
                    // The name is the conversation's; the logo is taken from the first listed
                    // message's logo when one exists.
                    if (discussList.size() > 0) {
                        mess.setMerchant_logo(discussList.get(0).getMerchant_logo());
                    }
                    mess.setMember_id(IWantPhotoApp.getmLoginInfoEntity().getId());
                    mess.setUsername(IWantPhotoApp.getmLoginInfoEntity().getUsername());
                    mess.setHead(IWantPhotoApp.getmLoginInfoEntity().getHead());
                    mess.setNick(IWantPhotoApp.getmLoginInfoEntity().getNick());
                    mess.setContent(message);
                    mess.setMsg_id(msg_id);
                    mess.setOther_id(id);
                    mess.setRead_flag("1");
                    // Type "1" marks a merchant message and "2" a group message. The same code is
                    // sent to the server and handed to the listener, which uses it to pick the DAO
                    // that stores the confirmed message.
                    if (count == null) {
                        mess.setType("1");
                        mess.setOther_type("1");
                    } else {
                        mess.setType("2");
                        mess.setOther_type("2");
                    }
                    mess.setFrom_type("0");
                    mess.setContent(message);
                    // Send state 2 marks the message as not yet confirmed.
                    // sendMerchantMessageListener sets it to 1 on success, and on failure it stays
                    // 2.
                    mess.setSendState(2);
                    // The message is listed before the request is made, and sending is raised so
                    // onDestroy leaves the database open until this send is answered.
                    discussList.add(mess);
                    sending++;
                    if (count != null) {
                        InitVolly.getInstance(this).SendMerchantMessageAsyncTask(
                                IWantPhotoApp.getmLoginInfoEntity().getId(), message, id, "2",
                                new sendMerchantMessageListener(msg_id, "2"));
                    } else {
                        InitVolly.getInstance(this).SendMerchantMessageAsyncTask(
                                IWantPhotoApp.getmLoginInfoEntity().getId(), message, id, "1",
                                new sendMerchantMessageListener(msg_id, "1"));
                    }

                    // Applies the five-minute header rule to the new message. If the last header
                    // is 10:00:00, a message at 10:04:59 gets none and one at 10:05:00 adds a
                    // header.
                    synchronized (showTimeList) {
                    if (showTimeList.size() <= 0) {
                        showTimeList.add(mess.getCreate_time());
                    } else {
                        long ownTime = DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss",
                                mess.getCreate_time());
                        long listTime = DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss",
                                showTimeList.get(showTimeList.size() - 1));
                        if (ownTime >= listTime + 5 * 60 * 1000) {
                            showTimeList.add(mess.getCreate_time());
                        }
                    }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Scrolls toward the end so the new message is visible.
                    discussLv.setSelection(discussLv.getBottom());
                }
                break;
            default:
                break;
        }
    }

    /**
     * On a zero ret_code it notifies with a "com.recharge.success" broadcast and closes the
     * screen. Any other code shows the server's message.
     */
    @Override
    public void onResponse(GetBase response) {

        if (response.getRet_code() == 0) {
            ToastUtils.showTip(mContext, "参与拼单成功");
            Intent intent = new Intent();
            intent.setAction("com.recharge.success");
            sendBroadcast(intent);
            finish();
        } else {
            ToastUtils.showTip(mContext, response.getRet_msg());
        }
    }

    /**
     * Only network and no-connection errors reach the user as a toast. The other error kinds print
     * a digit to standard output.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        if (error instanceof NetworkError) {
            ToastUtils.showTip(mContext, "网络无链接");
        } else if (error instanceof ServerError) {
            System.out.println("4");
        } else if (error instanceof AuthFailureError) {
            System.out.println("3");
        } else if (error instanceof ParseError) {
            System.out.println("2");
        } else if (error instanceof NoConnectionError) {
            ToastUtils.showTip(mContext, "请检查您的网络");
        } else if (error instanceof TimeoutError) {
            System.out.println("1");
        }
    }

    /**
     * Handles one poll answer. It merges new messages into the list, stores them, rebuilds
     * headers, reports the whole list as read, and fills the fields the adapter reads.
     */
    private class merchantMessageListener implements ResponseListener<GetMerchantMessageBean> {
        @Override
        public void onResponse(GetMerchantMessageBean response) {

            // A poll answered after the screen left is dropped: its messages stay unread on the
            // server, and the database may be closed.
            if (isExit) {
                return;
            }
            if (response.getRet_code() == 0) {
                if (response.getEntityList().size() > 0) {
                    // In merchant mode only entries whose merchant_id equals this conversation's
                    // id are kept. Group mode keeps every entry. In both modes an entry whose
                    // msg_id is already listed is skipped, so repeated polls do not duplicate
                    // messages.
                    if (count == null) {
                        for (int i = 0; i < response.getEntityList().size(); i++) {
                            if (id.equals(response.getEntityList().get(i).getMerchant_id())) {
                                boolean isHas = false;
                                for (int j = 0; j < discussList.size(); j++) {
                                    if (discussList.get(j).getMsg_id()
                                            .equals(response.getEntityList().get(i).getMsg_id())) {
                                        isHas = true;
                                    }
                                }
                                if (!isHas) {
                                    discussList.add(response.getEntityList().get(i));
                                    // Only entries new to the list are written, so each is stored
                                    // once by this listener.
                                    msgDbDao.insertMsg(response.getEntityList().get(i));
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < response.getEntityList().size(); i++) {
                            boolean isHas = false;
                            for (int j = 0; j < discussList.size(); j++) {
                                if (discussList.get(j).getMsg_id()
                                        .equals(response.getEntityList().get(i).getMsg_id())) {
                                    isHas = true;
                                }
                            }
                            if (!isHas) {
                                discussList.add(response.getEntityList().get(i));
                                orderMsgDbDao.insertMsg(response.getEntityList().get(i));
                            }
                        }
                    }

                    Comparator<GetMearchantMessageEntity> comp = new Comparator<GetMearchantMessageEntity>() {

                        @Override
                        public int compare(GetMearchantMessageEntity object1,
                                           GetMearchantMessageEntity object2) {

                            long createTime1 = DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss",
                                    object1.getCreate_time());
                            long createTime2 = DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss",
                                    object2.getCreate_time());
                            return createTime1 > createTime2 ? 1
                                    : (createTime1 < createTime2 ? -1 : 0);
                        }
                    };
                    // Sorts ascending by create_time, matching the order GetMsgFromDbTask
                    // produces, so index 0 stays the oldest message.
                    Collections.sort(discussList, comp);

                    // Walks the whole list but only appends after the last existing header. Times
                    // earlier than that header never add one, so the headers already shown stay as
                    // they are.
                    synchronized (showTimeList) {
                    for (int i = 0; i < discussList.size(); i++) {
                        String time = discussList.get(i).getCreate_time();

                        if (showTimeList.size() <= 0) {
                            showTimeList.add(discussList.get(i).getCreate_time());
                        } else {
                            long createTime = DateUtil
                                    .dateToLong("yyyy-MM-dd HH:mm:ss", time);
                            long timeShow = DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss",
                                    showTimeList.get(showTimeList.size() - 1));
                            if (createTime >= timeShow + 5 * 60 * 1000) {
                                showTimeList.add(discussList.get(i).getCreate_time());
                            }
                        }
                    }
                    }

                    // Joins every listed msg_id, not just the new ones, with commas. Ids a, b and
                    // c give "a,b,c", and a single message gives just its id.
                    String readIds = "";
                    if (discussList.size() > 0) {
                        readIds = discussList.get(0).getMsg_id();
                    }
                    for (int i = 1; i < discussList.size(); i++) {
                        readIds = readIds + "," + discussList.get(i).getMsg_id();
                    }
                    String other_type;
                    // other_type follows the mode: "1" for a merchant conversation, "2" for a
                    // group one.
                    if (count == null) {
                        other_type = "1";
                    } else {
                        other_type = "2";
                    }
                    InitVolly.getInstance(mContext).SetMessageReadedAsyncTask(
                            IWantPhotoApp.getmLoginInfoEntity().getId(), readIds, id,
                            other_type, new setMessageReadedListener());

                    // Fills the field set the adapter reads from the other set. Merchant mode
                    // copies the merchant fields into the member fields, and group mode does the
                    // reverse and sets the group type codes. It runs after insertMsg, so stored
                    // rows keep the fields as received, and it runs on every listed message at
                    // each poll.
                    if (count == null) {

                        for (int i = 0; i < discussList.size(); i++) {
                            GetMearchantMessageEntity mess = discussList.get(i);
                            mess.setMember_id(mess.getMerchant_id());
                            mess.setNick(mess.getMerchant_name());
                            mess.setUsername(mess.getMerchant_name());
                            mess.setHead(mess.getMerchant_logo());
                        }
                    } else {
                        for (int i = 0; i < discussList.size(); i++) {
                            GetMearchantMessageEntity mess = discussList.get(i);
                            mess.setMerchant_id(mess.getMember_id());
                            mess.setMerchant_logo(mess.getHead());
                            mess.setMerchant_name(mess.getUsername());
                            mess.setFrom_type("0");
                            mess.setOther_id(id);
                            mess.setType("2");
                            mess.setOther_type("2");
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero ret_code only logs the server's message and leaves the list
                // unchanged.
                Log.i("networktest", response.getRet_msg());
            }
        }

        /**
         * Failed polls are ignored, and the next timer tick simply polls again.
         */
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Follows one sent message through its temporary UUID msg_id until the server answers, and
     * lowers the sending count on both success and failure.
     */
    private class sendMerchantMessageListener implements ResponseListener<MessSendResBean> {

        private String msg_id;

        private String type;

        public sendMerchantMessageListener(String msg_id, String type) {
            this.msg_id = msg_id;
            this.type = type;
        }

        /** One send answered: after onDestroy the last answer closes the database. */
        private void answered() {
            sending--;
            if (isExit && sending == 0) {
                dbAdapter.close();
            }
        }

        @Override
        public void onResponse(MessSendResBean response) {

            // On success the temporary id is swapped for the server's id, so later polls that
            // return the same message match it by msg_id and do not add it twice.
            if (response.getRet_code() == 0) {
                ToastUtils.showTip(mContext, "发送消息成功");
                for (int i = 0; i < discussList.size(); i++) {
                    if (discussList.get(i).getMsg_id().equals(msg_id)) {
                        discussList.get(i).setMsg_id(response.getMsg_id());
                        discussList.get(i).setSendState(1);
                        // The stored copy goes to the DAO matching the type chosen in onClick.
                        // Messages the server rejects are never stored and stay listed with send
                        // state 2.
                        if (type.equals("1")) {
                            msgDbDao.insertMsg(discussList.get(i));
                        } else if (type.equals("2")) {
                            orderMsgDbDao.insertMsg(discussList.get(i));
                        }
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Log.i("networktest", response.getRet_msg());
            }
            // Runs after the insert, so when this is the last pending send after onDestroy the
            // database is closed only once the write is done.
            answered();
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            // Runs before the toasts so the count is lowered even if showing a toast fails.
            answered();
            if (error instanceof NetworkError) {
                ToastUtils.showTip(mContext, getString(R.string.net_no));
            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof NoConnectionError) {
                ToastUtils.showTip(mContext, getString(R.string.check_net));
            } else if (error instanceof TimeoutError) {
                ToastUtils.showTip(mContext, getString(R.string.time_out));
            }
        }
    }

    /**
     * Read reports only log the server's message, whatever the result. A failure changes nothing
     * locally.
     */
    private class setMessageReadedListener implements ResponseListener<GetBase> {
        @Override
        public void onResponse(GetBase response) {

            if (response.getRet_code() == 0) {
                Log.i("networktest", response.getRet_msg());
            } else {
                Log.i("networktest", response.getRet_msg());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Each missing DAO gets its database from dbAdapter.openOrCreateDB. Because onCreate opened
     * the database first, both DAOs end up on the same adapter that onDestroy closes.
     */
    private void initDataBase() {

        if (dbAdapter == null) {
            dbAdapter = new DatabaseAdapter(mContext);
        }
        if (msgDbDao == null) {
            msgDbDao = new MerchantMsgDbDao(dbAdapter.openOrCreateDB(), mContext);
        }
        if (orderMsgDbDao == null) {
            orderMsgDbDao = new JoinOrderMsgDbDao(dbAdapter.openOrCreateDB(), mContext);
        }
    }

    /**
     * Reuses an existing timer and task, creating them only when missing. The task then runs every
     * 10000 ms at a fixed rate on the Timer's own background thread, not the UI thread.
     */
    private void startTime() {
        if (getMessTimer == null) {
            getMessTimer = new Timer();
        }
        if (getMessTask == null) {
            getMessTask = new TimerTask() {
                @Override
                public void run() {
                    getNoReadMess();
                }
            };
        }
        // Scheduling a TimerTask that was already scheduled throws, so this must run once per
        // task. finish nulls both fields after cancelling them.
        getMessTimer.scheduleAtFixedRate(getMessTask, 40l, 10000l);
    }

    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity. Here it
     * only runs loadRunnable.
     */
    Handler mHandler = new Handler() {

    };

    /**
     * Normal transcript mode keeps the list from jumping to the end while older messages are
     * inserted above. The refresh indicator is stopped after two seconds, whether or not the load
     * has finished.
     */
    @Override
    public void onRefresh() {
        discussLv.setTranscriptMode(DiscussListView.TRANSCRIPT_MODE_NORMAL);
        mHandler.postDelayed(loadRunnable, 2000);
        new GetMsgFromDbTask().execute();
    }

    @Override
    public void onLoadMore() {

    }

    private void onLoad() {
        discussLv.stopRefresh();
        discussLv.stopLoadMore();
    }

    Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            onLoad();
        }
    };

    /**
     * Called from the timer thread. The isExit check stops new requests once the screen is
     * leaving, even if the timer has not been cancelled yet. Merchant mode polls the
     * merchant-message call, and group mode polls the order-message call with this conversation's
     * id.
     */
    private void getNoReadMess() {
        if (!isExit) {
            if (count == null) {
                InitVolly.getInstance(mContext).GetMerchantMessageAsyncTask(
                        IWantPhotoApp.getmLoginInfoEntity().getId(), "", curPage + "", page_size
                                + "", new merchantMessageListener());
            } else {
                InitVolly.getInstance(mContext).GetJoinOrderMessageAsyncTask("", id, "2",
                        curPage + "", page_size + "", new merchantMessageListener());
            }
        }
    }

    /**
     * Loads stored messages off the UI thread, then merges them into the list, sorts them and
     * refreshes the screen on the UI thread.
     */
    private class GetMsgFromDbTask extends AsyncTask<Void, Void, List<GetMearchantMessageEntity>> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected List<GetMearchantMessageEntity> doInBackground(Void... params) {

            // Any exception while reading yields null instead of a partial list. onPostExecute
            // then skips the merge but still closes the dialog.
            List<GetMearchantMessageEntity> msgList = new ArrayList<GetMearchantMessageEntity>();
            try {
                msgList.addAll(getDataFromDb());
            } catch (Exception e) {
                msgList = null;
            }
            return msgList;
        }

        @Override
        protected void onPostExecute(List<GetMearchantMessageEntity> result) {

            super.onPostExecute(result);
            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    // contains depends on the entity's equals. getDataFromDb has already dropped
                    // entries whose msg_id is listed, so this check is a second filter.
                    if (!discussList.contains(result.get(i))) {
                        discussList.add(result.get(i));
                    }
                }

                Comparator<GetMearchantMessageEntity> comp = new Comparator<GetMearchantMessageEntity>() {

                    @Override
                    public int compare(GetMearchantMessageEntity object1,
                                       GetMearchantMessageEntity object2) {

                        long createTime1 = DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss",
                                object1.getCreate_time());
                        long createTime2 = DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss",
                                object2.getCreate_time());
                        return createTime1 > createTime2 ? 1 : (createTime1 < createTime2 ? -1 : 0);
                    }
                };
                // Sorting after the merge places older history from a refresh at the front, so
                // index 0 is again the oldest message.
                Collections.sort(discussList, comp);

                // The same header pass as in the poll listener. Because headers only ever grow at
                // the end, older loaded messages earlier than the last header add none.
                synchronized (showTimeList) {
                for (int i = 0; i < discussList.size(); i++) {
                    String time = discussList.get(i).getCreate_time();

                    if (showTimeList.size() <= 0) {
                        showTimeList.add(discussList.get(i).getCreate_time());
                    } else {
                        long createTime = DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss", time);
                        long timeShow = DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss",
                                showTimeList.get(showTimeList.size() - 1));
                        if (createTime >= timeShow + 5 * 60 * 1000) {
                            showTimeList.add(discussList.get(i).getCreate_time());
                        }
                    }
                }
                }
                mAdapter.notifyDataSetChanged();
            }
            cancelDialog();
        }
    }

    /**
     * Reads this conversation's stored messages from the DAO for the current mode. It passes the
     * oldest shown create_time, or null when nothing is listed yet, drops messages already listed
     * by msg_id, and returns the rest sorted oldest first.
     */
    private List<GetMearchantMessageEntity> getDataFromDb() {

        List<GetMearchantMessageEntity> msgList = new ArrayList<GetMearchantMessageEntity>();
        List<GetMearchantMessageEntity> searchList = new ArrayList<GetMearchantMessageEntity>();
        if (count != null) {
            String time1 = null;
            // Index 0 is the oldest shown message because every merge sorts discussList ascending.
            if (discussList.size() > 0) {
                time1 = discussList.get(0).getCreate_time();
            }
            searchList.addAll(orderMsgDbDao.findMsgByMerchantId(id, time1));
        } else {
            String time = null;
            if (discussList.size() > 0) {
                time = discussList.get(0).getCreate_time();
            }
            searchList.addAll(msgDbDao.findMsgByMerchantId(id, time));
        }

        // Compares msg_ids, so a message stored once and also shown from a poll is not loaded a
        // second time.
        for (int i = 0; i < searchList.size(); i++) {
            boolean isHas = false;
            for (int j = 0; j < discussList.size(); j++) {
                if (discussList.get(j).getMsg_id()
                        .equals(searchList.get(i).getMsg_id())) {
                    isHas = true;
                    break;
                }
            }
            if (!isHas) {
                msgList.add(searchList.get(i));
            }
        }


        Comparator<GetMearchantMessageEntity> comp = new ComparatorImpl();
        Collections.sort(msgList, comp);
        // Adds headers for the loaded batch using the same 5-minute rule as onClick. It changes
        // showTimeList from the background thread that calls this method, holding its lock.
        synchronized (showTimeList) {
        for (int i = 0; i < msgList.size(); i++) {
            String time = msgList.get(i).getCreate_time();

            if (showTimeList.size() <= 0) {
                showTimeList.add(msgList.get(i).getCreate_time());
            } else {
                long createTime = DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss", time);
                long timeShow = DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss",
                        showTimeList.get(showTimeList.size() - 1));
                if (createTime >= timeShow + 5 * 60 * 1000) {
                    showTimeList.add(msgList.get(i).getCreate_time());
                }
            }
        }
        }
        return msgList;
    }

    /**
     * A raw Comparator giving ascending order by parsed create_time, the same order as the
     * anonymous comparators. It returns 0 for equal times, so Collections.sort keeps such messages
     * in their current order.
     */
    public class ComparatorImpl implements Comparator {

        @Override
        public int compare(Object merchant1, Object merchant2) {

            String time1 = ((GetMearchantMessageEntity) merchant1).getCreate_time();
            String time2 = ((GetMearchantMessageEntity) merchant2).getCreate_time();
            return DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss", time1) > DateUtil.dateToLong(
                    "yyyy-MM-dd HH:mm:ss", time2) ? 1
                    : DateUtil.dateToLong("yyyy-MM-dd HH:mm:ss", time1) < DateUtil.dateToLong(
                    "yyyy-MM-dd HH:mm:ss", time2) ? -1 : 0;
        }
    }

    /**
     * Builds the dialog once and reuses it on later calls.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext, this, LoadingDialog.TYPE_DISMISS);
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    private void cancelDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
