/*
 * Shows a driving-assistant screen: a logo strip one fifth of the screen high, plus two text rows
 * that open other screens when tapped. onCreate sets the layout and title bar, then init binds the
 * views and registers this activity as their click listener. onClick sends the violation row to
 * WebActivity with a URL taken from the app's car story, and the navigation row to
 * MapNavigationActivity.
 */
package com.evvovio.appplatform.car.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.hncshi.R;

public class AssistantActivity extends BaseActivity {

    private TextView weizhang, daohang;

    private LinearLayout logoView;

    private ImageView logo;

    private ImageLoader imageLoader;

    /**
     * Must run after the layout is set, since every findViewById here reads from
     * activity_assistant.
     */
    public void init() {
        imageLoader = BaseApplication.getInstance().getImageLoader();

        logoView = (LinearLayout) findViewById(R.id.ll_logo);
        weizhang = (TextView) findViewById(R.id.weizhang);
        daohang = (TextView) findViewById(R.id.daohang);
        logo = (ImageView) findViewById(R.id.logo);

        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        // Uses the full display width and one fifth of its height: on a 1080 by 1920 display the
        // strip is 1080 by 384 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height / 5);
        logoView.setLayoutParams(layoutParams);
        imageLoader.displayImage(BaseApplication.getInstance().getCarStory().getStoryLogo(), logo);

        weizhang.setOnClickListener(this);
        daohang.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; ids not matched below fall to default and do
        // nothing more here.
        super.onClick(view);
        switch (view.getId()) {
        case R.id.weizhang:
            Intent intent_weizhang = new Intent(this, WebActivity.class);
            // Passes the car story's violation-query address under "webUrl" and the regulations
            // string under "parentname".
            intent_weizhang.putExtra("webUrl", BaseApplication.getInstance().getCarStory().getViolationQueries());
            intent_weizhang.putExtra("parentname", getString(R.string.regulations));
            startActivity(intent_weizhang);
            break;
        case R.id.daohang:
            Intent intent_daohang = new Intent(this, MapNavigationActivity.class);
            startActivity(intent_daohang);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and init comes last so its view lookups find
        // the inflated layout.
        super.setContentView(R.layout.activity_assistant);
        super.onCreate(savedInstanceState);
        super.setLeftButton();
        super.setTitleText(R.string.assistant);
        init();
    }

}
