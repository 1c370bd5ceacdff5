/*
 * A View that draws a rounded, titled panel with keywords laid out in a three-column grid and
 * reports taps on them. layoutKeywords turns the keyword list into SearchQuery cells holding each
 * cell's left edge in offset and top edge in count, and sets totalHeight, which onMeasure uses as
 * the view's height. onDraw draws the border, then the title bar, then each keyword cut to fit its
 * cell, striping even rows and highlighting the one equal to selectedKeyword. A tap finds the cell
 * under the finger and passes its keyword to the listener after a short delay.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.R;

import java.util.ArrayList;

/**
 * 这个view我们要支持如下的功能：
 * 1. 标题栏，在标题栏下面，还有内部的一个分隔线。
 * 2. 每一行有三个本类型的关键字
 * 3. 我们可以在这个frame中增加很多的单元。
 * 4. 多行的时候最后一行的处理。
 * 5. 点击的时候显示特殊的背景和颜色。
 * 6. 边框在外面画，内容在里面填充。
 */
public class SearchPanel extends View {
	public SearchPanel(Context ctx) {
		super(ctx);
		
		initPaints();
	}
	
	public SearchPanel(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		
		// The one-argument constructor leaves helper null, so setLayoutParams then skips it.
		helper = new LayoutSizer(ctx, attrs, this, this.getBackground());
		
		initPaints();
	}
	
	public SearchPanel(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		
		helper = new LayoutSizer(ctx, attrs, this, this.getBackground());
		
		initPaints();
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		if(helper != null) {
			helper.applyLayoutParams(params, this);
		}
		
		super.setLayoutParams(params);
	}
	
	//------------define properties--------------
	
	protected String name, selectedKeyword;
	protected ArrayList<String> keywords;
	
	/**
	 * These defaults are replaced in initPaints, which every constructor calls.
	 */
	protected float titleTextSize = 22;
	protected float keywordTextSize = 20;
	protected int titleTextColor = Color.WHITE;
	protected int normalTextColor, selectedTextColor;
	
	protected Paint titlePaint;
	protected int titleTextY = 30, titleBarHeight, titleTextX = 20;
	
	protected Paint borderPaint, keywordPaint;
	protected int innerFillColor = Color.rgb(225, 241, 246), outerBorderColor = Color.rgb(230, 205, 214), titleBarColor = Color.rgb(250, 228, 173), selectedBgColor;
	
	protected int totalHeight, rowHeight, keywordTextY = 50;
	protected int keywordPaddingX = 10;
	protected int highlightPadding = 10;
	
	//----------define cells------------
	
	protected ArrayList<SearchQuery> keywordCells;
	protected SearchQuery selectedCell;
	
	//----------listener-----------------
	
	protected ViewStringListener listener;
	
	//----------------------------------
	
	private LayoutSizer helper = null;

	protected void initPaints() {
		// Sizes and offsets come from dimension resources and LayoutSizer.toPixels, so the panel
		// scales with the device.
		this.titleTextSize = getResources().getDimensionPixelSize(R.dimen.searchpanel_titletext_size);
		this.keywordTextSize = getResources().getDimensionPixelSize(R.dimen.searchpanel_keywordtext_size);
		this.titleTextColor = Color.WHITE;
		this.normalTextColor = Color.rgb(101, 101, 101);
		this.selectedTextColor = Color.WHITE;
	
		titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setDither(true);
        titlePaint.setFilterBitmap(true);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setColor(titleTextColor);
        Rect rect = new Rect();
        titleBarHeight = LayoutSizer.toPixels("30MINIPHONE");
        titlePaint.getTextBounds("test", 0, "test".length(), rect);
        // titleTextY holds bar height minus text height; drawTitleBar uses half of it to place the
        // baseline.
        titleTextY = titleBarHeight - rect.height();
        titleTextX =  LayoutSizer.toPixels("16MINIPHONE");
        
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setFilterBitmap(true);
        keywordPaint = new Paint();
        keywordPaint.setAntiAlias(true);
        keywordPaint.setDither(true);
        keywordPaint.setFilterBitmap(true);
        keywordPaint.setTextSize(keywordTextSize);
        // An empty panel starts one row high until layoutKeywords sets the real height.
        totalHeight = rowHeight = LayoutSizer.toPixels("40MINIPHONE");
        keywordPaint.getTextBounds("test", 0, "test".length(), rect);
        keywordTextY = rowHeight - rect.height();
        keywordPaddingX = LayoutSizer.toPixels("14MINIPHONE");
        highlightPadding = LayoutSizer.toPixels("6MINIPHONE");
        outerBorderColor = Color.rgb(230, 205, 214);
        innerFillColor = Color.rgb(225, 241, 246);
        titleBarColor = Color.rgb(250, 228, 173);
        selectedBgColor = Color.rgb(252, 105, 160);
        
        selectedKeyword = "";
        name = "";
        
        keywordCells = new ArrayList<SearchQuery>();
	}
	private static final int COLUMN_COUNT = 3;
	public int getColumn_Count() { return COLUMN_COUNT; }
	
