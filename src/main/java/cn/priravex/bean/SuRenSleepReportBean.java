package cn.priravex.bean;

/**
 * One analysis paragraph of the SuRen sleep report: a title and its (HTML) text.
 */
public class SuRenSleepReportBean {
    private String title;
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
