/*
 * Picks which stream entry of a video to play for a requested quality label, and maps entries to
 * quality labels and to the analytics definition enum. Qualities are ranked 0 (FD) to 6 (OD). In
 * Saas mode an entry's rank comes from its definition label; in Mts mode it comes from its special
 * id and then its width. selectPlayInfo can swap the requested label for the nearest rank some
 * entry has, keeps only entries of that rank, then prefers encrypted over plain and mp4 over flv
 * over m3u8 as the policy allows, remembering the chosen label for getCurrentQuality.
 * filterPlayInfos instead returns one entry per definition label.
 */
package com.aliyun.vodplayer.core;

import android.text.TextUtils;

import com.alivc.player.VcPlayerLog;
import com.aliyun.clientinforeport.AlivcEventPublicParam;
import com.aliyun.vodplayer.core.request.playinfo.bean.PlayInfo;
import com.aliyun.vodplayer.core.request.playinfo.bean.PlayInfoList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 类说明   播放信息+清晰度 选择器
 */ 
public class QualitySelector {

    private static final String TAG = QualitySelector.class.getSimpleName();



    /**
     * Ranks double as indexes into QUALITY_LABELS; a higher rank means higher quality.
     */
    private static final int TIER_FD   = 0;
    private static final int TIER_LD   = 1;
    private static final int TIER_SD   = 2;
    private static final int TIER_HD   = 3;
    private static final int TIER_2K   = 4;
    private static final int TIER_4K   = 5;
    private static final int TIER_OD   = 6;

    /** 定义的偏移量，从0开始，按照这个顺序 查找清晰度，如果超过下标 跳过*/
    private static final int[] QUALITY_OFFSETS = {0,-1,1,-2,2,-3,3,-4,4,-5,5,-6,6} ;
    /** 对应清晰度的名称*/
    private static final String[] QUALITY_LABELS = {"FD", "LD", "SD", "HD","2K","4K","OD"} ;



    /**
     * Label from the last selectPlayInfo call that got past its empty-label check. It stays OD
     * until then and is updated even when that call then finds no entry.
     */
    private String currentQuality = "OD" ;

    /** 播放信息列表 */
    private PlayInfoList playInfoList ;
    /** 视频id */
    private String videoId ;

    /**
     * Mts ranks entries by special id and width; any other value, null included, ranks them by
     * definition label. The two-argument constructor uses Saas.
     */
    private ServiceType serviceType = null ;

    public QualitySelector(PlayInfoList playInfoList, String videoId) {
        this(playInfoList,videoId, ServiceType.Saas);
    }

    public QualitySelector(PlayInfoList playInfoList, String videoId, ServiceType serviceType) {
        this.playInfoList = playInfoList ;
        this.videoId = videoId ;
        this.serviceType = serviceType;
    }

    /** 按视频宽度划分清晰度档位，宽度超过 3840 返回 -1 */
    private static  int widthToTier(int width){
        // Upper bounds are inclusive: 640 gives FD, 1280 gives SD, 1281 gives HD, and anything
        // above 3840 gives -1, meaning no rank.
        if (width <= 640){
            return TIER_FD;
        }else if (width <= 960){
            return TIER_LD;
        }else if (width <= 1280){
            return TIER_SD;
        }else if (width <= 1920){
            return TIER_HD;
        }else if (width <= 2560){
            return TIER_2K;
        }else if (width <= 3840){
            return TIER_4K;
        }
        return -1;
    }

