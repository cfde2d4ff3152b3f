/*
 * Second list of the same eight sample videos, built like AOFragment1 but with VideoListAdapterAlt
 * and with hooks the host AOFragmentTestActivity can drive. Visibility changes are only logged,
 * and once its view exists the fragment hands itself to the host's slideFragmentOut. When
 * scrolling stops it reports the first fully visible row to the host. The host can in turn scroll
 * the list or set a per-row trigger-hide flag through scrollToPosition and setTriggerHide.
 */
package com.elveza.dd.ui.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.ui.recyclerview.BaseRecyclerAdapter;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.ui.activity.home.AOFragmentTestActivity;
import com.elveza.dd.ui.fragment.test.AOTestFragment2;
import com.elveza.dd.utils.FakeDataUtils;

import java.util.ArrayList;

public class AOFragment2 extends AdvanceFragment {
    /**
     * Takes the simple name of AOTestFragment2, so this class logs under that tag, while the
     * visibility logs use a literal tag instead.
     */
    private static final String TAG = AOTestFragment2.class.getSimpleName();

    @Override
    public void onVisible() {
        Log.d("AOFragment2", "onFragmentVisible");
    }

    @Override
    public void onInvisible() {
        Log.d("AOFragment2", "onFragmentInvisible");
    }

    @BindView(R.id.list)
    RecyclerView list;

    VideoListAdapterAlt adapter;
    LinearLayoutManager layoutManager;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_ao1 layout, so the list id matches AOFragment1's; inflating without
        // a parent ignores container's layout params.
        View root = inflater.inflate(R.layout.fragment_ao1, null, false);
        ButterKnife.bind(this, root);

        ArrayList<Opus> dataSet = new ArrayList<>();
        dataSet.add(FakeDataUtils.genVideo("http://cdn.example/sv/2cd5b943-160d8fef161/2cd5b943-160d8fef161.mp4"));
        dataSet.add(FakeDataUtils.genVideo("http://cdn.example/sv/54dc6acd-160d8feebeb/54dc6acd-160d8feebeb.mp4"));
        dataSet.add(FakeDataUtils.genVideo("http://cdn.example/sv/f06b663-160d8fedf86/f06b663-160d8fedf86.mp4"));
        dataSet.add(FakeDataUtils.genVideo("http://cdn.example/sv/406154be-160d8fec55e/406154be-160d8fec55e.mp4"));
        dataSet.add(FakeDataUtils.genVideo("http://cdn.example/sv/4480a5af-160d8febfa9/4480a5af-160d8febfa9.mp4"));
        dataSet.add(FakeDataUtils.genVideo("http://cdn.example/sv/368617f-160d8feb599/368617f-160d8feb599.mp4"));
        dataSet.add(FakeDataUtils.genVideo("http://cdn.example/sv/3b6bb431-160d8feaf07/3b6bb431-160d8feaf07.mp4"));
        dataSet.add(FakeDataUtils.genVideo("http://cdn.example/sv/ac65e90-160d8fea206/ac65e90-160d8fea206.mp4"));

        adapter = new VideoListAdapterAlt(getContext(), dataSet);
        adapter.setRecordHolders(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);

        // Releases a player only if it is playing at the moment of the tap.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoListAdapterAlt.AltVideoViewHolder>() {
            @Override public void onItemClick(View view, VideoListAdapterAlt.AltVideoViewHolder holder, int position) {
                if (holder.videoPlayer.isPlaying()) {
                    holder.videoPlayer.release();
                }
            }
        });

        // Unlike AOFragment1, a long press only returns true as handled and tells the host
        // nothing.
        adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener<VideoListAdapterAlt.AltVideoViewHolder>() {
            @Override
            public boolean onItemLongClick(View view, VideoListAdapterAlt.AltVideoViewHolder holder, int position) {
                return true;
            }
        });

        list.setAdapter(adapter);

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires once per scroll gesture when the list comes to rest; -1 reaches the host
                // when no row is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    int visibleItemPosition =  layoutManager.findFirstCompletelyVisibleItemPosition();
                    Log.d(TAG, "AOFragment2 visibleItemPosition=" + visibleItemPosition);
                    ((AOFragmentTestActivity) getActivity()).dispatchScrollToActive(visibleItemPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return root;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Moves the list directly to the given row without a smooth scroll.
     */
    public void scrollToPosition(int position) {
        list.scrollToPosition(position);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super runs first so the base fragment finishes its own view setup; the cast below
        // requires the host to be AOFragmentTestActivity.
        super.onViewCreated(view, savedInstanceState);

        ((AOFragmentTestActivity) getActivity()).slideFragmentOut(this);
    }

    public void checkItem(int position) {
        adapter.getClickHolder(position);
    }

    /**
     * Has an effect only for a row whose holder the adapter has saved; for any other position
     * nothing changes.
     */
    public void setTriggerHide(int position, boolean trigger) {
        adapter.setItemTriggerHide(position, trigger);
    }
}
