package androidx.recyclerview.widget;

import android.content.Context;

/** Stand-in for androidx GridLayoutManager (served only as an AAR): spanCount columns. */
public class GridLayoutManager extends RecyclerView.LayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(spanCount);
    }
}
