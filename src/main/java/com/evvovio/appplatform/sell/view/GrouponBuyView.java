/*
 * Bottom bar of a groupon detail page that fills its price, buy-button, minimum-quantity and
 * sales-count views from an IGetDataFromGrouponVo. setData stores the source and then runs
 * setBuyTvData, setPriceData and setBuyNumData in turn, each reading that stored source. A null
 * source leaves every view as it was. The countdown text and its visibility are driven separately
 * through setTimeCountDown and setTimeHide.
 */
package com.evvovio.appplatform.sell.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.appplatform.sell.ui.IGetDataFromGrouponVo;
import com.evvovio.appplatform.sell.utils.Utils;
import com.evvovio.hncshi.R;

/**
 * 团购详情页中底部的控件。
 * 
 */
public class GrouponBuyView extends LinearLayout {

    private TextView buyView;
    private TextView mRemainTimeTv;
    private TextView salesView;
    private LinearLayout remainTimeLayout;
    /**
     * Stays true until setData runs with a source that is neither a serial good nor buyable; isBuy
     * reports the value from the last such call.
     */
    private boolean canBuy = true;
    /**
     * Fixed quantity bounds exposed through getMaxBuyNum and getMinBuyNum; nothing in this class
     * enforces them.
     */
    private final int mMaxBuyNum = 999;
    private final int mMinBuyNum = 1;
    private IGetDataFromGrouponVo mGetDataFromGrouponVo;

    public GrouponBuyView(Context context) {
    	super(context);
        initView();
	}
   
    /**
     * The layout is inflated here before initView runs, so that initView's findViewById calls find
     * the children.
     */
    public GrouponBuyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.groupon_buy_view, this);
		initView();
	}

	private void initView() {
        mRemainTimeTv = (TextView) findViewById(R.id.buy_view_remain_time_tv);
        salesView = (TextView) findViewById(R.id.buy_view_people_num_tv);
        buyView = (TextView) findViewById(R.id.buy_view_text);
        remainTimeLayout = (LinearLayout) findViewById(R.id.ll_remain_time);
    }

	

    private void setBuyNumData() {
        String buyNum = mGetDataFromGrouponVo.getSellNum();
        salesView.setText(getResources().getString(R.string.good_buy_people_num, buyNum));
    }

    private void setBuyTvData() {
        // The can-not-buy text appears only when both checks fail: a serial good always shows
        // now_buy, whatever isCanBuy returns.
        if (!mGetDataFromGrouponVo.isSerialGood() && !mGetDataFromGrouponVo.isCanBuy()) {
            buyView.setText(R.string.group_good_can_not_buy);
            canBuy = false;
        } else {
            buyView.setText(R.string.now_buy);
            canBuy = true;
        }

        // A minimum of 0 is treated as 1, so the quantity field never starts at 0.
        int buyNum = mGetDataFromGrouponVo.getBuyMinNum() == 0 ? 1 : mGetDataFromGrouponVo.getBuyMinNum();
        ((TextView) findViewById(R.id.buy_number_tv)).setText(String.valueOf(buyNum));
    }

    /**
     * 设置价格，并根据原价是否为0，进行删除线的添加
     */
    private void setPriceData() {
        TextView orgPriceTextView = (TextView) findViewById(R.id.buy_view_orgin_price_tv);
        TextView priceTextView = (TextView) findViewById(R.id.buy_view_price_tv);
        TextView discountTextView = (TextView) findViewById(R.id.buy_view_discount_tv);
        TextView freeView = (TextView) findViewById(R.id.freight_free);
        double price = mGetDataFromGrouponVo.getCurrentPrice();
        priceTextView.setText(getResources().getString(R.string.group_good_price, Utils.objectFormat(price)));

        double origPrice = mGetDataFromGrouponVo.getOrigPrice();
        // A positive original price is shown struck through. STRIKE_THRU_TEXT_FLAG is OR-ed with
        // the existing flags so that other paint flags survive. A zero or negative price hides the
        // view but keeps its space, because INVISIBLE is used rather than GONE.
        if (origPrice > 0) {
            Utils.setFocus(orgPriceTextView);
            Object[] priceToStrings = new Object[] { Utils.objectFormat(origPrice) };
            orgPriceTextView.getPaint().setFlags(orgPriceTextView.getPaint().getFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);// 为原价添加删除线
            orgPriceTextView.setText(Utils.replaceString(this, priceToStrings));
        } else {
            // 当原价为0时，为空白格子
            orgPriceTextView.setText(Utils.getString(this, R.string.blank));
            orgPriceTextView.setVisibility(View.INVISIBLE);
        }

        String discount = mGetDataFromGrouponVo.getProductDiscount();
        // This class only ever makes the discount and free-freight views visible and never hides
        // them again. A view shown by an earlier setData therefore stays visible after a later
        // call that has no discount or no free flag.
        if (!TextUtils.isEmpty(discount)) {
        	Log.d("GrouponBuyView", discount);
            discountTextView.setText(getResources().getString(R.string.discount_text, discount));
            discountTextView.setVisibility(View.VISIBLE);
        }
        
        if(mGetDataFromGrouponVo.getFree()){
        	freeView.setVisibility(View.VISIBLE);
        }
        
    }

    public int getMaxBuyNum() {
        return mMaxBuyNum;
    }

    public int getMinBuyNum() {
        return mMinBuyNum;
    }

    public boolean isBuy() {
        return canBuy;
    }

    public void setData(IGetDataFromGrouponVo getDataFromGrouponVo) {
        mGetDataFromGrouponVo = getDataFromGrouponVo;

        if (mGetDataFromGrouponVo != null) {
            setBuyTvData();
            setPriceData();
            setBuyNumData();
        }
    }
    
    
    public void setTimeCountDown(String countDown){
    	mRemainTimeTv.setText(countDown);
    }
    
    /**
     * GONE removes the whole countdown row from the layout, unlike the INVISIBLE original price,
     * which keeps its space.
     */
    public void setTimeHide(){
    	remainTimeLayout.setVisibility(View.GONE);
    }
    

}
