/*
 * Turns three broadcast actions into on-screen reactions. UNLINE and ONNET each build a modal
 * two-button dialog, and RESTART dismisses whichever dialog is held. The dialogs are built on the
 * application's stored context rather than the receiver's, and each one is stored in the shared
 * static field so that a later RESTART can close it. Both buttons finish the activity held as the
 * application's XMPP context, and confirm also opens the login screen.
 */
package com.evvovio.appplatform.communication.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.communication.manage.XmppConnectionManager;
import com.evvovio.appplatform.communication.ui.member.LoginActivity;
import com.evvovio.appplatform.communication.view.NiftyDialogBuilder;
import com.evvovio.hncshi.R;

import me.xiaopan.android.app.ActivityUtils;

public class ExceptionBroadCast extends BroadcastReceiver {

	/**
	 * Holds the most recently shown dialog for the whole process; each show method overwrites it,
	 * and dismissDialog closes only this one.
	 */
	public static Dialog dialog;

	@Override
	public void onReceive(Context context, Intent intent) {
		// When the application has no stored context, UNLINE and ONNET are ignored and no dialog
		// appears.
		Context con = BaseApplication.getInstance().getmContext();
		if (AppGrobalVars.UNLINE.equals(intent.getAction())) {
			if (con != null)
				showNotifyOther(con);

		} else {
			if (AppGrobalVars.ONNET.equals(intent.getAction())) {
				if (con != null)
					showNotifyNet(con);
			} else if (AppGrobalVars.RESTART.equals(intent.getAction())) {
				// RESTART needs no context, so it is handled even when con is null.
				dismissDialog();
			}
		}
	}

	/**
	 * 提示字样
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @return
	 */
	private NiftyDialogBuilder createAnimationDialog(Context context,
			String title, String message) {
		NiftyDialogBuilder dialog;
		// Sets up the builder returned for this context with a 300 ms animation and a confirm
		// label, and turns off cancelling by the back key and by touches outside the dialog.
		dialog = NiftyDialogBuilder.getInstance(context);
		dialog.withTitle(title)
				.withMessage(message)
				.withDuration(300)
				.withconfirmText(
						context.getResources().getString(R.string.confirm))
				.isCancelableOnTouchOutside(false);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 错误关闭打开的提示
	 */
	private void dismissDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	private void showNotifyNet(final Context context) {
		// Sets the stored log id to an empty string before the dialog appears, so later reads of
		// getLogId, such as the owner written on chat member records, get an empty value.
		BaseApplication.getInstance().setLogId("");
		dialog = new CustomDialog.Builder(context)
				.setTitle(R.string.network_status_notification)
				.setMessage(context.getString(R.string.xmpp_network_status))
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Finishes the XMPP activity only when one is registered; cancel
								// does nothing more.
								if (BaseApplication.getInstance()
										.getXmppContext() != null) {
									((Activity) (BaseApplication.getInstance()
											.getXmppContext())).finish();
								}
							}
						})
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (BaseApplication.getInstance()
										.getXmppContext() != null) {
									((Activity) (BaseApplication.getInstance()
											.getXmppContext())).finish();
								}
								// 登录界面
								ActivityUtils.start(BaseApplication
										.getInstance().getmContext(),
										LoginActivity.class);
							}
						}).create();
		dialog.show();

	}

	private void showNotifyOther(Context context) {
		BaseApplication.getInstance().setLogId("");
		// Unlike the network dialog, this path also drops the XMPP connection before offering to
		// log in again.
		XmppConnectionManager.getInstance().disconnect(true);
		dialog = new CustomDialog.Builder(context)
				.setTitle(R.string.logoff_notification)
				.setMessage(context.getString(R.string.offline_details))
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (BaseApplication.getInstance()
										.getXmppContext() != null) {
									((Activity) (BaseApplication.getInstance()
											.getXmppContext())).finish();
								}
							}
						})
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (BaseApplication.getInstance()
										.getXmppContext() != null) {
									((Activity) (BaseApplication.getInstance()
											.getXmppContext())).finish();
								}
								// 登录界面
								ActivityUtils.start(BaseApplication
										.getInstance().getmContext(),
										LoginActivity.class);
							}
						}).create();
		dialog.show();
	}

}
