/*
 * An XListView for a message thread: its header shows wording for loading older messages, the
 * last-update time is never shown, and new rows follow the bottom of the list unless the layout
 * chose a transcript mode.
 */
package com.lanrezo.iwantphoto.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrezo.iwantphoto.R;

/**
 * 聊天消息列表：下拉时通过 IXListViewListener.onRefresh 加载更早的消息，
 * 布局未设置时以 TRANSCRIPT_MODE_NORMAL 跟随最后一条消息 (列表在底部时，新消息到来会滚到底部)。
 * 调用者用 setTranscriptMode 在 TRANSCRIPT_MODE_ALWAYS_SCROLL 和 TRANSCRIPT_MODE_NORMAL 间切换。
 */
public class DiscussListView extends XListView {

	public DiscussListView(Context context) {
		super(context);
		initDiscuss();
	}

	public DiscussListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDiscuss();
	}

	public DiscussListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDiscuss();
	}

	private void initDiscuss() {
		getHeaderView().setHints(R.string.xlv_discuss_hint_normal,
				R.string.xlv_discuss_hint_ready, R.string.xlv_header_hint_loading);
		// Only the DISABLED default is replaced, so a transcript mode set in the layout XML is
		// kept.
		if (getTranscriptMode() == TRANSCRIPT_MODE_DISABLED) {
			setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
		}
	}

	/**
	 * 加载的是历史消息，不显示上次更新时间
	 */
	@Override
	public void setRefreshTime(String time) {
	}
}