    /**
     * 将清晰度标签 转为 分析日志中的 分辨率枚举
     * @param qualityLabel 清晰度标签
     * @return 分析日志中 分辨率枚举
     */
    public static AlivcEventPublicParam.Definition toDefinition(String qualityLabel){
        // FD maps to ud. Null or any unlisted label, lowercase forms included, falls through to
        // custom.
        if ("FD".equals(qualityLabel)){
            return AlivcEventPublicParam.Definition.ud;
        }else if ("LD".equals(qualityLabel)){
            return AlivcEventPublicParam.Definition.ld;
        }else if ("SD".equals(qualityLabel)){
            return AlivcEventPublicParam.Definition.sd;
        }else if ("HD".equals(qualityLabel)){
            return AlivcEventPublicParam.Definition.hd;
        }else if ("2K".equals(qualityLabel)){
            return AlivcEventPublicParam.Definition._2k;
        }else if ("4K".equals(qualityLabel)){
            return AlivcEventPublicParam.Definition._4k;
        }else if ("OD".equals(qualityLabel)){
            return AlivcEventPublicParam.Definition.od;
        }
        return AlivcEventPublicParam.Definition.custom;
    }

    /**
     * 根据播放信息 获取 对应的清晰度标签，如 FD,LD,HD
     */
    public static String getQualityLabel(PlayInfo playInfo){
        if (playInfo == null){
            return null;
        }
        // Ranks by special id first and width second, never by the definition label. An entry
        // wider than 3840 whose special id does not match therefore yields null.
        int tier = tierOf(playInfo);
        if (tier == -1){
            return null;
        }
        return QUALITY_LABELS[tier];
    }

    /**
     * 找到相邻的可用分辨率
     * @param  quality 请求的分辨率
     * @return 可以播放的清晰度下标，如果都不可用，会返回quality对应的下标
     */
    private int findAvailableIndex(String quality){
        // QUALITY_OFFSETS probes the requested rank, then distance 1 below and above, then 2, and
        // so on up to 6, so the nearest available rank wins and the lower one wins a tie. For HD
        // (3) with ranks {2, 4} available, offset 0 misses and offset -1 hits, giving SD. Probes
        // outside 0 to 6 never appear in the available list, so they just miss.
        int qualityIndex = qualityIndex(quality);
        List<Integer> availableTiers = availableTiers();
        for (int i = 0; i < QUALITY_OFFSETS.length; i++) {
            int checkIndex = QUALITY_OFFSETS[i] + qualityIndex ;
            if (availableTiers.contains(checkIndex)){
                return checkIndex;
            }
        }
        // With no ranked entry, the requested rank comes back unchanged; no entry then matches it
        // in selectPlayInfo, which returns null.
        return qualityIndex;
    }

    /**
     * 按播放信息的清晰度标签 获取对应的标签，如 FD,LD，HD ...
     */
    public static String getDefinitionLabel(PlayInfo playInfo){
        if (playInfo == null){
            return null;
        }
        // qualityIndex turns null or unknown labels into OD, so any non-null entry gets a label
        // here.
        int index = qualityIndex(playInfo.getDefinition());
        if (index == -1){
            return null;
        }
        return QUALITY_LABELS[index];
    }

    /** 获取当前播放信息的清晰度 */
    private static int tierOf(PlayInfo playInfo){
        if (playInfo == null){
            return -1;
        }
        // A recognised special id marks the original quality regardless of width; only otherwise
        // is the width banded.
        int tier = tierFromSpecialId(playInfo.getSpecialId());
        if (tier == -1){
            tier = widthToTier(playInfo.getWidth());
        }
        return tier;
    }

    /** 原画特殊id判断 */
    private static int tierFromSpecialId(String specialId){
        if (!TextUtils.isEmpty(specialId)) {
            // Either substring anywhere in the id is enough; null or empty ids skip the check.
            if (specialId.contains("S00000001-100000") || specialId.contains("S00000001-200000")){
                return TIER_OD;
            }
        }
        return -1;
    }

    /** 获取所有可用的清晰度值列表 */
    private List<Integer> availableTiers(){
        // Each rank appears once however many entries share it, in the order entries first show
        // it; unranked entries are left out.
        List<Integer> availableTierList = new ArrayList<>();
        List<PlayInfo> playInfos = this.playInfoList.getPlayInfos();
        if (playInfoList != null && playInfos != null){
            for (PlayInfo playInfo : playInfos) {
                int tier = -1;
                // Must rank entries the same way selectPlayInfo does, or the nearest rank found
                // here could match no entry there.
                if (serviceType == ServiceType.Mts ){
                    tier = tierOf(playInfo);
                }else {
                    tier = qualityIndex(playInfo.getDefinition());
                }
                if (tier == -1){
                    continue;
                }
                if (!availableTierList.contains(tier)){
                    availableTierList.add(tier);
                }
            }
        }
        return availableTierList;
    }

