/*
 * Loads one hotel order by the orderId extra, fills the detail views with it, and lets the user
 * cancel it after a confirmation dialog. onCreate wires the views in init, and then getOrder posts
 * the request with the activity itself as both success and error listener. onResponse passes the
 * order's info to paddingOrder, which fills the fields and appends one row for the room and one
 * for each extra service. A successful cancel sets AppGrobalVars.ORDER_RESULT_CODE and finishes,
 * and the order list screen answers that result by rebuilding its tabs.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.common.view.MyGridView;
import com.evvovio.appplatform.hotel.bean.OrderInfoBean;
import com.evvovio.appplatform.hotel.bean.OrderInfoResult;
import com.evvovio.appplatform.hotel.ui.adapter.HotelConsingneeAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class HotelOrderDetailActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener{

	private VolleyHttpClient volleyHttpClient;
	private RelativeLayout scoreLayout;//积分
	private TextView score;//积分值
	private LinearLayout productListLayout;//产品详情列表
	private TextView orderNumber;//订单号
	private TextView orderTime;//下单时间
	private TextView cancelButton; //取消订单
	
	private MyGridView consigneeName;//入住人
	private TextView vipName;//会员名称
	private TextView orderMoney;//订单金额
	private TextView hotelName;//产品名称
	private LinearLayout payLayout;
	
    /**
     * Prints prices with at least one integer digit and exactly two decimals: 5 becomes 5.00 and
     * 0.5 becomes 0.50.
     */
    private DecimalFormat format = new DecimalFormat("##0.00");
	
	/**
	 * Holds the last loaded response, set in onResponse.
	 */
	private OrderInfoResult order;
	
	/**
	 * Sends the same orderId extra that getOrder used. On failure it shows a fixed error message
	 * rather than the server's, and on success it closes the screen.
	 */
	public void cancelOrder() {
        showProgress();

        // Log URL
        String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=unorder");
        Log.d("URL", url);

        // Parameters
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", getIntent().getStringExtra("orderId"));
        volleyHttpClient.post(url, OrderInfoResult.class, null, map, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object response) {
                cancelProgress();
                showToast(R.string.operating_success);
                Intent intent = new Intent();
            	// The intent carries no data; only the result code tells the caller that an order
            	// was cancelled.
            	setResult(AppGrobalVars.ORDER_RESULT_CODE, intent);
                finish();
            }
        }, null, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            	cancelProgress();
            	// On failure the screen stays open, so the user can try the cancel again.
            	showToast(R.string.operating_error);
                
            }
        }, false);
    }
	
	public void getOrder() {
        showProgress();

        // Log URL
        String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=orderinfo");
        Log.d("URL", url);

        // Parameters
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", getIntent().getStringExtra("orderId"));
        // The activity itself is passed as both listeners, so the result arrives in onResponse or
        // onErrorResponse below.
        volleyHttpClient.post(url, OrderInfoResult.class, null, map, this, null, this, false);
    }
	
	public void init(){
		super.setLeftButton();
		super.setTitleText(R.string.order_detail);
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		scoreLayout = (RelativeLayout) findViewById(R.id.product_score);
		score = (TextView) findViewById(R.id.tv_product_score);
		productListLayout = (LinearLayout) findViewById(R.id.product_list_layout);
		orderNumber = (TextView) findViewById(R.id.tv_order_number);
		orderTime = (TextView) findViewById(R.id.tv_order_time);
		cancelButton = (TextView) findViewById(R.id.tv_pay);
		consigneeName = (MyGridView) findViewById(R.id.gridView);
		vipName = (TextView) findViewById(R.id.tv_order_vip);
		orderMoney = (TextView) findViewById(R.id.tv_product_price);
		hotelName = (TextView) findViewById(R.id.tv_hotel);
		payLayout = (LinearLayout) findViewById(R.id.ll_pay);
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The negative button's listener does nothing here; only the positive button sends
				// the cancel request.
				CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderDetailActivity.this, R.layout.alert_dialog);
                builder.setTitle(R.string.order_cancel_title).setMessage(getString(R.string.order_cancel_text));
                builder.setNegativeButton(R.string.version_update_cancel, new android.content.DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                    }
                });
                builder.setPositiveButton(R.string.version_update_confirm, new android.content.DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	cancelOrder();
                        
                    }
                });
                builder.create().show();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hotel_order);
		super.onCreate(savedInstanceState);
		init();
		// getOrder needs the client that init fetched, so init must run first.
		getOrder();
		
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
        showToast(Utils.error(error.mStatus, this, error.message));
		
	}
	
	@Override
	public void onResponse(Object response) {
		cancelProgress();
		// The cast holds because getOrder requested OrderInfoResult.class.
		order = (OrderInfoResult) response;
		paddingOrder(order.getInfo());
		
	}

	/**
	 * Only status 0 makes payLayout visible; any other status leaves it as it already was.
	 */
	public void paddingOrder(OrderInfoBean order){
		if(order.getStatus()==0){
	        payLayout.setVisibility(View.VISIBLE);
	    }
	    orderNumber.setText(order.getOrderId());
	    hotelName.setText(order.getEntityName());
	    orderTime.setText(order.getCreatetime());
	    consigneeName.setAdapter(new HotelConsingneeAdapter(this, order.getNames()));
	    vipName.setText(order.getName());
	    orderMoney.setText(order.getDealPrice());
	    // Points are integral times ordercount, e.g. an integral of 5 and a count of 2 show 10. An
	    // integral of 0 hides the points row instead.
	    if(Integer.valueOf(order.getIntegral())==0){
	        scoreLayout.setVisibility(View.GONE);
	    }else{
	        score.setText(String.valueOf(Integer.valueOf(order.getIntegral())*Integer.valueOf(order.getOrdercount())));
	    }
	    // The first row is the room itself; rows are appended to productListLayout, so calling
	    // paddingOrder twice duplicates them.
	    View view = LayoutInflater.from(this).inflate(R.layout.order_good_item,
	            null);
	    TextView tvGoodName = (TextView) view.findViewById(R.id.tv_product_name); // 商品名称
	    TextView tvGoodPrice = (TextView) view.findViewById(R.id.tv_good_price); // 商品价格
	    TextView tvGoodCount = (TextView) view.findViewById(R.id.tv_product_number); // 购买数量
	    tvGoodName.setText(order.getHousename());
	    tvGoodPrice.setText(String.format(
	            getString(R.string.group_good_price),
	            format.format(order.getUserPrice())));
	    tvGoodCount.setText("x" + order.getOrdercount());
	    productListLayout.addView(view);
	    // Each extra service adds a row with count x1. Names other than morning and bed get no
	    // name text set, so those rows keep whatever the item layout shows.
	    if(order.getServerlist()!=null&&!order.getServerlist().isEmpty()){
	        for (int i = 0; i < order.getServerlist().size(); i++) {
	            View serviceView = LayoutInflater.from(this).inflate(R.layout.order_good_item,
	                    null);
	            TextView tvServiceName = (TextView) serviceView.findViewById(R.id.tv_product_name); // 商品名称
	            TextView tvServicePrice = (TextView) serviceView.findViewById(R.id.tv_good_price); // 商品价格
	            TextView tvServiceCount = (TextView) serviceView.findViewById(R.id.tv_product_number); // 购买数量
	            if(order.getServerlist().get(i).getName().equals("morning")){
	                tvServiceName.setText("加早餐");
	            }
	            if(order.getServerlist().get(i).getName().equals("bed")){
	                tvServiceName.setText("加床");
	            }
	            tvServiceCount.setText("x1");
	            tvServicePrice.setText(String.format(
	                    getString(R.string.group_good_price),
	                    format.format(order.getServerlist().get(i).getValue())));
	            productListLayout.addView(serviceView);
	       }
	    }
	    
	}
	
	
}
