/*
 * Runs a game search screen. Typing in the edit box sends suggestion requests to a search service,
 * and the editor action sends a full search whose JSON reply fills the result list. Both replies
 * are parsed into GameDetailTag lists, and a message to SearchHandler then picks which of the
 * suggestion list, result list and no-result text is shown and refreshes the adapters. The
 * fragment also listens to DownloadManager: each download callback updates the matching entry in
 * downloadStates and posts a runnable to the handler, while the show and update methods redraw one
 * visible row through its view holder. Two flags, suggesting and searching, allow only one request
 * of each kind in flight at a time.
 */
package com.duowan.mobile.gamecenter.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.gamecenter.framework.down.DownloadManager;
import com.duowan.mobile.gamecenter.framework.http.HttpRequestManager;
import com.duowan.mobile.gamecenter.framework.stat.Analytics;
import com.duowan.mobile.gamecenter.framework.store.GameDetailTagFinder;
import com.duowan.mobile.gamecenter.ui.views.SimpleGameListAdapter;
import com.duowan.mobile.gamecenter.ui.views.SimpleGameListAdapter.GameListViewHolder;
import com.duowan.mobile.gamecenter.util.ApkCache;
import com.duowan.mobile.gamecenter.util.GameData.GameDownloadState;
import com.duowan.mobile.gamecenter.util.GameUtils;
import com.duowan.mobile.gamecenter.util.URLConst;
import com.duowan.mobile.gamecenter.util.URLConst.GameDetailTag;
import com.yy.yymeet.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

/**
 * Registered as the edit box's text watcher and editor-action listener in setupViews, so both
 * typing and the keyboard action lead into the request methods below.
 */
