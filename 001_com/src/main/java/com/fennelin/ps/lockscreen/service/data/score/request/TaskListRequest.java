/*
 * Fetches the server's daily task list and copies finished tasks into ScoreDatabase, so the local
 * per-day limits in ScoreManager match the server. This holds even for tasks with no local record
 * yet.
 */
package com.fennelin.ps.lockscreen.service.data.score.request;

import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.score.ScoreDatabase;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;
import com.fennelin.ps.lockscreen.service.data.response.shop.TaskListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TaskListRequest extends GsonDataRequest {
    public TaskListRequest() {
        super(TaskListResponse.class);
    }

    @Override
    protected final Object postProcess(Object obj) {
        TaskListResponse res = (TaskListResponse) obj;
        // Nothing is written unless the reply is ok and has a non-empty taskInfos list.
        if (res != null && res.isOk() && res.results != null && res.results.taskInfos != null && !res.results.taskInfos.isEmpty()) {
            List<TaskListResponse.ScoreTask> tasks = res.results.taskInfos;
            Map<Integer, ScoreContext> map = ScoreDatabase.getInstance().getTodayMap();
            List<ScoreContext> list = new ArrayList<ScoreContext>();
            for (TaskListResponse.ScoreTask task:tasks) {
                // Tasks that are null, not finished or have an empty actDate are skipped.
                if (null != task && !TextUtils.isEmpty(task.actDate) && task.hasFinish()) {
                    ScoreContext context = map.get(task.actId);
                    // A row is added when the event has no local record or its newest record is on
                    // another day. For example, if the newest record for actId 24 is from
                    // yesterday and the task's actDate is today, a row is added. If both dates are
                    // the same day, the task is skipped, so repeated fetches add no duplicates.
                    if (context == null || !context.getDayStr().equals(task.actDate)) {
                        ScoreContext newContext = new ScoreContext();
                        newContext.eventId = task.actId;
                        newContext.score = task.score;
                        newContext.setDayFromStr(task.actDate);
                        list.add(newContext);
                    }
                }
            }
            // New rows are saved in one batch, and only when there are any.
            if (!list.isEmpty()) {
                ScoreDatabase.getInstance().saveContexts(list);
            }
        }
        return (TaskListResponse) super.postProcess(res);
    }

    @Override
    protected final String getUrl() {
        String queryString = getQueryString();
        // The token follows getQueryString() without urlEncode.
        String token = "&token=" + userInfo.token;
        return "http://coins.example:8080/userCoin/dailyTaskList.do" + queryString + token;
    }
}
