/*
 * Restyles a ProgressBar's drawables, read from XML attributes, so that bitmap fills tile across
 * the bar. applyAttributes reads the indeterminate and progress drawables, sends the first through
 * convertAnimationDrawable and the second through tileDrawable, and sets the results on the bar.
 * tileDrawable walks wrappers and layers recursively and turns each bitmap into a rounded shape
 * painted with a repeating shader; cachedBitmap keeps the first bitmap it meets.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.appcompat.graphics.drawable.DrawableWrapper;
import androidx.appcompat.widget.TintTypedArray;

public class ProgressBarHelper
{
	/**
	 * Order matters: positions 0 and 1 here are the indices applyAttributes passes to getDrawable.
	 */
	public static final int[] ATTRIBUTES = new int[]{android.R.attr.indeterminateDrawable,
		android.R.attr.progressDrawable};

	public final ProgressBar progressBar;
	public Bitmap cachedBitmap;

	public ProgressBarHelper(ProgressBar progressBar)
	{
		this.progressBar = progressBar;
	}

	public final Shape createRoundRectShape()
	{
		// Eight values give an x and a y radius of 5 for each of the four corners.
		float[] outerRadii = {5, 5, 5, 5, 5, 5, 5, 5};
		return new RoundRectShape(outerRadii, null, null);
	}

	public Bitmap getCachedBitmap()
	{
		return cachedBitmap;
	}

	public void applyAttributes(AttributeSet attrs, int style)
	{
		TintTypedArray res = TintTypedArray.obtainStyledAttributes(progressBar.getContext(), attrs,
			ATTRIBUTES, style, 0);

		Drawable indeterminateDrawable = res.getDrawable(0);
		if (indeterminateDrawable != null)
			progressBar.setIndeterminateDrawable(convertAnimationDrawable(indeterminateDrawable));

		Drawable progressDrawable = res.getDrawable(1);
		if (progressDrawable != null)
			progressBar.setProgressDrawable(tileDrawable(progressDrawable, false));

		res.recycle();
	}

	// Converts bitmap layers into repeating shader shapes, clipping progress layers
	public final Drawable tileDrawable(Drawable drawable, boolean isClipped)
	{
		if (drawable instanceof DrawableWrapper)
		{
			Drawable inner = ((DrawableWrapper) drawable).getWrappedDrawable();

			if (inner != null)
				((DrawableWrapper) drawable).setWrappedDrawable(tileDrawable(inner, isClipped));
		}
		else
		{
			if (drawable instanceof LayerDrawable)
			{
				LayerDrawable background = (LayerDrawable) drawable;
				final int N = background.getNumberOfLayers();
				Drawable[] layers = new Drawable[N];

				for (int i = 0; i < N; i++)
				{
					int id = background.getId(i);
					// Only the progress and secondaryProgress layers are clipped, so their
					// ClipDrawable level follows the bar's value while other layers, such as the
					// background, stay whole.
					layers[i] = tileDrawable(background.getDrawable(i),
							(id == android.R.id.progress || id == android.R.id.secondaryProgress));
				}

				LayerDrawable newBg = new LayerDrawable(layers);

				// Ids are copied to the new LayerDrawable so the progress layers can still be
				// found by id.
				for (int i = 0; i < N; i++)
					newBg.setId(i, background.getId(i));

				return newBg;
			}
			else
			{
				if (drawable instanceof BitmapDrawable)
				{
					final BitmapDrawable bitmap = (BitmapDrawable) drawable;
					final Bitmap sampleBitmap = bitmap.getBitmap();

					// Only the first bitmap seen is kept; later bitmaps leave it in place.
					if (this.cachedBitmap == null)
						this.cachedBitmap = sampleBitmap;

					final ShapeDrawable shape = new ShapeDrawable(createRoundRectShape());
					// The shader repeats the bitmap horizontally and stretches its edge pixels
					// vertically.
					final BitmapShader bitmapShader = new BitmapShader(sampleBitmap, Shader.TileMode.REPEAT,
							Shader.TileMode.CLAMP);
					shape.getPaint().setShader(bitmapShader);
					shape.getPaint().setColorFilter(bitmap.getPaint().getColorFilter());

					return (isClipped) ? new ClipDrawable(shape, Gravity.LEFT,
							ClipDrawable.HORIZONTAL) : shape;
				}
			}
		}

		// Wrappers are changed in place and returned; drawables of any other type come back
		// unchanged.
		return drawable;
	}

	public final Drawable convertAnimationDrawable(Drawable inDrawable)
	{
		Drawable result;

		if (inDrawable instanceof AnimationDrawable)
		{
			AnimationDrawable ad = (AnimationDrawable) inDrawable;
			int N = ad.getNumberOfFrames();
			AnimationDrawable newAd = new AnimationDrawable();
			newAd.setOneShot(ad.isOneShot());

			for (int i = 0; i < N; i++)
			{
				// Frames are clipped like progress layers, so each is set to level 10000, the full
				// level, to show its whole width.
				Drawable frame = tileDrawable(ad.getFrame(i), true);
				frame.setLevel(10000);
				newAd.addFrame(frame, ad.getDuration(i));
			}

			newAd.setLevel(10000);
			result = newAd;
		}
		else
		{
			result = inDrawable;
		}

		return result;
	}
}