public class GameSearchFragment extends AGameDownFragment implements android.text.TextWatcher, TextView.OnEditorActionListener {
    /**
     * These values are compared with the "type" field of a reply: parseSuggestions accepts only
     * TYPE_SUGGEST, and parseSearchResults picks its handler message from either one.
     */
    public static int TYPE_SUGGEST = 1;
    public static int TYPE_RECOMMEND = 2;
    private ListView searchResultList;
    private ListView suggestList;
    private SimpleGameListAdapter resultAdapter;
    /**
     * Holds the search hits shown by resultAdapter. parseSearchResults clears and refills it, and
     * download callbacks look games up in it to get an index into downloadStates.
     */
    private ArrayList<URLConst.GameDetailTag> gameResults = new ArrayList<URLConst.GameDetailTag>();
    /**
     * Holds the download state objects read by resultAdapter. Entries are looked up by the same
     * index as gameResults, and a new one is appended for each accepted search hit.
     */
    private ArrayList<GameDownloadState> downloadStates = new ArrayList<GameDownloadState>();
    private EditText searchEdit;
    private TextView searchButton;
    private TextView noResultText;
    /**
     * Created in onCreate on the thread that runs it, so runnables posted from download callbacks
     * and messages sent by the parsers run there and may touch views.
     */
    Handler handler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undone in onDestroy. Between the two calls, this fragment receives the download
        // callbacks below.
        DownloadManager.getInstance().register(getActivity(), this);
        // Must be set before any callback posts to it, because every download callback and both
        // parsers use it without a null check.
        handler = new SearchHandler(getActivity());
        Analytics.reportPage(getActivity(), "login/wh_search");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().unregister(getActivity(), this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gc_search_fragment, container, false);
    }

    @Override
    protected void setupViews(View view) {
        searchEdit = (EditText)view.findViewById(R.id.gc_search_edit);
        searchButton = (TextView)view.findViewById(R.id.search_button);
        noResultText = (TextView)view.findViewById(R.id.search_no_result);
        searchResultList = (ListView)view.findViewById(R.id.search_result_list);
        suggestList = (ListView)view.findViewById(R.id.suggest_list);
        // The result list starts shown and the suggestion list INVISIBLE, which keeps its layout
        // space, until a handler message changes them.
        noResultText.setVisibility(View.GONE);
        searchResultList.setVisibility(View.VISIBLE);
        suggestList.setVisibility(View.INVISIBLE);
        searchButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        // The adapter gets the same gameResults and downloadStates lists, so refilling them and
        // calling notifyDataSetChanged is enough to redraw the rows.
        resultAdapter = new SimpleGameListAdapter(getActivity(), gameResults, downloadStates,GameListTypeEnum.gamelist_search);
        suggestAdapter = new SuggestAdapter(getActivity());
        searchResultList.setAdapter(resultAdapter);
        suggestList.setAdapter(suggestAdapter);
        // Focus is requested before the keyboard mode is set, so the user can type at once.
        // softInputMode is written both through setSoftInputMode and on the attributes object
        // taken just before it.
        searchEdit.requestFocus();
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
    }

    @Override
    public void onClick(View button) {
        // searchButton works as a back button: it finishes the host activity and reports a click
        // event. Every click, this one included, is then passed to the base class.
        if (button == searchButton) {
            getActivity().finish();
            Analytics.reportClick(getActivity(), "click/wh_search/back");
        } 
        super.onClick(button);
    }

    @Override
    public void onDownloadPending(final String gid) {
        // Pending and started downloads are both stored as state 1. A game that is not in the
        // current results only gets the posted runnable.
        int index = GameUtils.indexOfGame(this.gameResults, gid);
        if (index >= 0) {
            this.downloadStates.get(index).state = 1;
        }
        this.handler.post(new QueuedUpdate(this, gid));
    }

    @Override
    public void onDownloadStart(final String gid) {
        int index = GameUtils.indexOfGame(this.gameResults, gid);
        if (index >= 0) {
            this.downloadStates.get(index).state = 1;
        }
        this.handler.post(new StartedUpdate(this, gid));
    }

    @Override
    public void onDownloadProgress(final String gid, final int status,
            final long totalBytes, final long bytesPerSecond, final long progressBytes) {
        int index = GameUtils.indexOfGame(this.gameResults, gid);
        if (index >= 0) {
            GameDownloadState state = this.downloadStates.get(index);
            // Status 2 (complete) stores state 4 and status 0 (downloading) stores state 1. Any
            // other status leaves the stored state unchanged, though the update is still posted.
            if (status == 2) {
                state.state = 4;
            } else if (status == 0) {
                state.state = 1;
            }
        }
        // The posted ProgressUpdate carries every byte count from the callback, so the row can be
        // redrawn without reading the file on disk.
        this.handler.post(new ProgressUpdate(this, gid, status, totalBytes, bytesPerSecond, progressBytes));
    }

    @Override
    public void onDownloadError(final String gid, final int reason, final String filename) {
        int index = GameUtils.indexOfGame(this.gameResults, gid);
        if (index >= 0) {
            // Errors and pauses both store state 2, the same state refreshState gives a partly
            // downloaded apk.
            this.downloadStates.get(index).state = 2;
        }
        this.handler.post(new ErrorUpdate(this, gid, reason, filename));
    }

    @Override
    public void onDownloadPaused(final String gid, final long bytesTotal) {
        int index = GameUtils.indexOfGame(this.gameResults, gid);
        if (index >= 0) {
            this.downloadStates.get(index).state = 2;
        }
        this.handler.post(new PausedUpdate(this, gid, bytesTotal));
    }

    @Override
    public void onInstalled(final String gid) {
        // Installs are reported by package, so the lookup uses indexOfPackage rather than
        // indexOfGame. State 3 marks the game as installed.
        int index = GameUtils.indexOfPackage(this.gameResults, gid);
        if (index >= 0) {
            this.downloadStates.get(index).state = 3;
        }
        this.handler.post(new InstalledUpdate(this, gid));
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence gameName, int start, int before, int count) {
        // Fires on every edit, including deleting down to an empty box. Keystrokes made while a
        // suggestion request is in flight are dropped rather than queued, because requestSuggest
        // checks the suggesting flag.
        requestSuggest(gameName);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action searches with the current text. Returning false leaves the action
        // unconsumed, so the platform's default handling still runs.
        CharSequence content = v.getText();
        requestSearch(content.toString());
        return false;
    }

    /**
     * Scans only the rows the ListView currently has attached, so it returns null for a game whose
     * row is scrolled off screen. Rows with no GameDetailTag as their plain tag are skipped.
     */
    final View findViewByPackage(String packageName) {
        int count = searchResultList.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = searchResultList.getChildAt(i);
            if (v == null)
                continue;
            GameDetailTag gt = (GameDetailTag) v.getTag();
            if (gt == null)
                continue;
            if (gt.packageName.equals(packageName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Same scan as findViewByPackage but matches gameId. Callers get null when the row is not
     * visible, and every show method below returns at once on a null view.
     */
    final View findViewByGameId(String gameId) {
        int count = searchResultList.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = searchResultList.getChildAt(i);
            if (v == null)
                continue;
            GameDetailTag gt = (GameDetailTag) v.getTag();
            if (gt == null)
                continue;
            if (gt.gameId.equals(gameId)) {
                return v;
            }
        }

        return null;
    }
    
    /**
     * Redraws one row as stopped or waiting: the size text is hidden, the waiting text shown, the
     * action set to the stop label, and the bar set from the bytes on disk.
     */
    public void showDownloadStopped(View view, String filename) {
        if (view != null) {
            final GameListViewHolder holder = (GameListViewHolder) view
                    .getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (holder != null) {
                GameDetailTag gt = null;
                long progress = 0;
                // If the row has no tag, reading gt.apkUrl throws and the catch leaves gt null, so
                // the bar is reset to 0. If only the size lookup throws, gt is set and progress
                // stays 0.
                try {
                    gt = (GameDetailTag) view.getTag();
                    progress = GameUtils.getDownloadedSize(
                            getActivity(), gt.apkUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (holder.sizeText != null)
                    holder.sizeText.setVisibility(View.GONE);
                if (holder.waitingText != null)
                    holder.waitingText.setVisibility(View.VISIBLE);
                if (holder.installedHint != null)
                    holder.installedHint.setVisibility(View.GONE);
                if (holder.actionText != null)
                    holder.actionText.setText(R.string.gc_downstop);
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    if (gt != null) {
                        // Percentage from the bytes on disk. For example, 512 KB of a 2048 KB apk
                        // gives 512*100/2048 = 25. progress is a long, so the multiply happens in
                        // long before the cast to int.
                        holder.progressBar.setProgress((int) (progress * 100 / gt.apkSize));
                    } else {
                        holder.progressBar.setProgress(0);
                    }
                }
                if (holder.installedIcon != null) {
                  holder.installedIcon.setVisibility(View.GONE);  
                }
            }
        }
    }

    /**
     * Same lookup as showDownloadStopped, but for a running download: the waiting text is hidden
     * and the size text shows the downloaded size, a slash, then the apk size, each passed through
     * formatSize.
     */
    public void showDownloading(View view, String filename) {
        if (view != null) {
            final GameListViewHolder holder = (GameListViewHolder) view
                    .getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (holder != null) {
                GameDetailTag gt = null;
                long progress = 0;
                try {
                    gt = (GameDetailTag) view.getTag();
                    progress = GameUtils.getDownloadedSize(
                            getActivity(), gt.apkUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (holder.sizeText != null) {
                    holder.sizeText.setVisibility(View.VISIBLE);
                    // Without a tag, the size text is made visible but keeps whatever text it had
                    // before.
                    if (gt != null)
                        holder.sizeText.setText(GameUtils.formatSize(progress) + "/"
                                + GameUtils.formatSize(gt.apkSize));
                }
                if (holder.waitingText != null)
                    holder.waitingText.setVisibility(View.GONE);
                if (holder.installedHint != null)
                    holder.installedHint.setVisibility(View.GONE);
                if (holder.actionText != null)
                    holder.actionText.setText(R.string.gc_downstop);
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    if (gt != null) {
                        holder.progressBar.setProgress((int) (progress * 100 / gt.apkSize));
                    } else {
                        holder.progressBar.setProgress(0);
                    }
                }
                if (holder.installedIcon != null) {
                  holder.installedIcon.setVisibility(View.GONE);  
                }
            }
        }
    }

    /**
     * Unlike the two methods above, the byte counts come from the callback arguments instead of
     * the file on disk.
     */
    public void updateDownloadProgress(View view, String filename, int status,
            long totalBytes, long bytesPerSecond, long progressBytes) {
        if (view != null) {
            final GameListViewHolder holder = (GameListViewHolder) view
                    .getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (holder != null) {
                if (holder.waitingText != null)
                    holder.waitingText.setVisibility(View.GONE);
                if (holder.installedHint != null)
                    holder.installedHint.setVisibility(View.GONE);
                if (holder.installedIcon != null) {
                    holder.installedIcon.setVisibility(View.GONE);
                }
                // status 0: still downloading, status 2: download complete
                if (status == 0) {
                    if (holder.actionText != null)
                        holder.actionText.setText(R.string.gc_downstop);
                    if (holder.progressBar != null) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // For example, 3,145,728 of 12,582,912 bytes gives 25. The product is
                        // computed in long before the cast.
                        holder.progressBar.setProgress((int) (progressBytes * 100 / totalBytes));
                    }
                    if (holder.sizeText != null) {
                        holder.sizeText.setVisibility(View.VISIBLE);
                        holder.sizeText.setText(GameUtils.formatSize(progressBytes) + "/"
                                + GameUtils.formatSize(totalBytes));
                    }
                } else if (status == 2) {
                    // On completion the action becomes the install label, the bar is pinned at
                    // 100, and both sides of the size text use apkSize from the row tag.
                    if (holder.actionText != null) {
                        holder.actionText.setText(R.string.gc_downinstall);
                    }
                    if (holder.progressBar != null) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(100);
                    }
                    if (holder.sizeText != null) {
                        holder.sizeText.setVisibility(View.VISIBLE);
                        GameDetailTag gt = (GameDetailTag) view.getTag();
                        if (gt != null)
                            holder.sizeText.setText(GameUtils.formatSize(gt.apkSize) + "/"
                                    + GameUtils.formatSize(gt.apkSize));
                    }
                }
            }
        }
    }

    /**
     * Leaves the progress bar visible with its last value and switches the action to the continue
     * label. apkName is shown as a long toast only when it is non-empty.
     */
    public void showDownloadError(View view, String gameId, int reason,
            String apkName) {
        if (view != null) {
            final GameListViewHolder holder = (GameListViewHolder) view
                    .getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (holder != null) {
                if (holder.waitingText != null)
                    holder.waitingText.setVisibility(View.GONE);
                if (holder.installedHint != null)
                    holder.installedHint.setVisibility(View.GONE);
                if (holder.actionText != null)
                    holder.actionText.setText(R.string.gc_downcontinue);
                if (holder.progressBar != null)
                    holder.progressBar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(apkName)) {
                    Toast.makeText(getActivity(), apkName, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    /**
     * Redraws a paused row from the bytes on disk rather than from the progress argument, and
     * switches the action to the continue label.
     */
    public void showDownloadPaused(View view, String gameId, long progress) {
        if (view != null) {
            final GameListViewHolder holder = (GameListViewHolder) view
                    .getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (holder != null) {
                GameDetailTag gt = null;
                long size = 0;
                try {
                    gt = (GameDetailTag) view.getTag();
                    size = GameUtils.getDownloadedSize(
                            getActivity(), gt.apkUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (holder.sizeText != null) {
                    holder.sizeText.setVisibility(View.VISIBLE);
                    if (gt != null) {
                        holder.sizeText.setText(GameUtils.formatSize(size) + "/"
                                + GameUtils.formatSize(gt.apkSize));
                    }
                }
                if (holder.waitingText != null)
                    holder.waitingText.setVisibility(View.GONE);
                if (holder.installedHint != null)
                    holder.installedHint.setVisibility(View.GONE);
                if (holder.actionText != null)
                    holder.actionText.setText(R.string.gc_downcontinue);
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
                if (holder.installedIcon != null) {
                  holder.installedIcon.setVisibility(View.GONE);  
                }
                // The toast text comes from looking the game up in gameResults, so no toast
                // appears for a game that is not among the current results.
                int index = GameUtils.indexOfGame(gameResults, gameId);
                if (index >= 0) {
                    Toast.makeText(getActivity(), gameResults.get(index).gameName + "暂停下载", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shows the installed state for a row: the installed hint and icon are shown, the size text,
     * waiting text and progress bar are hidden, and the action switches to the open label.
     */
    public void showOpenButton(View view, String gameId) {
        if (view != null) {
            final GameListViewHolder holder = (GameListViewHolder) view
                    .getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (holder != null) {
                if (holder.waitingText != null)
                    holder.waitingText.setVisibility(View.GONE);
                if (holder.sizeText != null)
                    holder.sizeText.setVisibility(View.GONE);
                if (holder.installedHint != null)
                    holder.installedHint.setVisibility(View.VISIBLE);
                if (holder.actionText != null)
                    holder.actionText.setText(R.string.gc_downopen);
                if (holder.installedIcon != null) {
                  holder.installedIcon.setVisibility(View.VISIBLE);  
                }
                if (holder.progressBar != null)
                    holder.progressBar.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * In-flight guards for the two request kinds. Each is set before its request is sent, and the
     * matching parse method clears it on each of its return paths.
     */
    boolean suggesting;
    boolean searching;

    private void requestSuggest(CharSequence gameName) {
        if (gameName != null && !suggesting) {
            // The random r value, seeded from the clock, makes each request URL differ even when
            // the typed text repeats.
            Random random = new Random(System.currentTimeMillis());
            String parameters = "q=" + URLEncoder.encode(gameName.toString())
                    + "&channel=FROM_CPSHZ_CWH&limit=5&r=" + random.nextInt();
            String url = "http://search.games.example/client/gameSearch.do?" + parameters;
            Log.d("jdoe", "suggest:" + url);
            // Set before sending, so text changes that arrive while the response is pending do not
            // start a second request.
            suggesting = true;
            HttpRequestManager.getInstance().request(url,
                    new SuggestResponseListener(this),
                    new SuggestErrorListener(this));
        }
    }

    
    /**
     * Suggestion entries read directly by SuggestAdapter. parseSuggestions replaces them, and the
     * SUGGEST_UPDATE message redraws the list.
     */
    ArrayList<URLConst.GameDetailTag> suggestResults = new ArrayList<GameDetailTag>();
    private SuggestAdapter suggestAdapter;

    /**
     * Expects a JSON object with an int "type" and a "result" array of entries carrying game,
     * gameName and packageName. Every path ends with suggesting cleared, and only a parse that
     * reaches the end posts SUGGEST_UPDATE.
     */
    final void parseSuggestions(String response) {
        if (TextUtils.isEmpty(response)) {
            suggesting = false;
            return;
        }
        try {
            org.json.JSONTokener jsonObj = new org.json.JSONTokener(response);
            // A reply whose top-level value is not a JSON object throws ClassCastException here,
            // which the catch below turns into a quiet return.
            org.json.JSONObject result = (org.json.JSONObject) jsonObj.nextValue();
            if (result == null) {
                suggesting = false;
                return;
            }
            int type = result.getInt("type");
            Log.d("jdoe", "suggest type=" + type);
            // A reply of any other type, such as TYPE_RECOMMEND, returns early and leaves
            // suggestResults untouched.
            if (type != TYPE_SUGGEST) {
                suggesting = false;
                return;
            }
            org.json.JSONArray array = result.getJSONArray("result");
            // An empty result keeps the previous suggestions but still refreshes the list
            if (array != null && array.length() > 0) {
                suggestResults.clear();
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    GameDetailTag gameTag = new GameDetailTag();
                    org.json.JSONObject jsonSingle = (org.json.JSONObject) array.get(i);
                    gameTag.gameId = jsonSingle.getString("game");
                    gameTag.gameName = jsonSingle.getString("gameName");
                    gameTag.packageName = jsonSingle.getString("packageName");
                    // Entries for the host app's own package are skipped, so the app is never
                    // suggested to itself.
                    if (gameTag.packageName.equals(getActivity().getPackageName())) {
                        continue;
                    }
                    // One entry with an empty field ends the parse without SUGGEST_UPDATE. Entries
                    // added before it stay in suggestResults until the list is next redrawn.
                    if (TextUtils.isEmpty(gameTag.gameId)
                            || TextUtils.isEmpty(gameTag.gameName)
                            || TextUtils.isEmpty(gameTag.packageName)) {
                        suggesting = false;
                        return;
                    }
                    suggestResults.add(gameTag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            suggesting = false;
            return;
        }
        this.handler.sendEmptyMessage(SUGGEST_UPDATE);
        suggesting = false;
    }
    
    /**
     * Uses the same URL format as requestSuggest, but its reply goes to parseSearchResults. An
     * editor action while a search is pending is ignored.
     */
    private void requestSearch(String gameName) {
        if (!searching) {
            Random random = new Random(System.currentTimeMillis());
            String parameters = "q=" + URLEncoder.encode(gameName.toString())
                    + "&channel=FROM_CPSHZ_CWH&limit=5&r=" + random.nextInt();
            String url = "http://search.games.example/client/gameSearch.do?" + parameters;
            searching = true;
            Log.d("jdoe", "search:" + url);
            HttpRequestManager.getInstance().request(url,
                    new SearchResponseListener(this),
                    new SearchErrorListener(this));
        }
    }
    
    /**
     * Parses a full search reply. An empty reply, a null object, an empty result array, any parse
     * error, or an entry that fails validation all end in DEFAULT_UPDATE, which shows the
     * no-result text.
     */
    final void parseSearchResults(String response) {
        if (TextUtils.isEmpty(response)) {
            handler.sendEmptyMessage(DEFAULT_UPDATE);
            searching = false;
            return;
        }
        int type = 0;
        try {
            org.json.JSONTokener jsonObj = new org.json.JSONTokener(response);
            org.json.JSONObject result = (org.json.JSONObject) jsonObj.nextValue();
            if (result == null) {
                handler.sendEmptyMessage(DEFAULT_UPDATE);
                searching = false;
                return;
            }
            type = result.getInt("type");
            Log.d("jdoe", "search type=" + type);
            org.json.JSONArray array = result.getJSONArray("result");
            int count = array.length();
            if (count == 0) {
                handler.sendEmptyMessage(DEFAULT_UPDATE);
                searching = false;
                return;
            }
            // Cleared only after a non-empty array is seen, so a reply with no hits keeps the
            // previous results in memory behind the no-result text.
            gameResults.clear();
            for (int i = 0; i < count; i++) {
                GameDetailTag gameTag = new GameDetailTag();
                org.json.JSONObject jsonSingle = (org.json.JSONObject) array.get(i);
                gameTag.gameId = jsonSingle.getString("game");
                gameTag.gameName = jsonSingle.getString("gameName");
                gameTag.slogan = jsonSingle.getString("slogan");
                gameTag.cooper = jsonSingle.getString("cooperation");
                gameTag.iconUrl = jsonSingle.getString("iconUrl");
                gameTag.apkSize = jsonSingle.getInt("apkSize");
                gameTag.level = jsonSingle.getInt("level");
                gameTag.apkUrl = jsonSingle.getString("apkUrl");
                gameTag.apkVersion = jsonSingle.getString("apkVersion");
                gameTag.packageName = jsonSingle.getString("packageName");
                gameTag.apkCodeVersion = jsonSingle
                        .getInt("apkCodeVersion");
                gameTag.newHotTip = jsonSingle.getInt("showType");
                // The two fare fields and "type" are optional: isNull is true for a missing or
                // JSON-null key, giving 0 or the fixed default game type string.
                gameTag.reward_persist = jsonSingle.isNull(
                        "permanentPhoneFare") ? 0 : jsonSingle
                        .getInt("permanentPhoneFare");
                gameTag.reward_month = jsonSingle.isNull(
                        "monthPhoneFare") ? 0 : jsonSingle
                        .getInt("monthPhoneFare");
                gameTag.gameType = jsonSingle.isNull(
                        "type") ? "角色游戏" : jsonSingle
                        .getString("type");
                // Hits for the host app's own package are skipped, as in parseSuggestions.
                if (gameTag.packageName.equals(getActivity().getPackageName())) {
                    continue;
                }
                // Each required string must be non-empty, apkSize must be above zero, and level
                // and apkCodeVersion must not be negative. The first entry that fails ends the
                // parse with DEFAULT_UPDATE, and entries already added stay in gameResults.
                if (TextUtils.isEmpty(gameTag.gameId)
                        || TextUtils.isEmpty(gameTag.gameName)
                        || TextUtils.isEmpty(gameTag.iconUrl)
                        || gameTag.apkSize <= 0 || gameTag.level < 0
                        || TextUtils.isEmpty(gameTag.apkUrl)
                        || TextUtils.isEmpty(gameTag.apkVersion)
                        || TextUtils.isEmpty(gameTag.packageName)
                        || gameTag.apkCodeVersion < 0) {
                    handler.sendEmptyMessage(DEFAULT_UPDATE);
                    searching = false;
                    return;
                }
                gameTag.slogan = GameUtils.formatText(gameTag.slogan);
                gameTag.cooper = GameUtils.formatText(gameTag.cooper);
                gameResults.add(gameTag);
                // One default state is added per accepted hit. refreshAllStates fills in the real
                // state when the handler shows the list.
                downloadStates.add(new GameDownloadState());
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(DEFAULT_UPDATE);
            searching = false;
            return;
        }
        // The reply type chooses the layout. TYPE_SUGGEST shows the plain result list,
        // TYPE_RECOMMEND shows the list plus the no-result-and-recommend text, and any other type
        // shows the no-result text.
        if (type == TYPE_SUGGEST) {
            handler.sendEmptyMessage(SUGGEST_RESULT);
            Log.d("jdoe", "type size:" + gameResults.size()+" "+(gameResults.isEmpty() ? "" : gameResults.get(0).gameName));
        } else if (type == TYPE_RECOMMEND) {
            handler.sendEmptyMessage(RECOMMEND_RESULT);
            Log.d("jdoe", "recommend size:" + gameResults.size()+" "+(gameResults.isEmpty() ? "" : gameResults.get(0).gameName));
        } else {
            handler.sendEmptyMessage(DEFAULT_UPDATE);
        }
        searching = false;
    }
    
    /**
     * Message codes for SearchHandler. SUGGEST_UPDATE comes from parseSuggestions and the other
     * three from parseSearchResults.
     */
    private final static int SUGGEST_UPDATE = 1;
    private final static int DEFAULT_UPDATE = 2;
    private final static int SUGGEST_RESULT = 3;
    private final static int RECOMMEND_RESULT = 4;
    /**
     * Runs on the thread that created it in onCreate, and reaches the fragment's views and
     * adapters through the outer instance.
     */
    private class SearchHandler extends Handler {
        private Context context;

        SearchHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case sets the visibility of all three views together, so only one of
            // suggestions, results or no-result text is visible. The exception is
            // RECOMMEND_RESULT, which shows results and text together.
            switch (msg.what) {
                case SUGGEST_UPDATE:
                        suggestList.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.GONE);
                        noResultText.setVisibility(View.GONE);
                        suggestAdapter.notifyDataSetChanged();
                        Log.d("jdoe", "suggest;visiable ");
                    break;
                case DEFAULT_UPDATE:
                    suggestList.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.GONE);
                    // The gc_search_noresult format is filled with the edit box contents as they
                    // are when the message is handled, not when the search was sent.
                    noResultText.setText(String.format(getString(R.string.gc_search_noresult), searchEdit.getText().toString()));
                    noResultText.setVisibility(View.VISIBLE);
                    break;
                case SUGGEST_RESULT:
                    // States are recomputed before notifyDataSetChanged, so the rows draw with
                    // current install and download status.
                    refreshAllStates();
                    searchResultList.setVisibility(View.VISIBLE);
                    suggestList.setVisibility(View.GONE);
                    noResultText.setVisibility(View.GONE);
                    resultAdapter.notifyDataSetChanged();
                    break;
                case RECOMMEND_RESULT:
                    refreshAllStates();
                    searchResultList.setVisibility(View.VISIBLE);
                    suggestList.setVisibility(View.GONE);
                    noResultText.setText(String.format(getString(R.string.gc_search_noresultandrecommend), searchEdit.getText().toString()));
                    noResultText.setVisibility(View.VISIBLE);
                    resultAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
    
    /**
     * Walks gameResults by index and expects downloadStates to have an entry at each of those
     * positions.
     */
    private void refreshAllStates() {
        int size = gameResults.size();
        for (int i = 0; i < size; i++) {
            refreshState(i);
        }
    }
    
    // Derives a result's download state from install, download and local file status
    private void refreshState(int position) {
        GameDetailTag gt = gameResults.get(position);
        GameDownloadState state = downloadStates.get(position);

        // The value compared with apkSize below is whatever GameDetailTagFinder.getDownloadedSize
        // returns for the package, held under the name versionCode.
        int versionCode = GameDetailTagFinder.getDownloadedSize(
                getActivity(), gt.packageName);
        boolean bInstalled = GameUtils.isInstalled(getActivity(), gt.packageName);

        boolean bDownloading = DownloadManager.getInstance().isDownloading(
                getActivity(), gt.apkUrl);
        ApkCache cache = new ApkCache(getActivity(), false, "GameCenter/apk");
        // Checks run in priority order: installed gives 3, a running download gives 1, a value
        // equal to apkSize gives 4 if the apk cache holds the url and 0 otherwise, a partial value
        // gives 2, and no value gives 0. For example, not installed, not downloading, with 2048
        // against an apkSize of 4096, gives 2.
        if (bInstalled) {
            state.state = 3;
        } else if (bDownloading) {
            state.state = 1;
        } else if (versionCode == gt.apkSize) {
            if(cache.exists(gt.apkUrl)) {
                state.state = 4;
            }else{
                state.state = 0;
            }
        } else {
            if (versionCode > 0) {
                state.state = 2;
            } else {
                state.state = 0;
            }    
        }
    }
    
    /**
     * Adapter over suggestResults, which it reads on every call, so after notifyDataSetChanged it
     * shows whatever the last parse left there.
     */
    class SuggestAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        Context context;

        public SuggestAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            Log.d("jdoe", "suggestcount======" + suggestResults.size());
            return suggestResults.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. Inflating with a null parent means the item
            // layout's root layout params are not applied.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.gc_suggest_item, null);
            TextView textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(suggestResults.get(position).gameName);
            // A new listener is set on every bind, because a recycled row would otherwise keep the
            // position it was first bound to.
            textView.setOnClickListener(new SuggestClickListener(this, position));
            return convertView;
        }
    }
    
}
