/*
 * Shows stored system messages and serves as CommonListActivity's list page delegate for refresh
 * and load-more. Messages are read from MessageStorage on an IO thread and appended on the main
 * thread. The base ListDataAdapter may supply its own holders; this adapter inflates a message row
 * only when the base returns none. Tapping a row's watch button opens WebViewActivity with that
 * message's url.
 */
package com.elveza.dd.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.dd.R;
import com.elveza.dd.data.entity.SysMsg;
import com.elveza.dd.module.storage.MessageStorage;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.common.WebViewActivity;
import com.elveza.dd.utils.FormatUtils;
import com.dravovio.yrecyclerview.ListDataAdapter;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SysMsgAdapter extends ListDataAdapter<SysMsg> implements CommonListActivity.ListPageDelegate {

    /**
     * Created lazily from the first parent's context and reused for later rows.
     */
    private LayoutInflater inflater;

    public SysMsgAdapter(List<SysMsg> data) {
        super(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A holder from the base adapter takes precedence; null means a plain message row is
        // needed.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            holder = new SysMsgViewHolder(inflater.inflate(R.layout.adapter_sys_msg_item, parent,
                    false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Holders created by the base adapter are left entirely to super.
        if (holder instanceof SysMsgViewHolder) {
            SysMsgViewHolder h = (SysMsgViewHolder) holder;
            SysMsg msg = getItem(position);
            h.content.setText(msg.data.introduction);
            h.time.setText(FormatUtils.formatTime(msg.time, true));

            // The last data row hides its divider. getDataCount counts messages only, so with 5
            // messages, position 4 is hidden and positions 0 to 3 are shown.
            if(position==getDataCount()-1){
                h.bottomLine.setVisibility(View.INVISIBLE);
            }else{
                h.bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh(LoadOrRefreshView loadOrRefreshView) {
        // Refresh disables the refresh view and load-more before fetching.
        loadOrRefreshView.setEnabled(false);
        loadOrRefreshView.getLoadRecyclerView().setDisableLoad(true);
        loadData(loadOrRefreshView, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView loadOrRefreshView) {
        loadData(loadOrRefreshView, false);
    }

    @Override
    public void release() {

    }

    /**
     * On an IO thread, the stored unread count for SysMsg is reset to 0 and all stored messages
     * are read. On the main thread they are appended to items, the list is redrawn and finishLoad
     * ends the spinner.
     */
    private void loadData(final LoadOrRefreshView loadOrRefreshView, final boolean b) {
        Observable.create(new ObservableOnSubscribe<List<SysMsg>>() {

            @Override
            public void subscribe(ObservableEmitter<List<SysMsg>> emitter) throws Exception {
                MessageStorage.setUnreadCount(SysMsg.class, 0);
                emitter.onNext(MessageStorage.getMessages(SysMsg.class));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SysMsg>>() {

                    @Override
                    public void accept(List<SysMsg> msgList) throws Exception {
                        // The fetched list is appended to the existing items, not swapped in for
                        // them.
                        items.addAll(msgList);
                        notifyDataSetChanged();
                        loadOrRefreshView.finishLoad();
                    }
                });
    }

    private class SysMsgViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {
        ImageView avatar;

        TextView name;
        TextView watchButton;
        TextView content;
        TextView time;
        View bottomLine;

        SysMsgViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            watchButton = (TextView) itemView.findViewById(R.id.btn_watch);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            bottomLine=(View) itemView.findViewById(R.id.bottom_line);

            watchButton.setOnClickListener(this);

            // The watch button gets a fill color and a very large corner radius, which rounds its
            // ends.
            GradientDrawable dw = new GradientDrawable();
            dw.setCornerRadius(1000);
            dw.setColor(0xFFF40050);
            watchButton.setBackgroundDrawable(dw);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the watch button has this listener. getLayoutPosition picks the message at
                // the time of the tap, so the url matches the row as currently shown.
                case R.id.btn_watch:
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    intent.putExtra("URL", getItem(getLayoutPosition()).data.url);
                    v.getContext().startActivity(intent);
                    break;
            }
        }
    }

}
