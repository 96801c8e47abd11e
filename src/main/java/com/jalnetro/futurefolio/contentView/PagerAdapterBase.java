/*
 * Base for pager adapters: a subclass gives the item count and the view-to-object test and
 * overrides item creation and removal. Each ViewGroup method delegates to an older View variant,
 * so either may be overridden; the older creation and removal variants throw unless overridden.
 * Observers live in a DataSetObservable and hear of changes through notifyDataSetChanged.
 */
package com.jalnetro.futurefolio.contentView;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapterBase {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    @Deprecated
    public void startUpdateView(View container) {}

    public void startUpdate(ViewGroup container) {
        startUpdateView(container);
    }

    @Deprecated
    public Object instantiateItemView(View container,
                                      int position) {
        // Reached through instantiateItem when a subclass overrides neither method.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public Object instantiateItem(ViewGroup container,
                                  int position) {
        return instantiateItemView(container, position);
    }

    @Deprecated
    public void destroyItemView(View container,
                                int position,
                                Object object) {
        // Reached through destroyItem when a subclass overrides neither method.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void destroyItem(ViewGroup group,
                            int i,
                            Object object) {
        destroyItemView(group, i, object);
    }

    @Deprecated
    public void setPrimaryItemView(View container,
                                   int position,
                                   Object object) {}

    public void setPrimaryItem(ViewGroup container,
                               int position,
                               Object object) {
        setPrimaryItemView(container, position, object);
    }

    @Deprecated
    public void finishUpdateView(View container) {}

    public void finishUpdate(ViewGroup container) {
        finishUpdateView(container);
    }

    public abstract boolean isViewFromObject(View view,
                                             Object obj);

    /**
     * No state is saved by default, and restoreState likewise ignores what it is given.
     */
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state,
                             ClassLoader loader) {}

    public int getItemPosition(Object object) {
        // Subclasses report a position for each object; the default is -1 for every object.
        return -1;
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    /**
     * Package-private, so only classes in this package can register or unregister observers.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public float getPageWidth(int position) {
        // Both page width and page weight default to 1 for every position.
        return 1.f;
    }

    public float getPageWeight(int position) {
        return 1.f;
    }
}
