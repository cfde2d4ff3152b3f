/*
 * RecyclerView adapter base that keeps its own copy of the item list, maps registered views to
 * their ViewHolders for click dispatch, and fires a load-more callback while binding near the end.
 * Subclasses call super.onBindViewHolder, which optionally caches holders by position and checks
 * the load-more threshold. They register item or child views during binding, so that a click can
 * be traced back to its holder through the view's hashCode. Clicks go to a ViewClickHelper on the
 * main looper, which reports back through this adapter's ViewClickCallback methods, while long
 * clicks are handled directly in onLongClick. Each data method pairs a list change with the
 * matching notify call.
 */
package com.elveza.commondev.ui.recyclerview;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.elveza.commondev.utils.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供点击事件分发的基础适配器
 *
 * @param <D>  数据
 * @param <VH> ViewHolder
 */
public abstract class BaseRecyclerAdapter<D, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener, View.OnLongClickListener, ViewClickHelper.ViewClickCallback {

    private static final String TAG = BaseRecyclerAdapter.class.getSimpleName();
    private List<D> data;
    private ViewClickHelper clickHandler;
    /**
     * Holders keyed by the adapter position they were last bound to; the map is filled only while
     * recordHolders is true, and each later bind at a position overwrites that entry.
     */
    private SparseArray<VH> savedHolders;
    /**
     * 保存{@link OnClickListener}对应的ViewHolder，以View.hashCode做为key
     */
    private SparseArray<VH> clickHolders = new SparseArray<>();
    /**
     * 参考{@link #clickHolders}
     */
    private SparseArray<VH> longClickHolders = new SparseArray<>();

    /**
     * Views registered as child click views; a click on one of these is passed to the
     * ViewClickHelper flagged as a child click.
     */
    private SparseArray<VH> childClickHolders = new SparseArray<>();
    /**
     * 分页加载
     */
    private boolean loadMoreEnabled = true;
    /**
     * -1 keeps load-more off: for positions within the list the number of items after the bound
     * one is never negative, so the check in onBindViewHolder cannot pass until
     * setLoadMoreListener sets a threshold of zero or more.
     */
    private int loadMoreThreshold = -1;
    /**
     * Set when load-more fires and cleared only by resetLoadingMore, so the listener is called at
     * most once per load.
     */
    private boolean loadingMore = false;
    private OnLoadMoreListener loadMoreListener;
    /**
     * 点击事件监听
     */
    private OnItemClickListener<VH> onItemClickListener;
    private OnItemLongClickListener<VH> onItemLongClickListener;
    private OnItemChildLongClickListener<VH> onItemChildLongClickListener;
    /**
     * Context
     */
    private Context context;
    /**
     * Record all bound ViewHolders for position{@code Integer}
     */
    private boolean recordHolders = false;

