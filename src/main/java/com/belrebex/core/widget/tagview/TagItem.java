package com.belrebex.core.widget.tagview;

/**
 * A tag shown by {@link FlowLayoutTagView}.
 */
public interface TagItem {
    String getName();
}
