package com.evvovio.appplatform.common.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hncshi.R;

/**
 * Base of the app's screens: the shared title bar (layout common_title), a modal progress dialog,
 * the error placeholder (layout common_unexpected), the article pop-up menu and category
 * navigation. Subclasses usually set their content view before calling super.onCreate so the
 * title views can be found here; a screen without them simply gets no title handling.
 */
public class BaseActivity extends AlertActivity implements View.OnClickListener {

    /**
     * Actions of the article pop-up menu, read when an item is clicked, so it may be assigned
     * after setMenu.
     */
    public interface ChildMenuDoCallBack {
        /** Shows the reviews of the article. */
        void showAssociatedView();

        void shareArticle();

        void collectArticle();

        /** @return true when the article is collected */
        boolean refreshCollect();
    }

    /**
     * May stay null. Menu clicks and showMenu then skip all callback work.
     */
    protected ChildMenuDoCallBack menuCallBack;

    protected RelativeLayout mTopLayout;
    protected Button mBack;
    protected TextView mTitleText;
    protected TextView mTitleRight;
    /** Right-hand title image; its clicks arrive in onClick as R.id.btn_title. */
    public ImageView titleImg;
    /** Title button that opens the article menu. */
    protected Button mMenuButton;

    /**
     * Created by the first showProgress and reused afterwards. It is dismissed in onDestroy.
     */
    private ProgressDialog progressDialog;
    private PopupWindow menuWindow;
    private TextView menuCollect;
    private TextView menuShare;
    private TextView menuReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any title view found below may be null when the layout lacks it. setLeftButton,
        // setTitleText, setImg and setTitleRightText assume theirs exists.
        super.onCreate(savedInstanceState);
        mTopLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        mBack = (Button) findViewById(R.id.btn_title_left);
        mTitleText = (TextView) findViewById(R.id.tv_title);
        mTitleRight = (TextView) findViewById(R.id.tv_title_right);
        titleImg = (ImageView) findViewById(R.id.btn_title);
        mMenuButton = (Button) findViewById(R.id.btn_title_menu);
        if (mTitleRight != null) {
            mTitleRight.setOnClickListener(this);
        }
        if (titleImg != null) {
            titleImg.setOnClickListener(this);
        }
        // Theme colours apply only when set. An empty colour keeps the layout's own colour.
        ThemeStyle themeStyle = BaseApplication.getInstance().getThemeStyle();
        if (themeStyle != null) {
            if (mTopLayout != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
                mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
            }
            if (mTitleText != null && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
                mTitleText.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, so the most recently resumed screen is the one
        // recorded.
        BaseApplication.getInstance().setmContext(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog and pop-up are dismissed before the window goes away. A dialog still showing
        // at destroy leaks its window.
        cancelProgress();
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The back button finishes the screen; the title right text and image are left to subclasses.
     */
    @Override
    public void onClick(View v) {
        // Subclasses that override onClick call super, so the back and menu buttons keep working.
        if (v.getId() == R.id.btn_title_left) {
            finish();
        } else if (v.getId() == R.id.btn_title_menu) {
            showMenu(v);
        }
    }

    /** Shows the back button. */
    public void setLeftButton() {
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
    }

    public void setTitleText(int textRes) {
        setTitleText(getString(textRes));
    }

    public void setTitleText(String text) {
        mTitleText.setText(text);
        mTitleText.setVisibility(View.VISIBLE);
    }

    /** Shows the right-hand title image. */
    public void setImg(int imgRes) {
        titleImg.setImageResource(imgRes);
        titleImg.setVisibility(View.VISIBLE);
    }

    /** Shows the right-hand title text. */
    public void setTitleRightText(int textRes) {
        mTitleRight.setText(textRes);
        mTitleRight.setVisibility(View.VISIBLE);
    }

    public void hideTitleRight() {
        mTitleRight.setVisibility(View.GONE);
    }

    /**
     * Fills the placeholder frame (which holds empty_img and empty_title) and shows it.
     */
    public void initUnexpectedLayout(FrameLayout unexpected, int imgRes, String message) {
        // The frame must contain empty_img and empty_title. Otherwise these lookups return null
        // and the next line throws.
        ImageView imageView = (ImageView) unexpected.findViewById(R.id.empty_img);
        imageView.setImageResource(imgRes);
        TextView title = (TextView) unexpected.findViewById(R.id.empty_title);
        title.setText(message);
        unexpected.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        showProgress(R.string.progress_loading, true);
    }

    public void showProgress(boolean cancelable) {
        showProgress(R.string.progress_loading, cancelable);
    }

    public void showProgress(int messageRes) {
        showProgress(messageRes, true);
    }

    /**
     * Shows the progress dialog with the given message; a dialog already showing is reused.
     */
    public void showProgress(int messageRes, boolean cancelable) {
        // Message and cancelable are applied on every call, so a dialog that is already showing
        // takes the new values.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getString(messageRes));
        progressDialog.setCancelable(cancelable);
        // Touching outside never cancels the dialog. When cancelable, only the back key can cancel
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        // Skips a second show, and skips showing for a finishing activity, which can throw
        // BadTokenException.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /** Dismisses the progress dialog; does nothing when none is showing. */
    public void cancelProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the article menu (collect, share, reviews) opened from the title menu button.
     *
     * @param type  kind of menu; 1 is the article sub-page menu, the only kind there is
     * @param width width of the pop-up in pixels
     */
    public void setMenu(int type, int width) {
        // Each call builds a new pop-up and new item views, replacing the previous ones.
        View content = LayoutInflater.from(this).inflate(R.layout.article_popmenu, null);
        menuCollect = (TextView) content.findViewById(R.id.popmenu_collect);
        menuShare = (TextView) content.findViewById(R.id.popmenu_share);
        menuReview = (TextView) content.findViewById(R.id.popmenu_review);
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the pop-up closes even when no callback is set.
                menuWindow.dismiss();
                if (menuCallBack == null) {
                    return;
                }
                // Compares by identity with the three item views of the current build.
                if (v == menuCollect) {
                    menuCallBack.collectArticle();
                } else if (v == menuShare) {
                    menuCallBack.shareArticle();
                } else if (v == menuReview) {
                    menuCallBack.showAssociatedView();
                }
            }
        };
        menuCollect.setOnClickListener(itemListener);
        menuShare.setOnClickListener(itemListener);
        menuReview.setOnClickListener(itemListener);
        // Focusable, so the pop-up takes key events while it is shown.
        menuWindow = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setOutsideTouchable(true);
        // mMenuButton must exist in the layout, or this throws.
        mMenuButton.setVisibility(View.VISIBLE);
        mMenuButton.setOnClickListener(this);
    }

    /**
     * Sets the icon of a menu item (AppGrobalVars.G_POPMENU_ITEMID_COLLECT, _REVIEW or _SHARE).
     * Nothing happens when the menu was not built.
     */
    public void setMenuItemIcon(int itemId, int drawableRes) {
        // An unknown itemId leaves item null, and nothing changes.
        TextView item = null;
        if (itemId == AppGrobalVars.G_POPMENU_ITEMID_COLLECT) {
            item = menuCollect;
        } else if (itemId == AppGrobalVars.G_POPMENU_ITEMID_SHARE) {
            item = menuShare;
        } else if (itemId == AppGrobalVars.G_POPMENU_ITEMID_REVIEW) {
            item = menuReview;
        }
        if (item != null) {
            // The icon is placed on the left of the item text.
            item.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    /** Hides the title menu button (and its pop-up). */
    public void hideArticleMenu() {
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        if (mMenuButton != null) {
            mMenuButton.setVisibility(View.GONE);
        }
    }

    private void showMenu(View anchor) {
        // Does nothing before setMenu has built the pop-up.
        if (menuWindow == null) {
            return;
        }
        if (menuCallBack != null) {
            // Refreshed on every opening, so the icon matches the current state: store_show when
            // collected, store_cancel otherwise.
            setMenuItemIcon(AppGrobalVars.G_POPMENU_ITEMID_COLLECT,
                    menuCallBack.refreshCollect() ? R.drawable.store_show : R.drawable.store_cancel);
        }
        menuWindow.showAsDropDown(anchor);
    }

    /**
     * Opens the screen a home-page category points to (AppConfig.intentConfig). Categories without
     * a target screen, or that act by themselves (e-mail), start nothing.
     */
    public void itemSwitchTag(Category category) {
        Intent i = AppConfig.intentConfig(category, this);
        // A null intent, or one without a component, is dropped without error.
        if (i != null && i.getComponent() != null) {
            startActivity(i);
        }
    }
}
