/*
 * Turns custom layout attributes into pixel sizes and paints tiled, stretched or nine-slice
 * backgrounds for a host view. The constructor reads size, margin and padding expressions and
 * expands inline aliases. It registers the size and margin expressions in a static map keyed by
 * view id and attribute suffix, so other expressions can reference them as $name.attr.
 * applyLayoutParams converts each expression through toPixels, which resolves references, named
 * dimensions and unit suffixes, hands the text to ExpressionEvaluator and caches the rounded
 * result by expression text. Smaller helpers scale bounds, hide a view temporarily or format a
 * debug description of a view tree.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.Systemx;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.DevelopSettings;
import com.selneria.yuikemallanlib.R;

import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 布局生成类。提供一个可以被加入到控件中的类，并且在需要绘制的时候进行Canvas的绘制，并且返回ViewGroup.LayoutParams。
 * 
 */
class LayoutSizer {
	
	/**
	 * Used only to pick random debug tint channels in applyLayoutParams.
	 */
	private static final Random random = new Random(); 
	
	
	/** 控件id加属性名（如 .width、.topmargin）与其表达式的映射关系 */
	private static final HashMap<String, String> idValues = new HashMap<String, String>();
	
	/** 表达式中的标识名 */
	private static final Pattern identifierPattern = Pattern.compile("[a-z][a-z\\.]*");
	
	/** 表达式中形如 $name.attr 的控件属性引用 */
	private static final Pattern resourceRefPattern = Pattern.compile("\\$[a-zA-Z_][a-zA-Z0-9_]*\\.[a-z]+");
	
	/** 已经经过计算的表达式映射关系缓存 */
	private static final HashMap<String, Integer> evaluatedCache = new HashMap<String, Integer>();
	
	/** 标准化运算结果， 当前是以 35.0f 为标准 */
	private static float gridSpacing = Math.max(AppContext.getDensity()*35.0f - AppContext.getScreenWidth()/3/4, 0.0f);
	/** 标准化运算结果， 当前是以 35.0f 为标准 */
	private static float gridXSize = Math.max(AppContext.getDensity()*35.0f, AppContext.getScreenWidth()/3/4);
	
	/**
	 * Bounds captured on the first setScale call; layoutScaled multiplies them, so repeated scales
	 * are relative to these originals and do not compound.
	 */
	private float baseLeft = 0;
	private float baseRight = 0;
	private float baseTop = 0;
	private float baseBottom = 0;
	/**
	 * Negative until the first setScale, which is the signal to capture the base bounds.
	 */
	private float scale = -1;
	/**
	 * -1 means no visibility is saved; any other value is the visibility from before the first
	 * hide.
	 */
	private int savedVisibility = -1;
	
	
	
	/**
	 * Builds one debug line per view, padding each segment with spaces to a multiple of 32
	 * characters so columns line up and prefixing three spaces per depth level, then recurses into
	 * children; nothing is built unless Systemx.isDebuggable() is true.
	 */
	static void logViewTree(View view, int depth) {
		if(Systemx.isDebuggable()){
			String str = String.format("view.ltrb(%d,%d,%d,%d)%dx%d", view.getLeft(),view.getTop(),view.getRight(),view.getBottom(), view.getWidth(),view.getHeight());
			while(str.length() % 32 != 0) str = str + " ";
			if(view.getPaddingLeft() != 0 || view.getPaddingTop() != 0 || view.getPaddingRight() != 0 || view.getPaddingBottom() != 0){
				str = str + String.format("  view.Padding.ltrb(%d,%d,%d,%d)", view.getPaddingLeft(),view.getPaddingTop(),view.getPaddingRight(),view.getPaddingBottom());
				while(str.length() % 32 != 0) str = str + " ";
			}
			str = str + String.format("  view.Measured.%dx%d", view.getMeasuredWidth(),view.getMeasuredHeight());
			while(str.length() % 32 != 0) str = str + " ";
			ViewGroup.LayoutParams params = view.getLayoutParams(); //LayoutParams.WRAP_CONTENT = 0xfffffffe = -2 ; LayoutParams.MATCH_PARENT = 0xffffffff = -1;
			str = str + String.format("  params.%dx%d", params.width,params.height);
			while(str.length() % 32 != 0) str = str + " ";
			try{
				// Margins are appended only for MarginLayoutParams; other types throw
				// ClassCastException, which skips this segment.
				ViewGroup.MarginLayoutParams mparams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
				str = str + String.format("  params.margin(%d,%d,%d,%d)", mparams.leftMargin,mparams.topMargin,mparams.rightMargin,mparams.bottomMargin);
				while(str.length() % 32 != 0) str = str + " ";
			}catch (ClassCastException ex) {}; //ignore it
			str = view.getClass().getSimpleName() + " " + str;
			for(int i=0;i<depth;i++) str = "   " + str;
			str = str + " -- " + (view.getVisibility() == View.GONE ? "GONE" : view.getVisibility() == View.VISIBLE ? "VISIBLE" : "INVISIBLE");
			if(view.getMeasuredWidth() == 0 && view.getMeasuredHeight() != 0){
				
			}
			try{
				// A view that is not a ViewGroup throws ClassCastException at the cast, which ends
				// the recursion at that view.
				for(int i=0;i<((ViewGroup)view).getChildCount();i++){
					logViewTree(((ViewGroup)view).getChildAt(i), depth+1);
				}
			}catch (ClassCastException ex) {}; //ignore it
		}
	}
	
