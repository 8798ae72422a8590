/*
 * Shows the signed-in user's saved items on two swipeable pages: product sets on page 0 and
 * merchants on page 1. Each page is an XListView with pull-to-refresh and load-more paging of 20
 * rows. onCreate builds the views in a fixed order and requests the first product page, while the
 * merchant page is fetched the first time its tab is shown while empty. Edit mode is kept per page
 * in static GlobalUtils flags, which the edit button and delete bar follow on each page switch and
 * which onDestroy resets. Deletions send comma-joined ids with a type code, "1" for products and
 * "2" for merchants, and on success the listener drops every row whose isSel is set.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.MainMerchantListAdapter;
import com.lanrezo.iwantphoto.adapter.ViewPagerAdapter;
import com.lanrezo.iwantphoto.bean.CollectMerchantBean;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.bean.MerchantProductsEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.merchant.MerchantDetailsActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantProductEntity;
import com.lanrezo.iwantphoto.module.personal.adapter.MyCollectProductAdapter;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.ui.XListViewFooter;
import com.lanrezo.iwantphoto.util.GlobalUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener, ResponseListener<MerchantProductsEntity> {

    /**
     * Bar holding the delete-all and delete-selected buttons, shown only while the shown page is
     * in edit mode.
     */
    private LinearLayout mDeleteLayout;
    private RelativeLayout mDelteAll;
    private RelativeLayout mDelteOne;
    private ImageView mBackBtn;
    private ViewPager mViewPager;
    private TextView mTitleText;
    private TextView mPopu;

    /**
     * True means the next tap on the edit button enters edit mode, and false means it leaves it;
     * showDeleteLayout and onPageSelected keep it in step with the shown page's flag.
     */
    private boolean isShowDeleteLayout = true;
    /**
     * Index of the shown pager page: 0 is the product list and 1 the merchant list. onPageSelected
     * updates it, and the click and delete handlers branch on it.
     */
    private int mCurrentPage = 0;

    private TextView businessTv;
    private TextView worksTv;

    private XListView productLv;
    private MyCollectProductAdapter productAdapter;
    private List<MerchantProductEntity> productList;

    private XListView merchantLV;
    private MainMerchantListAdapter merchantAdapter;
    private List<MerchantEntity> merchantList;

    private List<View> views;
    private ViewPagerAdapter mAdapter;

    /**
     * One-based page counters for each list: load-more raises them before requesting and refresh
     * sets them back to 1. A response reads the counter as it stands when it arrives to decide
     * between replacing the list and appending to it.
     */
    private int proCurPage = 1, merchantCurPage = 1;
    /**
     * Rows per request, sent as a string together with the page number.
     */
    private int page_size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_join_order_layout);
        // Order matters: initViewpager writes tab labels through views that findView binds,
        // setView needs the page list that initViewpager builds, and setListenner attaches to the
        // delete bar and lists created there.
        findView();
        initViewpager();
        setView();
        setListenner();

        // Only the product page is loaded up front; the activity itself is the listener, so its
        // own onResponse and onErrorResponse handle product pages.
        InitVolly.getInstance(mContext).getCollectProductListAsyncTask(proCurPage + "", page_size + "", this);
    }

    /*绑定view*/
    private void findView() {
        mPopu = (TextView) findViewById(R.id.popu);
        mPopu.setVisibility(View.VISIBLE);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
        businessTv = (TextView) findViewById(R.id.launched);
        worksTv = (TextView) findViewById(R.id.involvement);
    }

    /*设置view*/
    private void setView() {
        mAdapter = new ViewPagerAdapter(views);
        mViewPager.setAdapter(mAdapter);

        // The page-change listener is attached later in setListenner, so the page-0 tab styling is
        // applied by hand here rather than through onPageSelected.
        mViewPager.setCurrentItem(mCurrentPage);
        worksTv.setBackgroundResource(R.drawable.my_join_order_left_tv_sel);
        worksTv.setTextColor(Color.parseColor("#888888"));
        businessTv.setBackgroundResource(R.drawable.my_join_order_right_tv_nor);
        businessTv.setTextColor(getResources().getColor(R.color.white));
    }


    /*编辑 出现 全选 与 单个选择 按钮*/
    private void showDeleteLayout(boolean isShow) {
        // Entering edit mode sets only the shown page's flag and redraws that list; the next tap
        // on the same button will take the leaving branch.
        if (isShow) {//编辑状态
            mDeleteLayout.setVisibility(View.VISIBLE);
            mPopu.setText(getResources().getString(R.string.complete));
            isShowDeleteLayout = false;
            if (mCurrentPage == 0) {
                GlobalUtils.isShowMycollProPrintDel = true;
                productAdapter.notifyDataSetChanged();
            } else {
                GlobalUtils.isShowMycollMerPrintDel = true;
                merchantAdapter.notifyDataSetChanged();
            }

        } else {
            // Leaving clears only the shown page's flag.
            if (mCurrentPage == 0) {
                GlobalUtils.isShowMycollProPrintDel = false;
                productAdapter.notifyDataSetChanged();
            } else {
                GlobalUtils.isShowMycollMerPrintDel = false;
                merchantAdapter.notifyDataSetChanged();
            }
            // The bar is hidden and the toggle reset only once neither page is in edit mode; while
            // the other page's flag is still set the bar stays, until a page switch resyncs it in
            // onPageSelected.
            if (!GlobalUtils.isShowMycollProPrintDel && !GlobalUtils.isShowMycollMerPrintDel) {
                mDeleteLayout.setVisibility(View.GONE);
                mPopu.setText(getResources().getString(R.string.editor));
                isShowDeleteLayout = true;
            }
        }
    }

    /*初始化 两个页面*/
    private void initViewpager() {
        views = new ArrayList<View>();
        // Both pages inflate the same layout, so each list is found by the same id inside its own
        // inflated view rather than through the activity.
        View worksView = inflater.inflate(R.layout.my_collect_layout, null);
        productLv = (XListView) worksView.findViewById(R.id.mycollect_content);
        productLv.setXListViewListener(new WorksXListViewLis());
        productLv.setPullLoadEnable(true);
        productLv.setHeaderDividersEnabled(false);
        // The footer starts hidden with no click handler; the response handler turns it on once a
        // first page arrives with rows.
        productLv.getmFooterView().setState(XListViewFooter.STATE_HIDE);
        productLv.getmFooterView().setOnClickListener(null);

        View businessView = inflater.inflate(R.layout.my_collect_layout, null);
        merchantLV = (XListView) businessView.findViewById(R.id.mycollect_content);
        merchantLV.setXListViewListener(new BusinessXListViewLis());
        merchantLV.setPullLoadEnable(true);
        merchantLV.setHeaderDividersEnabled(false);
        merchantLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
        merchantLV.getmFooterView().setOnClickListener(null);

        // These views belong to the activity layout, not to the inflated pages, hence findViewById
        // on the activity.
        mDeleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
        mDelteAll = (RelativeLayout) findViewById(R.id.delete_all);
        mDelteOne = (RelativeLayout) findViewById(R.id.delete_one);

        worksTv.setText("套系收藏");
        businessTv.setText("商户收藏");

        //商品adapter
        productList = new ArrayList<>();
        productAdapter = new MyCollectProductAdapter(productList, mContext);
        productLv.setAdapter(productAdapter);
        productLv.setDivider(getResources().getDrawable(R.color.color_f2));
        // 5 dp between product rows against 1 dp between merchant rows; at display density 2.0
        // that is 10 px and 2 px.
        productLv.setDividerHeight((int) dp2px(this, 5));
        //商铺adapter
        merchantList = new ArrayList<>();
        merchantAdapter = new MainMerchantListAdapter(merchantList, mContext);
        merchantLV.setAdapter(merchantAdapter);
        merchantLV.setDivider(getResources().getDrawable(R.color.color_f2));
        merchantLV.setDividerHeight((int) dp2px(this, 1));

        // Insertion order sets page indexes: the product view is page 0 and the merchant view page
        // 1, matching mCurrentPage and the tab ids.
        views.add(worksView);
        views.add(businessView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The GlobalUtils flags are static and outlive the activity, so they are reset here to
        // make the next visit start outside edit mode.
        GlobalUtils.isShowMycollMerPrintDel = false;
        GlobalUtils.isShowMycollProPrintDel = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_all://删除所有 收藏
                // Every row is marked isSel before sending, so the success listener, which removes
                // marked rows, empties the whole list. Ids are joined with commas and the first
                // has no leading comma: ids 7, 9 and 12 give "7,9,12". An empty list sends an
                // empty id string.
                if (mCurrentPage == 0) {
                    String proIds = "";
                    if (productList.size() > 0) {
                        proIds = productList.get(0).id;
                        productList.get(0).isSel = true;
                    }
                    for (int i = 1; i < productList.size(); i++) {
                        productList.get(i).isSel = true;
                        proIds = proIds + "," + productList.get(i).id;
                    }
                    // Type "1" tells both the request and the listener that the ids are product
                    // sets.
                    InitVolly.getInstance(mContext).CollectDeleteAllAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), proIds, "1",
                            new CollectDeleteAllListener("1"));
                } else if (mCurrentPage == 1) {
                    String merchantIds = "";
                    if (merchantList.size() > 0) {
                        merchantList.get(0).setSel(true);
                        merchantIds = merchantList.get(0).getId();
                    }
                    for (int i = 1; i < merchantList.size(); i++) {
                        merchantList.get(i).setSel(true);
                        merchantIds = merchantIds + "," + merchantList.get(i).getId();
                    }
                    // Type "2" marks the ids as merchants, so the listener prunes merchantList.
                    InitVolly.getInstance(mContext).CollectDeleteAllAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), merchantIds, "2",
                            new CollectDeleteAllListener("2"));
                }
                break;
            case R.id.delete_one://删除 选中 收藏
                if (mCurrentPage == 0) {
                    // Only rows the user marked are sent, and the ternary leaves out the leading
                    // comma for the first pick: marked rows with ids 40 and 51 give "40,51". When
                    // nothing is marked the string stays empty and the request is still sent.
                    GlobalUtils.isMycollProDel = true;
                    String proIds = "";
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i).isSel) {
                            proIds = "".equals(proIds) ? productList.get(i).id : proIds + "," + productList.get(i).id;
                        }
                    }
                    InitVolly.getInstance(mContext).CollectDeleteAllAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), proIds, "1",
                            new CollectDeleteAllListener("1"));
                } else if (mCurrentPage == 1) {
                    GlobalUtils.isMycollMerDel = true;
                    String merchantIds = "";
                    for (int i = 0; i < merchantList.size(); i++) {
                        if (merchantList.get(i).isSel) {
                            merchantIds = "".equals(merchantIds) ? merchantList.get(i).getId() : merchantIds + "," + merchantList.get(i).getId();
                        }
                    }
                    InitVolly.getInstance(mContext).CollectDeleteAllAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), merchantIds, "2",
                            new CollectDeleteAllListener("2"));
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            // The involvement tab carries the product label and maps to page 0, and launched
            // carries the merchant label and page 1; the pager listener then applies styling and
            // updates mCurrentPage.
            case R.id.involvement:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.launched:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.popu://编辑删除
                // The stored toggle picks the direction: true enters edit mode and false leaves
                // it.
                showDeleteLayout(isShowDeleteLayout);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(MerchantProductsEntity response) {
        // ret_code 0 is success; any other code shows the server's message and leaves the list
        // unchanged.
        if (response.getRet_code() == 0) {
            if (response.getEntityList().size() >= 0) {
                // Page 1 replaces the list, so a refresh drops old rows, while later pages append:
                // a refresh gives 20 rows and a load-more of page 2 brings them to 40.
                if (proCurPage == 1)
                    productList.clear();
                productList.addAll(response.getEntityList());
                productAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showTip(mContext, response.getRet_msg());
        }
        //刷新完成显示底部状态，只有第一页起作用，
        if (proCurPage == 1) {
            if (productList.size() > 0) {
                productLv.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
                productLv.setFooterClick();
            } else {
                productLv.getmFooterView().setState(XListViewFooter.STATE_HIDE);
                productLv.getmFooterView().setOnClickListener(null);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // A failed load-more gives its page back, so the next one asks for it again.
        if (proCurPage > 1) {
            proCurPage--;
        }
        // proCurPage stays at 1 when the first page fails, so the next refresh or load-more
        // carries on from there.
        ToastUtils.showTip(mContext, "网络异常");
    }

    /*设置监听*/
    private void setListenner() {
        mBackBtn.setOnClickListener(this);
        worksTv.setOnClickListener(this);
        businessTv.setOnClickListener(this);
        mPopu.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);
        mDelteAll.setOnClickListener(this);
        mDelteOne.setOnClickListener(this);

        productLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The id argument, cast to int, is used as the index into productList, and the
                // whole entity goes into the bundle as a Serializable.
                bundle.putSerializable("product_merchant", productList.get((int) id));
                jumpToPage(ProductDetailsActivity.class, bundle, false, 0, false);
            }
        });
        merchantLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Same lookup as the product list: id as the index into merchantList, with the
                // entity passed under its own key.
                bundle.putSerializable("merchantDetails", merchantList.get((int) id));
                jumpToPage(MerchantDetailsActivity.class, bundle, false, 0, false);
            }
        });
        //页面切换事件
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    worksTv.setBackgroundResource(R.drawable.my_join_order_left_tv_sel);
                    worksTv.setTextColor(Color.parseColor("#888888"));
                    businessTv.setBackgroundResource(R.drawable.my_join_order_right_tv_nor);
                    businessTv.setTextColor(getResources().getColor(R.color.white));
                    // Each page keeps its own edit state, so switching pages resyncs the edit
                    // button label, the delete bar and the toggle from the flag of the page now
                    // shown.
                    if (GlobalUtils.isShowMycollProPrintDel) {
                        mDeleteLayout.setVisibility(View.VISIBLE);
                        mPopu.setText(getResources().getString(R.string.complete));
                        isShowDeleteLayout = false;
                    } else {
                        mDeleteLayout.setVisibility(View.GONE);
                        mPopu.setText(getResources().getString(R.string.editor));
                        isShowDeleteLayout = true;
                    }
                } else if (position == 1) {
                    if (GlobalUtils.isShowMycollMerPrintDel) {
                        mDeleteLayout.setVisibility(View.VISIBLE);
                        mPopu.setText(getResources().getString(R.string.complete));
                        isShowDeleteLayout = false;
                    } else {
                        mDeleteLayout.setVisibility(View.GONE);
                        mPopu.setText(getResources().getString(R.string.editor));
                        isShowDeleteLayout = true;
                    }
                    worksTv.setBackgroundResource(R.drawable.my_join_order_left_tv_nor);
                    worksTv.setTextColor(getResources().getColor(R.color.white));
                    businessTv.setBackgroundResource(R.drawable.my_join_order_right_tv_sel);
                    businessTv.setTextColor(Color.parseColor("#888888"));
                    // Lazy load: the merchant list is first requested when page 1 is shown while
                    // empty, and once it has rows, returning to the tab does not fetch again. Each
                    // request gets a new MerchantCollRes.
                    if (merchantList.size() == 0)
                        InitVolly.getInstance(mContext).getCollectMerchantListAsyncTask(merchantCurPage + "", page_size + "", new MerchantCollRes());

                }
                // Set after the tab styling, so every later click or delete acts on the newly
                // shown page.
                mCurrentPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Converts dp to pixels using the display density, and the cast truncates: 1.5 dp at density
     * 1.5 is 2.25, which gives 2 px.
     */
    public static int dp2px(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources()
                .getDisplayMetrics());
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////上拉加载  下拉刷新/////////////////////////
    private void onLoad() {
        // Stops the refresh and load-more indicators of both lists at once, whichever list started
        // the load.
        merchantLV.stopRefresh();
        merchantLV.stopLoadMore();
        productLv.stopRefresh();
        productLv.stopLoadMore();
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    Handler mHandler = new Handler();
    /**
     * Posted 2000 ms after each refresh or load-more; the indicators stop on this timer whether or
     * not the network response has arrived.
     */
    Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            onLoad();
        }
    };

    private class WorksXListViewLis implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // Refresh restarts at page 1, so onResponse replaces the list instead of appending.
            proCurPage = 1;
            mHandler.postDelayed(loadRunnable, 2000);
            InitVolly.getInstance(mContext).getCollectProductListAsyncTask(proCurPage + "", page_size + "", MyCollectActivity.this);
        }

        @Override
        public void onLoadMore() {
            // The counter is raised before the request, and onErrorResponse lowers it again if the
            // request fails.
            proCurPage++;
            mHandler.postDelayed(loadRunnable, 2000);
            InitVolly.getInstance(mContext).getCollectProductListAsyncTask(proCurPage + "", page_size + "", MyCollectActivity.this);
        }

    }

    private class BusinessXListViewLis implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // Merchant refresh follows the same rule: page 1 makes MerchantCollRes replace
            // merchantList.
            merchantCurPage = 1;
            mHandler.postDelayed(loadRunnable, 2000);
            InitVolly.getInstance(mContext).getCollectMerchantListAsyncTask(merchantCurPage + "", page_size + "", new MerchantCollRes());
        }

        @Override
        public void onLoadMore() {
            // Raised first; MerchantCollRes.onErrorResponse lowers it again on failure.
            merchantCurPage++;
            mHandler.postDelayed(loadRunnable, 2000);
            InitVolly.getInstance(mContext).getCollectMerchantListAsyncTask(merchantCurPage + "", page_size + "", new MerchantCollRes());
        }

    }

    /**
     * Handles the answer to a delete request; type is "1" or "2" and chooses which list to prune.
     */
    private class CollectDeleteAllListener implements ResponseListener<GetBase> {

        private String type;

        public CollectDeleteAllListener() {
            super();
        }

        public CollectDeleteAllListener(String type) {
            super();
            this.type = type;
        }

        @Override
        public void onResponse(GetBase response) {
            // The server has answered: a row checked later is not removed by the adapter.
            GlobalUtils.isMycollMerDel = false;
            // On success, marked rows are first gathered into a separate list and then removed
            // with removeAll, so nothing is removed while the index loop runs. Any other ret_code
            // only logs the message, so the rows and their marks stay in place.
            if (response.getRet_code() == 0) {
                if (type.equals("1")) {
                    List<MerchantProductEntity> selList = new ArrayList<MerchantProductEntity>();
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i).isSel)
                            selList.add(productList.get(i));
                    }
                    productList.removeAll(selList);
                    productAdapter.notifyDataSetChanged();
                    // When the last row goes, the footer is hidden and its click handler cleared,
                    // the same as for an empty first page.
                    if (productList.size() <= 0) {
                        productLv.getmFooterView().setState(XListViewFooter.STATE_HIDE);
                        productLv.getmFooterView().setOnClickListener(null);
                    }
                } else if (type.equals("2")) {
                    List<MerchantEntity> selList = new ArrayList<MerchantEntity>();
                    for (int i = 0; i < merchantList.size(); i++) {
                        if (merchantList.get(i).isSel)
                            selList.add(merchantList.get(i));
                    }
                    merchantList.removeAll(selList);
                    merchantAdapter.notifyDataSetChanged();
                    if (merchantList.size() <= 0) {
                        merchantLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
                        merchantLV.getmFooterView().setOnClickListener(null);
                    }
                }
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
     * Response handler for merchant pages, a fresh instance per request; like the product
     * onResponse, page 1 replaces the list and later pages append, driven by the shared
     * merchantCurPage.
     */
    private class MerchantCollRes implements ResponseListener<CollectMerchantBean> {

        @Override
        public void onResponse(CollectMerchantBean response) {
            if (response.getRet_code() == 0) {
                List<MerchantEntity> entityList = response.getEntityList();
                if (merchantCurPage == 1)
                    merchantList.clear();
                merchantList.addAll(entityList);
                merchantAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showTip(mContext, response.getRet_msg());
            }
            //刷新完成显示底部状态，只有第一页起作用，
            if (merchantCurPage == 1) {
                // Only the first page sets the footer: rows make it clickable, while none hide it
                // and clear its click handler.
                if (merchantList.size() > 0) {
                    merchantLV.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
                    merchantLV.setFooterClick();
                } else {
                    merchantLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
                    merchantLV.getmFooterView().setOnClickListener(null);
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            // Example: load-more moves the counter from 2 to 3, the request fails and it drops
            // back to 2, so the next load-more asks for page 3 again.
            if (merchantCurPage > 1) {
                merchantCurPage--;
            }
            ToastUtils.showTip(mContext, "网络异常");
        }

    }
}
