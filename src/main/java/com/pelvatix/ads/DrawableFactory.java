/*
 * Builds simple shape drawables in code and looks up drawable resources by name. getArrow and
 * getShadow return 40 by 40 paint drawables, and getDrawableId resolves a name in the app's own
 * package and logs when the drawable does not exist.
 */
package com.pelvatix.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;
import android.util.Log;

public class DrawableFactory {

  public static Drawable getArrow() {
    // Draws a downward arrow on a 40 by 40 grid: a shaft 20 units wide from y 0 to 20, then a head
    // as wide as the grid that narrows to its tip at (20, 40).
    Path path = new Path();
    
    path.moveTo(10,0);
    path.lineTo(30,0);
    path.lineTo(30,20);
    path.lineTo(40,20);
    path.lineTo(20,40);
    path.lineTo(0,20);
    path.lineTo(10,20);
    path.lineTo(10,0);

    // The path's 40 by 40 standard size matches the intrinsic size, so the shape scales to
    // whatever bounds the drawable is given.
    PathShape shape = new PathShape(path,40,40);
    PaintDrawable drawable = new PaintDrawable(Color.GREEN);
    
    drawable.setShape(shape);
    drawable.setIntrinsicHeight(40); //expected height
    drawable.setIntrinsicWidth(40); //expected width
    
    return drawable;
  }
  
  public static Drawable getShadow() {
    RectShape shape = new RectShape();
    // An alpha of 10 out of 255 gives a very faint black.
    PaintDrawable drawable = new PaintDrawable(Color.argb(10, 0, 0, 0));
    
    drawable.setShape(shape);
    drawable.setIntrinsicHeight(40); //expected height
    drawable.setIntrinsicWidth(40); //expected width
    
    return drawable;
  }
  
  public static int getDrawableId(Context context, String name) {
    String packageName = context.getPackageName();
    
    // Returns 0 when no drawable of that name exists, and callers receive the 0 unchanged.
    int id = context.getResources().getIdentifier(name, "drawable", packageName);
    
    // log that this resource did not exist.
    if (id == 0)
      Log.d("APPSWITCH", String.format("Resource %s was not found in package %s.", name, packageName));
    
    return id;
  }
}
