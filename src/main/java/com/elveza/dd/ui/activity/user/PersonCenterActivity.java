/*
 * Hosts the person-center fragment for one user inside a FrameLayout built in code. initViews
 * reads userId from the launching intent, and initData passes it to a new fragment placed in the
 * container, along with whether it matches the logged-in user. The container id is saved in
 * onSaveInstanceState and reused by onCreate after recreation.
 */
package com.elveza.dd.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.fragment.home.PersonCenterFragment;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.ViewUtils;

public class PersonCenterActivity extends DDBaseActivity {
    /**
     * Stays 0 when neither the extra nor the URI supplies a usable id.
     */
    private long userId;
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        container = new FrameLayout(this);
        // replace() targets a view id, so the code-built container needs an id before the fragment
        // is added.
        // A recreated activity reuses the saved id so restored fragments find their container.
        int savedId = savedInstanceState != null ? savedInstanceState.getInt("containerId", 0) : 0;
        container.setId(savedId != 0 ? savedId : ViewUtils.generateId());
        setContentView(container);
        DisplayUtils.setTranslucentStatus(getWindow(), true);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        Log.d("PersonCenterActivity", "scheme:" + intent.getScheme());
        // An intent without a scheme comes from launch(), which puts the id in the "ID" extra. An
        // intent with a scheme carries the id as the userId query parameter of its data URI.
        if (StringUtils.isEmpty(intent.getScheme())) {
            userId = intent.getLongExtra("ID", 0);
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    // A missing parameter, or text such as "abc", makes parseLong throw, and after
                    // the catch prints the trace userId keeps its earlier value.
                    userId = Long.parseLong(uri.getQueryParameter("userId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void initData() {
        PersonCenterFragment fragment = new PersonCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putBoolean("isInHomeTab", false);
        // With no logged-in user the check short-circuits, so the page is never marked as the
        // user's own.
        bundle.putBoolean("isMine", LoginPref.getUserInfo() != null && userId == LoginPref.getUserInfo().userId);
        fragment.setArguments(bundle);
        // replace swaps out whatever fragment the container already holds, including one restored
        // after recreation.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        attachFragment(fragment);
        setPrimaryFragment(fragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", container.getId());
    }

    public static void launch(Context context, long userId) {
        Intent intent = new Intent(context, PersonCenterActivity.class);
        intent.putExtra("ID", userId);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
