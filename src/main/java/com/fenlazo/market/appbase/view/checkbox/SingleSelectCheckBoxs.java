/*
 * Lays out a map of labels as checkboxes in rows and tracks a single selected position. setData
 * stores the labels, and buildItems inflates and measures one item per label to find the widest.
 * That width and the screen width fix the column count, and layoutRows fills horizontal rows of
 * equal-width items. The click listener updates mSelectPosition and reports it through
 * OnSelectListener, and updateCheckedState applies it to every box.
 */
package com.fenlazo.market.appbase.view.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.fenlazo.market.AppStyles;
import com.fenlazo.market.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选复选框容器
 */
public class SingleSelectCheckBoxs extends LinearLayout {

    private Context context;
    /**
     * Columns per row, computed in buildItems; it stays -1 until data with at least one item is
     * set.
     */
    private int columnCount = -1;
    private int textSize;
    private LayoutInflater inflater;
    private LinearLayout rootLayout;
    private int maxItemWidth;
    private int screenWidth;
    public OnSelectListener onSelectListener;
    private WindowManager windowManager;
    private List<View> itemViews = new ArrayList<>();
    /**
     * Labels are read by keys 0 to size-1 in order, so the map needs exactly those keys; the key
     * is both the display order and the position reported to the listener.
     */
    private Map<Integer, String> mItemData = new HashMap<>();

    //标示选择的position，-1表示一个都没有选择
    private int mSelectPosition = -1;

    public SingleSelectCheckBoxs(Context context) {
        super(context);

        // -1 means keep the text size from the item layout.
        textSize = -1;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyles.Styleable.SingleSelectCheckBoxsStyle);

        // Attribute index 1 of the style gives the text size, or -1 when it is unset.
        textSize = typedArray.getInteger(1, -1);

        typedArray.recycle();

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * Rebuilds the item views from mItemData; a null or empty map clears the old rows and returns
     * before any columns are computed.
     */
    @SuppressWarnings("deprecation")
	private void buildItems() {
        // The container is inflated only once, and later rebuilds reuse rootLayout.
        if (rootLayout == null) {
            View view = inflater.inflate(R.layout.view_single_select_chk, this);
            rootLayout = (LinearLayout) view.findViewById(R.id.single_select_root);
        }
        // Each item sits inside a row layout, so removing its parent clears the rows of the
        // previous build.
        for (View item : itemViews) {
            rootLayout.removeView((View) item.getParent());
        }
        itemViews.clear();
        maxItemWidth = 0;

        if (mItemData == null || mItemData.size() == 0) {
            return;
        }

        //填充数据
        for (int i = 0; i < mItemData.size(); i++) {
            View convertView = inflater.inflate(R.layout.item_single_select, null);
            CheckBox singleSelectChk = (CheckBox) convertView.findViewById(R.id.single_select_chk);
            singleSelectChk.setOnClickListener(new CheckBoxClickListener());
            singleSelectChk.setText(mItemData.get(i));
            if (textSize != -1) {
                singleSelectChk.setTextSize(textSize);
            }
            // The tag holds the position, which updateCheckedState and the click listener read
            // back.
            singleSelectChk.setTag(i);
            itemViews.add(convertView);

            // Measuring with unspecified specs yields the item's natural width, and the widest one
            // sets the column width.
            measureView(convertView);

            //如果控件的宽比maxItemWidth大
            int width = convertView.getMeasuredWidth();
            if (width > maxItemWidth) {
                maxItemWidth = width;
            }
        }

        //每行能放下的列数
        columnCount = (screenWidth - dp2px(context, 16)) / maxItemWidth;

        // Example: a 1080 px screen at density 3 gives 16 dp = 48 px, and 1032 / a widest item of
        // 300 gives 3 columns; an item wider than 1032 gives 0, which becomes 1.
        if (columnCount == 0) {
            columnCount = 1;
        }

        layoutRows();
    }

    //设置一个孩子的宽度
    private void setItemWidth(View convertView, int width) {
        LinearLayout item_content = (LinearLayout) convertView.findViewById(R.id.item_single_select_root);
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        item_content.setLayoutParams(params);
    }