	public String getName() {
		return name;
	}
	
	public void setName(String value) {
		name = value;
		invalidate();
	}
	
	public void setSelectedKeyword(String value) {
		selectedKeyword = value;
		invalidate();
	}

	public void setKeywords(ArrayList<String> values) {
		keywords = values;
		layoutKeywords();
		invalidate();
	}
	
	private int rowCount = 0;
	private void layoutKeywords() {
		int rc = keywords == null ? 0 : keywords.size();
		// Rounds up: 7 keywords give (7 + 2) / 3 = 3 rows, and 6 give 2.
		rowCount = (rc + COLUMN_COUNT - 1) / COLUMN_COUNT;
		keywordCells = new ArrayList<SearchQuery>();
		if(keywords == null || keywords.size() == 0) {
			// With no keywords the panel is only the title bar plus half a row.
			totalHeight = titleBarHeight + rowHeight / 2; //an additional rowHeight/2 is to let our view drawn borders more beautiful
		}else {
			// getWidth() is the width from the last layout, so onLayout runs this again once the
			// real width is known.
			int unitwidth = getWidth() / COLUMN_COUNT;
			int current_column = 1;
			int current_left = 0;
			int current_top = titleBarHeight;
			for(String s : keywords) {
				SearchQuery cell = new SearchQuery(this);
				cell.offset = current_left;
				// count holds the cell's top edge, starting just below the title bar.
				cell.count = current_top;
				cell.keyword = s;
				keywordCells.add(cell);
				
				if(current_column + 1 <= COLUMN_COUNT) {
					current_column += 1;
					current_left += unitwidth;
				}else {
					current_top += rowHeight;
					current_column = 1;
					current_left = 0;
				}
			}
			// The last cell's top plus one row plus half a row; with title bar T and row R, 7
			// keywords give T + 2R + R + R/2.
			totalHeight = keywordCells.get(keywordCells.size() - 1).count + rowHeight + rowHeight / 2; //an additional rowHeight/2 is to let our view drawn borders more beautiful
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		layoutKeywords();
	
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		layoutKeywords();
		
		//开始测量
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), totalHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//draw border
		drawBorder(canvas);

		//drawtitle
		drawTitleBar(canvas);
		
		//draw keywords
		drawKeywords(canvas);
	}
	
	private void drawBorder(Canvas canvas) {
		//draw border
		int width = getWidth() - 0;
		int height = totalHeight - 0;
		RectF rect = new RectF(0, 0, width, height);
		borderPaint.setColor(this.outerBorderColor);
		// The outer colour drawn first, then the fill inset by 1 px, leaves a 1 px rounded
		// outline.
		canvas.drawRoundRect(rect, 7, 7, borderPaint);
		
		rect = new RectF(1, 1, width - 1, height - 1);
		borderPaint.setColor(this.innerFillColor);
		canvas.drawRoundRect(rect, 7, 7, borderPaint);
	}
	
	private void drawTitleBar(Canvas canvas) {
		int pieceheight = titleBarHeight / 2;
		//draw the title bar
		RectF rect = new RectF(0, 0, getWidth(), titleBarHeight);
		borderPaint.setColor(this.titleBarColor);
		canvas.drawRoundRect(rect, 7, 7, borderPaint);				
		// The plain rectangle covers the lower half, so only the title bar's top corners stay
		// rounded.
		canvas.drawRect(0, pieceheight, getWidth(), titleBarHeight, borderPaint);
		
		//draw name
		float x = (float)titleTextX;
		// Example: bar height 60 and text height 20 give titleTextY 40 and a baseline at 60 - 20 =
		// 40.
		float y = titleBarHeight - titleTextY / 2;
		canvas.drawText(this.name, x, y, titlePaint);
	}
	