	/**
	 * The base bounds are captured only on the first call, while scale is still negative; later
	 * calls just replace the factor, so setScale(2) followed by setScale(0.5) gives half the
	 * original bounds, not half the doubled ones.
	 */
	public void setScale(float scale, View view){
		if(this.scale < 0){
			this.baseLeft = view.getLeft();
			this.baseRight = view.getRight();
			this.baseTop = view.getTop();
			this.baseBottom = view.getBottom();
		}
		this.scale = scale;
	}
	
	public void layoutScaled(View view){
		// Example: base left 100 and right 300 with scale 0.5 lay out from 50 to 150; call
		// setScale first, since before it the bases are zero and scale is -1.
		view.layout(Math.round(baseLeft * scale), Math.round(baseTop*scale), Math.round(baseRight*scale), Math.round(baseBottom*scale));
	}
	
	/**
	 * The visibility is saved only on the first hide, so hiding twice still restores the original;
	 * showing restores it and clears the saved value, so it must follow a hide or the -1 marker
	 * itself is handed to setVisibility.
	 */
	public void setTemporarilyHidden(View view, boolean hidden){
		if(hidden){
			if(savedVisibility == -1) {
				savedVisibility = view.getVisibility();
			}
			view.setVisibility(View.INVISIBLE);
		}else{
			view.setVisibility(savedVisibility);
			savedVisibility = -1;
		} 
	}
	
	/**
	 * Adds each ancestor's left and top to the view's own bounds, walking up until the next parent
	 * is specifiedParentView or is not a View, so the result is in specifiedParentView's
	 * coordinates when it is an ancestor. Example: left 10 inside a parent at left 20 that sits
	 * directly in specifiedParentView gives left 30. Scroll offsets are not subtracted.
	 */
	public Rect getBoundsRelativeTo(View currentView, View specifiedParentView){
		Rect rect = new Rect(currentView.getLeft(), currentView.getTop(), currentView.getRight(), currentView.getBottom());
		View parentView = currentView;
		while(parentView.getParent() instanceof View && parentView.getParent() != specifiedParentView){
			parentView = (View)parentView.getParent();
			rect.left += parentView.getLeft();
			rect.top += parentView.getTop();
			rect.right += parentView.getLeft();
			rect.bottom += parentView.getTop();
		}
		return rect;
	}
	
	
	/**
	 * 展开所有的定义别名。
	 */
	private String expandAliases(String expr){
		// Each leading segment up to the first ';' is a key=value definition; it is removed and
		// every {key} in the rest is replaced by (value), so later definitions may use earlier
		// ones. Example: w=10DIP;{w}*2 becomes (10DIP)*2. The loop stops when no ';' remains, and
		// null passes through.
		while(expr != null){
			String[] pair = expr.split(";",2);
			if(pair.length <=1 ) break;
			expr = pair[1];
			// A segment before ';' must contain '=', or indexing [1] throws; only the text up to a
			// second '=' becomes the value.
			String key = pair[0].split("=")[0];
			String value = pair[0].split("=")[1];
			expr = expr.replace("{" + key + "}", "(" + value + ")");
		}
		return expr;
	}
	
	
	/** 上左下右指定的内容 */
	private String heightExpr = null, widthExpr = null, aspectRatio = null, heightBase = null, widthBase = null;
	private String topMarginExpr = null, bottomMarginExpr, leftMarginExpr = null, rightMarginExpr = null, paddingTopExpr = null, paddingLeftExpr = null, paddingBottomExpr = null, paddingRightExpr = null;
	private Bitmap ninePatchBitmap = null;
	/**
	 * Multiplier expression applied to the slice sizes in draw; unlike the size attributes it is
	 * not alias-expanded.
	 */
	private String ninePatchSizeExpr = null;
	/**
	 * Its current bitmap is drawn as three horizontal slices; setDrawableState forwards view
	 * states to it.
	 */
	private Drawable stretchDrawable = null;
	/**
	 * Kept for decoding tiled bitmaps in setTiledBackground; set at the end of the constructor.
	 */
	private Context context = null;
	//当前图片按照tiled前中后三段平铺的结果。
	private Bitmap tiledBitmap = null;
	/**
	 * Relative widths of the tiled bitmap's left, repeated center and right parts; draw divides by
	 * their sum, so the sum must be non-zero whenever tiledBitmap is set.
	 */
	private int leftWeight = 0, centerWeight = 0, rightWeight = 0;
	
