/*
 * Shows the view's drawable clipped to a rectangle with rounded corners. On each draw it renders
 * the drawable into a new bitmap, scales that bitmap to the view's measured size, and paints it
 * through a clamped shader into a rounded rectangle. It replaces the ImageView drawing entirely,
 * since onDraw does not call the parent's version.
 */
package com.ixvobex.chat_and_dating.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class ImageViewRoundedCorner extends ImageView {

	public ImageViewRoundedCorner(Context context) {
		super(context);
	}

	public ImageViewRoundedCorner(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewRoundedCorner(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Log.d("ROUNDED", "drawableToBitmap");

		// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no natural size,
		// and createBitmap rejects a size of zero or less, so each side is raised to at least 2
		// pixels.
		int width = Math.max(drawable.getIntrinsicWidth(), 2);
		int height = Math.max(drawable.getIntrinsicHeight(), 2);
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(),
					canvas.getHeight());
			drawable.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			Log.w("", "Failed to create bitmap from drawable!");
			bitmap = null;
		}

		return bitmap;
	}

	protected void onDraw(Canvas canvas) {

		// With no drawable or a zero-sized view there is nothing to paint, so the view is left
		// blank.
		if (getDrawable() == null) {
			return;
		}
		if (getWidth() == 0 || getHeight() == 0)
			return;

		// A new bitmap is built on every draw, from the drawable's current state.
		Bitmap b = drawableToBitmap(getDrawable());

		int w = getMeasuredWidth();
		int h = getMeasuredHeight();

		// The bitmap is scaled to the full view size, ignoring scaleType and padding, so that one
		// bitmap pixel maps to one view pixel under the shader.
		if (w != b.getWidth() || h != b.getHeight()) {
			b = Bitmap.createScaledBitmap(b, w, h, true);
		}

		BitmapShader shader = new BitmapShader(b, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
		RectF rect = new RectF(0.0f, 0.0f, w, h);

		// The corner radius is a fixed 10 pixels on both axes, not scaled for screen density.
		canvas.drawRoundRect(rect, 10, 10, paint);
	}

}
