/*
 * Custom RelativeLayout that shows one BenefitActivities item as a large product image with its
 * name, drawn into the groupon_big_image_view layout. Only the AttributeSet constructor inflates
 * that layout, and setData looks up product_img and product_name_tv inside it.
 */
package com.evvovio.appplatform.sell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.hncshi.R;

public class BigImageNameView extends RelativeLayout {
	private BenefitActivities mBean;
	private ImageLoader imageLoader;

	public BigImageNameView(Context context) {
		super(context);
	}

	public BigImageNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.groupon_big_image_view, this);
	}


	public void setData(BenefitActivities benefitActivities) {
		this.mBean = benefitActivities;

		if (this.mBean != null) {
			// The image loader comes from the application singleton. The URL is built by
			// Utils.appendUrl from the goods image field before the image is loaded into
			// product_img.
			imageLoader = BaseApplication.getInstance().getImageLoader();
			String name = mBean.getGoodsName();
			String imageUrl = Utils.appendUrl(mBean.getGoodsImg());
			imageLoader.displayImage(imageUrl, (ImageView)findViewById(R.id.product_img));

			// A null name leaves the earlier text in place; any other name has its surrounding
			// whitespace trimmed.
			if(name != null){
				((TextView)findViewById(R.id.product_name_tv)).setText(name.trim());
			}
		}
	}

}
