/*
 * Builds the row entirely in code. A picture sits beside a vertical text column holding a
 * single-line title and a two-line description, each ellipsized at the end. The template type then
 * chooses the orientation and the child order. Callers fill the row through the image getter and
 * the two text setters.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;

/**
 * List row built in code: a picture with a title and a description. The template type sets the
 * arrangement: "listview_template_one" puts a wide picture above the texts,
 * "listview_template_two" puts the picture right of the texts, and any other type (the common
 * template) puts it on the left.
 */
public class CommonItemView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleText;
    private final TextView descText;

    public CommonItemView(Context context, String templateType) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The 8dp padding is reused as the gap between the picture and the texts in both
        // horizontal arrangements.
        int pad = (int) (8 * density);
        setPadding(pad, pad, pad, pad);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        titleText = new TextView(context);
        titleText.setTextSize(16);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        descText = new TextView(context);
        descText.setTextSize(13);
        descText.setMaxLines(2);
        descText.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.addView(titleText);
        texts.addView(descText);

        if (AppGrobalVars.LISTVIEWSTYLE_TEMPLATE_ONE.equals(templateType)) {
            setOrientation(VERTICAL);
            // In template one, the picture spans the full width at a fixed 160dp height, and the
            // texts sit below it, also at full width.
            addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
            addView(texts, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            setOrientation(HORIZONTAL);
            LayoutParams imageParams = new LayoutParams((int) (80 * density), (int) (60 * density));
            // Width 0 with weight 1 lets the text column take whatever is left after the fixed
            // 80x60dp picture, so long titles ellipsize instead of pushing the picture out.
            LayoutParams textParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (AppGrobalVars.LISTVIEWSTYLE_TEMPLATE_TWO.equals(templateType)) {
                // Child order decides the side: adding the texts first puts the picture on the
                // right. The margin always goes on the side of the texts that faces the picture.
                textParams.rightMargin = pad;
                addView(texts, textParams);
                addView(imageView, imageParams);
            } else {
                textParams.leftMargin = pad;
                addView(imageView, imageParams);
                addView(texts, textParams);
            }
        }
    }

    /**
     * Nothing is loaded into the picture here; callers fill it through this getter.
     */
    public ImageView getImageView() {
        return imageView;
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setDescText(String text) {
        descText.setText(text);
    }
}
