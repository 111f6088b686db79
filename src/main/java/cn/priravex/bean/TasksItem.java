/*
 * A plain mutable holder for one task, with a compact toString.
 */
package cn.priravex.bean;

/**
 * One knowledge task of a plan day: its picture, title, knowledge id and status (1 = done).
 */
public class TasksItem {
    private String imageUrl;
    private long knowledgeId;
    private String knowledgeTitle;
    private int taskStatus;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public long getKnowledgeId() { return knowledgeId; }
    public void setKnowledgeId(long knowledgeId) { this.knowledgeId = knowledgeId; }
    public String getKnowledgeTitle() { return knowledgeTitle; }
    public void setKnowledgeTitle(String knowledgeTitle) { this.knowledgeTitle = knowledgeTitle; }
    public int getTaskStatus() { return taskStatus; }
    public void setTaskStatus(int taskStatus) { this.taskStatus = taskStatus; }

    @Override
    public String toString() {
        return "TasksItem{knowledgeId=" + knowledgeId + ", knowledgeTitle='" + knowledgeTitle + "', taskStatus=" + taskStatus + "}";
    }
}
