/*
 * Holds the payload of one custom IM message. Gson builds it from the element's JSON, and the draw
 * listener then adds the message info, chat info and send time. The type field picks the renderer.
 * Several accessor pairs share storage: text and replyMessage share one field, and quotationText
 * and originalMessage share another. imgList and desc are package-private and are read directly by
 * renderers such as the punch-card controller.
 */
package cn.priravex.ui.im.helper;

import cn.garrotro.data.entity.im.ImAiQaSmartReplyOneDataVo;
import cn.garrotro.data.entity.im.QuestionDetailVO;
import cn.garrotro.data.entity.im.SysActionMsgToAiVo;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.Serializable;
import java.util.List;

public class CustomMessage implements Serializable {

    /**
     * Filled by the draw listener after parsing, so renderers can reach the source message.
     */
    private MessageInfo msgInfo;
    private ChatInfo chatInfo;
    private String replyMessage;
    private String originalMessage;
    private String title;
    private int showFlag;
    /**
     * Chooses the renderer in ChatLayoutHelper; for example, 10 goes to the punch-card renderer.
     */
    private int type;
    /**
     * Read directly by the punch-card renderer, which loads images only when the list holds one to
     * three entries.
     */
    List<String> imgList;
    /**
     * Milliseconds, converted from the message time in seconds.
     */
    private long sendTime;
    private String shareImg;//分享图片
    private String url;
    private ImAiQaSmartReplyOneDataVo imAiQaSmartReplyOneDataVo;
    private QuestionDetailVO questionDetailVO;
    private SysActionMsgToAiVo sysActionMsgToAiVo;
    /**
     * Read as JSON object text by the punch-card renderer. Gson uses the implicit no-arg
     * constructor, so when the key is absent this stays "". Parsing "" then throws and no card is
     * drawn.
     */
    String desc = "";

    {
        // Default title that stays in place when the JSON has no "title" key, for the same
        // no-arg-constructor reason.
        title = "引用消息";
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }


    public MessageInfo getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(MessageInfo msgInfo) {
        this.msgInfo = msgInfo;
    }

    public SysActionMsgToAiVo getSysActionMsgToAiVo() {
        return sysActionMsgToAiVo;
    }

    public void setSysActionMsgToAiVo(SysActionMsgToAiVo sysActionMsgToAiVo) {
        this.sysActionMsgToAiVo = sysActionMsgToAiVo;
    }

    public ImAiQaSmartReplyOneDataVo getImAiQaSmartReplyOneDataVo() {
        return imAiQaSmartReplyOneDataVo;
    }

    public void setImAiQaSmartReplyOneDataVo(ImAiQaSmartReplyOneDataVo imAiQaSmartReplyOneDataVo) {
        this.imAiQaSmartReplyOneDataVo = imAiQaSmartReplyOneDataVo;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public String getOriginalMessage() {
        return originalMessage;
    }

    public void setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }


    /**
     * Alias of getReplyMessage; both read the same field.
     */
    public String getText() {
        return replyMessage;
    }

    public void setText(String text) {
        this.replyMessage = text;
    }

    /**
     * Alias of getOriginalMessage; both read the same field.
     */
    public String getQuotationText() {
        return originalMessage;
    }

    public void setQuotationText(String quotationText) {
        this.originalMessage = quotationText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public QuestionDetailVO getQuestionDetailVO() {
        return questionDetailVO;
    }

    public void setQuestionDetailVO(QuestionDetailVO questionDetailVO) {
        this.questionDetailVO = questionDetailVO;
    }

    @Override
    public String toString() {
        // Leaves out imgList and desc, so logs from this method do not show image or card
        // payloads.
        return "CustomMessage{" +
                "msgInfo=" + msgInfo +
                "chatInfo=" + chatInfo +
                ", replyMessage='" + replyMessage + '\'' +
                ", originalMessage='" + originalMessage + '\'' +
                ", title='" + title + '\'' +
                ", showFlag=" + showFlag +
                ", type=" + type +
                ", sendTime=" + sendTime +
                ", shareImg='" + shareImg + '\'' +
                ", url='" + url + '\'' +
                ", imAiQaSmartReplyOneDataVo=" + imAiQaSmartReplyOneDataVo +
                ", questionDetailVO=" + questionDetailVO +
                ", sysActionMsgToAiVo=" + sysActionMsgToAiVo +
                '}';
    }
}
