/*
 * Star rating row built from the hotel_rating_view layout, whose rating_layout children must all
 * be ImageViews. setRating stores the 0-based position and repaints: it resets every star to
 * sell_star_null, then sets stars 0 through that position to sell_star.
 */
package com.evvovio.appplatform.sell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvovio.hncshi.R;

public class SellRatingView extends LinearLayout {

	private int currentPosition;
	private boolean clicked = true;
	private final LinearLayout ratingLayout;

	public SellRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.hotel_rating_view, this);

		ratingLayout = (LinearLayout) findViewById(R.id.rating_layout);
	}

	private void changeState(int position) {
		recoverDefaultState();
		for (int index = 0; index <= position; index++) {
			((ImageView) ratingLayout.getChildAt(index)).setImageResource(R.drawable.sell_star);
		}
	}

	private void recoverDefaultState() {
		for (int i = 0; i < ratingLayout.getChildCount(); i++) {
			((ImageView) ratingLayout.getChildAt(i)).setImageResource(R.drawable.sell_star_null);
		}
	}

	/**
	 * Converts the 0-based position back to a 1-based rating; before setRating is called it returns
	 * 1.
	 */
	public int getRating() {
		return currentPosition + 1;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}
	
	/**
	 * Example: a rating of 3 fills the first three stars, and getRating then returns 3; a rating
	 * of 0 or less fills none. For a rating above the child count, getChildAt returns null, so
	 * callers must stay within the number of stars.
	 */
	public void setRating(int rating) {
		currentPosition = rating-1;
		changeState(rating-1);
	}
}
