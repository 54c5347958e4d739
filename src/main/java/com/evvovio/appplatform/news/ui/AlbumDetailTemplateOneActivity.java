/*
 * Shows one album's photos in a grid and opens a pager on tap. The photo list lives in
 * BaseApplication: when the intent has "albumId", onCreate first requests the album, and
 * onResponse stores its photos there before showPhotos builds the adapter; otherwise showPhotos
 * reads whatever list is already stored. albumType comes from the "albumtype" extra, or from the
 * loaded album when that extra is missing, and is passed on to ViewPagerActivity together with the
 * tapped index.
 */
package com.evvovio.appplatform.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Album;
import com.evvovio.appplatform.news.ui.adapter.AlbumDetailAdapter;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 相册详情，第一种模板: the photos of one album in a grid. From the album list the photos are
 * already in BaseApplication ("albumname", "albumtype"); from a home tag only "albumId" comes, and
 * the album is loaded first. A tap opens ViewPagerActivity at that photo.
 */
public class AlbumDetailTemplateOneActivity extends BaseActivity implements
		Response.Listener<Object>, Response.ErrorListener, AdapterView.OnItemClickListener {

	private GridView gridView;
	private FrameLayout unexpectedLayout;
	/**
	 * Null until set from the intent or from the loaded album; forwarded on each tap.
	 */
	private String albumType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_album_detail);
		super.onCreate(savedInstanceState);
		// Null when the intent has no "albumname".
		super.setTitleText(getIntent().getStringExtra("albumname"));
		super.setLeftButton();
		gridView = (GridView) findViewById(R.id.album_gridview);
		unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
		gridView.setOnItemClickListener(this);
		albumType = getIntent().getStringExtra("albumtype");

		// Only the presence of "albumId" chooses loading; with it absent the grid shows the list
		// already stored in BaseApplication.
		if (getIntent().hasExtra("albumId")) {
			showProgress();
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", BaseApplication.getInstance().getmToken());
			// getIntExtra gives 0 when the extra holds no int, so the request then asks for album
			// 0.
			params.put("albumId", String.valueOf(getIntent().getIntExtra("albumId", 0)));
			String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getTheAlbumV2");
			// The response is parsed as an Album and delivered to onResponse, or the failure to
			// onErrorResponse.
			BaseApplication.getInstance().getVolleyHttpClient().get(url, Album.class, this, null, this, params);
		} else {
			showPhotos();
		}
	}

	private void showPhotos() {
		// Reads the shared list each time, so it must be called after setPhotos in the loading
		// path.
		gridView.setAdapter(new AlbumDetailAdapter(this, BaseApplication.getInstance().getPhotos()));
	}

	@Override
	public void onResponse(Object o) {
		cancelProgress();
		Album album = (Album) o;
		// An "albumtype" extra takes priority; the server's animType is used only when the extra
		// is missing.
		if (albumType == null) {
			albumType = album.getAnimType();
		}
		// Must come before showPhotos, which reads the list from BaseApplication rather than from
		// this album.
		BaseApplication.getInstance().setPhotos(album.getAlbumImgs());
		showPhotos();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// On failure the grid gets no adapter and the placeholder shows the image and text chosen
		// from the error status.
		super.initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus),
				Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ViewPagerActivity.class);
		// Only the name, index and type go into the intent; the photos stay in BaseApplication,
		// where this screen stored or found them.
		intent.putExtra("albumname", getIntent().getStringExtra("albumname"));
		intent.putExtra("photo_index", position);
		intent.putExtra("albumtype", albumType);
		startActivity(intent);
	}

}
