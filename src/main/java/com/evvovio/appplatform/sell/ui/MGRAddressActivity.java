/*
 * Adds or edits one delivery address through a form of seven fields. onCreate binds the fields and
 * buttons, and if an address came in the intent it fills the form and shows the delete button.
 * saveAddress checks the required fields and builds the request, then send posts it and, on
 * success, sets the result code and finishes. The editing field decides between adding and
 * updating. Errors from any request go to onErrorResponse, which hides the progress and shows a
 * message, so the form stays open for another try.
 */
package com.evvovio.appplatform.sell.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.DeliveryAddress;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增收货地址: the user fills in consignee, phone and address and saves it to the server. Opened
 * with an "addressbean" (DeliveryAddress) it edits that address instead and can delete it. The
 * address list that opened it (request 10003) reloads on return.
 */
public class MGRAddressActivity extends BaseActivity implements Response.ErrorListener {
    private EditText consignee;
    private EditText mobile;
    private EditText province;
    private EditText city;
    private EditText district;
    private EditText address;
    private EditText zipcode;
    /** The address being edited, or null when a new one is added. */
    private DeliveryAddress editing;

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
        // Both buttons are handled by this activity's onClick. The delete button is wired either
        // way, but it is made visible below only when editing.
        findViewById(R.id.btn_save_address).setOnClickListener(this);
        findViewById(R.id.btn_delete_address).setOnClickListener(this);

        // A null extra means a new address. A non-null one changes the title, fills every field
        // from the address and reveals the delete button.
        editing = (DeliveryAddress) getIntent().getSerializableExtra(AppGrobalVars.G_ADDRESS_BEAN);
        if (editing != null) {
            setTitleText(R.string.edit_address);
            consignee.setText(editing.getConsignee());
            mobile.setText(editing.getMobile());
            province.setText(editing.getProvince());
            city.setText(editing.getCity());
            district.setText(editing.getDistrict());
            address.setText(editing.getAddress());
            zipcode.setText(editing.getZipcode());
            findViewById(R.id.btn_delete_address).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so BaseActivity's own click handling still happens before the
        // save and delete checks.
        super.onClick(v);
        if (v.getId() == R.id.btn_save_address) {
            saveAddress();
        } else if (v.getId() == R.id.btn_delete_address) {
            // Delete uses the same user-address endpoint as add, but with the delete operation and
            // the address id. This branch expects editing to be non-null, because the delete
            // button is made visible only in edit mode.
            Map<String, String> params = userParams();
            params.put(AppGrobalVars.G_PARAMS_OPERATING, AppGrobalVars.G_REQUEST_OPERATION_DELETE);
            params.put(AppGrobalVars.G_ADDRESS_ID, editing.getAddress_id());
            send(AppGrobalVars.G_URL_USERADDRESS, params, R.string.delete_success);
        }
    }

    private static String text(EditText editText) {
        // Trims the text, so a field that holds only spaces counts as empty in the saveAddress
        // checks.
        return editText.getText().toString().trim();
    }

    /**
     * Every request here starts from the signed-in user's id and token, so a user must be signed
     * in when this runs.
     */
    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", BaseApplication.getInstance().getLoginUser().getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        return params;
    }

    /** Posts the change; on success shows the message and goes back to the list. */
    private void send(String path, Map<String, String> params, final int successText) {
        // The progress shown here is hidden in onResponse on success, or in onErrorResponse,
        // because this activity is passed as the error listener.
        showProgress();
        BaseApplication.getInstance().getVolleyHttpClient().post(Utils.createServerUrl(path), BaseResponse.class, null,
                params, new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        cancelProgress();
                        showToast(successText);
                        // The same result code is set after add, update and delete, so the address
                        // list that opened this screen reloads in every case.
                        setResult(AppGrobalVars.G_USER_ADD_ADDRESS);
                        finish();
                    }
                }, null, this, false);
    }

    /**
     * 保存收货地址; consignee, phone, province, city and street address are required. A new
     * address is added, an edited one is updated under its id.
     */
    private void saveAddress() {
        // Consignee, mobile, province, city and address must be filled. District and zipcode may
        // be left blank and are still sent as empty strings. For example, a blank city stops the
        // save with the incomplete message and sends no request.
        if (TextUtils.isEmpty(text(consignee)) || TextUtils.isEmpty(text(mobile)) || TextUtils.isEmpty(text(province))
                || TextUtils.isEmpty(text(city)) || TextUtils.isEmpty(text(address))) {
            showToast(R.string.address_incomplete);
            return;
        }
        Map<String, String> params = userParams();
        params.put(AppGrobalVars.G_CONSIGNEE, text(consignee));
        params.put(AppGrobalVars.G_MOBILE, text(mobile));
        params.put(AppGrobalVars.G_PROVINCE, text(province));
        params.put(AppGrobalVars.G_CITY, text(city));
        params.put(AppGrobalVars.G_DISTRICT, text(district));
        params.put(AppGrobalVars.G_ADDRESS, text(address));
        params.put(AppGrobalVars.G_ZIPCODE, text(zipcode));
        // Add posts to the user-address endpoint with the add operation. Update goes to its own
        // endpoint with the address id and no operation field.
        if (editing == null) {
            params.put(AppGrobalVars.G_PARAMS_OPERATING, AppGrobalVars.G_REQUEST_OPERATION_ADD);
            send(AppGrobalVars.G_URL_USERADDRESS, params, R.string.add_address_success);
        } else {
            params.put(AppGrobalVars.G_ADDRESS_ID, editing.getAddress_id());
            send(AppGrobalVars.G_URL_UPDATEADDRESS, params, R.string.edit_address_success);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The message is built from the status code and the server's message; the form keeps what
        // the user typed.
        cancelProgress();
        showToast(Utils.error(error.mStatus, this, error.message));
    }
}
