/*
 * Search screen that shows the hot-search list fragment in the container at first and swaps in the
 * search results fragment on the first non-empty keyword submitted from the keyboard, then hands
 * each later keyword to that fragment. Both fragments are created once in initData, so later
 * searches reuse the results fragment without another transaction. firstSearch records whether the
 * swap has happened.
 */
package com.elveza.dd.ui.activity.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.fragment.search.HotSearchListFragment;
import com.elveza.dd.ui.fragment.search.SearchListFragment;

public class SearchActivity extends DDBaseActivity {

    @BindView(R.id.keyword)
    EditText keyword;
    HotSearchListFragment hotListFragment;
    SearchListFragment searchListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must happen before initData, which uses the keyword field.
        ButterKnife.bind(this);

        initViews();
        initData();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        setupStatusBar(true);

        hotListFragment = new HotSearchListFragment();
        searchListFragment = new SearchListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, hotListFragment).commit();

        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search or done action, or an Enter key press; the key event is null
                // for plain editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // An empty keyword shows a toast asking for input and leaves the shown
                    // fragment unchanged.
                    if (keyword.getText() != null && !StringUtils.isEmpty(keyword.getText().toString())) {
                        if (firstSearch) {
                            firstSearch = false;
                            getSupportFragmentManager().beginTransaction().replace(R.id.container, searchListFragment).commit();
                        }
                        searchListFragment.setKeyword(keyword.getText().toString());
                    } else {
                        ToastUtils.show("请输入内容");
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Read inside the editor listener; it is cleared after the first fragment swap.
     */
    private boolean firstSearch = true;

    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

}
