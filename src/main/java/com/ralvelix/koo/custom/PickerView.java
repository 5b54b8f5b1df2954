package com.ralvelix.koo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A wheel that shows a list of texts, the selected one in the middle and its neighbours above
 * and below. The selected text always stands in the middle of the caller's list: selecting and
 * dragging move the list's entries round (one text per row height of a drag), so
 * list.get(list.size() / 2) is the text shown. When a drag ends, the listener is told it.
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> data = new ArrayList<String>();
	private int selected;
	private onSelectListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float moved;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	/** Shows the texts, the middle one selected. */
	public void setData(List<String> data) {
		this.data = data == null ? new ArrayList<String>() : data;
		selected = this.data.size() / 2;
		invalidate();
	}

	/** Selects the text at the given position, moving it to the middle (the listener is not told). */
	public void setSelected(int position) {
		if (position >= 0 && position < data.size()) {
			Collections.rotate(data, selected - position);
			invalidate();
		}
	}

	private float rowHeight() {
		return 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			moved = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			moved += event.getY() - lastY;
			lastY = event.getY();
			while (moved > rowHeight() / 2) {
				Collections.rotate(data, 1);
				moved -= rowHeight();
			}
			while (moved < -rowHeight() / 2) {
				Collections.rotate(data, -1);
				moved += rowHeight();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			moved = 0;
			invalidate();
			if (listener != null && !data.isEmpty()) {
				listener.onSelect(data.get(selected));
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float row = rowHeight();
		float centerY = getHeight() / 2f + moved;
		for (int i = 0; i < data.size(); i++) {
			int distance = Math.abs(i - selected);
			if (distance > 2) {
				continue;
			}
			paint.setTextSize(row * (distance == 0 ? 0.55f : 0.4f));
			paint.setColor(distance == 0 ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
			canvas.drawText(data.get(i), getWidth() / 2f, centerY + (i - selected) * row + paint.getTextSize() / 3, paint);
		}
	}
}
