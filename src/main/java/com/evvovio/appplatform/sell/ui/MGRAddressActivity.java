package com.evvovio.appplatform.sell.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增收货地址: the user fills in consignee, phone and address and saves it to the server; the
 * address list that opened it (request 10003) reloads on return.
 */
public class MGRAddressActivity extends BaseActivity implements Response.Listener<BaseResponse>, Response.ErrorListener {
    private EditText consignee;
    private EditText mobile;
    private EditText province;
    private EditText city;
    private EditText district;
    private EditText address;
    private EditText zipcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mgr_address);
        super.onCreate(savedInstanceState);
        setLeftButton();
        setTitleText(R.string.add_address);

        consignee = (EditText) findViewById(R.id.et_consignee);
        mobile = (EditText) findViewById(R.id.et_mobile);
        province = (EditText) findViewById(R.id.et_province);
        city = (EditText) findViewById(R.id.et_city);
        district = (EditText) findViewById(R.id.et_district);
        address = (EditText) findViewById(R.id.et_address);
        zipcode = (EditText) findViewById(R.id.et_zipcode);
        findViewById(R.id.btn_save_address).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_save_address) {
            saveAddress();
        }
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * 保存收货地址; consignee, phone, province, city and street address are required.
     */
    private void saveAddress() {
        if (TextUtils.isEmpty(text(consignee)) || TextUtils.isEmpty(text(mobile)) || TextUtils.isEmpty(text(province))
                || TextUtils.isEmpty(text(city)) || TextUtils.isEmpty(text(address))) {
            showToast(R.string.address_incomplete);
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put(AppGrobalVars.G_PARAMS_OPERATING, AppGrobalVars.G_REQUEST_OPERATION_ADD);
        params.put(AppGrobalVars.G_CONSIGNEE, text(consignee));
        params.put(AppGrobalVars.G_MOBILE, text(mobile));
        params.put(AppGrobalVars.G_PROVINCE, text(province));
        params.put(AppGrobalVars.G_CITY, text(city));
        params.put(AppGrobalVars.G_DISTRICT, text(district));
        params.put(AppGrobalVars.G_ADDRESS, text(address));
        params.put(AppGrobalVars.G_ZIPCODE, text(zipcode));
        BaseApplication.getInstance().getVolleyHttpClient().post(Utils.createServerUrl(AppGrobalVars.G_URL_USERADDRESS),
                BaseResponse.class, null, params, this, null, this, false);
    }

    @Override
    public void onResponse(BaseResponse response) {
        cancelProgress();
        showToast(R.string.add_address_success);
        setResult(AppGrobalVars.G_USER_ADD_ADDRESS);
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        showToast(Utils.error(error.mStatus, this, error.message));
    }
}
