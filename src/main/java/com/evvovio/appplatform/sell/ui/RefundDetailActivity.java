/*
 * Shows one order's application screen, either for a refund or for returning goods, filled from
 * the OrderDetail passed in the "orderDetail" extra. onCreate sets the layout, then initViews
 * binds both panels and shows the one picked by the "tradeStatus" extra. Pressing the apply button
 * reads the account and reason from the visible panel and checks that both are filled. Both panels
 * then submit through applyOrderRefund, which records the flow in currentRequest before posting.
 * onResponse reads currentRequest to pick its toast, and onErrorResponse shows an error message;
 * each of them ends the progress indicator.
 */
package com.evvovio.appplatform.sell.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.OrderDetail;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself is handed to the HTTP client as its success, cache and error listener, so
 * all replies come back to the callbacks below.
 */
public class RefundDetailActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<Object>,
		Response.CacheListener<Object>, Response.ErrorListener {

	private ImageLoader imageLoader;
	private VolleyHttpClient volleyHttpClient;

	private Button applyBtn;

	private TextView orderNO;
	private TextView applyName;
	private TextView applyPhone;
	private TextView applyTime;

	private LinearLayout applyRefundLayout;
	private TextView refundMoney;
	private TextView refundAccount;
	private EditText refundReason;

	private ImageView regoodsGImg;
	private TextView regoodsGName;
	private TextView regoodsPrice;
	private TextView regoodsGNum;
	private TextView regoodsAccount;
	private TextView regoodsLogisticsId;
	private TextView regoodsLogisticsCompany;
	private EditText regoodsReason;

	private LinearLayout refundWaitLayout;
	private ImageView refundWaitIv;
	private TextView refundWaitTv;

	private LinearLayout refundPassLayout;
	private ImageView refundPassIv;
	private TextView refundPassTv;

	private LinearLayout refundRejectLayout;
	private ImageView refundRejectIv;
	private TextView refundRejectTv;

	private LinearLayout refundPayLayout;
	private ImageView refundPayIv;
	private TextView refundPayTv;

	private LinearLayout refundGetLayout;
	private ImageView refundGetIv;
	private TextView refundGetTv;

	private LinearLayout applyLayout;
	private LinearLayout applyRegoodsLayout;

	private TextView regoodsMoney;
	private TextView regoodsWaitTv;
	private ImageView regoodsWaitIv;
	private LinearLayout regoodsLayout;

	/**
	 * Flow codes. They are matched against the "tradeStatus" extra and are also stored in
	 * currentRequest, so onResponse can tell which request finished.
	 */
	private final static int ORDER_REFUND = 1;// 退款
	private final static int ORDER_RETURNGOODS = 2;// 退货

	/**
	 * This holds 0 when the extra is missing, and any value other than ORDER_REFUND takes the
	 * return-goods branch in initViews and onClick.
	 */
	private int orderType;
	private OrderDetail order;

	/**
	 * This is set just before a request starts and read in onResponse; its default 0 matches no
	 * case there.
	 */
	private int currentRequest;
	/**
	 * These hold the text read from the visible panel, and each click on the apply button
	 * overwrites them.
	 */
	private String account;
	private String reason;

	private DecimalFormat format = new DecimalFormat("##0.00");

	/**
	 * Uses findViewById, so it only works once the content view has been set.
	 */
	private void initReGoodsView() {
		regoodsLayout = (LinearLayout) findViewById(R.id.apply_regoods_statelayout);
		regoodsWaitIv = (ImageView) findViewById(R.id.apply_regoods_waitiv);
		regoodsWaitTv = (TextView) findViewById(R.id.apply_regoods_waittv);
		applyRegoodsLayout = (LinearLayout) findViewById(R.id.apply_regoods_layout);
		regoodsMoney = (TextView) findViewById(R.id.apply_regoods_money);
		regoodsGImg = (ImageView) findViewById(R.id.apply_regoods_gimg);
		regoodsGName = (TextView) findViewById(R.id.apply_regoods_gname);
		regoodsPrice = (TextView) findViewById(R.id.apply_regoods_price);
		regoodsGNum = (TextView) findViewById(R.id.apply_regoods_num);
		regoodsAccount = (TextView) findViewById(R.id.apply_regoods_account);
		regoodsLogisticsId = (TextView) findViewById(R.id.apply_regoods_logisticsid);
		regoodsLogisticsCompany = (TextView) findViewById(R.id.apply_regoods_logisticscompany);
		regoodsReason = (EditText) findViewById(R.id.apply_regoods_reason);
	}

	/**
	 * Binds the refund input panel and the five state rows, each row being a layout with its own
	 * icon and text.
	 */
	private void initRefundView() {
		applyRefundLayout = (LinearLayout) findViewById(R.id.apply_refund_layout);
		refundMoney = (TextView) findViewById(R.id.apply_refund_money);
		refundAccount = (TextView) findViewById(R.id.apply_refund_account);
		refundReason = (EditText) findViewById(R.id.apply_refund_reason);

		refundWaitLayout = (LinearLayout) findViewById(R.id.refund_state_waitlayout);
		refundWaitIv = (ImageView) findViewById(R.id.refund_state_waitiv);
		refundWaitTv = (TextView) findViewById(R.id.refund_state_waittv);

		refundPassLayout = (LinearLayout) findViewById(R.id.refund_state_passlayout);
		refundPassIv = (ImageView) findViewById(R.id.refund_state_passiv);
		refundPassTv = (TextView) findViewById(R.id.refund_state_passtv);

		refundRejectLayout = (LinearLayout) findViewById(R.id.refund_state_rejectlayout);
		refundRejectIv = (ImageView) findViewById(R.id.refund_state_rejectiv);
		refundRejectTv = (TextView) findViewById(R.id.refund_state_rejecttv);

		refundPayLayout = (LinearLayout) findViewById(R.id.refund_state_paylayout);
		refundPayIv = (ImageView) findViewById(R.id.refund_state_payiv);
		refundPayTv = (TextView) findViewById(R.id.refund_state_paytv);

		refundGetLayout = (LinearLayout) findViewById(R.id.refund_state_getlayout);
		refundGetIv = (ImageView) findViewById(R.id.refund_state_getiv);
		refundGetTv = (TextView) findViewById(R.id.refund_state_gettv);
	}

	@SuppressLint("NewApi")
	private void initViews() {
		setLeftButton();
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		imageLoader = BaseApplication.getInstance().getImageLoader();

		orderNO = (TextView) findViewById(R.id.apply_regoods_id);
		applyName = (TextView) findViewById(R.id.apply_regoods_name);
		applyPhone = (TextView) findViewById(R.id.apply_regoods_phone);
		applyTime = (TextView) findViewById(R.id.apply_regoods_time);

		initRefundView();
		initReGoodsView();

		orderType = getIntent().getIntExtra("tradeStatus", 0);
		order = (OrderDetail) getIntent().getSerializableExtra("orderDetail");

		applyLayout = (LinearLayout) findViewById(R.id.apply_layout);
		applyBtn = (Button) findViewById(R.id.apply_btn);
		applyBtn.setOnClickListener(this);

		orderNO.setText(order.getOrder_sn());
		applyName.setText(order.getConsignee());
		String tel = order.getTel();
		// An order whose tel is null or "" shows its mobile number instead.
		applyPhone
				.setText(null == tel || tel.isEmpty() ? order.getMobile() : tel);
		applyTime.setText(order.getAdd_time());

		// The refund flow shows the refund panel and hides both return-goods layouts.
		if (orderType == ORDER_REFUND) { // 申请退款
			super.setTitleText(R.string.apply_refund);
			refundMoney.setText(String.valueOf(order.getOrder_amount()));
			applyRefundLayout.setVisibility(View.VISIBLE);
			applyRegoodsLayout.setVisibility(View.GONE);
			regoodsLayout.setVisibility(View.GONE);
			applyBtn.setText(getString(R.string.apply_refund));

		} else { // 申请退货
			// This also covers a missing "tradeStatus" (0) and any unknown code.
			super.setTitleText(R.string.regoods_title);
			regoodsMoney.setText(String.valueOf(order.getOrder_amount()));
			applyRegoodsLayout.setVisibility(View.VISIBLE);
			regoodsLayout.setVisibility(View.VISIBLE);
			applyRefundLayout.setVisibility(View.GONE);
			applyBtn.setText(getString(R.string.apply_regoods));
			String imgPath = "http://img.example//Uploads//image//20141106//545b36884a862.png";
			imageLoader.displayImage(imgPath, regoodsGImg);

		}
	}

	/**
	 * 订单申请退款
	 * 
	 * @param account
	 *            退款账号
	 * @param reason
	 *            退款理由
	 */
	public void applyOrderRefund(String account, String reason) {
		// The progress indicator stays up until onResponse or onErrorResponse cancels it.
		showProgress();
		// This must be set before the post, so that the callback can tell which flow it answers.
		currentRequest = ORDER_REFUND;
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=setOrderRefundApply");
		// Account and reason arrive already checked as non-empty by onClick. The user id needs a
		// logged-in user, because getLoginUser() is dereferenced directly.
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", order.getOrder_id());
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("liupayaccount", account);// 退款账号
		params.put("reason", reason);// 退款理由
		params.put("userid", BaseApplication.getInstance().getLoginUser()
				.getUserid());
		volleyHttpClient.post(url, BaseResponse.class, null, params, this,
				this, this, false);
	}

	/**
	 * 申请退货
	 */
	public void applyReturnGoods() {
		showProgress();
		currentRequest = ORDER_RETURNGOODS;
	}

	/**
	 * Cached replies are ignored, so only the network callbacks end the progress indicator.
	 */
	@Override
	public void onCacheResponse(Object response) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// The base class sees each click first; only the apply button is handled here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.apply_btn:
			// Values are read from whichever panel initViews made visible for this orderType.
			if (orderType == ORDER_REFUND) {// 退款
				account = refundAccount.getText().toString();
				reason = refundReason.getText().toString();
			} else {
				account = regoodsAccount.getText().toString();
				reason = regoodsReason.getText().toString();
			}

			// The account is checked before the reason. With both empty, only the account toast
			// appears and no request is sent.
			if (null != account && !account.isEmpty()) {
				if (null != reason && !reason.isEmpty()) {
					applyOrderRefund(account, reason);
				} else {
					Toast.makeText(this, "请填写退款理由", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请填写退款账号", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout has to be in place before initViews runs its findViewById calls.
		super.setContentView(R.layout.activity_refund_detail);
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// The message shown is built from the error's status code and its message text.
		showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		// Each known code shows the same toast, and the default 0 shows nothing.
		switch (currentRequest) {
		case ORDER_REFUND:
			Toast.makeText(this, "申请退款", Toast.LENGTH_SHORT).show();
			break;
		case ORDER_RETURNGOODS:
			Toast.makeText(this, "申请退款", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
