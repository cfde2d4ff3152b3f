/*
 * Routes calls between bound source and target pairs kept in one map keyed by source. Calls made
 * by a source go to its target through get. Calls made by a target find its source through
 * getKeyByValue. Any call for an unbound object does nothing, returns null or returns false.
 */
package com.elveza.dd.ui.transition;

import android.graphics.Rect;

import com.elveza.commondev.utils.array.DeConcurrentHashMap;
import com.elveza.dd.data.entity.Opus;

import java.util.List;

public class TransitionManager implements TransitionController {

    /**
     * Key is the source and value is the target; the reverse direction uses getKeyByValue.
     */
    private DeConcurrentHashMap<TransitionSource, TransitionTarget> bind = new DeConcurrentHashMap<>();

    /**
     * 绑定一对TransitionTarget和TransitionSource，使他们自动衔接起来
     */
    public void bind(TransitionSource source, TransitionTarget target) {
        // Rejects one object used as both source and target.
        if (source == target) {
            throw new IllegalArgumentException("source and target can not be the same");
        }
        bind.put(source, target);
    }

    @Override
    public void attachTo(TransitionTarget target) {
        // Releases the source that getKeyByValue returns for this target; an unbound target does
        // nothing.
        TransitionSource key = bind.getKeyByValue(target);
        if (key != null) {
            key.release();
        }
    }

    /**
     * Has no effect in this implementation.
     */
    @Override
    public void onTargetReady(TransitionTarget target) {

    }

    @Override
    public void setItems(TransitionSource source, List<Opus> opus) {
        TransitionTarget target = bind.get(source);
        if (target != null) {
            target.setItems(opus);
        }
    }

    @Override
    public void appendItems(TransitionSource source, List<Opus> opus) {
        TransitionTarget target = bind.get(source);
        if (target != null) {
            target.appendItems(opus);
        }
    }

    @Override
    public void setDuration(TransitionSource source, int time) {
        TransitionTarget target = bind.get(source);
        if (target != null) {
            target.setDuration(time);
        }
    }

    @Override
    public Rect getBounds(TransitionTarget target) {
        // Returns the bound source's own bounds, or null when no source is bound to this target.
        TransitionSource key = bind.getKeyByValue(target);
        if (key != null) {
            return key.getBounds();
        }
        return null;
    }

    @Override
    public void setPosition(TransitionSource source, int position) {
        TransitionTarget target = bind.get(source);
        if (target != null) {
            target.setPosition(position);
        }
    }

    @Override
    public boolean dispatchTouch(TransitionSource source, Rect bounds) {
        // Returns false when no target is bound to this source.
        TransitionTarget target = bind.get(source);
        if (target != null) {
            return target.dispatchTouch(bounds);
        }
        return false;
    }
}
