/*
 * Searches the chat message index for the typed text and lists one row per chat. Each change of
 * search text cancels the running ChatHistoryQueryTask and, for non-empty text, starts a new one
 * that queries in the background. When the query finishes, onPostExecute hands the cursor to
 * ChatHistorySearchAdapter, unless a newer task has taken the searchTask field. A tapped row opens
 * either the chat timeline at that message or a search inside that chat, depending on its status.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.widget.SearchBarView;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.TextSpacing;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class ChatHistorySearchActivity extends SearchBaseActivity implements
		AbsListView.OnScrollListener, SearchItemListener<ChatHistorySearchItem>,
		SearchBarView.TextChangeListener, SearchBarView.CancelClickListener {

	private ChatHistorySearchAdapter adapter;
	private SearchItemTitleView titleView;
	/**
	 * The most recent task. A task whose result arrives while another task is stored here drops
	 * that result.
	 */
	private ChatHistoryQueryTask searchTask;

	@Override
	public void onItemClick(View view, ChatHistorySearchItem item) {
		openResult(view, item);
	}

	@Override
	public void onItemSelected(View view, ChatHistorySearchItem item) {
		onSelectResult(view, item);
	}

	@Override
	public boolean onItemLongClick(View view, ChatHistorySearchItem item) {
		return false;
	}

	@Override
	protected void initContent() {
		titleView = new SearchItemTitleView(this);
		titleView.label.setText(R.string.xhalo_search_section_title_chat);
		// The header is added before setAdapter and cannot be selected. Its label stays hidden
		// until a search returns rows.
		listView.addHeaderView(titleView, null, false);

		adapter = new ChatHistorySearchAdapter(this);
		adapter.setItemListener(this);
		listView.setAdapter(adapter);
		
		titleView.label.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Detaches the last search cursor from the adapter when the screen goes away.
			adapter.changeCursor(null);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		adapter.setScrollState(scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public void openResult(View view, ChatHistorySearchItem item) {
		// A status of 0 or 1 jumps straight to the message in its chat. A larger value opens a
		// search inside that one chat, passing status as the count; for example, status 5 opens
		// ChatDetailSearchActivity with count 5.
		if (item.status <= 1) {
			Intent intent = new Intent(this, TimelineActivity.class);
			intent.putExtra("extra_chat_id", item.chatId);
			intent.putExtra("extra_message_table", item.messageTable);
			intent.putExtra("extra_message_id", item.id);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, ChatDetailSearchActivity.class);
			intent.putExtra("name", item.phone);
			intent.putExtra("searchText", this.searchText);
			intent.putExtra("count", item.status);
			intent.putExtra("chatId", item.chatId);

			startActivity(intent);
		}

	}

	public void onSelectResult(View view, ChatHistorySearchItem item) {

	}

	public boolean isClickable(View view, ChatHistorySearchItem item) {
		return true;
	}

	class ChatHistoryQueryTask extends AsyncTask<Void, Void, Cursor> {

		/** A newer search replaced this one, or it was cancelled: its result is dropped. */
		boolean isSearchStale() {
			return isCancelled() || searchTask != this;
		}


		// stays true until the query returns at least one row
		private boolean noResults = true;

		@Override
		protected void onCancelled(Cursor result) {
			// A cancelled task's cursor is closed here, because no adapter will take it.
			closeCursor(result);
		}

		@Override
		protected Cursor doInBackground(Void... params) {
			return queryHistory(params);
		}

		@Override
		protected void onPostExecute(Cursor result) {
			showResults(result);
		}

		@Override
		protected String getTag() {
			return "ChatHistory Search";
		}

		protected Cursor queryHistory(Void... params) {

			// The text goes through insertSpaces and stripQuotes. Then sqlEscapeString wraps it in
			// single quotes and doubles any inner quotes, so it sits in the MATCH clause as one
			// literal.
			String spaceSearchText = TextSpacing
					.insertSpaces(searchText);

			spaceSearchText = SearchTextUtils
					.stripQuotes(spaceSearchText);

			spaceSearchText = DatabaseUtils.sqlEscapeString(spaceSearchText);

			DatabaseHelper.ensureOpen(ChatHistorySearchActivity.this);
			SQLiteDatabase db = DatabaseHelper.getDatabase();

			final StringBuilder selectionStringBuilder = new StringBuilder();

			// leave the special chats out of the search
			final int[] specialId = MessageUtils.getSpecialChatIds();
			// Each special id adds one condition after the MATCH term; for example, ids {3, 7}
			// give " AND t1.chat_id <> 3 AND t1.chat_id <> 7". A null array adds nothing.
			if (specialId != null) {
				for (final int tempChatId : specialId) {
					selectionStringBuilder.append(" AND ")
							.append("t1.chat_id <> ").append(tempChatId);
				}
			}

			long now = SystemClock.uptimeMillis();
			// Grouping by chat_id gives one row per chat, and count holds that chat's number of
			// matching messages. Rows come newest first and carry the fixed type 81.
			Cursor cursor = db.rawQuery(String.format(
					"SELECT t1._id, t1.content, t1.search, t4.chat_name, t1.chat_id, t1.uid,  t1.type as tableType, t1.time, 81 as type, count(t1.chat_id) AS count, t2.remark as remark, t2.name as username, t3.name as contactname  FROM search_messages as t1  LEFT JOIN contacts_info as t2 ON t2.uid = t1.uid  LEFT JOIN sub_phonebook as t3 ON t2.phone = t3.format_phone  LEFT JOIN chats as t4 ON t1.chat_id = t4.chat_id  WHERE t1.search MATCH %s %s GROUP BY t1.chat_id ORDER BY t1.time DESC",
					spaceSearchText,
					selectionStringBuilder.toString()), null);
			// moveToFirst is true only when at least one row exists, which clears noResults. This
			// runs on the background thread before onPostExecute reads the flag.
			if (cursor != null && cursor.moveToFirst()) {
				noResults = false;
			}
			if (!DebugFlags.enabled) {
				PerformanceCounter.getInstance().record("搜索聊天记录",
						cursor.getCount(), SystemClock.uptimeMillis() - now);
			}
			return cursor;
		}

		protected void showResults(Cursor result) {
			// If the box was cleared while the query ran, the list is emptied and the late cursor
			// is closed.
			if (TextUtils.isEmpty(searchText)) {
				adapter.changeCursor(null);
				titleView.label.setVisibility(View.GONE);
				if (result != null) {
					result.close();
				}
				return;
			}
			adapter.setKeyword(searchText);
			
			// A stale result is closed, and the adapter keeps showing its current rows.
			if (isSearchStale()) {
				if (result != null) {
					result.close();
				}
				return;
			}

			// No rows shows the empty view and hides the section title; otherwise the reverse.
			if (noResults) {
				titleView.label.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				titleView.label.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
			
			adapter.changeCursor(result);
		}

		protected void closeCursor(Cursor result) {
			if (result != null) {
				result.close();
			}
		}
	}

	@Override
	public void onCancelClicked() {
		finish();
	}

	@Override
	public void onSearchTextChanged(String text) {
		// Cancelling the old task, and replacing the searchTask field below, both make the old
		// task stale, so its cursor is never shown.
		if (searchTask != null && !searchTask.isCancelled()) {
			searchTask.cancel(true);
		}
		
		emptyView.setVisibility(View.GONE);
		searchText = text;
		
		// Empty text clears the list without starting a query.
		if (TextUtils.isEmpty(searchText)) {
			adapter.changeCursor(null);
		} else {
			searchTask = new ChatHistoryQueryTask();
			searchTask.execute();
		}
	}
}
