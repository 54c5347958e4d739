/*
 * Shows a service-appointment screen: a logo strip one fifth of the screen high and three rows,
 * each tied to a phone number from the app's car story. onCreate sets the layout and title bar and
 * then calls init, which binds the views and registers this activity for clicks. onClick passes
 * the number for the tapped row to Utils.call.
 */
package com.evvovio.appplatform.car.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hncshi.R;

public class ServiceOrderActivity extends BaseActivity {

    private LinearLayout shicheng, baoyang, chejian;

    private LinearLayout logoView;

    private ImageView logo;

    private ImageLoader imageLoader;

    /**
     * Runs from onCreate after the layout is set; the logo strip uses the same sizing as the
     * assistant screen, so a 720 by 1280 display gives a 720 by 256 strip.
     */
    public void init() {
        imageLoader = BaseApplication.getInstance().getImageLoader();

        logoView = (LinearLayout) findViewById(R.id.ll_logo);
        shicheng = (LinearLayout) findViewById(R.id.shicheng);
        baoyang = (LinearLayout) findViewById(R.id.baoyang);
        chejian = (LinearLayout) findViewById(R.id.chejian);

        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height / 5);
        logoView.setLayoutParams(layoutParams);
        logo = (ImageView) findViewById(R.id.logo);
        // The logo loads only when a car story is set; the rows below dial nothing without one.
        if (BaseApplication.getInstance().getCarStory() != null)
            imageLoader.displayImage(BaseApplication.getInstance().getCarStory().getStoryLogo(), logo);
        shicheng.setOnClickListener(this);
        baoyang.setOnClickListener(this);
        chejian.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The car story is read again at click time, and a null story ends the handler after the
        // base class has already seen the click.
        if (BaseApplication.getInstance().getCarStory() == null)
            return;
        switch (view.getId()) {
        // shicheng passes getDriveTel, baoyang getMaintainTel and chejian getStoryTel; other ids
        // do nothing.
        case R.id.shicheng:
            Utils.call(this, BaseApplication.getInstance().getCarStory().getDriveTel());
            break;
        case R.id.baoyang:
            Utils.call(this, BaseApplication.getInstance().getCarStory().getMaintainTel());
            break;
        case R.id.chejian:
            Utils.call(this, BaseApplication.getInstance().getCarStory().getStoryTel());
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same order as the other screens: layout, base onCreate, title bar, then init.
        super.setContentView(R.layout.activity_service);
        super.onCreate(savedInstanceState);
        super.setLeftButton();
        super.setTitleText(R.string.appointment);
        init();
    }

}
