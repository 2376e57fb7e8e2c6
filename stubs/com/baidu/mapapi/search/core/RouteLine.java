// Stand-in for the Baidu Search SDK (not served; Baidu's servers): a route made of its steps.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    private final RouteNode starting, terminal;
    private final List<T> steps;

    protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        int d = 0;
        for (T s : steps) d += s.getDistance();
        return d;
    }

    public int getDuration() {
        int d = 0;
        for (T s : steps) d += s.getDuration();
        return d;
    }
}
