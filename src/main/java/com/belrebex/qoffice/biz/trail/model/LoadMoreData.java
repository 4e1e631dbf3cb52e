package com.belrebex.qoffice.biz.trail.model;

/**
 * A row of a LoadMoreAdapter list; the view type picks the row's layout.
 */
public interface LoadMoreData {
    int getViewType();
}