	/**
	 * Attributes are applied in a fixed order, and later ones override earlier ones: single sides
	 * and size, then yk_margin_size, yk_margin, yk_size, the width/height base rules, the paired
	 * margins, the corner margins and finally yk_All_margin.
	 */
	public LayoutSizer(Context context, AttributeSet attrs, final View view, final Drawable backgroundDrawable){
		// Views with View.NO_ID (-1) skip all registration, so their expressions cannot be
		// referenced through $name.attr.
		final int id = view.getId();
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YkLayout);
		heightExpr = expandAliases(ta.getString(R.styleable.YkLayout_yk_height));
		widthExpr = expandAliases(ta.getString(R.styleable.YkLayout_yk_width));
		topMarginExpr = expandAliases(ta.getString(R.styleable.YkLayout_yk_topmargin));
		bottomMarginExpr = expandAliases(ta.getString(R.styleable.YkLayout_yk_bottommargin));
		leftMarginExpr = expandAliases(ta.getString(R.styleable.YkLayout_yk_leftmargin));
		rightMarginExpr = expandAliases(ta.getString(R.styleable.YkLayout_yk_rightmargin));
		paddingTopExpr = expandAliases(ta.getString(R.styleable.YkLayout_yk_paddingTop));
		paddingLeftExpr = expandAliases(ta.getString(R.styleable.YkLayout_yk_paddingLeft));
		paddingRightExpr = expandAliases(ta.getString(R.styleable.YkLayout_yk_paddingRight));
		paddingBottomExpr = expandAliases(ta.getString(R.styleable.YkLayout_yk_paddingBottom));
		final int backgroundResource = ta.getResourceId(R.styleable.YkLayout_yk_background, -1);
		if(backgroundResource != -1){
			// Applied in a posted runnable, so it runs after construction and replaces any
			// background set in the meantime.
			view.post(new Runnable() {
				@Override
				public void run() {
					view.setBackgroundResource(backgroundResource);
				}
			});
		}
		
		
		// Comma-separated left,top,width,height; all four parts are required or the indexing
		// throws, so expressions here must not contain commas.
		String marginsize = expandAliases(ta.getString(R.styleable.YkLayout_yk_margin_size));
		if(marginsize != null){
			String[] split = marginsize.split(",");
			leftMarginExpr = split[0];
			topMarginExpr = split[1];
			widthExpr = split[2];
			heightExpr = split[3];
		}
		String margin = expandAliases(ta.getString(R.styleable.YkLayout_yk_margin));
		if(margin != null){
			// Needs left,top; right and bottom are left unchanged.
			String[] split = margin.split(",");
			leftMarginExpr = split[0];
			topMarginExpr = split[1];
		}
		String size = expandAliases(ta.getString(R.styleable.YkLayout_yk_size));
		if(size != null){
			// Needs width,height.
			String[] split = size.split(",");
			widthExpr = split[0];
			heightExpr = split[1];
		}
		
		widthBase = expandAliases(ta.getString(R.styleable.YkLayout_yk_width_base));
		heightBase = expandAliases(ta.getString(R.styleable.YkLayout_yk_height_base));
		// Not alias-expanded; parsed later as integer width:height, such as 4:3.
		aspectRatio = ta.getString(R.styleable.YkLayout_yk_aspect_ratio);	//format: 4:3
		// Runs after all other width and height sources, so the base rules override them and the
		// final expressions are the ones registered.
		registerSizeRules(aspectRatio, backgroundDrawable, id);
		
		//以下处理有可能覆盖前面对上下左右各自的设置，上下左 通过设置的方式等价于四个同时设置的结果，那么前面所设置的结果都被覆盖了。
		String leftRightMargin = expandAliases(ta.getString(R.styleable.YkLayout_yk_LeftRight_margin));
		String topBottomMargin = expandAliases(ta.getString(R.styleable.YkLayout_yk_TopBottom_margin));
		if(leftRightMargin != null) rightMarginExpr = leftMarginExpr = leftRightMargin;
		if(topBottomMargin != null) topMarginExpr = bottomMarginExpr = topBottomMargin;
		
		String topLeftMargin = expandAliases(ta.getString(R.styleable.YkLayout_yk_TopLeft_margin));
		String bottomLeftMargin = expandAliases(ta.getString(R.styleable.YkLayout_yk_BottomLeft_margin));
		String topRightMargin = expandAliases(ta.getString(R.styleable.YkLayout_yk_TopRight_margin));
		String bottomRightMargin = expandAliases(ta.getString(R.styleable.YkLayout_yk_BottomRight_margin));
		// Each corner sets two sides and later lines win on shared sides; for example, TopLeft and
		// BottomLeft both set the left margin, and BottomLeft's value is kept.
		if(topLeftMargin != null) topMarginExpr = leftMarginExpr = topLeftMargin;
		if(bottomLeftMargin != null) bottomMarginExpr = leftMarginExpr = bottomLeftMargin;
		if(topRightMargin != null) topMarginExpr = rightMarginExpr = topRightMargin;
		if(bottomRightMargin != null) bottomMarginExpr = rightMarginExpr = bottomRightMargin;
		
