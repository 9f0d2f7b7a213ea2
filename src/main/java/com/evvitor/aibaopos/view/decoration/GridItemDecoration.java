/*
 * Passes the same pixel space as both arguments of GridLayoutSpacesItemDecoration.
 */
package com.evvitor.aibaopos.view.decoration;

import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;

/**
 * 网格四周等距间隔（px）
 */
public class GridItemDecoration extends GridLayoutSpacesItemDecoration {

    public GridItemDecoration(int space) {
        super(space, space);
    }
}