    //将itemView添加到行当中去
    private void layoutRows() {
        //rows
        int rows = itemViews.size() / columnCount;
        //offset 表示全部填满之外，剩余的item的个数
        int offset = itemViews.size() % columnCount;

        //设置控件的宽度
        int oneItemWidth = (screenWidth - dp2px(context, 16)) / columnCount;
        // With 7 items and 3 columns there are 2 full rows and an offset of 1, each item 1032 / 3
        // = 344 px wide, and the leftover item then goes alone in a third row.
        for (int row = 0; row < rows; row++) {
            LinearLayout itemLayout = getNewRow();

            for (int columns = 0; columns < columnCount; columns++) {
                View convertView = itemViews.get(row * columnCount + columns);
                setItemWidth(convertView, oneItemWidth);

                itemLayout.addView(convertView);
            }

            rootLayout.addView(itemLayout);
        }

        //如果不能被填满，并且换过一行
        if (offset != 0 && rows > 0) {
            LinearLayout linearLayout = getNewRow();

            for (int i = 0; i < offset; i++) {
                View view = itemViews.get(rows * columnCount + i);

                setItemWidth(view, oneItemWidth);

                linearLayout.addView(view);
            }

            rootLayout.addView(linearLayout);
        } else if (rows == 0) {//如果行数为0
            LinearLayout linearLayout = getNewRow();
            for (int i = 0; i < mItemData.size(); i++) {
                View view = itemViews.get(i);
                int itemWidth = (screenWidth - dp2px(context, 16)) / mItemData.size();
                setItemWidth(view, itemWidth);
                linearLayout.addView(view);
            }

            rootLayout.addView(linearLayout);
        }
    }

    //设置选中的数据
    private void updateCheckedState() {
        // Only the box whose tag equals mSelectPosition ends up checked, and -1 leaves all of them
        // unchecked.
        for (View view : itemViews) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.single_select_chk);
            int position = (int) checkBox.getTag();
            if (position != mSelectPosition) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    }

    private LinearLayout getNewRow() {
        LinearLayout itemLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemLayout.setOrientation(HORIZONTAL);
        itemLayout.setLayoutParams(layoutParams);

        return itemLayout;
    }

    public void setCheckBoxTextSize(int textSize) {
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(Context context, float dpValue) {
        // Example: 16 dp at density 2.0 gives 32.5, which truncates to 32; adding 0.5 rounds to
        // the nearest pixel.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void measureView(View child) {
        if (child != null) {
            int widthSpec, heightSpec;
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, heightSpec);
        }
    }


    //开放方法区
    public void setData(Map<Integer, String> data) {
        // Rebuilds all the rows and then applies the current selection, so a position set
        // beforehand through setmSelectPosition shows as checked.
        this.mItemData = data;
        buildItems();
        updateCheckedState();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Only stores the value; the boxes are not refreshed until setData or a click.
     */
    public void setmSelectPosition(int position) {
        this.mSelectPosition = position;
    }


    /**
     * 选择回调接口
     * 1.传入一个-1是表明该选项不是选中状态
     */
    public interface OnSelectListener {
        /**
         * Receives the new position, or -1 when the tapped box ended up unchecked.
         */
        void onItemSelected(int position);
    }

    private class CheckBoxClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            CheckBox singleSelectChk = (CheckBox) view;
            // The box has already toggled when onClick runs, so isChecked is its new state;
            // tapping the selected box re-checks it without a callback, so it cannot be deselected
            // that way.
            int position = (int) singleSelectChk.getTag();
            //点击的不是已选中的那个
            if (position != mSelectPosition) {
                //如果选中了，覆盖原来的mSelectPosition
                if (singleSelectChk.isChecked()) {
                    // The newly checked box replaces the old selection, and updateCheckedState
                    // unchecks the previous one.
                    mSelectPosition = (int) singleSelectChk.getTag();
                    updateCheckedState();
                } else {
                    // The box ended up unchecked, so no position is selected, and -1 is then sent
                    // to the listener.
                    mSelectPosition = -1;
                }
                //不管是选中或者没有选中都回调接口
                onSelectListener.onItemSelected(mSelectPosition);
            } else {
                //点击选中的那个，保持选中状态
                singleSelectChk.setChecked(true);
            }
        }
    }
}
