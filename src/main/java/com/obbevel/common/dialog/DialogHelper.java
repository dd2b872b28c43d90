/*
 * Builds and shows dialogs on the current host activity held by DataProvider. Each dialog reuses
 * the connecterror layout, which has a title, a text view and a close button, and every size is
 * computed from the screen width. showAboutDialog and showMessage build their dialogs directly.
 * showMessageResource and showDuelInfoDialog only prepare arguments for showMessage. Every dialog
 * is displayed through showDialog, which copies the activity's system UI visibility onto the
 * dialog window. showDialogWithCallbacks adds open and close notifications on top of that.
 */
package com.obbevel.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbevel.common.AppResources;
import com.obbevel.common.GameHostBase;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.activity.DataProvider;
import com.obbevel.common.promotion.DialogCallbacks;
import com.obbevel.common.ui.AutoResizeTextViewNew;

public class DialogHelper {
	/**
	 * The message joins the app name, a blank line, and the credit strings, one per line.
	 */
	public static void showAboutDialog() {
		final DataProvider dataProvider = DataProvider.getInstance();
		final GameHostBase host = dataProvider.getContext();
		final Dialog dialog = new Dialog(host.getContext(), android.R.style.Theme_Translucent);
		String message = host.getContext().getResources().getString(
				AppResources.StringIds.app_name) + "\n\n" +
				host.getContext().getResources().getString(	
				AppResources.StringIds.about_developed_by) + "\n" +
				host.getContext().getResources().getString(		
				AppResources.StringIds.about_vadim) + "\n" +
				host.getContext().getResources().getString(
				AppResources.StringIds.about_sasha) + "\n" +
				host.getContext().getResources().getString(
				AppResources.StringIds.about_obbevel); 
		
		DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)host.getContext()).getWindowManager().
        	getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
		
		// For a width of 1080 px, the dialog is 996 px wide (12960 / 13, truncated) and 720 px
		// tall. Multiplying before dividing keeps the integer result close to the exact value.
		dialog.getWindow().setLayout(width * 12 / 13, width * 8 / 12);
        // Android requires requestWindowFeature to be called before setContentView; the reverse
        // order throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.LayoutIds.connecterror);
        final AutoResizeTextViewNew title = (AutoResizeTextViewNew)dialog.findViewById(AppResources.ViewIds.error_title);
        title.setTextSize(200);
        title.setTypeface(dataProvider.getContext().getSecondaryTypeface());
        // The title spans the full dialog width and is width / 7 high, which is 154 px at 1080.
        title.setLayoutParams(new LinearLayout.LayoutParams(width * 12 / 13, width / 7));
        title.setText(AppResources.StringIds.about);
        title.setPadding(width / 20, width / 40, width / 20, 0);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        
        final AutoResizeTextViewNew text = (AutoResizeTextViewNew)dialog.findViewById(AppResources.ViewIds.error_text);
        text.setSingleLine(false);
        text.setTextSize(200);
        text.setTypeface(dataProvider.getContext().getSecondaryTypeface());
        // The body box is width / 3 high, 360 px at 1080, and the text is centered inside it.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(width * 12 / 13, 
    			width / 3);
        text.setPadding(width / 30, 0, width / 30, 0);
        text.setLayoutParams(textParams);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setText(message);
        // Nothing here sets the button's text, so it shows whatever label the layout gives it.
        final Button button = (Button)dialog.findViewById(AppResources.ViewIds.error_close);
        button.setShadowLayer(3, -1, 2, Color.BLACK);
        button.setBackgroundDrawable(
        		host.getContext().getResources().getDrawable(
        				AppResources.DrawableIds.button));
        button.setTypeface(dataProvider.getContext().getSecondaryTypeface());
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();	
			}
		});
        // The wide params make the button a third of the screen wide, with a quarter of the width
        // as margin on each side.
        button.setLayoutParams(LayoutParamsFactory.createWideParams(metrics));
        // The DataProvider host must be an ObbevelActivity, or this cast throws.
        ObbevelActivity baseActivity = (ObbevelActivity) dataProvider.getContext();
        float fittedSize = baseActivity.fitTextSize(button);
        baseActivity.animateButton(button);
        button.setTextSize(fittedSize);
        // The dialog closes from the back key, an outside touch, or the button; all three go
        // through cancel.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        showDialog(dialog);
	}
	
	/**
	 * The message resource is resolved through the host's resources, and the text is always
	 * centered.
	 */
	public static void showMessageResource(int titleResource,
    		int messageResource, int buttonResource) {
		DataProvider dataProvider = DataProvider.getInstance();
		Resources res = dataProvider.getContext().getContext().getResources();
		showMessage(titleResource, res.getString(messageResource), buttonResource, Gravity.CENTER);
	}
	
	/**
	 * The dialog and title are narrower here than in the About dialog: 10/13 of the width, 830 px
	 * at 1080. textGravity applies only to the message body.
	 */
	public static void showMessage(int titleResource,
    		String message, int buttonResource, int textGravity) {
		DataProvider dataProvider = DataProvider.getInstance();
		GameHostBase host = dataProvider.getContext();
		final Dialog dialog = new Dialog(host.getContext(), android.R.style.Theme_Translucent);
		DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)host.getContext()).getWindowManager().
        getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
		
		dialog.getWindow().setLayout(width * 10 / 13, width * 8 / 12);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.LayoutIds.connecterror);
        final AutoResizeTextViewNew title = (AutoResizeTextViewNew)dialog.findViewById(AppResources.ViewIds.error_title);
        title.setTextSize(200);
        title.setTypeface(dataProvider.getContext().getSecondaryTypeface());
        title.setLayoutParams(new LinearLayout.LayoutParams(width * 10 / 13, width / 7));
        title.setText(titleResource);
        title.setPadding(width / 20, width / 40, width / 20, 0);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        
        final AutoResizeTextViewNew text = (AutoResizeTextViewNew)dialog.findViewById(AppResources.ViewIds.error_text);
        text.setSingleLine(false);
        // The smaller size is chosen only when the message equals the no_hints string exactly;
        // every other message gets 200.
        if (host.getContext().getResources().getString(AppResources.StringIds.no_hints).equals(message)) {
        	text.setTextSize(50);
        } else {
        	text.setTextSize(200);
        }
        text.setTypeface(dataProvider.getContext().getSecondaryTypeface());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(width * 10 / 13, 
    			width / 3);
        text.setPadding(width / 25, 0, width / 25, 0);
        text.setLayoutParams(textParams);
        text.setGravity(textGravity);
        text.setText(message);
        final Button button = (Button)dialog.findViewById(AppResources.ViewIds.error_close);
        button.setShadowLayer(3, -1, 2, Color.BLACK);
        // The button text comes from buttonResource, unlike in the About dialog.
        button.setText(buttonResource);
        button.setBackgroundDrawable(
        		host.getContext().getResources().getDrawable(
        				AppResources.DrawableIds.button));
        button.setTypeface(dataProvider.getContext().getSecondaryTypeface());
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();	
			}
		});
        button.setLayoutParams(LayoutParamsFactory.createWideParams(metrics));
        ObbevelActivity baseActivity = (ObbevelActivity) dataProvider.getContext();
        baseActivity.animateButton(button);
        button.setTextSize(baseActivity.fitTextSize(button));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        showDialog(dialog);
		
	}
	
	/**
	 * The duel text resource is formatted with 50 as its first argument. The message is aligned to
	 * the start edge and closed with an OK button.
	 */
	public static void showDuelInfoDialog() {
		GameHostBase host = DataProvider.getInstance().getContext();
		int coinsCount = 50;
		showMessage(AppResources.StringIds.duel_dialog_info_title,
				String.format(host.getContext().getResources().
				getString(AppResources.StringIds.duel_dialog_text), coinsCount),
				AppResources.StringIds.dialog_ok,
				Gravity.START);
	}

    @SuppressLint("NewApi")
    public static void showDialog(final Dialog dialog) {
       	// The DataProvider host's context must be an Activity, since its window supplies the
       	// visibility flags.
       	Context context = DataProvider.getInstance().getContext().getContext();
        final Activity activity = (Activity) context;
        // Show without focus so the dialog keeps the activity's system UI visibility
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        // The decor view exists only after show(), so the activity's flags are copied here. This
        // only happens on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().getDecorView()
                    .setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        }
        // The flag is cleared once the flags are copied, so the dialog can then take touches and
        // key input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    
    /**
     * callbacks must be non-null. When shouldTrackDialog is false, the dialog is only shown.
     */
    public static void showDialogWithCallbacks(Dialog dialog, final DialogCallbacks callbacks) {
        showDialog(dialog);
        if (callbacks.shouldTrackDialog()) {
            callbacks.onDialogShown();
            // Both listeners replace any set earlier on this dialog. Android's cancel also
            // dismisses, so a cancel makes onDialogClosed run twice.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    callbacks.onDialogClosed();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    callbacks.onDialogClosed();
                }
            });
        }
    }
}
