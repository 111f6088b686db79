/*
 * Read-only coach profile: name, post, head picture, introduction and a list of speciality
 * strings. The list is handed out as stored and may be null if parsing left it empty.
 */
package cn.priravex.bean;

import java.util.List;

public class CoachBean {
    private String admin_name;
    private List<String> admin_specs;
    private String head_pic;
    private String introduction;
    private String post_name;
    public String getAdmin_name() { return admin_name; }
    public List<String> getAdmin_specs() { return admin_specs; }
    public String getHead_pic() { return head_pic; }
    public String getIntroduction() { return introduction; }
    public String getPost_name() { return post_name; }
}
