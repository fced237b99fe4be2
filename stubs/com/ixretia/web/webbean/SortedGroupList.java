// Stand-in for the sorted list bean of the web framework of the web services server's console, which is not available.
package com.ixretia.web.webbean;

import com.ixretia.web.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** A GroupList whose rows are sorted by the text of their first column. */
public class SortedGroupList extends GroupList {
    public SortedGroupList(Context context) {
        super(context);
    }

    List rows() {
        List sorted = new ArrayList(super.rows());
        Collections.sort(sorted, new Comparator() {
            public int compare(Object first, Object second) {
                return firstColumnText(first).compareTo(firstColumnText(second));
            }
        });
        return sorted;
    }

    private String firstColumnText(Object row) {
        return cell(0, row).replaceAll("<[^>]*>", "").trim();
    }
}
