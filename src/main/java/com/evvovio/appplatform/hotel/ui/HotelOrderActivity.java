/*
 * Shows a user's hotel orders in two tabs. Each tab is backed by a HotelListFragment that is
 * created only when needed and kept in a map keyed by the tab's view id. initViews reads the
 * starting tab from the intent. onResume then shows either the login prompt or that tab's
 * fragment, and a click builds the clicked tab's fragment if needed, hides the current one and
 * shows the new one. currentTabId, orderType and highlightedIndex must stay in step: they are the
 * tab id, the trade status handed to the list, and the index into the highlight arrays. A
 * cancelled order, made here or reported back by the detail screen, removes every fragment so the
 * shown tab is rebuilt with fresh data.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.OrderInfoResult;
import com.evvovio.appplatform.hotel.ui.fragment.HotelListFragment;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

public class HotelOrderActivity extends BaseActivity implements View.OnClickListener{

    private FragmentTransaction fragmentTransaction;
    private LinearLayout mLoginLayout;
    private LinearLayout mOrderLayout;
    
    private VolleyHttpClient volleyHttpClient;
    
    private RelativeLayout needPayOrder;//待付款
    private RelativeLayout needReceiptOrder;//待收货
    private RelativeLayout otherOrder;//其他
    
    /**
     * Also keys the fragment map; only need_pay_order and other_order are handled by the click and
     * highlight code.
     */
    private int currentTabId = R.id.need_pay_order;//默认选项
    /**
     * Holds at most one fragment per tab id; a missing entry is what makes addTab build a new one.
     */
    private final Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    /**
     * Index 0 is the pending-payment tab and 1 the other tab, matching the array slots filled in
     * initViews.
     */
    private int highlightedIndex = 0;
    /**
     * Either 0 or 1, handed to the list fragment as tradeStatus.
     */
    private int orderType = 0;
    
    /**
     * change toggles the pair at highlightedIndex and the pair at the new index.
     */
    private TextView[] orderText = new TextView[2];
    private ImageView[] orderImg = new ImageView[2];

    /**
     * Builds and attaches a fragment only when the id has none, so the call onResume makes on
     * every return leaves an existing list untouched. The new fragment is added to the order_type
     * container without hiding the others, so click handling relies on switchTab to hide the
     * previous tab.
     */
    private void addTab(int id, int orderType) {
        if (fragments.get(id) == null) {
            Fragment f = new HotelListFragment();
            Bundle args = new Bundle();
            args.putInt("tradeStatus", orderType);//订单类型
            args.putInt("common_listview_type", AppGrobalVars.G_LISTVIEW_HOTEL_ORDER);//共用界面
            f.setArguments(args);
            this.fragments.put(id, f);
            this.fragmentTransaction = this.getSupportFragmentManager()
                    .beginTransaction();
            this.fragmentTransaction.add(R.id.order_type, f);
            this.fragmentTransaction.commit();
        }
    }

    /** Removes the tab fragments from the screen and forgets them. */
    private void clearTabs() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // One transaction removes them all, including the hidden tab's fragment, which is rebuilt
        // only when that tab is clicked again.
        for (Fragment f : fragments.values()) {
            ft.remove(f);
        }
        ft.commit();
        // Emptying the map afterwards is what lets addTab create the fragments again.
        fragments.clear();
    }

    /**
     * Hides the current tab's fragment and shows the target; currentTabId moves only when the
     * target fragment exists.
     */
    private void switchTab(int from, int to) {
        this.fragmentTransaction = this.getSupportFragmentManager()
                .beginTransaction();
        // When from equals to, as when the shown tab is tapped again, the same fragment is hidden
        // and then shown in one transaction, so it stays visible.
        this.fragmentTransaction.hide(this.fragments.get(from));
        Fragment f = this.fragments.get(to);
        if (f != null) {
            this.fragmentTransaction.show(f);
            currentTabId = to;

        }
        this.fragmentTransaction.commit();
    }
    
    /**
     * Asks the server to cancel the order with the given id; both callbacks close the progress
     * indicator before reporting.
     */
    public void cancelOrder(String order) {
        showProgress();

        // Log URL
        String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=unorder");
        Log.d("URL", url);

        // Parameters
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", order);
        
        volleyHttpClient.post(url, OrderInfoResult.class, null, map, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object response) {
                cancelProgress();
                showToast(R.string.operating_success);
                // Reloads the shown tab; the list screen stays open.
                clearTabs();
                // This creates a new fragment only because clearTabs emptied the map; otherwise
                // addTab would find the old entry and do nothing.
                addTab(currentTabId, orderType);
                
            }
        }, null, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgress();
                // Utils.error builds the toast text from the status and message carried by the
                // error.
                showToast(Utils.error(error.mStatus, HotelOrderActivity.this, error.message));
                
            }
        }, false);
    }
    
    /**
     * Moves the highlight by hiding the old tab's image and graying its text, then showing the new
     * tab's image with white text. With the current index it does nothing, e.g. change(0) at start
     * while highlightedIndex is still 0.
     */
    public void change(int index){
        if(highlightedIndex != index){
            orderImg[highlightedIndex].setVisibility(View.GONE);
            orderImg[index].setVisibility(View.VISIBLE);
            
            orderText[highlightedIndex].setTextColor(getResources().getColor(R.color.gray_bdbdbd));
            orderText[index].setTextColor(getResources().getColor(R.color.white));
            
            highlightedIndex = index;
        }
    }
    
    public void initViews() {
    	// The client is fetched here, so cancelOrder works only after initViews has run.
    	volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        super.setTitleText(getIntent().getStringExtra("parentname"));
        mLoginLayout = (LinearLayout) findViewById(R.id.mystore_none_relative);
        mOrderLayout = (LinearLayout) findViewById(R.id.order_layout);
        
        needPayOrder = (RelativeLayout) findViewById(R.id.need_pay_order);
        orderImg[0] = (ImageView) findViewById(R.id.pay_img);
        orderText[0] = (TextView) findViewById(R.id.pay_text);
        needPayOrder.setOnClickListener(this);
        
        otherOrder = (RelativeLayout) findViewById(R.id.other_order);
        orderImg[1] = (ImageView) findViewById(R.id.other_img);
        orderText[1] = (TextView) findViewById(R.id.other_text);
        // An incoming id that matches neither tab leaves the highlight unchanged while currentTabId
        // still keys the first fragment created in onResume.
        currentTabId = getIntent().getIntExtra("currindex",currentTabId);
        // Only the other tab needs orderType changed, since the field starts at 0.
        if(currentTabId==R.id.need_pay_order){
            
            change(0);
        }else if(currentTabId==R.id.other_order){
            change(1);
            orderType = 1;
        }
        otherOrder.setOnClickListener(this);
        // The button only opens the login screen; onResume checks the login user again when this
        // screen comes back and then switches to the order layout.
        findViewById(R.id.mystore_login_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showToast(R.string.fisrt_logon);
                Intent intent = new Intent(HotelOrderActivity.this, UserLogin.class);
                startActivity(intent);
                
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Result code 20 is what the detail screen's cancel sets before finishing; the tab
    	// fragments are removed, so onResume attaches a fresh one.
    	switch (resultCode) {
		case AppGrobalVars.ORDER_RESULT_CODE:
	    	clearTabs();
			break;
		default:
			break;
		}
    }
    
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // For either tab the steps run in this order: update the highlight and orderType, make
        // sure the fragment exists, then hide the current tab and show the clicked one, which also
        // moves currentTabId.
        switch (v.getId()) {
            case R.id.need_pay_order:
                change(0);
                orderType = 0;
                addTab(id, orderType);
                switchTab(currentTabId, id);
                break;
            case R.id.other_order:
                change(1);
                orderType = 1;
                addTab(id, orderType);
                switchTab(currentTabId, id);
                break;

            default:
                break;
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be in place before initViews looks up its views.
        setContentView(R.layout.hotel_order);
        super.onCreate(savedInstanceState);
        setLeftButton();
        initViews();
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a user who logs in and returns sees the orders without
        // reopening the screen.
        if (BaseApplication.getInstance().getLoginUser() == null) {
            mLoginLayout.setVisibility(View.VISIBLE);
            mOrderLayout.setVisibility(View.GONE);
        } else {
            mLoginLayout.setVisibility(View.GONE);
            mOrderLayout.setVisibility(View.VISIBLE);
            // Passes orderType of the shown tab, set with currentTabId by the intent or the last
            // click.
            addTab(currentTabId, orderType);
        }
    }
    
    
}
