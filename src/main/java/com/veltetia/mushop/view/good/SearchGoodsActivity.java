/*
 * Search screen with a saved history of search words. The words live in the "user" table of the
 * "search_good" SQLite database, opened in onCreate and closed in onDestroy; selectData reloads
 * them into historyList, which the adapter shows newest first in a flow layout. Submitting a new
 * word from the keyboard stores it and, like tapping a history chip, opens GoodsListActivity with
 * classId "0" and the word. A touch outside the focused field hides the keyboard.
 */
package com.veltetia.mushop.view.good;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.utils.DatabaseHelper;
import com.veltetia.mushop.utils.recycle.FlowLayoutManager;
import com.veltetia.mushop.utils.recycle.SpaceItemDecoration;
import com.veltetia.mushop.view.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchGoodsActivity extends BaseActivity {
    RecyclerView rvHistory;
    EditText etSearch;
    private SQLiteDatabase db;
    /**
     * This is the list instance the adapter holds, so selectData refills it in place and
     * notifyDataSetChanged shows the result.
     */
    private List<String> historyList = new ArrayList<>();
    private SearchHistoryAdapter adapter;
    ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        ButterKnife.bind(this);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        //此处对应的数据表的版本号是1，一定要注意哦，这个很容易出错的。
        db = new DatabaseHelper(this, "search_good", null, 1).getWritableDatabase();
        selectData();
        adapter = new SearchHistoryAdapter(historyList);
        rvHistory.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(10f)));
        rvHistory.setLayoutManager(new FlowLayoutManager());
        rvHistory.setAdapter(adapter);
        // Opens results for the tapped word without changing the history.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(this, GoodsListActivity.class);
            intent.putExtra("classId", "0");
            intent.putExtra("searchContent", historyList.get(position));
            startActivity(intent);
        });
        // Handles only the search or unspecified action. A null event returns false; a key-down is
        // consumed without acting, so the search runs once, on key-up.
        etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event == null) {
                    return false;
                } else if (event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                } else {
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        // Duplicates are checked against the loaded list, so a word already shown
                        // is not stored again; an empty field does nothing.
                        if (historyList != null && !historyList.contains(etSearch.getText().toString())) {
                            ContentValues values = new ContentValues();
                            values.put("name", etSearch.getText().toString());
                            db.insert("user", null, values);
                            selectData();
                            adapter.notifyDataSetChanged();
                        }

                        Intent intent = new Intent(this, GoodsListActivity.class);
                        intent.putExtra("classId", "0");
                        intent.putExtra("searchContent", etSearch.getText().toString());
                        startActivity(intent);
                    }
                }
                return true;
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text.
                if (!TextUtils.isEmpty(s)) {
                    iv_close.setVisibility(View.VISIBLE);
                } else {
                    iv_close.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_history:
                // Deletes every stored word, then empties the shown list.
                db.execSQL("delete from user");
                historyList.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_close:
                etSearch.setText("");
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on touch-down only, before the event is passed on to any view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict: a field at left 40 with width 200 counts touches at x 41 to
            // 239 as inside, and a touch on the edge hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // The token is null when the view has no window, and then nothing happens.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void selectData() {
        // Cleared first so reloading does not duplicate entries.
        historyList.clear();
        // Reads all names, with no filter or sort order.
        Cursor cursor = db.query("user", new String[]{"name"}, null, null, null, null, null);
        String name = null;
        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
            historyList.add(name);
        }
        // newest entries first
        Collections.reverse(historyList);

        cursor.close();
    }
}
