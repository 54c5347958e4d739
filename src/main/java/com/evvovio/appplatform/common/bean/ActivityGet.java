package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;

/**
 * Server result of getActiveInfos: the user's state in one prize game.
 */
public class ActivityGet extends BaseResponse implements Serializable {

    /**
     * Null when the response carries no activitiesInfo. Check it before reading the game state.
     */
    private ActivitiesInfo activitiesInfo;

    public ActivitiesInfo getActivitiesInfo() {
        return activitiesInfo;
    }
}