		String allMargin = expandAliases(ta.getString(R.styleable.YkLayout_yk_All_margin));
		if(allMargin != null) bottomMarginExpr = topMarginExpr = rightMarginExpr = leftMarginExpr = allMargin;
		
		
		// Registered only after every margin override, so references see the final expressions; a
		// later view with the same id overwrites these shared static entries. Padding is never
		// registered.
		if(topMarginExpr != null && id != -1) idValues.put(id + ".topmargin", topMarginExpr);		//表达式部分注册内部计算。
		if(bottomMarginExpr != null && id != -1) idValues.put(id + ".bottommargin", bottomMarginExpr);		//表达式部分注册内部计算。
		if(leftMarginExpr != null && id != -1) idValues.put(id + ".leftmargin", leftMarginExpr);		//表达式部分注册内部计算。
		if(rightMarginExpr != null && id != -1) idValues.put(id + ".rightmargin", rightMarginExpr);		//表达式部分注册内部计算。
		
		
		int ninepatchResource = ta.getResourceId(R.styleable.YkLayout_ninepatch, -1);;
		if(ninepatchResource != -1){
			// Decoded eagerly as a plain Bitmap; draw cuts it into nine slices itself.
			ninePatchBitmap = BitmapFactory.decodeResource(context.getResources(), ninepatchResource);
			ninePatchSizeExpr = ta.getString(R.styleable.YkLayout_ninepatch_size);
		}
		
		int stretchResource = ta.getResourceId(R.styleable.YkLayout_stretch, -1);;
		if(stretchResource != -1){
			stretchDrawable = context.getResources().getDrawable(stretchResource);
		}
		
		// Recycled only after every attribute has been read; the TypedArray must not be used
		// afterwards.
		ta.recycle();
		
