/*
 * Switches between two fragments stacked in one container by moving one off-screen with
 * translationX instead of replacing it. Any EventBus event received while the activity is started
 * toggles which one is visible, and back returns to the first before leaving. currentPage (0 for
 * fragment1, 1 for fragment2) is the shared state that the toggle, back handling and scroll
 * dispatch all read. initData adds both fragments once, or reuses the ones FragmentManager
 * restored after recreation.
 */
package com.elveza.dd.ui.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elveza.dd.R;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.test.AOFragment1;
import com.elveza.dd.ui.test.AOFragment2;
import com.elveza.dd.utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AOFragmentTestActivity extends DDBaseActivity {
    FragmentManager fragmentManager;

    @BindView(R.id.container)
    View container;

    /**
     * 0 means fragment1 is on screen, 1 means fragment2.
     */
    private int currentPage = 0;

    AOFragment1 fragment1 = new AOFragment1();
    /**
     * These instances are replaced by the restored ones when the activity is recreated.
     */
    AOFragment2 fragment2 = new AOFragment2();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aofragment);
        ButterKnife.bind(this);
        // Fragments are added here, before initViews, in onCreate.
        initData();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is bound to onStart/onStop, so events posted while the activity is stopped
        // do not toggle pages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void initViews() {

    }

    @Subscribe
    public void onMessageEvent(Object event){
        if(currentPage == 0){
            currentPage = 1;
            slideFragmentIn(fragment2);
            slideFragmentOut(fragment1);
        }else{
            currentPage = 0;
            slideFragmentIn(fragment1);
            slideFragmentOut(fragment2);
        }
    }

    public void slideFragmentOut(Fragment out){
        View view = out.getView();
        // Requires the fragment's view to exist; shifting it right by the screen width puts it
        // just off-screen.
        view.setTranslationX(DisplayUtils.getScreenWidth(this));
    }

    public void slideFragmentIn(Fragment in){
        View view = in.getView();
        view.setTranslationX(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void dispatchScrollToFragment2(int position){
        // Marks the position first, then checks that item in fragment2.
        fragment2.setTriggerHide(position, true);
        fragment2.checkItem(position);
    }

    public void dispatchScrollToActive(int position){
        // Scrolls the fragment that is currently hidden: page 0 scrolls fragment2, page 1 scrolls
        // fragment1.
        if(currentPage == 0){
            fragment2.scrollToPosition(position);
        }else{
            fragment1.scrollToPosition(position);
        }
    }

    @Override
    public void onBackPressed(){
        // From page 1, back returns to fragment1 instead of leaving the activity.
        if(currentPage != 0){
            currentPage = 0;
            slideFragmentIn(fragment1);
            slideFragmentOut(fragment2);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        Fragment restored1 = fragmentManager.findFragmentByTag("fragment1");
        Fragment restored2 = fragmentManager.findFragmentByTag("fragment2");
        // After recreation FragmentManager has already re-added the tagged fragments; adopting
        // them avoids adding a second pair. Both must be found, otherwise a new pair is added.
        if (restored1 != null && restored2 != null) {
            fragment1 = (AOFragment1) restored1;
            fragment2 = (AOFragment2) restored2;
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragment2, "fragment2");
        // fragment1 is added after fragment2, so its view is added to the container last.
        transaction.add(R.id.container, fragment1, "fragment1");
        transaction.commit();
    }

}
