// Stand-in for the Baidu Map SDK (not served; a map renderer): options that make an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    int zIndex;
    boolean visible = true;

    abstract Overlay make();

    Overlay create() {
        Overlay o = make();
        o.zIndex = zIndex;
        o.visible = visible;
        return o;
    }
}
