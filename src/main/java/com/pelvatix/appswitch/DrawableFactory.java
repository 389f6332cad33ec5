/*
 * Produces drawables: a green down-pointing arrow drawn from a path, and lookups of drawable
 * resources by name.
 */
package com.pelvatix.appswitch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.Log;

public class DrawableFactory {
	public static Drawable getArrow() {
		Path path = new Path();
		// The outline encloses a shaft spanning x 10 to 30 and y 0 to 20, then a head that widens
		// to x 0 to 40 and ends at the tip (20, 40), inside a 40 by 40 box.
		path.moveTo(10, 0);		
		path.lineTo(30,0);
		path.lineTo(30,20);
		path.lineTo(40,20);
		path.lineTo(20,40);
		path.lineTo(0,20);
		path.lineTo(10, 20);
		path.lineTo(10, 0);
		
		PathShape shape = new PathShape(path, 40, 40);
		PaintDrawable drawable = new PaintDrawable(Color.GREEN);
		drawable.setShape(shape);
		drawable.setIntrinsicHeight(40);
		drawable.setIntrinsicWidth(40);
		return drawable;
	}
	
	public static int getDrawableId(Context ctx, String name) {
		String packageName = ctx.getPackageName();
		// The lookup uses the host app's package at runtime, so the host must ship these
		// drawables; a missing one returns 0 and is logged.
		int id = ctx.getResources().getIdentifier(name, "drawable", packageName);
		
		if(id == 0)
			Log.d("APPSWITCH", String.format("Resource %s was not found in package %s.", name, packageName));
		
		return id;
	}
}
