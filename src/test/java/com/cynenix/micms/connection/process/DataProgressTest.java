package com.cynenix.micms.connection.process;

import static com.cynenix.micms.connection.process.DataProgress.progressCommands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cynenix.micms.connection.devices.Commands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.host.Host;

/** The catalogue's RuiKang ECG patch, bound and connected through the app; its command answers: their checksum, the command they answer, the state query's flags. */
@RunWith(RobolectricTestRunner.class)
public class DataProgressTest {
    private final Host host = new Host();

    /** Stand-in patch: FF 50, length, the answered command id, status, data, sum of the bytes. */
    private static byte[] answer(byte[] command, int status, int... data) {
        // Six fixed bytes plus the data: the header pair, length, command id, status and checksum.
        // The length byte counts the data plus two, so a bare answer has length 2 and the state
        // answer below has length 6.
        byte[] a = new byte[6 + data.length];
        a[0] = (byte) 0xFF;
        a[1] = 0x50;
        a[2] = (byte) (data.length + 2);
        a[3] = command[1];
        a[4] = (byte) status;
        for (int i = 0; i < data.length; i++) {
            a[5 + i] = (byte) data[i];
        }
        // The last byte is still zero from array creation here, so whichever bytes getCheckSum
        // reads, the slot it fills adds nothing to the sum.
        a[a.length - 1] = DataProgress.getCheckSum(a);
        return a;
    }

    @Test
    public void thePatchConnectsThroughTheAppAndAnswersAreMatched() throws Exception {
        StandInDevice.signIn(host, "13900022009");
        // stand-in patch: ECG, command and step characteristics, battery and device information
        StandInDevice patch = new StandInDevice("Rhythm-01", "AA:BB:CC:DD:EE:29").service("fff0", "fff1", "fff2", "fff3")
                .service("180f", "2a19").service("180a", "2a29", "2a25", "2a27", "2a26");
        // asked for its state: sampling and transmitting, 12800 points
        patch.onWrite((c, cmd) -> {
            if (Arrays.equals(cmd, Commands.mBLE_QueryState)) {
                // Data bytes 0, 0, 0x32, 0 read big-endian give 0x3200 = 12800 points; status 0x03
                // sets the two low flag bits for sampling and transmitting.
                patch.notify("fff2", answer(Commands.mBLE_QueryState, 0x03, 0, 0, 0x32, 0));
            }
        });
        patch.measure(host, patch.bind(host, "睿康心电仪"), Duration.ofSeconds(5));
        boolean connected = false;
        // Any one matching broadcast is enough: the flag is OR-ed over every intent the app sent,
        // so later broadcasts cannot clear it.
        for (Intent i : shadowOf(host.app()).getBroadcastIntents()) {
            connected |= BleManager.BROADCAST_ACTION_BLE.equals(i.getAction()) && i.getIntExtra("what", 0) == BleManager.WHAT_INT_BLUETOOTH_CONNECT_SUCCESS;
        }
        assertTrue(connected);

        byte[] recordOn = Commands.recordOnCommand(Calendar.getInstance());
        assertTrue(DataProgress.isChecked(recordOn));
        // Each answer is built from the very command it is checked against, so the command id in
        // byte 3 matches and the status is zero.
        assertEquals(DataProgress.COMMAND_RESPONSE_OF_RECORD_ON, progressCommands(answer(recordOn, 0), recordOn));
        assertEquals(DataProgress.COMMAND_RESPONSE_OF_RECORD_OFF, progressCommands(answer(Commands.mBLE_Record_Off, 0), Commands.mBLE_Record_Off));
        assertEquals(DataProgress.COMMAND_RESPONSE_OF_TRANS_ON, progressCommands(answer(Commands.mBLE_Trans_On, 0), Commands.mBLE_Trans_On));
        assertEquals(DataProgress.COMMAND_RESPONSE_OF_STATE, progressCommands(answer(Commands.mBLE_QueryState, 0x03, 0, 0, 0x32, 0), Commands.mBLE_QueryState));

        assertEquals(DataProgress.COMMAND_RESPONSE_FAIL, progressCommands(answer(Commands.mBLE_Trans_On, 1), Commands.mBLE_Trans_On));
        // A well-formed answer still fails when it answers another command than the one passed as
        // sent.
        assertEquals(DataProgress.COMMAND_RESPONSE_FAIL, progressCommands(answer(Commands.mBLE_Trans_On, 0), Commands.mBLE_QueryState));
        byte[] garbled = answer(recordOn, 0);
        // Changing the status after the checksum was set leaves both a non-zero status and a
        // checksum that no longer fits the bytes.
        garbled[4] = 1;
        assertEquals(DataProgress.COMMAND_RESPONSE_FAIL, progressCommands(garbled, recordOn));
    }

    @Test
    public void theRecordCommandCarriesTheStartTime() {
        Calendar at = Calendar.getInstance();
        at.set(2024, Calendar.MARCH, 5, 15, 4, 5);
        // Calendar.MARCH is 2, yet the month field is expected to hold 3, so the month is stored
        // one-based; the year keeps only 2024 - 2000 = 24.
        byte[] cmd = Commands.recordOnCommand(at);
        // Bytes 6 to 9 are joined big-endian, each masked with 0xFF so negative bytes do not
        // sign-extend; the unsigned shift below keeps the top field free of sign bits.
        int t = (cmd[6] & 0xFF) << 24 | (cmd[7] & 0xFF) << 16 | (cmd[8] & 0xFF) << 8 | cmd[9] & 0xFF;
        // years since 2000 from bit 26, month from 22, day from 17, hour of day from 12, minute from 6, then seconds
        assertEquals(Arrays.asList(24, 3, 5, 15, 4, 5),
                Arrays.asList(t >>> 26, t >> 22 & 0xF, t >> 17 & 0x1F, t >> 12 & 0x1F, t >> 6 & 0x3F, t & 0x3F));
    }
}
