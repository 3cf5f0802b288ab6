/*
 * Builds one legend row for a WeightedItem: getView inflates the row layout on its first call and
 * caches it, and initViews fills a rounded colour swatch and the item's label. The item's count
 * value is used directly as the swatch colour.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.WeightedItem;
import com.cyvotia.android.util.CommonUtil;

/**
 * Legend row with a coloured square and a label. It is inflated lazily on the first getView.
 */
public class DebtRatioItem extends BaseView {
	private static final String TAG = "DebtContextItem";

	private View view;
	private ImageView colorImage;
	private TextView ratioText;

	private Context context;
	private LayoutInflater inflater;
	private WeightedItem info;
	
	public DebtRatioItem(Context context, WeightedItem info) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.info = info;
	}
	
	@Override
	public View getView() {
		if (null == view) {
			initViews();
		}
		return view;
	}

	@Override
	protected void initViews() {
		// Inflated without a parent, so the layout root's layout_* attributes take effect only
		// once a caller adds the view to a parent.
		view = inflater.inflate(R.layout.item_debt_context, null);
		
		colorImage = (ImageView)view.findViewById(R.id.imageView_ratio_color);
		ratioText = (TextView)view.findViewById(R.id.textView_ratio);
		Bitmap b = createColorBitmap();
		colorImage.setImageBitmap(b);
		ratioText.setText(info.getLabel());

	}
	
	/**
	 * Creates a new 15dp square bitmap on every call; the caller owns the result.
	 */
	public Bitmap createColorBitmap() {
		Bitmap b = Bitmap.createBitmap(
                CommonUtil.dpToPx(15, context), 
                CommonUtil.dpToPx(15, context), Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(b);
		
		Paint p = new Paint();
		// The count is taken as an ARGB colour int, e.g. 0xFFFF5544 paints an opaque red square.
		p.setColor(info.getCount());
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		
		// The rectangle covers the whole bitmap; the 4f corner radius is in pixels, not dp.
		c.drawRoundRect(
                new RectF(0, 0,
                        CommonUtil.dpToPx(15, context),
                        CommonUtil.dpToPx(15, context)),
                4f, 4f, p);
		
		return b;
	}

}
