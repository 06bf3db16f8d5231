/*
 * Response with a list of score tasks. Each task holds an action id, a score, descriptions and a
 * finished flag kept as an int.
 */
package com.fennelin.ps.lockscreen.service.data.response.shop;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

import java.util.List;

/**
 * 获取任务列表响应
 */
public class TaskListResponse extends BaseResponse {

	static final int FLAG_FINISH = 1;

	static final int FLAG_NOT_FINISH = 0;

	public TaskResult results;

	public static class TaskResult {
		public List<ScoreTask> taskInfos;
	}

	public static class ScoreTask{
		public ScoreTask(){
			
		}
		
		public ScoreTask(int actId,int score,String desc){
			// Delegates with an empty subDesc.
			this(actId,score,desc,"");
		}
		
		public ScoreTask(int actId,int score,String desc,String subDesc){
			this.actId = actId;
			this.score = score;
			this.desc = desc;
			this.subDesc = subDesc;
		}
		public int actId;

		public int score;

		public String desc;
		
		public String actDate = "";

		public String subDesc = "";

		/**
		 * Package-private and starts as not finished; it is read through hasFinish and written
		 * through setHasFinish.
		 */
		int flag = FLAG_NOT_FINISH;

		public boolean hasFinish(){
			return flag == FLAG_FINISH;
		}
		
		/**
		 * True only when actId equals 23.
		 */
		public boolean isDownloadApp(){
			return actId == 23;
		}
		
		public void setHasFinish(boolean hasFinish){
			this.flag =hasFinish ? FLAG_FINISH : FLAG_NOT_FINISH;
		}
	}
}
