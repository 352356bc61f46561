/*
 * Caches child-view lookups per layout in a SparseArray stored as that layout's tag, so repeated
 * getView calls for the same id skip findViewById.
 */
package com.brimeza.app.thl.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View layoutView, int id) {
        // Assumes the layout's tag holds nothing else; any other tag object makes this cast fail.
        SparseArray<View> view_holder = (SparseArray<View>) layoutView
                .getTag();
        if (view_holder == null) {
            view_holder = new SparseArray<View>();
            layoutView.setTag(view_holder);
        }
        View childView = view_holder.get(id);
        if (childView == null) {
            childView = layoutView.findViewById(id);

            view_holder.put(id, childView);
        }
        return (T) childView;
    }
}
