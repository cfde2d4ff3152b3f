package com.elveza.dd.module.msg;

import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.utils.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/** *  消息管理类，按消息实体类型缓存消息, 并将数据持久化
 **/
public class MsgManager {

    /**
     * Cap on stored messages per class. saveMsg drops one oldest entry past it, and saveMsgs trims
     * a copy down to it.
     */
    private static final int maxSize = 1000;

    /**
     * Stored lists and unread counts are keyed by the class's simple name, so classes that share a
     * simple name share storage.
     */
    private static final SharedPreferences sp = TuYaApp.getInstance().getSharedPreferences("msg_storage", 0);
    /**
     * Holds the same list instance that getMsgs returns, so a caller changing that list changes
     * the cache too.
     */
    private static final ArrayMap<Class,List> caches = new ArrayMap<>(1);

    public static void destroy(){
        caches.clear();
    }

    public static void saveMsg(final Object msg){
        final Class clazz = msg.getClass();
        final List list = getMsgs(clazz);
        // Newest message goes first, so the oldest one is at the end and is removed there.
        list.add(0,msg);
        setUnreadCount(clazz,getUnreadCount(clazz)+1);
        // 最多保存1000条消息
        if(list.size()>maxSize)
            list.remove(list.size() - 1);
        // Persisting runs on the single-thread scheduler, so writes happen one at a time, in the
        // order they were submitted.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                saveMsgs(clazz,list);
            }
        }).subscribeOn(Schedulers.single())
          .subscribe();
    }

    /**
     * With 1005 items, a copy holding the first 1000 is stored and cached, and the caller's list
     * is left as it was.
     */
    public static void saveMsgs(Class clazz,List list){
        // 持久化
        if(list.size()>maxSize){
            list = new ArrayList<>(list);
            while (list.size()>maxSize)
                list.remove(list.size()-1);
        }
        put(clazz, JsonUtils.toJson(list));
        // 更新到缓存
        caches.put(clazz,list);
    }
    /**
     *  根据消息实体类型获取消息
     */
    public static <T> List<T> getMsgs(Class<T> clazz){
        List<T> list = caches.get(clazz);
        // On a cache miss, an empty list is cached when nothing is stored or parsing returns null,
        // so later calls don't read preferences again.
        if(list == null){
            // 从持久化中读取
            list = JsonUtils.parseList(get(clazz),clazz);
            if(list == null)
                list = new ArrayList<>(1);
            // 初始化缓存
            caches.put(clazz,list);
        }

        return list;
    }

    /**
     *获取未读取消息数量
     * @param clazz 使用哪个实体类作为判断
     */
    public static int getUnreadCount(Class clazz){
        return sp.getInt(clazz.getSimpleName()+"UnreadCount",0);
    }

    public static void setUnreadCount(Class clazz,int unreadCount){
        if(unreadCount<0)
            unreadCount = 0;
        sp.edit().putInt(clazz.getSimpleName()+"UnreadCount",unreadCount).apply();
    }

    /**
     * Removes the cache entry, the stored list and the unread count, so the next getMsgs starts
     * from an empty list.
     */
    public static void clear(Class clazz){
        caches.remove(clazz);
        sp.edit().remove(clazz.getSimpleName()).apply();
        sp.edit().remove(clazz.getSimpleName()+"UnreadCount").apply();
    }


    private static String get(Class clazz){
        return sp.getString(clazz.getSimpleName(),null);
    }

    private static void put(Class clazz,String content){
        sp.edit().putString(clazz.getSimpleName(),content).apply();
    }

}
