/*
 * Reconciles an existing list in place against a new one using caller-supplied rules. Old entries
 * matched by new data are updated, new data with no match is appended, and old entries matched by
 * nothing are removed. Example: with old [a, b] and new [a2, c], where a2 matches a, a is updated,
 * c is appended and b is removed.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UtilSyncList {
    private static final Logger LOG = LoggerFactory
        .getLogger(UtilSyncList.class);

    private UtilSyncList() {
    }

    /**
     * Callers must supply isSame and update; add and remove default to plain list operations and
     * can be overridden.
     */
    public static abstract class InnerLogic {
        public abstract <T> boolean isSame(T newData, T oldData);

        public abstract <T> void update(T newData, T oldData);

        public <T> void add(List<T> oldList, T newData) {
            oldList.add(newData);
        }

        public <T> void remove(List<T> oldList, T oldData) {
            oldList.remove(oldData);
        }
    }

    public static <T> void updateList(List<T> newList, List<T> oldList,
        Class<T> clazz, InnerLogic innerLogic) {
        // 既存リストが新しいリストに含まれるか記録
        Map<T, Boolean> map = new HashMap<>();
        for (T oldData : oldList) {
            map.put(oldData, false);
        }

        for (T newData : newList) {
            boolean matched = false;

            // Every old entry is checked, so one new item can update several. Items appended
            // earlier are also scanned, but they have no map entry and are never removed.
            for (T oldData : oldList) {
                if (innerLogic.isSame(newData, oldData)) {
                    innerLogic.update(newData, oldData);
                    map.put(oldData, true);
                    matched = true;
                }
            }

            if (!matched) {
                innerLogic.add(oldList, newData);
            }
        }

        // Removal waits until all matching is done; old entries are keyed by equals and hashCode,
        // so equal entries share one flag.
        for (Map.Entry<T, Boolean> entry : map.entrySet()) {
            if (!entry.getValue()) {
                innerLogic.remove(oldList, entry.getKey());
            }
        }
    }
}
