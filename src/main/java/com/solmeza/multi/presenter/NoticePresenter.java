/*
 * Keeps per-app notification on/off switches for the bound device, with the toggles held in
 * SPUtils key-value storage and a NoticeOnOff row kept through DBHelper. addNotice writes to both
 * stores, getNotice loads the row for the current bind id and then lays the SPUtils toggles over
 * it, and removeNotice clears stored keys and the table.
 */
package com.solmeza.multi.presenter;

import com.solmeza.multi.nativedatabase.DBHelper;
import com.solmeza.multi.nativedatabase.NoticeOnOff;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.SPUtils;

public class NoticePresenter

{
    public static final String VKontakte_KEY = "VKontakte_KEY";
    public static final String Line_KEY = "Line_KEY";
    public static final String Viber_KEY = "Viber_KEY";
    public static final String KakaoTalk_KEY = "KakaoTalk_KEY";
    public static final String Skey_KEY = "Skey_KEY";
    public static final String GMAIL_KEY = "GMAIL_KEY";
    public static final String OUTLOOK_KEY = "OUTLOOK_KEY";
    public static final String SNAPCHAT_KEY = "SNAPCHAT_KEY";

    private ProtocolUtils protocolUtils = ProtocolUtils.getInstance();

    public int addNotice(NoticeOnOff noticeOnOff)

    {
        // The record is stamped with the current bind id before saving, so getNotice can later
        // find it by that same id.
        noticeOnOff.setDId(protocolUtils.getBindId());

        SPUtils.put(VKontakte_KEY, noticeOnOff.vKontakteOnOff);
        SPUtils.put(Line_KEY, noticeOnOff.lineOnOff);
        SPUtils.put(Viber_KEY, noticeOnOff.viberOnOff);
        SPUtils.put(KakaoTalk_KEY, noticeOnOff.kakaoTalkOnOff);
        SPUtils.put(Skey_KEY, noticeOnOff.skype);
        SPUtils.put(GMAIL_KEY, noticeOnOff.gmailOnOff);
        SPUtils.put(OUTLOOK_KEY, noticeOnOff.outLookOnOff);
        SPUtils.put(SNAPCHAT_KEY, noticeOnOff.snapchatOnOff);

        // The return value is always 0, whatever the database call does.
        DBHelper.getInstance().addNotice(noticeOnOff);
        return 0;
    }

    private long getBindId() {
        return protocolUtils.getBindId();
    }

    public NoticeOnOff getNotice()

    {
        // When a row exists, every toggle is replaced by its SPUtils value, with false when a key
        // is missing, so SPUtils rather than the row decides what the caller sees.
        NoticeOnOff noticeOnOff =  DBHelper.getInstance().getNotice(getBindId());
        if (noticeOnOff != null){
            noticeOnOff.vKontakteOnOff = (boolean) SPUtils.get(VKontakte_KEY, false);
            noticeOnOff.lineOnOff = (boolean) SPUtils.get(Line_KEY, false);
            noticeOnOff.viberOnOff = (boolean) SPUtils.get(Viber_KEY, false);
            noticeOnOff.kakaoTalkOnOff = (boolean) SPUtils.get(KakaoTalk_KEY, false);
            noticeOnOff.skype = (boolean) SPUtils.get(Skey_KEY, false);
            noticeOnOff.gmailOnOff = (boolean) SPUtils.get(GMAIL_KEY, false);
            noticeOnOff.outLookOnOff = (boolean) SPUtils.get(OUTLOOK_KEY, false);
            noticeOnOff.snapchatOnOff = (boolean) SPUtils.get(SNAPCHAT_KEY, false);
            return noticeOnOff;
        }

        // With no row for this bind id, the result is a fresh NoticeOnOff carrying only the id,
        // and its toggles keep the class defaults.
        NoticeOnOff onOff = new NoticeOnOff();
        onOff.setDId(getBindId());

        return onOff;
    }

    public void removeNotice()
    {
        SPUtils.remove(VKontakte_KEY);
        SPUtils.remove(Line_KEY);
        SPUtils.remove(Viber_KEY);
        SPUtils.remove(KakaoTalk_KEY);
        SPUtils.remove(Skey_KEY);

        // deleteAll drops every notice row, not only the one for the current bind id.
        protocolUtils.getDaoSession().getNoticeOnOffDao().deleteAll();
    }

}
