package com.alvalin.protocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alvalin.protocal.model.health.StepsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.value.ValueFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A read of the watch: the MessagePack request by command number, and the answer keyed by that number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlvalinDeviceProtocalTest {

    @Test
    public void stepsAreReadUnderTheirCommandNumberAndAnAnswerToAnotherCommandFails() {
        AlvalinDeviceProtocal protocol = new AlvalinDeviceProtocal();
        int[] shift = {0};
        List<Long> asked = new ArrayList<>();
        // stand-in watch: answers {the command number it was asked (+ shift): [steps here, steps in Beijing, time]}
        protocol.setBleDeviceManager(new IPaceProtocal.IBleDeviceManager() {
            public void writeCmd(String command, int cmd, byte[] data, IPaceProtocal.ICallback<Void> callback) {
                try {
                    asked.add(protocol.unpackReceivedValue(data).asArrayValue().get(0).asIntegerValue().asLong());
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
                callback.onSucceed(null);
            }

            public void readCmd(String command, int cmd, IPaceProtocal.ICallback<byte[]> callback) {
                try {
                    callback.onSucceed(AlvalinDeviceProtocal.encodeMsgPackValue(ValueFactory.newMap(ValueFactory.newInteger(asked.get(asked.size() - 1) + shift[0]),
                            ValueFactory.newArray(ValueFactory.newInteger(6000), ValueFactory.newInteger(5800), ValueFactory.newInteger(1765780000)))));
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }

            public int getMaxSendSize() {
                return 20;
            }
        });
        StepsInfo[] steps = new StepsInfo[1];
        protocol.readStepsTarget().success(s -> steps[0] = s);
        assertEquals(52L, (long) asked.get(0));
        assertEquals(6000, steps[0].getStepCurrentTimezone());
        assertEquals(5800, steps[0].getStepBeijinTimezone());
        assertEquals(1765780000, steps[0].getGmtTime());

        shift[0] = 1;
        Throwable[] failed = new Throwable[1];
        protocol.readStepsTarget().fail(e -> failed[0] = e);
        assertTrue(failed[0].getMessage().contains("unexpected reply"));
    }
}