    /** 清晰度的数值，值越大，清晰度越高。未知标签按原画处理 */
    private static int qualityIndex(String qltyTag) {
        // Matching is exact and case-sensitive; null and unknown labels rank as OD (6), so this
        // never returns -1.
        if ("FD".equals(qltyTag)) {
            return TIER_FD;
        } else if ("LD".equals(qltyTag)) {
            return TIER_LD;
        } else if ("SD".equals(qltyTag)) {
            return TIER_SD;
        } else if ("HD".equals(qltyTag)) {
            return TIER_HD;
        } else if ("2K".equals(qltyTag)) {
            return TIER_2K;
        } else if ("4K".equals(qltyTag)) {
            return TIER_4K;
        } else if ("OD".equals(qltyTag)) {
            return TIER_OD;
        }
        return TIER_OD;
    }


    /** 播放信息的加密筛选策略 */
    public enum EncryptionPolicy{
        /**
         * NormalOnly considers plain entries, EncryptionOnly encrypted ones, and EncryptionNormal
         * encrypted first with plain as fallback.
         */
        NormalOnly,EncryptionOnly,EncryptionNormal
    }

    /** 服务类型，决定清晰度的判断方式 */
    public enum ServiceType{
        Mts,Saas
    }


    /**
     * 选择符合条件的播放信息
     * @param  qualityStr 请求的清晰度 (如：LD,FD ...)
     * @param  qualityStrict 为false 时，如果指定清晰度不可用，会自动选择周边可用的清晰度
     * @return 播放信息 , 会按照 mp4->flv->m3u8(segment) 的优先级 查找播放信息
     *         如果本地加密没有符合条件的，会从普通的播放信息中去寻找
     */
    public PlayInfo selectPlayInfo(String qualityStr, boolean qualityStrict){
        // Encrypted entries are tried before plain ones under this default.
        return selectPlayInfo(qualityStr,qualityStrict, EncryptionPolicy.EncryptionNormal);
    }