    public BaseRecyclerAdapter(Context context, List<D> data) {
        // Copies the given list into a new internal ArrayList, so later changes to the caller's
        // list do not reach the adapter.
        replaceData(data);
        this.context = context;
        // ViewClickHelper is bound to the main looper, with this adapter as its callback.
        clickHandler = new ViewClickHelper(Looper.getMainLooper(), this);
        savedHolders = new SparseArray<>();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Apply action to each saved holder
     */
    public void forEachSavedHolder(ViewHolderConsumer<VH> action) {
        if (savedHolders != null && savedHolders.size() != 0 && action != null) {
            for (int i = 0, size = savedHolders.size(); i < size; i++) {
                action.onSavedHolder(savedHolders.keyAt(i), savedHolders.valueAt(i));
            }
        }
    }

    @CallSuper
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // An empty list caches nothing and never triggers load-more.
        if (getItemCount() == 0) {
            return;
        }
        // Cache holder according to bound position
        if (recordHolders) {
            saveHolder(holder, position);
        }
        // Load more in scrolling
        if (getItemCount() - position - 1 <= loadMoreThreshold
                && loadMoreEnabled && !loadingMore
                && loadMoreListener != null) {
            // Example: with 20 items and threshold 3, binding position 16 leaves 20 - 16 - 1 = 3
            // items after it, and 3 <= 3, so the listener fires; the flag then blocks further
            // calls until resetLoadingMore.
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public synchronized void setRecordHolders(boolean recordHolders) {
        this.recordHolders = recordHolders;
    }

    private void saveHolder(VH holder, int position) {
        synchronized (savedHolders) {
            savedHolders.put(position, holder);
        }
    }

    public VH getSavedHolder(int adapterPosition) {
        synchronized (savedHolders) {
            return savedHolders.get(adapterPosition);
        }
    }

    public VH getViewHolder(int adapterPosition) {
        return getSavedHolder(adapterPosition);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public D getItem(int position) {
        // Returns null instead of throwing for an empty list or a position past the end.
        return data == null || data.size() == 0
                || position > data.size() - 1 ? null : data.get(position);
    }

    public List<D> getData() {
        // Returns the internal list itself; changing it directly skips the notify calls made by
        // setData, addData and removeItem.
        return data;
    }

    public void resetLoadingMore() {
        loadingMore = false;
    }

    /**
     * 启停分页加载
     */
    public void setLoadMoreEnabled(boolean isEnabled) {
        loadMoreEnabled = isEnabled;
    }

    /**
     * 绑定距末尾previousRange个以内的条目时触发加载更多
     */
    public void setLoadMoreListener(int previousRange, OnLoadMoreListener listener) {
        // previousRange counts the items after the bound one: with 0 the listener fires only when
        // the last item is bound.
        loadMoreThreshold = previousRange;
        loadMoreListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener<VH> listener) {
        onItemClickListener = listener;
    }

    /**
     * 长按事件通过View响应
     */
    public void setOnItemLongClickListener(OnItemLongClickListener<VH> listener) {
        onItemLongClickListener = listener;
    }

    /**
     * 子View的点击事件
     */
    public void setOnItemChildLongClickListener(OnItemChildLongClickListener<VH> listener) {
        onItemChildLongClickListener = listener;
    }

    /**
     * 注册响应的Holder及其子View，用于事件的响应
     *
     * @see #onViewClick(View)
     */
    protected void registerClickView(View view, VH holder) {
        view.setOnClickListener(this);
        synchronized (clickHolders) {
            // Keyed by view.hashCode, so registering the same view again on a later bind replaces
            // its holder instead of adding an entry.
            clickHolders.put(view.hashCode(), holder);
        }
    }

    protected void registerLongClickView(View view, VH holder) {
        view.setOnLongClickListener(this);
        synchronized (longClickHolders) {
            longClickHolders.put(view.hashCode(), holder);
        }
    }

    protected void registerChildClickView(View view, VH viewHolder) {
        // Uses the same onClick listener as item views; onClick tells the two apart by looking the
        // view up in childClickHolders.
        view.setOnClickListener(this);
        synchronized (childClickHolders) {
            childClickHolders.put(view.hashCode(), viewHolder);
        }
    }

    protected void setOnItemClickListenerFor(View view, VH holder) {
        registerClickView(view, holder);
    }

    protected void setOnItemLongClickListenerFor(View view, VH holder) {
        registerLongClickView(view, holder);
    }

    protected void setOnItemDoubleClickListenerFor(View view, VH holder) {
        registerChildClickView(view, holder);
    }

    /**
     * 寻找View对应{@code VH}
     */
    private VH getClickHolder(int viewCode) {
        synchronized (clickHolders) {
            return clickHolders.get(viewCode);
        }
    }

    private VH getLongClickHolder(int viewCode) {
        synchronized (longClickHolders) {
            return longClickHolders.get(viewCode);
        }
    }

    private VH getChildClickHolder(int viewCode) {
        synchronized (childClickHolders) {
            return childClickHolders.get(viewCode);
        }
    }

    private boolean isChildClickView(View view) {
        return getChildClickHolder(view.hashCode()) != null;
    }

    /**
     * Dispatch click event to {@link #onViewClick(View)} or {@link #onViewDoubleClick(View)}
     *
     * @param view child items must be registered to the ViewHolder
     */
    @Override
    public void onClick(View view) {
        // The boolean tells the helper whether this view was registered through
        // registerChildClickView.
        clickHandler.onClick(view, isChildClickView(view));
    }

    @Override
    public boolean onLongClick(View view) {
        if (onItemLongClickListener != null) {
            VH holder = getLongClickHolder(view.hashCode());
            if (holder != null) {
                // The position is read from the holder when the event happens, so it reflects
                // where the holder is laid out now.
                return onItemLongClickListener.onItemLongClick(view, holder, holder.getLayoutPosition());
            }
        }
        // Returning false leaves the long click unconsumed when no listener or registered holder
        // exists.
        return false;
    }

    @Override
    public void onViewClick(View view) {
        if (onItemClickListener != null) {
            VH holder = getClickHolder(view.hashCode());
            if (holder != null) {
                onItemClickListener.onItemClick(view, holder, holder.getLayoutPosition());
            }
        }
    }


    @Override
    public boolean onViewDoubleClick(View view) {
        // Child click views are answered through the child long-click listener; the result is
        // false when none is set or the view was never registered.
        if (onItemChildLongClickListener != null) {
            VH holder = getChildClickHolder(view.hashCode());
            if (holder != null) {
                return onItemChildLongClickListener.onItemChildLongClick(view, holder, holder.getLayoutPosition());
            }
        }
        return false;
    }


    private void replaceData(List<D> data) {
        // this.data is null only on the first call, from the constructor; after that the same list
        // instance is cleared and refilled.
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    private void appendData(List<D> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void setData(List<D> data) {
        replaceData(data);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // A position outside the list makes List.remove throw before any notify is sent.
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 可避免重复刷新
     */
    public void addData(List<D> data) {
        // Example: 10 items plus 5 gives notifyItemRangeInserted(10, 5); a null or empty list
        // changes nothing and sends no notification.
        int previous = getItemCount();
        appendData(data);
        int now = getItemCount();
        if (now != previous) {
            notifyItemRangeInserted(previous, now - previous);
        }
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }

    public interface OnItemClickListener<VH> {

        /**
         * 回调View和对应{@link RecyclerView.ViewHolder}
         *
         * @param view     {@link RecyclerView.ViewHolder}的子View
         * @param position 位置
         */
        void onItemClick(View view, VH viewHolder, int position);
    }

    public interface OnItemLongClickListener<VH> {

        /**
         * @return 事件已被处理至不需要向外分发
         */
        boolean onItemLongClick(View view, VH viewHolder, int position);
    }

    public interface OnItemChildLongClickListener<VH> {
        boolean onItemChildLongClick(View view, VH viewHolder, int position);
    }
}
