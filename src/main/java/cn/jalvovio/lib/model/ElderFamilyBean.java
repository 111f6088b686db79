/*
 * Declares one entry as getter/setter pairs over an int id, start_time and start_at strings, the
 * int codes repeat_type and remind_type, and content text.
 */
package cn.jalvovio.lib.model;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.ElderFamilyImpl).
 */
public interface ElderFamilyBean extends DataBean {

    String getStart_time();

    void setStart_time(String start_time);

    int getRepeat_type();

    void setRepeat_type(int repeat_type);

    int getRemind_type();

    void setRemind_type(int remind_type);

    int getId();

    void setId(int id);

    String getStart_at();

    void setStart_at(String start_at);

    String getContent();

    void setContent(String content);
}