    /**
     * 选择符合条件的播放信息
     * @param qualityStr 清晰度标签
     * @param qualityStrict 是否有严格的清晰度要求
     * @param encryptionPolicy 本地鉴权策略
     * @return 符合筛选条件的播放信息
     */
    public PlayInfo selectPlayInfo(String qualityStr, boolean qualityStrict, EncryptionPolicy encryptionPolicy) {
        if (playInfoList == null) {
            VcPlayerLog.w(TAG, "mPlayInfoList == null");
            return null;
        }
        List<PlayInfo> playInfos = playInfoList.getPlayInfos();
        if (playInfos == null) {
            VcPlayerLog.w(TAG, "playInfos == null");
            return null;
        }

        /** 原始的请求的分辨率 */
        String qualityStrRaw = qualityStr ;
        /** 最终使用的分辨率 */
        String finalQualityStr = qualityStrRaw ;
        // A non-strict request is replaced by the nearest rank present. For example, SD with only
        // FD and 4K entries becomes FD, because distance 2 below is tried before 3 above; unknown
        // labels count as OD first.
        if (!qualityStrict){
            int quality = findAvailableIndex(finalQualityStr);
            finalQualityStr =  QUALITY_LABELS[quality];
        }
        VcPlayerLog.w(TAG, "finalQualityStr == " + finalQualityStr);

        // Only a strict request can reach here with a null or empty label; a non-strict one always
        // carries a label from QUALITY_LABELS.
        if (TextUtils.isEmpty(finalQualityStr)){
            return null;
        }
        // 保存最终使用的分辨率
        this.currentQuality = finalQualityStr ;
        //待选的 清晰度 数值
        int qltyIdx = qualityIndex(finalQualityStr);
        // 加密 播放信息列表<格式，播放信息>
        Map<String, PlayInfo> encryptionInfos = new HashMap<>();
        // 普通播放信息列表<格式，播放信息>
        Map<String, PlayInfo> normalInfos = new HashMap<>();

        //筛选符合清晰度的播放信息
        for (PlayInfo playInfo: playInfos){
            // Entries are ranked by the same rule as availableTiers. With a strict label that no
            // entry has, nothing matches and the method returns null.
            int qltyIndex = -1 ;
            if (serviceType == ServiceType.Mts ){
                qltyIndex = tierOf(playInfo);
            }else {
                qltyIndex = qualityIndex(playInfo.getDefinition());
            }

            if (qltyIdx == qltyIndex) {
                if (playInfo.isEncrypted()){
                    // Keys are the lowercased format, so of two entries with the same format and
                    // encryption the later one in the list wins.
                    encryptionInfos.put(playInfo.getFormat().toLowerCase(), playInfo);
                }else{
                    normalInfos.put(playInfo.getFormat().toLowerCase(),playInfo);
                }
            }
        }
        // Formats are tried in order mp4, flv, m3u8; an entry in any other format is never picked.
        if (encryptionPolicy == EncryptionPolicy.EncryptionNormal || encryptionPolicy == EncryptionPolicy.EncryptionOnly){
            PlayInfo playInfo;
            VcPlayerLog.w(TAG, "看看是否能播放加密视频");
            playInfo = encryptionInfos.get("mp4");
            VcPlayerLog.w(TAG, "mp4Info == " + playInfo);
            if (playInfo != null) {
                return playInfo;
            }
            playInfo = encryptionInfos.get("flv");
            VcPlayerLog.w(TAG, "flvInfo == " + playInfo);
            if (playInfo != null) {
                return playInfo;
            }
            playInfo = encryptionInfos.get("m3u8");
            VcPlayerLog.w(TAG, "m3u8Info == " + playInfo);
            if (playInfo != null) {
                return playInfo;
            }
        }

        /**
         * 仅加密策略下，本地加密中未有对应格式的播放信息时 不再查找普通的播放信息
         */
        if (encryptionPolicy == EncryptionPolicy.EncryptionOnly){
            // Under EncryptionOnly a missing encrypted entry ends the search even when a plain one
            // matches.
            return null;
        }
        PlayInfo playInfo;
        if (encryptionPolicy == EncryptionPolicy.EncryptionNormal || encryptionPolicy == EncryptionPolicy.NormalOnly){
            VcPlayerLog.w(TAG, "看看是否能播放不加密视频");
            playInfo = normalInfos.get("mp4");
            VcPlayerLog.w(TAG, "mp4Info == " + playInfo);
            if (playInfo != null) {
                return playInfo;
            }
            playInfo = normalInfos.get("flv");
            VcPlayerLog.w(TAG, "flvInfo == " + playInfo);
            if (playInfo != null) {
                return playInfo;
            }
            playInfo = normalInfos.get("m3u8");
            VcPlayerLog.w(TAG, "m3u8Info == " + playInfo);
            if (playInfo != null) {
                return playInfo;
            }
        }
        if (encryptionPolicy == EncryptionPolicy.NormalOnly){
            return null;
        }

        // Reached when no matching entry in mp4, flv or m3u8 format exists under the policy in
        // force.
        VcPlayerLog.w(TAG, "return null " );
        return null ;
    }

    /** 获取videoId */
    public String getVideoId(){
        return videoId;
    }

