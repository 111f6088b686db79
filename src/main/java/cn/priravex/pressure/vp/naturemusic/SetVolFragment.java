/*
 * Volume panel for up to three sounds playing at once; each row pairs a sound image with a SeekBar
 * bound to one MultiMediaPlayer. The host activity supplies the players through setPlayers(), and
 * onResume() calls onControl() to fill the rows from that list. The list must therefore be set
 * before the fragment resumes, and the rows exist only after onViewCreated(). Moving a slider sets
 * the player's volume to progress/100, and the close icon pops the host's fragment back stack.
 */
package cn.priravex.pressure.vp.naturemusic;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.priravex.R;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.player.multiplay.MultiMediaPlayer;

import java.util.List;

public class SetVolFragment extends Fragment {
    private SeekBar seek1;
    private SeekBar seek2;
    private SeekBar seek3;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private ImageView im1;
    private ImageView im2;
    private ImageView im3;
    private ImageView imclose;

    private TextView tvEmpty;

    /**
     * Host activity captured in onAttach(); it is used only to reach its fragment manager when
     * closing.
     */
    NatureMusicAcitivity acitivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        acitivity=(NatureMusicAcitivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pressure_fragment_set_vol, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll1=view.findViewById(R.id.ll1);
        im1=view.findViewById(R.id.im1);
        seek1=view.findViewById(R.id.seek1);
        ll2=view.findViewById(R.id.ll2);
        im2=view.findViewById(R.id.im2);
        seek2=view.findViewById(R.id.seek2);
        ll3=view.findViewById(R.id.ll3);
        im3=view.findViewById(R.id.im3);
        seek3=view.findViewById(R.id.seek3);
        imclose=view.findViewById(R.id.imclose);
        tvEmpty=view.findViewById(R.id.tv_empty);
        // Default images for the rows until onControl() replaces them with the image matched from
        // each playing sound's title.
        im1.setImageResource(R.mipmap.press_ic_yinfu);
        im2.setImageResource(R.mipmap.press_ic_yinfu1);
        im3.setImageResource(R.mipmap.press_ic_yinfu);
        // The 0–100 range set here is what setVolume() divides by 100 to get a fraction.
        seek1.setMax(100);
        seek2.setMax(100);
        seek2.setMax(100);
        AutoUtils.auto(view);
        imclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the most recent entry of the activity's fragment back stack, which closes
                // this panel when it was shown through a back-stack transaction.
                acitivity.getSupportFragmentManager().popBackStack();
            }
        });
    }
    /**
     * Players whose volumes the rows control. It stays null until setPlayers() is called, and
     * onControl() treats null like an empty list.
     */
    private List<MultiMediaPlayer> players;
    @Override
    public void onResume() {
        super.onResume();
        // The rows are rebuilt each time the fragment resumes, so a player list set while paused
        // shows on return.
        onControl();
    }
    /**
     * Only stores the list; the rows change on the next onControl(), from onResume() or from a
     * direct call.
     */
    public void setPlayers(List<MultiMediaPlayer> players) {
        this.players = players;
    }
    /**
     * Shows one row per player for one to three players. With more than three, no branch matches
     * and no row is shown. tvEmpty is shown only when the list is null or empty, and rows beyond
     * the player count keep their inflated visibility.
     */
    public void onControl(){
        // onControl() reads tvEmpty and the row views, so calling it before onViewCreated() fails
        // on null views.
        if (players==null || players.size()==0){
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        // The three size branches repeat the same per-row setup, where row n uses
        // players.get(n-1).
        if (players.size()==1){
            final MultiMediaPlayer player1=players.get(0);
            // getmMusic().getTitle() must be non-null, because solveimg() switches on it.
            solveimg(im1, player1.getmMusic().getTitle());
            ll1.setVisibility(View.VISIBLE);
            // The volume is turned into slider units by multiplying by 100 and truncating toward
            // zero; for example 0.5 becomes 50 and 0.999 becomes 99.
            seek1.setProgress((int)(player1.getmVolume()*100));
            // The listener is attached after setProgress(), so this first positioning does not
            // pass through it. fromUser is ignored, so every later change, including programmatic
            // ones, sets the player's volume.
            seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setVolume(player1,progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        // With two players, row 1 is set up as in the one-player case and row 2 follows.
        if (players.size()==2){
            final MultiMediaPlayer player1=players.get(0);
            ll1.setVisibility(View.VISIBLE);
            solveimg(im1, player1.getmMusic().getTitle());
            seek1.setProgress((int)(player1.getmVolume()*100));
            seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setVolume(player1,progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The second player drives seek2 and im2, with the same conversion and listener as row
            // 1.
            final MultiMediaPlayer player2=players.get(1);
            ll2.setVisibility(View.VISIBLE);
            solveimg(im2, player2.getmMusic().getTitle());
            seek2.setProgress((int)(player2.getmVolume()*100));
            seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setVolume(player2,progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }


        // Three players fill all three rows; no branch gives a row to a fourth player.
        if (players.size()==3){
            final MultiMediaPlayer player1=players.get(0);
            ll1.setVisibility(View.VISIBLE);
            solveimg(im1, player1.getmMusic().getTitle());
            seek1.setProgress((int)(player1.getmVolume()*100));
            seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setVolume(player1,progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            final MultiMediaPlayer player2=players.get(1);
            ll2.setVisibility(View.VISIBLE);
            solveimg(im2, player2.getmMusic().getTitle());
            seek2.setProgress((int)(player2.getmVolume()*100));
            seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setVolume(player2,progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            // Row 3 takes the third player's volume and title in the same way as rows 1 and 2.
            final MultiMediaPlayer player3=players.get(2);
            ll3.setVisibility(View.VISIBLE);
            solveimg(im3, player3.getmMusic().getTitle());
            seek3.setProgress((int)(player3.getmVolume()*100));
            seek3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setVolume(player3,progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

    }

    private void setVolume(MultiMediaPlayer player, int vol) {
        // Dividing by 100.0f keeps the fraction, so 75 gives 0.75f; integer division by 100 would
        // give 0 for any progress below 100.
        player.setmVolume(vol/100.0f);
        // Logs the fraction passed to the player, for tracing slider changes.
        Log.d("设置声音", "" + vol / 100.0f);
    }

    /**
     * Holds the same title-to-image table as the list adapter, written as a string switch. A title
     * outside the cases leaves the image unchanged, and a null title throws NullPointerException,
     * because a switch on a String calls hashCode().
     */
    public void solveimg(ImageView im,String title){
            switch (title){
                case "暴风雨":
                    im.setImageResource(R.mipmap.press_bfy);
                    break;
                case "布谷鸟":
                    im.setImageResource(R.mipmap.press_bgn);
                    break;
                case "大浪来袭":
                    im.setImageResource(R.mipmap.press_dllx);
                    break;
                case "大雨":
                    im.setImageResource(R.mipmap.press_dy);
                    break;
                case "大自然":
                    im.setImageResource(R.mipmap.press_dzr);
                    break;
                case "低频的震动":
                    im.setImageResource(R.mipmap.press_dpzd);
                    break;
                case "风草缥缈":
                    im.setImageResource(R.mipmap.press_fegncaopiaomiao);
                    break;
                case "风铃":
                    im.setImageResource(R.mipmap.press_fengling);
                    break;
                case "海浪":
                    im.setImageResource(R.mipmap.press_hailang);
                    break;
                case "行驶的老爷车":
                    im.setImageResource(R.mipmap.press_xingshiqiche);
                    break;
                case "河流":
                    im.setImageResource(R.mipmap.press_heliu);
                    break;
                case "狂风":
                    im.setImageResource(R.mipmap.press_kuangfeng);
                    break;
                case "雷雨天气":
                    im.setImageResource(R.mipmap.press_leiyutianqi);
                    break;
                case "流水":
                    im.setImageResource(R.mipmap.press_liushui);
                    break;
                case "鸟叫":
                    im.setImageResource(R.mipmap.press_niaojiao);
                    break;
                case "鸟叫虫鸣":
                    im.setImageResource(R.mipmap.press_niaojiaochongming);
                    break;
                case "汽笛":
                    im.setImageResource(R.mipmap.press_qidi);
                    break;
                case "青蛙":
                    im.setImageResource(R.mipmap.press_qingwa);
                    break;
                case "蛐蛐":
                    im.setImageResource(R.mipmap.press_ququ);
                    break;
                case "深林夜晚":
                    im.setImageResource(R.mipmap.press_shenlinyewan);
                    break;
                case "时钟滴答":
                    im.setImageResource(R.mipmap.press_szdd);
                    break;
                case "水滴":
                    im.setImageResource(R.mipmap.press_shuidi);
                    break;
                case "温柔海浪":
                    im.setImageResource(R.mipmap.press_wenrouhailang);
                    break;
                case "蚊子":
                    im.setImageResource(R.mipmap.press_wenzi);
                    break;
                case "细雨绵绵":
                    im.setImageResource(R.mipmap.press_xiyumianmian);
                    break;
                case "小小的火苗":
                    im.setImageResource(R.mipmap.press_xxdhm);
                    break;
                case "小雨":
                    im.setImageResource(R.mipmap.press_xy);
                    break;
                case "钟摆":
                    im.setImageResource(R.mipmap.press_zhongbai);
                    break;
                case "钟声":
                    im.setImageResource(R.mipmap.press_ring);
                    break;
            }
    }
}
