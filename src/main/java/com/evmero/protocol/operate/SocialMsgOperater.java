/*
 * Builds, sends and decodes the watch's notification settings, and sends notification content as a
 * series of packets. settingSocialMsg encodes one status byte per app into a 20-byte frame. The
 * watch's reply reaches the two-argument handler, which stores the listener and then decodes the
 * reply into FunctionSocailMsgData, notifies the listener and saves the result to shared
 * preferences. Status bytes use 0 for unsupported, 1 for on and 2 for off in both directions, at
 * the same positions. sendSocialMsgContent reads saved packet limits from preferences to choose a
 * packet builder and to cap how many packets it sends.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpContentUtil;

import java.util.List;

import static com.evmero.protocol.model.enums.EFunctionStatus.SUPPORT_CLOSE;
import static com.evmero.protocol.model.enums.EFunctionStatus.SUPPORT_OPEN;
import static com.evmero.protocol.model.enums.EFunctionStatus.UNSUPPORT;

public class SocialMsgOperater extends VPOperateAbstarct {
    /**
     * Set only by the two-argument handler; the one-argument handler calls it unguarded, so it
     * must be set before that handler runs.
     */
    ISocialMsgDataListener socialMsgDataListener;

    /**
     * Operation byte written to cmd[1] of the settings frame.
     */
    byte setting = 0x01;// 设置

    @Override
    public void settingSocialMsg(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, FunctionSocailMsgData functionSocailMsgData) {//FunctionSocailMsgData 电话 短消息 ..的推送状态
        // The frame carries every app's status at once, so a caller changing one app must pass the
        // full current FunctionSocailMsgData.
        byte[] cmd = getSocialMsgCmd(functionSocailMsgData, setting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void readSocialMsg(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.DEVICE_MSG_FUNCTION_READ, mClient, mac, bleWriteResponse);
    }

    @Override
    public void sendSocialMsgContent(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse,
                                     ContentSetting contentSetting) {

        List<byte[]> cmdList = null;
        // A failure while building packets is only printed, so the method then returns without
        // sending anything.
        try {
            cmdList = getListByte(contentSetting);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == cmdList || cmdList.isEmpty()) return;
        // getListByte has already copied the saved total from preferences into contentSetting, so
        // this is that saved limit and not a caller value.
        int allLength = contentSetting.getAllLength();
        for (int i = 0; i < cmdList.size(); i++) {
            // Sends at most allLength packets in list order, e.g. 5 built packets with allLength 3
            // sends indices 0 to 2, and allLength 0 sends none.
            if (i < allLength) {
                super.send(cmdList.get(i), mClient, mac, bleWriteResponse);
            }
        }
    }

    @Override
    public void handler(byte[] value, IListener socialMsgDataListener) {
        this.socialMsgDataListener = (ISocialMsgDataListener) socialMsgDataListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        FunctionSocailMsgData socailMsgData = handlerSocialMsgSupport(value);
        socialMsgDataListener.onSocialMsgSupportDataChange(socailMsgData);
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionAD(socailMsgData);
    }

    private FunctionSocailMsgData handlerSocialMsgSupport(byte[] value) {
        FunctionSocailMsgData socailMsgData = new FunctionSocailMsgData();
        // Replies shorter than 20 bytes return a new object on which this method sets no status.
        if (value.length < 20) return socailMsgData;
        byte phoneSupport = value[2];
        byte msgSupport = value[3];
        byte wechatSupport = value[4];
        byte qqSupport = value[5];
        byte sinaSupport = value[6];
        byte facebookSupport = value[7];
        byte twitterSupport = value[8];
        byte flickrSupport = value[9];
        byte LinkinSupport = value[10];
        byte whatsSupport = value[11];
        byte lineSupport = value[12];
        byte instagramSupport = value[13];
        byte snapchatSupport = value[14];
        byte skypeSupport = value[15];
        byte gmailSupport = value[16];

        // Bytes 17 and 18 are not read; the catch-all entry sits at byte 19, matching
        // getSocialMsgCmd.
        byte other = value[19];

        byte supportandopen = 0x01;
        byte supportbutclose = 0x02;
        // Phone and message never decode to UNSUPPORT: any byte other than 1, e.g. 0x00, gives
        // SUPPORT_CLOSE, while getFunctionStatus would give UNSUPPORT for 0x00.
        if (phoneSupport == supportandopen) {
            socailMsgData.setPhone(SUPPORT_OPEN);
        } else if (phoneSupport == supportbutclose) {
            socailMsgData.setPhone(SUPPORT_CLOSE);
        }else {
            socailMsgData.setPhone(SUPPORT_CLOSE);
        }
        if (msgSupport == supportandopen) {
            socailMsgData.setMsg(SUPPORT_OPEN);
        } else if (msgSupport == supportbutclose) {
            socailMsgData.setMsg(SUPPORT_CLOSE);
        }else {
            socailMsgData.setMsg(SUPPORT_CLOSE);
        }
        socailMsgData.setWechat(getFunctionStatus(wechatSupport));
        socailMsgData.setQq(getFunctionStatus(qqSupport));
        socailMsgData.setSina(getFunctionStatus(sinaSupport));
        socailMsgData.setFacebook(getFunctionStatus(facebookSupport));
        socailMsgData.setTwitter(getFunctionStatus(twitterSupport));
        socailMsgData.setFlickr(getFunctionStatus(flickrSupport));
        socailMsgData.setLinkin(getFunctionStatus(LinkinSupport));
        socailMsgData.setWhats(getFunctionStatus(whatsSupport));
        socailMsgData.setLine(getFunctionStatus(lineSupport));
        socailMsgData.setInstagram(getFunctionStatus(instagramSupport));
        socailMsgData.setSnapchat(getFunctionStatus(snapchatSupport));
        socailMsgData.setSkype(getFunctionStatus(skypeSupport));
        socailMsgData.setGmail(getFunctionStatus(gmailSupport));
        socailMsgData.setOther(getFunctionStatus(other));
        return socailMsgData;

    }

    /**
     * Unknown bytes fall back to UNSUPPORT, e.g. 0x05 gives UNSUPPORT just like 0x00.
     */
    private EFunctionStatus getFunctionStatus(byte cmd) {
        byte unsupport = 0x00;
        byte supportandopen = 0x01;
        byte supportbutclose = 0x02;
        if (cmd == unsupport) {
            return UNSUPPORT;
        } else if (cmd == supportandopen) {
            return SUPPORT_OPEN;
        } else if (cmd == supportbutclose) {
            return SUPPORT_CLOSE;
        }
        return UNSUPPORT;
    }

    private byte[] getSocialMsgCmd(FunctionSocailMsgData functionSocailMsgData, byte oprate) {
        // Java zero-fills new arrays, so the unused bytes 17 and 18 go out as 0.
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xAD;

        cmd[1] = oprate;//0x01

        cmd[2] = getcmd(functionSocailMsgData.getPhone());              //来电
        cmd[3] = getcmd(functionSocailMsgData.getMsg());                //信息
        cmd[4] = getcmd(functionSocailMsgData.getWechat());             //微信
        cmd[5] = getcmd(functionSocailMsgData.getQq());                 //QQ
        cmd[6] = getcmd(functionSocailMsgData.getSina());               //新浪微博
        cmd[7] = getcmd(functionSocailMsgData.getFacebook());           //脸书
        cmd[8] = getcmd(functionSocailMsgData.getTwitter());            //推特
        cmd[9] = getcmd(functionSocailMsgData.getFlickr());             //弗利克
        cmd[10] = getcmd(functionSocailMsgData.getLinkin());            //领英
        cmd[11] = getcmd(functionSocailMsgData.getWhats());             //whatsApp
        cmd[12] = getcmd(functionSocailMsgData.getLine());              //line
        cmd[13] = getcmd(functionSocailMsgData.getInstagram());         //instagram
        cmd[14] = getcmd(functionSocailMsgData.getSnapchat());          //snapchat
        cmd[15] = getcmd(functionSocailMsgData.getSkype());             //skype
        cmd[16] = getcmd(functionSocailMsgData.getGmail());             //gmail

        cmd[19] = getcmd(functionSocailMsgData.getOther());             //其他应用
        return cmd;

    }

    /**
     * SUPPORT and SUPPORT_OPEN both encode to 1, so a SUPPORT value read back through
     * getFunctionStatus becomes SUPPORT_OPEN; a null status throws NullPointerException in the
     * switch.
     */
    private byte getcmd(EFunctionStatus status) {
        switch (status) {
            case SUPPORT:
            case SUPPORT_OPEN:
                return 0x01;
            case SUPPORT_CLOSE:
                return 0x02;
            default:
                return 0x00;
        }
    }

    /**
     * Overwrites the caller's allLength and contactLength with the saved values before building,
     * so sendSocialMsgContent sees the saved limits.
     */
    private List<byte[]> getListByte(ContentSetting contentSetting) throws Exception {
        int allLength = VpSpGetUtil.getVpSpVariInstance(mContext).getAllLength();
        int contactLength = VpSpGetUtil.getVpSpVariInstance(mContext).getNickNameLength();
        contentSetting.setAllLength(allLength);
        contentSetting.setContactLength(contactLength);
        VPLogger.i("**调用往手表推送消息：总包=" + allLength + ",昵称包长=" + contactLength);
        List<byte[]> cmdList;
        switch (contentSetting.geteSocailMsg()) {
            case SMS:
                // A saved nickname length of 0 selects the OneByte builders; any other value
                // selects the ListByte builders.
                if (contactLength == 0) {
                    cmdList = VpContentUtil.getSmsOneByte((ContentSmsSetting) contentSetting);
                } else {
                    cmdList = VpContentUtil.getSmsListByte((ContentSmsSetting) contentSetting);
                }
                break;
            case PHONE:
                if (contactLength == 0) {
                    cmdList = VpContentUtil.getPhoneOneByte((ContentPhoneSetting) contentSetting);
                } else {
                    cmdList = VpContentUtil.getPhoneListByte((ContentPhoneSetting) contentSetting);
                }
                break;
            // Every other message type is cast to ContentSocailSetting; an object of another class
            // throws ClassCastException, which sendSocialMsgContent catches.
            default:
                cmdList = VpContentUtil.getSocailListByte((ContentSocailSetting) contentSetting);
                break;
        }
        return cmdList;
    }
}
