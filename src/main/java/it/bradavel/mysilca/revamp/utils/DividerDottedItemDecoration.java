/*
 * Draws a dashed horizontal line below every visible RecyclerView item. getItemOffsets reserves
 * mDividerSize pixels under each child, and onDrawOver strokes a line centred in that gap with a
 * paint whose width equals the same size.
 */
package it.bradavel.mysilca.revamp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.bradavel.mysilca.R;

public class DividerDottedItemDecoration extends RecyclerView.ItemDecoration {

    private int mDividerSize;

    private Paint mPaint;

    public DividerDottedItemDecoration(int dividerSize, Context ctx) {
        mDividerSize = dividerSize;

        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(ctx, R.color.color_dotted_line));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dividerSize);
        // Dashes are 5 px on and 5 px off, starting at phase 0.
        mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mDividerSize;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        Path path = new Path();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Adding half the size puts the centre of the stroke inside the reserved gap. With
            // size 4 and a child bottom of 100, the line sits at y 102 and the stroke covers 100
            // to 104.
            float top = child.getBottom() + params.bottomMargin + (mDividerSize / 2);

            path.moveTo(left, top);
            path.lineTo(right, top);
        }

        c.drawPath(path, mPaint);
    }

}
