/*
 * Checks the video-doctor privilege end to end under Robolectric. It signs in through the IM test
 * helper, starts the privilege detail screen with one privilege item, and clicks its bottom
 * button. It then expects a web-view activity whose URL points at the diagnose list for the
 * signed-in profile. It also requires the video-doctor manager to report a login, and the started
 * page's inner web view to load exactly that URL.
 */
package cn.jalvovio.videodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.bean.MyCardBean;
import cn.priravex.host.Host;
import cn.priravex.ui.PrivilegeDetailActivity;
import cn.priravex.ui.im.ImJobsTest;

import com.brisavan.store.MiaoWebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoDoctorJobsTest {

    /** The video-doctor privilege registers the user, opens a consultation and shows its list page. */
    @Test
    public void videoDoctorOpensConsultation() throws Exception {
        Host host = new Host();
        Activity home = ImJobsTest.signIn(host, "13900000705");
        MyCardBean.InterestsBean videoDoctor = new MyCardBean.InterestsBean();
        videoDoctor.setInterestsType(4);
        videoDoctor.setName("视频医生");
        videoDoctor.setProductCode("VD-ADULT");
        ArrayList<MyCardBean.InterestsBean> list = new ArrayList<>();
        list.add(videoDoctor);
        // The privilege item reaches the screen only through the "list" parcelable extra of the
        // starting intent.
        Activity privilege = host.start(new Intent(home, PrivilegeDetailActivity.class).putParcelableArrayListExtra("list", list));
        host.shoot();
        host.settle(Duration.ofSeconds(2));

        privilege.findViewById(R.id.tv_bottom).performClick();
        Intent page = host.awaitStarted(Duration.ofSeconds(3));
        assertEquals(MiaoWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The URL must end with user_id set to the signed-in profile id; hh_uuid must be all
        // digits and open_appid may be anything.
        assertTrue(url, url.matches(".*/openHealth/diagnoseList\\.html\\?hh_uuid=\\d+&open_appid=.*&user_id="
                + UserManager.getInstance(home).getProfile_id()));
        assertTrue(MiaoVDManager.isLogined(home));
        MiaoWebViewActivity listPage = (MiaoWebViewActivity) host.start(page);
        host.shoot();
        assertEquals(url, shadowOf(listPage.miaoCommonWebView.contentWebView).getLastLoadedUrl());
    }
}