		this.context = context;
	}
	
	/**
	 * 在图片有尺寸时按宽高比解析比例，目前不修改任何设置。
	 */
	public void checkAspectRatio(Drawable drawable){
		if(aspectRatio != null && drawable != null){
			float drawableHeight = drawable.getIntrinsicHeight();
			float drawableWidth = drawable.getIntrinsicWidth();
			if(drawableHeight > 0 && drawableWidth > 0){
				String[] split = aspectRatio.split(":",2);
				float ratioWidth = Integer.parseInt(split[0]);
				float ratioHeight = Integer.parseInt(split[1]);
			}
		}
	}
	
	/**
	 * 由传入的宽高比来生成
	 * @param ratio	format: 4:3
	 * @param id	控件的 id，用于注册宽高表达式
	 */
	public void registerSizeRules(String ratio, Drawable drawableResourceSet, int id){
		// With a width base, the height follows the ratio or, failing that, the drawable's
		// intrinsic size. Example: base 100DIP with ratio 4:3 gives height (100DIP)*3/4, about
		// 75dp.
		if(widthBase != null){
			widthExpr = widthBase;
			if(ratio != null){
				String[] split = ratio.split(":",2);
				int width = Integer.parseInt(split[0]);
				int height = Integer.parseInt(split[1]);
				heightExpr = "(" + widthBase + ")*" + height + "/" + width;
			}else if(drawableResourceSet != null && drawableResourceSet.getIntrinsicHeight() > 0 && drawableResourceSet.getIntrinsicWidth() > 0){
				heightExpr = "(" + widthBase + ")*" + drawableResourceSet.getIntrinsicHeight() + "/" + drawableResourceSet.getIntrinsicWidth();
			}
		}
		// Runs after the width block, so when both bases are given the height base wins for
		// height, and for width too whenever a ratio or drawable size is available.
		if(heightBase != null){
			heightExpr = heightBase;
			if(ratio != null){
				String[] split = ratio.split(":",2);
				int width = Integer.parseInt(split[0]);
				int height = Integer.parseInt(split[1]);
				widthExpr = "(" + heightBase + ")*" + width + "/" + height;
			}else if(drawableResourceSet != null && drawableResourceSet.getIntrinsicHeight() > 0 && drawableResourceSet.getIntrinsicWidth() > 0){
				widthExpr = "(" + heightBase + ")*" + drawableResourceSet.getIntrinsicWidth() + "/" + drawableResourceSet.getIntrinsicHeight();
			}
		}
		// Width and height are registered here rather than in the constructor, so the registered
		// text includes any base-derived expression.
		if(widthExpr != null && id != -1) idValues.put(id + ".width", widthExpr);
		if(heightExpr != null && id != -1) idValues.put(id + ".height", heightExpr);
		
		aspectRatio = ratio;
	}
	
	/**
	 * 设置平铺背景图片及左中右三段的比例；如果没有设置背景，则设置成透明色。
	 */
	public void setTiledBackground(View view, int tiledResource, int left, int center, int right){
		if(tiledBitmap != null){
			Systemx.recycle(tiledBitmap, false, true);
		}
		tiledBitmap = BitmapFactory.decodeResource(context.getResources(), tiledResource);
		leftWeight = left;
		centerWeight = center;
		rightWeight = right;
		if(view.getBackground() == null){
			view.setBackgroundColor(0);
		}
		return;
	}
	
	/**
	 * @return 是否设置了拉伸图片
	 */
	public boolean setDrawableState(int[] state){
		if(stretchDrawable != null){
			// For a DrawableContainer such as a state list, the new state can change which child
			// is current, and draw then uses that child's bitmap.
			stretchDrawable.setState(state);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 在指定尺寸的范围内绘制平铺、拉伸和九宫格背景图片。
	 */
	public void draw(Canvas canvas, int wpx, int hpx){
		// The canvas's own draw filter is saved here and restored at the end, because each section
		// below replaces it with a bitmap-filtering one.
		DrawFilter filter = canvas.getDrawFilter();
		
		if(tiledBitmap != null){
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	        Paint paint = new Paint();
	        paint.setColor(0xffcccccc);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth(1f);
	        paint.setAntiAlias(true);
			int bmpWidth = tiledBitmap.getWidth();
			int bmpHeight = tiledBitmap.getHeight();
			// Example: a 90x30 bitmap with weights 1,1,1 splits into source columns 0-30, 30-60
			// and 60-90; at hpx 60 each part scales by 60/30, so in a 400px width the caps fill
			// 0-60 and 340-400 and the center 60-340 is tiled.
			int totalWeight = leftWeight + centerWeight + rightWeight;
			Rect srcLeft = new Rect(0, 0, bmpWidth * leftWeight / totalWeight, bmpHeight);
			Rect srcCenter = new Rect(srcLeft.right, 0, bmpWidth - bmpWidth * rightWeight / totalWeight, bmpHeight);
			Rect srcRight = new Rect(srcCenter.right, 0, bmpWidth, bmpHeight);
			
			Rect destLeft = new Rect(0, 0, Math.round(srcLeft.width() * 1f * hpx / bmpHeight), hpx);
			Rect destCenter = new Rect(destLeft.right, 0, wpx - Math.round(srcRight.width() * 1f * hpx / bmpHeight), hpx);
			Rect destRight = new Rect(destCenter.right, 0, wpx, hpx);
			
			int singleTiledDrawWidth;
			// Width of one scaled center tile; in the example 30*60/30 = 60.
			singleTiledDrawWidth = Math.round(srcCenter.width() * 1f * hpx / bmpHeight);
			canvas.drawBitmap(tiledBitmap, srcLeft, destLeft, paint);
			canvas.drawBitmap(tiledBitmap, srcRight, destRight, paint );
			// In the example, full tiles are drawn at 60, 120, 180 and 240, and the last 40px gets
			// a partial source of 30*40/60 = 20 columns. The zero-width check keeps a center slice
			// of width 0 from looping forever.
			while(destCenter.width() > 0 && singleTiledDrawWidth > 0){
				if(destCenter.width() < singleTiledDrawWidth){
					Rect srcPart = new Rect(srcCenter.left, srcCenter.top, srcCenter.left + srcCenter.width() * destCenter.width() / singleTiledDrawWidth, srcCenter.bottom);
					canvas.drawBitmap(tiledBitmap, srcPart, new Rect(destCenter.left, destCenter.top, destCenter.right, destCenter.bottom), paint);
					// Adding right pushes left past right, so the width turns negative and the
					// loop ends after the partial tile.
					destCenter.left += destCenter.right;
				}else{
					canvas.drawBitmap(tiledBitmap, srcCenter, new Rect(destCenter.left, destCenter.top, destCenter.left + singleTiledDrawWidth, destCenter.bottom), paint);
					destCenter.left += singleTiledDrawWidth;
				}
			}
			
		}
		
		if(stretchDrawable != null){
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	        Paint paint = new Paint();
	        paint.setColor(0xffcccccc);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth(1f);
	        paint.setAntiAlias(true);
	        Bitmap bitmap;
	        // Only bitmap-backed drawables, directly or as the current child of a container, are
	        // drawn; anything else is skipped.
	        if(stretchDrawable instanceof BitmapDrawable){
	        	bitmap = ((BitmapDrawable)stretchDrawable).getBitmap();
	        }else if(stretchDrawable instanceof DrawableContainer){
	        	Drawable d = ((DrawableContainer)stretchDrawable).getCurrent();
	        	if(d instanceof BitmapDrawable){
	        		bitmap = ((BitmapDrawable)d).getBitmap();
	        	}else{
	        		bitmap = null;
	        	}
	        }else{
	        	bitmap = null;
	        }
			if(bitmap != null && !bitmap.isRecycled()){
				int bmpWidth = bitmap.getWidth();
				int bmpHeight = bitmap.getHeight();
				// Each cap is just under half the bitmap width, leaving a thin middle strip that
				// is stretched. Example: a 20x40 bitmap gives 9px caps and a 2px center; at hpx 80
				// the caps draw 18px wide and the center fills the rest.
				int bmpDotW = bmpWidth/2 - 1;
				Rect srcLeft = new Rect(0, 0, bmpDotW, bmpHeight);
				Rect srcCenter = new Rect(bmpDotW, 0, bmpWidth - bmpDotW, bmpHeight);
				Rect srcRight = new Rect(bmpWidth - bmpDotW, 0, bmpWidth, bmpHeight);
				
				int dpx1Width = Math.round(bmpDotW * 1f * hpx / bmpHeight);
				Rect destLeft = new Rect(0, 0, dpx1Width, hpx);
				Rect destCenter = new Rect(dpx1Width, 0, wpx - dpx1Width, hpx);
				Rect destRight = new Rect(wpx - dpx1Width, 0, wpx, hpx);
				
				canvas.drawBitmap(bitmap, srcLeft, destLeft, paint);
				canvas.drawBitmap(bitmap, srcCenter, destCenter, paint);
				canvas.drawBitmap(bitmap, srcRight, destRight, paint );
			}
		}
		
		
		if(ninePatchBitmap != null){
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	        Paint paint = new Paint();
	        paint.setColor(0xffcccccc);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth(1f);
	        paint.setAntiAlias(true);
			int bmpWidth = ninePatchBitmap.getWidth();
			int bmpHeight = ninePatchBitmap.getHeight();
			// Corners are just under half the bitmap in each direction, so the edge and center
			// slices are the thin strips between them.
			int bmpDotW = bmpWidth/2 - 1;
			int bmpDotH = bmpHeight/2 - 1;
			Rect src1 = new Rect(0, 0, bmpDotW, bmpDotH);
			Rect src2 = new Rect(bmpWidth - bmpDotW, 0, bmpWidth, bmpDotH);
			Rect src3 = new Rect(0, bmpHeight - bmpDotH, bmpDotW, bmpHeight);
			Rect src4 = new Rect(bmpWidth - bmpDotW, bmpHeight - bmpDotH, bmpWidth, bmpHeight);
			Rect src5 = new Rect(0, bmpDotH, bmpDotW, bmpHeight - bmpDotH);
			Rect src6 = new Rect(bmpWidth - bmpDotW, bmpDotH, bmpWidth, bmpHeight - bmpDotH);
			Rect src7 = new Rect(bmpDotW, 0, bmpWidth - bmpDotW, bmpDotH);
			Rect src8 = new Rect(bmpDotW, bmpHeight - bmpDotH, bmpWidth - bmpDotW, bmpHeight);
			Rect src9 = new Rect(bmpDotW, bmpDotH, bmpWidth - bmpDotW, bmpHeight - bmpDotH);
			
			// Corner size in pixels: the slice size scaled by the size expression and divided by
			// density. Example: a 14px slice with ninepatch_size 1DIP at density 2 evaluates
			// 14*(1*2.0)/2.0 = 14. Each distinct string is cached by toPixels.
			int dpx2Width = toPixels(bmpDotW + "*(" + ninePatchSizeExpr + ")/" + (AppContext.getDensity()));
			int dpx2Height = toPixels(bmpDotH + "*(" + ninePatchSizeExpr + ")/" + (AppContext.getDensity()));
			
			// Corners keep that size, edge slices stretch along one axis, and slice 9 fills the
			// middle.
			Rect dest1 = new Rect(0, 0, dpx2Width, dpx2Height);
			Rect dest2 = new Rect(wpx - dpx2Width, 0, wpx, dpx2Height);
			Rect dest3 = new Rect(0, hpx - dpx2Height, dpx2Width, hpx);
			Rect dest4 = new Rect(wpx - dpx2Width, hpx - dpx2Height, wpx, hpx);
			Rect dest5 = new Rect(0, dpx2Height, dpx2Width, hpx - dpx2Height);
			Rect dest6 = new Rect(wpx - dpx2Width, dpx2Height, wpx, hpx - dpx2Height);
			Rect dest7 = new Rect(dpx2Width,0,wpx - dpx2Width, dpx2Height);
			Rect dest8 = new Rect(dpx2Width,hpx - dpx2Height, wpx - dpx2Width, hpx);
			Rect dest9 = new Rect(dpx2Width,dpx2Height, wpx - dpx2Width, hpx - dpx2Height);
			
			canvas.drawBitmap(ninePatchBitmap, src1, dest1, paint);
			canvas.drawBitmap(ninePatchBitmap, src2, dest2, paint);
			canvas.drawBitmap(ninePatchBitmap, src3, dest3, paint);
			canvas.drawBitmap(ninePatchBitmap, src4, dest4, paint);
			canvas.drawBitmap(ninePatchBitmap, src5, dest5, paint);
			canvas.drawBitmap(ninePatchBitmap, src6, dest6, paint);
			canvas.drawBitmap(ninePatchBitmap, src7, dest7, paint);
			canvas.drawBitmap(ninePatchBitmap, src8, dest8, paint);
			canvas.drawBitmap(ninePatchBitmap, src9, dest9, paint);
		}
		
		canvas.setDrawFilter(filter);
	}
	
	/**
	 * 应用上下左右及宽高、内边距的计算结果，返回修改后的LayoutParams。
	 */
	public ViewGroup.LayoutParams applyLayoutParams(ViewGroup.LayoutParams params0, View view){
		if(view.getBackground() == null && (stretchDrawable != null || ninePatchBitmap != null)){
			view.setBackgroundColor(0);
		}
		if(view.getBackground() == null && DevelopSettings.isOpenColorView()){
			// Debug tint: half-transparent with each channel below 200, applied only when no
			// background is set and the develop setting is on.
			view.setBackgroundColor(Color.argb(128, random.nextInt(200), random.nextInt(200), random.nextInt(200)));
		}
		
		ViewGroup.MarginLayoutParams params = null;
		if(params0 instanceof ViewGroup.MarginLayoutParams){
			params = (ViewGroup.MarginLayoutParams)params0;
		}
		// If params0 is not MarginLayoutParams the cast throws and params stays null, so margins
		// are skipped while width and height are still applied.
		try{
			params = (ViewGroup.MarginLayoutParams)params0;
		}catch (ClassCastException ex) {}; //ignore it
		
		
		if(topMarginExpr != null && params != null) params.topMargin = toPixels(topMarginExpr);
		if(bottomMarginExpr != null && params != null) params.bottomMargin = toPixels(bottomMarginExpr);
		if(leftMarginExpr != null && params != null) params.leftMargin = toPixels(leftMarginExpr);
		if(rightMarginExpr != null && params != null) params.rightMargin = toPixels(rightMarginExpr);
		// params0 is changed in place and also returned.
		if(widthExpr != null) params0.width = toPixels(widthExpr);
		if(heightExpr != null) params0.height = toPixels(heightExpr);
		
		// Sides without an expression keep the view's current padding.
		int paddingLeft = view.getPaddingLeft();
		int paddingTop = view.getPaddingTop();
		int paddingRight = view.getPaddingRight();
		int paddingBottom = view.getPaddingBottom();
		if (paddingTopExpr != null) paddingTop = toPixels(paddingTopExpr);
		if (paddingLeftExpr != null) paddingLeft = toPixels(paddingLeftExpr);
		if (paddingRightExpr != null) paddingRight = toPixels(paddingRightExpr);
		if (paddingBottomExpr != null) paddingBottom = toPixels(paddingBottomExpr);
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		return params0;
	}
	
	
	/**
	 * 将表达式计算为px整数值，计算结果会被缓存。
	 *@return 如果表达式为空，则返回0.
	 */
	public static int toPixels(String expr){
		// Results are cached by exact expression text, shared across all instances and never
		// removed here, so a result computed before a referenced $id entry was registered keeps
		// being returned later.
		if(expr == null) {
			return 0;
		}else if(evaluatedCache.containsKey(expr)){
			return evaluatedCache.get(expr);
		}else {
			int result = evaluateExpression(expr);
			evaluatedCache.put(expr, result);
			return result;
		}
	}
	
	/**
	 * 对使用变量表达式，按照定义的变量表计算出最终值。
	 */
	private static int evaluateExpression(String expr) {
		// Each $name.attr is replaced by the parenthesised expression registered for that view id
		// and attribute. The matcher is rebuilt after each replacement because the text changed,
		// so references inside the inserted text are resolved the same way. An unregistered key
		// inserts the text null, which the identifier pass below turns into -2.
		Matcher resourceRef = resourceRefPattern.matcher(expr);
		while(resourceRef.find()){
			String find = expr.substring(resourceRef.start(), resourceRef.end());
			String[] split = find.substring(1).split("\\.", 2);
			// The name is looked up as an id resource, so $title.height becomes the numeric id of
			// title followed by .height.
			String key = AppContext.getResourceIdByName("id", split[0]) + "." + split[1];
			expr = expr.replace(find, "(" + idValues.get(key) + ")");
			resourceRef = resourceRefPattern.matcher(expr);
		}
		
		// Lowercase dotted identifiers are replaced by their named dimensions; units must be
		// uppercase so this case-sensitive pattern skips them. When the whole expression is a
		// single identifier, its value is returned directly.
		Matcher matcher = identifierPattern.matcher(expr);
		while(matcher.find()){
			String find = expr.substring(matcher.start(), matcher.end());
			if(find.equalsIgnoreCase(expr) ){
				return resolveNamedDimension(find);
			}else{
				expr = expr.replace(find, resolveNamedDimension(find) + "");
			}
			matcher = identifierPattern.matcher(expr);
		}
		
		// Unit suffixes become multipliers, so 10DIP reads as 10*density. MINIPHONE must be
		// replaced before IPHONE, which is a substring of it. Example at width 720 and density 2:
		// min(2.25, 2.0) is 2.0, so 48MINIPHONE becomes 48*2.0, giving 96.
		if(expr != null) expr = expr.replace("DIP", "*" + (AppContext.getDensity()));
		if(expr != null) expr = expr.replace("MINIPHONE", "*" + Math.min(AppContext.getScreenWidth() * 1f/320, AppContext.getDensity()));
		if(expr != null) expr = expr.replace("IPHONE", "*" + (AppContext.getScreenWidth() * 1f/320));
		// MATCH and WRAP become -1 and -2, the values of MATCH_PARENT and WRAP_CONTENT.
		if(expr != null) expr = expr.replace("MATCH", "(0-1)");
		if(expr != null) expr = expr.replace("WRAP", "(0-2)");
		if(expr != null && !expr.contains("MAX[") && expr.contains("MIN[")){
			
		}
		
		// The remaining arithmetic text is evaluated by ExpressionEvaluator and rounded to the
		// nearest int.
		byte[] buf = expr.getBytes();
		double result = ExpressionEvaluator.evaluate(buf);
		return (int) Math.round(result);
	}

	/**
	 * 用来辅助表达式计算，返回标识名对应的尺寸；未知的标识名返回-2。
	 */
	private static int resolveNamedDimension(String dimension) {
		// Example with screen width 720 and density 1.5: gridSpacing is max(52.5 - 60, 0) = 0, so
		// hspace is 720/60 = 12 and gridwidth is (720-4*12)/3 = 224. With threeborder 0,
		// imagewidth is 224 and imageheight is 224*260/200, rounded to 291.
		int result = 1;
		if(dimension.equalsIgnoreCase("screen.width")) {
			result = AppContext.getScreenWidth();
		}else if(dimension.equalsIgnoreCase("maingrid.columncnt")) {
			result = 3;
		}else if(dimension.equalsIgnoreCase("maingrid.hspace")) {
			// The spacing is derived from the screen width only when gridSpacing is not positive;
			// otherwise the initial 1 is returned.
			if(!(gridSpacing > 0)) result = AppContext.getScreenWidth() / 60;
		}else if(dimension.equalsIgnoreCase("maingrid.vspace")) {
			if(!(gridSpacing > 0)) result = AppContext.getScreenWidth() / 100;
		}else if(dimension.equalsIgnoreCase("maingrid.grid.threeborder")) {
			// Half the grid spacing; at density 2 and width 720, gridSpacing is 70-60 = 10, so
			// this gives 5.
			result = Math.round((gridSpacing / 2f));
		}else if(dimension.equalsIgnoreCase("maingrid.grid.imagewidth")) {
			result = toPixels("maingrid.gridwidth-maingrid.grid.threeborder*2");
		}else if(dimension.equalsIgnoreCase("maingrid.grid.imageheight")) {
			result = toPixels("maingrid.grid.imagewidth*260/200");
		}else if(dimension.equalsIgnoreCase("maingrid.gridwidth")) {
			result = toPixels("(screen.width-(maingrid.columncnt+1)*maingrid.hspace)/maingrid.columncnt");
		}else if(dimension.equalsIgnoreCase("maingrid.gridheight")) {
			// Adds two dimension resources to the image height plus border.
			result = toPixels("maingrid.grid.imageheight+maingrid.grid.threeborder") + AppContext.app.getResources().getDimensionPixelSize(R.dimen.maingrid_grid_bottom_height) + AppContext.app.getResources().getDimensionPixelSize(R.dimen.maingrid_grid_verticlespan_height);
		}else if(dimension.equalsIgnoreCase("maingrid.grid.xsize")) {
			// gridXSize is the larger of 35dp and a quarter of a third of the screen width, for
			// example 70 at density 2 and width 720.
			result = Math.round(gridXSize);
		}else if(dimension.equalsIgnoreCase("headctrl.height")) {
			result = toPixels("48MINIPHONE");
		}else if(dimension.equalsIgnoreCase("footctrl.height")) {
			result = toPixels("45MINIPHONE");
		}
		else if(dimension.equalsIgnoreCase("catalog.head.width")) {
			// Integer arithmetic: at width 720 this is 702, which leaves a space width of 18; the
			// left column is 288 and the right 414.
			result = AppContext.getScreenWidth() * 312/320;
		}else if(dimension.equalsIgnoreCase("catalog.head.spacewidth")) {
			result = AppContext.getScreenWidth() - resolveNamedDimension("catalog.head.width");
		}else if(dimension.equalsIgnoreCase("catalog.left.width")) {
			result = AppContext.getScreenWidth() * 128/320;
		}else if(dimension.equalsIgnoreCase("catalog.right.width")) {
			result = resolveNamedDimension("catalog.head.width") - resolveNamedDimension("catalog.left.width");
		}else {
			// Unknown names give -2, which equals WRAP_CONTENT when the whole expression is just
			// that name.
			result = -2;
		}
		return result;
	}
}
