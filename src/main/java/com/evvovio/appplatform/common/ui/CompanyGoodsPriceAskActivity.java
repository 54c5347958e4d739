/*
 * Collects a contact name, phone and note for one product, posts them as a site message, and
 * closes the screen on success. The product's id, name, type and picture come from the Intent
 * extras. The phone and note are not sent as separate fields: they are folded into the message
 * text together with the product name. A progress dialog covers the request, and both the success
 * and the error callback dismiss it.
 */
package com.evvovio.appplatform.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 询价: a price enquiry for the showroom product of CompanyGoodsDetailActivity (extras productId,
 * productName, litpic, productType); the contact, phone and note go to the site as a message.
 */
public class CompanyGoodsPriceAskActivity extends BaseActivity implements
		Response.Listener<Object>, Response.ErrorListener {
	private EditText contacts;
	private EditText phone;
	private EditText des;
	private int productId;
	private String productName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate so that BaseActivity can find the title
		// views in it.
		setContentView(R.layout.activity_company_goods_price_ask);
		super.onCreate(savedInstanceState);
		setLeftButton();
		setTitleText(R.string.price_ask);
		Intent intent = getIntent();
		// A missing extra gives 0, which is then sent as the product id "0".
		productId = intent.getIntExtra("productId", 0);
		productName = intent.getStringExtra("productName");
		((TextView) findViewById(R.id.ask_product_name)).setText(productName);
		((TextView) findViewById(R.id.ask_product_type)).setText(intent.getStringExtra("productType"));
		BaseApplication.getInstance().getImageLoader().displayImage(intent.getStringExtra("litpic"),
				(ImageView) findViewById(R.id.ask_product_img));
		contacts = (EditText) findViewById(R.id.ask_contacts);
		phone = (EditText) findViewById(R.id.ask_phone);
		des = (EditText) findViewById(R.id.ask_des);
		Button submit = (Button) findViewById(R.id.ask_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super handles the back button first; the submit check below covers only the submit
		// button.
		super.onClick(v);
		if (v.getId() == R.id.ask_submit) {
			// Only the contact and the phone are required; an empty note is still sent, as an
			// empty string inside the message.
			if (TextUtils.isEmpty(contacts.getText()) || TextUtils.isEmpty(phone.getText())) {
				showToast(R.string.price_ask_not_null);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put(AppGrobalVars.G_REQUEST_PARAM_TOKEN, BaseApplication.getInstance().getmToken());
			params.put(AppGrobalVars.G_PARAM_PRODUCTID, String.valueOf(productId));
			params.put(AppGrobalVars.G_REQUEST_PARAM_NAME, contacts.getText().toString());
			// The price_ask_msg format receives three arguments in this order: product name,
			// phone, note.
			params.put(AppGrobalVars.G_REQUEST_PARAM_MSG, String.format(getString(R.string.price_ask_msg),
					productName, phone.getText().toString(), des.getText().toString()));
			showProgress(R.string.request_processing, true);
			// This activity serves as both success listener and error listener, and the reply is
			// parsed as a plain BaseResponse.
			BaseApplication.getInstance().getVolleyHttpClient().post(
					Utils.createServerUrl(AppGrobalVars.G_URL_SEND_MESSAGE), BaseResponse.class,
					null, params, this, null, this, false);
		}
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		showToast(R.string.price_ask_success);
		// Finishing here returns to the product screen only after the server has accepted the
		// message.
		finish();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// Utils.error turns the status and message into display text; showToast shows nothing if
		// that text is null or empty.
		showToast(Utils.error(error.mStatus, this, error.message));
	}
}
