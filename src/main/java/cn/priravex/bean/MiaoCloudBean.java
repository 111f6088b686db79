/*
 * Holds five jump-target strings: a module tag, jump content, a target module and two levels of
 * sub-module. It offers plain getters, setters and a toString. No field is annotated, so a
 * field-name-based mapper such as Gson reads keys spelled exactly as the snake_case field names.
 */
package cn.priravex.bean;

public class MiaoCloudBean {

    private String model_name; //模块标识
    private String jump_content; //跳转内容
    private String jump_module; //目标模块
    private String module_child; //子模块
    private String module_child_second; //二级子模块

    /**
     * Accessor names keep the underscore, for example getModel_name, so bean introspection derives
     * property names such as model_name.
     */
    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getJump_content() {
        return jump_content;
    }

    public void setJump_content(String jump_content) {
        this.jump_content = jump_content;
    }

    public String getJump_module() {
        return jump_module;
    }

    public void setJump_module(String jump_module) {
        this.jump_module = jump_module;
    }

    public String getModule_child() {
        return module_child;
    }

    public void setModule_child(String module_child) {
        this.module_child = module_child;
    }

    public String getModule_child_second() {
        return module_child_second;
    }

    public void setModule_child_second(String module_child_second) {
        this.module_child_second = module_child_second;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null' inside the single quotes.
        return "MiaoCloudBean{" +
                "model_name='" + model_name + '\'' +
                ", jump_content='" + jump_content + '\'' +
                ", jump_module='" + jump_module + '\'' +
                ", module_child='" + module_child + '\'' +
                ", module_child_second='" + module_child_second + '\'' +
                '}';
    }
}
