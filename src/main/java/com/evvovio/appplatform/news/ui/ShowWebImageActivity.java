package com.evvovio.appplatform.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.hncshi.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 头条详情 显示网络大图
 * 
 */
public class ShowWebImageActivity extends Activity {

	private TextView imageTextView = null;

	private String imagePath = null;

	private ZoomableImageView imageView = null;

	/**
	 * 传入图片URL，返回图片Drawable
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @return 从URL内容创建的Drawable
	 * @throws IOException
	 */
	public static Drawable loadImageFromUrl(String imageUrl) throws IOException {
		// Reads the whole image over the network on the calling thread, so not on the main thread.
		Drawable drawable = null;

		// 读取URL对应的内容并创建相应的drawable
		URL url = new URL(imageUrl);
		drawable = Drawable.createFromStream((InputStream) url.getContent(), "src");

		return drawable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);

		BaseApplication.getInstance().setmContext(this);

		// 获取传参
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("image");

		imageTextView = (TextView) findViewById(R.id.show_webimage_imagepath_textview);
		imageTextView.setText(imagePath);

		// 加载图片，支持缩放
		imageView = (ZoomableImageView) findViewById(R.id.show_webimage_imageview);
		// The app's image loader downloads off the main thread and shows the picture when it
		// arrives.
		BaseApplication.getInstance().getImageLoader().displayImage(imagePath, imageView);
		// Hands the activity to the zoomable view, so a single tap closes the screen.
		imageView.setActivity(this);
	}
}
