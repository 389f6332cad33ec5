/*
 * An image view that, on each touch-down, launches the app in VZ_MOBILE_PACKAGE_NAME, or opens its
 * market page when that app is not installed. Every constructor keeps the context so the touch
 * handler can start the activity. launchApp is static, so other code can use the same install
 * check and launch step.
 */
package com.pelvatix.appswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.pelvatix.util.PackageUtil;

public class MyFiosButton extends ImageView {

	public MyFiosButton(Context context) {
		super(context);
		mContext = context;
	}

	public MyFiosButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public MyFiosButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public static void launchApp(Context ctx, String pkgName) {
		if (PackageUtil.isInstalled(ctx, pkgName))
			ctx.startActivity(PackageUtil.getLaunchIntent(ctx, pkgName));
		else
			ctx.startActivity(PackageUtil.getMarketIntent(pkgName));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			launchApp(mContext, VZ_MOBILE_PACKAGE_NAME);
		}
		// Returning true consumes every touch event, so the rest of the gesture stays with this
		// view.
		return true;
	}
	
	public static final String VZ_MOBILE_PACKAGE_NAME = "com.pelvatix.oxygen";
	
	private Context mContext;
}
