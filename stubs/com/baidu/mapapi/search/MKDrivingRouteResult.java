// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the result of a driving
// route search. The stand-in's result holds one plan.
package com.baidu.mapapi.search;

/**
 * The start of the search and its route plans.
 */
public class MKDrivingRouteResult {

    private final MKPlanNode mStart;
    private final MKRoutePlan mPlan;

    public MKDrivingRouteResult(MKPlanNode start, MKRoutePlan plan) {
        mStart = start;
        mPlan = plan;
    }

    public MKPlanNode getStart() {
        return mStart;
    }

    /** The plan at index; the stand-in has one, so every index gives it. */
    public MKRoutePlan getPlan(int index) {
        return mPlan;
    }
}