    /**
     * 过滤播放信息
     * @param encryptionPolicy 过滤器的限制
     * @return 符合条件的播放信息
     */
    public List<PlayInfo> filterPlayInfos(EncryptionPolicy encryptionPolicy) {
        if (playInfoList == null) {
            VcPlayerLog.w(TAG, "mPlayInfoList == null");
            return null;
        }
        List<PlayInfo> playInfos = playInfoList.getPlayInfos();
        if (playInfos == null) {
            VcPlayerLog.w(TAG, "playInfos == null");
            return null;
        }
        // The policy decides which entries survive: encrypted and plain under EncryptionNormal,
        // only one kind otherwise.
        boolean encryption = encryptionPolicy == EncryptionPolicy.EncryptionNormal || encryptionPolicy == EncryptionPolicy.EncryptionOnly;
        boolean normal = encryptionPolicy == EncryptionPolicy.EncryptionNormal || encryptionPolicy == EncryptionPolicy.NormalOnly;

        List<PlayInfo> normalPlayInfos = new ArrayList<>();
        List<PlayInfo> encryptionPlayInfos = new ArrayList<>();

        //将开启加密信息 与 未开启加密信息 区分开
        for (PlayInfo playInfo : playInfos) {
            if (playInfo.isEncrypted() && encryption){
                encryptionPlayInfos.add(playInfo);
            }else if ( !playInfo.isEncrypted() && normal){
                normalPlayInfos.add(playInfo);
            }
        }


        /**
         * 同一清晰度下已有 m3u8 的播放信息时保留 m3u8，否则后出现的覆盖先出现的。
         * 同一清晰度下 加密的播放信息覆盖普通的播放信息。
         */
        Map<String, PlayInfo> quality2EncPlayInfos = new HashMap<>();
        // For each definition label, an m3u8 entry stays once stored; until one appears, each
        // later entry replaces the earlier. For example, HD entries mp4, m3u8, flv leave m3u8,
        // while mp4 then flv leaves flv.
        for (PlayInfo playInfo : encryptionPlayInfos) {
            PlayInfo m = quality2EncPlayInfos.get(playInfo.getDefinition());
            if (m!=null && m.getFormat().equalsIgnoreCase("m3u8")){
                continue ;
            }
            quality2EncPlayInfos.put(playInfo.getDefinition(), playInfo);
        }

        Map<String, PlayInfo> quality2NorPlayInfos = new HashMap<>();
        for (PlayInfo playInfo : normalPlayInfos){
            PlayInfo m = quality2NorPlayInfos.get(playInfo.getDefinition());
            if (m != null &&  m.getFormat().equalsIgnoreCase("m3u8")){
                continue;
            }
            quality2NorPlayInfos.put(playInfo.getDefinition(),playInfo);
        }

        Map<String, PlayInfo> networkPlayInfos = new HashMap<>();
        networkPlayInfos.putAll(quality2NorPlayInfos);
        // Encrypted entries go in last, so for a label present in both maps the encrypted one
        // replaces the plain one.
        networkPlayInfos.putAll(quality2EncPlayInfos);

        Collection<PlayInfo> values = networkPlayInfos.values();
        // An empty result comes back as null rather than an empty list, so callers must check for
        // null.
        if (values == null || values.isEmpty()) {
            return null ;
        } else {
            return new ArrayList<>(values);
        }
    }
    /**
     * 获取符合条件的清晰度下的播放信息码率值
     * @param qualityStr 清晰度标签 （如: LD,FD ）
     * @param qualityStrict  如果指定清晰度不可用，是否自动选择其他清晰度
     */
    public double getPlayInfoValue(String qualityStr, boolean qualityStrict){
        // Goes through selectPlayInfo, so it also updates currentQuality; 0 is returned when no
        // entry matched.
        PlayInfo playInfo = selectPlayInfo(qualityStr,qualityStrict);
        if (playInfo == null){
            return 0d;
        }else {
            return playInfo.getBitrate();
        }
    }

    /**
     * 获取当前选择的清晰度，
     * 如果没有使用selectPlayInfo方法筛选过，返回原画
     * @return 清晰度
     */
    public String getCurrentQuality(){
        // Reflects the last selectPlayInfo call, including calls made through getPlayInfoValue.
        return currentQuality;
    }

}
