/*
 * Image view that draws, on top of its normal image, a copy of the bottom cropHeight pixels of its
 * source bitmap, stretched horizontally to the screen width. setImageBitmap, setImageResource and
 * the first setImageDrawable call record a source bitmap and then call cropBitmap. cropBitmap only
 * works while croppedBitmap is still null, so once a crop exists, later images do not produce a
 * new one. onDraw paints the crop at the view's top-left corner after the superclass has drawn the
 * drawable.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.util.AppLog;

public class CropBottomImageView extends ImageView{
    private static final String TAG="CropBottomImageView";
    private static final int DEFAULT_HEIGHT_DP=211;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int SCALE_FACTOR=2;
    private Context context;
    private int cropHeight;
    private int bitmapHeight;

    private Bitmap croppedBitmap;
    private Bitmap sourceBitmap;
    public CropBottomImageView(Context context) {
        this(context,null);
    }

    public CropBottomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropBottomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropBottomImageView);
        // Index 0 is the first attribute of the CropBottomImageView styleable; when it is absent
        // the height defaults to 211dp in pixels, e.g. 422 px at density 2.0.
        cropHeight=a.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HEIGHT_DP, getResources().getDisplayMetrics()));
        a.recycle();
        // If the superclass constructor already set an image through setImageDrawable, cropBitmap
        // ran while cropHeight was still 0 and did nothing; this call repeats it with the real
        // height.
        if(sourceBitmap != null) {
            cropBitmap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AppLog.error(TAG, "onDraw");
        // Both checks are needed: the crop only exists when the source was taller than cropHeight,
        // and it is not drawn once the view has no drawable.
        if(this.getDrawable()!=null&&croppedBitmap!=null){
            // Drawn at its own pixel size (screen width by cropHeight), not scaled to the view's
            // bounds.
            canvas.drawBitmap(croppedBitmap, 0, 0, new Paint());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        sourceBitmap=bm;
        AppLog.error(TAG,"setImageBitmap");
        cropBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Only the first drawable is captured; later drawables change what super draws but not
        // sourceBitmap.
        if(sourceBitmap == null) {
            sourceBitmap = drawableToBitmap(drawable);
            if(sourceBitmap != null) AppLog.error(TAG, "fromBitmap.getWidth():"+sourceBitmap.getWidth()+"...fromBitmap.getHeight():"+sourceBitmap.getHeight());
            cropBitmap();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads back the drawable that super just loaded from the resource id.
        sourceBitmap=drawableToBitmap(getDrawable());
        AppLog.error(TAG,"setImageResource");
        cropBitmap();
    }


    // Keeps only the bottom cropHeight pixels, stretched to the screen width
    private void cropBitmap(){
        if(croppedBitmap == null && sourceBitmap != null) {
            bitmapHeight = sourceBitmap.getHeight();
            // Crops only when the image is taller than cropHeight, e.g. a 720x1000 source with
            // cropHeight 422 keeps rows 578 to 999.
            if (cropHeight!=0&&bitmapHeight > cropHeight) {
                // Horizontal factor only, e.g. screen width 1080 over source width 720 gives 1.5,
                // so the crop becomes 1080x422 while its height is unchanged.
                float scale = (float) MyApplication.getInstance().screenWidth / sourceBitmap.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, 1f);
                croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, bitmapHeight - cropHeight, sourceBitmap.getWidth(), cropHeight, matrix, true);
                // Requests a redraw so onDraw paints the new crop.
                invalidate();
            }else {
                if(croppedBitmap!=null){
                    croppedBitmap.recycle();
                    croppedBitmap=null;
                }
            }
         }
    }

    /**
     * A BitmapDrawable returns its own bitmap. A ColorDrawable gets a 2x2 bitmap; other drawables
     * use their intrinsic size. A null drawable, a drawable without intrinsic size or an
     * OutOfMemoryError gives null.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap createdBitmap;
                    if (drawable instanceof ColorDrawable) {
                        createdBitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                    }else{
                        createdBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }

                    Canvas canvas = new Canvas(createdBitmap);
                    // Bounds match the new bitmap so the drawable fills it completely before being
                    // drawn into it.
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = createdBitmap;
                } catch (OutOfMemoryError e) {
                    // falls back to a null bitmap
                } catch (IllegalArgumentException e) {
                    // no intrinsic size; falls back to a null bitmap
                }
            }
        }

        return bitmap;
    }
}
