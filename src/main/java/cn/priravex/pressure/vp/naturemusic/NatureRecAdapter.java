/*
 * Binds nature-sound beans to list rows. Each row shows the title, an image chosen by matching the
 * title text, a download progress view and a check icon. On every bind, presenter.hasCache()
 * decides whether the item counts as downloaded. For a downloaded item, the check icon is shown
 * only when the item's Music is in the list of currently playing music given at construction.
 */
package cn.priravex.pressure.vp.naturemusic;

import android.view.View;
import android.widget.ImageView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.player.player.Music;
import cn.priravex.pressure.bean.NatureBean;
import cn.priravex.pressure.widget.AutoRecyclerViewAdapter;
import cn.priravex.pressure.widget.FlowProgressView;

import java.util.List;

public class NatureRecAdapter extends AutoRecyclerViewAdapter<NatureBean> {
    /**
     * Used only for the cache lookup; when it is null, every row is drawn as not downloaded.
     */
    private INatureContract.INaturePresenter presenter;
    /**
     * The constructor stores this reference, so changes made elsewhere to the list show on the
     * next bind.
     */
    private List<Music> currPlaymusics;

    public NatureRecAdapter(List datas, List<Music> currPlaymusics, INatureContract.INaturePresenter presenter) {
        super(datas);
        this.presenter=presenter;
        this.currPlaymusics=currPlaymusics;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.pressure_item_nature;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH vh, NatureBean natureBean, int i) {
      FlowProgressView progressview = (FlowProgressView) vh.getView(R.id.progress);
        // Progress is applied on every bind, whether or not the progress view ends up visible.
        progressview.setProgress(natureBean.getDownProgrees());
        ImageView check = (ImageView) vh.getView(R.id.im_check);
        // A non-null Uri from hasCache() means the file is cached. The lookup uses the application
        // context of the row's view, with the bean id turned into a string.
        if (presenter!=null && presenter.hasCache(vh.getConvertView().getContext().getApplicationContext(),""+natureBean.getId(),natureBean.getFile_url())!=null) {//已经下载
            check.setImageResource(R.mipmap.press_nature_yijingxuanze);
            // contains() compares with equals(), so the check appears only when a playing entry
            // equals this bean's Music.
            if (currPlaymusics.contains(natureBean.getMusic())) {//当前正在播放
                check.setVisibility(View.VISIBLE);
            }else {
                check.setVisibility(View.GONE);
            }
            // A cached item still shows its progress view while its downloading flag is set.
            if (natureBean.isDowning()) {
                progressview.setVisibility(View.VISIBLE);
            }else {
                progressview.setVisibility(View.GONE);
            }
        }else {//没有下载
            // An uncached item always shows the download icon and the progress view.
            check.setImageResource(R.mipmap.press_bt_xiazai);
            check.setVisibility(View.VISIBLE);
            progressview.setVisibility(View.VISIBLE);
        }
        vh.setText(R.id.tv,natureBean.getTitle());
        ImageView im=(ImageView) vh.getView(R.id.im);
        solveimg(im,natureBean.getTitle());
    }

    /**
     * Matches the title exactly, case-sensitive, against a fixed set of titles, each mapped to its
     * own image; for example 钟声 sets press_ring. A null title returns early. A title outside the
     * set leaves the ImageView's current image unchanged, which for a recycled row is the image of
     * the item it showed before.
     */
    public void solveimg(ImageView im,String title){
        if(title == null){
            return;
        }
        if (title.equals("暴风雨")) {
            im.setImageResource(R.mipmap.press_bfy);
        }else if(title.equals("布谷鸟")){
            im.setImageResource(R.mipmap.press_bgn);
        }else if(title.equals("大浪来袭")){
            im.setImageResource(R.mipmap.press_dllx);
        }else if(title.equals("大雨")){
            im.setImageResource(R.mipmap.press_dy);
        }else if(title.equals("大自然")){
            im.setImageResource(R.mipmap.press_dzr);
        }else if(title.equals("低频的震动")){
            im.setImageResource(R.mipmap.press_dpzd);
        }else if(title.equals("风草缥缈")){
            im.setImageResource(R.mipmap.press_fegncaopiaomiao);
        }else if(title.equals("风铃")){
            im.setImageResource(R.mipmap.press_fengling);
        }else if(title.equals("海浪")){
            im.setImageResource(R.mipmap.press_hailang);
        }else if(title.equals("行驶的老爷车")){
            im.setImageResource(R.mipmap.press_xingshiqiche);
        }else if(title.equals("河流")){
            im.setImageResource(R.mipmap.press_heliu);
        }else if(title.equals("狂风")){
            im.setImageResource(R.mipmap.press_kuangfeng);
        }else if(title.equals("雷雨天气")){
            im.setImageResource(R.mipmap.press_leiyutianqi);
        }else if(title.equals("流水")){
            im.setImageResource(R.mipmap.press_liushui);
        }else if(title.equals("鸟叫")){
            im.setImageResource(R.mipmap.press_niaojiao);
        }else if(title.equals("鸟叫虫鸣")){
            im.setImageResource(R.mipmap.press_niaojiaochongming);
        }else if(title.equals("汽笛")){
            im.setImageResource(R.mipmap.press_qidi);
        }else if(title.equals("青蛙")){
            im.setImageResource(R.mipmap.press_qingwa);
        }else if(title.equals("蛐蛐")){
            im.setImageResource(R.mipmap.press_ququ);
        }else if(title.equals("深林夜晚")){
            im.setImageResource(R.mipmap.press_shenlinyewan);
        }else if(title.equals("时钟滴答")){
            im.setImageResource(R.mipmap.press_szdd);
        }else if(title.equals("水滴")){
            im.setImageResource(R.mipmap.press_shuidi);
        }else if(title.equals("温柔海浪")){
            im.setImageResource(R.mipmap.press_wenrouhailang);
        }else if(title.equals("蚊子")){
            im.setImageResource(R.mipmap.press_wenzi);
        }else if(title.equals("细雨绵绵")){
            im.setImageResource(R.mipmap.press_xiyumianmian);
        }else if(title.equals("小小的火苗")){
            im.setImageResource(R.mipmap.press_xxdhm);
        }else if(title.equals("小雨")){
            im.setImageResource(R.mipmap.press_xy);
        }else if(title.equals("钟摆")){
            im.setImageResource(R.mipmap.press_zhongbai);
        }else if(title.equals("钟声")){
            im.setImageResource(R.mipmap.press_ring);
        }
    }
}
