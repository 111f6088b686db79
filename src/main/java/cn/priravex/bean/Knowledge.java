/*
 * Carries one module's scheme data as parsed by Gson: the module code, scheme id and name, a has
 * flag, a day number and a list of TasksItem entries. Callers read it through getters, and setters
 * replace values whole, including the list reference.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Knowledge {

    @SerializedName("moduleCode")
    private int moduleCode;

    @SerializedName("moduleSchemeId")
    private int moduleSchemeId;

    @SerializedName("moduleSchemeName")
    private String moduleSchemeName;

    @SerializedName("has")
    private boolean has;

    @SerializedName("day")
    private int day;

    /**
     * This is null when the tasks key is missing and an empty list when the JSON sends [], and the
     * two cases are distinct.
     */
    @SerializedName("tasks")
    private List<TasksItem> tasks;

    public void setModuleCode(int moduleCode){
        this.moduleCode = moduleCode;
    }

    public int getModuleCode(){
        return moduleCode;
    }

    public void setModuleSchemeId(int moduleSchemeId){
        this.moduleSchemeId = moduleSchemeId;
    }

    public int getModuleSchemeId(){
        return moduleSchemeId;
    }

    public void setModuleSchemeName(String moduleSchemeName){
        this.moduleSchemeName = moduleSchemeName;
    }

    public String getModuleSchemeName(){
        return moduleSchemeName;
    }

    public void setHas(boolean has){
        this.has = has;
    }

    /**
     * The getter is named isHas, following the boolean convention, so bean tools name the property
     * has.
     */
    public boolean isHas(){
        return has;
    }

    public void setDay(int day){
        this.day = day;
    }

    public int getDay(){
        return day;
    }

    public void setTasks(List<TasksItem> tasks){
        this.tasks = tasks;
    }

    public List<TasksItem> getTasks(){
        return tasks;
    }

    @Override
    public String toString() {
        // tasks is concatenated through List.toString, which calls each TasksItem's own toString.
        return "Knowledge{" +
                "moduleCode = '" + moduleCode + '\'' + 
                ",moduleSchemeId = '" + moduleSchemeId + '\'' + 
                ",moduleSchemeName = '" + moduleSchemeName + '\'' + 
                ",has = '" + has + '\'' + 
                ",day = '" + day + '\'' + 
                ",tasks = '" + tasks + '\'' + 
                "}";
    }
}
