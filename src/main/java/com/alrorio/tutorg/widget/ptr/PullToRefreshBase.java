/*
 * Vertical layout of a header label, a subclass-built content view that takes all spare height,
 * and a footer label. Touches are intercepted only once a vertical drag passes the touch slop at
 * an edge the subclass reports as ready; onTouchEvent then shows the pull or release text, and
 * lifting past the threshold switches to refreshing and calls the listener. While refreshing,
 * every touch passes through until the owner calls onRefreshComplete.
 */
package com.alrorio.tutorg.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.util.ScreenInfo;

/**
 * 下拉刷新/上拉加载：顶部提示、内容视图、底部提示，拖过阈值松开即回调
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
	/** 可拉动的方向 */
	public static enum Mode
	{
		/**
		 * PULL_FROM_START allows only downward pulls at the top; BOTH also allows pulling up at
		 * the end.
		 */
		PULL_FROM_START, BOTH
	}

	/** onPullDownToRefresh() 下拉刷新，onPullUpToRefresh() 上拉加载更多 */
	public static interface OnRefreshListener<V extends View>
	{
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	/** 提示文字：最后更新时间、拉动中、刷新中、松开刷新 */
	public final class Labels
	{
		final TextView view;
		String lastUpdated, pull, refreshing, release;

		Labels(TextView view, String pull, String refreshing, String release)
		{
			this.view = view;
			this.pull = pull;
			this.refreshing = refreshing;
			this.release = release;
		}

		public final void setLastUpdatedLabel(String text)
		{
			lastUpdated = text;
		}

		public final void setPullLabel(String text)
		{
			pull = text;
		}

		public final void setRefreshingLabel(String text)
		{
			refreshing = text;
		}

		public final void setReleaseLabel(String text)
		{
			release = text;
		}

		final void show(String label)
		{
			// With a last-updated text the label takes two lines, the state text and then that
			// text; while lastUpdated is null only the state text shows.
			view.setText(lastUpdated != null ? label + "\n" + lastUpdated : label);
			view.setVisibility(View.VISIBLE);
		}
	}

	private static final int RESET = 0, PULLING = 1, RELEASE = 2, REFRESHING = 3;

	T refreshableView;
	private final Labels header, footer;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private int state = RESET;
	private boolean dragging, dragFromStart;
	private float initialY;
	private final int touchSlop, threshold;

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 × baseDp; with baseDp 2 this is 120 px of pull, which needs 240 px of finger travel
		// because onTouchEvent halves the distance.
		threshold = (int) (60 * ScreenInfo.getInstance().baseDp);
		header = new Labels(createLabelView(context), context.getString(R.string.pull_to_refresh_pull_label),
				context.getString(R.string.pull_to_refresh_refreshing_label),
				context.getString(R.string.pull_to_refresh_release_label));
		footer = new Labels(createLabelView(context), context.getString(R.string.pull_to_refresh_from_bottom_pull_label),
				context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label),
				context.getString(R.string.pull_to_refresh_from_bottom_release_label));
		// This runs inside the base constructor, before any subclass field initialisers, so
		// implementations must not depend on their own fields.
		refreshableView = createRefreshableView(context);
		addView(header.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footer.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView createLabelView(Context context)
	{
		TextView view = new TextView(context);
		int padding = (int) (12 * ScreenInfo.getInstance().baseDp);
		view.setPadding(0, padding, 0, padding);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(View.GONE);
		return view;
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** 内容视图 */
	public final T getRefreshableView()
	{
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener)
	{
		this.listener = listener;
	}

	public final void setMode(Mode mode)
	{
		this.mode = mode;
	}

	/** true 顶部提示，false 底部提示 */
	public final Labels getLabels(boolean fromStart)
	{
		return fromStart ? header : footer;
	}

	/** 刷新完成 */
	public final void onRefreshComplete()
	{
		// The owner must call this after each refresh or load; until then touch handling stays
		// off.
		state = RESET;
		header.view.setVisibility(View.GONE);
		footer.view.setVisibility(View.GONE);
	}

	public final boolean isRefreshing()
	{
		return state == REFRESHING;
	}

	/**
	 * 拖过阈值后松开：按方向开始刷新或加载更多
	 */
	private void pullReleased(boolean fromStart)
	{
		// Set before the callback, so isRefreshing is already true inside it and the listener may
		// call onRefreshComplete at once.
		state = REFRESHING;
		Labels labels = fromStart ? header : footer;
		labels.show(labels.refreshing);
		if(listener != null)
		{
			if(fromStart)
				listener.onPullDownToRefresh();
			else
				listener.onPullUpToRefresh();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Returning false while refreshing lets every touch reach the content view.
		if(state == REFRESHING)
			return false;
		switch(event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - initialY;
			// The direction is chosen once, at the first move past the slop: down at the start
			// edge pulls the header, up at the end edge pulls the footer only in BOTH mode; a move
			// that fits neither leaves the check open for later moves.
			if(!dragging && Math.abs(dy) > touchSlop)
			{
				if(dy > 0 && isReadyForPullStart())
					dragging = dragFromStart = true;
				else if(dy < 0 && mode == Mode.BOTH && isReadyForPullEnd())
				{
					dragging = true;
					dragFromStart = false;
				}
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(state == REFRESHING)
			return false;
		switch(event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if(dragging)
			{
				Labels labels = dragFromStart ? header : footer;
				// Half the finger distance counts as pull: with threshold 120, 250 px of travel
				// gives 125, so RELEASE, while 200 px gives 100, so PULLING; moving back below
				// switches back.
				state = Math.abs(event.getY() - initialY) / 2 >= threshold ? RELEASE : PULLING;
				labels.show(state == RELEASE ? labels.release : labels.pull);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(dragging)
			{
				dragging = false;
				// Only a real lift past the threshold refreshes; a cancel, or a lift short of it,
				// resets and hides the labels.
				if(state == RELEASE && event.getActionMasked() == MotionEvent.ACTION_UP)
					pullReleased(dragFromStart);
				else
					onRefreshComplete();
				return true;
			}
			break;
		}
		return false;
	}
}
