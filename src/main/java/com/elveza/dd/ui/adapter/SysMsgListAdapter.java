/*
 * Lists system messages read from local storage through MsgManager, not from a server, and acts as
 * the ListPageDelegate of a common list page. Refresh and load-more both call loadData. Reading
 * runs off the main thread and clears the unread count for SysMsg first. The base ListDataAdapter
 * gets first chance to create and bind holders. Only rows it leaves to this class become message
 * rows, and each row's watch button opens the message's URL in WebViewActivity.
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
import com.elveza.dd.module.msg.MsgManager;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.common.WebViewActivity;
import com.elveza.dd.utils.StringUtils;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;
import com.dravovio.yrecyclerview.ListDataAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SysMsgListAdapter extends ListDataAdapter<SysMsg> implements CommonListActivity.ListPageDelegate {
    /**
     * Created on first use from the parent's context and reused for all later rows.
     */
    private LayoutInflater inflater;

    public SysMsgListAdapter(List<SysMsg> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter may return its own holder for this view type. A message row is created
        // only when it returns null.
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        if(vh == null) {
            if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
            vh = new Holder(inflater.inflate(R.layout.adapter_sys_msg_item, parent, false));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Holders created by the base adapter are left to the super call. Only message rows get
        // message data.
        if(viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            SysMsg item = getItem(position);
            holder.tv_content.setText(item.data.introduction);
            holder.tv_time.setText(StringUtils.getDisplayString(item.time, true));
            // The divider is hidden under the last message, counted with getDataCount rather than
            // the item count.
            if (position == getDataCount() - 1) {
                holder.bottom_line.setVisibility(View.INVISIBLE);
            } else {
                holder.bottom_line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh(final LoadOrRefreshView lor) {
        // Pull to refresh and load-more are turned off before loading starts.
        lor.setEnabled(false);
        lor.getLoadRecyclerView().setDisableLoad(true);
        loadData(lor, true);
    }

    @Override
    public void onLoadMore(LoadOrRefreshView lor) {
        loadData(lor,false);
    }

    @Override
    public void release() {
    }

    /**
     * Reading runs on the io scheduler and the results are applied on the main thread. Each call
     * appends the whole stored list to items and then ends the load or refresh animation.
     */
    private void loadData(final LoadOrRefreshView lor, final boolean isRefresh){
        //从本地读取系统消息，不请求服务器
        Observable.create(new ObservableOnSubscribe<List<SysMsg>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SysMsg>> e) throws Exception {
                // The unread count for SysMsg is reset to zero on the io thread, before the stored
                // messages are read.
                MsgManager.setUnreadCount(SysMsg.class,0);
                e.onNext(MsgManager.getMsgs(SysMsg.class));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SysMsg>>() {
            @Override
            public void accept(List<SysMsg> list) throws Exception {
                SysMsgListAdapter.this.items.addAll(list);
                SysMsgListAdapter.this.notifyDataSetChanged();

                lor.finishLOR();
            }
        });
    }

    /**
     * Binds the watch button to its own click handler and gives it a rounded, solid-colored
     * background built in code.
     */
    private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_head;
        TextView tv_name;
        TextView btn_watch;
        TextView tv_content;
        TextView tv_time;
        View bottom_line;

        Holder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            btn_watch = (TextView) itemView.findViewById(R.id.btn_watch);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time =(TextView) itemView.findViewById(R.id.tv_time);
            bottom_line = itemView.findViewById(R.id.bottom_line);
            btn_watch.setOnClickListener(this);
            GradientDrawable gd = new GradientDrawable();
            // With a corner radius of 1000 pixels the ends stay fully round for any button shorter
            // than 2000 pixels.
            gd.setCornerRadius(1000);//设置圆角的幅度
            gd.setColor(0xfff40050);
            btn_watch.setBackgroundDrawable(gd);
        }

        @Override
        public void onClick(View v) {
            // Only the watch button registers this holder as its listener, so this case is the
            // only one handled.
            switch (v.getId()){
                case R.id.btn_watch:
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    // The item is looked up by the holder's layout position at the time of the
                    // tap, and its data URL is passed under the "URL" extra.
                    intent.putExtra("URL",getItem(getLayoutPosition()).data.url);
                    v.getContext().startActivity(intent);
                    break;
            }
        }
    }
}
