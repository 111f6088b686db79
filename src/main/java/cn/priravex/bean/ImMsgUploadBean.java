/*
 * Binds a three-field status reply whose JSON keys are capitalized (ErrorInfo, ErrorCode,
 * ActionStatus) onto lowercase Java fields through Gson's @SerializedName. Without the annotations
 * Gson would look for lowercase keys and leave the fields at null or 0.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

public class ImMsgUploadBean {

    @SerializedName("ErrorInfo")
    private String errorInfo;

    /**
     * An absent ErrorCode key reads back as 0, and this class cannot tell that apart from an
     * explicit 0.
     */
    @SerializedName("ErrorCode")
    private int errorCode;

    @SerializedName("ActionStatus")
    private String actionStatus;

    public void setErrorInfo(String errorInfo){
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo(){
        return errorInfo;
    }

    public void setErrorCode(int errorCode){
        this.errorCode = errorCode;
    }

    public int getErrorCode(){
        return errorCode;
    }

    public void setActionStatus(String actionStatus){
        this.actionStatus = actionStatus;
    }

    public String getActionStatus(){
        return actionStatus;
    }

    @Override
    public String toString() {
        return "ImMsgUploadBean{" +
                        "errorInfo = '" + errorInfo + '\'' + 
                        ",errorCode = '" + errorCode + '\'' + 
                        ",actionStatus = '" + actionStatus + '\'' + 
                        "}";
    }
}