	private void drawKeywords(Canvas canvas) {
		//draw each cells
		if(!(keywordCells == null || keywordCells.size() == 0)) {
			int unitwidth = getWidth() / COLUMN_COUNT;
			int unitheight = rowHeight;
			int current_column = 1;
			int current_row = 1;
			for(SearchQuery cell : keywordCells) {
				String current_word = cell.keyword;
				Rect rect = new Rect();
				
				//从末尾截短文字，直到能放进单元格
				while(!TextUtils.isEmpty(current_word)) {
					keywordPaint.getTextBounds(current_word, 0, current_word.length(), rect);
					// Cuts one character at a time until the text plus padding on both sides fits;
					// with a 200 px cell and 14 px padding the text may be at most 172 px wide.
					if(rect.width() + keywordPaddingX * 2 <= unitwidth)
						break;
					int idx = current_word.length() - 1;
					if(idx >= 0) {
						current_word = current_word.substring(0, idx);
					}else
						break;
				}
				
				//end cut
				//偶数行画上白色背景
				if(current_column == 1 && current_row % 2 == 0) {
					borderPaint.setColor(Color.WHITE);
					// Drawn once per row, on its first cell, across the whole inner width.
					canvas.drawRect(1, (float)cell.count, getWidth() - 1, (float)cell.count + unitheight, borderPaint);
				}
				//行数为奇数时，在最后一行下方补画白色圆角背景
				if(current_column == 1 && (rowCount % 2 == 1 && current_row == rowCount)) {

					float top = cell.count + unitheight;
					float right = getWidth() - 1;
					float bottom = totalHeight - 1;
					
					borderPaint.setColor(Color.WHITE);
					RectF rcnd = new RectF(1, top, right, bottom);
					// Fills the area from below the last row down to the panel bottom; the plain
					// rectangle then squares the upper half so only the bottom corners are
					// rounded.
					canvas.drawRoundRect(rcnd, 7, 7, borderPaint);
					rcnd.bottom = rcnd.bottom - rcnd.height() / 2;
					canvas.drawRect(rcnd, borderPaint);
				}
				
				int x1 = cell.offset + keywordPaddingX;
				// Same baseline rule as the title, measured within the cell's row.
				int y1 = cell.count + unitheight - keywordTextY / 2;
				
				//开始画文字了
				//如果在选择状态，则单独画
				if(!TextUtils.isEmpty(selectedKeyword) && selectedKeyword.equals(cell.keyword)) {
					//在选择状态，我们要画的特别一点
					RectF rect1 = new RectF();
					rect1.top = cell.count + keywordTextY / 2 - highlightPadding;
					rect1.left = cell.offset + keywordPaddingX - highlightPadding;
					// The highlight width uses the bounds of the shortened word measured above.
					rect1.right = cell.offset + keywordPaddingX + rect.width() + highlightPadding;
					rect1.bottom = cell.count + unitheight - keywordTextY / 2 + highlightPadding;
					
					//draw bg
					borderPaint.setColor(this.selectedBgColor);
					canvas.drawRoundRect(rect1, 7, 7, borderPaint);
					
					//draw text
					keywordPaint.setColor(this.selectedTextColor);
					canvas.drawText(current_word, x1, y1, keywordPaint);
				}else {
					keywordPaint.setColor(this.normalTextColor);
					canvas.drawText(current_word, x1, y1, keywordPaint);
				}
				
				//count for row and column
				if(current_column + 1 <= COLUMN_COUNT) {
					current_column += 1;
				}else {
					current_row += 1;
					current_column = 1;
				}
				
			}
		}
	}
	
	public void setOnSearchPanelListener(ViewStringListener l) {
		listener = l;
	}
	
	public void notifyKeywordClicked() {
		this.invalidate();
		if(listener != null) {
			if(selectedCell != null) {
				// The callback runs 100 ms later and reports the keyword taken at this moment.
				final String keyword = selectedCell.keyword;
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listener.onViewString(SearchPanel.this, keyword);
					}
				}, 100);
				
			}
		}
	}
	
	private float touchDownY;
	private float touchDownX;
	
	/**
	 * Hit test against each cell's rectangle, one third of the width by one row; points on the
	 * title bar or outside any cell give null.
	 */
	public SearchQuery findKeywordAt(float x, float y) {
		if(keywordCells == null)
			return null;
		
		int unitwidth = getWidth() / COLUMN_COUNT;
		int unitheight = rowHeight;
		for(SearchQuery e : keywordCells) {
			if(x >= e.offset && y >= e.count && x < e.offset + unitwidth && y < e.count + unitheight) {
				return e;
			}
		}
		return null;
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
       
    	switch (action) {
    	case MotionEvent.ACTION_DOWN: {
            touchDownY = y;
            touchDownX = x;
            
            selectedCell = findKeywordAt(x, y);
	    	break;
    	}
    	case MotionEvent.ACTION_UP:  {
            float dy = Math.abs(y - touchDownY);
            float dx = Math.abs(x - touchDownX);
            // Under 20 px of movement in each direction counts as a tap; the cell is looked up
            // again at the release point, and selectedKeyword is not changed here.
            if(dy < 20 && dx < 20) {
            	//too small range, so we consider it is valid click
            	
            	//元素被选中了
				selectedCell = findKeywordAt(x, y);
            	if(selectedCell != null) {
	            	//notify the view have selected keyword
	            	notifyKeywordClicked();
	            }
            }
            break;
    	}
		case MotionEvent.ACTION_CANCEL: {
			invalidate();
			break;
		}
    	}
        // Returning true for every action keeps the view receiving the full gesture, including UP.
        return true;
    }
        
	
	
}
