package com.belrebex.component.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids a NativeIndex search found, read like a database cursor: moveToNext (also named
 * hasNext) moves to the next id and tells whether there was one; getId (also nextId, getServiceId)
 * reads the id it stands on.
 */
public class SearchResultCursor {
    private final List<Long> ids;
    private int position = -1;

    public SearchResultCursor(List<Long> ids) {
        this.ids = new ArrayList<>(ids);
    }

    public int getCount() {
        return ids.size();
    }

    public boolean moveToNext() {
        if (position + 1 < ids.size()) {
            position++;
            return true;
        }
        position = ids.size();
        return false;
    }

    public boolean hasNext() {
        return moveToNext();
    }

    /**
     * The id the cursor stands on; -1 before the first move or after the last.
     */
    public long getId() {
        return position >= 0 && position < ids.size() ? ids.get(position) : -1;
    }

    public long nextId() {
        return getId();
    }

    public long getServiceId() {
        return getId();
    }
}
