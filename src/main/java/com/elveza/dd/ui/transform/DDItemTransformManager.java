/*
 * Links each transform source to a target in a map keyed by source and relays events between the
 * two sides. Source-side notifications look the target up by key and forward data, position, page
 * type and pre-transform calls to it; target-side calls find their source through getKeyByValue. A
 * pair must be registered with addTransformItem before any notification reaches the other side;
 * unregistered parties are ignored, with getCurrrentSourceRect returning null and
 * notifyPreTransform returning false.
 */
package com.elveza.dd.ui.transform;

import android.graphics.Rect;

import com.elveza.commondev.utils.array.DeConcurrentHashMap;
import com.elveza.dd.data.entity.Opus;

import java.util.List;

public class DDItemTransformManager implements IDDItemTransformManager {

    /**
     * Source is the key; targets are found from sources with get and sources from targets with
     * getKeyByValue.
     */
    private DeConcurrentHashMap<DDItemTransformSource, DDItemTransformTarget> itemMap = new DeConcurrentHashMap<>();

    public DDItemTransformManager () {

    }

    public void addTransformItem(DDItemTransformSource source, DDItemTransformTarget target) {
        // Compares references, so one object implementing both interfaces cannot be paired with
        // itself.
        if (source == target) {
            throw new IllegalArgumentException("source and target can not be the same");
        }
        itemMap.put(source, target);
    }

    @Override
    public void notifyTargetReadyForTransform(DDItemTransformTarget target) {
        DDItemTransformSource key = itemMap.getKeyByValue(target);
        if (key != null) {
            key.onTargetReadyToTransform();
        }
    }

    @Override
    public void notifyTargetTransformFinish(DDItemTransformTarget target) {

    }

    @Override
    public void notifySourceItemPosChange(DDItemTransformSource source, int newPos) {
        DDItemTransformTarget target = itemMap.get(source);
        if (target != null) {
            target.onPosChange(newPos);
        }
    }

    @Override
    public void notifySourceChangeData(DDItemTransformSource source, List<Opus> newData) {
        DDItemTransformTarget target = itemMap.get(source);
        if (target != null) {
            target.onChangeData(newData);
        }
    }

    @Override
    public void notifySourcePageTypeChange(DDItemTransformSource source, int newType) {
        DDItemTransformTarget target = itemMap.get(source);
        if (target != null) {
            target.onSourcePageTypeChange(newType);
        }
    }

    @Override
    public Rect getCurrrentSourceRect(DDItemTransformTarget target) {
        DDItemTransformSource source = itemMap.getKeyByValue(target);
        // Null when the target was never registered.
        return source == null ? null : source.onGetCurrrentSourceRect();
    }

    @Override
    public void notifySourceAddData(DDItemTransformSource source, List<Opus> newData) {
        DDItemTransformTarget target = itemMap.get(source);
        if (target != null) {
            target.onAddData(newData);
        }
    }

    @Override
    public boolean notifyPreTransform(DDItemTransformSource source, Rect sourceRect) {
        DDItemTransformTarget target = itemMap.get(source);
        if (target != null) {
            return target.onPreTransform(sourceRect);
        }
        // False when no target is registered for this source.
        return false;
    }
}
