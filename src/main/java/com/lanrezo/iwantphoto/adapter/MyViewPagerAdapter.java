/*
 * Shows advertisement images in a ViewPager and opens a target screen when one is tapped. With
 * more than one ad the pager reports Integer.MAX_VALUE pages, and instantiateItem folds each page
 * number back onto an index into the parallel view and ad lists, so the ads repeat endlessly. The
 * views are built by the caller and reused: destroyItem leaves them in place, and instantiateItem
 * detaches a view from any parent before adding it again. The class also acts as a response
 * listener for a product request, opening product details on success and dismissing the loading
 * dialog, if one is set, after any response.
 */
package com.lanrezo.iwantphoto.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.bean.AdvEntity;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.module.WebViewActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantDetailsActivity;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter implements ResponseListener<GetBaseInfo<ProductBean>> {
    /**
     * Views built by the caller, one per ad at the same index; each must be an ImageView, since
     * instantiateItem casts it.
     */
    private List<View> mListViews;
    private Context context;

    /**
     * Ad data read by index alongside mListViews; its size alone decides the page count.
     */
    private List<AdvEntity> mAdvList;
    private ProgressDialog mLoadingDialog;
    /** With exactly two ads, a second view of each, for every other pair of pages. */
    private ImageView[] mSecondViews = new ImageView[2];

    public MyViewPagerAdapter(List<View> mListViews, Context context, List<AdvEntity> mAdvList) {
        this.mListViews = mListViews;
        this.context = context;
        this.mAdvList = mAdvList;
    }

    @Override
    public int getCount() {
        // Two or more ads give an effectively endless pager, one ad gives a single page and none
        // gives an empty pager.
        return mAdvList.size() > 1 ? Integer.MAX_VALUE : mAdvList.size();

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page key, so a plain identity check
        // matches them.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = null;
        // The raw page number is kept before folding, for the two-ad check below.
        int page = position;

        if (mListViews.size() > 0) {
            // Folds the page onto a view index; for example, with three views page 7 becomes 7 % 3
            // = 1.
            position %= mListViews.size();
        }
        // Adds the size back if the remainder is negative, which keeps the index within 0 to
        // size-1.
        if (position < 0) {
            position = position + mListViews.size();
        }

        // Only indexes present in both lists are shown; otherwise nothing is added and null is
        // returned.
        if (position <= (mListViews.size() - 1) && position <= (mAdvList.size() - 1)) {

            imageView =(ImageView) mListViews.get(position);
            final AdvEntity entity = mAdvList.get(position);
            // With two ads the pages on both sides of the shown one map to the same view, which
            // can stand on one page only; pages 2-3, 6-7, ... take a second view of their ad.
            if (mListViews.size() == 2 && page / 2 % 2 == 1) {
                // Created and loaded lazily, once per ad, then reused; position is 0 or 1 here
                // because there are two views. Page 3 gives 3 / 2 % 2 = 1 and ad 1, so it takes
                // the second view, while page 5 gives 0 and uses the first view of ad 1.
                if (mSecondViews[position] == null) {
                    mSecondViews[position] = new ImageView(context);
                    InitVolly.getInstance(context).getNetWorkImageByXutils(context, mSecondViews[position],
                            entity.getAdv_url(), Constants.image_default_top);
                }
                imageView = mSecondViews[position];
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Types "0" and "1" both open the web page screen with the whole AdvEntity,
                    // "2" opens product details and "3" opens merchant details, each under its own
                    // bundle key; any other type ignores the tap.
                    if ("0".equals(entity.getType())) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(context, WebViewActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("AdvEntity", entity);
                        mIntent.putExtras(mBundle);
                        context.startActivity(mIntent);
                    } else if ("1".equals(entity.getType())) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(context, WebViewActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("AdvEntity", entity);
                        mIntent.putExtras(mBundle);
                        context.startActivity(mIntent);
                    } else if ("2".equals(entity.getType())) {//产品
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("product_adv", entity);
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if ("3".equals(entity.getType())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("merchant_adv", entity);
                        Intent intent = new Intent(context, MerchantDetailsActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }


                }
            });


            // A view can have only one parent, and addView throws for a view that already has one;
            // since destroyItem does not remove views, a reused view may still sit in the
            // container.
            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(imageView);
            }
            container.addView(imageView);
        }

        return imageView;
    }

    @Override
    public void onResponse(GetBaseInfo<ProductBean> webData) {
        // A ret_code of 0 counts as success here; only the first entity is passed on, so on
        // success the list must not be empty.
        if (webData.getRet_code() == 0) {
            ProductBean data = webData.getEntity().get(0);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("productDetails", data);
            Intent mIntent = new Intent();
            mIntent.setClass(context, ProductDetailsActivity.class);
            mIntent.putExtras(mBundle);
            context.startActivity(mIntent);
        }
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Connection failures show a toast to the user; server, auth, parse and timeout errors
        // only print a digit to standard output.
        if (error instanceof NetworkError) {
            ToastUtils.showTip(context, "网络无链接");
        } else if (error instanceof ServerError) {
            System.out.println("4");
        } else if (error instanceof AuthFailureError) {
            System.out.println("3");
        } else if (error instanceof ParseError) {
            System.out.println("2");
        } else if (error instanceof NoConnectionError) {
            ToastUtils.showTip(context, "请检查您的网络");
        } else if (error instanceof TimeoutError) {
            System.out.println("1");
        }
        // The dialog is dismissed whatever the error type.
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
    }
}
