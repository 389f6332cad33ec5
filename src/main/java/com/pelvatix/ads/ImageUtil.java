/*
 * Builds a mirrored, fading copy of the lower part of a bitmap and stacks it under the original.
 * getReflection flips the bottom strip and fades it with a gradient. reflectImage uses a
 * quarter-height strip placed 4 pixels below the image. Each method recycles its temporary bitmap
 * and returns a new one that the caller owns.
 */
package com.pelvatix.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;

public class ImageUtil {
  public static Bitmap getReflection(Bitmap original, float factor) {
    Matrix matrix = new Matrix();
    matrix.preScale(1.0f, -1.0f);

    // For example a 200 pixel tall image with factor 0.25 gives a 50 pixel strip cut from rows 150
    // to 199, which the -1 y scale then flips.
    int reflectionHeight = (int) (original.getHeight() * factor);
    Bitmap reflection = Bitmap.createBitmap(original, 0, original.getHeight()-reflectionHeight, original.getWidth(), reflectionHeight, matrix, false);
    Bitmap bitmapWithReflection = Bitmap.createBitmap(reflection.getWidth(), reflection.getHeight(), Bitmap.Config.ARGB_8888);
    
    int startColor = Color.argb(100, 255, 255, 255);
    int endColor = Color.argb(0, 255, 255, 255);
    
    Shader shaderA = new BitmapShader(reflection, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    Shader shaderB = new LinearGradient(0, 0, 0, reflectionHeight, startColor, endColor, Shader.TileMode.REPEAT);
    // DST_ATOP takes the gradient's alpha and the reflection's colour, so the strip fades from
    // alpha 100 at its top edge to transparent at its bottom.
    Shader shader = new ComposeShader(shaderA, shaderB, PorterDuff.Mode.DST_ATOP);
    
    Paint paint = new Paint();
    paint.setShader(shader); 
    // Draw a rectangle using the paint with our linear gradient
    Canvas canvas = new Canvas(bitmapWithReflection); 
    canvas.drawRect(0, 0, reflection.getWidth(), reflection.getHeight(), paint); 

    reflection.recycle();
    
    return bitmapWithReflection;
  }

  public static Bitmap reflectImage(Bitmap original) {
    Bitmap reflection = getReflection(original, 0.25f);
    // The height adds the strip and a 4 pixel gap, for example 200 + 50 + 4 = 254.
    Bitmap bitmapWithReflection = Bitmap.createBitmap(original.getWidth(), original.getHeight() + reflection.getHeight() + 4, Bitmap.Config.ARGB_8888);
    
    Canvas canvas = new Canvas(bitmapWithReflection);
    canvas.drawBitmap(original, 0, 0, null);
    canvas.drawBitmap(reflection, 0, original.getHeight() + 4, null);
    
    // The strip has already been drawn into the result, so it can be freed here.
    reflection.recycle();
    
    return bitmapWithReflection; 
  }
}
